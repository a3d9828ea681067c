/*
 * Runs a change-password screen with a current-password field and a new-password field, and sends
 * both to the server when Save is pressed. Each time the screen resumes, one of two pairs of input
 * views is chosen, depending on whether accessibility is on, and that pair is cleared. Text
 * watchers and focus listeners are then attached to the chosen pair. The text watchers set two
 * length flags that decide whether Save looks enabled. Save calls updatePassword. On a 200 it
 * stores the new password and closes after two seconds; on a 403 it refreshes the key once and
 * retries.
 */
package com.daltafen.cpmobile.ui.myaccount;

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

import androidx.core.content.ContextCompat;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.callbacks.SimpleTextWatcher;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.NormalResponse;
import com.daltafen.cpmobile.ui.NewBaseAcivity;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.EdgeToEdgeHelper;
import com.daltafen.cpmobile.utils.LoadingDialog;
import com.daltafen.cpmobile.utils.NewAppUtils;
import com.daltafen.cpmobile.utils.NewKeyUtil;
import com.daltafen.cpmobile.utils.TalkBackUtils;
import com.daltafen.cpmobile.utils.customview.PhoneEditextView;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * mpaEtCurPassword and mpaEtNewPassword are only assigned in onResume, so code that runs before
 * the first resume must not use them.
 */
public class ModifyPasswordActivity extends NewBaseAcivity {
    // Header elements
    TextView titleLeftText;
    TextView titleTextTitle;
    TextView titleRightText;
    ImageView titleRightImage;
    ImageView titleImageBack;

    LinearLayout mpaLlCurPassword;
    TextView mpaTvCurPasswordTip;
    ImageView mpaIvCurPasswordOpen;
    EditText mpaEtCurPasswordNormal;
    PhoneEditextView mpaEtCurPasswordFixed;

    LinearLayout mpaLlNewPassword;
    TextView mpaTvNewPasswordTip;
    ImageView mpaIvNewPasswordOpen;
    ImageView mpaIvNewPasswordState;
    EditText mpaEtNewPasswordNormal;
    PhoneEditextView mpaEtNewPasswordFixed;


    private EditText mpaEtCurPassword;  // Active field based on accessibility mode
    private EditText mpaEtNewPassword;  // Active field based on accessibility mode

    /**
     * Both flags must be true for setNextButton to show Save as enabled. Only the text watchers
     * set them, and each checks for 6 to 16 characters after trimming.
     */
    private boolean oldPswCorrect = false;
    private boolean newPswCorrect = false;
    /**
     * True means the field is masked. It starts true even though setEyeCur has not run yet, so the
     * first tap on the eye icon flips it to false and unmasks the text.
     */
    private boolean isSeeCur = true;
    private boolean isSeeNew = true;
    /**
     * Limits the 403 key refresh to one retry per Save press. The Save click handler resets it to
     * false before each new attempt.
     */
    private boolean keyRefreshed = false;

    /**
     * setContentView must come before initStatusBar and initv, because both look up views in this
     * layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);

        initStatusBar();

        initv();

        setTitleWithBothText("Change Password", "Cancel", "Save", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NewAppUtils.hideSoftKeyboard(ModifyPasswordActivity.this, mpaEtCurPassword);
                // Resetting here gives every Save press its own single 403 retry. The retry paths
                // call updatePassword directly, so they do not reset this flag.
                keyRefreshed = false;
                updatePassword();
            }
        });

        // Gives focus to the container so neither password field starts focused; a field that
        // gains focus later triggers its focus listener, which styles it and opens the keyboard.
        mpaLlCurPassword.setFocusable(true);
        mpaLlCurPassword.setFocusableInTouchMode(true);
        mpaLlCurPassword.requestFocus();

        tv_leftText.setContentDescription("Cancel button");
    }

    /**
     * Applies edge-to-edge layout across the root, status-bar and content views, using the
     * col04_theme color.
     */
    private void initStatusBar() {
        View rootContainer = findViewById(R.id.root_container);
        View statusBarBg = findViewById(R.id.status_bar_bg);
        View contentContainer = findViewById(R.id.content_container);

        EdgeToEdgeHelper.applyEdgeToEdge(this, rootContainer, statusBarBg, contentContainer,
                false,
                ContextCompat.getColor(this, R.color.col04_theme));
    }

    /**
     * Binds both the normal and the accessibility input views here; which pair becomes active is
     * decided later, in onResume.
     */
    private void initv() {
        titleLeftText = findViewById(R.id.title_left_text);
        titleImageBack = findViewById(R.id.title_image_back);
        titleTextTitle = findViewById(R.id.title_text_title);
        titleRightText = findViewById(R.id.title_right_text);
        titleRightImage = findViewById(R.id.title_right_image);
        mpaTvCurPasswordTip = findViewById(R.id.mpa_tv_curPassword_tip);
        mpaIvCurPasswordOpen = findViewById(R.id.mpa_iv_curPassword_open);
        mpaLlCurPassword = findViewById(R.id.mpa_ll_curPassword);
        mpaTvNewPasswordTip = findViewById(R.id.mpa_tv_newPassword_tip);
        mpaIvNewPasswordOpen = findViewById(R.id.mpa_iv_newPassword_open);
        mpaIvNewPasswordState = findViewById(R.id.mpa_iv_newPassword_state);
        mpaLlNewPassword = findViewById(R.id.mpa_ll_newPassword);

        // 初始化正常模式的输入框
        mpaEtCurPasswordNormal = findViewById(R.id.mpa_et_curPassword);
        mpaEtNewPasswordNormal = findViewById(R.id.mpa_et_newPassword);

        // 初始化无障碍模式的输入框
        mpaEtCurPasswordFixed = findViewById(R.id.mpa_et_curPassword_fixed);
        mpaEtNewPasswordFixed = findViewById(R.id.mpa_et_newPassword_fixed);


        mpaIvCurPasswordOpen.setOnClickListener(this::onViewClicked);
        mpaIvNewPasswordOpen.setOnClickListener(this::onViewClicked);
    }

    /**
     * Flips the flag first and then passes the new value to setEyeCur. For example, the first tap
     * on the current-password icon turns isSeeCur from true to false, and setEyeCur(false) shows
     * the plain text with the see_passworld icon. It acts on the active field, so onResume must
     * already have run.
     */
    void onViewClicked(View view) {
        if (view.getId() == R.id.mpa_iv_curPassword_open) {
            if (isSeeCur) {
                isSeeCur = false;
                mpaIvCurPasswordOpen.setContentDescription(getString(R.string.talk_signup_eyes_active));
            } else {
                isSeeCur = true;
                mpaIvCurPasswordOpen.setContentDescription(getString(R.string.talk_signup_eyes_inactive));
            }
            setEyeCur(isSeeCur, mpaEtCurPassword, mpaIvCurPasswordOpen);
        } else if (view.getId() == R.id.mpa_iv_newPassword_open) {
            if (isSeeNew) {
                isSeeNew = false;
                mpaIvNewPasswordOpen.setContentDescription(getString(R.string.talk_signup_eyes_active));
            } else {
                isSeeNew = true;
                mpaIvNewPasswordOpen.setContentDescription(getString(R.string.talk_signup_eyes_inactive));
            }
            setEyeCur(isSeeNew, mpaEtNewPassword, mpaIvNewPasswordOpen);
        }

    }

    /**
     * Runs on every return to the foreground, so both fields are emptied each time. setNextButton
     * then refreshes the Save state from the flags.
     */
    @Override
    protected void onResume() {
        super.onResume();

        setUpEmailPassword();
        setNextButton();

    }

    /**
     * Clears all four views, not just the active pair, so no text from an earlier pass stays in a
     * hidden view.
     */
    private void setUpEmailPassword() {
        // 重置两种模式的输入框内容
        mpaEtCurPasswordNormal.setText("");
        mpaEtNewPasswordNormal.setText("");
        mpaEtCurPasswordFixed.setText("");
        mpaEtNewPasswordFixed.setText("");

        // 判断无障碍模式状态并显示对应的输入框
        if (TalkBackUtils.isAccessibilityEnabled(this)) {
            // 无障碍模式：显示固定文本输入框，隐藏正常模式输入框
            mpaEtCurPassword = mpaEtCurPasswordFixed;
            mpaEtNewPassword = mpaEtNewPasswordFixed;
            mpaEtCurPasswordFixed.setVisibility(View.VISIBLE);
            mpaEtNewPasswordFixed.setVisibility(View.VISIBLE);
            mpaEtCurPasswordNormal.setVisibility(View.GONE);
            mpaEtNewPasswordNormal.setVisibility(View.GONE);
        } else {
            // 正常模式：显示原始输入框，隐藏无障碍输入框
            mpaEtCurPassword = mpaEtCurPasswordNormal;
            mpaEtNewPassword = mpaEtNewPasswordNormal;
            mpaEtCurPasswordNormal.setVisibility(View.VISIBLE);
            mpaEtNewPasswordNormal.setVisibility(View.VISIBLE);
            mpaEtNewPasswordFixed.setVisibility(View.GONE);
            mpaEtCurPasswordFixed.setVisibility(View.GONE);
        }


        // Listeners go only on the active pair, so the hidden views never change the flags or the
        // styling.
        mpaEtCurPassword.addTextChangedListener(new CurTextListener());
        mpaEtNewPassword.addTextChangedListener(new NewTextListener());

        mpaEtCurPassword.setOnFocusChangeListener(new CurFocusListener());
        mpaEtNewPassword.setOnFocusChangeListener(new NewFocusListener());

        // Resets both eye icons' descriptions to the inactive string. isSeeCur and isSeeNew are
        // left unchanged.
        mpaIvCurPasswordOpen.setContentDescription(getString(R.string.talk_signup_eyes_inactive));
        mpaIvNewPasswordOpen.setContentDescription(getString(R.string.talk_signup_eyes_inactive));
    }

    /**
     * Reads the active field rather than the Editable it is given, trims it, then checks the
     * length range. For example, "  abcde " trims to 5 characters and sets the flag false, while
     * "abcdef" sets it true. Every edit re-runs setNextButton.
     */
    private class CurTextListener extends SimpleTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            String curPassword = mpaEtCurPassword.getText().toString().trim();
            if (curPassword.length() >= 6 && curPassword.length() <= 16) {
                oldPswCorrect = true;
            } else {
                oldPswCorrect = false;
            }
            setNextButton();
        }
    }

    /**
     * Does the same length check as CurTextListener and also shows the state icon while the length
     * is valid. A 17-character entry sets the flag false and hides the icon.
     */
    private class NewTextListener extends SimpleTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            String newPassword = mpaEtNewPassword.getText().toString().trim();
            if (newPassword.length() >= 6 && newPassword.length() <= 16) {
                newPswCorrect = true;
                mpaIvNewPasswordState.setVisibility(View.VISIBLE);
            } else {
                newPswCorrect = false;
                mpaIvNewPasswordState.setVisibility(View.GONE);
            }
            setNextButton();
        }
    }

    /**
     * On gaining focus, applies mode 1 with the "Current Password" label and opens the keyboard.
     * On losing focus, re-checks the trimmed length and picks mode 2 or mode 3. The "incorrect"
     * text reflects length only; nothing is checked with the server here. It passes null because
     * this field has no state icon.
     */
    private class CurFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                setBgAndText(mpaEtCurPassword, 1, mpaLlCurPassword, mpaTvCurPasswordTip, null, "Current Password");
                NewAppUtils.showSoftKeyboard(ModifyPasswordActivity.this, mpaEtCurPassword);
            } else {
                String curPassword = mpaEtCurPassword.getText().toString().trim();
                if (curPassword.length() >= 6 && curPassword.length() <= 16) {
                    setBgAndText(mpaEtCurPassword, 2, mpaLlCurPassword, mpaTvCurPasswordTip, null, "Current Password");
                } else {
                    setBgAndText(mpaEtCurPassword, 3, mpaLlCurPassword, mpaTvCurPasswordTip, null, "Current password incorrect, check and try again");
                }
            }
        }
    }

    /**
     * Mirrors CurFocusListener but passes the state icon, so mode 1 and mode 3 hide it and mode 2
     * shows it.
     */
    private class NewFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                setBgAndText(mpaEtNewPassword, 1, mpaLlNewPassword, mpaTvNewPasswordTip, mpaIvNewPasswordState, "New Password");
                NewAppUtils.showSoftKeyboard(ModifyPasswordActivity.this, mpaEtNewPassword);
            } else {
                String newPassword = mpaEtNewPassword.getText().toString().trim();
                if (newPassword.length() >= 6 && newPassword.length() <= 16) {
                    setBgAndText(mpaEtNewPassword, 2, mpaLlNewPassword, mpaTvNewPasswordTip, mpaIvNewPasswordState, "New Password");
                } else {
                    setBgAndText(mpaEtNewPassword, 3, mpaLlNewPassword, mpaTvNewPasswordTip, mpaIvNewPasswordState, "Password must be 6-16 characters");
                }
            }
        }
    }

    /**
     * Reads the fields untrimmed, while the watchers trim them. So "abcdef" and "abcdef " count as
     * different here and are both sent as typed. This method re-reads the fields each time, so a
     * 403 retry sends whatever they hold at that moment.
     */
    private void updatePassword() {
        String curPassword = mpaEtCurPassword.getText().toString();
        String newPassword = mpaEtNewPassword.getText().toString();

        if (curPassword.equals(newPassword)) {
            CommonDialog.openSingleDialog(this, "", "New password shouldn't be the same as old one, please re-enter.");
            return;
        }

        LoadingDialog.show(ModifyPasswordActivity.this, true);

        WbApiModule.updatePassword(new Callback<NormalResponse>() {
            @Override
            public void onResponse(Call<NormalResponse> call, Response<NormalResponse> response) {
                // Keeps the loading dialog open with success text until startUpdateTime closes the
                // screen. It also stores the new password in AppConfig.PWD and persists it through
                // ConfigManager.saveUserInfo.
                if (response.code() == 200) {
                    LoadingDialog.setText("Update\nsuccessful");
                    startUpdateTime();
                    AppConfig.PWD = newPassword;
                    ConfigManager.saveUserInfo();
                } else if (response.code() == 400) {
                    LoadingDialog.dismiss();
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        String errorMessage = jObjError.getString("message");
                        CommonDialog.openSingleDialog(ModifyPasswordActivity.this,"",errorMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (response.code() == 403) {
                    if (keyRefreshed) {
                        LoadingDialog.dismiss();
                        CommonDialog.openSingleDialog(ModifyPasswordActivity.this, "", "Update failed, please try again.");
                        return;
                    }
                    keyRefreshed = true;
                    LoadingDialog.show(ModifyPasswordActivity.this);

                    // Refresh the key, then retry
                    NewKeyUtil.getNewKey(new NewKeyUtil.keyResponse() {
                        @Override
                        public void onSuccess() {
                            updatePassword();
                        }
                        @Override
                        public void onFail() {
                            updatePassword();
                        }
                    });
                }else {
                    LoadingDialog.dismiss();
                    CommonDialog.openSingleDialog(ModifyPasswordActivity.this,"",
                            response.body() != null ? response.body().getMessage() : "Update failed, please try again.");
                }
            }

            // Runs when the request does not complete, for example on a network or I/O error,
            // rather than on an HTTP error status.
            @Override
            public void onFailure(Call<NormalResponse> call, Throwable t) {
                LoadingDialog.dismiss();
                CommonDialog.openSingleDialog(ModifyPasswordActivity.this,
                        "No Internet Connection" ,
                        "Make sure your device is connected to the internet");
            }
        }, curPassword, newPassword);
    }

    /**
     * Ticks every 1000 ms for 2000 ms, and the ticks do nothing. On finish it dismisses the
     * success dialog and closes the screen, so the success text shows for about two seconds.
     */
    private void startUpdateTime() {
        new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                LoadingDialog.dismiss();
                finish();
            }
        }.start();
    }

    /**
     * Enabled only when both flags hold. Clickability and color are set on titleRightText, while
     * the spoken description goes on tv_rightText from the base class.
     */
    private void setNextButton() {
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


    // Unified UI change handling
    public void setBgAndText(EditText editText, int methodId, LinearLayout bg, TextView textView, ImageView showImg, String token) {
        textView.setText(token);
        switch (methodId) {
            case 1:// Focus status
                bg.setBackground(getResources().getDrawable(R.drawable.shape_textinput_checked));
                textView.setTextColor(getResources().getColor(R.color.colorSplash));
                textView.setVisibility(View.VISIBLE);
                if (showImg != null) {
                    showImg.setVisibility(View.GONE);
                }
                editText.setHint("");
                break;
            case 2:// Lose focus and input is correct
                bg.setBackground(getResources().getDrawable(R.drawable.shape_textinput_nocheck));
                textView.setTextColor(getResources().getColor(R.color.col07));
                if (showImg != null) {
                    showImg.setVisibility(View.VISIBLE);
                }
                break;
            case 3:// Input is incorrect
                bg.setBackground(getResources().getDrawable(R.drawable.shape_textinput_errr));
                textView.setTextColor(getResources().getColor(R.color.col06));
                textView.setVisibility(View.VISIBLE);
                if (showImg != null) {
                    showImg.setVisibility(View.GONE);
                }
                break;
        }
    }


    /**
     * True masks the text with PasswordTransformationMethod and the see_passworld_no icon. False
     * shows it plainly with see_passworld. Both branches move the cursor to the end of the text
     * after the switch.
     */
    public void setEyeCur(boolean isSeeCur, EditText editText, ImageView showImg) {
        if (isSeeCur) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showImg.setImageResource(R.drawable.see_passworld_no);
            editText.setSelection(editText.getText().toString().length());
        } else {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showImg.setImageResource(R.drawable.see_passworld);
            editText.setSelection(editText.getText().toString().length());
        }
    }

    /**
     * Uses the active current-password field as the keyboard target; onResume always runs before
     * onPause, so it is set by then.
     */
    @Override
    protected void onPause() {
        super.onPause();
        NewAppUtils.hideSoftKeyboard(ModifyPasswordActivity.this, mpaEtCurPassword);
    }
}
