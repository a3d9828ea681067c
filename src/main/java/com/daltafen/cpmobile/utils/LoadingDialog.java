/*
 * Keeps at most one full-screen, non-cancelable progress dialog in static fields, so any screen
 * can show or hide it without holding a reference. Each show overload builds a dialog only while
 * none is recorded, so repeated show calls are ignored until dismiss clears the field. The message
 * overloads also keep the tip text view so setText can change it later. The creating Activity is
 * remembered so that dismiss can check whether it is finishing.
 */
package com.daltafen.cpmobile.utils;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltafen.cpmobile.R;

public class LoadingDialog {

    private static LinearLayout linearLayout;
    /**
     * Non-null from the moment a show overload builds a dialog until dismiss runs; every show
     * overload tests it first.
     */
    private static Dialog overLayDialog;
    private static TextView textView;
    /**
     * Set together with overLayDialog and read by dismiss, so it must never be null while a dialog
     * is recorded.
     */
    private static Activity mActivity;

    public static void show(Activity activity) {
        if(overLayDialog == null){
            if (activity.isFinishing()){
                return;
            }
            mActivity = activity;
            View view = View.inflate(activity,R.layout.progress_dialog,null);
            overLayDialog = new Dialog(activity, R.style.dialogFullscreen);
            overLayDialog.setContentView(view);
            overLayDialog.setCancelable(false);
            overLayDialog.show();
        }
    }
    /**
     * When isShow is true, the tip text is revealed and the container gets the loading background,
     * and the text view is kept for setText. When it is false, the plain layout is shown as
     * inflated.
     */
    public static void show(Activity activity, boolean isShow) {
        if (activity.isFinishing()){
            return;
        }
        if(overLayDialog == null){
            mActivity = activity;
            View view = View.inflate(activity,R.layout.progress_dialog,null);
            if (isShow){
                linearLayout = (LinearLayout) view.findViewById(R.id.ll_coll);
                textView = (TextView) view.findViewById(R.id.tip_coll);
                textView.setVisibility(View.VISIBLE);
                linearLayout.setBackground(activity.getResources().getDrawable(R.drawable.bg_loading));
            }
            overLayDialog = new Dialog(activity, R.style.dialogFullscreen);
            overLayDialog.setContentView(view);
            overLayDialog.setCancelable(false);
            overLayDialog.show();
        }
    }

    /**
     * Changes the text view kept by the latest show that looked one up; it does nothing if no show
     * has done so.
     */
    public static void setText(String string){
        if (textView!=null){
            textView.setText(string);
        }

    }

    public static void show(Activity activity,String msg) {
        if(overLayDialog == null){
            if (activity.isFinishing()){
                return;
            }
            mActivity = activity;
            View view = View.inflate(activity,R.layout.progress_dialog,null);
            textView = (TextView) view.findViewById(R.id.tip_coll);
            // A null or empty message leaves the tip view as the layout declares it, though it is
            // still kept for setText.
            if(!TextUtils.isEmpty(msg)){
                textView.setVisibility(View.VISIBLE);
                textView.setText(msg);
            }
            overLayDialog = new Dialog(activity, R.style.dialogFullscreen);
            overLayDialog.setContentView(view);
            overLayDialog.setCancelable(false);
            overLayDialog.show();
        }
    }

    /**
     * Clearing the field is what lets the next show call build a new dialog; if the owning
     * Activity is finishing, the dialog is not dismissed but the field is still cleared.
     */
    public static void dismiss() {
        if (overLayDialog!=null) {
            if (!mActivity.isFinishing()) {
                overLayDialog.dismiss();
            }
            overLayDialog=null;
            mActivity=null;
        }
    }
}
