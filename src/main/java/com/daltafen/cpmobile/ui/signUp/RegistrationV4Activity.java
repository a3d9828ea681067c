/*
 * Runs the email sign-up screen. It checks an email and a 6 to 16 character password as the user
 * types, enables the submit button only when both pass, sends a registration request, and on
 * success logs in at once with the same credentials before opening the main screen. onResume picks
 * one of two field pairs, depending on whether accessibility is on, and points mEmail and
 * mPassword at that pair; every listener and check works through these two aliases. Validity is
 * held in the bemail and bpsw flags, which setNextButton reads. Session data from the login reply
 * is written into static AppConfig fields and saved before the screen closes.
 */
package com.daltafen.cpmobile.ui.signUp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.callbacks.SimpleTextWatcher;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.models.FinishPageEvent;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.NormalResponse;
import com.daltafen.cpmobile.responseModels.SigninResponse;
import com.daltafen.cpmobile.ui.CommWebActivity;
import com.daltafen.cpmobile.ui.LoginBaseActivty;
import com.daltafen.cpmobile.ui.MainActivityV2;
import com.daltafen.cpmobile.ui.signIn.SigninFormActivity;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.EdgeToEdgeHelper;
import com.daltafen.cpmobile.utils.LoadingDialog;
import com.daltafen.cpmobile.utils.NewAppUtils;
import com.daltafen.cpmobile.utils.NewKeyUtil;
import com.daltafen.cpmobile.utils.TalkBackUtils;
import com.daltafen.cpmobile.utils.Utils;
import com.daltafen.cpmobile.utils.Validation;
import com.daltafen.cpmobile.utils.customview.PhoneEditextView;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationV4Activity extends LoginBaseActivty {


    TextView login_with_email_tv;

    TextView tv_privacy_btn;

    TextView tv_terms_btn;

    /**
     * Field pair shown when accessibility is off; on resume its text moves into the fixed pair if
     * accessibility has been switched on.
     */
    EditText mEmailNormal;

    EditText mPasswordNormal;

    /**
     * Field pair shown when accessibility is on and hidden otherwise, with text moved the same way
     * in the other direction.
     */
    PhoneEditextView mEmailFixed;

    PhoneEditextView mPasswordFixed;

    /**
     * Aliases set in setUpEmailPassword to whichever pair is visible; they are null until the
     * first onResume runs that method.
     */
    EditText mEmail;
    EditText mPassword;

    Button signup_reg_btn;

    TextView tipEmail;

    LinearLayout llEmail;

    ImageView imageEmail;

    TextView tipPassword;

    ImageView imagePassword;

    LinearLayout llPassword;

    ImageView imageOpen;

    // whether email and password currently meet requirements
    private boolean bemail = false;
    private boolean bpsw = false;
    /**
     * True while the password is masked. It starts true, matching the inactive eye description set
     * in onCreate; each eye tap flips it and passes it to setEye.
     */
    private boolean isSee = true;

    TextView terms_privacy_tv;

    TextView title_text_title;
    TextView title_left_text;


    /**
     * Runs the delayed email check queued by EmailEditLis: it validates without analytics (flag 1)
     * and then refreshes the button. The messages are plain new Message objects whose what is 0,
     * which is why removeMessages(0) in EmailEditLis cancels them.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            checkEmail(1);
            setNextButton();

            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_v4);
        // Apply edge-to-edge
        initStatusBar();

        // Views must be bound before the listener wiring below dereferences them.
        initv();

        tv_terms_btn.setOnClickListener(termsClickListener);
        tv_privacy_btn.setOnClickListener(privacyClickListener);

        // Flips isSee and applies it, so the first tap reveals the password and the next masks it
        // again.
        imageOpen.setOnClickListener(v -> {
            if (isSee) {
                isSee = false;
            } else {
                isSee = true;
            }

            setEye(isSee);
        });

        // The starting description is the inactive one because isSee starts true, with the
        // password masked.
        imageOpen.setContentDescription(getString(R.string.talk_signup_eyes_inactive));

        title_text_title.setText("Sign Up");
        title_left_text.setVisibility(View.VISIBLE);

        setTermsandConditionsView();

        // Opens the sign-in form and finishes this screen, so going back does not return to the
        // sign-up form.
        login_with_email_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegistrationV4Activity.this, SigninFormActivity.class));
                finish();
            }
        });
    }

    private void initStatusBar() {
        EdgeToEdgeHelper.applyEdgeToEdge(
                this,
                findViewById(R.id.root_container),
                findViewById(R.id.status_bar_bg),
                findViewById(R.id.content_container),
                false,
                ContextCompat.getColor(this, R.color.col04_theme)
        );
    }


    /**
     * Binds every view field except mEmail and mPassword, which are aliases chosen later in
     * setUpEmailPassword.
     */
    private void initv() {

        tipEmail = (TextView) findViewById(R.id.tip_email);
        llEmail = (LinearLayout) findViewById(R.id.ll_email);
        imageEmail = (ImageView) findViewById(R.id.image_email);
        tipPassword = (TextView) findViewById(R.id.tip_password);

        mEmailNormal = (EditText) findViewById(R.id.reg_email);
        mPasswordNormal = (EditText) findViewById(R.id.reg_pwrd);

        mEmailFixed = (PhoneEditextView) findViewById(R.id.reg_email_fixed);
        mPasswordFixed = (PhoneEditextView) findViewById(R.id.reg_pwrd_fixed);

        imageOpen = (ImageView) findViewById(R.id.image_open);
        imagePassword = (ImageView) findViewById(R.id.image_password);
        llPassword = (LinearLayout) findViewById(R.id.ll_password);
        tv_terms_btn = (TextView) findViewById(R.id.tv_terms_btn);
        tv_privacy_btn = (TextView) findViewById(R.id.tv_privacy_btn);
        terms_privacy_tv = (TextView) findViewById(R.id.terms_privacy_tv);
        login_with_email_tv = (TextView) findViewById(R.id.login_with_email_tv);
        signup_reg_btn = (Button) findViewById(R.id.signup_reg_btn);
        title_text_title = (TextView) findViewById(R.id.title_text_title);
        title_left_text = (TextView) findViewById(R.id.title_left_text);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // setUpEmailPassword must run before setNextButton: setOnClickListener makes the button
        // clickable, and setNextButton then sets clickability again from bemail and bpsw.
        setUpEmailPassword();
        setNextButton();
    }

    /**
     * Resets both field pairs to their starting look, chooses the pair to show from the TalkBack
     * state, wires listeners onto the chosen pair and focuses the email field. It runs on every
     * resume, so if accessibility is toggled while the screen is in the background, the typed text
     * follows into the newly visible pair.
     */
    private void setUpEmailPassword() {
        setBgAndText(mEmailFixed, 1, llEmail, tipEmail, imageEmail, "Email", "yes");
        setBgAndText(mPasswordFixed, 1, llPassword, tipPassword, imagePassword, "Password", "yes");
        setBgAndText(mEmailNormal, 1, llEmail, tipEmail, imageEmail, "Email", "yes");
        setBgAndText(mPasswordNormal, 1, llPassword, tipPassword, imagePassword, "Password", "yes");
        if (TalkBackUtils.isAccessibilityEnabled(this)) {
            // Moves trimmed text across and clears the source so only the visible pair holds
            // input; for example, an email typed in the normal field becomes the fixed field's
            // text once TalkBack is on.
            if (mEmailNormal.getText().toString().trim().length() != 0) {
                mEmailFixed.setText(mEmailNormal.getText().toString().trim());
                mEmailNormal.setText("");
            }
            if (mPasswordNormal.getText().toString().trim().length() != 0) {
                mPasswordFixed.setText(mPasswordNormal.getText().toString().trim());
                mPasswordNormal.setText("");
            }
            mEmail = mEmailFixed;
            mPassword = mPasswordFixed;

            mEmail.setVisibility(View.VISIBLE);
            mPassword.setVisibility(View.VISIBLE);

            mEmailNormal.setVisibility(View.GONE);
            mPasswordNormal.setVisibility(View.GONE);

        } else {
            // Same move in the other direction when accessibility is off, so text from the fixed
            // pair lands in the normal pair.
            if (mEmailFixed.getText().toString().trim().length() != 0) {
                mEmailNormal.setText(mEmailFixed.getText().toString().trim());
                mEmailFixed.setText("");
            }
            if (mPasswordFixed.getText().toString().trim().length() != 0) {
                mPasswordNormal.setText(mPasswordFixed.getText().toString().trim());
                mPasswordFixed.setText("");
            }

            mEmail = mEmailNormal;
            mPassword = mPasswordNormal;
            mEmail.setVisibility(View.VISIBLE);
            mPassword.setVisibility(View.VISIBLE);

            mEmailFixed.setVisibility(View.GONE);
            mPasswordFixed.setVisibility(View.GONE);

        }

        signup_reg_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewAppUtils.hideSoftKeyboard(RegistrationV4Activity.this, tv_privacy_btn);
                // Reads through the aliases, so it submits whichever pair is visible at click
                // time.
                toValidate(mEmail.getText().toString(), mPassword.getText().toString());
            }
        });


        title_left_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mEmail.setOnFocusChangeListener(new EmaiFocusLis());
        mEmail.addTextChangedListener(new EmailEditLis());


        mPassword.setOnFocusChangeListener(new PasswordFocusLis());

        // listener for text changed
        mPassword.addTextChangedListener(new PswditLis());

        // check password when the IME "done" action is pressed
        mPassword.setOnEditorActionListener(new PassEditorActionLis());

        //click password
        mPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBgAndText(mPassword, 1, llPassword, tipPassword, imagePassword, "Password", "no");
            }
        });


        // Focuses the email field at once, but the soft keyboard request is posted with a 500 ms
        // delay.
        mEmail.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mEmail.setFocusable(true);
        mEmail.setFocusableInTouchMode(true);
        mEmail.requestFocus();
        mEmail.postDelayed(new Runnable() {
            @Override
            public void run() {
                NewAppUtils.showSoftKeyboard(RegistrationV4Activity.this, mEmail);
            }
        }, 500);
    }


    // Validates email and password, then submits the registration request
    private void toValidate(final String email, final String password) {
        // The checks run in order and stop at the first failure, so an invalid email hides any
        // password error. The length here counts the raw string, spaces included, while the live
        // checks trim it; for example, "abcde " counts 6 here but 5 in checkPassWord.
        if (!Validation.isValidEmail(email)) {
            setBgAndText(mEmail, 3, llEmail, tipEmail, imageEmail, "Email must be valid", "no");
        } else if (password.length() < 6 || password.length() > 16) {
            setBgAndText(mPassword, 3, llPassword, tipPassword, imagePassword, "Password must be 6-16 characters", "no");
        } else {

            // Both fields are marked valid before the request goes out.
            setBgAndText(mEmail, 2, llEmail, tipEmail, imageEmail, "Email", "no");
            setBgAndText(mPassword, 2, llPassword, tipPassword, imagePassword, "Password", "no");

            AnalyticsUtil.email(RegistrationV4Activity.this, email);
            AnalyticsUtil.regSubmit(this, email, "", "standard", "A");

            //Reg new user
            HashMap<String, String> requestBody = new HashMap<>();

            requestBody.put("email", email);
            requestBody.put("password", password);
            // confirm_password repeats password, since the form has only one password field.
            requestBody.put("confirm_password", password);
            requestBody.put("sitecode", AppConfig.SITE_CODE);
            requestBody.put("location_code", AppConfig.LOCATION_CODE);
            requestBody.put("app_type", "2");
            requestBody.put("referring_uid", AppConfig.referring_uid);
            requestBody.put("app_token", AppConfig.uniqueID);

            // The loading dialog stays up through registration and the follow-up login; on the
            // success path, startLogin's callbacks dismiss it.
            LoadingDialog.show(this, "Creating Account");

            WbApiModule.registeCommrWithEmail(new Callback<NormalResponse>() {
                @Override
                public void onResponse(Call<NormalResponse> call, Response<NormalResponse> response) {
                    // Computed up front but used only by the branch for other status codes.
                    String errorReason = Utils.getErrorFromResponse(response);
                    // A 200 chains straight into login with the same credentials, with the dialog
                    // still open.
                    if (response.code() == 200) {
                        startLogin(email, password);
                    } else if (response.code() == 403) {
                        // A 403 fetches a new key and then resubmits through toValidate if the key
                        // fetch succeeded; otherwise an error is shown. The resubmit reads the
                        // fields as they are now, not the original arguments. The loading dialog
                        // is not dismissed before a retry; the retry shows it again.
                        NewKeyUtil.getNewKey(new NewKeyUtil.keyResponse() {
                            @Override
                            public void onSuccess() {
                                toValidate(mEmail.getText().toString(), mPassword.getText().toString());
                            }

                            @Override
                            public void onFail() {
                                LoadingDialog.dismiss();
                                CommonDialog.openCustomDialog(RegistrationV4Activity.this, "Error", "Something went wrong, Please try again later.");
                            }
                        });
                    } else {
                        LoadingDialog.dismiss();
                        // The duplicate-email case is matched by a substring of the server
                        // message. Any other text is shown as-is in a single dialog that, when
                        // dismissed, refocuses the email field and reopens the keyboard after 500
                        // ms.
                        if (errorReason.contains("Email is already used by another user")) {
                            open_two_button_CustomDialog(RegistrationV4Activity.this, "This email is already connected to an account.", "Do you want to log in instead?");
                        } else {
                            CommonDialog.openSingleDialog(RegistrationV4Activity.this, "", errorReason, "", new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    mEmail.setFocusable(true);
                                    mEmail.setFocusableInTouchMode(true);
                                    mEmail.requestFocus();
                                    mEmail.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            NewAppUtils.showSoftKeyboard(RegistrationV4Activity.this, mEmail);
                                        }
                                    }, 500);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailure(Call<NormalResponse> call, Throwable t) {
                    // Every transport failure is reported as missing connectivity, whatever the
                    // throwable.
                    LoadingDialog.dismiss();
                    CommonDialog.openCustomDialog(RegistrationV4Activity.this, "No Internet Connection", "Make sure your device is connected to the internet");
                }
            }, requestBody);
        }
    }

    /**
     * Builds a dialog that is not cancelable, so back or an outside tap cannot close it. Only the
     * login view, which opens the sign-in form and finishes this screen, or the dismiss view,
     * which just closes the dialog and leaves the form as typed, can close it.
     */
    private void open_two_button_CustomDialog(Context context, String title, String subtitle) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        // Replaces the default window background with a transparent one so only the layout's own
        // drawing shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_two_button_alert_dialog);

        TextView title_tv = (TextView) dialog.findViewById(R.id.title_tv);
        title_tv.setText(title);
        TextView msg_tv = (TextView) dialog.findViewById(R.id.msg_tv);
        msg_tv.setText(subtitle);
        TextView login_tv = (TextView) dialog.findViewById(R.id.login_tv);
        TextView dismiss_tv = (TextView) dialog.findViewById(R.id.dismiss_tv);

        login_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                startActivity(new Intent(RegistrationV4Activity.this, SigninFormActivity.class));
                finish();
            }
        });
        dismiss_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Logs in with the newly registered credentials.
     *
     * @param email
     * @param password
     */
    public void startLogin(String email, String password) {

        // The sign-in endpoint receives the email under the login key.
        Map<String, String> login = new HashMap<>();
        login.put("login", email);
        login.put("password", password);

        Callback callback = new Callback<SigninResponse>() {
            @Override
            public void onResponse(Call<SigninResponse> call, Response<SigninResponse> response) {
                // Dismissed first, so every reply ends the dialog started in toValidate.
                LoadingDialog.dismiss();
                // Retrofit leaves body null for replies that are not 2xx, so those fall through to
                // the generic error dialog.
                if (response.body() != null) {

                    // Each nullable field is copied into static AppConfig state, with null mapped
                    // to an empty string, so later readers never get null from this path.
                    if (response.body().getUserId() != null) {
                        AppConfig.USER_ID = response.body().getUserId();
                    } else {
                        AppConfig.USER_ID = "";
                    }
                    if (response.body().getAccountNo() != null) {
                        AppConfig.ACNT_NO = response.body().getAccountNo();
                    } else {
                        AppConfig.ACNT_NO = "";
                    }
                    if (response.body().getAccountBalance() != null) {
                        AppConfig.ACNT_BALANCE = response.body().getAccountBalance();
                    } else {
                        AppConfig.ACNT_BALANCE = "";
                    }
                    if (response.body().getToken() != null) {
                        AppConfig.USER_TOKEN = response.body().getToken();
                    } else {
                        AppConfig.USER_TOKEN = "";
                    }
                    // USER_NAME is the submitted email, not a server field.
                    AppConfig.USER_NAME = email;
                    if (response.body().getCardBalance() != null) {
                        AppConfig.CARD_BALANCE = response.body().getCardBalance();
                    } else {
                        AppConfig.CARD_BALANCE = "";
                    }
                    if (response.body().getBonus() != null) {
                        AppConfig.IS_GET_BONUS = response.body().getBonus();
                    } else {
                        AppConfig.IS_GET_BONUS = "";
                    }
                    if (response.body().getReferring() != null) {
                        AppConfig.REFERRING = response.body().getReferring();
                    } else {
                        AppConfig.REFERRING = "";
                    }
                    if (response.body().getReferred() != null) {
                        AppConfig.REFERRED = response.body().getReferred();
                    } else {
                        AppConfig.REFERRED = "";
                    }
                    if (response.body().getAccountReferred() != null) {
                        AppConfig.AMOUNT_REFERRED = response.body().getAccountReferred();
                    } else {
                        AppConfig.AMOUNT_REFERRED = "";
                    }
                    if (response.body().getUserLevel() != null) {
                        AppConfig.USER_LEVEL = response.body().getUserLevel();
                    } else {
                        AppConfig.USER_LEVEL = "";
                    }
                    // These calls run only after every AppConfig field above has been assigned.
                    Utils.initialiseIterbale(true, RegistrationV4Activity.this);

                    ConfigManager.saveUserInfo();

                    //save privacy list
                    AppConfig.SHOW_PIRVACY = "1";
                    ConfigManager.savePrivacy(AppConfig.SHOW_PIRVACY);
                    ConfigManager.savePrivacyList(AppConfig.USER_ID);

                    // report registration and login success
                    AnalyticsUtil.regSuccess(RegistrationV4Activity.this, AppConfig.USER_NAME, AppConfig.USER_PHONE, "standard", "A");
                    AnalyticsUtil.loginSuccess(RegistrationV4Activity.this, "standard");

                    // Stores false under the fromGoogleAndFB key in the default MMKV instance.
                    MMKV.defaultMMKV().encode("fromGoogleAndFB", false);
                    Intent intent = new Intent(RegistrationV4Activity.this, MainActivityV2.class);
                    startActivity(intent);
                    // Posts FinishPageEvent(true) on the default EventBus for any subscribed
                    // screens, then finishes this one.
                    EventBus.getDefault().post(new FinishPageEvent(true));
                    finish();

                } else {
                    CommonDialog.openCustomDialog(RegistrationV4Activity.this, "Error", "Something went wrong, Please try again later.");
                }


            }

            @Override
            public void onFailure(Call<SigninResponse> call, Throwable t) {
                LoadingDialog.dismiss();

                CommonDialog.openCustomDialog(RegistrationV4Activity.this, "No Internet Connection", "Make sure your device is connected to the internet");
            }
        };

        WbApiModule.signinRequest(callback, login);
    }


    /**
     * Flag 2 (focus loss) also reports the email to analytics, while flag 1 (the delayed typing
     * check) does not. The method updates bemail but does not refresh the button itself.
     */
    private void checkEmail(int flag) {
        if (Validation.isValidEmail(mEmail.getText().toString().trim())) {
            setBgAndText(mEmail, 2, llEmail, tipEmail, imageEmail, "Email", "no");
            bemail = true;
            if (flag == 2) {
                AnalyticsUtil.email(RegistrationV4Activity.this, mEmail.getText().toString());
            }
        } else {
            bemail = false;
            setBgAndText(mEmail, 3, llEmail, tipEmail, imageEmail, "Email must be valid", "no");
        }
    }

    /**
     * check if the password meet requirements
     */
    private void checkPassWord() {
        // Only updates the field's look; bpsw is set separately in PswditLis. The text is trimmed,
        // so "  abc  " counts as 3 characters and fails.
        String str = mPassword.getText().toString().trim();
        if (str.length() < 6 || str.length() > 16) {
            setBgAndText(mPassword, 3, llPassword, tipPassword, imagePassword, "Password must be 6-16 characters", "no");
        } else {
            setBgAndText(mPassword, 2, llPassword, tipPassword, imagePassword, "Password", "no");
        }
    }

    /**
     * if both email and psd meet requirements, button will be active.
     */
    public void setNextButton() {
        // Clickability alone gates the button. The text colour is the same in both states, and
        // only the background drawable differs.
        if (bemail == true && bpsw == true) {
            signup_reg_btn.setClickable(true);
            signup_reg_btn.setTextColor(getResources().getColor(R.color.col01));
            signup_reg_btn.setBackground(getResources().getDrawable(R.drawable.btn_reg));
        } else {
            signup_reg_btn.setClickable(false);
            signup_reg_btn.setTextColor(getResources().getColor(R.color.col01));
            signup_reg_btn.setBackground(getResources().getDrawable(R.drawable.btn_reg_un_selected));
        }
    }


    /**
     * click eye, show or hide psw
     *
     * @param b
     */
    public void setEye(boolean b) {
        // True masks the password and shows the hide icon; false reveals it. After each change of
        // transformation method, the cursor is put back at the end of the text.
        if (b) {
            mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            imageOpen.setImageResource(R.drawable.ic_hide_password);
            mPassword.setSelection(mPassword.getText().toString().length());
            imageOpen.setContentDescription(getString(R.string.talk_signup_eyes_inactive));
        } else {
            imageOpen.setContentDescription(getString(R.string.talk_signup_eyes_active));
            mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            imageOpen.setImageResource(R.drawable.ic_password_show);
            mPassword.setSelection(mPassword.getText().toString().length());

        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        NewAppUtils.hideSoftKeyboard(this, tv_privacy_btn);
    }


    class PswditLis extends SimpleTextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field rather than s and trims it; for example, "  abcde" gives 5 and keeps
            // bpsw false. It sets bpsw first, then redraws the field and the button.
            String str = mPassword.getText().toString().trim();
            if (str.length() < 6 || str.length() > 16) {
                bpsw = false;
            } else {
                bpsw = true;
            }
            checkPassWord();
            setNextButton();
        }

    }

    /**
     * password focus lis
     */
    class PasswordFocusLis implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View view, boolean b) {
            // Gaining focus restores the neutral look; losing it runs the length check.
            if (b) {
                setBgAndText(mPassword, 1, llPassword, tipPassword, imagePassword, "Password", "no");

            } else {
                checkPassWord();
            }
        }
    }

    /**
     * check password when click enter
     */
    class PassEditorActionLis implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the done action is consumed; returning false for any other action leaves it to
            // the default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                checkPassWord();
                NewAppUtils.hideSoftKeyboard(RegistrationV4Activity.this, mPassword);
                return true;
            }
            return false;
        }
    }

    /**
     * Email edit monitor
     */
    class EmailEditLis extends SimpleTextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Non-empty text queues a check 2000 ms later. Each change queues its own message and
            // earlier ones stay queued, so after a burst of typing several checks run. Emptying
            // the field cancels every pending check and restores the neutral look.
            String str = s.toString().trim();

            if (!TextUtils.isEmpty(str)) {
                Message msg = new Message();
                handler.sendMessageDelayed(msg, 2000);
            } else {
                if (handler != null) {
                    handler.removeMessages(0);
                }
                setBgAndText(mEmail, 1, llEmail, tipEmail, imageEmail, "Email", "no");
            }
        }
    }

    /**
     * Email focus lis
     */
    class EmaiFocusLis implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View view, boolean b) {
            // Gaining focus restores the neutral look; losing it validates and reports the email
            // to analytics through flag 2.
            if (b) {
                setBgAndText(mEmail, 1, llEmail, tipEmail, imageEmail, "Email", "no");
            } else {
                checkEmail(2);
            }
        }
    }


    /**
     * Builds the agreement sentence with two tappable, coloured ranges without underline, each
     * opening CommWebActivity with a title and an address.
     */
    private void setTermsandConditionsView() {
        SpannableString termContent = new SpannableString("By tapping Sign Up and using CSCPay Mobile, you agree to our Terms of Service and confirm that you have read CSCPay's Privacy Policy.");

        ClickableSpan termSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                //open terms
                NewAppUtils.hideSoftKeyboard(RegistrationV4Activity.this, tv_textTitle);
                Intent termsIntent = new Intent(RegistrationV4Activity.this, CommWebActivity.class);
                termsIntent.putExtra("title", RegistrationV4Activity.this.getText(R.string.title_terms));
                termsIntent.putExtra("openUrl", "https://www.vendor.example/terms-conditions/");
                startActivity(termsIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the default link styling from the superclass but turns off the underline.
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                //open privacy
                NewAppUtils.hideSoftKeyboard(RegistrationV4Activity.this, tv_textTitle);

                Intent privacyIntent = new Intent(RegistrationV4Activity.this, CommWebActivity.class);
                privacyIntent.putExtra("title", "Privacy Policy");
                privacyIntent.putExtra("openUrl", "https://www.vendor.example/privacy-policy/");
                startActivity(privacyIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        // Offsets index into the literal above, with exclusive ends. 118 to 132 is exactly Privacy
        // Policy, leaving out the final period at index 132, and 60 to 77 ends right after Terms
        // of Service. Editing the sentence requires recomputing all four ranges.
        termContent.setSpan(termSpan, 60, 77, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termContent.setSpan(privacySpan, 118, 132, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termContent.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorSplash)), 60, 77, 0);
        termContent.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorSplash)), 118, 132, 0);
        // LinkMovementMethod is what lets the ClickableSpans respond to taps.
        terms_privacy_tv.setMovementMethod(LinkMovementMethod.getInstance());
        terms_privacy_tv.setText(termContent, TextView.BufferType.SPANNABLE);
        terms_privacy_tv.setSelected(true);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the keyboard on every touch while any view has focus, taps inside the fields
        // included, then dispatches as usual so the touch still reaches its target.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);//hide keyboard
        }
        return super.dispatchTouchEvent(ev);
    }

}
