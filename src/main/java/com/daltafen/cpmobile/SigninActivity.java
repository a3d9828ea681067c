/*
 * Runs the sign-in screen: email and password login, Google and Facebook login, the way into
 * registration, and binding a phone number to an account. Before any login the activity fetches
 * server configuration in a fixed chain: key, then URLs, then location details. locationCallback
 * ends that chain by switching on getVendorIdFrom to continue the login or registration step that
 * started it. While AppConfig.SRC still equals AppConfig.HARDCODE_SRC, a short Bluetooth LE scan
 * first tries to read a source code from a nearby device name. Every result is written into static
 * AppConfig fields and saved through ConfigManager, which is how state reaches the rest of the
 * app.
 */
package com.daltafen.cpmobile;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.models.FaceBookUserInfo;
import com.daltafen.cpmobile.models.ValidateUserResponse;
import com.daltafen.cpmobile.modules.ConfigApiModule;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.LocationResponse;
import com.daltafen.cpmobile.responseModels.SMSModel;
import com.daltafen.cpmobile.responseModels.SigninResponse;
import com.daltafen.cpmobile.responseModels.ThirdPartySigninResponse;
import com.daltafen.cpmobile.responseModels.VendorIdResponse;
import com.daltafen.cpmobile.responseModels.WashboardKeyResponse;
import com.daltafen.cpmobile.responseModels.WashboardUrlResponse;
import com.daltafen.cpmobile.services.BluetoothLeService;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.MyLoginButton;
import com.daltafen.cpmobile.utils.Utils;
import com.daltafen.cpmobile.utils.customview.VerificationCodeView;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.segment.analytics.Properties;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class SigninActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {
    @BindView(R.id.btn_back)
    ImageView btn_back;
    @BindView(R.id.signin_email)
    EditText mEmail;
    @BindView(R.id.signin_password)
    EditText mPassword;
    @BindView(R.id.signin_reg_btn)
    Button mRegistrationBtn;
    @BindView(R.id.signin_signin_btn)
    Button mSigninBtn;
    @BindView(R.id.signin_forget)
    TextView mForgotPwrd;
    @BindView(R.id.signin_rescan)
    TextView mRescan;
    @BindView(R.id.signin_address)
    TextView addrText;

    /**
     * Full-screen progress overlay. Each network step shows it before sending a request, and every
     * callback path must hide it again, including the retry paths that show it once more.
     */
    @BindView(R.id.progress_bar_signin)
    RelativeLayout progressBar;
    @BindView(R.id.ll_thirdparty)
    LinearLayout ll_thirdparty;
    @BindView(R.id.reg_phone)
    EditText reg_phone;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    /**
     * Inline panel for entering a phone number with a country code. showNewConfirm makes it
     * visible; onClickBack or onBackPressed hides it.
     */
    @BindView(R.id.rl_confirm)
    LinearLayout rl_confirm;
    @BindView(R.id.signin_location)
    TextView locText;
    @BindView(R.id.rl_select_country)
    RelativeLayout rl_select_country;
    @BindView(R.id.sp_area)
    Spinner sp_area;
    @BindView(R.id.text_countryCode)
    TextView text_countryCode;
    

    /**
     * Location label. This class assigns it only in onCreate, to "--". The config checks below
     * treat "--" as meaning the configuration is not loaded yet.
     */
    String mLocationName;

    private String userid, username, email;
    private String TAG = "SigninActivity";
    /**
     * Static, so these survive across instances of this activity. They are set only after a
     * successful standard sign-in and are later copied into the phone-binding payload as email,
     * password and confirm_password.
     */
    private static String emailStr = "", pwdStr = "";
    /**
     * Mode passed to RegistrationV2Activity as "toReg": 2 after a standard sign-in with no phone,
     * 4 after a third-party sign-in with no phone. It starts at 0. Because it is static, a later
     * instance opened with the "fromRegV2" redirect reuses the last value.
     */
    private static int TO_REG = 0;

    /**
     * True while a Google or Facebook login is in progress. locationCallback reads it to choose
     * thirdPartySigninRequest over signinRequest. onResume reads it to avoid starting its own
     * config fetch. Most failure paths reset it to false.
     */
    private boolean isThirdParty = false;

    SharedPreferences sharedPref;
    Context mContext;
    /**
     * Country calling codes loaded from R.array.phone_area_code in showNewConfirm. They are
     * indexed by the same positions as the R.array.phone_area spinner entries, so the two arrays
     * must keep the same length and order.
     */
    int[] phone_area_code;
    int countryCode;



    /**
     * Request code that onActivityResult matches to send the result to handleSignInResult. Results
     * with other codes go only to the Facebook callback manager.
     */
    private static int RC_SIGN_IN = 10001;
    private AccessToken mAccessToken;
    private TextView tv_1;
    private CallbackManager mCallbackManager;
    private MyLoginButton bt_facebook;

    private GoogleApiClient mGoogleApiClient;
    private SignInButton sign_in_button;
    private boolean isConnecting;
    /**
     * Phone number typed in either phone form. It is kept in a field so the asynchronous
     * validatePhone callback can put it into the RegistrationV2Activity intent.
     */
    String tiedPhone = "";

    int retryVendorTimes = 0;
    /**
     * retryLocationTimes and retrySigninTimes count consecutive transport failures for the
     * location and sign-in requests. Each resets to 0 on any HTTP response, so the retry budget
     * starts over once the server answers.
     */
    int retryLocationTimes = 0;
    int retrySigninTimes = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the Facebook SDK before setContentView, because the layout inflates a
        // Facebook login button.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_signin);
        // Context.getColor(int) is only available from API 23, so older devices keep the theme's
        // status bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.setStatusBarColor(getColor(R.color.col04));
        }
        // Clears any Facebook session left from earlier, so each visit to this screen starts
        // logged out of Facebook.
        LoginManager.getInstance().logOut();
        sharedPref = this.getSharedPreferences(
                "com.ubix.kiosoft.PREFERENCE_FILE_KEY", Context.MODE_PRIVATE);

        mContext = this;
        ButterKnife.bind(this);
        // Starting at "--" means the config checks in onResume and in the click handlers treat the
        // location as not loaded and run the key, URL and location chain.
        mLocationName = "--";
        addrText.setText(mLocationName);
        // Only warns. The screen still loads, and every later action checks the network again
        // before sending anything.
        if (!Utils.isNetworkAvailable(mContext)) {
            CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later", null, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }


        // 上次登录非ThirdParty，用user_name补齐display
        if (AppConfig.USER_EMAIL == null || "".equals(AppConfig.USER_EMAIL)) {
            // An empty USER_EMAIL marks a last login that was not third-party, because
            // onClickSigninBtn clears it. The stored USER_NAME is then the typed login, so it is
            // pre-filled with the cursor placed at its end.
            mEmail.setText(AppConfig.USER_NAME);
            mEmail.setSelection(mEmail.getText().length());
        }

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // The Google button is looked up by hand and routed to this activity's onClick rather than
        // through ButterKnife. setScopes reuses the scopes from the options the client was built
        // with.
        sign_in_button = (SignInButton) findViewById(R.id.sign_in_button);
        sign_in_button.setSize(SignInButton.SIZE_STANDARD);
        sign_in_button.setScopes(gso.getScopeArray());

        sign_in_button.setOnClickListener(this);

        // Shared by the Facebook button and LoginManager. onActivityResult forwards every result
        // to it so their callbacks fire.
        mCallbackManager = CallbackManager.Factory.create();

        // Must run before bindService, because onServiceConnected may call startScanSrc, which
        // passes mScanCallback to the service.
        initScanCallback();
        // Binding is asynchronous, so mBluetoothLeService is still null in the log below and may
        // be null in an early onResume. In that case the scan is started from onServiceConnected
        // instead.
        bindService(new Intent(this, BluetoothLeService.class), mServiceConnection,
                BIND_AUTO_CREATE);
        Log.i(TAG, "onCreate: mBluetoothLeService==" + mBluetoothLeService);


        bt_facebook = (MyLoginButton) findViewById(R.id.facebook_login_button);

        // Requests the email permission so the Graph request in getUserFacebookBasicInfo can
        // return an email. Without an email, facebookCallback falls back to the display name.
        bt_facebook.setReadPermissions("email");
        // Callback registration
        bt_facebook.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });

        // This callback drives the real Facebook flow: on success it fetches the profile, and
        // facebookCallback then continues into the config chain and the third-party sign-in.
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult result) {
                        // Source "1" marks Facebook and "2" marks Google. thirdPartySigninRequest
                        // sends it to the server and also uses it to pick the analytics label.
                        source ="1";
                        // Set now, before onResume runs; the key is fetched once the profile is in.
                        if ("".equals(AppConfig.WASHBOARD_URL) | "--".equals(mLocationName)) {
                            isThirdParty = true;
                        }
                        getUserFacebookBasicInfo(facebookCallback);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException error) {
                        // Only a missing network produces a dialog. A Facebook error with a
                        // working network, or a cancel, leaves the screen unchanged.
                        if (!Utils.isNetworkAvailable(mContext)) {
                            CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
                        }
                    }
                });
    }

    /**
     * Launches the Google account picker; the result arrives in onActivityResult under RC_SIGN_IN.
     * Setting source after startActivityForResult still happens before that result is delivered,
     * because the result comes back later on the UI thread.
     */
    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
        source ="2";
    }


    /**
     * Copies the Google account into AppConfig. If config is not loaded, it starts the chain in
     * sign-in mode. An account with an email uses it as both USER_NAME and USER_EMAIL. Without
     * one, USER_NAME becomes the display name and USER_EMAIL keeps its previous value.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.i("robin", "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            Log.i("robin", "成功");
            GoogleSignInAccount acct = result.getSignInAccount();
            if (acct != null) {
                Log.i("robin", "用户名是:" + acct.getDisplayName());
                Log.i("robin", "用户email是:" + acct.getEmail());
                Log.i("robin", "用户头像是:" + acct.getPhotoUrl());
                Log.i("robin", "用户Id是:" + acct.getId());
                Log.i("robin", "用户IdToken是:" + acct.getIdToken());

                if (acct.getEmail()!=null && !"".equals(acct.getEmail())){
                    AppConfig.USER_NAME = acct.getEmail();
                    AppConfig.USER_EMAIL = acct.getEmail();
                }else {
                    AppConfig.USER_NAME = acct.getDisplayName();
                    AppConfig.USER_ID = acct.getId();
                }
                // USER_ID is always set to the Google account id, which thirdPartySigninRequest
                // sends as "userid".
                AppConfig.USER_ID = acct.getId();
                isThirdParty = true;
                if ("".equals(AppConfig.WASHBOARD_URL) | "--".equals(mLocationName)) {
                    // Sign-in mode, together with isThirdParty set just above, makes
                    // locationCallback finish with thirdPartySigninRequest.
                    getVendorIdFrom = GET_VENDOR_ID_FROM_SINGIN;
                    ConfigApiModule.getWashboardKey(washboardKeyCallback);
                    Log.i("robin", "WASHBOARD_URL");
                }


            }
        } else {
            // A failed or cancelled Google sign-in only logs its status; no dialog is shown.
            Log.i("robin", "没有成功" + result.getStatus());

        }
    }


    /**
     * Connects the Google client each time the screen becomes visible. onStop disconnects it, so
     * the client is connected only while the screen is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();

        AnalyticsUtil.screen(mContext, "login", new Properties());

        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                mGoogleApiClient.disconnect();
            }
        }
    }

    /**
     * Hides the phone panel opened by showNewConfirm without sending anything.
     */
    @OnClick(R.id.btn_back)
    void onClickBack() {
        rl_confirm.setVisibility(View.GONE);
    }

    @OnClick(R.id.signin_forget)
    void onClickForgetPwrdBtn() {
        if (Utils.isNetworkAvailable(mContext)) {
            Intent intent = new Intent(mContext, ForgetActivity.class);
            startActivity(intent);
        } else {
            CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
        }
    }

    @OnClick(R.id.signin_reg_btn)
    void onClickRegistrationBtn() {
        AnalyticsUtil.startRegister(mContext, "B");
        if (Utils.isNetworkAvailable(mContext)) {
            // Without loaded config, registration must wait for the chain. In REG mode,
            // locationCallback opens a registration screen only if the location reports both
            // Bluetooth and mobile capability.
            if ("".equals(AppConfig.WASHBOARD_URL) | "--".equals(mLocationName)) {
                progressBar.setVisibility(View.VISIBLE);
                getVendorIdFrom = GET_VENDOR_ID_FROM_REG;
                ConfigApiModule.getWashboardKey(washboardKeyCallback);
            } else {
                // With config loaded, the screen is chosen directly from the number parsed out of
                // LAUNDRY_PORTAL_VERSION. A value of 2101 opens RegistrationV2Activity; 2100 opens
                // RegistrationActivity. This path does not check the capability flags.
                if (2100 < Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {
                    Utils.changeActivity(this, RegistrationV2Activity.class);
                } else {
                    Utils.changeActivity(this, RegistrationActivity.class);
                }
            }

        } else {
            CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
        }
    }

    @OnClick(R.id.signin_signin_btn)
    void onClickSigninBtn() {
        // Resets the third-party flag so a chain started here ends in signinRequest. Also clears
        // USER_EMAIL, which onCreate later reads as "last login was not third-party".
        isThirdParty = false;
        final String email = mEmail.getText().toString();
        final String password = mPassword.getText().toString();
        AppConfig.USER_EMAIL = "";
        // segment统计
        AnalyticsUtil.loginAttempt(mContext, email, "standard");
        if (Utils.isNetworkAvailable(mContext)) {
            // Empty fields do not produce a dialog. Focus moves to the first empty field and the
            // soft keyboard opens on it.
            if (TextUtils.isEmpty(email)) {
                mEmail.setFocusable(true);
                mEmail.setFocusableInTouchMode(true);
                mEmail.requestFocus();

                InputMethodManager inputManager = (InputMethodManager)
                        mEmail.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEmail, 0);
            } else if (TextUtils.isEmpty(password)) {
                mPassword.setFocusable(true);
                mPassword.setFocusableInTouchMode(true);
                mPassword.requestFocus();

                InputMethodManager inputManager = (InputMethodManager)
                        mPassword.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mPassword, 0);
            } else {
                isConnecting = true;
                progressBar.setVisibility(View.VISIBLE);
                // When config must be loaded first, the credentials are not captured here.
                // locationCallback reads them again from the fields, so any text edited while the
                // chain runs is what gets sent.
                if ("".equals(AppConfig.WASHBOARD_URL) | "--".equals(mLocationName)) {
                    getVendorIdFrom = GET_VENDOR_ID_FROM_SINGIN;
                    ConfigApiModule.getWashboardKey(washboardKeyCallback);
                } else {
                    signinRequest(email, password);
                }
            }
        } else {
            CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
        }
    }

    /**
     * Back closes the phone panel first; only a second press leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (rl_confirm.getVisibility() == View.VISIBLE) {
            rl_confirm.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Loads configuration whenever the screen returns without it, then handles the redirect from
     * registration.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (Utils.isNetworkAvailable(mContext)) {

            if ("".equals(AppConfig.WASHBOARD_URL) | "--".equals(mLocationName)) {
                progressBar.setVisibility(View.VISIBLE);
                Log.i(TAG, "onResume: mBluetoothLeService==" + mBluetoothLeService);
                // With the default source and a bound service, a scan first tries to find a nearby
                // source, and its result or timeout starts the config chain. A third-party login
                // in progress skips both branches, because its own callback starts the chain.
                if (!isThirdParty && mBluetoothLeService != null && AppConfig.HARDCODE_SRC.equals(AppConfig.SRC)) {
                    startScanSrc();
                } else if (!isThirdParty && !AppConfig.HARDCODE_SRC.equals(AppConfig.SRC)) {
                    // Reached when SRC is already something other than the default. Scanning is
                    // skipped and config is fetched at once in resume mode, which ends by hiding
                    // the overlay.
                    getVendorIdFrom = GET_VENDOR_ID_FROM_RESUME;
                    ConfigApiModule.getWashboardKey(washboardKeyCallback);
                }
            }
        }
        // The "fromRegV2" extra leads straight to phone binding, using the static TO_REG from the
        // earlier sign-in. Versions below 2300 get the dialog; 2300 and above get the inline
        // panel.
        String mStr = getIntent().getStringExtra("redirect");
        if ("fromRegV2".equals(mStr)) {
            progressBar.setVisibility(View.GONE);
            if (2300 > Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)){
                showInputCodeDialog(TO_REG);
            }else {
                showNewConfirm(TO_REG);
            }
        }
    }


    /**
     * A false return from WbApiModule.getLocation hides the overlay here, since locationCallback
     * is not expected to hide it in that case.
     */
    private void getLocation() {
        if (!WbApiModule.getLocation(locationCallback, "")) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Sends getSMSVerify with an empty argument. getVerifyCodeCallback uses the reply only to
     * classify the server API version and the SMS switch.
     */
    private void getIsNewApi() {
        WbApiModule.getSMSVerify(getVerifyCodeCallback, "");
    }

    /**
     * Classifies the server from the text of the error body. If it contains both "message" and
     * "sms_status", the server is V2 and the SMS switch comes from sms_status. "message" alone
     * means V1 with SMS treated as open; anything else means V0. Example: the body
     * {"message":"x","sms_status":"close"} saves V2 and sets RegistrationActivity.IS_SMS_ENABLE to
     * false.
     */
    retrofit2.Callback<SMSModel> getVerifyCodeCallback = new retrofit2.Callback<SMSModel>() {

        @Override
        public void onResponse(Call<SMSModel> call, Response<SMSModel> response) {
            // 设置api版本

            String open = "";

            if (response != null) {
                try {
                    // errorBody() is null for a successful response. That case lands in the
                    // NullPointerException catch, so neither the saved version nor the SMS flag
                    // changes.
                    String message = response.errorBody().string();
                    if (message.contains("message")) {
                        if (message.contains("sms_status")) {
                            //Api版本是V2
                            ConfigManager.saveIsNewApi("V2");
                            AppConfig.API_STATUS = "V2";
                            JSONObject j = new JSONObject(message);
                            open = j.optString("sms_status");
                        } else {
                            //Api版本是V1
                            ConfigManager.saveIsNewApi("V1");
                            AppConfig.API_STATUS = "V1";
                            open = "open";
                        }
                    } else {
                        //Api版本是V0
                        ConfigManager.saveIsNewApi("V0");
                        AppConfig.API_STATUS = "V0";
                    }
                } catch (IOException | JSONException | NullPointerException e) {
                    e.printStackTrace();
                }

                // Any other sms_status value, including an empty one, leaves IS_SMS_ENABLE
                // unchanged.
                if ("open".equals(open)) {
                    RegistrationActivity.IS_SMS_ENABLE = true;
                } else if ("close".equals(open)) {
                    RegistrationActivity.IS_SMS_ENABLE = false;
                }
            } else {
                //Api版本是V0
                ConfigManager.saveIsNewApi("V0");
                AppConfig.API_STATUS = "V0";
            }

        }

        @Override
        public void onFailure(Call<SMSModel> call, Throwable t) {
            // A transport failure only clears isThirdParty; the saved API version keeps its
            // previous value.
            isThirdParty = false;
        }
    };

    /**
     * Timeout for the current scan. It is replaced on every startScanSrc and cancelled when a
     * device is found or the activity is destroyed, so at most one timeout is pending.
     */
    Timer mTimer;
    /**
     * Stops scanning after 5 seconds.
     */
    static final long SCAN_PERIOD = 5000;

    /**
     * Set when bleCallback accepts a device. The scan timeout reads it on the timer thread to
     * decide whether to fall back to the default source.
     */
    boolean deviceFound = false;
    /**
     * Counts accepted scan results in the current scan. Only the first one calls bleCallback, so a
     * result that arrives after stopScan cannot start a second config chain.
     */
    int deviceCount = 0;

    /**
     * Starts a Bluetooth LE scan through the bound service and arms a timer. After SCAN_PERIOD
     * (5000 ms) the scan stops. If no device was accepted, SRC falls back to HARDCODE_SRC and the
     * config chain starts in resume mode. mBluetoothLeService must be non-null when this is
     * called.
     */
    private void startScanSrc() {
        deviceCount = 0;
        Log.i(TAG, "startScanSrc: mBluetoothLeService==" + mBluetoothLeService);
        mBluetoothLeService.startScan(mScanCallback, mLeScanCallback);

        try {
            // startScanSrc can be called from both onServiceConnected and onResume. Cancelling the
            // old timer first prevents two timeouts from each starting a config chain.
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                    // Timer tasks run on the timer's background thread. The fallback is therefore
                    // posted to the UI thread, where the following callbacks also update views.
                    if (!deviceFound) {
                        // 扫描不到设备则用默认地址
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i(TAG, "run: 超时扫描，用默认src");
                                AppConfig.SRC = AppConfig.HARDCODE_SRC;
                                srcSaved = AppConfig.HARDCODE_SRC;
                                getVendorIdFrom = GET_VENDOR_ID_FROM_RESUME;
                                ConfigApiModule.getWashboardKey(washboardKeyCallback);
                            }
                        });
                    }
                }
            }, SCAN_PERIOD);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.w(TAG, "Timer was canceled");
        }
    }

    /**
     * Initialised from AppConfig.SRC when the activity is constructed. It is kept equal to
     * AppConfig.SRC whenever this class changes that value.
     */
    String srcSaved = AppConfig.SRC;
    ScanCallback mScanCallback;

    /**
     * Derives a seven-character source code from an accepted device name, stores it as
     * AppConfig.SRC and starts the config chain in resume mode. Names starting with the prefix
     * checked below (compared in upper case) use characters 8 to 14; all others use characters 2
     * to 8. Example: for the 18-character name ABCDEFGHIJKLMNOPQR, the second branch gives
     * CDEFGHI.
     */
    private void bleCallback(BluetoothDevice device) {
        if (device != null) {
            String name = device.getName();
            if (name == null) return;

            if (name.toUpperCase().startsWith("TTICRBT")) {
                deviceFound = true;
                // Stopping the scan and cancelling the timer before the request keeps the timeout
                // from also switching to the default source.
                mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                mTimer.cancel();
                try {
                    srcSaved = name.substring(8, 15);
                    AppConfig.SRC = srcSaved;
                    getVendorIdFrom = GET_VENDOR_ID_FROM_RESUME;
                    ConfigApiModule.getWashboardKey(washboardKeyCallback);
                } catch (Exception ex) {
                    deviceFound = false;
                }
            } else {
                deviceFound = true;
                mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                mTimer.cancel();
                Log.e(TAG, "bleCallback: " + device.getName());
                try {
                    srcSaved = name.substring(2, 9);
                    AppConfig.SRC = srcSaved;
                    getVendorIdFrom = GET_VENDOR_ID_FROM_RESUME;
                    ConfigApiModule.getWashboardKey(washboardKeyCallback);
                } catch (Exception ex) {
                    deviceFound = false;
                }
            }
        }

    }


    /**
     * Creates the ScanCallback for the newer scanning API only when SDK_INT is above 21. On API 21
     * and below, mScanCallback stays null and is passed to the service as null alongside
     * mLeScanCallback.
     */
    private void initScanCallback() {
        if (Build.VERSION.SDK_INT > 21) {
            mScanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    BluetoothDevice device = result.getDevice();
                    if (device != null) {
                        String name = device.getName();
                        // Only names of exactly 18 characters are considered, and characters 2 to
                        // 8 form the device code. A code of XXXXXXX, or one starting with DS or
                        // BOX (case-insensitive), is skipped and scanning continues. Example: a
                        // name with DS12345 at those positions is ignored.
                        if (name != null && name.length() == 18) {
                            String deviceCode = name.substring(2, 9);
                            if (deviceCode.toUpperCase().equals("XXXXXXX")
                                    || "DS".equals(deviceCode.substring(0, 2).toUpperCase())
                                    || "BOX".equals(deviceCode.substring(0, 3).toUpperCase())) {
                                return;
                            } else {
                                deviceCount++;
                                Log.i(TAG, "onScanResult: deviceCount[0]==" + deviceCount + " " + name);
                                // Every accepted result stops the scan, but only the first one
                                // (when deviceCount reaches 1) is forwarded. A result that still
                                // arrives afterwards therefore cannot start a second chain.
                                mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                                if (deviceCount == 1) {
                                    bleCallback(device);
                                }
                            }
                        }
                    }
                }
            };
        }
    }

    /**
     * Sends the credentials under the keys "login" and "password". A false return hides the
     * overlay, since signinCallback is not expected to run in that case.
     */
    private void signinRequest(String usr, String pwd) {
        Map<String, String> user = new HashMap<>();
        user.put("login", usr);
        user.put("password", pwd);
        if (!WbApiModule.signinRequest(signinCallback, user)) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the standard login reply. A 200 copies the account into AppConfig. It then opens
     * MainActivity, or first asks for a phone with TO_REG 2 when the account has no phone and the
     * portal version is above 2100. Other codes show the server message.
     */
    private retrofit2.Callback<SigninResponse> signinCallback = new retrofit2.Callback<SigninResponse>() {

        @Override
        public void onResponse(Call<SigninResponse> call, Response<SigninResponse> response) {
            retrySigninTimes = 0;
            progressBar.setVisibility(View.GONE);
            int code = response.code();
            final String msg = Utils.getErrorFromResponse(response);

            if (code == 200) {
                // Credentials are re-read from the fields when the reply arrives and kept in the
                // static emailStr and pwdStr for the phone-binding payload.
                pwdStr = mPassword.getText().toString();
                emailStr = mEmail.getText().toString();

                AppConfig.USER_PHONE = response.body().getPhone();
                AppConfig.USER_ID = response.body().getUserId();
                AppConfig.ACNT_NO = response.body().getAccountNo();
                AppConfig.ACNT_BALANCE = response.body().getAccountBalance();
                AppConfig.USER_TOKEN = response.body().getToken();
                ConfigManager.saveUserLevel(response.body().getUserLevel());
                AppConfig.USER_NAME = emailStr;
                AppConfig.PWD = pwdStr;
                AppConfig.AUTO_REFILL = response.body().getAutoRefill();
                // The card balance is taken only when a card number exists; otherwise it is stored
                // as an empty string.
                if (response.body().getCardNo() != null)
                    AppConfig.CARD_BALANCE = response.body().getCardBalance();
                else
                    AppConfig.CARD_BALANCE = "";
//              當不是third party時，若無AppConfig.USER_PHONE，會跳dialog讓user輸入
                AppConfig.IS_GET_BONUS = response.body().getBonus();
                AppConfig.REFERRING = response.body().getReferring();
                AppConfig.REFERRED = response.body().getReferred();
                AppConfig.AMOUNT_REFERRED = response.body().getAccountReferred();
                // Phone binding is required only from portal version 2101. Below 2300 the
                // code-entry dialog is used; from 2300 the inline panel with a country code is
                // used. Example: version 2200 with no phone opens showInputCodeDialog.
                if (TextUtils.isEmpty(AppConfig.USER_PHONE) && 2100 < Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {
                    TO_REG = 2;
                    if (2300 > Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)){
                        showInputCodeDialog(TO_REG);
                    }else {
                        showNewConfirm(TO_REG);
                    }
                } else {
                    // User info is saved only on this branch, before MainActivity opens and this
                    // screen finishes.
                    ConfigManager.saveUserInfo();
                    Intent intent = new Intent(SigninActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                // segment统计,传入登录方式

                AnalyticsUtil.loginSuccess(mContext, "standard");

            } else {
                progressBar.setVisibility(View.GONE);
                // The server's ban message is replaced with a shorter text. Any other message,
                // including null, is shown as returned.
                if (msg != null && msg.contains("This account is banned for a reason.")) {
                    CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_signin), "Account is deactivated.");
                } else {
                    CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_signin), msg);
                }
            }
        }

        @Override
        public void onFailure(Call<SigninResponse> call, Throwable t) {
            progressBar.setVisibility(View.GONE);
            isThirdParty = false;
            // Retries while the counter is below 3, incrementing after the check. Failures with
            // the counter at 0, 1 and 2 each resend, so up to three retries follow the first
            // attempt and the fourth failure stops. The dialog appears on every failure, whether
            // or not a retry is sent.
            if (retrySigninTimes < 3) {
                progressBar.setVisibility(View.VISIBLE);
                HashMap<String, String> data = new HashMap<>();
                data.put("login", mEmail.getText().toString());
                data.put("password", mPassword.getText().toString());
                WbApiModule.signinRequest(signinCallback, data);
            }
            retrySigninTimes++;
            CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
            t.printStackTrace();
        }
    };

    /**
     * Records which flow started the current config chain; locationCallback switches on it once
     * location details arrive. RESUME only loads config, SIGNIN continues to a login request, and
     * REG continues to a registration screen.
     */
    static final int GET_VENDOR_ID_FROM_RESUME = 1;
    static final int GET_VENDOR_ID_FROM_SINGIN = 2;
    static final int GET_VENDOR_ID_FROM_REG = 3;

    int getVendorIdFrom;

    private retrofit2.Callback<VendorIdResponse> vendorIdCallback = new retrofit2.Callback<VendorIdResponse>() {

        @Override
        public void onResponse(Call<VendorIdResponse> call, Response<VendorIdResponse> response) {
            retryVendorTimes = 0;

            int code = response.code();
            final String msg = Utils.getErrorFromResponse(response);

            if (code == 200) {
                ConfigManager.saveVendorId(response.body().getVendorId());
                ConfigApiModule.getWashboardKey(washboardKeyCallback);
            } else {
                CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_src), msg, code + "", requestFailListener);
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(Call<VendorIdResponse> call, Throwable t) {
            progressBar.setVisibility(View.GONE);
            isThirdParty = false;
            if (retryVendorTimes < 3) {
                progressBar.setVisibility(View.VISIBLE);
                ConfigApiModule.getWashboardKey(washboardKeyCallback);
            }
            retryVendorTimes++;
            t.printStackTrace();
        }
    };

    private DialogInterface.OnDismissListener requestFailListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {

        }
    };

    /**
     * First link of the config chain. A 200 stores WASHBOARD_KEY and requests the URLs; any other
     * code shows the server message with its status code and stops the chain. Every entry point
     * sets getVendorIdFrom before calling getWashboardKey with this callback.
     */
    private retrofit2.Callback<WashboardKeyResponse> washboardKeyCallback = new retrofit2.Callback<WashboardKeyResponse>() {

        @Override
        public void onResponse(Call<WashboardKeyResponse> call, Response<WashboardKeyResponse> response) {
            final String msg = Utils.getErrorFromResponse(response);
            int code = response.code();

            if (code == 200) {
                Log.e("imtest", "body:" + JSON.toJSONString(response.body()));
                AppConfig.WASHBOARD_KEY = response.body().getWashboardApiKey();

                ConfigApiModule.getWashboardUrls(wahshboardUrlCallback);
            } else {
                CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_src), msg, code + "", requestFailListener);
                progressBar.setVisibility(View.GONE);
            }
        }

        // A transport failure ends the chain without a retry and drops any third-party login in
        // progress.
        @Override
        public void onFailure(Call<WashboardKeyResponse> call, Throwable t) {
            progressBar.setVisibility(View.GONE);
            isThirdParty = false;
            CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
            t.printStackTrace();
        }
    };

    /**
     * Second link. Builds WASHBOARD_URL and VALUE_URL as address plus ":" plus port; for example,
     * address srv with port 9000 gives srv:9000. It then sends the location and API-version
     * requests.
     */
    private retrofit2.Callback<WashboardUrlResponse> wahshboardUrlCallback = new retrofit2.Callback<WashboardUrlResponse>() {

        @Override
        public void onResponse(Call<WashboardUrlResponse> call, Response<WashboardUrlResponse> response) {

            final String msg = Utils.getErrorFromResponse(response);
            int code = response.code();

            if (code == 200) {
                //将URL地址保存到Config
                AppConfig.WASHBOARD_URL = response.body().getWashboardUrl() + ":" + response.body().getWashboardPort();
                Log.e("imtest", "body:" + JSON.toJSONString(response.body()));

                // Both addresses are set before WbApiModule.initRetrofit and saveWashboardConfig
                // run. getLocation and getIsNewApi go through WbApiModule, so they must come after
                // it.
                AppConfig.VALUE_URL = response.body().getValueCodeUrl() + ":" + response.body().getValueCodePort();
                /*              设置完URL之后，user可以使用Washboard提供的Api
                 */
                WbApiModule.initRetrofit();
                ConfigManager.saveWashboardConfig();
                // Both requests are sent without waiting for each other. Only the location reply
                // continues the flow chosen by getVendorIdFrom.
                getLocation();
                getIsNewApi();
            } else {
                CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_src), msg, code + "", requestFailListener);
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(Call<WashboardUrlResponse> call, Throwable t) {
            progressBar.setVisibility(View.GONE);
            isThirdParty = false;
            CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
            t.printStackTrace();
        }
    };

    /**
     * Last link. Copies the location details into AppConfig, shows or hides the third-party
     * buttons, saves the room list, then switches on getVendorIdFrom. A missing part of the body
     * raises a NullPointerException, which is caught and reported as location not found.
     */
    private retrofit2.Callback<LocationResponse> locationCallback = new retrofit2.Callback<LocationResponse>() {

        @Override
        public void onResponse(Call<LocationResponse> call, Response<LocationResponse> response) {
            Log.w("Okhttp-----", "locationCallback");
            retryLocationTimes = 0;
            int code = response.code();
            final String msg = Utils.getErrorFromResponse(response);
            List<LocationResponse.Room> rooms;
            if (code == 200) {
                try {
                    AppConfig.LOCATION_NAME = response.body().getLocationName();
                    AppConfig.SITE_CODE = response.body().getSiteCode();
                    AppConfig.ZIPCODE = response.body().getZipCode();
                    AppConfig.DEVICE_TYPE = response.body().getDeviceType();
                    AppConfig.MACHINE_METHOD = response.body().getMethod();
                    AppConfig.LOCATION_CODE = response.body().getUln();
                    AppConfig.BT_CAPABILITY = response.body().getBtCapability();
                    AppConfig.MOBIL_CAPABILITY = response.body().getMobilCapability();
                    AppConfig.SMS_Ability = response.body().getSmsAbility();
                    AppConfig.BONUS_Ability = response.body().getBonusAbility();
                    AppConfig.LAUNDRY_PORTAL_VERSION = response.body().getLaundryPortalVersion();
                    AppConfig.REFERAL_Ability = response.body().getReferalAbility();
                    AppConfig.OFFLINE = response.body().getOffline();
                    AppConfig.LOCATION_ID = response.body().getLocationId();
                    // getUln() is trimmed here, so a null ULN throws and takes the
                    // location-not-found branch.
                    AppConfig.LOCATION_ULN = response.body().getUln().trim();
                    AppConfig.GOOGLE_ABILITY = response.body().getGoogleAbility();
                    AppConfig.FACEBOOK_ABILITY = response.body().getFacebookAbility();
                    AppConfig.HIDE_REFUND = response.body().getHideRefund();
                    rooms = response.body().getRooms();

                    String roomDetecType = ConfigManager.getRoomDetectionType();

                    AnalyticsUtil.roomIdentified(mContext, roomDetecType, AppConfig.LOCATION_ULN, "");

                    // Third-party buttons appear only from portal version 2101. Each is shown only
                    // when its ability flag is exactly "1".
                    if (2100 < Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {
                        ll_thirdparty.setVisibility(View.VISIBLE);

                        if ("1".equals(AppConfig.GOOGLE_ABILITY)) {
                            sign_in_button.setVisibility(View.VISIBLE);
                        } else {
                            sign_in_button.setVisibility(View.GONE);
                        }

                        if ("1".equals(AppConfig.FACEBOOK_ABILITY)) {
                            bt_facebook.setVisibility(View.VISIBLE);
                        } else {
                            bt_facebook.setVisibility(View.GONE);
                        }

                    } else {
                        ll_thirdparty.setVisibility(View.GONE);
                    }
                    rooms = response.body().getRooms();
                    ConfigManager.saveRoomList(rooms);
                    // The room flag is saved as "not_empty" or "empty"; a null list counts as
                    // empty.
                    if (rooms != null && !rooms.isEmpty()) {
                        ConfigManager.saveNoRooms("not_empty");
                    } else {
                        ConfigManager.saveNoRooms("empty");
                    }

                    ConfigManager.saveLocationInfo();
                    addrText.setText(AppConfig.LOCATION_NAME);
                    // SIGNIN reads the credentials from the fields now rather than when the button
                    // was pressed, and isThirdParty picks the third-party request. REG opens
                    // registration only when both capability strings are "true". RESUME and any
                    // other value just hide the overlay.
                    switch (getVendorIdFrom) {
                        case GET_VENDOR_ID_FROM_SINGIN:
                            String usr = mEmail.getText().toString();
                            String pwd = mPassword.getText().toString();
                            Log.w("robin", "isThirdParty=" + isThirdParty);
                            if (isThirdParty) {
                                thirdPartySigninRequest();
                            } else {
                                signinRequest(usr, pwd);
                            }
                            break;
                        case GET_VENDOR_ID_FROM_REG:
                            if ("true".equals(AppConfig.BT_CAPABILITY) && "true".equals(AppConfig.MOBIL_CAPABILITY)) {
                                if (2100 < Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {
                                    Utils.changeActivity(SigninActivity.this, RegistrationV2Activity.class);
                                } else {
                                    Utils.changeActivity(SigninActivity.this, RegistrationActivity.class);
                                }
                            } else {
                                CommonDialog.openSingleDialog(SigninActivity.this, "", "Location is not mobile compatible");
                                progressBar.setVisibility(View.GONE);
                            }
                            break;
                        default:
                            progressBar.setVisibility(View.GONE);
                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                    Log.w(TAG, "onResponse: " + ex.toString());
                    progressBar.setVisibility(View.GONE);
                    CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_loc_not_found), msg, null, requestFailListener);
                }
            } else {
                progressBar.setVisibility(View.GONE);
                // A rejected location with a scanned source is retried once with the default: SRC
                // is reset to HARDCODE_SRC and the chain restarts in resume mode, which ends by
                // only hiding the overlay. When SRC is already the default, the overlay is hidden
                // and no message is shown.
                if (!AppConfig.HARDCODE_SRC.equals(AppConfig.SRC)) {
                    AppConfig.SRC = AppConfig.HARDCODE_SRC;
                    srcSaved = AppConfig.HARDCODE_SRC;
                    progressBar.setVisibility(View.VISIBLE);
                    getVendorIdFrom = GET_VENDOR_ID_FROM_RESUME;
                    ConfigApiModule.getWashboardKey(washboardKeyCallback);
                    return;
                }
            }
        }

        @Override
        public void onFailure(Call<LocationResponse> call, Throwable t) {
            progressBar.setVisibility(View.GONE);
            isThirdParty = false;
            // Same budget as the sign-in retry: up to three resends, with the dialog shown on
            // every failure.
            if (retryLocationTimes < 3) {
                progressBar.setVisibility(View.VISIBLE);
                WbApiModule.getLocation(locationCallback, "");
            }
            retryLocationTimes++;

            CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
            t.printStackTrace();
        }
    };

    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            //BluetoothLeService是在需要使用蓝牙的Activity(Fragment)中实例化。然后通过BIND_AUTO_CREATE
            // 绑定到当前Activity(Fragment)的生命周期的，所以当前的Activity(Fragment)
            // 一旦销毁就会解绑，从而销毁BluetoothLeService。
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            // If Bluetooth cannot be initialised, the whole sign-in screen closes.
            if (!mBluetoothLeService.initialize(SigninActivity.this)) {
                Log.e(TAG, "Unable to initialize Bluetooth");
                finish();
            }

            //找到设备调用回调处理
            if (AppConfig.HARDCODE_SRC.equals(AppConfig.SRC)) {
                // Covers an onResume that ran before the binding completed. If onResume also
                // started a scan, startScanSrc cancels the earlier timer.
                startScanSrc();
            }
            Log.i(TAG, "onServiceConnected: mBluetoothLeService==" + mBluetoothLeService);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Clearing the reference makes onResume skip scanning until the service is bound
            // again.
            mBluetoothLeService = null;
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i("robin", "requestCode==" + requestCode + ",resultCode==" + resultCode + ",data==" + data);
        // Google results are routed by request code. Every result, whatever its code, is also
        // passed to the Facebook callback manager.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // isThirdParty is set before the picker opens, so the onResume that follows when the
        // picker closes does not start its own config fetch.
        switch (view.getId()) {
            case R.id.sign_in_button:
                Log.i("robin", "点击了登录按钮");
                if (!Utils.isNetworkAvailable(mContext)) {
                    CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
                } else {
                    isThirdParty = true;
                    signIn();
                }
                break;
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // A Google connection failure cancels any third-party login in progress.
        isThirdParty = false;
    }

    /**
     * Third-party origin sent with the request: "1" for Facebook, "2" for Google. It is null until
     * one of them has started.
     */
    private String source;

    /**
     * Sends the id, name and source stored by the Google or Facebook step. For analytics, any
     * source other than "1" is labelled google.
     */
    public void thirdPartySigninRequest() {
        Log.w("robin", "thirdPartySigninRequest");
        Map<String, String> user = new HashMap<>();
        user.put("userid", AppConfig.USER_ID);
        user.put("name", AppConfig.USER_NAME);
        user.put("source", source);

        AnalyticsUtil.loginAttempt(mContext, AppConfig.USER_NAME, "1".equals(source) ? "facebook" : "google");

        if (!WbApiModule.thirdPartySigninRequest(thirdPartySigninResponseCallback, user)) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * A 200 mirrors the standard login, but takes USER_NAME from the returned email and uses
     * TO_REG 4 for phone binding. A 206 sends the user to EmailActivity with a prepared
     * registration map and the source label. Other codes show the server message; a transport
     * failure only hides the overlay.
     */
    private retrofit2.Callback<ThirdPartySigninResponse> thirdPartySigninResponseCallback = new retrofit2.Callback<ThirdPartySigninResponse>() {

        @Override
        public void onResponse(Call<ThirdPartySigninResponse> call, Response<ThirdPartySigninResponse> response) {

            progressBar.setVisibility(View.GONE);
            int code = response.code();
            final String msg = Utils.getErrorFromResponse(response);
            if (code == 200) {
                AppConfig.USER_PHONE = response.body().getPhone();
                AppConfig.USER_ID = response.body().getUserId();
                AppConfig.USER_NAME = response.body().getEmail();
                AppConfig.ACNT_NO = response.body().getAccountNo();
                AppConfig.ACNT_BALANCE = response.body().getAccountBalance();
                AppConfig.USER_TOKEN = response.body().getToken();
                AppConfig.AUTO_REFILL = response.body().getAutorefill();
                AppConfig.IS_GET_BONUS = response.body().getBonus();
                AppConfig.REFERRING = response.body().getReferring();
                AppConfig.REFERRED = response.body().getReferred();
                AppConfig.AMOUNT_REFERRED = response.body().getAccountReferred();
                ConfigManager.saveUserLevel(response.body().getUserLevel());
                if (response.body().getCardNo() != null)
                    AppConfig.CARD_BALANCE = response.body().getCardBalance();
                else
                    AppConfig.CARD_BALANCE = "";

                if (TextUtils.isEmpty(AppConfig.USER_PHONE) && 2100 < Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {
                    TO_REG = 4;
                    if (2300 > Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)){
                        showInputCodeDialog(TO_REG);
                    }else {
                        showNewConfirm(TO_REG);
                    }
                } else {
                    ConfigManager.saveUserInfo();
                    Intent intent = new Intent(SigninActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }

                AnalyticsUtil.loginSuccess(mContext, "1".equals(source) ? "facebook" : "google");
            } else if (code == 206) {
                // The 206 map takes USER_EMAIL from the Google or Facebook profile, which can be
                // empty when that account had no email, plus the fixed password values written
                // here.
                AppConfig.USER_ID = response.body().getUserId();
                HashMap data = new HashMap();
                data.put("email", AppConfig.USER_EMAIL);
                data.put("password", "FFFFFF");
                data.put("confirm_password", "FFFFFF");
                data.put("sitecode", AppConfig.SITE_CODE);
                data.put("location_code", AppConfig.LOCATION_CODE);
                data.put("userid", response.body().getUserId());

                Intent intent = new Intent(SigninActivity.this, EmailActivity.class);
                intent.putExtra("source", "1".equals(source) ? "facebook" : "google");
                intent.putExtra("3rdData", data);
                startActivity(intent);
                finish();
            } else {
                progressBar.setVisibility(View.GONE);
                if (msg != null && msg.contains("This account is banned for a reason.")) {
                    CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_signin), "Account is deactivated.");
                } else {
                    CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_signin), msg);
                }
            }
        }

        @Override
        public void onFailure(Call<ThirdPartySigninResponse> call, Throwable t) {
            progressBar.setVisibility(View.GONE);
            t.printStackTrace();
        }
    };

    /**
     * Result of getUserFacebookBasicInfo: onCompleted receives the parsed profile, and onFailed
     * receives a message.
     */
    public interface FacebookUserInfoCallback {
        void onCompleted(FaceBookUserInfo userInfo);

        void onFailed(String failString);
    }


    /**
     * Uses the Facebook email as both USER_NAME and USER_EMAIL when present, otherwise the display
     * name, then starts the chain in sign-in mode. isThirdParty is set again here so
     * locationCallback picks thirdPartySigninRequest.
     */
    FacebookUserInfoCallback facebookCallback = new FacebookUserInfoCallback() {
        @Override
        public void onCompleted(FaceBookUserInfo userInfo) {
            Log.w("robin", "facebookCallback");
            Log.w("robin", "userInfo.id===" + userInfo.id);
            Log.w("robin", "userInfo.email===" + userInfo.email + "userInfo.userNamel===" + userInfo.userName);
            if (userInfo.email != null & !"".equals(userInfo.email)){
                AppConfig.USER_EMAIL = userInfo.email;
                AppConfig.USER_NAME = userInfo.email;
            }else {
                AppConfig.USER_NAME = userInfo.userName;
            }
            AppConfig.USER_ID = userInfo.id;

            if ("".equals(AppConfig.WASHBOARD_URL) | "--".equals(mLocationName)) {
                getVendorIdFrom = GET_VENDOR_ID_FROM_SINGIN;
                isThirdParty = true;
                ConfigApiModule.getWashboardKey(washboardKeyCallback);

            }
        }

        @Override
        public void onFailed(String failString) {
            isThirdParty = false;
        }
    };

    // 获取facebook登录用户基本信息
    public static void getUserFacebookBasicInfo(final FacebookUserInfoCallback callback) {
        // Static, so it depends only on the current Facebook access token. It sends a Graph "me"
        // request for the listed fields and reports through the given callback. A null callback
        // makes it return without sending a request.
        Log.i("AlexFB", "准备获取facebook用户基本信息");
        if (callback == null) {
            return;
        }
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object,
                                            GraphResponse response) {
                        // A null response and a response without a JSON body both end in onFailed;
                        // the second case includes the Graph error type and message.
                        if (response == null) {
                            callback.onFailed("无法获取用户基本信息");
                            return;
                        }
                        Log.i("AlexFB", "获取用户基本信息完毕，object是"+object);
                        JSONObject jsonObject = response.getJSONObject();
                        Log.i("AlexFB", "而response 的object是"+jsonObject);
                        if (jsonObject == null) {
                            callback.onFailed("无法获取用户基本信息2" + response.getError().getErrorType() + "   " + response.getError().getErrorMessage());

                            return;
                        }

                        // Each field goes through getFacebookGraphResponseString, so a field
                        // missing from the reply becomes an empty string instead of failing the
                        // whole profile.
                        FaceBookUserInfo userInfo = new FaceBookUserInfo();
                        userInfo.id = getFacebookGraphResponseString(jsonObject, "id");
                        userInfo.firstName = getFacebookGraphResponseString(jsonObject, "first_name");
                        userInfo.lastName = getFacebookGraphResponseString(jsonObject, "last_name");
                        userInfo.userName = getFacebookGraphResponseString(jsonObject, "name");
                        userInfo.birthday = getFacebookGraphResponseString(jsonObject, "birthday");
                        userInfo.updateTime = getFacebookGraphResponseString(jsonObject, "updated_time");
                        userInfo.email = getFacebookGraphResponseString(jsonObject, "email");
                        userInfo.gender = getFacebookGraphResponseString(jsonObject, "gender");
                        callback.onCompleted(userInfo);
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,link,email,first_name,last_name,gender,locale,timezone,updated_time,verified");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Returns the named field as a string, or an empty string when JSONObject.getString throws
     * because the key is missing or cannot be converted.
     */
    private static String getFacebookGraphResponseString(JSONObject object, String flag) {
        String result;
        try {
            result = object.getString(flag);
        } catch (JSONException e) {
            e.printStackTrace();
            result = "";
        }
        Log.i("AlexFB", "获取用户信息 flag=" + flag + "   结果是" + result);
        return result;
    }


    /**
     * Asks for a phone number in a dialog and checks it with the server before opening
     * RegistrationV2Activity with the phone, a registration map and toReg. A wrong length or a
     * server rejection shows a message and reopens the same dialog, so it repeats until success or
     * Cancel.
     */
    private void showInputCodeDialog(final int toReg) {
        View view = getLayoutInflater().inflate(R.layout.dialog_input_code, null);
        final VerificationCodeView vcv_phone = (VerificationCodeView) view.findViewById(R.id.vcv_phone);
        CommonDialog.openDoubleDialog(mContext, "OK", "Cancel", "", "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //关闭输入法面板
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard opened by the code view before any follow-up dialog
                // appears.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                tiedPhone = vcv_phone.getInputContent();
                AppConfig.USER_PHONE = tiedPhone;
                Log.i(TAG, "showInputCodeDialog: vcv_phone==" + vcv_phone.getInputContent());
                // Exactly 10 characters are required. For example, 9 digits shows the message and,
                // once it is dismissed, reopens this dialog.
                if (TextUtils.isEmpty(tiedPhone) || tiedPhone.length() != 10) {
                    CommonDialog.openSingleDialog(mContext, "", "You must enter 10 digits for Mobile Number.", null, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            dialog.dismiss();
                            showInputCodeDialog(toReg);
                        }
                    });
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    HashMap data = new HashMap();
                    // emailStr and pwdStr come from the last successful standard sign-in. After a
                    // third-party sign-in they hold whatever was stored before, possibly empty
                    // strings.
                    data.put("email", emailStr);
                    data.put("password", pwdStr);
                    data.put("confirm_password", pwdStr);
                    data.put("sitecode", AppConfig.SITE_CODE);
                    data.put("location_code", AppConfig.LOCATION_CODE);
                    data.put("phone", tiedPhone);
                    Log.e("robin", "onClick: emailStr==" + emailStr);

                    // mData holds the map so the inner callback can put it into the intent.
                    mData = data;
                    // The third argument is 1 here, where showNewConfirm passes the country code
                    // chosen in its spinner.
                    WbApiModule.validatePhone(new retrofit2.Callback<ValidateUserResponse>() {
                        @Override
                        public void onResponse(Call<ValidateUserResponse> call, Response<ValidateUserResponse> response) {
                            progressBar.setVisibility(View.GONE);
                            int code = response.code();
                            final String msg = Utils.getErrorFromResponse(response);

                            if (code == 200) {
                                Intent intent = new Intent(SigninActivity.this, RegistrationV2Activity.class);
                                intent.putExtra("phone", tiedPhone);
                                intent.putExtra("data", mData);
                                intent.putExtra("toReg", toReg);
                                startActivity(intent);
                                finish();
                            } else {
                                CommonDialog.openSingleDialog(mContext, "", msg, code + "", new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        showInputCodeDialog(toReg);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(Call<ValidateUserResponse> call, Throwable t) {
                            // A transport failure only hides the overlay; the dialog is not
                            // reopened.
                            progressBar.setVisibility(View.GONE);
                            t.printStackTrace();
                        }
                    }, tiedPhone, 1);
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel also logs out of Facebook, so a later Facebook login starts from a fresh
                // session.
                LoginManager.getInstance().logOut();
                dialog.dismiss();
            }
        }, view);
    }

    /**
     * Shows the inline phone panel with a country spinner and wires its confirm button to the same
     * server check as showInputCodeDialog, adding country_code. The adapter and listeners are
     * replaced on each call, so calling it again does not stack handlers.
     */
    private void showNewConfirm(final int toReg) {
        rl_confirm.setVisibility(View.VISIBLE);
        phone_area_code = getResources().getIntArray(R.array.phone_area_code);

        ArrayAdapter languageAdapter = ArrayAdapter.createFromResource(mContext, R.array.phone_area, R.layout.spinner_item);
        languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_area.setAdapter(languageAdapter);
        sp_area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each spinner position maps to the same position in phone_area_code. For example,
                // an entry of 44 at the chosen position shows "+44".
                countryCode = phone_area_code[position];

                text_countryCode.setText("+" + countryCode);
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the dialog version, no length check is made here; the validatePhone reply
                // decides.
                tiedPhone = reg_phone.getText().toString();
                AppConfig.USER_PHONE = tiedPhone;

                progressBar.setVisibility(View.VISIBLE);

                // The code is read again from the current selection rather than relying on the
                // listener having fired.
                countryCode = phone_area_code[sp_area.getSelectedItemPosition()];
                Log.i(TAG, "onClick: countryCode" + countryCode);
                HashMap data = new HashMap();
                data.put("email", emailStr);
                data.put("password", pwdStr);
                data.put("confirm_password", pwdStr);
                data.put("sitecode", AppConfig.SITE_CODE);
                data.put("location_code", AppConfig.LOCATION_CODE);
                data.put("country_code", countryCode + "");
                data.put("phone", tiedPhone);

                mData = data;
                WbApiModule.validatePhone(new retrofit2.Callback<ValidateUserResponse>() {
                    @Override
                    public void onResponse(Call<ValidateUserResponse> call, Response<ValidateUserResponse> response) {
                        progressBar.setVisibility(View.GONE);
                        int code = response.code();
                        final String msg = Utils.getErrorFromResponse(response);

                        if (code == 200) {
                            Intent intent = new Intent(SigninActivity.this, RegistrationV2Activity.class);
                            intent.putExtra("phone", tiedPhone);
                            intent.putExtra("data", mData);
                            intent.putExtra("toReg", toReg);
                            startActivity(intent);
                            finish();
                        } else {
                            // On rejection the panel stays open, so the number can be corrected
                            // and confirmed again.
                            CommonDialog.openSingleDialog(mContext, "", msg);
                        }
                    }

                    @Override
                    public void onFailure(Call<ValidateUserResponse> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new), getString(R.string.err_msg_try_again_new));
                        t.printStackTrace();
                    }
                }, tiedPhone, countryCode);
            }
        });
    }

    HashMap<String, String> mData;

    /**
     * Cancels a pending scan timeout so it cannot start a config chain after the activity is gone,
     * then disconnects and unbinds the service bound with BIND_AUTO_CREATE in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //退出时断开BluetoothLeService
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
        }
        unbindService(mServiceConnection);
        mBluetoothLeService = null;
    }

    HashSet<String> srcSet;
    BluetoothLeService mBluetoothLeService;

    /**
     * Legacy scan callback with the same name filter and first-result rule as mScanCallback. Both
     * share deviceCount, so whichever delivers the first accepted device wins.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
                    if (device != null) {
                        String name = device.getName();
                        if (name != null && name.length() == 18) {
                            String deviceCode = name.substring(2, 9);
                            if (deviceCode.toUpperCase().equals("XXXXXXX")
                                    || "DS".equals(deviceCode.substring(0, 2).toUpperCase())
                                    || "BOX".equals(deviceCode.substring(0, 3).toUpperCase())) {
                                return;
                            } else {
                                deviceCount++;
                                Log.i(TAG, "onScanResult: deviceCount==" + deviceCount + " " + name);
                                mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                                if (deviceCount == 1) {
                                    bleCallback(device);
                                }
                            }
                        }
                    }
                }
            };
}
