/*
 * Runs the sign-in screen in three stages: find a location source (src), turn it into server
 * configuration, then sign the user in or send them to registration. The src comes from the name
 * of the first matching Bluetooth LE device, or from AppConfig.HARDCODE_SRC when the scan times
 * out or the location lookup fails. The configuration chain always runs getWashboardKey, then
 * getWashboardUrls, then getLocation together with getIsNewApi. The getVendorIdFrom field, set
 * just before the chain starts, decides what getLocation does once the location is known: nothing
 * more, an email or Google/Facebook sign-in, or opening a registration screen. Each step writes
 * its results into static AppConfig fields and saves them through ConfigManager, so later steps
 * and other screens read shared global state rather than return values. A signed-in account with
 * no phone number is held here to bind one, through a dialog or the inline rl_confirm panel,
 * before RegistrationV3Activity takes over.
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
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltafen.cpmobile.adapters.MyViewPager;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.fragment.SigninDialogFragment;
import com.daltafen.cpmobile.manager.ActivityCallcycleManager;
import com.daltafen.cpmobile.models.FinishPageEvent;
import com.daltafen.cpmobile.models.ValidateUserResponse;
import com.daltafen.cpmobile.modules.ConfigApiModule;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.newui.Register3thV4Activity;
import com.daltafen.cpmobile.newui.RegisterV4Activity;
import com.daltafen.cpmobile.responseModels.LocationResponse;
import com.daltafen.cpmobile.responseModels.NormalResponse;
import com.daltafen.cpmobile.responseModels.SMSModel;
import com.daltafen.cpmobile.responseModels.SigninResponse;
import com.daltafen.cpmobile.responseModels.ThirdPartySigninResponse;
import com.daltafen.cpmobile.responseModels.WashboardKeyResponse;
import com.daltafen.cpmobile.responseModels.WashboardUrlResponse;
import com.daltafen.cpmobile.services.BluetoothLeService;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommmonPopWindow;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.NewAppUtils;
import com.daltafen.cpmobile.utils.Utils;
import com.daltafen.cpmobile.utils.customview.VerificationCodeView;
import com.daltafen.cpmobile.utils.customview.ultraviewpager.PhoneEditextView;
import com.daltafen.cpmobile.utils.customview.ultraviewpager.UltraViewPager;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.segment.analytics.Properties;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the SigninDialogFragment listener so the email/password dialog reports submit,
 * forgot-password and cancel taps back to this activity.
 */
public class SigninActivityV2 extends AppCompatActivity implements SigninDialogFragment.OnFragmentInteractionListener {
    private String TAG = "SigninActivityV2";

    /**
     * These fields are injected by ButterKnife.bind in onCreate and stay null until that call, so
     * no code may touch them before it.
     */
    @BindView(R.id.vp_user_guide)
    UltraViewPager vp_user_guide;
    @BindView(R.id.ll_google_click)
    LinearLayout rl_google_click;
    @BindView(R.id.ll_fb_click)
    LinearLayout rl_fb_click;
    @BindView(R.id.progress_bar_signin)
    RelativeLayout progressBar;
    @BindView(R.id.btn_back)
    ImageView btn_back;
    @BindView(R.id.rl_confirm)
    LinearLayout rl_confirm;
    @BindView(R.id.text_countryCode)
    TextView text_countryCode;
    @BindView(R.id.reg_phone)
    PhoneEditextView reg_phone;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.tip_phone)
    TextView tipPhone;


    /**
     * Request code for the Google sign-in intent. onActivityResult checks GET_VENDOR_ID_FROM_REG
     * first and hands every unmatched code to Facebook's CallbackManager, so this value must
     * differ from 3.
     */
    private static int RC_SIGN_IN = 10001;
    private GoogleApiClient mGoogleApiClient;
    private CallbackManager mCallbackManager;
    private LoginButton bt_facebook;
    /**
     * True after a Google or Facebook tap, false after the email button. getLocation uses it to
     * choose thirdPartySigninRequest over signinRequest. The phone-binding screens use it to
     * decide whether to hide or reshow the email dialog. onResume skips config discovery while it
     * is true.
     */
    private boolean isThirdParty = false;
    /**
     * Written by onSubmitClick. Read later by signinRequest once the configuration chain finishes,
     * by signinCallback for USER_NAME and PWD, and by both phone-binding forms. As static fields
     * they are shared by every instance of this activity.
     */
    private static String emailStr = "", pwdStr = "";
    Context mContext;
    BluetoothLeService mBluetoothLeService;
    /**
     * Digits-only number the user entered for binding. The async validatePhone callbacks read it
     * after the request returns.
     */
    String tiedPhone = "";
    /**
     * Single dialog instance, created once in onCreate. showSigninFrg and dismissSigninFrg check
     * isAdded before acting. getLocation checks isVisible before sending an email sign-in.
     */
    SigninDialogFragment mDialogFrg;
    /**
     * Registration payload from the last phone-binding attempt. It is passed as the "data" extra
     * to RegistrationV3Activity once the server accepts the phone.
     */
    HashMap<String, String> mData;
    /**
     * Dialing code shown as "+N". Code 1 turns on (xxx) xxx-xxxx formatting, the 14-character
     * limit and the exact 10-digit rule. Any other code removes the limit and only requires a
     * non-empty number.
     */
    int countryCode = 1;

    /**
     * Stored in getVendorIdFrom to tell getLocation its follow-up: RESUME only hides the progress
     * bar, SINGIN signs in, REG opens registration. Value 3 also appears as a request code in
     * onActivityResult, and value 2 is reused as TO_REG after an email sign-in.
     */
    static final int GET_VENDOR_ID_FROM_RESUME = 1;
    static final int GET_VENDOR_ID_FROM_SINGIN = 2;
    static final int GET_VENDOR_ID_FROM_REG = 3;
    /**
     * Milliseconds startScanSrc lets the BLE scan run before its timer falls back to the hardcoded
     * src.
     */
    static final long SCAN_PERIOD = 5000;
    /**
     * Set by bleCallback once a device name has supplied the src. The scan timer reads it to
     * decide whether to fall back. startScanSrc resets it.
     */
    boolean deviceFound = false;

    /**
     * Counts the devices that pass the name filter during one scan. Only the first (count 1)
     * reaches bleCallback, so results that arrive before the scan actually stops are ignored.
     */
    int deviceCount = 0;
    /**
     * Created by each startScanSrc call. bleCallback cancels it so the timeout fallback cannot run
     * after a device has been found.
     */
    Timer mTimer;
    int getVendorIdFrom;

    /**
     * "1" after Facebook, "2" after Google, and null for email users. It is sent to the server as
     * "source", and any value other than "1" becomes "google" in analytics labels and intent
     * extras.
     */
    private String source;

    /**
     * The src passed to WbApiModule.getLocation. It starts as AppConfig.SRC and is replaced by a
     * slice of a scanned device name, or by HARDCODE_SRC on fallback. It is saved through
     * ConfigManager.saveSrc after a successful lookup.
     */
    String srcSaved = AppConfig.SRC;
    private BluetoothAdapter.LeScanCallback mLeScanCallback;
    private ScanCallback mScanCallback;
    /**
     * Set true in onSubmitClick; reset to false when the key request fails.
     */
    private boolean ifsub = false;
    /**
     * Static marker passed as the "toReg" extra to RegistrationV3Activity. It stays 0 unless a
     * sign-in found no phone: 2 after an email sign-in, 4 after a Google/Facebook sign-in.
     * onResume passes whatever value it currently holds.
     */
    private static int TO_REG = 0;
    /**
     * True from a sign-in tap until getLocation handles the SINGIN case. When a location lookup
     * fails and is retried with the hardcoded src, it decides whether the retry still goes on to
     * sign in.
     */
    private boolean startLogin = false;

    /**
     * Sets up the view, Facebook and Google clients, the BLE scan callbacks and the Bluetooth
     * service binding. The binding's onServiceConnected then starts src discovery, so this order
     * must hold.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Runs before setContentView because the layout holds the Facebook LoginButton, which
        // needs the SDK initialised when it is inflated.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_signin_v2);
        // Context.getColor(int) needs API 23, hence the version guard around the status bar
        // colour.
        if (Build.VERSION.SDK_INT >= 23) {
            //设置状态栏颜色
            getWindow().setStatusBarColor(getColor(R.color.col04));
        }
        // Must come before initViewpager and every other use of the @BindView fields.
        ButterKnife.bind(this);
        // Lets onMachineFinish close this screen when another screen posts a FinishPageEvent;
        // onDestroy removes the registration.
        EventBus.getDefault().register(this);
        mContext = this;
        AnalyticsUtil.screen(mContext, "login", new Properties());
        initViewpager();

        // Created once and reused, so later show and dismiss calls always act on this same
        // instance.
        mDialogFrg = new SigninDialogFragment();
        initGoogleService();
        // The Facebook login result reaches this manager through onActivityResult. It is
        // registered with LoginManager a few lines below.
        mCallbackManager = CallbackManager.Factory.create();
        // Both scan callbacks must exist before the service binds, since onServiceConnected may
        // call startScanSrc straight away.
        initScanCallback();

        Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
        // Binding is asynchronous, so mBluetoothLeService stays null until onServiceConnected
        // runs. BIND_AUTO_CREATE starts the service if it is not already running.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
        // The Facebook button itself is never tapped by the user: ll_fb_click triggers it with
        // performClick. The "email" permission lets the later Graph request return an email.
        bt_facebook = (LoginButton) findViewById(R.id.facebook_login_button);
        bt_facebook.setReadPermissions("email");
        final LoginManager loginManager = LoginManager.getInstance();
        // Receives the outcome of the login started through performClick. Success keeps the
        // progress bar up while getFacebookUserInfo fetches the profile; cancel and error hide it.
        loginManager.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                progressBar.setVisibility(View.VISIBLE);
                getFacebookUserInfo(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(FacebookException e) {
                progressBar.setVisibility(View.GONE);
                // The network check only chooses the dialog text; both branches end the attempt.
                if (!Utils.isNetworkAvailable(mContext)) {
                    CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
                } else {
                    CommonDialog.openSingleDialog(mContext, "Sign in Failed", "Please try again.");
                }
            }
        });
    }

    private void initGoogleService() {
        // requestEmail and requestId make acct.getEmail and acct.getId available to
        // handleSignInResult.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .build();
        // enableAutoManage ties the client to this activity's lifecycle. The connection-failure
        // listener has an empty body.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Sets up the auto-scrolling guide carousel. The dot radius is 5dp converted to pixels, so on
     * a screen with density 3.0 it becomes 15 px.
     */
    private void initViewpager() {
        vp_user_guide.initIndicator();
        vp_user_guide.getIndicator()
                .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                .setFocusResId(R.mipmap.user_spot_red)
                .setNormalResId(R.mipmap.user_spot_gray)
                .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
        vp_user_guide.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // build() has to follow the orientation, icon, radius and gravity settings, which it
        // applies.
        vp_user_guide.getIndicator().build();
        //设置无限循环
        vp_user_guide.setInfiniteLoop(true);
        //设置自动滚动
        vp_user_guide.setAutoScroll(5000);
        //初始化PagerAdapter
        MyViewPager vpAdapter = new MyViewPager(this);
        // The adapter is set last, after looping and auto-scroll are configured.
        vp_user_guide.setAdapter(vpAdapter);
    }

    /**
     * Builds two equivalent scan callbacks, a ScanCallback on API 21+ and a legacy LeScanCallback,
     * and both are always passed together to startScan and stopScan. Each accepts only device
     * names exactly 18 characters long. It then skips names whose 7-character slice at indexes 2–8
     * equals "XXXXXXX" or starts with "DS" or "BOX".
     */
    private void initScanCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mScanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {

                    BluetoothDevice device = result.getDevice();
                    if (device != null) {
                        String name = device.getName();
                        // Length 18 guarantees that substring(2, 9) and the later slices in
                        // bleCallback cannot go out of range. For example, "ABCDEFGHIJKLMNOPQR"
                        // gives src "CDEFGHI".
                        if (name != null && name.length() == 18) {
                            String src = name.substring(2, 9);
                            if (src.toUpperCase().equals("XXXXXXX") ||
                                    "DS".equals(src.substring(0, 2).toUpperCase()) ||
                                    "BOX".equals(src.substring(0, 3).toUpperCase())) {
                                return;
                            }
                            // Counted before the service null check. If the service is gone,
                            // deviceCount is already 1, so no later result in this scan reaches
                            // bleCallback.
                            deviceCount++;
                            Log.e(TAG, "onScanResult: deviceCount[0]==" + deviceCount + " " + name);
                            if (mBluetoothLeService == null) {
                                return;
                            }
                            // Stopping on the first accepted result keeps extra results from
                            // arriving. The deviceCount check still drops any that were already
                            // queued.
                            mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                            if (deviceCount == 1) {
                                bleCallback(device);
                            }
                        }
                    }
                }
            };
        }
        // Legacy-API twin of the callback above, applying the same name filter and first-device
        // rule.
        mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

                if (device != null) {
                    String name = device.getName();
                    if (name != null && name.length() == 18) {
                        String src = name.substring(2, 9);
                        if (src.toUpperCase().equals("XXXXXXX") ||
                                "DS".equals(src.substring(0, 2).toUpperCase()) ||
                                "BOX".equals(src.substring(0, 3).toUpperCase())) {
                            return;
                        }
                        deviceCount++;
                        Log.e(TAG, "onScanResult: deviceCount==" + deviceCount + " " + name);
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                        if (deviceCount == 1) {
                            bleCallback(device);
                        }
                    }
                }
            }
        };
    }

    /**
     * Each resume logs Facebook out, so the next Facebook tap starts a fresh login. While online
     * with no LOCATION_ID, it restarts discovery: a BLE scan if src is still the hardcoded default
     * and the service is bound, or a direct config fetch if src came from elsewhere. Email users
     * only, since isThirdParty stays true after a Google or Facebook tap.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LoginManager.getInstance().logOut();
        Log.e(TAG, Utils.isNetworkAvailable(mContext) + " " + TextUtils.isEmpty(AppConfig.LOCATION_ID) + " " + (!isThirdParty) + " "
                + (mBluetoothLeService == null) + " " + (AppConfig.HARDCODE_SRC.equals(AppConfig.SRC)));
        if (Utils.isNetworkAvailable(mContext)) {
            if (TextUtils.isEmpty(AppConfig.LOCATION_ID)) {
                // Needs the bound service. If it has not connected yet, onServiceConnected starts
                // the scan itself, so skipping here loses nothing.
                if (!isThirdParty && mBluetoothLeService != null && AppConfig.HARDCODE_SRC.equals(AppConfig.SRC)) {
                    progressBar.setVisibility(View.VISIBLE);
                    startScanSrc();
                } else if (!isThirdParty && !AppConfig.HARDCODE_SRC.equals(AppConfig.SRC)) {
                    progressBar.setVisibility(View.VISIBLE);
                    getVendorIdFrom = GET_VENDOR_ID_FROM_RESUME;
                    ConfigApiModule.getWashboardKey(washboardKeyCallback);
                }
            }
        } else {
            progressBar.setVisibility(View.GONE);
            CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
        }
        // Arriving with redirect "fromRegV2" opens phone binding at once. If the number read from
        // LAUNDRY_PORTAL_VERSION is 2250, the code dialog opens; 2300 or more shows the inline
        // panel.
        if ("fromRegV2".equals(getIntent().getStringExtra("redirect"))) {
            progressBar.setVisibility(View.GONE);
            if (2300 > Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {
                showInputCodeDialog(TO_REG);
            } else {
                showNewConfirm(TO_REG);
            }
        }
    }

    /**
     * Undoes onCreate: drops the EventBus subscription, disconnects Google, and disconnects and
     * clears the Bluetooth service reference before unbinding. The unbind matches the bindService
     * call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
            mBluetoothLeService = null;
        }
        unbindService(mServiceConnection);
    }

    /**
     * Called by the email dialog. With no LOCATION_ID it runs the configuration chain with SINGIN,
     * and getLocation then calls signinRequest, but only if the dialog is still visible. With a
     * known location it signs in at once.
     */
    @Override
    public void onSubmitClick(String emailStr, String pwdStr) {
        ifsub = true;
        this.emailStr = emailStr;
        this.pwdStr = pwdStr;
        // Clears any email an earlier Google or Facebook attempt stored in the shared config.
        AppConfig.USER_EMAIL = "";
        AnalyticsUtil.loginAttempt(mContext, emailStr, "standard");
        if (TextUtils.isEmpty(AppConfig.LOCATION_ID)) {
            Log.e(TAG, "onSubmitClick: 1");
            getVendorIdFrom = GET_VENDOR_ID_FROM_SINGIN;
            ConfigApiModule.getWashboardKey(washboardKeyCallback);
        } else {
            Log.e(TAG, "onSubmitClick: 2");
            signinRequest(this.emailStr, this.pwdStr);
        }
    }

    @Override
    public void onForgotPwdClick() {
        if (Utils.isNetworkAvailable(mContext)) {
            startActivity(new Intent(mContext, ForgetActivity.class));
        } else {
            CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
        }
    }

    @Override
    public void onCancelClick() {
        dismissSigninFrg();
    }

    /**
     * Back arrow on the phone panel: hides the panel, clears the typed number and, for email
     * users, reopens the sign-in dialog.
     */
    @OnClick(R.id.btn_back)
    void onClickBack() {
        if (!isThirdParty) {
            showSigninFrg();
        }
        rl_confirm.setVisibility(View.GONE);
        reg_phone.setText("");
    }

    /**
     * Facebook goes through the hidden LoginButton. Google launches its sign-in intent, with the
     * result handled in onActivityResult. The email button opens the dialog. Register picks a
     * flow: a uniqueID with register_flow "phone_number" leads to the old flow ("B"), any other
     * register_flow to the new one ("A"), and no uniqueID always to the old one.
     */
    @OnClick({R.id.ll_fb_click, R.id.ll_google_click, R.id.signin_signin_btn, R.id.signin_reg_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_fb_click:
                startLogin = true;
                isThirdParty = true;
                bt_facebook.performClick();
                break;
            case R.id.ll_google_click:
                startLogin = true;
                isThirdParty = true;
                if (!Utils.isNetworkAvailable(mContext)) {
                    CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                    startActivityForResult(signInIntent, RC_SIGN_IN);
                }
                break;
            case R.id.signin_signin_btn:
                startLogin = true;
                isThirdParty = false;
                showSigninFrg();
                break;
            case R.id.signin_reg_btn:
                Log.e(TAG, "register_flow: " + AppConfig.register_flow);
                if (Utils.isNetworkAvailable(mContext)) {
                    if (!TextUtils.isEmpty(AppConfig.uniqueID)) {
                        if (AppConfig.register_flow.equals("phone_number")) {
                            AnalyticsUtil.startRegister(mContext, "B");
                            startOldRegist();
                        } else {
                            AnalyticsUtil.startRegister(mContext, "A");
                            startNewRegist();
                        }
                    } else {
                        AnalyticsUtil.startRegister(mContext, "B");
                        startOldRegist();
                    }
                } else {
                    CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
                }
                break;
        }
    }

    /**
     * Routes returning results: code 3 restarts the Bluetooth scanner setup, RC_SIGN_IN goes to
     * the Google handler, and everything else goes to Facebook's CallbackManager. The
     * FacebookCallback registered in onCreate fires only if that manager sees the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "requestCode==" + requestCode + ",resultCode==" + resultCode + ",data==" + data);
        if (requestCode == GET_VENDOR_ID_FROM_REG) {
            mBluetoothLeService.leScanInit();
        } else if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            //判断返回结果
            handleSignInResult(result);
        } else {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * EventBus delivers this on the main thread, so finish() is called from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMachineFinish(FinishPageEvent event) {
        if (event.isFinish()) {
            finish();
        }
    }

    /**
     * On success it copies the account email into USER_NAME and USER_EMAIL and the id into
     * USER_ID, and sets source to "2". With no LOCATION_ID it runs the chain with SINGIN; since
     * isThirdParty is true, getLocation then calls thirdPartySigninRequest. Otherwise it signs in
     * directly. On failure the progress bar is hidden and a dialog is shown.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            Log.e("dbg", "成功");
            //如果用户登陆成功，打印用户信息
            GoogleSignInAccount acct = result.getSignInAccount();
            if (acct != null) {
                Log.e(TAG, "用户email是:" + acct.getEmail());
                Log.e(TAG, "用户Id是:" + acct.getId());
                AppConfig.USER_NAME = acct.getEmail();
                AppConfig.USER_EMAIL = acct.getEmail();
                AppConfig.USER_ID = acct.getId();
                source = "2";
                getVendorIdFrom = GET_VENDOR_ID_FROM_SINGIN;
                if (TextUtils.isEmpty(AppConfig.LOCATION_ID)) {
                    ConfigApiModule.getWashboardKey(washboardKeyCallback);
                } else {
                    thirdPartySigninRequest();
                }
            }
        } else {
            //登陆失败时弹窗提示用户
            progressBar.setVisibility(View.GONE);
            if (!Utils.isNetworkAvailable(mContext)) {
                CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
            } else {
                Log.e(TAG, "没有成功" + result.getStatus().toString());
                CommonDialog.openSingleDialog(mContext, "Sign in Failed", "Please try again.");
            }
        }
    }

    /**
     * Asks the Graph "me" endpoint for id, email and name. The callback stores them in AppConfig
     * and then follows the same path as Google sign-in, with source "1". The progress bar set in
     * onSuccess stays visible until a later step hides it.
     */
    public void getFacebookUserInfo(final AccessToken token) {
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,email,name");
        //通过AccessToken通过graph Request来获取用户登陆信息(也可以获得用户其他信息)
        GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                if (object != null) {
                    //当RESPONSE回来的时候
                    //此处获得用户FB的ID
                    try {
                        String id = object.getString("id");
                        String name = object.getString("name");
                        String email = "";
                        if (object.has("email")) {
                            email = object.getString("email");
                        }
                        // The email can be missing, for example when the user declined the
                        // permission. The name then becomes USER_NAME and USER_EMAIL stays "".
                        // With id "42", name "N" and no email, the result is USER_ID "42",
                        // USER_NAME "N" and USER_EMAIL "".
                        if (!TextUtils.isEmpty(email)) {
                            AppConfig.USER_EMAIL = email;
                            AppConfig.USER_NAME = email;
                        } else {
                            AppConfig.USER_NAME = name;
                            AppConfig.USER_EMAIL = email;
                        }
                        AppConfig.USER_ID = id;

                        Log.e(TAG, "FB的id  " + id + " FB的email  " + email + "  FB的name" + name);
                        getVendorIdFrom = GET_VENDOR_ID_FROM_SINGIN;
                        source = "1";
                        if (TextUtils.isEmpty(AppConfig.LOCATION_ID)) {
                            ConfigApiModule.getWashboardKey(washboardKeyCallback);
                        } else {
                            thirdPartySigninRequest();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        Log.e(TAG, "异常信息: " + e.getMessage());
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    if (!Utils.isNetworkAvailable(mContext)) {
                        CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
                    } else {
                        CommonDialog.openSingleDialog(mContext, "Sign in Failed", "Please try again.");
                    }
                }
            }
        });
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * While the phone panel is open, back acts like the panel's back arrow. Otherwise it closes
     * every activity through ActivityCallcycleManager instead of returning to an earlier screen.
     */
    @Override
    public void onBackPressed() {
        if (rl_confirm.getVisibility() == View.VISIBLE) {
            if (!isThirdParty) {
                showSigninFrg();
            }
            rl_confirm.setVisibility(View.GONE);
            reg_phone.setText("");
        } else {
            ActivityCallcycleManager.getInstance().killAllActivities();
        }
    }

    /**
     * Last step of the configuration chain. A 200 copies the location into AppConfig, shows the
     * Google and Facebook buttons only when their flags are "1", saves the rooms, src and
     * location, then branches on getVendorIdFrom. Any other code with a non-default src retries
     * once with HARDCODE_SRC. A false return from WbApiModule.getLocation hides the progress bar.
     */
    private void getLocation() {
        if (!WbApiModule.getLocation(new Callback<LocationResponse>() {
            @Override
            public void onResponse(Call<LocationResponse> call, Response<LocationResponse> response) {
                int code = response.code();
                String errStr = Utils.getErrorFromResponse(response);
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
                        // LOCATION_ULN is the trimmed uln; LOCATION_CODE above keeps the raw
                        // value, which is what the registration payloads send.
                        AppConfig.LOCATION_ULN = response.body().getUln().trim();
                        AppConfig.GOOGLE_ABILITY = response.body().getGoogleAbility();  // on=1, off=0
                        AppConfig.FACEBOOK_ABILITY = response.body().getFacebookAbility();  // on=1, off=0
                        AppConfig.HIDE_REFUND = response.body().getHideRefund();
                        String roomDetectionType = ConfigManager.getRoomDetectionType();
                        AnalyticsUtil.roomIdentified(mContext, roomDetectionType, AppConfig.LOCATION_ULN, "");
                        if ("1".equals(AppConfig.GOOGLE_ABILITY)) {
                            rl_google_click.setVisibility(View.VISIBLE);
                        } else {
                            rl_google_click.setVisibility(View.GONE);
                        }
                        if ("1".equals(AppConfig.FACEBOOK_ABILITY)) {
                            rl_fb_click.setVisibility(View.VISIBLE);
                        } else {
                            rl_fb_click.setVisibility(View.GONE);
                        }
                        // The list is saved even when it is null. The "empty"/"not_empty" marker
                        // records whether any rooms came back.
                        List<LocationResponse.Room> roomList = response.body().getRooms();
                        ConfigManager.saveRoomList(roomList);
                        if (roomList != null && !roomList.isEmpty()) {
                            ConfigManager.saveNoRooms("not_empty");
                        } else {
                            ConfigManager.saveNoRooms("empty");
                        }
                        // srcSaved is saved only here, after a successful lookup, so a src that
                        // failed the lookup is never saved.
                        ConfigManager.saveSrc(srcSaved);
                        ConfigManager.saveLocationInfo();

                        // SINGIN clears startLogin and signs in, through the Google/Facebook
                        // request or, for email users, only while the dialog is visible. REG needs
                        // both capabilities to be "true". It then opens RegisterV4Activity if the
                        // portal number is above 2100, or RegistrationActivity otherwise, so
                        // exactly 2100 opens RegistrationActivity.
                        switch (getVendorIdFrom) {
                            case GET_VENDOR_ID_FROM_SINGIN:
                                startLogin = false;
                                Log.e("dbg", "isThirdParty=" + isThirdParty);
                                if (isThirdParty) {
                                    thirdPartySigninRequest();
                                } else if (mDialogFrg != null && mDialogFrg.isVisible()) {
                                    signinRequest(emailStr, pwdStr);
                                }
                                break;
                            case GET_VENDOR_ID_FROM_REG:
                                if ("true".equals(AppConfig.BT_CAPABILITY) && "true".equals(AppConfig.MOBIL_CAPABILITY)) {
                                    if (2100 < Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {
                                        startActivity(new Intent(SigninActivityV2.this, RegisterV4Activity.class));
                                    } else {
                                        startActivity(new Intent(SigninActivityV2.this, RegistrationActivity.class));
                                    }
                                } else {
                                    CommonDialog.openSingleDialog(SigninActivityV2.this, "", "Location is not mobile compatible");
                                    progressBar.setVisibility(View.GONE);
                                }
                                break;
                            default:
                                progressBar.setVisibility(View.GONE);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "onResponse: " + e.toString());
                        progressBar.setVisibility(View.GONE);
                        CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_loc_not_found), errStr, null);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    //location not found: retry with the hardcoded src
                    if (!AppConfig.HARDCODE_SRC.equals(srcSaved)) {
                        // Both the global SRC and srcSaved switch, so the retry uses the hardcoded
                        // value and the equality check above stops a second retry after another
                        // failure.
                        AppConfig.SRC = AppConfig.HARDCODE_SRC;
                        srcSaved = AppConfig.HARDCODE_SRC;
                        progressBar.setVisibility(View.VISIBLE);
                        // The retry passes through getLocation's switch again. startLogin keeps a
                        // pending sign-in going; without it the retry only hides the bar.
                        if (startLogin) {
                            getVendorIdFrom = GET_VENDOR_ID_FROM_SINGIN;
                        } else {
                            getVendorIdFrom = GET_VENDOR_ID_FROM_RESUME;
                        }
                        getLocation();
                    }
                }
            }

            @Override
            public void onFailure(Call<LocationResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
                ThrowableExtension.printStackTrace(t);
            }
        }, srcSaved)) {
            // Same pattern as signinRequest and thirdPartySigninRequest: a false return from the
            // WbApiModule call hides the progress bar here.
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Probes the SMS-verify endpoint with an empty phone number. getVerifyCodeCallback reads the
     * error body to tell which API version the server speaks.
     */
    private void getIsNewApi() {
        WbApiModule.getSMSVerify(getVerifyCodeCallback, "");
    }

    /**
     * Classifies the server by its error body: "message" together with "sms_status" means V2, and
     * sms_status is read from the JSON; "message" alone means V1, with SMS treated as open;
     * anything else means V0. For a body of {"message":"m","sms_status":"close"} the result is V2
     * and IS_SMS_ENABLE false. Only "open" or "close" changes IS_SMS_ENABLE.
     */
    retrofit2.Callback<SMSModel> getVerifyCodeCallback = new retrofit2.Callback<SMSModel>() {
        @Override
        public void onResponse(Call<SMSModel> call, Response<SMSModel> response) {
            String smsStatus = "";
            if (response != null) {
                try {
                    // A response without an error body throws here. The catch only prints it, so
                    // no version is saved and smsStatus stays "".
                    String body = response.errorBody().string();
                    if (body.contains("message")) {
                        if (body.contains("sms_status")) {
                            ConfigManager.saveIsNewApi("V2");   //v2
                            AppConfig.API_STATUS = "V2";
                            JSONObject json = new JSONObject(body);
                            smsStatus = json.optString("sms_status");
                        } else {
                            ConfigManager.saveIsNewApi("V1");   //v1
                            AppConfig.API_STATUS = "V1";
                            smsStatus = "open";  //default
                        }
                    } else {
                        ConfigManager.saveIsNewApi("V0");   //v0
                        AppConfig.API_STATUS = "V0";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if ("open".equals(smsStatus)) {
                    RegistrationActivity.IS_SMS_ENABLE = true;
                } else if ("close".equals(smsStatus)) {
                    RegistrationActivity.IS_SMS_ENABLE = false;
                }
            } else {
                ConfigManager.saveIsNewApi("V0");   //v0
                AppConfig.API_STATUS = "V0";
            }
        }

        @Override
        public void onFailure(Call<SMSModel> call, Throwable t) {
            progressBar.setVisibility(View.GONE);
        }
    };

    /**
     * Entry point for every discovery and sign-in path: scan result, timeout, resume, email
     * submit, Google, Facebook and registration. Callers set getVendorIdFrom before calling
     * getWashboardKey, because getLocation reads it at the end of the chain. A 200 stores the key
     * and moves on to the URL request.
     */
    private Callback<WashboardKeyResponse> washboardKeyCallback = new Callback<WashboardKeyResponse>() {
        @Override
        public void onResponse(Call<WashboardKeyResponse> call, Response<WashboardKeyResponse> response) {
            String errStr = Utils.getErrorFromResponse(response);
            int code = response.code();
            if (code == 200) {
                AppConfig.WASHBOARD_KEY = response.body().getWashboardApiKey();
                ConfigApiModule.getWashboardUrls(wahshboardUrlCallback);
            } else {
                CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_src), errStr, "" + code);
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(Call<WashboardKeyResponse> call, Throwable t) {
            progressBar.setVisibility(View.GONE);
            // An email submit also shows the dialog fragment's own progress bar, so a failure here
            // hides both.
            if (mDialogFrg != null && mDialogFrg.progress_bar_signin2 != null) {
                mDialogFrg.progress_bar_signin2.setVisibility(View.GONE);
            }
            if (ifsub) {
                ifsub = false;
            }
            CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
        }
    };

    /**
     * Second step of the chain. It needs both the washboard URL and port, and joins each pair as
     * "host:port", so URL "host" with port "8080" gives "host:8080". WbApiModule.initRetrofit runs
     * after WASHBOARD_URL is set and before getLocation and getIsNewApi send their WbApiModule
     * requests; keep that order.
     */
    private Callback<WashboardUrlResponse> wahshboardUrlCallback = new Callback<WashboardUrlResponse>() {
        @Override
        public void onResponse(Call<WashboardUrlResponse> call, Response<WashboardUrlResponse> response) {
            String errStr = Utils.getErrorFromResponse(response);
            int code = response.code();
            if (code == 200) {
                if (TextUtils.isEmpty(response.body().getWashboardUrl()) || TextUtils.isEmpty(response.body().getWashboardPort())) {
                    CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_src), errStr, "" + code);
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                AppConfig.WASHBOARD_URL = response.body().getWashboardUrl() + ":" + response.body().getWashboardPort();
                AppConfig.VALUE_URL = response.body().getValueCodeUrl() + ":" + response.body().getValueCodePort();
                WbApiModule.initRetrofit();
                ConfigManager.saveWashboardConfig();
                getLocation();
                getIsNewApi();
            } else {
                CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_src), errStr, "" + code);
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(Call<WashboardUrlResponse> call, Throwable t) {
            progressBar.setVisibility(View.GONE);
            CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
            ThrowableExtension.printStackTrace(t);
        }
    };

    /**
     * Sends the stored credentials as "login" and "password". The result arrives in
     * signinCallback.
     */
    private void signinRequest(String email, String pwd) {
        Map<String, String> params = new HashMap<>();
        params.put("login", email);
        params.put("password", pwd);
        if (!WbApiModule.signinRequest(signinCallback, params)) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Hides both progress bars first, whatever the outcome. On 200 it copies the account into
     * AppConfig, setting CARD_BALANCE only when a card number exists, and takes USER_NAME and PWD
     * from the stored credentials. It then either asks for a phone or opens MainActivityV2.
     */
    private Callback<SigninResponse> signinCallback = new Callback<SigninResponse>() {

        @Override
        public void onResponse(Call<SigninResponse> call, Response<SigninResponse> response) {

            progressBar.setVisibility(View.GONE);
            if (mDialogFrg != null && mDialogFrg.progress_bar_signin2 != null) {
                mDialogFrg.progress_bar_signin2.setVisibility(View.GONE);
            }

            int code = response.code();
            String errStr = Utils.getErrorFromResponse(response);
            if (code == 200) {
                AppConfig.USER_PHONE = response.body().getPhone();
                AppConfig.USER_ID = response.body().getUserId();
                AppConfig.ACNT_NO = response.body().getAccountNo();
                AppConfig.ACNT_BALANCE = response.body().getAccountBalance();
                AppConfig.USER_TOKEN = response.body().getToken();
                ConfigManager.saveUserLevel(response.body().getUserLevel());
                AppConfig.USER_NAME = emailStr;
                AppConfig.PWD = pwdStr;
                AppConfig.AUTO_REFILL = response.body().getAutoRefill();
                if (response.body().getCardNo() != null) {
                    AppConfig.CARD_BALANCE = response.body().getCardBalance();
                } else {
                    AppConfig.CARD_BALANCE = "";
                }
                AppConfig.IS_GET_BONUS = response.body().getBonus();
                AppConfig.REFERRING = response.body().getReferring();
                AppConfig.REFERRED = response.body().getReferred();
                AppConfig.AMOUNT_REFERRED = response.body().getAccountReferred();
                // Phone binding is required when there is no phone, the portal number is above
                // 2100, and either there is no uniqueID or register_flow is "phone_number". For
                // example, portal 2200 with no phone and no uniqueID opens the code dialog with
                // TO_REG 2.
                if (TextUtils.isEmpty(AppConfig.USER_PHONE) && 2100 < Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION) &&
                        (TextUtils.isEmpty(AppConfig.uniqueID) || AppConfig.register_flow.equals("phone_number"))) {
                    TO_REG = GET_VENDOR_ID_FROM_SINGIN;
                    if (2300 > Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {
                        showInputCodeDialog(TO_REG);
                    } else {
                        showNewConfirm(TO_REG);
                    }
                } else {
                    // Records that this session came from email sign-in rather than Google or
                    // Facebook.
                    MMKV.defaultMMKV().encode("fromGoogleAndFB", false);
                    AnalyticsUtil.loginSuccess(mContext, "standard");
                    ConfigManager.saveUserInfo();
                    Intent i = new Intent(SigninActivityV2.this, MainActivityV2.class);
                    startActivity(i);
                    // finish() removes this screen from the stack, so back from MainActivityV2
                    // does not return here.
                    finish();
                }
            } else {
                progressBar.setVisibility(View.GONE);
                // A ban message from the server is replaced with a shorter text; any other error
                // text is shown as it is.
                if (errStr != null && errStr.contains("This account is banned for a reason.")) {
                    CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_signin), "Account is deactivated.");
                } else {
                    CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_signin), errStr);
                }
            }

        }

        @Override
        public void onFailure(Call<SigninResponse> call, Throwable t) {
            progressBar.setVisibility(View.GONE);
            if (mDialogFrg != null && mDialogFrg.progress_bar_signin2 != null) {
                mDialogFrg.progress_bar_signin2.setVisibility(View.GONE);
            }
            CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
            ThrowableExtension.printStackTrace(t);
        }
    };

    /**
     * Sends the userid, name and source that handleSignInResult or getFacebookUserInfo stored in
     * AppConfig. A 200 works like signinCallback, but USER_NAME comes from the server's email and
     * phone binding uses TO_REG 4. A 206 opens Register3thV4Activity; any other code shows an
     * error dialog.
     */
    public void thirdPartySigninRequest() {
        Log.e("dbg", "thirdPartySigninRequest");
        Map<String, String> params = new HashMap<>();
        params.put("userid", AppConfig.USER_ID);
        params.put("name", AppConfig.USER_NAME);
        params.put("source", source);
        AnalyticsUtil.loginAttempt(mContext, AppConfig.USER_EMAIL, "1".equals(source) ? "facebook" : "google");
        if (!WbApiModule.thirdPartySigninRequest(new Callback<ThirdPartySigninResponse>() {
            @Override
            public void onResponse(Call<ThirdPartySigninResponse> call, Response<ThirdPartySigninResponse> response) {
                progressBar.setVisibility(View.GONE);
                int code = response.code();
                String errStr = Utils.getErrorFromResponse(response);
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
                    if (response.body().getCardNo() != null) {
                        AppConfig.CARD_BALANCE = response.body().getCardBalance();
                    } else {
                        AppConfig.CARD_BALANCE = "";
                    }
                    if (TextUtils.isEmpty(AppConfig.USER_PHONE) && 2100 < Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION) &&
                            (TextUtils.isEmpty(AppConfig.uniqueID) || AppConfig.register_flow.equals("phone_number"))) {
                        TO_REG = 4;
                        if (2300 > Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {
                            showInputCodeDialog(TO_REG);
                        } else {
                            showNewConfirm(TO_REG);
                        }
                    } else {
                        // Records that this session came from Google or Facebook; the 206 branch
                        // below sets the same flag.
                        MMKV.defaultMMKV().encode("fromGoogleAndFB", true);
                        AnalyticsUtil.loginSuccess(mContext, "1".equals(source) ? "facebook" : "google");
                        ConfigManager.saveUserInfo();
                        Intent i = new Intent(SigninActivityV2.this, MainActivityV2.class);
                        startActivity(i);
                        finish();
                    }
                } else if (code == 206) {
                    // The 206 path passes the server's user id, the stored email, fixed password
                    // values and the location codes as "3rdData". It also passes the provider name
                    // and register_flow. Unlike the 200 path, this activity is not finished here.
                    MMKV.defaultMMKV().encode("fromGoogleAndFB", true);
                    AppConfig.USER_ID = response.body().getUserId();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("email", AppConfig.USER_EMAIL);
                    params.put("password", "FFFFFF");
                    params.put("confirm_password", "FFFFFF");
                    params.put("sitecode", AppConfig.SITE_CODE);
                    params.put("location_code", AppConfig.LOCATION_CODE);
                    params.put("userid", response.body().getUserId());
                    Intent intent = new Intent(SigninActivityV2.this, Register3thV4Activity.class);
                    intent.putExtra("source", "1".equals(source) ? "facebook" : "google");
                    intent.putExtra("register_flow", AppConfig.register_flow);
                    intent.putExtra("3rdData", params);
                    startActivity(intent);
                } else {
                    progressBar.setVisibility(View.GONE);
                    if (errStr != null && errStr.contains("This account is banned for a reason.")) {
                        CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_signin), "Account is deactivated.");
                    } else {
                        CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_signin), errStr);
                    }
                }
            }

            @Override
            public void onFailure(Call<ThirdPartySigninResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
                ThrowableExtension.printStackTrace(t);
            }
        }, params)) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Only runs with a non-empty uniqueID. It posts app_type "2", the uniqueID and the current
     * USER_ID to loginCheckDevice, ignores a successful response, and hides the progress bar on
     * failure.
     */
    private void sendAndroidId() {
        if (TextUtils.isEmpty(AppConfig.uniqueID)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("app_type", "2");
        params.put("app_token", AppConfig.uniqueID);
        params.put("user_id", AppConfig.USER_ID);
        WbApiModule.loginCheckDevice(new Callback<NormalResponse>() {
            @Override
            public void onResponse(Call<NormalResponse> call, Response<NormalResponse> response) {
            }

            @Override
            public void onFailure(Call<NormalResponse> call, Throwable t) {

                progressBar.setVisibility(View.GONE);
            }
        }, params);
    }

    /**
     * On connect it stores the service and finishes the activity if Bluetooth cannot be
     * initialised. It then shows the progress bar and either scans (src still the hardcoded
     * default) or fetches config for the src already set. getVendorIdFrom is not set here, so on
     * first connection it holds 0 and getLocation only hides the bar.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            BluetoothLeService.LocalBinder binder = (BluetoothLeService.LocalBinder) service;
            mBluetoothLeService = binder.getService();
            if (!mBluetoothLeService.initialize(SigninActivityV2.this)) {
                Log.e(TAG, "Unable to initialize Bluetooth");
                finish();
            }
            progressBar.setVisibility(View.VISIBLE);
            if (AppConfig.HARDCODE_SRC.equals(AppConfig.SRC)) {
                startScanSrc();
            } else {
                ConfigApiModule.getWashboardKey(washboardKeyCallback);
            }
            Log.e(TAG, "onServiceConnected: mBluetoothLeService==" + (mBluetoothLeService == null));
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Cleared so the null checks in onResume, the scan callback and the timer see that the
            // service is gone.
            mBluetoothLeService = null;
        }
    };

    /**
     * Precondition: mBluetoothLeService is non-null, since the log line already calls it. It
     * resets the per-scan state, starts scanning and schedules a one-shot timer for SCAN_PERIOD.
     * When the timer fires it stops the scan and, if no device was accepted, falls back to the
     * hardcoded src with RESUME.
     */
    private void startScanSrc() {
        deviceCount = 0;
        deviceFound = false;
        Log.e(TAG, "startScanSrc: mBluetoothLeService==" + (mBluetoothLeService == null) + " " + mBluetoothLeService.isEnable());
        mBluetoothLeService.startScan(mScanCallback, mLeScanCallback);
        try {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (mBluetoothLeService != null)
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                    if (!deviceFound) {
                        // The timer runs on its own background thread. The fallback is posted to
                        // the UI thread because it changes shared fields and starts the callback
                        // chain that updates views.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG, "run: 超时扫描，用默认src");
                                AppConfig.SRC = AppConfig.HARDCODE_SRC;
                                srcSaved = AppConfig.HARDCODE_SRC;
                                getVendorIdFrom = GET_VENDOR_ID_FROM_RESUME;
                                ConfigApiModule.getWashboardKey(washboardKeyCallback);
                            }
                        });
                    }
                }
            }, SCAN_PERIOD);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Timer was canceled");
        }
    }

    /**
     * Takes the src from an accepted device name, stops the scan and cancels the timeout. It then
     * starts the chain with RESUME. Names starting "TTICRBT" use the 7 characters at indexes 8–14;
     * all others use indexes 2–8, the same slice the scan filter checked.
     */
    private void bleCallback(BluetoothDevice device) {
        if (device != null) {
            String name = device.getName();
            if (name != null) {
                if (name.toUpperCase().startsWith("TTICRBT")) {
                    deviceFound = true;
                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                    // Cancelling stops the timer's fallback from replacing srcSaved with the
                    // hardcoded src after this device has set it.
                    mTimer.cancel();
                    try {
                        srcSaved = name.substring(8, 15);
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
                        getVendorIdFrom = GET_VENDOR_ID_FROM_RESUME;
                        ConfigApiModule.getWashboardKey(washboardKeyCallback);
                    } catch (Exception ex) {
                        deviceFound = false;
                    }
                }
            }
        }
    }

    /**
     * The parameter shadows the static TO_REG, and this value is the one sent as "toReg". The
     * dialog accepts exactly 10 characters and validates them with country code 1. A 200 opens
     * RegistrationV3Activity; a server error or wrong length reopens this dialog after the message
     * closes. Cancel reopens the email dialog for email users.
     */
    private void showInputCodeDialog(int TO_REG) {
        if (!isThirdParty) {
            dismissSigninFrg();
        }
        View contentView = getLayoutInflater().inflate(R.layout.dialog_input_code, null);
        VerificationCodeView vcv_phone = (VerificationCodeView) contentView.findViewById(R.id.vcv_phone);
        CommonDialog.openDoubleDialog(mContext, "OK", "Cancel", "", "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the soft keyboard, which the code view had opened, to hide it before the
                // request starts.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); //切换软键盘
                tiedPhone = vcv_phone.getInputContent();
                // USER_PHONE is updated before the length check, so a rejected entry still
                // replaces it.
                AppConfig.USER_PHONE = tiedPhone;
                if (!TextUtils.isEmpty(tiedPhone) && tiedPhone.length() == 10) {
                    progressBar.setVisibility(View.VISIBLE);
                    HashMap<String, String> data = new HashMap<>();
                    data.put("email", emailStr);
                    data.put("password", pwdStr);
                    // The sign-in password is reused as confirm_password, so the registration
                    // payload always has matching values.
                    data.put("confirm_password", pwdStr);
                    data.put("sitecode", AppConfig.SITE_CODE);
                    data.put("location_code", AppConfig.LOCATION_CODE);
                    data.put("phone", tiedPhone);
                    Log.e("dbg", "onClick: emailStr==" + emailStr);
                    mData = data;
                    WbApiModule.validatePhone(new Callback<ValidateUserResponse>() {
                        @Override
                        public void onResponse(Call<ValidateUserResponse> call, Response<ValidateUserResponse> response) {
                            progressBar.setVisibility(View.GONE);
                            int code = response.code();
                            String errStr = Utils.getErrorFromResponse(response);
                            if (code == 200) {
                                Intent intent = new Intent(SigninActivityV2.this, RegistrationV3Activity.class);
                                intent.putExtra("phone", tiedPhone);
                                intent.putExtra("data", mData);
                                intent.putExtra("toReg", TO_REG);
                                startActivity(intent);
                            } else {
                                CommonDialog.openSingleDialog(mContext, "", errStr, "" + code, new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface ddfdialog) {
                                        showInputCodeDialog(TO_REG);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(Call<ValidateUserResponse> call, Throwable t) {
                            progressBar.setVisibility(View.GONE);
                            ThrowableExtension.printStackTrace(t);
                        }
                    }, tiedPhone, 1);
                } else {
                    CommonDialog.openSingleDialog(mContext, "", "You must enter 10 digits for Mobile Number.", null, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            dialog.dismiss();
                            showInputCodeDialog(TO_REG);
                        }
                    });
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!isThirdParty) {
                    showSigninFrg();
                }
                dialog.dismiss();
            }
        }, contentView);
    }

    /**
     * Shows the inline phone panel with the country reset to +1, then re-attaches its listeners.
     * The same validation (10 digits for +1, non-empty otherwise) runs on focus loss and on
     * confirm. Confirm calls validatePhone with the chosen country code and, on 200, opens
     * RegistrationV3Activity.
     */
    private void showNewConfirm(int TO_REG) {
        if (!isThirdParty) {
            dismissSigninFrg();
        }
        rl_confirm.setVisibility(View.VISIBLE);
        countryCode = 1;
        text_countryCode.setText("+" + countryCode);
        reg_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    tv_confirm.performClick();
                }
                // Returning true consumes every editor action, not only Go.
                return true;
            }
        });
        // 14 is the length of a full formatted US number: "(123) 456-7890" is 10 digits plus "(",
        // ")", a space and "-".
        reg_phone.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(14)
        });
        reg_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setBgAndText(reg_phone, 1, llPhone, tipPhone, "Mobile Number");
            }
        });
        reg_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setBgAndText(reg_phone, 1, llPhone, tipPhone, "Mobile Number");
                } else {
                    String phone = getPhoneNum(reg_phone);
                    // && binds tighter than ||, so this reads (code 1 and not 10 digits) or empty.
                    // With code 44 and "123" the field is marked valid; with code 1 and "123" it
                    // shows the error.
                    if (countryCode == 1 && phone.length() != 10 || phone.length() == 0) {
                        setBgAndText(reg_phone, 3, llPhone, tipPhone, "Mobile number must be 10 digits");
                    } else {
                        setBgAndText(reg_phone, 2, llPhone, tipPhone, "Mobile Number");
                    }
                }
            }
        });
        reg_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Inserts and removes the US formatting as the user types. Typing a fourth digit
                // turns "1234" into "(123) 4", and a seventh turns "(123) 4567" into "(123)
                // 456-7". Deleting back to "(123)" gives "123", and deleting the digit after the
                // hyphen removes the hyphen too. setText calls this method again with count equal
                // to the new length (3, 7, 9 or 11), which is never 0 or 1, so nothing repeats.
                if (countryCode == 1) {
                    int len = s.toString().length();
                    if (count == 0) {       //验证对删除的处理
                        if (len == 5) {
                            reg_phone.setText(s.subSequence(1, 4));
                        }
                        if (len == 10) {
                            reg_phone.setText(s.subSequence(0, 9));
                        }
                    }
                    if (count == 1) {   //验证对输入的处理
                        if (len == 4) {
                            String top = s.subSequence(0, 3).toString();
                            String bot = s.subSequence(3, len).toString();
                            reg_phone.setText("(" + top + ") " + bot);
                        }
                        if (len == 10) {
                            String top = s.subSequence(0, 9).toString();
                            String bot = s.subSequence(9, len).toString();
                            reg_phone.setText(top + "-" + bot);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Picking a country sets countryCode and refocuses the input. It switches the length
        // limit: 14 for +1, none otherwise. Any number already entered is cleared because its
        // formatting no longer matches the new rules.
        text_countryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommmonPopWindow.showUser(SigninActivityV2.this, text_countryCode, new CommmonPopWindow.UserClickListener() {
                    @Override
                    public void getUserPositon(int postion) {
                        countryCode = postion;
                        text_countryCode.setText("+" + countryCode);
                        reg_phone.setEnabled(true);
                        reg_phone.setFocusable(true);
                        reg_phone.setFocusableInTouchMode(true);
                        reg_phone.requestFocus();
                        String phone = getPhoneNum(reg_phone);
                        if (countryCode == 1) {
                            reg_phone.setFilters(new InputFilter[]{
                                    new InputFilter.LengthFilter(14)
                            });
                        } else {
                            reg_phone.setFilters(new InputFilter[]{
                                    new InputFilter.LengthFilter(Integer.MAX_VALUE)
                            });
                        }
                        if (!TextUtils.isEmpty(phone)) {
                            reg_phone.setText("");
                            setBgAndText(reg_phone, 1, llPhone, tipPhone, "Mobile Number");
                        }
                    }
                });
            }
        });
        // Strips the formatting and checks it: +1 needs exactly 10 digits, and any other code
        // needs at least one. It then hides the keyboard, stores USER_PHONE and sends the number
        // with its country code. On 200 the "source" extra is "google" for any source other than
        // "1", email users included.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tiedPhone = getPhoneNum(reg_phone);
                if (countryCode == 1 && tiedPhone.length() != 10) {
                    setBgAndText(reg_phone, 3, llPhone, tipPhone, "Mobile number must be 10 digits");
                } else {
                    if (tiedPhone.length() == 0) {
                        setBgAndText(reg_phone, 3, llPhone, tipPhone, "Please enter valid mobile number");
                    } else {
                        NewAppUtils.hideSoftKeyboard(SigninActivityV2.this, reg_phone);
                        AppConfig.USER_PHONE = tiedPhone;
                        progressBar.setVisibility(View.VISIBLE);
                        Log.e(TAG, "onClick: countryCode" + countryCode);
                        HashMap<String, String> data = new HashMap<>();
                        data.put("email", emailStr);
                        data.put("password", pwdStr);
                        data.put("confirm_password", pwdStr);
                        data.put("sitecode", AppConfig.SITE_CODE);
                        data.put("location_code", AppConfig.LOCATION_CODE);
                        data.put("country_code", countryCode + "");
                        data.put("phone", tiedPhone);
                        mData = data;
                        WbApiModule.validatePhone(new Callback<ValidateUserResponse>() {
                            @Override
                            public void onResponse(Call<ValidateUserResponse> call, Response<ValidateUserResponse> response) {
                                progressBar.setVisibility(View.GONE);
                                int code = response.code();
                                String errStr = Utils.getErrorFromResponse(response);
                                if (code == 200) {
                                    Intent intent = new Intent(SigninActivityV2.this, RegistrationV3Activity.class);
                                    intent.putExtra("source", "1".equals(source) ? "facebook" : "google");
                                    intent.putExtra("phone", tiedPhone);
                                    intent.putExtra("data", mData);
                                    intent.putExtra("toReg", TO_REG);
                                    startActivity(intent);
                                } else {
                                    CommonDialog.openSingleDialog(mContext, "", errStr);
                                }
                            }

                            @Override
                            public void onFailure(Call<ValidateUserResponse> call, Throwable t) {
                                progressBar.setVisibility(View.GONE);
                                CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
                                ThrowableExtension.printStackTrace(t);
                            }
                        }, tiedPhone, countryCode);
                    }
                }
            }
        });

    }

    /**
     * Sets the label text, then the field style by state: 1 is focused (highlight border, label
     * shown, hint cleared), 2 is idle or valid, 3 is error (error border and colour, label shown).
     * Any other num only changes the text.
     */
    public void setBgAndText(EditText editText, int num, LinearLayout linearLayout, TextView textView, String s) {
        textView.setText(s);
        switch (num) {
            case 1:
                linearLayout.setBackground(getResources().getDrawable(R.drawable.shape_textinput_checked));
                textView.setTextColor(getResources().getColor(R.color.colorSplash));
                textView.setVisibility(View.VISIBLE);
                editText.setHint("");
                break;
            case 2:
                linearLayout.setBackground(getResources().getDrawable(R.drawable.shape_textinput_nocheck));
                textView.setTextColor(getResources().getColor(R.color.col07));
                break;
            case 3:
                linearLayout.setBackground(getResources().getDrawable(R.drawable.shape_textinput_errr));
                textView.setTextColor(getResources().getColor(R.color.col06));
                textView.setVisibility(View.VISIBLE);
                break;
        }
    }

    // 去掉格式字符，如 (101) 010-1010 得到 1010101010
    public String getPhoneNum(EditText mEditText) {
        String str = mEditText.getText().toString().trim();
        String phone = "";
        if (!TextUtils.isEmpty(str)) {
            // Only "-", "(", ")" and spaces are removed; any other character, such as "+" or ".",
            // stays in the result.
            return str.replace("-", "").replace("(", "").replace(")", "").replace(" ", "");
        }
        return phone;
    }

    /**
     * The isAdded check stops the same fragment from being shown twice, which FragmentManager
     * rejects with an exception.
     */
    private void showSigninFrg() {
        if (!mDialogFrg.isAdded()) {
            mDialogFrg.show(getSupportFragmentManager(), "dialog");
        }
    }

    /**
     * Dismissing only when added lets callers call this whether or not the dialog is open.
     */
    private void dismissSigninFrg() {
        if (mDialogFrg.isAdded()) {
            mDialogFrg.dismiss();
        }
    }

    /**
     * With no LOCATION_ID it runs the chain with REG, so getLocation checks the capabilities and
     * picks the screen. With a known location it opens RegisterV4Activity directly, without that
     * check.
     */
    private void startNewRegist() {
        if (TextUtils.isEmpty(AppConfig.LOCATION_ID)) {
            progressBar.setVisibility(View.VISIBLE);
            getVendorIdFrom = GET_VENDOR_ID_FROM_REG;
            ConfigApiModule.getWashboardKey(washboardKeyCallback);
        } else {
            startActivity(new Intent(SigninActivityV2.this, RegisterV4Activity.class));
        }
    }

    /**
     * With a known location it opens RegistrationV3Activity if the portal number is above 2100, or
     * RegistrationActivity otherwise. With no LOCATION_ID it runs the chain with REG instead, and
     * getLocation then picks between RegisterV4Activity and RegistrationActivity.
     */
    private void startOldRegist() {
        if (TextUtils.isEmpty(AppConfig.LOCATION_ID)) {
            progressBar.setVisibility(View.VISIBLE);
            getVendorIdFrom = GET_VENDOR_ID_FROM_REG;
            ConfigApiModule.getWashboardKey(washboardKeyCallback);
        } else {
            if (2100 < Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {
                startActivity(new Intent(SigninActivityV2.this, RegistrationV3Activity.class));
            } else {
                startActivity(new Intent(SigninActivityV2.this, RegistrationActivity.class));
            }
        }
    }
}
