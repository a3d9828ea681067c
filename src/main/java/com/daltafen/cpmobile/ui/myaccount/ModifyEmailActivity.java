/*
 * Lets the user change the account email and saves it to the server. onCreate binds the views,
 * loads the current address from AppConfig.USER_NAME into oldEmail and leaves Save disabled;
 * onResume picks an input field, refills it and installs the title bar, whose Save handler calls
 * updateEmail. A text watcher validates each edit and sets bemail, which setNextButton turns into
 * Save's clickable state, check icon, colour and accessibility label. updateEmail sends the new
 * and old address, retries after NewKeyUtil fetches a new key on 403, and on success stores the
 * address, shows a message for two seconds and finishes with result code 102.
 */
package com.daltafen.cpmobile.ui.myaccount;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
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
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.EdgeToEdgeHelper;
import com.daltafen.cpmobile.utils.LoadingDialog;
import com.daltafen.cpmobile.utils.NewAppUtils;
import com.daltafen.cpmobile.utils.NewKeyUtil;
import com.daltafen.cpmobile.utils.TalkBackUtils;
import com.daltafen.cpmobile.utils.Validation;
import com.daltafen.cpmobile.utils.customview.PhoneEditextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModifyEmailActivity extends NewBaseAcivity {


    ImageView titleImageBack, titleRightImage;
    TextView titleLeftText, titleTextTitle, titleRightText;
    TextView menTvTip;
    LinearLayout memLlEmail;
    ImageView memIvPassCheck;
    /**
     * Points at whichever of the two email fields setUpEmailPassword chose, and is null until
     * onResume runs.
     */
    private EditText menEtEmail;
    /**
     * The saved address that edits are compared with; it is replaced only after a successful
     * update.
     */
    private String oldEmail = "";
    /**
     * True only when the trimmed text is a valid email that differs from oldEmail.
     */
    private boolean bemail = false;
    EditText menEtEmailNormal;
    PhoneEditextView menEtEmailFixed;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_email);
        initStatusBar();
        initv();
        oldEmail = AppConfig.USER_NAME;
        // bemail is still false here, so Save starts inactive.
        setNextButton();

        memLlEmail.setFocusable(true);
        memLlEmail.setFocusableInTouchMode(true);
        // Focus goes to the container so the email field does not gain focus, and its focus
        // listener does not restyle it, when the screen opens.
        memLlEmail.requestFocus();

        AnalyticsUtil.commonTrack(this, 3, false);

    }

    private void initStatusBar() {
        View rootContainer = findViewById(R.id.root_container);
        View statusBarView = findViewById(R.id.status_bar_bg);
        View contentContainer = findViewById(R.id.content_container);

        EdgeToEdgeHelper.applyEdgeToEdge(
                this,
                rootContainer,
                statusBarView,
                contentContainer,
                false,
                ContextCompat.getColor(this, R.color.col04_theme)
        );
    }

    private void initv() {
        titleLeftText = findViewById(R.id.title_left_text);
        titleImageBack = findViewById(R.id.title_image_back);
        titleTextTitle = findViewById(R.id.title_text_title);
        titleRightText = findViewById(R.id.title_right_text);
        titleRightImage = findViewById(R.id.title_right_image);
        menTvTip = findViewById(R.id.men_tv_tip);
        memLlEmail = findViewById(R.id.mem_ll_email);
        memIvPassCheck = findViewById(R.id.mem_iv_passCheck);
        menEtEmailNormal = findViewById(R.id.men_et_email);
        menEtEmailFixed = findViewById(R.id.men_et_email_fixed);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the field is refilled with oldEmail and any unsaved edit is
        // dropped.
        setUpEmailPassword();
        setTitleWithBothText("Edit Email", "Cancel", "Save",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewAppUtils.hideSoftKeyboard(ModifyEmailActivity.this, menEtEmail);
                // The keyboard is hidden first; setNextButton's clickable flag then stops the save
                // whenever the text is invalid or unchanged.
                if (!titleRightText.isClickable()) {
                    return;
                }

                // Mode 2 puts the neutral border and check icon on the field while the request
                // runs.
                setBgAndText(menEtEmail, 2, memLlEmail, menTvTip, memIvPassCheck, "Email");
                updateEmail();
            }
        });

        tv_leftText.setContentDescription("Cancel button");
    }

    private void setUpEmailPassword() {
        menEtEmailNormal.setText("");
        menEtEmailFixed.setText("");
        // With accessibility on, the PhoneEditextView field is used in place of the plain
        // EditText.
        if (TalkBackUtils.isAccessibilityEnabled(this)) {
            menEtEmail = menEtEmailFixed;
            menEtEmailFixed.setVisibility(View.VISIBLE);
            menEtEmailNormal.setVisibility(View.GONE);
        } else {
            menEtEmail = menEtEmailNormal;
            menEtEmail.setVisibility(View.VISIBLE);
            menEtEmailFixed.setVisibility(View.GONE);
        }
        // The text is filled before the watcher is added, so the refill does not run validation
        // and bemail keeps its earlier value.
        menEtEmail.setText(oldEmail);
        menEtEmail.addTextChangedListener(new EmailTextListener());
        menEtEmail.setOnFocusChangeListener(new EmailFocusListener());
    }

    private void updateEmail() {
        LoadingDialog.show(this, true);
        // Captured once so the error message, oldEmail and USER_NAME all use the address exactly
        // as sent.
        final String newEmail = menEtEmail.getText().toString();
        WbApiModule.updateEmail(new Callback<NormalResponse>() {
            @Override
            public void onResponse(Call<NormalResponse> call, Response<NormalResponse> response) {
                if (response.code() == 200) {
                    // On success the loading dialog stays open with new text, and startUpdateTime
                    // closes it.
                    LoadingDialog.setText("Update\nsuccessful");
                    startUpdateTime();
                    oldEmail = newEmail;
                    AppConfig.USER_NAME = newEmail;
                    // oldEmail and USER_NAME are updated first so that saveUserInfo persists the
                    // new address.
                    ConfigManager.saveUserInfo();
                } else if (response.code() == 400) {
                    LoadingDialog.dismiss();
                    String message = "The email " + newEmail + " is already registered, please use another one.";
                    CommonDialog.openSingleDialog(ModifyEmailActivity.this, "", message);
                } else if (response.code() == 403) {
                    LoadingDialog.dismiss();
                    // The dialog is shown again while a new key is fetched; on success updateEmail
                    // runs again, rereads the field and sends the request once more.
                    LoadingDialog.show(ModifyEmailActivity.this);
                    NewKeyUtil.getNewKey(new NewKeyUtil.keyResponse() {
                        @Override
                        public void onSuccess() {
                            updateEmail();
                        }

                        @Override
                        public void onFail() {
                            LoadingDialog.dismiss();
                            CommonDialog.openSingleDialog(ModifyEmailActivity.this, "", "Update failed, please try again.");
                        }
                    });
                } else {
                    LoadingDialog.dismiss();
                    CommonDialog.openSingleDialog(ModifyEmailActivity.this, "", "Update failed, please try again.");
                }
            }

            @Override
            public void onFailure(Call<NormalResponse> call, Throwable t) {
                LoadingDialog.dismiss();
                CommonDialog.openSingleDialog(ModifyEmailActivity.this, "No Internet Connection", "Make sure your device is connected to the internet");
            }
        }, newEmail, oldEmail);
    }

    private void startUpdateTime() {
        // A 2000 ms timer with 1000 ms ticks; onTick is empty, so the only effect is onFinish
        // about two seconds after start.
        new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                LoadingDialog.dismiss();
                // Result code 102 tells the calling screen that the email changed.
                setResult(102);
                finish();
            }
        }.start();
    }

    private void setNextButton() {
        if (bemail) {
            memIvPassCheck.setVisibility(View.VISIBLE);
            titleRightText.setClickable(true);
            titleRightText.setContentDescription(getString(R.string.talk_myaccount_save_btn_active));
            // col01 marks an active Save and col16 an inactive one.
            titleRightText.setTextColor(getResources().getColor(R.color.col01));
        } else {
            memIvPassCheck.setVisibility(View.GONE);
            titleRightText.setContentDescription(getString(R.string.talk_myaccount_save_btn_inactive));
            titleRightText.setClickable(false);
            titleRightText.setTextColor(getResources().getColor(R.color.col16));
        }
    }

    /**
     * Runs after every edit of the chosen field and ends by refreshing Save from bemail.
     */
    private class EmailTextListener extends SimpleTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            // Empty or whitespace-only text clears bemail, and the button is refreshed
            // without new styling. An unchanged valid address counts as invalid for saving.
            if (!TextUtils.isEmpty(s.toString().trim())) {
                String email = s.toString().trim();
                if (Validation.isValidEmail(email)) {
                    setBgAndText(menEtEmail, 1, memLlEmail, menTvTip, memIvPassCheck, "Email");
                    if (oldEmail.equals(email)) {
                        bemail = false;
                    } else {
                        bemail = true;
                    }
                } else {
                    // Any non-empty text that Validation rejects shows the error style and message
                    // and disables Save.
                    setBgAndText(menEtEmail, 3, memLlEmail, menTvTip, memIvPassCheck, "Email must be valid");
                    bemail = false;
                }
            } else {
                bemail = false;
            }
            setNextButton();
        }
    }

    private class EmailFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only gaining focus restyles the field, to mode 1, even if its text is invalid;
            // losing focus leaves the style as it is.
            if (hasFocus) {
                setBgAndText(menEtEmail, 1, memLlEmail, menTvTip, memIvPassCheck, "Email");
            }
        }
    }

    /**
     * 更改显示样式
     *
     * @param mType     状态值：1->输入正确;2->未检测准确性；3->输入错误
     * @param mLayout   显示边框布局
     * @param mTextView 显示状态文案
     * @param mIView    显示状态图标
     * @param mStr      显示文案内容
     */
    public void setBgAndText(EditText input, int mType, LinearLayout mLayout, TextView mTextView, ImageView mIView, String mStr) {
        // The text is set for every mType; a value outside 1 to 3 changes nothing else.
        mTextView.setText(mStr);
        switch (mType) {
            case 1:
                mLayout.setBackground(getResources().getDrawable(R.drawable.shape_textinput_checked));
                mTextView.setTextColor(getResources().getColor(R.color.colorSplash));
                mTextView.setVisibility(View.VISIBLE);
                mIView.setVisibility(View.GONE);
                // The hint is cleared only in mode 1; the other modes leave it alone.
                input.setHint("");
                break;
            case 2:
                // Mode 2 shows the status icon but leaves the tip's visibility unchanged.
                mLayout.setBackground(getResources().getDrawable(R.drawable.shape_textinput_nocheck));
                mTextView.setTextColor(getResources().getColor(R.color.col07));
                mIView.setVisibility(View.VISIBLE);
                break;
            case 3:
                mLayout.setBackground(getResources().getDrawable(R.drawable.shape_textinput_errr));
                mTextView.setTextColor(getResources().getColor(R.color.col06));
                mTextView.setVisibility(View.VISIBLE);
                mIView.setVisibility(View.GONE);
                break;
        }
    }
}
