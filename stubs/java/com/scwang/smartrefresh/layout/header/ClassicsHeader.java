// Stand-in for SmartRefreshLayout 1.x's ClassicsHeader (com.scwang.smartrefresh:SmartRefreshLayout, not served here):
// a plain view with a state line and the time of the last refresh. The layout marks it selected when a release would
// refresh and activated while refreshing.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends LinearLayout {
    private final TextView title;
    private final TextView lastUpdate;
    private DateFormat timeFormat = new SimpleDateFormat("'Last update' M-d HH:mm", Locale.getDefault());
    private Date lastUpdateTime;

    public ClassicsHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics()));
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setGravity(Gravity.CENTER);
        lastUpdate = new TextView(context);
        lastUpdate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        lastUpdate.setGravity(Gravity.CENTER);
        lastUpdate.setVisibility(GONE);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(lastUpdate, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        showState();
    }

    /** Colour of the texts. */
    public ClassicsHeader setAccentColor(int accentColor) {
        title.setTextColor(accentColor);
        lastUpdate.setTextColor(accentColor);
        return this;
    }

    /** Format of the last-refresh line. */
    public ClassicsHeader setTimeFormat(DateFormat format) {
        timeFormat = format;
        showState();
        return this;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        showState();
    }

    @Override
    public void setActivated(boolean activated) {
        boolean finished = isActivated() && !activated;
        super.setActivated(activated);
        if (finished) {
            lastUpdateTime = new Date();
        }
        showState();
    }

    private void showState() {
        if (title == null) {
            return;
        }
        if (isActivated()) {
            title.setText("Refreshing...");
        } else if (isSelected()) {
            title.setText("Release to refresh");
        } else {
            title.setText("Pull down to refresh");
        }
        if (lastUpdateTime != null) {
            lastUpdate.setText(timeFormat.format(lastUpdateTime));
            lastUpdate.setVisibility(VISIBLE);
        }
    }
}
