/*
 * A full-screen sign-in dialog that collects a user name or email and a password, and passes the
 * submit, forgot-password and cancel actions to its host activity through
 * OnFragmentInteractionListener. The host is captured in onAttach, and initdata may prefill the
 * name field from AppConfig. The submit button is dimmed and made unclickable whenever
 * SignInUtils.isEmptyEdit reports the fields empty; this is checked once after setup and again by
 * a watcher shared by both fields. On submit, focus moves to the first empty field, or the network
 * is checked before the progress overlay appears and the credentials go to the listener. The
 * password field is cleared each time the dialog is dismissed.
 */
package com.daltafen.cpmobile.ui.signIn;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.NewAppUtils;
import com.daltafen.cpmobile.utils.Utils;
import com.daltafen.cpmobile.utils.customview.PhoneEditextView;
import com.google.android.material.textfield.TextInputLayout;
import com.tencent.mmkv.MMKV;

public class SigninDialogFragment extends DialogFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    /**
     * onSubmitPressed makes this overlay visible just before calling the listener, and nothing in
     * this class hides it again.
     */
    public RelativeLayout progress_bar_signin2;
    Unbinder unbinder;
    //control
    PhoneEditextView etEmail,  etPwd;
    TextInputLayout tilName, tilPwd;
    TextView signinForget, tvSubmit;
    private TextView tv_cancel;
    /**
     * Set only in onAttach, and only when the host implements the listener; onSubmitPressed uses
     * it for the network check and the offline dialog.
     */
    EntranceActivityV2 mContext;

    /**
     * Stores both strings in the arguments bundle, which survives fragment recreation, and
     * onCreate reads them back into mParam1 and mParam2.
     */
    public static SigninDialogFragment newInstance(String param1, String param2) {
        SigninDialogFragment fragment = new SigninDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NORMAL, R.style.FullScreen);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signin_dialog, container, false);
        // The returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        initv(view);
        initdata();
        // initdata calls setText before the watcher is attached, so that call does not reach the
        // watcher; this check sets the button state for the prefilled text.
        if (SignInUtils.isEmptyEdit(etEmail, etPwd)) {
            tvSubmit.setAlpha(0.5f);
            tvSubmit.setClickable(false);
            tvSubmit.setContentDescription(getString(R.string.talk_signin_submit_btn_inactive));
        } else {
            tvSubmit.setAlpha(1f);
            tvSubmit.setClickable(true);
            tvSubmit.setContentDescription(getString(R.string.talk_signin_submit_btn_active));
        }
        etEmail.addTextChangedListener(watcher);
        etPwd.addTextChangedListener(watcher);
        etEmail.setFocusable(true);
        etEmail.setFocusableInTouchMode(true);
        etEmail.requestFocus();
        // Focus is requested at once, but the keyboard call waits 500 ms so that it runs after the
        // view has been returned and attached to the dialog's window.
        etEmail.postDelayed(new Runnable() {
            @Override
            public void run() {
                NewAppUtils.showSoftKeyboard(getActivity(), etEmail);
            }
        }, 500);
        return view;
    }

    //watcher
    TextWatcher watcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (SignInUtils.isEmptyEdit(etEmail, etPwd)) {
                tvSubmit.setAlpha(0.5f);
                tvSubmit.setClickable(false);
                tvSubmit.setContentDescription(getString(R.string.talk_signin_submit_btn_inactive));
            } else {
                tvSubmit.setAlpha(1f);

                tvSubmit.setClickable(true);
                tvSubmit.setContentDescription(getString(R.string.talk_signin_submit_btn_active));
            }


        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Views are looked up by hand here, and all three clickable views are routed to onViewClicked,
     * which tells them apart by id.
     */
    private void initv(View view) {
        etEmail = (PhoneEditextView) view.findViewById(R.id.et_email);
        tilName = (TextInputLayout) view.findViewById(R.id.til_name);
        etPwd = (PhoneEditextView) view.findViewById(R.id.et_pwd);
        tilPwd = (TextInputLayout) view.findViewById(R.id.til_pwd);
        signinForget = (TextView) view.findViewById(R.id.signin_forget);
        tvSubmit = (TextView) view.findViewById(R.id.tv_submit);
        progress_bar_signin2 = (RelativeLayout) view.findViewById(R.id.progress_bar_signin2);

        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this::onViewClicked);
        tvSubmit.setOnClickListener(this::onViewClicked);
        signinForget.setOnClickListener(this::onViewClicked);
    }

    /**
     * The field is prefilled only when AppConfig.USER_EMAIL is null or empty. If the MMKV flag
     * fromGoogleAndFB is true, the shared AppConfig.USER_NAME is first reset to an empty string,
     * which also changes it for the rest of the app. The cursor is then placed after the text.
     */
    private void initdata() {
        if (AppConfig.USER_EMAIL == null || "".equals(AppConfig.USER_EMAIL)) {
            boolean fromGoogleAndFB = MMKV.defaultMMKV().decodeBool("fromGoogleAndFB", false);
            if (fromGoogleAndFB) {
                AppConfig.USER_NAME = "";
            }
            etEmail.setText(AppConfig.USER_NAME);
            etEmail.setSelection(etEmail.getText().length());
        }

    }

    /**
     * Checks run in a fixed order: an empty name is handled first, then an empty password, then
     * the network. For example, name "a" with an empty password focuses the password field, opens
     * the keyboard and does not call the listener.
     */
    public void onSubmitPressed() {
        String email = etEmail.getText().toString();
        String password = etPwd.getText().toString();
        if (TextUtils.isEmpty(email)) {
            etEmail.setFocusable(true);
            etEmail.setFocusableInTouchMode(true);
            etEmail.requestFocus();
            InputMethodManager imm = (InputMethodManager) etEmail.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etEmail, 0);
        } else if (TextUtils.isEmpty(password)) {
            etPwd.setFocusable(true);
            etPwd.setFocusableInTouchMode(true);
            etPwd.requestFocus();
            InputMethodManager imm = (InputMethodManager) etPwd.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etPwd, 0);
        } else {
            if (Utils.isNetworkAvailable(mContext)) {
                if (mListener != null) {
                    // The overlay is shown and the keyboard hidden only when a listener is
                    // attached; with no listener a submit has no visible effect.
                    progress_bar_signin2.setVisibility(View.VISIBLE);
                    NewAppUtils.hideSoftKeyboard(getActivity(), etPwd);
                    mListener.onSubmitClick(email, password);
                }
            } else {
                // When offline, the dialog is shown and the progress overlay stays hidden.
                CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later", null, null);
                return;
            }
        }

    }

    public void onForgotPressed() {
        if (mListener != null) {
            mListener.onForgotPwdClick();
        }
    }

    public void onCancelPressed() {
        if (mListener != null) {
            mListener.onCancelClick();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both fields are set from the same context, so the host must be an EntranceActivityV2
        // that also implements the listener.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
            mContext = (EntranceActivityV2) context;
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, clicks no longer reach the host, but mContext keeps its reference.
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_cancel) {
            onCancelPressed();
        } else if (view.getId() == R.id.tv_submit) {
            onSubmitPressed();
        } else if (view.getId() == R.id.signin_forget) {
            onForgotPressed();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        // etPwd is null if the view was never created; otherwise the password is wiped so that the
        // next time the dialog opens it starts empty.
        if (etPwd != null){
            etPwd.setText("");
        }

    }
    public interface OnFragmentInteractionListener {
        /**
         * Receives the raw, untrimmed text of both fields.
         */
        void onSubmitClick(String userName, String password);

        void onForgotPwdClick();

        void onCancelClick();
    }

}
