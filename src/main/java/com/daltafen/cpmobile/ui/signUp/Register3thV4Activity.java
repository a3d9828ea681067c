/*
 * Collects the remaining sign-up details after a third-party sign-in (Facebook, CBORD, Apple or
 * Google), then either registers the account directly or hands off to the phone registration
 * screen. onCreate reads the provider name, the flow flag and a map of provider data from the
 * intent. onResume picks the email field variant, builds the provider-specific layout and wires
 * the phone listeners. Email and phone validity live in two flags that the validators update and
 * setNextButton reads. Next calls validateUser and opens RegistrationV3Activity when no app token
 * is set or the flow is phone_number; otherwise it registers through the API, stores the returned
 * user data and opens MainActivityV2.
 */
package com.daltafen.cpmobile.ui.signUp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.daltafen.cpmobile.models.ValidateUserResponse;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.ThirdPartyRegisterResponse;
import com.daltafen.cpmobile.ui.LoginBaseActivty;
import com.daltafen.cpmobile.ui.MainActivityV2;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommmonPopWindow;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.EdgeToEdgeHelper;
import com.daltafen.cpmobile.utils.LoadingDialog;
import com.daltafen.cpmobile.utils.LogUtils;
import com.daltafen.cpmobile.utils.NewAppUtils;
import com.daltafen.cpmobile.utils.NewKeyUtil;
import com.daltafen.cpmobile.utils.TalkBackUtils;
import com.daltafen.cpmobile.utils.Utils;
import com.daltafen.cpmobile.utils.Validation;
import com.daltafen.cpmobile.utils.customview.PhoneEditextView;
import com.tencent.mmkv.MMKV;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Members used here but not declared, such as tv_leftText, tv_rightText, setBgAndText, getPhoneNum
 * and the terms and privacy listeners, are inherited from LoginBaseActivty.
 */
public class Register3thV4Activity extends LoginBaseActivty {
    /**
     * Points at whichever of regEmailNormal or regEmailFixed onResume made visible. It is only
     * assigned there, so initView and the email listeners rely on onResume having run that
     * assignment first.
     */
    private EditText regEmail;

    /**
     * Network callbacks show their error dialogs through this handler. The dialog is then posted
     * to the main thread and skipped if the activity is already finishing or destroyed.
     */
    private final DialogHandler dialogHandler = new DialogHandler(this);
    private void openDialogNext(String title, String subTitle) {
        dialogHandler.postDialog(title, subTitle);
    }
    TextView tv_terms_btn, tv_privacy_btn,reg3thTvTip;
    /**
     * Overwritten in onCreate by the "source" extra. initView and requestRegist compare it against
     * "facebook", "cbord", "apple" and "google".
     */
    private String source = "facebook";
    private String userid;
    private String email;
    private String apple_identity_token;
    ImageView reg3thIvLogo;
    LinearLayout ll_email,llPhoneView;
    ImageView imageEmail, imagePhone;
    LinearLayout llPhone;
    TextView tipEmail, tipPhone;
    TextView textCountryCode;
    EditText regEmailNormal;
    PhoneEditextView regEmailFixed;
    PhoneEditextView regPhone;
    /**
     * Provider data from the "3rdData" extra. requestCheckPhone writes phone, country code and the
     * current email into this same map, sends it, and passes it on to RegistrationV3Activity.
     */
    private HashMap<String, String> stringHashMap;
    /**
     * When equal to "phone_number", the phone row is shown and Next goes through requestCheckPhone
     * even if an app token exists.
     */
    private String register_flow = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register3th_v4);
        initStatusBar();
        initv();
        EventBus.getDefault().register(this);

        // The Next handler reads uniqueID and register_flow only when clicked, so it sees the
        // extras assigned below. initView applies the same condition to decide whether the phone
        // row is shown.
        setTitleWithBothText("Sign Up", "Cancel", "Next", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewAppUtils.hideSoftKeyboard(Register3thV4Activity.this,tv_privacy_btn);
                if (TextUtils.isEmpty(AppConfig.uniqueID) || register_flow.equals("phone_number")) {
                    requestCheckPhone();
                } else {
                    requestRegist();
                }
            }
        });
        tv_leftText.setContentDescription("Cancel, button");
        // Extras are read after the title bar is set up, but nothing uses them until onResume,
        // which runs after onCreate returns.
        source = getIntent().getStringExtra("source");
        register_flow = getIntent().getStringExtra("register_flow");
        // email, userid and apple_identity_token seed the form and the requests. email is later
        // replaced by whatever checkEmail reads from the field.
        stringHashMap = (HashMap) getIntent().getSerializableExtra("3rdData");
        email = stringHashMap.get("email");
        userid = stringHashMap.get("userid");
        apple_identity_token = stringHashMap.get("apple_identity_token");
        LogUtils.e("Register3thV4Activity", "userid " + userid + " source: " + source);
    }
    private void initStatusBar(){
        EdgeToEdgeHelper.applyEdgeToEdge(this,findViewById(R.id.root_container),findViewById(R.id.status_bar_bg),findViewById(R.id.content_container),
                false,ContextCompat.getColor(this, R.color.col04_theme));
    }
    private void initv() {
        reg3thTvTip = findViewById(R.id.reg3th_tv_tip);
        tipEmail = findViewById(R.id.reg3th_tip_email);
        imageEmail = findViewById(R.id.reg3th_iv_passCheck);
        ll_email = findViewById(R.id.reg3th_ll_email);
        reg3thIvLogo = findViewById(R.id.reg3th_iv_logo);
        textCountryCode = findViewById(R.id.text_countryCode);
        textCountryCode.setOnClickListener(view -> onViewClicked());
        tipPhone = findViewById(R.id.reg3th_tip_phone);
        regEmailNormal = findViewById(R.id.reg3th_ed_email);
        regEmailFixed = findViewById(R.id.reg3th_ed_email_fixed);
        regPhone = findViewById(R.id.reg3th_reg_phone);
        imagePhone = findViewById(R.id.reg3th_image_phone);
        llPhone = findViewById(R.id.reg3th_ll_phone);
        llPhoneView = findViewById(R.id.reg3th_ll_phone_view);

        tv_terms_btn = findViewById(R.id.tv_terms_btn);
        tv_privacy_btn = findViewById(R.id.tv_privacy_btn);
    }

    /**
     * Opens the country code picker anchored to the code label. The picked index is stored
     * directly as countryCode and shown with a leading plus sign.
     */
    void onViewClicked() {
        CommmonPopWindow.showUser(this, textCountryCode,
                new CommmonPopWindow.UserClickListener() {
                    @Override
                    public void getUserPositon(int index) {
                        countryCode = index;
                        textCountryCode.setText("+" + countryCode);
                        regPhone.setEnabled(true);
                        regPhone.setFocusable(true);
                        regPhone.setFocusableInTouchMode(true);
                        regPhone.requestFocus();
                        // US numbers are capped at 14 characters, the length of the formatted
                        // "(123) 456-7890"; other codes get no practical limit.
                        if (countryCode == 1) {
                            regPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
                        } else {
                            regPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.MAX_VALUE)});
                        }

                        // A number typed under the previous code is cleared. Clearing fires
                        // PhoneEditLis, which re-checks the now empty number and refreshes Next.
                        if (!TextUtils.isEmpty(getPhoneNum(regPhone))) {
                            regPhone.setText("");
                            setBgAndText(regPhone, 1, llPhone, tipPhone, "Mobile Number");
                        }
                    }

                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Text already typed is carried over to the field being shown, so the entered email
        // survives TalkBack being switched while the screen was in the background.
        if (TalkBackUtils.isAccessibilityEnabled(this)) {
            // If TalkBack is enabled, show regEmailFixed and hide regEmailNormal
            if (regEmailNormal.getText().toString().trim().length() != 0) {
                regEmailFixed.setText(regEmailNormal.getText().toString().trim());
                regEmailNormal.setText("");
            }
            regEmail = regEmailFixed;
            regEmailFixed.setVisibility(View.VISIBLE);
            regEmailNormal.setVisibility(View.GONE);
        } else {
            // If TalkBack is disabled, show regEmailNormal and hide regEmailFixed
            if (regEmailFixed.getText().toString().trim().length() != 0) {
                regEmailNormal.setText(regEmailFixed.getText().toString().trim());
                regEmailFixed.setText("");
            }
            regEmail = regEmailNormal;
            regEmailNormal.setVisibility(View.VISIBLE);
            regEmailFixed.setVisibility(View.GONE);
        }

        // initView sets isCurrPhone false whenever the phone row is shown. A number that was
        // already valid before this resume is therefore remembered here and restored afterwards.
        boolean phoneWasValid = isCurrPhone && !TextUtils.isEmpty(phoneNum);
        initView();
        if (phoneWasValid) {
            isCurrPhone = true;
        }
        tv_terms_btn.setOnClickListener(termsClickListener);
        tv_privacy_btn.setOnClickListener(privacyClickListener);
        // The 14-character cap is reapplied on every resume, whatever country code was picked
        // earlier.
        regPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
        regPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBgAndText(regPhone, 1, llPhone, tipPhone, "Mobile Number");
            }
        });
        regPhone.setOnEditorActionListener(new PhoneEditorActionLis());
        regPhone.setOnFocusChangeListener(new PhoneOnFocus());
        regPhone.addTextChangedListener(new PhoneEditLis());
        // Sets Next from the flags as initView left them. For example, Next is disabled when the
        // phone row is shown and still empty.
        setNextButton();
    }

    /**
     * Sets up the provider-specific state: logo, tip text, whether the email is editable and
     * whether the phone row is shown. For Facebook and CBORD, a missing provider email makes the
     * field required (isCurrMail false) and focuses it with the keyboard. Apple, Google and any
     * other source show the provided email read-only.
     */
    private void initView() {


        if (source.equals("facebook")) {
            reg3thIvLogo.setImageResource(R.drawable.facebook_f_icon);
            if (!TextUtils.isEmpty(email)) {
                regEmail.setText(email);
                ll_email.setFocusable(true);
                ll_email.setFocusableInTouchMode(true);
                // The phone row appears only when no app token exists or the flow is phone_number.
                // Setting isCurrPhone false here keeps Next disabled until a valid number is
                // typed.
                if (TextUtils.isEmpty(AppConfig.uniqueID) || register_flow.equals("phone_number")) {
                    isCurrPhone = false;
                    llPhoneView.setVisibility(View.VISIBLE);
                }
            } else {
                isCurrMail = false;
                if (TextUtils.isEmpty(AppConfig.uniqueID) || register_flow.equals("phone_number")) {
                    isCurrPhone = false;
                    llPhoneView.setVisibility(View.VISIBLE);
                }
                reg3thIvLogo.setVisibility(View.GONE);
                setBgAndText(regEmail, 1, ll_email, tipEmail, "Email");
                regEmail.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                regEmail.setFocusable(true);
                regEmail.setFocusableInTouchMode(true);
                regEmail.requestFocus();
                // The keyboard is shown 500 ms after focus is requested, through the field's own
                // message queue rather than at once.
                regEmail.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NewAppUtils.showSoftKeyboard( Register3thV4Activity.this,regEmail);
                    }
                }, 500);
            }
            // The text listener validates while typing. The focus listener validates with the
            // resting look when the field loses focus.
            regEmail.addTextChangedListener(new EmailTextListener());
            regEmail.setOnFocusChangeListener(new EmailFocusListener());

            // The "Tap Next" wording is used only when Next will register directly: an app token
            // and a provider email are present and the flow is not phone_number.
            if (!TextUtils.isEmpty(AppConfig.uniqueID) && !TextUtils.isEmpty(email) && !register_flow.equals("phone_number")) {
                reg3thTvTip.setText("You\u2019ll sign in to CSCPay Mobile with Facebook.\nTap Next to create your account.");
            } else {
                reg3thTvTip.setText("You\u2019ll sign in to CSCPay Mobile with Facebook.\nPlease complete your account information.");
            }

        } else if (source.equals("cbord")) {
            // CBORD follows the same rules as Facebook, except that no logo is ever shown.
            reg3thIvLogo.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(email)) {
                regEmail.setText(email);
                ll_email.setFocusable(true);
                ll_email.setFocusableInTouchMode(true);
                if (TextUtils.isEmpty(AppConfig.uniqueID) || register_flow.equals("phone_number")) {
                    isCurrPhone = false;
                    llPhoneView.setVisibility(View.VISIBLE);
                }
            } else {
                isCurrMail = false;
                if (TextUtils.isEmpty(AppConfig.uniqueID) || register_flow.equals("phone_number")) {
                    isCurrPhone = false;
                    llPhoneView.setVisibility(View.VISIBLE);
                }
                reg3thIvLogo.setVisibility(View.GONE);
                setBgAndText(regEmail, 1, ll_email, tipEmail, "Email");
                regEmail.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                regEmail.setFocusable(true);
                regEmail.setFocusableInTouchMode(true);
                regEmail.requestFocus();
                regEmail.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NewAppUtils.showSoftKeyboard( Register3thV4Activity.this,regEmail);
                    }
                }, 500);
            }
            regEmail.addTextChangedListener(new EmailTextListener());
            regEmail.setOnFocusChangeListener(new EmailFocusListener());

            if (!TextUtils.isEmpty(AppConfig.uniqueID) && !TextUtils.isEmpty(email) && !register_flow.equals("phone_number")) {
                reg3thTvTip.setText("You\u2019ll sign in to CSCPay Mobile with CBORD.\nTap Next to create your account.");
            } else {
                reg3thTvTip.setText("You\u2019ll sign in to CSCPay Mobile with CBORD.\nPlease complete your account information.");
            }

        } else {
            // Apple, Google and any other source show the provided email read-only, and isCurrMail
            // keeps its default of true.
            regEmail.setText(email);
            regEmail.setCursorVisible(false);
            regEmail.setFocusable(false);
            regEmail.setFocusableInTouchMode(false);

            llPhoneView.setFocusable(true);
            llPhoneView.setFocusableInTouchMode(true);

            // The Apple tip is set whatever the flow is. Only the Google tip depends on the flow,
            // and other sources leave the tip unchanged here.
            if (source.equals("apple")) {
                reg3thIvLogo.setImageResource(R.drawable.icon_apple_black);
                reg3thTvTip.setText("You\u2019ll sign in to CSCPay Mobile with Apple. We\u2019ll communicate with you using the email address you\u2019ve shared with us. Tap Next to create your account.");
            } else {
                reg3thIvLogo.setImageResource(R.drawable.google_g_logo);
            }

            // With a token and no phone_number flow, the phone row is left as it is and
            // isCurrPhone keeps its value, so Next depends on the email alone.
            if (!TextUtils.isEmpty(AppConfig.uniqueID) && !register_flow.equals("phone_number")) {
                if (source.equals("google")) {
                    reg3thTvTip.setText("You\u2019ll sign in to CSCPay Mobile with Google.\nTap Next to create your account.");
                }
            } else {
                isCurrPhone = false;
                llPhoneView.setVisibility(View.VISIBLE);

                if (source.equals("google")) {
                    reg3thTvTip.setText("You\u2019ll sign in to CSCPay Mobile with Google.\nPlease complete your account information.");
                }
            }
        }

    }

    /**
     * Registers directly with the third-party credentials. The request carries the provider user
     * id, email, site and location codes, the app token and the Apple identity token; CBORD adds
     * its institution id and source "8".
     */
    private void requestRegist() {
        AnalyticsUtil.email(Register3thV4Activity.this, email);
        AnalyticsUtil.regSubmit(Register3thV4Activity.this, email, "", source, "A");

        HashMap<String, String> map = new HashMap<>();

        map.put("email", email);
        map.put("userid", userid);
        map.put("sitecode", AppConfig.SITE_CODE);
        map.put("location_code", AppConfig.LOCATION_CODE);
        map.put("app_type", "2");
        map.put("referring_uid", AppConfig.referring_uid);
        map.put("app_token", AppConfig.uniqueID);
        map.put("apple_identity_token", apple_identity_token);
        if (source.equals("cbord")) {
            map.put("institutionId", AppConfig.CBORD_INSTITUTION);
            map.put("source", "8");
        }
        LoadingDialog.show(this, "Creating Account");

        WbApiModule.registe3thWithEmail(new Callback<ThirdPartyRegisterResponse>() {
            @Override
            public void onResponse(Call<ThirdPartyRegisterResponse> call, Response<ThirdPartyRegisterResponse> response) {
                // The error text is read before branching. On a non-200 response an empty error is
                // shown as a connection problem, a non-empty one as the dialog body.
                String errorResponse = Utils.getErrorFromResponse(response);
                LoadingDialog.dismiss();
                // On HTTP 200 the body's user, account, balance and referral fields are copied
                // into AppConfig and saved before navigating.
                if (response.code() == 200) {
                    AppConfig.USER_ID = response.body().getUserId();
                    AppConfig.ACNT_NO = response.body().getAccountNo();
                    AppConfig.ACNT_BALANCE = response.body().getAccountBalance();
                    AppConfig.USER_TOKEN = response.body().getToken();
                    AppConfig.USER_NAME = response.body().getEmail();
                    AppConfig.USER_PHONE = response.body().getPhone();
                    AppConfig.AUTO_REFILL = response.body().getAutorefill();
                    AppConfig.IS_GET_BONUS = response.body().getBonus();
                    AppConfig.REFERRING = response.body().getReferring();
                    AppConfig.REFERRED = response.body().getReferred();
                    AppConfig.AMOUNT_REFERRED = response.body().getAccountReferred();

                    // Card balance is kept only when the response includes a card number. User
                    // level falls back to an empty string when it is absent.
                    if (response.body().getCardNo() != null) {
                        AppConfig.CARD_BALANCE = response.body().getCardBalance();
                    } else {
                        AppConfig.CARD_BALANCE = "";
                    }
                    if (response.body().getUserLevel() != null) {
                        AppConfig.USER_LEVEL = response.body().getUserLevel();
                    } else {
                        AppConfig.USER_LEVEL = "";
                    }

                    ConfigManager.saveUserInfo();

                    ConfigManager.saveWalletSelect("7", 0);

                    Utils.initialiseIterbale(true, Register3thV4Activity.this);

                    AnalyticsUtil.regSuccess(Register3thV4Activity.this, email, AppConfig.USER_PHONE, source, "A");
                    AnalyticsUtil.loginSuccess(Register3thV4Activity.this, source);
                    MMKV.defaultMMKV().encode("fromGoogleAndFB", true);
                    Intent intent = new Intent(Register3thV4Activity.this, MainActivityV2.class);
                    startActivity(intent);
                    // Every registered subscriber receives the FinishPageEvent, so this page
                    // closes through onMachineFinish and other subscribed pages can close too.
                    // finish() also closes this page directly.
                    EventBus.getDefault().post(new FinishPageEvent(true));
                    finish();
                } else {
                    if (TextUtils.isEmpty(errorResponse)) {
                        openDialogNext("No Internet Connection", "Make sure your device is connected to the internet");
                    } else {
                        openDialogNext("", errorResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call<ThirdPartyRegisterResponse> call, Throwable t) {
                LoadingDialog.dismiss();
                openDialogNext("No Internet Connection", "Make sure your device is connected to the internet");
            }
        }, map);
    }

    /**
     * Dialing code from the picker, default 1. Code 1 selects the US formatting and the 10-digit
     * rule; any other value uses the 3-character minimum.
     */
    int countryCode = 1;

    /**
     * Checks the user with the server before the phone registration step. It writes phone, email,
     * country code, identity token and userid into stringHashMap, which is both the request body
     * and the data handed to RegistrationV3Activity with toReg 3.
     */
    public void requestCheckPhone() {

        AnalyticsUtil.regSubmit(Register3thV4Activity.this, email, "", source, "B");
        AnalyticsUtil.email(Register3thV4Activity.this, email);

        stringHashMap.put("phone", phoneNum);
        stringHashMap.put("email", email);
        stringHashMap.put("country_code", countryCode + "");
        stringHashMap.put("apple_identity_token", apple_identity_token);
        stringHashMap.put("userid", userid);

        LoadingDialog.show(this);
        WbApiModule.validateUser(new Callback<ValidateUserResponse>() {
            @Override
            public void onResponse(Call<ValidateUserResponse> call, Response<ValidateUserResponse> response) {
                LoadingDialog.dismiss();
                int code = response.code();
                String errorResponse = Utils.getErrorFromResponse(response);
                if (code == 200) {
                    Intent intent = new Intent(Register3thV4Activity.this, RegistrationV3Activity.class);
                    intent.putExtra("data", stringHashMap);
                    intent.putExtra("phone", stringHashMap.get("phone"));
                    intent.putExtra("toReg", 3);
                    intent.putExtra("source", source);
                    startActivity(intent);
                } else if (code == 403) {
                    NewKeyUtil.getNewKey( new NewKeyUtil.keyResponse() {
                        @Override
                        public void onSuccess() {
                            requestCheckPhone();
                        }

                        @Override
                        public void onFail() {
                            CommonDialog.openSingleDialog(Register3thV4Activity.this, "", errorResponse,code+"");
                        }
                    });
                } else {
                    CommonDialog.openSingleDialog(Register3thV4Activity.this, "", errorResponse,code+"");
                }
            }

            @Override
            public void onFailure(Call<ValidateUserResponse> call, Throwable t) {
                LoadingDialog.dismiss();
                CommonDialog.openSingleDialog(Register3thV4Activity.this, "No Internet Connection", "Please check your setting or try again later");
            }
        }, stringHashMap);
    }

    /**
     * Reads the trimmed field, stores it in email so later requests send what was typed, and sets
     * isCurrMail. isFocus 1, used while typing, passes state 1, the same state the focus listener
     * uses on gaining focus; 2, used when focus leaves, passes state 2. An invalid address shows
     * the error tip and hides the check mark.
     */
    private void checkEmail(int isFocus) {
        String emailString = regEmail.getText().toString().trim();
        email = emailString;
        if (Validation.isValidEmail(emailString)) {
            if (isFocus == 1) {
                setBgAndText(regEmail, 1, ll_email, tipEmail, "Email");
            } else {
                setBgAndText(regEmail, 2, ll_email, tipEmail, "Email");
            }
            imageEmail.setVisibility(View.VISIBLE);
            isCurrMail = true;
        } else {
            setBgAndText(regEmail, 3, ll_email, tipEmail, "Email must be valid");
            isCurrMail = false;
            imageEmail.setVisibility(View.GONE);
        }
    }

    /**
     * Only updates the phone field's look and tip text; isCurrPhone is set by PhoneEditLis. For
     * code 1 a phoneNum shorter than 10 shows the 10-digit error, so 9 characters fail and 10
     * pass. Other codes need at least 3.
     */
    private void checkPhoneNum() {
        if (countryCode == 1) {
            if (phoneNum.length() < 10) {
                setBgAndText(regPhone, 3, llPhone, tipPhone, "Mobile number must be 10 digits");
            } else {
                setBgAndText(regPhone, 2, llPhone, tipPhone, "Mobile number");
            }
        } else {
            if (phoneNum.length() < 3) {
                setBgAndText(regPhone, 3, llPhone, tipPhone, "Please enter valid mobile number");
            } else {
                setBgAndText(regPhone, 2, llPhone, tipPhone, "Mobile number");
            }
        }

    }

    /**
     * Both flags start true. initView clears them when the email or phone still has to be entered,
     * and Next is enabled only while both are true.
     */
    private boolean isCurrMail = true;
    private boolean isCurrPhone = true;

    /**
     * Besides clickability, this swaps the text colour and the TalkBack description, so screen
     * reader users hear whether Next is active.
     */
    public void setNextButton() {
        if (isCurrMail && isCurrPhone) {
            tv_rightText.setClickable(true);
            tv_rightText.setTextColor(getResources().getColor(R.color.col01));
            tv_rightText.setContentDescription(getString(R.string.talk_signup_next_btn_active));
        } else {
            tv_rightText.setClickable(false);
            tv_rightText.setTextColor(getResources().getColor(R.color.col16));
            tv_rightText.setContentDescription(getString(R.string.talk_signup_next_btn_inactive));
        }
    }

    /**
     * Blank or whitespace-only text skips validation, leaving isCurrMail and Next as they were.
     */
    private class EmailTextListener extends SimpleTextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s.toString().trim())) {
                checkEmail(1);
                setNextButton();
            }
        }
    }

    /**
     * Gaining focus hides the provider logo, restores the focused look and opens the keyboard.
     * Losing focus validates the address.
     */
    private class EmailFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                reg3thIvLogo.setVisibility(View.GONE);
                setBgAndText(regEmail, 1, ll_email, tipEmail, "Email");
                NewAppUtils.showSoftKeyboard( Register3thV4Activity.this,regEmail);
            } else {
                checkEmail(2);
            }
        }
    }

    /**
     * Formats US input as it is typed and recomputes isCurrPhone on every change. Typing 1, 2, 3,
     * 4 gives "1234" at length 4 with one character inserted, which becomes "(123) 4". Continuing
     * to "(123) 4567" (length 10) becomes "(123) 456-7", ending at "(123) 456-7890" (14
     * characters). Deleting reverses this: "(123) 456-" (length 10) is trimmed to "(123) 456", and
     * "(123)" (length 5) unwraps to "123".
     */
    class PhoneEditLis extends SimpleTextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // US numbers are formatted as "(xxx) xxx-xxxx" while typing
            if (countryCode == 1) {

                int lengh = s.toString().length();

                if (count == 0) {
                    if (lengh == 5) {
                        String newStr = s.subSequence(1, lengh - 1).toString();
                        setTextStr(newStr);
                    }
                    if (lengh == 10) {
                        String newStr = s.subSequence(0, lengh - 1).toString();
                        setTextStr(newStr);
                    }
                }
                if (count == 1) {
                    if (lengh == 4) {
                        String newStr = "(" + s.subSequence(0, lengh - 1).toString() + ") " + s.subSequence(lengh - 1, lengh).toString();
                        setTextStr(newStr);
                    }
                    if (lengh == 10) {
                        String newStr = s.subSequence(0, lengh - 1).toString() + "-" + s.subSequence(lengh - 1, lengh).toString();
                        setTextStr(newStr);
                    }
                }

            }
            // phoneNum is read after any reformatting. For code 1 exactly 10 characters counts as
            // valid; for other codes 3 or more does.
            phoneNum = getPhoneNum(regPhone);

            if (countryCode == 1) {
                if (phoneNum.length() == 10) {
                    imagePhone.setVisibility(View.VISIBLE);
                    isCurrPhone = true;
                } else {
                    imagePhone.setVisibility(View.GONE);
                    isCurrPhone = false;
                }
            } else {
                if (phoneNum.length() >= 3) {
                    imagePhone.setVisibility(View.VISIBLE);
                    isCurrPhone = true;
                } else {
                    imagePhone.setVisibility(View.GONE);
                    isCurrPhone = false;
                }
            }


            setNextButton();
        }

        /**
         * The watcher is detached while setting the text so the change does not re-enter
         * onTextChanged. The cursor then moves to the end, where the next typed digit goes.
         */
        public void setTextStr(String newStr) {

            regPhone.removeTextChangedListener(this);
            regPhone.setText(newStr);
            regPhone.setSelection(regPhone.getText().length());
            regPhone.addTextChangedListener(this);
        }
    }

    private String phoneNum = "";

    /**
     * The keyboard's Done action refreshes the number's look and closes the keyboard. Returning
     * true consumes Done; other actions return false and get default handling.
     */
    class PhoneEditorActionLis implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                regPhone.setFocusable(true);
                regPhone.setFocusableInTouchMode(true);
                regPhone.requestFocus();
                checkPhoneNum();
                NewAppUtils.hideSoftKeyboard( Register3thV4Activity.this,regPhone);
                return true;
            }
            return false;
        }
    }

    /**
     * Gaining focus resets the field to its focused look. Losing focus shows the length check's
     * result.
     */
    class PhoneOnFocus implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                setBgAndText(regPhone, 1, llPhone, tipPhone, "Mobile Number");
            } else {
                checkPhoneNum();
            }
        }
    }

    /**
     * Hides the soft keyboard whenever the screen is paused, including when it navigates away
     * after a request.
     */
    @Override
    protected void onPause() {
        super.onPause();
        NewAppUtils.hideSoftKeyboard( Register3thV4Activity.this,tv_privacy_btn);
    }

    /**
     * Runs on the main thread for each FinishPageEvent, including the one requestRegist posts.
     * Only events whose isFinish is true close the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMachineFinish(FinishPageEvent event) {
        if (event.isFinish()) {
            finish();
        }
    }

    /**
     * Removes the subscription made in onCreate, so EventBus no longer holds or delivers to the
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Static and holding only a weak reference, so pending posts do not keep the activity alive.
     * The posted lambda re-checks the activity when it runs, because a network callback can arrive
     * after the user has left the screen.
     */
    private static class DialogHandler extends Handler {
        private final WeakReference<Register3thV4Activity> activityWeakReference;

        DialogHandler(Register3thV4Activity activity) {
            super(Looper.getMainLooper()); // Ensure it runs on the main thread
            this.activityWeakReference = new WeakReference<>(activity);
        }

        void postDialog(String title, String subTitle) {
            post(() -> {
                Register3thV4Activity activity = activityWeakReference.get();
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    CommonDialog.openSingleDialog(activity, title, subTitle);
                }
            });
        }
    }
}
