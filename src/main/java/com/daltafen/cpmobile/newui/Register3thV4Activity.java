/*
 * Completes sign-up for a user who arrived through a third-party sign-in, using the account data
 * passed in the launching intent. onCreate reads the intent, and initView decides which of the
 * email and phone fields still need input. The text and focus listeners then validate those fields
 * and keep the isCurrMail and isCurrPhone flags current, and setNextButton enables the Next text
 * only when both flags are true. Next either registers at once through requestRegist or validates
 * the phone through requestCheckPhone and hands off to a further registration screen. A
 * FinishPageEvent posted on the event bus closes this page, so the registration in onCreate must
 * be matched by the unregister in onDestroy.
 */
package com.daltafen.cpmobile.newui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltafen.cpmobile.MainActivityV2;
import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.RegistrationV3Activity;
import com.daltafen.cpmobile.callbacks.SimpleTextWatcher;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.models.FinishPageEvent;
import com.daltafen.cpmobile.models.ValidateUserResponse;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.ThirdPartyRegisterResponse;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommmonPopWindow;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.LoadingDialog;
import com.daltafen.cpmobile.utils.NewAppUtils;
import com.daltafen.cpmobile.utils.Utils;
import com.daltafen.cpmobile.utils.Validation;
import com.daltafen.cpmobile.utils.customview.ultraviewpager.PhoneEditextView;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Register3thV4Activity extends LoginBaseActivty {

    @BindView(R.id.reg3th_tv_tip)
    TextView reg3thTvTip;
    @BindView(R.id.reg3th_tip_email)
    TextView tipEmail;
    @BindView(R.id.reg3th_ed_email)
    EditText regEmail;
    @BindView(R.id.reg3th_iv_passCheck)
    ImageView imageEmail;
    @BindView(R.id.reg3th_ll_email)
    LinearLayout ll_email;
    private HashMap<String, String> stringHashMap;
    /**
     * onCreate overwrites this from the intent extra "source"; initView compares it with
     * "facebook", and every other value takes the other branch.
     */
    private String source = "facebook";
    /**
     * The value "phone_number" makes the phone field show and sends Next through
     * requestCheckPhone, even when AppConfig.uniqueID is set.
     */
    private String register_flow = "";
    /**
     * Starts as the email from the intent data; checkEmail replaces it with the trimmed field
     * text, so both requests send whatever was last checked.
     */
    private String email;
    @BindView(R.id.reg3th_iv_logo)
    ImageView reg3thIvLogo;
    private String userid;
    @BindView(R.id.text_countryCode)
    TextView textCountryCode;
    /**
     * Dialling code chosen in the popup, default 1. Code 1 turns on the 14-character limit and the
     * "(XXX) XXX-XXXX" formatting; any other code only needs 3 characters.
     */
    int countryCode = 1;
    @BindView(R.id.reg3th_tip_phone)
    TextView tipPhone;
    @BindView(R.id.reg3th_reg_phone)
    PhoneEditextView regPhone;
    @BindView(R.id.reg3th_image_phone)
    ImageView imagePhone;
    @BindView(R.id.reg3th_ll_phone)
    LinearLayout llPhone;
    /**
     * Refreshed from the phone field on every text change, and read by checkPhoneNum and
     * requestCheckPhone.
     */
    private String phoneNum = "";
    /**
     * Both flags start true so that a field initView never shows cannot block Next; initView sets
     * a flag false when its field must be filled in.
     */
    private boolean isCurrMail = true;
    private boolean isCurrPhone = true;
    @BindView(R.id.reg3th_ll_phone_view)
    LinearLayout llPhoneView;
    @BindView(R.id.tv_note2)
    TextView tv_note2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register3th_v4);
        ButterKnife.bind(this);
        // Registered before the rest of the setup so that a FinishPageEvent from another page can
        // close this one; onDestroy unregisters.
        EventBus.getDefault().register(this);

        setTitleWithBothText("Sign Up", "Cancel", "Next", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏键盘
                NewAppUtils.hideSoftKeyboard(Register3thV4Activity.this, tv_note2);

                // Direct registration needs a non-empty AppConfig.uniqueID, which is sent as
                // app_token, and a flow other than "phone_number"; otherwise the phone number is
                // validated first.
                if(!TextUtils.isEmpty(AppConfig.uniqueID) && !register_flow.equals("phone_number")){
                    requestRegist();
                }else{
                    requestCheckPhone();
                }
            }
        });

        source = getIntent().getStringExtra("source");
        register_flow = getIntent().getStringExtra("register_flow");
        // The "3rdData" map supplies the email and userid; requestCheckPhone later writes phone,
        // email and country_code into this same map before passing it on.
        stringHashMap = (HashMap<String, String>) getIntent().getSerializableExtra("3rdData");

        email = stringHashMap.get("email");
        userid = stringHashMap.get("userid");
        Log.e("Register3thV4Activity", "userid " + userid + " source: " + source + " stringHashMap: " + stringHashMap.toString());

        initView();

        SpannableString spannableString_note2 = new SpannableString("agree to our Terms and Privacy Policy");
        // The span offsets are tied to this exact text: 13 starts "Terms" and 23 to 37 covers
        // "Privacy Policy", so any change to the wording needs new offsets.
        spannableString_note2.setSpan(new TermsClickable(termsClickListener),13,19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString_note2.setSpan(new PrivacyClickable(privacyClickListener),23,37,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 使TextView可点击
        tv_note2.setMovementMethod(LinkMovementMethod.getInstance());
        // 去掉点击时的背景色
        tv_note2.setHighlightColor(Color.parseColor("#ffffff"));
        // 将事件绑定到view
        tv_note2.setText(spannableString_note2);


        // 14 characters fits a formatted number such as "(212) 555-1234" for the default code 1;
        // onViewClicked replaces this filter when the code changes.
        regPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
        regPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取焦点
                setBgAndText(regPhone, 1, llPhone, tipPhone, "Mobile Number");
            }
        });
        //键盘完成键监听
        regPhone.setOnEditorActionListener(new PhoneEditorActionLis());
        //获取、失去 焦点判断
        regPhone.setOnFocusChangeListener(new PhoneOnFocus());
        //监听内容改变
        regPhone.addTextChangedListener(new PhoneEditLis());

        // Applies the flags that initView just set, so Next starts disabled whenever a required
        // field is still empty.
        setNextButton();

    }

    /**
     * Chooses the logo, the tip text and which fields need input, based on source, the passed-in
     * email, AppConfig.uniqueID and register_flow. For "facebook", an empty email makes the email
     * field editable and focused and sets isCurrMail false; other sources show the email
     * read-only. In every branch the phone section becomes visible with isCurrPhone false when
     * uniqueID is empty or the flow is "phone_number".
     */
    private void initView() {
        if (source.equals("facebook")) {
            reg3thIvLogo.setImageResource(R.drawable.facebook_f_icon);
            if (!TextUtils.isEmpty(email)) {
                regEmail.setText(email);
                ll_email.setFocusable(true);
                ll_email.setFocusableInTouchMode(true);
                if(TextUtils.isEmpty(AppConfig.uniqueID) || register_flow.equals("phone_number")){
                    isCurrPhone = false;
                    llPhoneView.setVisibility(View.VISIBLE);
                }
            } else { //email 为空
                isCurrMail = false;
                if(TextUtils.isEmpty(AppConfig.uniqueID) || register_flow.equals("phone_number")){
                    isCurrPhone = false;
                    llPhoneView.setVisibility(View.VISIBLE);
                }
                reg3thIvLogo.setVisibility(View.GONE);
                setBgAndText(regEmail, 1, ll_email, tipEmail, "Email");
                regEmail.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                regEmail.setFocusable(true);
                regEmail.setFocusableInTouchMode(true);
                regEmail.requestFocus();
                // Showing the keyboard is posted to run 500 ms later instead of being called at
                // once while the activity is still being created.
                regEmail.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NewAppUtils.showSoftKeyboard(Register3thV4Activity.this, regEmail);
                    }
                }, 500);
            }
            // The email listeners are attached only in the "facebook" branch; for other sources
            // the field is not focusable and is never revalidated.
            regEmail.addTextChangedListener(new EmailTextListener());
            regEmail.setOnFocusChangeListener(new EmailFocusListener());

            if(TextUtils.isEmpty(AppConfig.uniqueID) || register_flow.equals("phone_number") || TextUtils.isEmpty(email)){
                reg3thTvTip.setText("You’ll sign in to CSCPay Mobile with Facebook.\nPlease complete your account information.");
            }else{
                reg3thTvTip.setText("You’ll sign in to CSCPay Mobile with Facebook.\nTap Next to create your account.");
            }
        } else {
            regEmail.setText(email);
            regEmail.setCursorVisible(false);
            regEmail.setFocusable(false);
            regEmail.setFocusableInTouchMode(false);
            reg3thIvLogo.setImageResource(R.drawable.google_g_logo);
            llPhoneView.setFocusable(true);
            llPhoneView.setFocusableInTouchMode(true);

            if(TextUtils.isEmpty(AppConfig.uniqueID) || register_flow.equals("phone_number")){
                isCurrPhone = false;
                llPhoneView.setVisibility(View.VISIBLE);
                reg3thTvTip.setText("You’ll sign in to CSCPay Mobile with Google.\nPlease complete your account information.");
            }else{
                reg3thTvTip.setText("You’ll sign in to CSCPay Mobile with Google.\nTap Next to create your account.");
            }

        }
    }

    /**
     * Revalidates the email with checkEmail(1) on each edit and refreshes Next. An edit that
     * leaves only blanks returns early, so the flag and the button keep their previous state.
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
     * On focus it hides the logo and shows the field's editing state; on blur, checkEmail(2) gives
     * the final valid or error state.
     */
    private class EmailFocusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {//获取焦点
                reg3thIvLogo.setVisibility(View.GONE);
                setBgAndText(regEmail, 1, ll_email, tipEmail, "Email");
                NewAppUtils.showSoftKeyboard(Register3thV4Activity.this, regEmail);
            } else {
                checkEmail(2);
            }
        }
    }

    /**
     * Bound to the country-code text through the view binding. The popup's callback receives the
     * chosen code as positon and stores it directly in countryCode.
     */
    @OnClick(R.id.text_countryCode)
    public void onViewClicked() {
        CommmonPopWindow.showUser(this, textCountryCode, new CommmonPopWindow.UserClickListener() {
            @Override
            public void getUserPositon(int positon) {
                countryCode = positon;
                textCountryCode.setText("+" + countryCode);
                regPhone.setEnabled(true);
                regPhone.setFocusable(true);
                regPhone.setFocusableInTouchMode(true);
                regPhone.requestFocus();

                // Only code 1 keeps a length limit; any other code gets Integer.MAX_VALUE, so
                // numbers of any length fit.
                if (countryCode == 1) {
                    regPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
                } else {
                    regPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.MAX_VALUE)});
                }

                // A number typed under the old code is cleared. Clearing it fires PhoneEditLis,
                // which empties phoneNum, sets isCurrPhone false and refreshes Next.
                if (!TextUtils.isEmpty(getPhoneNum(regPhone))) {
                    regPhone.setText("");
                    setBgAndText(regPhone, 1, llPhone, tipPhone, "Mobile Number");
                }
            }
        });
    }

    /**
     * Creates the account in one call from the third-party data. It builds a new local map,
     * separate from the intent-map field, holding the email, userid, site, location, app type 2,
     * referring uid and uniqueID as app_token.
     */
    private void requestRegist(){
        AnalyticsUtil.email(this, email);
        AnalyticsUtil.regSubmit(this, email, "", source, "A");
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("email", email);//邮箱号码
        stringHashMap.put("userid", userid);
        stringHashMap.put("sitecode", AppConfig.SITE_CODE);
        stringHashMap.put("location_code", AppConfig.LOCATION_CODE);
        stringHashMap.put("app_type", "2");
        stringHashMap.put("referring_uid", AppConfig.referring_uid);
        stringHashMap.put("app_token", AppConfig.uniqueID);
        LoadingDialog.show(this,"Creating Account");
        WbApiModule.registe3thWithEmail(new Callback<ThirdPartyRegisterResponse>() {
            @Override
            public void onResponse(Call<ThirdPartyRegisterResponse> call, Response<ThirdPartyRegisterResponse> response) {
                // The error text is read before the status check but is shown only when the code
                // is not 200.
                String errorResponseStr = Utils.getErrorFromResponse(response);
                LoadingDialog.dismiss();
                // Only 200 counts as success; any other code, including other 2xx codes, shows the
                // server's error text.
                if (response.code() == 200) {
                    // Each account value from the response goes into the shared AppConfig fields,
                    // which saveUserInfo then persists.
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
                    // The card balance is kept only when a card number is present; otherwise it is
                    // stored as an empty string.
                    if (response.body().getCardNo() != null){
                        AppConfig.CARD_BALANCE = response.body().getCardBalance();
                    }else{
                        AppConfig.CARD_BALANCE = "";
                    }
                    if(response.body().getUserLevel() != null){
                        AppConfig.USER_LEVEL = response.body().getUserLevel();
                    }else {
                        AppConfig.USER_LEVEL = "";
                    }
                    ConfigManager.saveUserInfo();

                    AnalyticsUtil.regSuccess(Register3thV4Activity.this, email, AppConfig.USER_PHONE, source, "A");
                    AnalyticsUtil.loginSuccess(Register3thV4Activity.this, source);
                    // Records in MMKV storage that this session came from a third-party sign-in.
                    MMKV.defaultMMKV().encode("fromGoogleAndFB", true);
                    // FinishPageEvent(true) closes every subscribed page, this one included
                    // through onMachineFinish, before the main screen starts.
                    EventBus.getDefault().post(new FinishPageEvent(true));
                    Intent intent2 = new Intent(Register3thV4Activity.this, MainActivityV2.class);
                    startActivity(intent2);
                    finish();
                } else {
                    CommonDialog.openSingleDialog(Register3thV4Activity.this, "", errorResponseStr);
                }
            }

            @Override
            public void onFailure(Call<ThirdPartyRegisterResponse> call, Throwable t) {
                LoadingDialog.dismiss();
                // Any transport failure, not only a lost connection, gets the same no-connection
                // dialog.
                CommonDialog.openSingleDialog(Register3thV4Activity.this, "No Internet Connection", "Make sure your device is connected to the internet");
            }
        }, stringHashMap);
    }

    /**
     * Asks the server whether the email and phone can be used. It writes phone, email and
     * country_code into the intent-map field, so repeated taps overwrite the same keys. On 200 the
     * whole map goes to RegistrationV3Activity with toReg 3, and this page stays open.
     */
    public void requestCheckPhone() {

        AnalyticsUtil.regSubmit(this, email, "", source, "B");
        AnalyticsUtil.email(this, email);
        stringHashMap.put("phone", phoneNum);
        stringHashMap.put("email", email);
        stringHashMap.put("country_code", countryCode + "");
        LoadingDialog.show(this);
        WbApiModule.validateUser(new Callback<ValidateUserResponse>() {
            @Override
            public void onResponse(Call<ValidateUserResponse> call, Response<ValidateUserResponse> response) {
                LoadingDialog.dismiss();
                int statusCode = response.code();
                String responseError = Utils.getErrorFromResponse(response);
                if (statusCode == 200) {
                    Intent intent = new Intent(Register3thV4Activity.this, RegistrationV3Activity.class);
                    intent.putExtra("data", stringHashMap);
                    intent.putExtra("phone", stringHashMap.get("phone"));
                    intent.putExtra("toReg", 3);

                    intent.putExtra("source", source);
                    startActivity(intent);
                } else {
                    // The status code goes to the dialog as a fourth argument, next to the
                    // server's error text.
                    CommonDialog.openSingleDialog(Register3thV4Activity.this, "", responseError, statusCode + "");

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
     * On focus it shows the phone field's editing state; on blur, checkPhoneNum shows the valid or
     * error state.
     */
    class PhoneOnFocus implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {//获取焦点
                setBgAndText(regPhone, 1, llPhone, tipPhone, "Mobile Number");
            } else {
                checkPhoneNum();
            }
        }
    }


    /**
     * For code 1 this formats the number on single-character edits, then recomputes phoneNum and
     * isCurrPhone. Typing a fourth digit turns "2125" into "(212) 5", and at length 10 "(212)
     * 5551" becomes "(212) 555-1". Deleting reverses this: "(212)" at length 5 becomes "212", and
     * "(212) 555-" becomes "(212) 555".
     */
    class PhoneEditLis extends SimpleTextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (countryCode == 1) {
                int length = s.toString().length();
                // count is the number of characters the edit inserted, so 0 means a deletion and 1
                // means one typed character; a paste of several characters skips the formatting.
                if (count == 0) {
                    if (length == 5) {
                        setTextStr(s.subSequence(1, 4).toString());
                    }
                    if (length == 10) {
                        setTextStr(s.subSequence(0, 9).toString());
                    }
                }
                if (count == 1) {
                    if (length == 4) {
                        setTextStr("(" + s.subSequence(0, 3).toString() + ") " + s.subSequence(3, length).toString());
                    }
                    if (length == 10) {
                        setTextStr(s.subSequence(0, 9).toString() + "-" + s.subSequence(9, length).toString());
                    }
                }
            }
            phoneNum = getPhoneNum(regPhone);
            if (countryCode == 1) {
                // Code 1 needs exactly 10 characters from getPhoneNum; other codes need at least
                // 3.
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
         * The watcher is detached while the text is replaced, so its own setText does not call
         * onTextChanged again and reformat recursively.
         */
        public void setTextStr(String textStr) {
            regPhone.removeTextChangedListener(this);
            regPhone.setText(textStr);
            regPhone.addTextChangedListener(this);
        }
    }

    /**
     * On the keyboard's Done action it keeps focus on the phone field, shows the valid or error
     * state, hides the keyboard and consumes the action. Other actions return false and fall
     * through to the default handling.
     */
    class PhoneEditorActionLis implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if ((actionId == EditorInfo.IME_ACTION_DONE)) {
                regPhone.setFocusable(true);
                regPhone.setFocusableInTouchMode(true);
                regPhone.requestFocus();

                checkPhoneNum();
                NewAppUtils.hideSoftKeyboard(Register3thV4Activity.this, regPhone);
                return true;
            }
            return false;
        }
    }

    /**
     * Copies the trimmed field text into email and sets isCurrMail from Validation.isValidEmail.
     * Mode 1 (typing) keeps the editing look and mode 2 (blur) shows the confirmed look; an
     * invalid address always shows "Email must be valid" in mode 3, whatever i is.
     */
    private void checkEmail(int i) {
        email = regEmail.getText().toString().trim();
        if (Validation.isValidEmail(email)) {
            if (i == 1) {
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
     * Shows the error or valid state only and leaves isCurrPhone alone, since PhoneEditLis sets
     * that flag. It uses the same length rules: fewer than 10 characters for code 1, or fewer than
     * 3 otherwise, is an error.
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
     * Makes the inherited tv_rightText clickable in col01 only when both flags are true; otherwise
     * it is not clickable and uses col16.
     */
    public void setNextButton() {
        if (isCurrMail && isCurrPhone) {
            tv_rightText.setClickable(true);
            tv_rightText.setTextColor(getResources().getColor(R.color.col01));
        } else {
            tv_rightText.setClickable(false);
            tv_rightText.setTextColor(getResources().getColor(R.color.col16));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 隐藏键盘
        NewAppUtils.hideSoftKeyboard(this, tv_note2);
    }

    /**
     * Runs on the main thread for each FinishPageEvent, including the one requestRegist posts;
     * only events with isFinish true close the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMachineFinish(FinishPageEvent finishPageEvent) {
        if (finishPageEvent.isFinish()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
