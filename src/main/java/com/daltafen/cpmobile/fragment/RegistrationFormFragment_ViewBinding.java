/*
 * Connects the fragment's annotated view fields to the inflated layout and later clears them. The
 * constructor looks up each view by id in the given root, checks it against the expected type, and
 * assigns it to the matching field of the target. unbind sets all thirteen fields back to null and
 * drops the target, so it can succeed only once.
 */
package com.daltafen.cpmobile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltafen.cpmobile.R;

public class RegistrationFormFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private RegistrationFormFragment target;

    /**
     * findRequiredViewAsType fails with an error naming the field if an id is missing or has
     * another view type, so every id listed here must exist in the layout passed in.
     */
    @UiThread
    public RegistrationFormFragment_ViewBinding(RegistrationFormFragment target, View source) {
        this.target = target;

        target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
        target.mEmail = Utils.findRequiredViewAsType(source, R.id.reg_email, "field 'mEmail'", EditText.class);
        target.mPassword = Utils.findRequiredViewAsType(source, R.id.reg_pwrd, "field 'mPassword'", EditText.class);
        target.mPasswordConf = Utils.findRequiredViewAsType(source, R.id.reg_pwrd_confirm, "field 'mPasswordConf'", EditText.class);
        target.spArea = Utils.findRequiredViewAsType(source, R.id.sp_area, "field 'spArea'", Spinner.class);
        target.mPhone = Utils.findRequiredViewAsType(source, R.id.reg_phone, "field 'mPhone'", EditText.class);
        target.mPhone2 = Utils.findRequiredViewAsType(source, R.id.reg_phone2, "field 'mPhone2'", EditText.class);
        target.cb_note2 = Utils.findRequiredViewAsType(source, R.id.cb_note2, "field 'cb_note2'", CheckBox.class);
        target.tv_note2 = Utils.findRequiredViewAsType(source, R.id.tv_note2, "field 'tv_note2'", TextView.class);
        target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
        target.rl_phone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'rl_phone'", RelativeLayout.class);
        target.ll_new_phone = Utils.findRequiredViewAsType(source, R.id.ll_new_phone, "field 'll_new_phone'", LinearLayout.class);
        target.text_countryCode = Utils.findRequiredViewAsType(source, R.id.text_countryCode, "field 'text_countryCode'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegistrationFormFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releasing the views lets them be collected once the fragment's view is gone, even while
        // the fragment object itself lives on.
        target.ll_content = null;
        target.mEmail = null;
        target.mPassword = null;
        target.mPasswordConf = null;
        target.spArea = null;
        target.mPhone = null;
        target.mPhone2 = null;
        target.cb_note2 = null;
        target.tv_note2 = null;
        target.tv_submit = null;
        target.rl_phone = null;
        target.ll_new_phone = null;
        target.text_countryCode = null;
    }
}
