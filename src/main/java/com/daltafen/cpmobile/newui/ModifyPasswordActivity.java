/*
 * Lets the user change their password from two fields: current and new. Each field is checked for
 * a trimmed length of 6 to 16 characters as the user types and again when it loses focus. Text
 * watchers set oldPswCorrect and newPswCorrect and call setNextButton, which makes the Save title
 * text clickable only when both flags are true. Focus listeners restyle each field's frame and tip
 * through setBgAndText. Save runs updatePassword, which sends both values through
 * WbApiModule.updatePassword. On success it stores the new password in AppConfig.PWD, persists it,
 * and closes the screen two seconds later.
 */
package com.daltafen.cpmobile.newui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.callbacks.SimpleTextWatcher;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.NormalResponse;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.LoadingDialog;
import com.daltafen.cpmobile.utils.NewAppUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ModifyPasswordActivity extends NewBaseAcivity {

    @BindView(R.id.title_left_text)
    TextView titleLeftText;
    @BindView(R.id.title_image_back)
    ImageView titleImageBack;
    @BindView(R.id.title_text_title)
    TextView titleTextTitle;
    @BindView(R.id.title_right_text)
    TextView titleRightText;
    @BindView(R.id.title_right_image)
    ImageView titleRightImage;
    @BindView(R.id.mpa_tv_curPassword_tip)
    TextView mpaTvCurPasswordTip;
    @BindView(R.id.mpa_et_curPassword)
    EditText mpaEtCurPassword;
    @BindView(R.id.mpa_iv_curPassword_open)
    ImageView mpaIvCurPasswordOpen;
    @BindView(R.id.mpa_ll_curPassword)
    LinearLayout mpaLlCurPassword;
    @BindView(R.id.mpa_tv_newPassword_tip)
    TextView mpaTvNewPasswordTip;
    @BindView(R.id.mpa_et_newPassword)
    EditText mpaEtNewPassword;
    @BindView(R.id.mpa_iv_newPassword_open)
    ImageView mpaIvNewPasswordOpen;
    @BindView(R.id.mpa_iv_newPassword_state)
    ImageView mpaIvNewPasswordState;
    @BindView(R.id.mpa_ll_newPassword)
    LinearLayout mpaLlNewPassword;

    /**
     * Written only by the text watchers and read only by setNextButton; both start false, so Save
     * is disabled until both fields hold 6 to 16 trimmed characters.
     */
    private boolean oldPswCorrect=false;
    private boolean newPswCorrect=false;
    /**
     * true means setEyeCur applies password masking, so the first tap on an eye icon flips the
     * flag to false and shows plain text.
     */
    private boolean isSeeCur = true;//是否查看，默认不看
    private boolean isSeeNew = true;//是否查看，默认不看


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        ButterKnife.bind(this);

        // The right-hand title text acts as Save; its clickable state is managed by setNextButton,
        // and the keyboard is hidden before submitting.
        setTitleWithBothText("Change Password", "Cancel", "Save",
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewAppUtils.hideSoftKeyboard(ModifyPasswordActivity.this, mpaEtCurPassword);
                    updatePassword();
                }
            });
        // Runs once with both flags false, so Save starts unclickable and grey.
        setNextButton();
        // Giving the container focus keeps it off both EditTexts at start, so neither focus
        // listener fires and the keyboard does not open until the user taps a field.
        mpaLlCurPassword.setFocusable(true);
        mpaLlCurPassword.setFocusableInTouchMode(true);
        mpaLlCurPassword.requestFocus();

        mpaEtCurPassword.addTextChangedListener(new CurTextListener());
        mpaEtNewPassword.addTextChangedListener(new NewTextListener());

        mpaEtCurPassword.setOnFocusChangeListener(new CurFocusListener());
        mpaEtNewPassword.setOnFocusChangeListener(new NewFocusListener());

    }

    /**
     * 提交
     */
    private void updatePassword() {
        // Read untrimmed, so the equality check compares the raw text, while the length checks
        // elsewhere trim; values that differ only by surrounding spaces pass this check.
        final String curPassword = mpaEtCurPassword.getText().toString();
        final String newPassword = mpaEtNewPassword.getText().toString();
        if (curPassword.equals(newPassword)) {
            CommonDialog.openSingleDialog(ModifyPasswordActivity.this, "",
                    "New password shouldn't be the same as old one, please re-enter.");
            return;
        }
        // Every branch of the callback below either dismisses this dialog or leaves it to
        // startUpdateTime, so it is never left showing.
        LoadingDialog.show(ModifyPasswordActivity.this, true);
        WbApiModule.updatePassword(new retrofit2.Callback<NormalResponse>() {
                                       @Override
                                       public void onResponse(Call<NormalResponse> call, Response<NormalResponse> response) {
                                           if (response.code() == 200) {
                                               LoadingDialog.setText("Update\nsuccessful");
                                               startUpdateTime();
                                               // The stored password changes only after the server
                                               // returns 200, and the change is then persisted
                                               // through ConfigManager.saveUserInfo.
                                               AppConfig.PWD = newPassword;
                                               ConfigManager.saveUserInfo();
                                           } else if (response.code() == 400) {
                                               LoadingDialog.dismiss();
                                               try {
                                                   // A 400 is expected to carry a JSON error body with
                                                   // a message field; a null body, unreadable body or
                                                   // missing field lands in the catch, and then only a
                                                   // stack trace is printed and no dialog appears.
                                                   JSONObject respond = new JSONObject(response.errorBody().string());
                                                   String message = respond.getString("message");
                                                   CommonDialog.openSingleDialog(ModifyPasswordActivity.this, "", message);
                                               } catch (Exception e) {
                                                   e.printStackTrace();
                                               }
                                           } else {
                                               LoadingDialog.dismiss();
                                               // Any other status shows the parsed body's message
                                               // when a body exists, otherwise the HTTP status
                                               // message from the response.
                                               CommonDialog.openSingleDialog(ModifyPasswordActivity.this, "",
                                                       response.body() != null ? response.body().getMessage() : response.message());
                                           }
                                       }

                                       @Override
                                       public void onFailure(Call<NormalResponse> call, Throwable t) {
                                           // Called when no response arrives, for example on a
                                           // network error; every such failure is reported as a
                                           // connectivity problem.
                                           LoadingDialog.dismiss();
                                           CommonDialog.openSingleDialog(ModifyPasswordActivity.this, "No Internet Connection", "Make sure your device is connected to the internet");
                                       }
                                   }, curPassword, newPassword
        );
    }

    /**
     * 文字停留时间
     */
    private void startUpdateTime() {
        // Keeps the success text on screen for 2000 ms with 1000 ms ticks; onTick has nothing to
        // do, so only onFinish matters, dismissing the dialog and then finishing the activity.
        CountDownTimer timer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                LoadingDialog.dismiss();
                finish();
            }
        };
        timer.start();
    }

    @OnClick({R.id.mpa_iv_curPassword_open, R.id.mpa_iv_newPassword_open})
    public void onViewClicked(View view) {
        // Each eye icon flips its own flag and re-applies masking to its own field; the two fields
        // never share state.
        switch (view.getId()) {
            case R.id.mpa_iv_curPassword_open: // 密码是否可见
                if (isSeeCur) {
                    isSeeCur = false;
                } else {
                    isSeeCur = true;
                }
                setEyeCur(isSeeCur, mpaEtCurPassword, mpaIvCurPasswordOpen);
                break;
            case R.id.mpa_iv_newPassword_open: // 密码是否可见
                if (isSeeNew) {
                    isSeeNew = false;
                } else {
                    isSeeNew = true;
                }
                setEyeCur(isSeeNew, mpaEtNewPassword, mpaIvNewPasswordOpen);
                break;
        }
    }



    /**
     * 是否可以保存
     * oldPswCorrect、newPswCorrect 都为 true 时合法，改变按钮的状态
     */
    private void setNextButton() {
        // Both flags must be true. For example, a current password of 8 characters and a new one
        // of 5 keeps Save grey and unclickable.
        if (oldPswCorrect && newPswCorrect) {
            titleRightText.setClickable(true);
            titleRightText.setTextColor(getResources().getColor(R.color.col01));
            tv_rightText.setContentDescription(getString(R.string.talk_myaccount_save_btn_active));
        } else {
            titleRightText.setClickable(false);
            tv_rightText.setContentDescription(getString(R.string.talk_myaccount_save_btn_inactive));
            titleRightText.setTextColor(getResources().getColor(R.color.col16));
        }
    }

    /**
     * @param editState 1 获取焦点，2 信息正确，3 信息错误
     */
    public void setBgAndText(EditText editText, int editState, LinearLayout linearText,
                             TextView textView, ImageView imageView, String titleText) {
        // The tip text is set before the switch, so it changes even for an editState other than 1,
        // 2 or 3, where nothing else is restyled.
        textView.setText(titleText);
        switch (editState) {
            case 1:// 获取焦点
                linearText.setBackground(getResources().getDrawable(R.drawable.shape_textinput_checked));
                textView.setTextColor(getResources().getColor(R.color.colorSplash));
                textView.setVisibility(View.VISIBLE);
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }
                // The hint is cleared on focus and never restored by the later states.
                editText.setHint("");
                break;
            case 2:// 取消焦点，信息正确
                // The valid state leaves the tip's visibility as it was, so a tip shown on focus
                // stays visible.
                linearText.setBackground(getResources().getDrawable(R.drawable.shape_textinput_nocheck));
                textView.setTextColor(getResources().getColor(R.color.col07));
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                }
                break;

            case 3:// 取消焦点，信息错误
                linearText.setBackground(getResources().getDrawable(R.drawable.shape_textinput_errr));
                textView.setTextColor(getResources().getColor(R.color.col06));
                textView.setVisibility(View.VISIBLE);
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }
                break;
        }

    }

    /**
     * 设置密码是否可见
     *
     * @param showText true 不可见
     */
    public void setEyeCur(boolean showText, EditText editText, ImageView view) {
        // showText true masks the text, despite its name; the eye icon always shows the opposite
        // of the current masking.
        if (showText) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            view.setImageResource(R.drawable.see_passworld_no);
            // The cursor is put back at the end after switching the transformation, in both
            // branches, so typing continues after the last character.
            editText.setSelection(editText.getText().toString().length());
        } else {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            view.setImageResource(R.drawable.see_passworld);
            editText.setSelection(editText.getText().toString().length());
        }
    }

    /**
     * 密码焦点监听
     */
    private class CurFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // The current-password field passes null for the state icon; setBgAndText skips
                // icon changes when it is null.
                setBgAndText(mpaEtCurPassword, 1, mpaLlCurPassword, mpaTvCurPasswordTip, null, "Current Password");
                NewAppUtils.showSoftKeyboard(ModifyPasswordActivity.this, mpaEtCurPassword);
            } else {
                String userName = mpaEtCurPassword.getText().toString().trim();
                // Only the length is checked here. The "incorrect" message on blur means the
                // trimmed length is outside 6 to 16, not that the server rejected the password.
                if (userName.length() >= 6 && userName.length()<=16) {
                    setBgAndText(mpaEtCurPassword, 2, mpaLlCurPassword, mpaTvCurPasswordTip, null, "Current Password");
                } else {
                    setBgAndText(mpaEtCurPassword, 3, mpaLlCurPassword, mpaTvCurPasswordTip, null, "Current password incorrect, check and try again");
                }
            }
        }
    }

    /**
     * 密码焦点监听
     */
    private class NewFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                setBgAndText(mpaEtNewPassword, 1, mpaLlNewPassword, mpaTvNewPasswordTip, mpaIvNewPasswordState, "New Password");
                NewAppUtils.showSoftKeyboard(ModifyPasswordActivity.this, mpaEtNewPassword);
            } else {
                String userPwd = mpaEtNewPassword.getText().toString().trim();
                // The bounds match NewTextListener, so the blur styling and the Save flag agree on
                // what counts as valid.
                if (userPwd.length() >= 6 && userPwd.length()<=16) {
                    setBgAndText(mpaEtNewPassword, 2, mpaLlNewPassword, mpaTvNewPasswordTip, mpaIvNewPasswordState, "New Password");
                } else {
                    setBgAndText(mpaEtNewPassword, 3, mpaLlNewPassword, mpaTvNewPasswordTip, mpaIvNewPasswordState, "Password must be 6-16 characters");
                }
            }
        }
    }


    private class CurTextListener extends SimpleTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field instead of the Editable and trims it first. For example, "  abc12  "
            // trims to 5 characters and clears oldPswCorrect.
            String password = mpaEtCurPassword.getText().toString().trim();
            if (password.length() >= 6 && password.length()<=16) {
                // 合法
                oldPswCorrect = true;
            } else {
                oldPswCorrect = false;
            }
            setNextButton();
        }
    }

    private class NewTextListener extends SimpleTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            String password = mpaEtNewPassword.getText().toString().trim();
            if (password.length() >= 6 && password.length()<=16) {
                // 合法
                newPswCorrect = true;
                // The state icon tracks validity on every keystroke, separately from the blur
                // styling in NewFocusListener.
                mpaIvNewPasswordState.setVisibility(View.VISIBLE);
            } else {
                newPswCorrect = false;
                mpaIvNewPasswordState.setVisibility(View.GONE);
            }
            setNextButton();
        }
    }


    /**
     * 页面暂停时隐藏键盘
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden with the current-password field whichever field has focus.
        NewAppUtils.hideSoftKeyboard(ModifyPasswordActivity.this, mpaEtCurPassword);
    }

}
