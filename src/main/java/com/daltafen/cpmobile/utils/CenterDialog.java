/*
 * Wraps a layout in a centred Dialog with the dialog_custom style, sized to four fifths of the
 * screen width, and routes clicks on the chosen view ids to one callback. The listener is read at
 * click time, so it can be set before or after show.
 */
package com.daltafen.cpmobile.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.daltafen.cpmobile.R;

/**
 * A dialog centred on the screen showing the given layout. A click on any of the listened views
 * closes it and is then passed to the OnCenterItemClickListener with the view clicked.
 */
public class CenterDialog extends Dialog implements View.OnClickListener {
    private final int layoutResID;
    /**
     * Ids of the views whose clicks close the dialog. Ids not found in the layout are skipped, and
     * a null array means no view is listened to.
     */
    private final int[] listenedItems;
    private OnCenterItemClickListener listener;

    public CenterDialog(Context context, int layoutResID, int[] listenedItems) {
        super(context, R.style.dialog_custom);
        this.layoutResID = layoutResID;
        this.listenedItems = listenedItems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
        setContentView(layoutResID);
        if (window != null) {
            // Four fifths of the screen width.
            WindowManager.LayoutParams lp = window.getAttributes();
            // Integer maths multiplies before dividing: a 1080-pixel-wide screen gives 1080 * 4 /
            // 5 = 864 pixels.
            lp.width = getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5;
            window.setAttributes(lp);
        }
        if (listenedItems != null) {
            for (int id : listenedItems) {
                View view = findViewById(id);
                if (view != null) {
                    view.setOnClickListener(this);
                }
            }
        }
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the listener runs, so the listener receives a dialog that
        // is already closing.
        dismiss();
        if (listener != null) {
            listener.OnCenterItemClick(this, view);
        }
    }

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(CenterDialog dialog, View view);
    }
}
