/*
 * Runs the account sign-up screen. It inflates the registration form into the shared main frame,
 * checks the fields on Submit, then posts them as a parameter map to the register endpoint. On
 * success it signs in with the same email and password and opens MainActivity. When cb_note is
 * checked and the portal version number is above 2100, an SMS verification request goes out first,
 * and its callback starts the registration. The fields email, password and regSendPhone are filled
 * on Submit and read later by the callbacks, while the static RECEIVE_CODE and REG_PHONE carry the
 * outcome beyond this activity.
 */
package com.daltafen.cpmobile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.RegisterResponse;
import com.daltafen.cpmobile.responseModels.SMSModel;
import com.daltafen.cpmobile.responseModels.SigninResponse;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CenterDialog;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.Utils;
import com.daltafen.cpmobile.utils.Validation;
import com.segment.analytics.Properties;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as its own TextWatcher, so the Submit button's opacity follows whether the three required
 * fields are filled. It is also its own click listener, which handles only the Send SMS button.
 */
public class RegistrationActivity extends BaseActivity implements TextWatcher, View.OnClickListener
{
    String TAG = "devtag";
    /**
     * These views are null until ButterKnife.bind runs inside initializeForm, so onCreate must not
     * touch them before that call.
     */
    @BindView(R.id.reg_email)
    EditText mEmail;
    @BindView(R.id.reg_pwrd)
    EditText mPassword;
    @BindView(R.id.reg_verifyCode)
    EditText mVerifyCode;
    @BindView(R.id.reg_pwrd_confirm)
    EditText mPasswordConf;
    @BindView(R.id.reg_card_no)
    EditText mCardNo;
    @BindView(R.id.reg_conf_card_no)
    EditText mConfCardNo;
    @BindView(R.id.reg_cvc)
    EditText mCvc;
    @BindView(R.id.reg_suite_no)
    EditText mSuiteNo;
    @BindView(R.id.reg_phone)
    EditText mPhone;
    @BindView(R.id.reg_mobile_no)
    EditText mMobileNo;
    @BindView(R.id.reg_tv_sendSMS)
    TextView mSendSMS;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.cb_note)
    CheckBox cb_note;
    @BindView(R.id.cb_note2)
    CheckBox cb_note2;
    @BindView(R.id.container_bt_capability)
    LinearLayout btCapContainer;
    @BindView(R.id.rl_sms_verify)
    RelativeLayout rl_sms_verify;
    @BindView(R.id.rl_send_code)
    RelativeLayout rl_send_code;
    @BindView(R.id.tv_note2)
    TextView tv_note2;


    /**
     * Snapshots of the form taken when Submit is pressed; toReg and signinRequest read these
     * copies later, not the live text.
     */
    String email;
    String password;
    String verifyCode;
    String pwrdConfirm;
    String cardNo;
    String confCardNo;
    String cvc;
    String suiteNo;
    /**
     * Phone sent with the registration. It comes from mMobileNo when btCapContainer is visible and
     * from mPhone otherwise. The mPhone focus listener also rewrites it, and toReg may replace it
     * with referPhone.
     */
    String regSendPhone;
    /**
     * Phone read by the Send SMS button, kept apart from regSendPhone.
     */
    String newPhone;

    /**
     * Static, so it outlives this activity. It is set true only after a successful registration
     * that went through the SMS path, and reset to false whenever an SMS or registration call
     * fails.
     */
    public static boolean RECEIVE_CODE = false;
    /**
     * Read only for portal versions below 2100, to decide whether the SMS rows show.
     */
    public static boolean IS_SMS_ENABLE = false;
    /**
     * mTimer runs for 60 000 ms with a tick every 1000 ms, giving a one-minute resend lockout.
     */
    private static int ONE_MINUTE = 60 * 1000;
    private static int MILLISECOND = 1000;
    /**
     * Static copy of the phone last submitted by toReg, set before the request result is known.
     */
    public static String REG_PHONE = "";

    //refferal
    String referPhone = "";
    /**
     * Referral state: toReg sends referCode as referred_code, and uses referPhone in place of an
     * empty phone only when referVerifySucc is true.
     */
    String referCode = "";
    private boolean referVerifySucc = false;

    /**
     * Holds whichever terms or privacy dialog was opened last; both link listeners assign it.
     */
    private CenterDialog privacyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Whatever the base layout placed in main_frame is cleared and replaced by the
        // registration form; inflating with a null parent drops the XML root's layout params, so
        // addView's defaults apply.
        FrameLayout contentFrameLayout = (FrameLayout) findViewById(R.id.main_frame);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentFrameLayout.removeAllViews();
        View rootView = inflater.inflate(R.layout.content_registration_form, null, false);
        contentFrameLayout.addView(rootView);
        // Fine and coarse location are requested separately, with request codes 4 and 3.
        ActivityCompat
                .requestPermissions(this, new String[] { "android.permission.ACCESS_FINE_LOCATION" }, 4);
        ActivityCompat
                .requestPermissions(this, new String[] { "android.permission.ACCESS_COARSE_LOCATION" }, 3);
        // drawer comes from BaseActivity and may be null; when present it is locked closed so the
        // side menu cannot be swiped open here.
        if (drawer != null)
        {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        // Must run before the next line and the rest of onCreate, since it binds every @BindView
        // field.
        initializeForm();
        // The container is always hidden here, so the Submit handler always takes the phone from
        // mPhone.
        btCapContainer.setVisibility(View.GONE);

        // On "ultra" devices the card fields are hidden and stay empty, so cardNo, confCardNo and
        // cvc are "" and every card check on Submit passes.
        if ("ultra".equals(AppConfig.DEVICE_TYPE))
        {
            mCardNo.setVisibility(View.GONE);
            mConfCardNo.setVisibility(View.GONE);
            mCvc.setVisibility(View.GONE);
            mCvc.addTextChangedListener(this);
        }
        tv_submit.setOnClickListener(saveBtnListener);
        mSendSMS.setOnClickListener(this);
        // The action-bar menu icon becomes a back arrow that returns to sign-in instead of opening
        // the drawer.
        mMenuBtn = (ImageView) findViewById(R.id.actionbar_menu_icon);
        mMenuBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackAction();
            }
        });
        mMenuBtn.setImageResource(R.drawable.btn_title_return);
        mTitle.setText(getString(R.string.title_account_reg));
        // For versions below 2100, both the code row and the send row show only when API_STATUS is
        // not "V0" and IS_SMS_ENABLE is set. Otherwise the send row is hidden and rl_sms_verify
        // depends on both abilities being "1". A version of exactly 2100 takes the else branch,
        // yet the Submit path's 2100 < version test is false for it, so no SMS request is made.
        if (2100L > Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION))
        {
            if (!"V0".equals(AppConfig.API_STATUS) && IS_SMS_ENABLE)
            {
                rl_sms_verify.setVisibility(View.VISIBLE);
                rl_send_code.setVisibility(View.VISIBLE);
            } else
            {
                rl_sms_verify.setVisibility(View.GONE);
                rl_send_code.setVisibility(View.GONE);
            }
        } else
        {
            rl_send_code.setVisibility(View.GONE);
            if ("1".equals(AppConfig.SMS_Ability) && "1".equals(AppConfig.BONUS_Ability))
            {
                rl_sms_verify.setVisibility(View.VISIBLE);
            } else
            {
                rl_sms_verify.setVisibility(View.GONE);
            }
        }

        // Characters 35–55 become the Terms link and 60–74 the Privacy link. These offsets must
        // match the reg_send_note2 text, and setSpan throws if the string is shorter than 74
        // characters.
        SpannableString onAgreeText = new SpannableString(getResources()
                .getString(R.string.reg_send_note2));
        onAgreeText.setSpan(new TermsClickable(termsClickListener), 35, 55, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        onAgreeText.setSpan(new PrivacyClickable(privacyClickListener), 60, 74, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_note2.setText(onAgreeText);
        // LinkMovementMethod is what routes taps on the text to the ClickableSpans.
        tv_note2.setMovementMethod(LinkMovementMethod.getInstance());


    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancelling stops onTick from touching mSendSMS after the activity is gone.
        if (mTimer != null)
        {
            mTimer.cancel();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back first closes an open drawer. Otherwise onBackAction starts the sign-in screen and
        // finishes, and then the default back handling runs.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);
        } else
        {
            onBackAction();
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // The screen name is the lowercased title, which onCreate has already set.
        AnalyticsUtil.screen(mContext, mTitle.getText().toString().toLowerCase(), new Properties());
    }

    private View.OnClickListener saveBtnListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Hides the soft keyboard from whichever view holds focus, so result dialogs are not
            // covered.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getCurrentFocus();
            // find the view that has the focus. Focus can be on the EditTexts or on the 'Save' button
            if (view != null)
            {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            email = mEmail.getText().toString();
            AnalyticsUtil.email(mContext, email);
            password = mPassword.getText().toString();
            verifyCode = mVerifyCode.getText().toString();
            pwrdConfirm = mPasswordConf.getText().toString();
            cardNo = mCardNo.getText().toString().isEmpty() ? "" : mCardNo.getText().toString();
            confCardNo = mConfCardNo.getText().toString().isEmpty() ? "" : mConfCardNo.getText().toString();
            cvc = mCvc.getText().toString().isEmpty() ? "" : mCvc.getText().toString();
            suiteNo = mSuiteNo.getText().toString().isEmpty() ? "" : mSuiteNo.getText().toString();
            // Selects which phone field feeds regSendPhone, based on btCapContainer's visibility.
            if (btCapContainer.getVisibility() == View.VISIBLE)
                regSendPhone = mMobileNo.getText().toString().isEmpty() ? "" : mMobileNo.getText().toString();
            else
                regSendPhone = mPhone.getText().toString().isEmpty() ? "" : mPhone.getText().toString();
            // The submit event is sent on every press, before any validation.
            AnalyticsUtil.regSubmit(mContext, email, regSendPhone, "standard", "B");
            // If any required field is empty, nothing happens at all: no dialog and no request.
            if (isSavable())
            {
                // Checks run in this order and stop at the first failure, so only one dialog
                // appears per press.
                if (!Validation.isValidEmail(email))
                {
                    CommonDialog.openSingleDialog(mContext, "Registration Unsuccessful",
                                                  "Email is not Valid");
                } else if (!password.equals(pwrdConfirm))
                {
                    CommonDialog.openSingleDialog(mContext, "Registration Unsuccessful",
                                                  "Password confirmation doesn't match Password");
                } else if (!cardNo.equals(confCardNo))
                {
                    CommonDialog.openSingleDialog(mContext, "Registration Unsuccessful",
                                                  "Card number doesn't match");
                } else if (password.length() < 6 || password.length() > 16 || pwrdConfirm.length() < 6 || pwrdConfirm
                        .length() > 16)
                {
                    CommonDialog.openSingleDialog(mContext,
                                                  "Password must be between 6 and 16 characters",
                                                  "Please re-enter the password");
                } else if (!cb_note2.isChecked())
                {
                    CommonDialog.openSingleDialog(mContext,
                                                  "Registration Unsuccessful",
                                                  "You Must agree to the Terms and Conditions and Privacy Policy.");
                } else if (cb_note.isChecked() && TextUtils.isEmpty(regSendPhone))
                {
                    CommonDialog.openSingleDialog(mContext,
                                                  "Registration Unsuccessful",
                                                  "You must enter a mobile number.");

                } else if (cardNo.length() > 0 && cvc.length() != 3)
                {
                    CommonDialog.openSingleDialog(mContext,
                                                  "Registration Unsuccessful",
                                                  "CVC Code must be entered with Card Number");
                } else if (cardNo.length() == 0 && cvc.length() > 0)
                {
                    CommonDialog.openSingleDialog(mContext,
                                                  "Registration Unsuccessful",
                                                  "Please enter Card Number");
                } else
                {
                    // Validation all pass
                    progressBar.setVisibility(View.VISIBLE);
                    // The SMS request is made only when cb_note is checked and the version is
                    // above 2100. getVerifyCodeCallback then calls toReg whatever the SMS outcome.
                    if (cb_note.isChecked() && 2100L < Utils
                            .getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION))
                    {
                        //get smscode
                        WbApiModule.getSMSVerify(getVerifyCodeCallback, regSendPhone);
                    } else
                    {
                        toReg();
                    }
                }
            }
        }
    };

    private void toReg()
    {
        // A verified referral fills an empty phone with referPhone before the map is built.
        if (referVerifySucc && TextUtils.isEmpty(regSendPhone))
        {
            regSendPhone = referPhone;
        }
        // Sends both the password and its confirmation, both card entries, and a fixed
        // country_code of "1"; empty optional fields go as "".
        Map<String, String> params = new HashMap<String, String>();
        params.put("email", email);
        params.put("password", password);
        params.put("confirm_password", pwrdConfirm);
        params.put("ver_code", verifyCode);
        params.put("sitecode", AppConfig.SITE_CODE);
        params.put("location_code", AppConfig.LOCATION_CODE);
        params.put("cardnumber", cardNo);
        params.put("confirm_cardnumber", confCardNo);
        params.put("cvc", cvc);
        params.put("suite", suiteNo);
        params.put("phone", regSendPhone);
        params.put("country_code", "1");
        params.put("referred_code", referCode);
        // REG_PHONE is updated before the request, so it holds this phone even if registration
        // fails.
        REG_PHONE = regSendPhone;
        // The endpoint name passed to register depends on API_STATUS being "V0".
        if ("V0".equals(AppConfig.API_STATUS))
            WbApiModule.register(registerCallback, "register", params);
        else
            WbApiModule.register(registerCallback, "register_verficasion", params);
    }

    private void onBackAction()
    {
        // Always leaves for SigninActivityV2 and finishes this screen.
        startActivity(new Intent(this, SigninActivityV2.class));
        finish();
    }

    private void initializeForm()
    {
        ButterKnife.bind(this);
        Log.d(TAG, "Form initialized");
        // Email, password and confirmation each drive afterTextChanged, which updates the Submit
        // button's opacity.
        mEmail.addTextChangedListener(this);
        mEmail.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean hasFocus)
            {
                // The email is reported to analytics when the field loses focus.
                if (!hasFocus)
                {
                    AnalyticsUtil.email(mContext, mEmail.getText().toString());
                }
            }
        });

        mPassword.addTextChangedListener(this);
        mPasswordConf.addTextChangedListener(this);

        mPhone.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                Log.i(TAG, "onFocusChange: .................." + hasFocus);
                // Runs on both focus gain and loss and overwrites regSendPhone. The warning shows
                // only on gaining focus while the number still equals the verified referral phone.
                regSendPhone = mPhone.getText().toString().isEmpty() ? "" : mPhone.getText().toString();
                if (hasFocus && referVerifySucc && referPhone.equals(regSendPhone))
                {
                    CommonDialog.openSingleDialog(mContext, "",
                                                  "WARNING: By modifying this number, you will not receive the referral bonus.");
                }

            }
        });

        // Starts dimmed because the required fields are empty at launch.
        tv_submit.setAlpha(.5f);
    }

    private boolean isSavable()
    {
        // Only email, password and confirmation are required; any character, including a space,
        // counts as filled.
        return mEmail.getText().length() > 0 && mPassword.getText().length() > 0 && mPasswordConf.getText()
                .length() > 0;
    }

    private void signinRequest(String login, String pwd)
    {
        // The progress bar stays on through a successful sign-in because that path navigates away;
        // it is turned off only on failure.
        progressBarOn();
        Map<String, String> params = new HashMap<String, String>();
        params.put("login", login);
        params.put("password", pwd);
        WbApiModule.signinRequest(signinCallback, params);
    }

    retrofit2.Callback<RegisterResponse> registerCallback = new retrofit2.Callback<RegisterResponse>()
    {
        @Override
        public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response)
        {
            progressBarOff();
            // Only code 200 counts as success. Any other code shows the parsed error message and
            // clears RECEIVE_CODE.
            int code = response.code();
            String errorMessage = Utils.getErrorFromResponse(response);
            if (code == 200)
            {
                // Uses the same cb_note and version test as the Submit path, so RECEIVE_CODE
                // becomes true only when an SMS request preceded this registration.
                if (cb_note.isChecked() && 2100L < Utils
                        .getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION))
                    RECEIVE_CODE = true;
                response.body().getMsg();
                // Sign-in starts when the success dialog is dismissed, using the email and
                // password captured on Submit.
                CommonDialog.openSingleDialog(mContext,
                                              getString(R.string.reg_success_title),
                                              "", "" + code, new DialogInterface.OnDismissListener()
                                              {
                                                  @Override
                                                  public void onDismiss(DialogInterface dialog)
                                                  {
                                                      signinRequest(email, password);
                                                  }
                                              });
                AnalyticsUtil.regSuccess(mContext, email, regSendPhone, "standard", "B");
            } else
            {
                RECEIVE_CODE = false;
                CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_reg), errorMessage);
            }
        }

        @Override
        public void onFailure(Call<RegisterResponse> call, Throwable t)
        {
            // A network failure clears RECEIVE_CODE and hides the progress bar without showing any
            // dialog.
            RECEIVE_CODE = false;
            progressBarOff();
            t.printStackTrace();
        }
    };

    retrofit2.Callback<SigninResponse> signinCallback = new retrofit2.Callback<SigninResponse>()
    {
        @Override
        public void onResponse(Call<SigninResponse> call, Response<SigninResponse> response)
        {
            // On 200 the sign-in data is copied into the static AppConfig fields and saved with
            // ConfigManager.saveUserInfo. USER_NAME and PWD come from the live text fields.
            int code = response.code();
            Utils.getErrorFromResponse(response);
            if (code == 200)
            {
                AppConfig.USER_ID = response.body().getUserId();
                AppConfig.ACNT_NO = response.body().getAccountNo();
                AppConfig.ACNT_BALANCE = response.body().getAccountBalance();
                AppConfig.USER_TOKEN = response.body().getToken();
                AppConfig.USER_NAME = mEmail.getText().toString();
                AppConfig.PWD = mPassword.getText().toString();
                // CARD_BALANCE is taken only when the response carries a card number; otherwise it
                // is set to "".
                if (response.body().getCardNo() != null)
                {
                    AppConfig.CARD_BALANCE = response.body().getCardBalance();
                } else
                {
                    AppConfig.CARD_BALANCE = "";
                }
                AppConfig.IS_GET_BONUS = response.body().getBonus();
                AppConfig.REFERRING = response.body().getReferring();
                AppConfig.REFERRED = response.body().getReferred();
                AppConfig.USER_PHONE = response.body().getPhone();
                AppConfig.AMOUNT_REFERRED = response.body().getAccountReferred();
                ConfigManager.saveUserInfo();

                // The privacy flag is set to "1" and saved, along with a per-user entry keyed by
                // USER_ID.
                AppConfig.SHOW_PIRVACY = "1";
                ConfigManager.savePrivacy(AppConfig.SHOW_PIRVACY);
                ConfigManager.savePrivacyList(AppConfig.USER_ID);
                AnalyticsUtil.loginSuccess(mContext, "standard");

                // Finishing here keeps back from returning to the registration form.
                Intent mIntent = new Intent(RegistrationActivity.this, MainActivity.class);
                startActivity(mIntent);
                finish();

            } else
            {
                progressBarOff();
                // Every non-200 sign-in reply shows the same deactivated-account message.
                CommonDialog.openSingleDialog(mContext, "Signin Failed", "Account is deactivated.");
            }
        }

        @Override
        public void onFailure(Call<SigninResponse> call, Throwable t)
        {
            progressBarOff();
        }
    };
    /**
     * Callback for the SMS request made from Submit. toReg runs first, whatever the result; a
     * non-200 reply or a failure clears RECEIVE_CODE.
     */
    retrofit2.Callback<SMSModel> getVerifyCodeCallback = new retrofit2.Callback<SMSModel>()
    {
        @Override
        public void onResponse(Call<SMSModel> call, Response<SMSModel> response)
        {
            toReg();
            if (response != null)
            {
                Utils.getErrorFromResponse(response);
                int code = response.code();
                if (200 != code)
                {
                    RECEIVE_CODE = false;
                }
            }
        }

        @Override
        public void onFailure(Call<SMSModel> call, Throwable t)
        {
            RECEIVE_CODE = false;
            toReg();
        }
    };
    /**
     * Callback for the Send SMS button. Code 200 shows err_verify_code_title1 with the parsed
     * message; any other code clears RECEIVE_CODE and shows err_verify_code_title2. A failure only
     * clears the flag.
     */
    retrofit2.Callback<SMSModel> getVerifyCodeCallback2 = new retrofit2.Callback<SMSModel>()
    {
        @Override
        public void onResponse(Call<SMSModel> call, Response<SMSModel> response)
        {
            if (response != null)
            {
                String errorMessage = Utils.getErrorFromResponse(response);
                int code = response.code();
                if (200 == code)
                {
                    CommonDialog
                            .openSingleDialog(mContext, getString(R.string.err_verify_code_title1), errorMessage);
                } else
                {
                    RECEIVE_CODE = false;
                    CommonDialog
                            .openSingleDialog(mContext, getString(R.string.err_verify_code_title2), errorMessage);
                }
            }
        }

        @Override
        public void onFailure(Call<SMSModel> call, Throwable t)
        {
            RECEIVE_CODE = false;

        }
    };

    /**
     * Built when the activity is constructed. Each tick disables the Send button and shows the
     * remaining whole seconds, so 45 300 ms left reads "45 S"; onFinish restores the button's
     * look, text and clickability.
     */
    private CountDownTimer mTimer = new CountDownTimer(ONE_MINUTE, MILLISECOND)
    {

        @Override
        public void onTick(long millisUntilFinished)
        {
            mSendSMS.setClickable(false);
            mSendSMS.setBackground(getResources().getDrawable(R.drawable.bg_send_code_watting));
            mSendSMS.setText("      " + millisUntilFinished / 1000 + " S      ");

        }

        @Override
        public void onFinish()
        {
            mSendSMS.setClickable(true);
            mSendSMS.setBackground(getResources().getDrawable(R.drawable.bg_send_code));
            mSendSMS.setText(getResources().getString(R.string.reg_send));
        }
    };

    /**
     * Left empty; TextWatcher requires it, and only afterTextChanged is used.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Changes only the opacity; the button stays clickable, and isSavable stops the Submit
        // handler instead.
        if (isSavable())
        {
            tv_submit.setAlpha(1f);
        } else
        {
            tv_submit.setAlpha(.5f);
        }
    }

    @Override
    public void onClick(View view)
    {
        // Only the Send SMS view is registered with this listener, so other ids are ignored.
        if (view.getId() == R.id.reg_tv_sendSMS)
        {
            newPhone = mPhone.getText().toString();
            // An empty phone shows "Cannot Send". A non-empty phone also needs cb_note checked
            // before the timer starts and the code request goes out.
            if (!TextUtils.isEmpty(newPhone))
            {
                Log.i("devtag", "onClick: cb_note.isChecked()==" + cb_note.isChecked());
                if (cb_note.isChecked())
                {
                    if (mTimer != null)
                        mTimer.start();
                    WbApiModule.getSMSVerify(getVerifyCodeCallback2, newPhone);
                } else
                {
                    CommonDialog.openSingleDialog(mContext, "", "Please read the NOTE and check the box");
                }
            } else
            {
                CommonDialog.openSingleDialog(mContext, "Cannot Send", "Please enter phone number");

            }
        }
    }

    private void showReferralCodeConfirmDialog()
    {
        // Yes/No prompt built with CommonDialog.openDoubleDialog; the second listener, for No,
        // dismisses the dialog.
        CommonDialog.openDoubleDialog(mContext, "Yes", "No", "",
                                      "Did you receive a Referral Code from a friend via SMS/text?",
                                      new DialogInterface.OnClickListener()
                                      {
                                          @Override
                                          public void onClick(DialogInterface dialog, int which)
                                          {
                                          }
                                      }, new DialogInterface.OnClickListener()
                                      {
                                          @Override
                                          public void onClick(DialogInterface dialog, int which)
                                          {
                                              dialog.dismiss();
                                          }
                                      }, null);
    }

    /**
     * Forwards taps on its span to the given listener and draws the link underlined in
     * col_android_default; PrivacyClickable does the same for the privacy range.
     */
    class TermsClickable extends ClickableSpan
    {

        private final View.OnClickListener mListener;

        public TermsClickable(View.OnClickListener listener)
        {
            mListener = listener;
        }

        @Override
        public void onClick(View widget)
        {
            mListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds)
        {
            ds.setColor(getResources().getColor(R.color.col_android_default));
            ds.setUnderlineText(true);
        }

    }


    class PrivacyClickable extends ClickableSpan
    {

        private final View.OnClickListener mListener;

        public PrivacyClickable(View.OnClickListener listener)
        {
            mListener = listener;
        }

        @Override
        public void onClick(View widget)
        {
            mListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds)
        {
            ds.setColor(getResources().getColor(R.color.col_android_default));
            ds.setUnderlineText(true);
        }

    }


    /**
     * Opens a non-cancelable CenterDialog with dialog_reg_terms, registering tv_ok as its
     * clickable item. The item handler takes no action for any id.
     */
    private View.OnClickListener termsClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {

            privacyDialog = new CenterDialog(RegistrationActivity.this, R.layout.dialog_reg_terms, new int[]{
                    R.id.tv_ok});
            privacyDialog.setOnCenterItemClickListener(new CenterDialog.OnCenterItemClickListener()
            {
                @Override
                public void OnCenterItemClick(CenterDialog dialog, View view)
                {
                    switch (view.getId())
                    {
                        case R.id.tv_ok:
                            break;
                        default:
                            break;
                    }
                }
            });
            privacyDialog.setCancelable(false);
            privacyDialog.show();

        }

    };


    /**
     * Same as termsClickListener, but with the dialog_reg_privacy layout, and it also stores the
     * dialog in privacyDialog.
     */
    private View.OnClickListener privacyClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {

            privacyDialog = new CenterDialog(RegistrationActivity.this, R.layout.dialog_reg_privacy, new int[]{
                    R.id.tv_ok});
            privacyDialog.setOnCenterItemClickListener(new CenterDialog.OnCenterItemClickListener()
            {
                @Override
                public void OnCenterItemClick(CenterDialog dialog, View view)
                {
                    switch (view.getId())
                    {
                        case R.id.tv_ok:
                            break;
                        default:
                            break;
                    }
                }
            });
            privacyDialog.setCancelable(false);
            privacyDialog.show();

        }

    };

}
