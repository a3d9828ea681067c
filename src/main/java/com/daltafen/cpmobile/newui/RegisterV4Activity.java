/*
 * Runs a sign-up screen where the user enters an email and a password. Each field is checked while
 * it is typed and when it loses focus, and the title bar's Next action checks both again before
 * submitting. A successful registration is followed at once by a sign-in with the same
 * credentials, and the loading dialog opened before the first call stays up until the second one
 * answers. Sign-in results are copied into static AppConfig fields and saved before the main
 * screen opens. The flags bemail and bpsw, shared by the listeners, decide whether Next is
 * clickable.
 */
package com.daltafen.cpmobile.newui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltafen.cpmobile.MainActivityV2;
import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.callbacks.SimpleTextWatcher;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.models.FinishPageEvent;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.NormalResponse;
import com.daltafen.cpmobile.responseModels.SigninResponse;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.LoadingDialog;
import com.daltafen.cpmobile.utils.NewAppUtils;
import com.daltafen.cpmobile.utils.Utils;
import com.daltafen.cpmobile.utils.Validation;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterV4Activity extends LoginBaseActivty  implements View.OnClickListener {
    @BindView(R.id.tip_email)
    TextView tipEmail;
    @BindView(R.id.reg_email)
    EditText mEmail;
    @BindView(R.id.ll_email)
    LinearLayout llEmail;
    @BindView(R.id.image_email)
    ImageView imageEmail;
    @BindView(R.id.tip_password)
    TextView tipPassword;
    @BindView(R.id.reg_pwrd)
    EditText mPassword;
    @BindView(R.id.image_open)
    ImageView imageOpen;
    @BindView(R.id.image_password)
    ImageView imagePassword;
    @BindView(R.id.ll_password)
    LinearLayout llPassword;
    @BindView(R.id.tv_note2)
    TextView tv_note2;
    /**
     * Set only by checkEmail, true after the trimmed email passes validation; read by
     * setNextButton.
     */
    private boolean bemail = false;
    /**
     * Tracks whether the trimmed password is 6 to 16 characters and is recomputed on every
     * password edit.
     */
    private boolean bpsw = false;
    /**
     * True means setEye masks the password; each tap on the eye icon flips it.
     */
    private boolean isSee = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_v4);
        ButterKnife.bind(this);
        // The first span starts at offset 13, the T of Terms, and ends at 19. The second runs from
        // 23, the P of Privacy, to 37, the end of the string, so rewording the sentence means
        // recounting both ranges.
        SpannableString spannableString = new SpannableString("agree to our Terms and Privacy Policy");
        spannableString.setSpan(new TermsClickable(termsClickListener), 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new PrivacyClickable(privacyClickListener), 23, 37, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_note2.setMovementMethod(LinkMovementMethod.getInstance());
        // A white highlight replaces the default tint shown while a link span is pressed.
        tv_note2.setHighlightColor(Color.parseColor("#ffffff"));
        tv_note2.setText(spannableString);
        setTitleWithBothText("Sign Up", "Cancel", "Next", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next hides the keyboard and passes the raw text to toValidate, which checks it
                // again instead of relying on the flags.
                NewAppUtils.hideSoftKeyboard(RegisterV4Activity.this,tv_note2);
                String email = mEmail.getText().toString();
                String pwd = mPassword.getText().toString();
                toValidate(email, pwd);
            }
        });
        // Both flags start false, so this call leaves Next unclickable until both fields pass.
        setNextButton();
        imageOpen.setOnClickListener(this);
        mEmail.setOnFocusChangeListener(new EmaiFocusLis());
        mEmail.addTextChangedListener(new EmailEditLis());
        mPassword.setOnFocusChangeListener(new PasswordFocusLis());
        mPassword.addTextChangedListener(new PswditLis());
        mPassword.setOnEditorActionListener(new PassEditorActionLis());
        // Tapping a password field that already has focus fires no focus change, so the focused
        // state is also set here.
        mPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBgAndText(mPassword, 1, llPassword, tipPassword, imagePassword, "Password");
            }
        });
        mEmail.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mEmail.setFocusable(true);
        mEmail.setFocusableInTouchMode(true);
        mEmail.requestFocus();
        mEmail.postDelayed(new Runnable() {
            @Override
            public void run() {
                NewAppUtils.showSoftKeyboard(RegisterV4Activity.this, mEmail);
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        // Only the eye icon is registered with this listener; each tap toggles isSee and applies
        // masking through setEye.
        switch (v.getId()) {
            case R.id.image_open:
                if (isSee) {
                    isSee = false;
                } else {
                    isSee = true;
                }
                setEye(isSee);
                break;
        }
    }

    /**
     * Checks the email first and stops at the first failure, so a bad email hides any password
     * error. Only when both pass does it mark both fields valid, log analytics and send the
     * registration. It uses the untrimmed text, unlike checkEmail and checkPassWord, so five
     * letters plus a trailing space count as 6 characters here.
     */
    private void toValidate(String email, String pwd) {
        if (!Validation.isValidEmail(email)) {
            setBgAndText(mEmail, 3, llEmail, tipEmail, imageEmail, "Email must be valid");
        } else if (!(pwd.length() >= 6 && pwd.length() <= 16)) {
            setBgAndText(mPassword, 3, llPassword, tipPassword, imagePassword, "Password must be 6-16 characters");
        } else {
            setBgAndText(mEmail, 2, llEmail, tipEmail, imageEmail, "Email");
            setBgAndText(mPassword, 2, llPassword, tipPassword, imagePassword, "Password");
            AnalyticsUtil.email(RegisterV4Activity.this, email);
            AnalyticsUtil.regSubmit(RegisterV4Activity.this, email, AppConfig.USER_PHONE, "standard", "A");
            Map<String, String> data = new HashMap<>();
            data.put("email", email);
            data.put("password", pwd);
            // The same password is sent as its own confirmation because this screen has a single
            // password field.
            data.put("confirm_password", pwd);
            data.put("sitecode", AppConfig.SITE_CODE);
            data.put("location_code", AppConfig.LOCATION_CODE);
            data.put("app_type", "2");
            data.put("referring_uid", AppConfig.referring_uid);
            data.put("app_token", AppConfig.uniqueID);
            // On success this dialog is not dismissed here; the callbacks in startLogin close it.
            LoadingDialog.show(this, "Creating Account");
            WbApiModule.registeCommrWithEmail(new retrofit2.Callback<NormalResponse>() {
                @Override
                public void onResponse(Call<NormalResponse> call, Response<NormalResponse> response) {
                    String errorMsg = Utils.getErrorFromResponse(response);
                    // Only a status of exactly 200 counts as success; any other status, other 2xx
                    // codes included, shows the server's error text.
                    if (response.code() == 200) {
                        startLogin(email, pwd);
                    } else {
                        LoadingDialog.dismiss();
                        // When the error dialog closes, focus and the keyboard go back to the
                        // email field.
                        CommonDialog.openSingleDialog(RegisterV4Activity.this, "", errorMsg, "", new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                mEmail.setFocusable(true);
                                mEmail.setFocusableInTouchMode(true);
                                mEmail.requestFocus();
                                mEmail.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        NewAppUtils.showSoftKeyboard(RegisterV4Activity.this, mEmail);
                                    }
                                }, 500);
                            }
                        });

                    }
                }

                @Override
                public void onFailure(Call<NormalResponse> call, Throwable t) {
                    // Any transport failure is reported as a lost connection, whatever its actual
                    // cause.
                    LoadingDialog.dismiss();
                    CommonDialog.openSingleDialog(RegisterV4Activity.this, "No Internet Connection", "Make sure your device is connected to the internet");
                }
            }, data);
        }
    }

    /**
     * Signs in with the credentials just registered. On success it fills the AppConfig session
     * fields from the response, saves them, sets SHOW_PIRVACY to "1" and saves it, records
     * analytics and opens MainActivityV2. It is called with the loading dialog still open, and
     * every branch dismisses it.
     */
    public void startLogin(final String email, String input_pwd) {
        Map<String, String> data = new HashMap<>();
        data.put("login", email);
        data.put("password", input_pwd);
        WbApiModule.signinRequest(new retrofit2.Callback<SigninResponse>() {
            @Override
            public void onResponse(Call<SigninResponse> call, Response<SigninResponse> response) {
                LoadingDialog.dismiss();
                // A non-2xx sign-in response has no body, so it is reported instead of read.
                if (!response.isSuccessful() || response.body() == null) {
                    CommonDialog.openSingleDialog(RegisterV4Activity.this, "Sign In Failed", "Your account was created. Please sign in.");
                    return;
                }
                // Session values go into static AppConfig fields before the ConfigManager saves
                // below; USER_NAME takes the typed email, not a response field.
                AppConfig.USER_ID = response.body().getUserId();
                AppConfig.ACNT_NO = response.body().getAccountNo();
                AppConfig.ACNT_BALANCE = response.body().getAccountBalance();
                AppConfig.USER_TOKEN = response.body().getToken();
                AppConfig.USER_NAME = email;
                // Card balance is copied only when the response carries a card number; otherwise
                // it is reset to an empty string so no earlier value survives.
                if (response.body().getCardNo() != null) {
                    AppConfig.CARD_BALANCE = response.body().getCardBalance();
                } else {
                    AppConfig.CARD_BALANCE = "";
                }
                AppConfig.IS_GET_BONUS = response.body().getBonus();
                AppConfig.REFERRING = response.body().getReferring();
                AppConfig.REFERRED = response.body().getReferred();
                AppConfig.AMOUNT_REFERRED = response.body().getAccountReferred();
                // A missing user level becomes an empty string instead of null.
                if (response.body().getUserLevel() != null) {
                    AppConfig.USER_LEVEL = response.body().getUserLevel();
                } else {
                    AppConfig.USER_LEVEL = "";
                }
                ConfigManager.saveUserInfo();
                AppConfig.SHOW_PIRVACY = "1";
                ConfigManager.savePrivacy(AppConfig.SHOW_PIRVACY);
                // This runs after USER_ID is assigned above, so it receives the new account's id.
                ConfigManager.savePrivacyList(AppConfig.USER_ID);
                AnalyticsUtil.regSuccess(RegisterV4Activity.this, AppConfig.USER_NAME, AppConfig.USER_PHONE, "standard", "A");
                AnalyticsUtil.loginSuccess(RegisterV4Activity.this, "standard");
                MMKV kv = MMKV.defaultMMKV();
                // Stores false under fromGoogleAndFB for this email-based sign-in.
                kv.encode("fromGoogleAndFB", false);
                Intent intent = new Intent(RegisterV4Activity.this, MainActivityV2.class);
                startActivity(intent);
                // The event is posted before finish, so any subscriber to FinishPageEvent hears
                // that the flow completed while this screen still exists.
                EventBus.getDefault().post(new FinishPageEvent(true));
                finish();

            }

            @Override
            public void onFailure(Call<SigninResponse> call, Throwable t) {
                LoadingDialog.dismiss();
                CommonDialog.openSingleDialog(RegisterV4Activity.this, "No Internet Connection", "Make sure your device is connected to the internet");
            }
        }, data);
    }

    // Runs the delayed email check posted while the user is typing
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Every queued message runs a full check. Typing queues one message per change, so a
            // burst of keystrokes leads to several checks in a row, each 2 s after its own
            // keystroke.
            checkEmail(1);
            setNextButton();
            // Returning false lets the plain Handler's own handleMessage run afterwards, and that
            // method is empty.
            return false;
        }
    });

    /**
     * Validates the trimmed email, sets bemail and shows either the error or the plain label. Type
     * 2, used on focus loss, also sends the email to analytics; type 1, from the typing timer,
     * does not. This method does not call setNextButton, so losing focus alone does not refresh
     * Next.
     */
    private void checkEmail(int type) {
        String email = mEmail.getText().toString().trim();
        if (!Validation.isValidEmail(email)) {
            bemail = false;
            setBgAndText(mEmail, 3, llEmail, tipEmail, imageEmail, "Email must be valid");
        } else {
            bemail = true;
            setBgAndText(mEmail, 2, llEmail, tipEmail, imageEmail, "Email");
            if (type == 2) {
                AnalyticsUtil.email(RegisterV4Activity.this, mEmail.getText().toString());
            }
        }
    }

    /**
     * Shows the length error or the plain label but leaves bpsw alone, since PswditLis keeps that
     * flag in step. For example, "abc12" (5 characters) shows the error and "abc123" clears it.
     */
    private void checkPassWord() {
        String psw = mPassword.getText().toString().trim();
        if (!(psw.length() >= 6 && psw.length() <= 16)) {
            setBgAndText(mPassword, 3, llPassword, tipPassword, imagePassword, "Password must be 6-16 characters");
        } else {
            setBgAndText(mPassword, 2, llPassword, tipPassword, imagePassword, "Password");
        }
    }

    class EmaiFocusLis implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                setBgAndText(mEmail, 1, llEmail, tipEmail, imageEmail, "Email");
            } else {
                checkEmail(2);
            }
        }
    }

    class EmailEditLis extends SimpleTextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each non-blank change queues another message, with what left at 0, to run after 2 s;
            // earlier messages are not removed.
            if (!TextUtils.isEmpty(s.toString().trim())) {
                Message msg = new Message();
                handler.sendMessageDelayed(msg, 2000);
            } else {
                // Clearing the field drops every pending check, because new Message() leaves what
                // at 0. It then resets the field to state 1 with the plain label. bemail keeps its
                // last value.
                if (handler != null) {
                    handler.removeMessages(0);
                }
                setBgAndText(mEmail, 1, llEmail, tipEmail, imageEmail, "Email");
            }
        }

    }

    class PasswordFocusLis implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                setBgAndText(mPassword, 1, llPassword, tipPassword, imagePassword, "Password");
            } else {
                checkPassWord();
            }
        }
    }

    class PswditLis extends SimpleTextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String psw = mPassword.getText().toString().trim();
            // The flag uses the same trimmed 6 to 16 rule as checkPassWord, so the error text and
            // the Next button agree after every keystroke.
            if (psw.length() >= 6 && psw.length() <= 16) {
                bpsw = true;
            } else {
                bpsw = false;
            }
            checkPassWord();
            setNextButton();
        }
    }

    /**
     * Makes the title bar's right-hand text clickable only when both flags are true and switches
     * its colour between col01 and col16.
     */
    public void setNextButton() {
        if (bemail && bpsw) {
            tv_rightText.setClickable(true);
            tv_rightText.setTextColor(getResources().getColor(R.color.col01));
        } else {
            tv_rightText.setClickable(false);
            tv_rightText.setTextColor(getResources().getColor(R.color.col16));
        }
    }


    /**
     * Passing true masks the text with PasswordTransformationMethod and false shows it plainly.
     * The icon changes to match, and the cursor is moved back to the end of the text after the
     * change.
     */
    public void setEye(boolean b) {
        if (b) {
            mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            imageOpen.setImageResource(R.drawable.see_passworld_no);
            mPassword.setSelection(mPassword.getText().toString().length());
        } else {
            mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            imageOpen.setImageResource(R.drawable.see_passworld);
            mPassword.setSelection(mPassword.getText().toString().length());
        }
    }

    class PassEditorActionLis implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the Done action is consumed; returning false for any other action leaves it to
            // the editor's default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                checkPassWord();
                NewAppUtils.hideSoftKeyboard(RegisterV4Activity.this,mPassword);
                return true;
            }
            return false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground, including when
        // MainActivityV2 is started.
        NewAppUtils.hideSoftKeyboard(this,tv_note2);
    }
}
