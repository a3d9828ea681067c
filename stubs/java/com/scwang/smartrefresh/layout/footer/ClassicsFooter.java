// Stand-in for SmartRefreshLayout 1.x's ClassicsFooter (com.scwang.smartrefresh:SmartRefreshLayout, not served here):
// a plain view with a state line. The layout marks it selected when a release would load more and activated while loading.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsFooter extends TextView {
    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics()));
        showState();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        showState();
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        showState();
    }

    private void showState() {
        if (isActivated()) {
            setText("Loading...");
        } else if (isSelected()) {
            setText("Release to load more");
        } else {
            setText("Pull up to load more");
        }
    }
}
