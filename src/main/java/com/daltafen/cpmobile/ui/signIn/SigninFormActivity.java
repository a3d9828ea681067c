/*
 * Runs an email-and-password sign-in screen. onResume chooses which pair of input fields is
 * visible and wires them up, live checks on those fields decide whether log_in_btn can be pressed,
 * and onSubmitPressed checks the input again before signinRequest posts it through WbApiModule.
 * signinCallback copies the account fields from a 200 response into static AppConfig values. It
 * then either opens MainActivityV2, or first asks for a phone number when the account has none and
 * the phone_number register flow applies. The phone step is either a dialog (showInputCodeDialog)
 * or the inline rl_confirm panel (showNewConfirm), chosen by the parsed portal version; a number
 * the server accepts hands the collected form data to RegistrationV3Activity. Several fields hold
 * shared state: etEmail and etPwd point at whichever field pair is shown, bemail and bpsw gate the
 * button, and the static emailStr and pwdStr keep the last submitted credentials for the
 * callbacks.
 */
package com.daltafen.cpmobile.ui.signIn;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.callbacks.SimpleTextWatcher;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.models.ValidateUserResponse;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.SigninResponse;
import com.daltafen.cpmobile.ui.MainActivityV2;
import com.daltafen.cpmobile.ui.signUp.RegistrationV3Activity;
import com.daltafen.cpmobile.ui.signUp.RegistrationV4Activity;
import com.daltafen.cpmobile.manager.ActivityCallcycleManager;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommmonPopWindow;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.EdgeToEdgeHelper;
import com.daltafen.cpmobile.utils.NewAppUtils;
import com.daltafen.cpmobile.utils.NewKeyUtil;
import com.daltafen.cpmobile.utils.TalkBackUtils;
import com.daltafen.cpmobile.utils.Utils;
import com.daltafen.cpmobile.utils.Validation;
import com.daltafen.cpmobile.utils.customview.PhoneEditextView;
import com.daltafen.cpmobile.utils.customview.VerificationCodeView;
import com.tencent.mmkv.MMKV;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SigninFormActivity extends AppCompatActivity {

    /**
     * Static, so it outlives this activity instance. signinCallback sets it to 2 before either
     * phone step, and that value travels as the toReg extra to RegistrationV3Activity; it starts
     * at 0 and nothing in this class resets it.
     */
    private static int TO_REG = 0;

    /**
     * The layout holds two parallel field pairs: these plain EditTexts are shown normally, and the
     * PhoneEditextView pair below is shown when accessibility is on. setUpEmailPassword moves text
     * between the pairs and points etEmail and etPwd at the visible one.
     */
    EditText mEmailNormal;
    EditText mPasswordNormal;
    PhoneEditextView mEmailFixed;
    PhoneEditextView mPasswordFixed;
    ImageView image_open;
    private TextView tv_cancel;
    Button log_in_btn;
    ImageView cancel_img;
    TextView tip_email;
    TextView tip_password;
    RelativeLayout progressBar;
    private TextView ll_sign_up_btn;
    private TextView signin_forget;
    LinearLayout llPhone;
    TextView tipPhone;
    LinearLayout rl_confirm;
    TextView tvSubmit;

    Context mContext;

    /**
     * Kept in a field rather than a local so the asynchronous validatePhone callbacks can pass it
     * on as the data extra.
     */
    private HashMap<String, String> mData;

    private String TAG = "SigninFormActivity";

    /**
     * True means setEye applies the masking transformation; image_open flips it on each click.
     */
    private boolean isSee = true;
    /**
     * Both bemail and bpsw must be true for setNextButton to enable log_in_btn. bemail is written
     * only by checkEmail, and bpsw only by PswditLis.
     */
    private boolean bemail = false;
    private boolean bpsw = false;
    private String tiedPhone = "";
    /**
     * Limits the refresh-and-resubmit after a 403 to one attempt per press of log_in_btn;
     * onViewClicked clears it before each press.
     */
    private boolean keyRetried = false;

    /**
     * Static copies of the credentials last sent by signinRequest. signinCallback stores them in
     * AppConfig, and both phone steps put them into the form data, so they must be written before
     * a response can arrive.
     */
    private static String emailStr = "", pwdStr = "";

    /**
     * showNewConfirm resets this to 1 each time the panel opens, and the country popup replaces
     * it. Only the value 1 turns on the 10-digit check, the 14-character limit and the (xxx)
     * xxx-xxxx formatting.
     */
    private int countryCode = 1;//default US
    TextView text_countryCode;
    PhoneEditextView reg_phone;
    TextView tv_confirm;
    ImageView btn_back;
    private EditText etEmail;
    private EditText etPwd;

    /**
     * One shared Retrofit callback serves every sign-in call, including the resubmit that follows
     * a 403.
     */
    private Callback<SigninResponse> signinCallback = new Callback<SigninResponse>() {
        @Override
        public void onResponse(Call<SigninResponse> call, Response<SigninResponse> response) {
            // Hidden first so every branch ends with the spinner off; the resubmit after a 403
            // shows it again through onSubmitPressed.
            progressBar.setVisibility(View.GONE);
            int statusCode = response.code();
            // Read before branching so the error branch can show the server message, even though
            // the success branch does not use it.
            String errorResult = Utils.getErrorFromResponse(response);
            if (statusCode == 200) {
                // A 200 is treated as carrying a body. Each account field is copied into static
                // AppConfig state, which ConfigManager.saveUserInfo persists further down.
                AppConfig.USER_PHONE = response.body().getPhone();
                AppConfig.USER_ID = response.body().getUserId();
                AppConfig.ACNT_NO = response.body().getAccountNo();
                AppConfig.ACNT_BALANCE = response.body().getAccountBalance();
                AppConfig.USER_TOKEN = response.body().getToken();
                ConfigManager.saveUserLevel(response.body().getUserLevel());
                // The username and password come from the static copies written in signinRequest,
                // not from the response.
                AppConfig.USER_NAME = emailStr;
                AppConfig.PWD = pwdStr;
                AppConfig.AUTO_REFILL = response.body().getAutoRefill();
                // The card balance is taken only when the response has a card number; otherwise it
                // is set to an empty string rather than left at its earlier value.
                if (response.body().getCardNo() != null) {
                    AppConfig.CARD_BALANCE = response.body().getCardBalance();
                } else {
                    AppConfig.CARD_BALANCE = "";
                }

                AppConfig.IS_GET_BONUS = response.body().getBonus();
                AppConfig.REFERRING = response.body().getReferring();
                AppConfig.REFERRED = response.body().getReferred();
                AppConfig.AMOUNT_REFERRED = response.body().getAccountReferred();
                //判断是否需要验证手机号
                if (TextUtils.isEmpty(AppConfig.USER_PHONE)
                        && 2100 < Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)
                        && AppConfig.register_flow.equals("phone_number")) {
                    // Phone verification is required only when the account has no phone, the
                    // parsed portal version is above 2100, and register_flow is phone_number.
                    // Versions 2101 to 2299 use the dialog, and 2300 or higher use the inline
                    // panel; for example, a version parsing to 2250 reaches showInputCodeDialog.
                    TO_REG = 2;
                    if (2300 > Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {
                        showInputCodeDialog(TO_REG);
                    } else {
                        showNewConfirm(TO_REG);
                    }


                } else {
                    //清除 google和fb登录标记
                    MMKV.defaultMMKV().encode("fromGoogleAndFB", false);
                    //Amplitude  埋点
                    AnalyticsUtil.loginSuccess(SigninFormActivity.this, "standard");
                    //Iterable Initialised
                    Utils.initialiseIterbale(true, SigninFormActivity.this);
                    // On the normal path the user info is saved first, then MainActivityV2 is
                    // started and ActivityCallcycleManager closes its tracked activities.
                    ConfigManager.saveUserInfo();
                    Intent intent = new Intent(SigninFormActivity.this, MainActivityV2.class);
                    startActivity(intent);
                    ActivityCallcycleManager.getInstance().killAllActivities();
                }

            } else if (statusCode == 403 && !keyRetried) {
                // Set before the key request, so if the resubmit gets a 403 again it falls to the
                // error branch instead of looping.
                keyRetried = true;
                //获取新的key后重新登录
                NewKeyUtil.getNewKey(new NewKeyUtil.keyResponse() {
                    @Override
                    public void onSuccess() {
                        onSubmitPressed();
                    }

                    @Override
                    public void onFail() {
                        onSubmitPressed();
                    }
                });


            } else {
                // Reached for any other status and for a second 403. The server's banned-account
                // message is replaced by a fixed text; any other error text is shown as returned.
                progressBar.setVisibility(View.GONE);
                if (errorResult != null && errorResult.contains("This account is banned for a reason.")) {
                    CommonDialog.openCustomDialog(SigninFormActivity.this, getString(R.string.err_title_signin), "Account is deactivated.");
                } else {
                    CommonDialog.openCustomDialog(SigninFormActivity.this, getString(R.string.err_title_signin), errorResult);
                }
            }
        }

        @Override
        public void onFailure(Call<SigninResponse> call, Throwable t) {
            // Called when the request itself fails rather than getting a status code; the dialog
            // always reports a connection problem.
            progressBar.setVisibility(View.GONE);
            CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later", null, null);
            t.printStackTrace();
        }
    };

    /**
     * 初始化statusbar
     */
    private void initStatusBar() {
        // Uses three container views from layout_signin_form, so it can only run after
        // setContentView.
        EdgeToEdgeHelper.applyEdgeToEdge(this,
                findViewById(R.id.root_container),
                findViewById(R.id.status_bar_bg),
                findViewById(R.id.content_container),
                false,
                ContextCompat.getColor(this, R.color.col04_theme));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initv looks up views, so it must follow setContentView. mContext is assigned after
        // initv, which works because the listeners initv installs read mContext only when clicked.
        setContentView(R.layout.layout_signin_form);
        initStatusBar();
        initv();

        mContext = this;
        // Sign-in starts from log_in_btn; the tv_submit view is kept hidden.
        tvSubmit.setVisibility(View.GONE);
    }

    /**
     * Looks up every view and routes the seven clickable views to onViewClicked, which dispatches
     * on the view id.
     */
    private void initv() {
        progressBar = (RelativeLayout) findViewById(R.id.progress_bar_signin_form);
        rl_confirm = (LinearLayout) findViewById(R.id.rl_confirm);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        text_countryCode = (TextView) findViewById(R.id.text_countryCode);
        reg_phone = (PhoneEditextView) findViewById(R.id.reg_phone);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tip_email = (TextView) findViewById(R.id.tip_email);
        tip_password = (TextView) findViewById(R.id.tip_password);
        llPhone = (LinearLayout) findViewById(R.id.ll_phone);
        mEmailNormal = (EditText) findViewById(R.id.et_email);
        mPasswordNormal = (EditText) findViewById(R.id.et_pwd);
        mEmailFixed = (PhoneEditextView) findViewById(R.id.et_email_fixed);
        mPasswordFixed = (PhoneEditextView) findViewById(R.id.et_pwd_fixed);
        image_open = (ImageView) findViewById(R.id.image_open);
        tipPhone = (TextView) findViewById(R.id.tip_phone);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        log_in_btn = (Button) findViewById(R.id.log_in_btn);
        cancel_img = (ImageView) findViewById(R.id.cancel_img);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        signin_forget = (TextView) findViewById(R.id.signin_forget);
        ll_sign_up_btn = (TextView) findViewById(R.id.ll_sign_up_btn);

        tv_cancel.setOnClickListener(this::onViewClicked);
        btn_back.setOnClickListener(this::onViewClicked);
        log_in_btn.setOnClickListener(this::onViewClicked);
        signin_forget.setOnClickListener(this::onViewClicked);
        ll_sign_up_btn.setOnClickListener(this::onViewClicked);
        cancel_img.setOnClickListener(this::onViewClicked);
        image_open.setOnClickListener(this::onViewClicked);


    }

    /**
     * Runs on every resume, not only after creation, so the field pair is chosen again if
     * accessibility changed while the screen was away. initdata must come after setUpEmailPassword
     * because it writes into etEmail.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setUpEmailPassword();
        setNextButton();
        initdata();

    }

    /**
     * 如果屏幕有任何触摸点击事件，系统都会把它捕获，然后调用dispatchTouchEvent方法
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the keyboard on any touch while some view has focus, including touches on the
        // fields themselves. The event is still passed on, so clicks and focus changes work as
        // usual.
        if (this.getCurrentFocus() != null) {
            /**
             * 点击空白位置 隐藏软键盘
             */
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            mInputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Receives the delayed messages queued by EmailEditLis. Each one runs checkEmail(1), which
     * validates without the analytics report, then refreshes the button state.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            checkEmail(1);
            setNextButton();
            return false;
        }
    });

    /**
     * Email 焦点监听器
     */
    class EmaiFocusLis implements View.OnFocusChangeListener {

        /**
         * Gaining focus restyles the label as selected. Losing focus validates with flag 2, which
         * also reports the label text to analytics when the address is valid.
         */
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {

                setBgAndText(etEmail, 1, tip_email, "Email", "no");
            } else {
                checkEmail(2);

            }
        }
    }

    /**
     * Email 输入文字监听器
     */
    class EmailEditLis extends SimpleTextWatcher {


        /**
         * cancel_img is shown only when the trimmed text is non-empty. Every non-empty change
         * queues another message (what 0) 2000 ms ahead, so validation runs about two seconds
         * after each keystroke, possibly several times. Clearing the field removes the pending
         * messages, so an empty field is restyled as selected instead of being flagged.
         */
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (etEmail.getText().toString().trim().length() == 0) {
                cancel_img.setVisibility(View.GONE);
            } else {
                cancel_img.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(charSequence.toString().trim())) {
                Message message = new Message();
                handler.sendMessageDelayed(message, 2000);
            } else {
                if (handler != null) {
                    handler.removeMessages(0);
                }
                setBgAndText(etEmail, 1, tip_email, "Email", "no");
            }

        }
    }

    /**
     * 密码 焦点监听器
     */
    class PasswordFocusLis implements View.OnFocusChangeListener {

        /**
         * The password counterpart of EmaiFocusLis: focus restyles the label as selected, and blur
         * runs checkPassWord.
         */
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                setBgAndText(etPwd, 1, tip_password, "Password", "no");
            } else {
                checkPassWord();
            }
        }
    }

    /**
     * 密码 输入文字监听器
     */
    class PswditLis extends SimpleTextWatcher {

        /**
         * bpsw uses the same inclusive 6 to 16 range on the trimmed text as checkPassWord and
         * onSubmitPressed. For example, 5 characters keeps the button disabled and shows the
         * length error immediately, because checkPassWord runs on every change.
         */
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String pswStr = etPwd.getText().toString().trim();
            if (pswStr.length() >= 6 && pswStr.length() <= 16) {
                bpsw = true;

            } else {
                bpsw = false;
            }
            checkPassWord();
            setNextButton();
        }
    }

    /**
     * 密码 输入监听器
     */
    class PassEditorActionLis implements TextView.OnEditorActionListener {

        /**
         * Handles only the Done action: it validates and hides the keyboard but does not submit.
         * Any other action returns false, so its default handling still applies.
         */
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            if (i == EditorInfo.IME_ACTION_DONE) {
                checkPassWord();
                NewAppUtils.hideSoftKeyboard(SigninFormActivity.this, etPwd);

                return true;
            }
            return false;
        }
    }

    /**
     * First resets all four fields' labels to the selected style; with Password and yes, this
     * shows the hint and hides the label. It then picks the field pair by accessibility state.
     */
    private void setUpEmailPassword() {
        //email
        setBgAndText(mEmailFixed, 1, tip_email, "Email", "yes");
        //password
        setBgAndText(mPasswordFixed, 1, tip_password, "Password", "yes");


        setBgAndText(mEmailNormal, 1, tip_email, "Email", "yes");
        setBgAndText(mPasswordNormal, 1, tip_password, "Password", "yes");
        // Trimmed text moves from the hidden pair to the visible one, so input survives a switch.
        // For example, an address typed into et_email is copied into et_email_fixed, and et_email
        // is emptied.
        if (TalkBackUtils.isAccessibilityEnabled(this)) {
            if (mEmailNormal.getText().toString().trim().length() != 0) {
                mEmailFixed.setText(mEmailNormal.getText().toString().trim());
                mEmailNormal.setText("");
            }
            if (mPasswordNormal.getText().toString().trim().length() != 0) {
                mPasswordFixed.setText(mPasswordNormal.getText().toString().trim());
                mPasswordNormal.setText("");
            }
            etEmail = mEmailFixed;
            etPwd = mPasswordFixed;
            mEmailFixed.setVisibility(View.VISIBLE);
            mPasswordFixed.setVisibility(View.VISIBLE);
            mEmailNormal.setVisibility(View.GONE);
            mPasswordNormal.setVisibility(View.GONE);
        } else {
            if (mEmailFixed.getText().toString().trim().length() != 0) {
                mEmailNormal.setText(mEmailFixed.getText().toString().trim());
                mEmailFixed.setText("");
            }
            if (mPasswordFixed.getText().toString().trim().length() != 0) {
                mPasswordNormal.setText(mPasswordFixed.getText().toString().trim());
                mPasswordFixed.setText("");
            }
            etEmail = mEmailNormal;
            etPwd = mPasswordNormal;
            mEmailNormal.setVisibility(View.VISIBLE);
            mPasswordNormal.setVisibility(View.VISIBLE);
            mEmailFixed.setVisibility(View.GONE);
            mPasswordFixed.setVisibility(View.GONE);

        }

        // The listeners read etEmail and etPwd when they fire, not the view they were attached to,
        // so they always act on the pair chosen above.
        etEmail.setOnFocusChangeListener(new EmaiFocusLis());
        etEmail.addTextChangedListener(new EmailEditLis());

        etPwd.setOnFocusChangeListener(new PasswordFocusLis());
        etPwd.addTextChangedListener(new PswditLis());
        etPwd.setOnEditorActionListener(new PassEditorActionLis());

        // Tapping an already focused password field fires no focus change, so this restyles the
        // label as selected directly.
        etPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBgAndText(etPwd, 1, tip_password, "Password", "no");
            }
        });
        etEmail.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        etEmail.setFocusable(true);
        etEmail.setFocusableInTouchMode(true);
        // Focus is taken at once, but the keyboard is asked for through postDelayed 500 ms later;
        // this happens on every resume.
        etEmail.requestFocus();
        etEmail.postDelayed(new Runnable() {
            @Override
            public void run() {
                NewAppUtils.showSoftKeyboard(SigninFormActivity.this, etEmail);
            }
        }, 500);


    }

    /**
     * Prefills the email only when AppConfig.USER_EMAIL is null or empty. signinRequest sets it to
     * empty, so after a sign-in attempt the last USER_NAME is written back. When the
     * fromGoogleAndFB flag is set, USER_NAME is cleared first, which empties the field. The cursor
     * then goes to the end.
     */
    private void initdata() {
        if (AppConfig.USER_EMAIL == null || "".equals(AppConfig.USER_EMAIL)) {
            boolean fromGoogleAndFb = MMKV.defaultMMKV().decodeBool("fromGoogleAndFB", false);
            if (fromGoogleAndFb) {
                AppConfig.USER_NAME = "";
            }
            etEmail.setText(AppConfig.USER_NAME);
            etEmail.setSelection(etEmail.getText().length());
        }

    }

    /**
     * Back first closes an open phone panel and clears its number. While the spinner is visible,
     * back does nothing. Otherwise the default handling applies.
     */
    @Override
    public void onBackPressed() {
        if (rl_confirm.getVisibility() == View.VISIBLE) {
            rl_confirm.setVisibility(View.GONE);
            reg_phone.setText("");
        } else if (progressBar.getVisibility() == View.VISIBLE) {
            //进度条不允许退出
            return;
        } else {
            super.onBackPressed();
        }


    }

    /**
     * Dispatches by view id for the seven views wired in initv; ids not listed here are ignored.
     */
    void onViewClicked(View view) {
        if (view.getId() == R.id.tv_cancel) {
            finish();
        } else if (view.getId() == R.id.btn_back) {
            rl_confirm.setVisibility(View.GONE);
            reg_phone.setText("");
        } else if (view.getId() == R.id.log_in_btn) {
            // Cleared so this press allows one refresh-and-resubmit after a 403.
            keyRetried = false;
            onSubmitPressed();
        } else if (view.getId() == R.id.cancel_img) {
            etEmail.setText("");
        } else if (view.getId() == R.id.image_open) {
            // Flips the masking state; setEye then applies the transformation, icon and spoken
            // description for it.
            if (isSee) {
                isSee = false;
            } else {
                isSee = true;
            }
            setEye(isSee);
        } else if (view.getId() == R.id.signin_forget) {
            // The forgot-password screen opens only when a network is available; otherwise a
            // dialog is shown.
            if (Utils.isNetworkAvailable(mContext)) {
                Intent intent = new Intent(mContext, ForgotPasswordNativeActivity.class);
                startActivity(intent);
            } else {
                CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
            }
        } else if (view.getId() == R.id.ll_sign_up_btn) {
            // With a uniqueID and register_flow phone_number, or with no uniqueID at all,
            // analytics variant B and RegistrationV3Activity are used. With a uniqueID and any
            // other flow, variant A and RegistrationV4Activity are used. This screen finishes in
            // every case.
            if (!TextUtils.isEmpty(AppConfig.uniqueID)) {
                if (AppConfig.register_flow.equals("phone_number")) {
                    AnalyticsUtil.startRegister(mContext, "B");
                    startOldRegist();
                } else {
                    //new flow
                    AnalyticsUtil.startRegister(mContext, "A");
                    startActivity(new Intent(mContext, RegistrationV4Activity.class));
                }

            } else {
                AnalyticsUtil.startRegister(mContext, "B");
                startOldRegist();
            }

            finish();
        }
    }


    private void startOldRegist() {
        Intent intent = new Intent(mContext, RegistrationV3Activity.class);
        startActivity(intent);
    }

    //手机号校验
    private void showInputCodeDialog(final int toReg) {
        // A fresh view is inflated on every call, and each error reopens the dialog through a new
        // call, so digits typed before the error are not kept.
        final View view = getLayoutInflater().inflate(R.layout.dialog_input_code, null);
        VerificationCodeView vcv_phone = (VerificationCodeView) view.findViewById(R.id.vcv_phone);
        CommonDialog.openDoubleDialog(this, "OK", "Cancel", "", "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                tiedPhone = vcv_phone.getInputContent();
                // USER_PHONE takes the entered value before the length check, whatever its length.
                AppConfig.USER_PHONE = tiedPhone;
                // Exactly 10 characters are accepted. The request passes 1 in the position where
                // showNewConfirm passes countryCode.
                if (!TextUtils.isEmpty(tiedPhone) && tiedPhone.length() == 10) {
                    progressBar.setVisibility(View.VISIBLE);
                    // The form data reuses the static credentials, with the password sent as both
                    // password and confirm_password. Unlike the inline panel, no country_code key
                    // is added.
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("email", emailStr);
                    hashMap.put("password", pwdStr);
                    hashMap.put("confirm_password", pwdStr);
                    hashMap.put("sitecode", AppConfig.SITE_CODE);
                    hashMap.put("location_code", AppConfig.LOCATION_CODE);
                    hashMap.put("phone", tiedPhone);
                    mData = hashMap;
                    WbApiModule.validatePhone(new Callback<ValidateUserResponse>() {
                        @Override
                        public void onResponse(Call<ValidateUserResponse> call, Response<ValidateUserResponse> response) {
                            progressBar.setVisibility(View.GONE);
                            int statusCode = response.code();
                            String errorResult = Utils.getErrorFromResponse(response);
                            // On 200 the registration screen receives the phone, the form data and
                            // toReg; this screen is not finished.
                            if (statusCode == HttpURLConnection.HTTP_OK) {
                                Intent intent = new Intent(SigninFormActivity.this, RegistrationV3Activity.class);
                                intent.putExtra("phone", tiedPhone);
                                intent.putExtra("data", mData);
                                intent.putExtra("toReg", toReg);
                                startActivity(intent);
                            } else {
                                // Any other status shows the server message with the status code,
                                // and dismissing it reopens the phone dialog. The user stays in
                                // this loop until a number passes or Cancel is pressed.
                                CommonDialog.openSingleDialog(SigninFormActivity.this, "", errorResult, statusCode + "", new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        showInputCodeDialog(toReg);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(Call<ValidateUserResponse> call, Throwable t) {
                            // A failed request only hides the spinner; no message is shown and the
                            // dialog is not reopened.
                            progressBar.setVisibility(View.GONE);
                            t.printStackTrace();
                        }
                    }, tiedPhone, 1);
                } else {
                    // A wrong length shows the 10-digit message and reopens the dialog once the
                    // message is dismissed.
                    CommonDialog.openSingleDialog(SigninFormActivity.this, "", "You must enter 10 digits for Mobile Number.", null, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            dialog.dismiss();
                            showInputCodeDialog(toReg);
                        }
                    });

                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, view);
    }


    /**
     * Shows the inline panel and installs all of its listeners on each call. The country code
     * resets to 1 with a 14-character limit, which fits the formatted form (123) 456-7890.
     */
    private void showNewConfirm(final int toReg) {
        rl_confirm.setVisibility(View.VISIBLE);
        countryCode = 1;//默认展示US
        text_countryCode.setText("+" + countryCode);
        text_countryCode.setContentDescription("country code + " + countryCode);

        // The Go key triggers tv_confirm. Returning true consumes every editor action, not only
        // Go.
        reg_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    tv_confirm.performClick();
                }
                return true;
            }
        });
        reg_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
        reg_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the container overload, so the whole llPhone background changes along with
                // the tip.
                setBgAndText(reg_phone, 1, llPhone, tipPhone, "Mobile Number");
            }
        });

        reg_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setBgAndText(reg_phone, 1, llPhone, tipPhone, "Mobile Number");
                } else {
                    // By operator precedence, the condition reads (code 1 and length not 10) or
                    // length 0. For example, code 1 with 9 digits is styled as an error, while
                    // code 44 with 7 digits is styled as unselected.
                    String tel = SignInUtils.getPhoneNum(reg_phone);
                    if (countryCode == 1 && tel.length() != 10 || tel.length() == 0) {
                        setBgAndText(reg_phone, 3, llPhone, tipPhone, "Mobile number must be 10 digits");
                    } else {
                        setBgAndText(reg_phone, 2, llPhone, tipPhone, "Mobile Number");
                    }
                }
            }
        });
        reg_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(final CharSequence input, final int start, final int before, final int count) {
                // Formats US numbers only on single-character input and deletion; a paste of
                // several characters is left as is. Typing the fourth digit turns 1234 into (123)
                // 4, and reaching length 10, as in (123) 4567, inserts a dash to give (123) 456-7.
                // Deleting down to length 5, (123), leaves 123, and deleting down to length 10
                // drops the trailing dash.
                if (countryCode == 1) {
                    int i = input.toString().length();
                    if (count == 0) {  //清空
                        if (i == 5) {
                            reg_phone.setText(input.subSequence(1, 4));
                        }
                        if (i == 10) {
                            reg_phone.setText(input.subSequence(0, 9));
                        }
                    }
                    if (count == 1) {  //输入
                        if (i == 4) {
                            String s1 = input.subSequence(0, 3).toString();
                            String s2 = input.subSequence(3, i).toString();
                            reg_phone.setText("(" + s1 + ") " + s2);
                            reg_phone.setSelection(reg_phone.getText().length());
                        }
                        if (i == 10) {
                            String s1 = input.subSequence(0, 9).toString();
                            String s2 = input.subSequence(9, i).toString();
                            reg_phone.setText(s1 + "-" + s2);
                            reg_phone.setSelection(reg_phone.getText().length());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        // The popup's position is used directly as the country code. Code 1 restores the
        // 14-character limit, and any other code removes the limit. A non-empty number is cleared
        // and its label reset to selected.
        text_countryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommmonPopWindow.showUser(mContext, text_countryCode, new CommmonPopWindow.UserClickListener() {
                    @Override
                    public void getUserPositon(int position) {
                        countryCode = position;
                        text_countryCode.setText("+" + countryCode);
                        text_countryCode.setContentDescription("country code + " + countryCode);
                        reg_phone.setEnabled(true);
                        reg_phone.setFocusable(true);
                        reg_phone.setFocusableInTouchMode(true);
                        reg_phone.requestFocus();

                        String myPhone = SignInUtils.getPhoneNum(reg_phone);
                        if (countryCode == 1) {
                            reg_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
                        } else {
                            reg_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.MAX_VALUE)});
                        }

                        if (!TextUtils.isEmpty(myPhone)) {
                            reg_phone.setText("");
                            setBgAndText(reg_phone, 1, llPhone, tipPhone, "Mobile Number");
                        }
                    }
                });
            }
        });

        // Code 1 needs exactly 10 characters from getPhoneNum, and other codes need at least one.
        // For example, code 1 with 9 digits shows the 10-digit error and returns before any
        // request is made.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tiedPhone = SignInUtils.getPhoneNum(reg_phone);
                if (countryCode == 1 && tiedPhone.length() != 10) {
                    setBgAndText(reg_phone, 3, llPhone, tipPhone, "Mobile number must be 10 digits");
                    return;
                } else {
                    if (tiedPhone.length() == 0) {
                        setBgAndText(reg_phone, 3, llPhone, tipPhone, "Please enter valid mobile number");
                        return;
                    }
                }
                NewAppUtils.hideSoftKeyboard(mContext, reg_phone);
                AppConfig.USER_PHONE = tiedPhone;
                progressBar.setVisibility(View.VISIBLE);
                // Same form data as the dialog path, plus country_code; countryCode is also passed
                // to validatePhone.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("email", emailStr);
                hashMap.put("password", pwdStr);
                hashMap.put("confirm_password", pwdStr);
                hashMap.put("sitecode", AppConfig.SITE_CODE);
                hashMap.put("location_code", AppConfig.LOCATION_CODE);
                hashMap.put("country_code", countryCode + "");
                hashMap.put("phone", tiedPhone);

                mData = hashMap;
                WbApiModule.validatePhone(new Callback<ValidateUserResponse>() {
                    @Override
                    public void onResponse(Call<ValidateUserResponse> call, Response<ValidateUserResponse> response) {
                        progressBar.setVisibility(View.GONE);
                        int statusCode = response.code();
                        String errorResult = Utils.getErrorFromResponse(response);
                        if (statusCode == HttpURLConnection.HTTP_OK) {
                            Intent intent = new Intent(mContext, RegistrationV3Activity.class);
                            intent.putExtra("phone", tiedPhone);
                            intent.putExtra("data", mData);
                            intent.putExtra("toReg", toReg);
                            startActivity(intent);
                        } else {
                            // Errors show only the server message, and the panel stays open for
                            // another try.
                            CommonDialog.openSingleDialog(mContext, "", errorResult);
                        }
                    }

                    @Override
                    public void onFailure(Call<ValidateUserResponse> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
                        t.printStackTrace();
                    }
                }, tiedPhone, countryCode);
            }
        });
    }

    //根据状态设置框的颜色 1-select/2-unselect/3-error
    public void setBgAndText(EditText ed, int i, LinearLayout llPhone, TextView tvTip, String s) {
        // Sets the container background and the tip colour. Only states 1 and 3 make the tip
        // visible, only state 1 clears the field hint, and any other value changes just the tip
        // text.
        tvTip.setText(s);
        switch (i) {
            case 1:
                llPhone.setBackground(getResources().getDrawable(R.drawable.shape_textinput_checked));
                tvTip.setTextColor(getResources().getColor(R.color.colorSplash));
                tvTip.setVisibility(View.VISIBLE);
                ed.setHint("");
                break;
            case 2:
                llPhone.setBackground(getResources().getDrawable(R.drawable.shape_textinput_nocheck));
                tvTip.setTextColor(getResources().getColor(R.color.col07));
                break;
            case 3:
                llPhone.setBackground(getResources().getDrawable(R.drawable.shape_textinput_errr));
                tvTip.setTextColor(getResources().getColor(R.color.col06));
                tvTip.setVisibility(View.VISIBLE);
                break;


        }
    }

    //点击提交按钮
    public void onSubmitPressed() {
        // Runs from log_in_btn and again after a 403. The email is checked first, so a bad address
        // hides any password error. Neither check touches bemail or bpsw.
        String inputEmail = etEmail.getText().toString().trim();
        String inputPassword = etPwd.getText().toString().trim();

        //检查邮箱地址
        if (!Validation.isValidEmail(inputEmail)) {
            setBgAndText(etEmail, 3, tip_email, "Email must be valid", "no");
        } else if (inputPassword.length() < 6 || inputPassword.length() > 16) {
            setBgAndText(etPwd, 3, tip_password, "Password must be 6-16 characters", "no");
        } else {
            setBgAndText(etEmail, 2, tip_email, "Email", "no");
            setBgAndText(etPwd, 2, tip_password, "Password", "no");
            // When offline, no request is made and the spinner stays hidden.
            if (Utils.isNetworkAvailable(mContext)) {
                progressBar.setVisibility(View.VISIBLE);
                NewAppUtils.hideSoftKeyboard(mContext, etPwd);
                signinRequest(inputEmail, inputPassword);

            } else {
                //系统没网
                CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later", null, null);
            }
        }
    }

    /**
     * 登录
     * @param emailStr
     * @param pwdStr
     */
    private void signinRequest(String emailStr, String pwdStr) {
        //Amplitude   登录埋点
        AnalyticsUtil.loginAttempt(mContext, emailStr, "standard");

        // The server receives the address under the key login. The static copies are written
        // before the call because signinCallback cannot see these parameters.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("login", emailStr);
        hashMap.put("password", pwdStr);
        SigninFormActivity.emailStr = emailStr;
        SigninFormActivity.pwdStr = pwdStr;
        // Clearing USER_EMAIL makes initdata refill the field from USER_NAME on the next resume.
        AppConfig.USER_EMAIL = "";

        // When WbApiModule reports false, the spinner shown by onSubmitPressed is hidden here,
        // since signinCallback is not what hides it on that path.
        boolean onMainThread = WbApiModule.signinRequest(signinCallback, hashMap);
        if (!onMainThread) {
            progressBar.setVisibility(View.GONE);
        }

    }

    /**
     * true masks the text and shows the hide icon; false shows plain text and the show icon. Each
     * switch puts the cursor back at the end and updates the spoken description to match.
     */
    public void setEye(boolean mPsdShownble) {
        if (mPsdShownble) {
            etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            image_open.setImageResource(R.drawable.ic_hide_password);
            etPwd.setSelection(etPwd.getText().toString().length());
            image_open.setContentDescription(getString(R.string.talk_signup_eyes_inactive));
        } else {
            image_open.setContentDescription(getString(R.string.talk_signup_eyes_active));
            etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            image_open.setImageResource(R.drawable.ic_password_show);
            etPwd.setSelection(etPwd.getText().toString().length());
        }
    }

    // 设置焦点选中与未选中
    public void setBgAndText(EditText ed, int i, TextView textView, String text, String yesorno) {
        // Unlike the container overload, this one always makes the label visible first and changes
        // only label colours, plus the hint in state 1. The yes flag matters only in state 1 with
        // the text Password (any case): the hint becomes Password and the label is hidden again.
        // For example, setBgAndText(etEmail, 1, tip_email, "Email", "yes") still clears the hint
        // and shows the label.
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
        switch (i) {
            case 1:// selected
                textView.setTextColor(getResources().getColor(R.color.colorSplash));
                ed.setHint("");
                if (text.equalsIgnoreCase("password") && yesorno.equalsIgnoreCase("yes")) {
                    ed.setHint("Password");
                    textView.setTextColor(getResources().getColor(R.color.colb6));
                    textView.setVisibility(View.GONE);
                }
                break;
            case 2:          //not selected
                textView.setTextColor(getResources().getColor(R.color.col07));
                break;
            case 3:          //error
                textView.setTextColor(getResources().getColor(R.color.col06));
                break;
        }
    }

    /**
     * Both states use the col01 text colour; only clickability and background differ. This must
     * run after initv, because setOnClickListener makes a view clickable again.
     */
    public void setNextButton() {
        if (bemail && bpsw) {
            log_in_btn.setClickable(true);
            log_in_btn.setTextColor(getResources().getColor(R.color.col01));
            log_in_btn.setBackground(getResources().getDrawable(R.drawable.btn_reg));
        } else {
            log_in_btn.setClickable(false);
            log_in_btn.setTextColor(getResources().getColor(R.color.col01));
            log_in_btn.setBackground(getResources().getDrawable(R.drawable.btn_reg_un_selected));
        }

    }

    /**
     * Flag 1 comes from the delayed handler and flag 2 from losing focus. Only flag 2 with a valid
     * address sends the analytics event, and it reports the label text, which setBgAndText has
     * just set to Email.
     */
    private void checkEmail(int flag) {
        String emailstr = etEmail.getText().toString().trim();
        if (Validation.isValidEmail(emailstr)) {
            setBgAndText(etEmail, 2, tip_email, "Email", "no");
            bemail = true;
            //设置邮箱点击回调上报
            if (flag == 2) {
                AnalyticsUtil.email(this, tip_email.getText().toString());
            }
        } else {
            bemail = false;
            setBgAndText(etEmail, 3, tip_email, "Email must be valid", "no");
        }
    }

    /**
     * Styles the label only; bpsw is set separately in PswditLis. The range is inclusive, so 16
     * characters pass and 17 fail.
     */
    private void checkPassWord() {
        String pswStr = etPwd.getText().toString().trim();
        if (pswStr.length() < 6 || pswStr.length() > 16) {
            setBgAndText(etPwd, 3, tip_password, "Password must be 6-16 characters", "no");
        } else {
            setBgAndText(etPwd, 2, tip_password, "Password", "no");
        }
    }
}
