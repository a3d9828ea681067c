/*
 * Runs the sign-in entry screen. Binding the Bluetooth LE service starts a short scan, which reads
 * a source code from a nearby device name. If nothing matches within five seconds, or Bluetooth
 * permission is refused, the hardcoded code is used instead. An API key is then fetched, then
 * location data, and the location response decides which provider buttons appear. It also
 * continues whichever flow asked for it, as recorded in getVendorIdFrom. Google, Facebook, Apple
 * and student logins fill the shared AppConfig user fields, then call thirdPartySigninRequest,
 * whose status code leads to the main screen, phone capture or completion of registration.
 */
package com.daltafen.cpmobile.ui.signIn;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.adapters.LoginModeListAdapter;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.models.AppleResponse;
import com.daltafen.cpmobile.models.FinishPageEvent;
import com.daltafen.cpmobile.models.LoginMode;
import com.daltafen.cpmobile.models.ValidateUserResponse;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.LocationResponse;
import com.daltafen.cpmobile.responseModels.NormalResponse;
import com.daltafen.cpmobile.responseModels.ThirdPartySigninResponse;
import com.daltafen.cpmobile.responseModels.WashboardKeyResponse;
import com.daltafen.cpmobile.services.BluetoothLeService;
import com.daltafen.cpmobile.ui.CommWebActivity;
import com.daltafen.cpmobile.ui.MainActivityV2;
import com.daltafen.cpmobile.ui.signUp.Register3thV4Activity;
import com.daltafen.cpmobile.ui.signUp.RegistrationV3Activity;
import com.daltafen.cpmobile.ui.signUp.RegistrationV4Activity;
import com.daltafen.cpmobile.ui.webview.ContactUsWebActivity;
import com.daltafen.cpmobile.manager.ActivityCallcycleManager;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommmonPopWindow;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.LocationUtils;
import com.daltafen.cpmobile.utils.LogUtils;
import com.daltafen.cpmobile.utils.NewAppUtils;
import com.daltafen.cpmobile.utils.NewKeyUtil;
import com.daltafen.cpmobile.utils.PermissionHelper;
import com.daltafen.cpmobile.utils.Utils;
import com.daltafen.cpmobile.utils.customview.PhoneEditextView;
import com.daltafen.cpmobile.utils.customview.VerificationCodeView;
import com.daltafen.cpmobile.utils.customview.bannerviewpager.CustomViewsInfo;
import com.daltafen.cpmobile.utils.customview.bannerviewpager.XBanner;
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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.iterable.iterableapi.IterableApi;
import com.iterable.iterableapi.IterableInAppManager;
import com.iterable.iterableapi.IterableInAppMessage;
import com.segment.analytics.Properties;
import com.tencent.mmkv.MMKV;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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
 * 登录入口版本V2
 */
public class EntranceActivityV2 extends AppCompatActivity {

    private String TAG = "EntranceActivityV2";

    /**
     * Request code for the Google sign-in intent; onActivityResult uses it to send the returned
     * intent to handleSignInResult. The Apple page uses 124, the student web page 127 and
     * Bluetooth 3, so this value must stay distinct from all three.
     */
    private static int RC_SIGN_IN = 10001;
    /**
     * Set when any provider login starts and cleared when registration starts. While it is set,
     * onResume skips its location refresh, and only while it is set does the sign-in branch of
     * getLocation go on to thirdPartySigninRequest.
     */
    private boolean isThirdParty = false;
    ImageView btn_back;
    LinearLayout llPhone;          //双重区分背景
    TextView tipPhone;             //提示文字
    RelativeLayout progressBar;
    XBanner banner;
    LinearLayout rl_confirm, ll_bottom;
    TextView tv_confirm;
    LinearLayout rl_fb_click, rl_google_click,llAppleClick;
    PhoneEditextView reg_phone;
    TextView text_countryCode;
    private Button signin_reg_btn;
    RecyclerView recvSignin;
    HashMap<String, String> mData;
    /**
     * Scan duration in milliseconds. startScanSrc schedules its timeout with it, and when no
     * device has been accepted by then the hardcoded source is used.
     */
    static final long SCAN_PERIOD = 5000;
    /**
     * Values for getVendorIdFrom, read when a location response succeeds: 1 only hides the
     * progress bar, 2 continues a third-party sign-in and 3 opens registration.
     */
    static final int GET_VENDOR_ID_FROM_RESUME = 1;
    static final int GET_VENDOR_ID_FROM_SINGIN = 2;
    static final int GET_VENDOR_ID_FROM_REG = 3;
    /**
     * Numeric source codes sent as the "source" field of the third-party sign-in request. They are
     * also the keys of the login-mode grid items that initThirdClick compares against.
     */
    private static final String LOGIN_SOURCE_FACEBOOK = "1";
    private static final String LOGIN_SOURCE_GOOGLE = "2";
    private static final String LOGIN_SOURCE_APPLE = "3";
    private static final String LOGIN_SOURCE_STUDENT = "8";

    /**
     * Holds one of the GET_VENDOR_ID_FROM values and is set just before a key fetch starts the
     * key-then-location chain. It starts at 0, which lands in the default branch of getLocation,
     * and the last value written before the location response arrives is the one acted on.
     */
    int getVendorIdFrom;

    /**
     * Static values copied into the email, password and confirm_password fields of both
     * phone-validation payloads; nothing in this class assigns them after initialisation.
     */
    private static String emailStr = "", pwdStr = "";
    /**
     * Static step flag passed to the registration screen as the toReg extra.
     * thirdPartySigninRequest sets it to 4 before asking for a phone number, and onResume reuses
     * it when the intent carries redirect=fromRegV2.
     */
    private static int TO_REG;
    /**
     * Digits of the phone number last read through SignInUtils.getPhoneNum, from the inline panel
     * or the code-input dialog; it is also copied into AppConfig.USER_PHONE.
     */
    String tiedPhone = "";
    /**
     * Dialling code picked in the country popup; it defaults to 1 and showNewConfirm resets it to
     * 1. With 1, a number must have exactly 10 digits and the text watcher formats it while
     * typing; any other code has no length limit.
     */
    int countryCode = 1;

    /**
     * Set by bleCallback once a device has been accepted. The scan timeout falls back to the
     * hardcoded source only while this is still false.
     */
    boolean deviceFound = false;
    /**
     * Counts scan results that passed the name filter since the last startScanSrc. Only the first
     * one (count 1) reaches bleCallback, so results arriving while the scan stops are dropped.
     */
    int deviceCount = 0;

    /**
     * Provider label set when a provider returns: google, facebook, apple or the student label.
     * thirdPartySigninRequest maps it by suffix to a numeric source code, and it starts null, so a
     * sign-in request must only run after a provider has set it.
     */
    private String source;

    /**
     * 初始化facebook注册
     */
    private LoginButton bt_facebook;
    /**
     * Receives Facebook login results; onActivityResult forwards every request code it does not
     * handle itself to this manager.
     */
    private CallbackManager mCallbackManager;
    private GoogleApiClient mGoogleApiClient;

    /**
     * Set in onServiceConnected and cleared on disconnect and in onDestroy. startScanSrc,
     * onActivityResult and onRequestPermissionsResult dereference it without a check, so they rely
     * on the service being bound.
     */
    BluetoothLeService mBluetoothLeService; // 意图服务类
    /**
     * Scan timeout. A new Timer replaces it on every startScanSrc, and it is cancelled when a
     * device is accepted and in onDestroy.
     */
    Timer mTimer;

    /**
     * Only cleared, in the key callback's failure path.
     */
    private boolean ifsub = false;
    /**
     * Set when a provider button is tapped and cleared once location arrives for a sign-in. If the
     * location request fails and is retried with the hardcoded source, this flag decides whether
     * the retry still continues the sign-in.
     */
    private boolean startLogin = false;
    /**
     * Allows one key refresh and retry after a 403 from the third-party sign-in. A second 403 in a
     * row shows the error, and any other status or a failure resets the flag.
     */
    private boolean signinKeyRetried = false;
    /**
     * Identity token from the Apple web sign-in result. It is sent in both the sign-in payload and
     * the 206 registration payload, and stays empty unless an Apple login has completed on this
     * screen.
     */
    private String identityToken = "";
    Context mContext;
    /**
     * Set by setSize for narrow screens (width/height below 0.49); banner pages then push their
     * caption 30 dp down. onCreate calls setSize before initViewBanner, so the flag is known
     * before any page renders.
     */
    private boolean isModifySize = false;
    /**
     * Both callbacks are always passed together to the service's startScan and stopScan, and each
     * applies the same device-name filter.
     */
    private ScanCallback mScanCallback;
    private BluetoothAdapter.LeScanCallback mLeScanCallback;
    /**
     * Source code used by the location request and saved once location succeeds. It starts as
     * AppConfig.SRC and is replaced either by the code read from a scanned device name or by
     * HARDCODE_SRC on fallback.
     */
    String srcSaved = AppConfig.SRC;

    private IterableInAppManager inAppManager;
    private List<IterableInAppMessage> messages;
    private static final int ITERABLE_MESSAGE = 4;
    private boolean isHaveCBordWallet = false;

    /**
     * Built during construction on the main thread, so it delivers there. It shows the first
     * pending in-app message for ITERABLE_MESSAGE and returns true, which consumes every message
     * it receives.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == ITERABLE_MESSAGE) {
                showInAppMessage();
            }
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Facebook SDK setup runs before the layout holding the LoginButton is inflated and before
        // the login callback below is registered.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_signin_v2);
        Toast.makeText(EntranceActivityV2.this, "this is screen", Toast.LENGTH_LONG);
        getWindow().setStatusBarColor(getColor(R.color.col04));
        ButterKnife.bind(this);
        // Looks up every view used later; setSize, initViewBanner and the listeners below all
        // depend on it running first.
        initv();
        // Must run before initViewBanner so that isModifySize is already decided when banner pages
        // load.
        setSize();
        // Subscribes onMachineFinish to FinishPageEvent; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        mContext = this;
        AnalyticsUtil.screen(EntranceActivityV2.this, "login", new Properties());

        initViewBanner();
        initGoogleService();
        //登录回调
        mCallbackManager = CallbackManager.Factory.create();
        // Both scan callbacks must exist before bindService, because onServiceConnected may start
        // a scan at once.
        initScanCallback();

        //cpmobile服务
        Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
        // Binding starts the source-discovery chain. Since onServiceConnected arrives later, the
        // first onResume usually sees no service and leaves scanning to that callback. The binding
        // is released in onDestroy.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
        //注册FaceBook的点击登录
        bt_facebook = (LoginButton) findViewById(R.id.facebook_login_button);
        // Only email and public_profile are requested; getFacebookUserInfo reads id, email and
        // name from the Graph profile.
        bt_facebook.setReadPermissions("email", "public_profile");
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                progressBar.setVisibility(View.VISIBLE);
                // The progress bar stays visible while the Graph request fetches the profile,
                // which then drives the sign-in.
                getFacebookUserInfo(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(FacebookException error) {
                progressBar.setVisibility(View.GONE);
                // The error dialog tells offline failures apart from other errors by checking
                // connectivity at that moment.
                if (!Utils.isNetworkAvailable(mContext)) {
                    CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
                } else {
                    CommonDialog.openSingleDialog(mContext, "Log in Failed", "Please try again.");
                }
            }
        });

        //获取注册时的区域码
        text_countryCode.setContentDescription("country code + " + countryCode);

        //加载
        loadFirebaseRemoteCOnfig();

        inAppManager = IterableApi.getInstance().getInAppManager();
        // Shows the first pending in-app message right away, before any location or user data
        // exists.
        showInAppMessage();

        Intent intent = getIntent();
        // hasExtra is checked first, then the value is compared ignoring case. Coming from account
        // deletion, the screen records an analytics event and shows the deletion notice.
        if (intent.hasExtra("FromScreen") && intent.getStringExtra("FromScreen").equalsIgnoreCase("DeleteAccount")) {
            AnalyticsUtil.deleteMyCSCPayAccountEvents(this, "Your CSCPay Account has been Deleted");
            showAccountDeletionDialog();
        }
   }

    private void initv() {
        progressBar = (RelativeLayout) findViewById(R.id.progress_bar_signin);
        rl_fb_click = findViewById(R.id.ll_fb_click);
        rl_google_click = findViewById(R.id.ll_google_click);
        llAppleClick = findViewById(R.id.ll_apple_click);
        rl_confirm = findViewById(R.id.rl_confirm);
        btn_back = findViewById(R.id.btn_back);
        text_countryCode = findViewById(R.id.text_countryCode);
        reg_phone = findViewById(R.id.reg_phone);
        tv_confirm = findViewById(R.id.tv_confirm);
        llPhone = findViewById(R.id.ll_phone);
        tipPhone = findViewById(R.id.tip_phone);
        banner = findViewById(R.id.banner);
        ll_bottom = findViewById(R.id.ll_bottom);
        recvSignin = findViewById(R.id.recv_signin);
        signin_reg_btn = findViewById(R.id.signin_reg_btn);
        // All five clickable views share onViewClicked, which branches on the view id.
        btn_back.setOnClickListener(this::onViewClicked);
        signin_reg_btn.setOnClickListener(this::onViewClicked);
        rl_fb_click.setOnClickListener(this::onViewClicked);
        rl_google_click.setOnClickListener(this::onViewClicked);
        llAppleClick.setOnClickListener(this::onViewClicked);
    }

    private void loadFirebaseRemoteCOnfig() {
        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Fetch completion is delivered tied to this activity. AppConfig is only updated when the
        // fetch succeeded; the log line runs either way.
        mFirebaseRemoteConfig.fetch().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    mFirebaseRemoteConfig.fetchAndActivate();

                    // Each key overrides AppConfig only when its remote value is non-empty, so a
                    // missing value keeps whatever AppConfig already held.
                    if (!TextUtils.isEmpty(mFirebaseRemoteConfig.getString("register_flow"))) {
                        AppConfig.register_flow = mFirebaseRemoteConfig.getString("register_flow");
                    }
                    if (!TextUtils.isEmpty(mFirebaseRemoteConfig.getString("referral_program"))) {
                        AppConfig.referral_program = mFirebaseRemoteConfig.getString("referral_program");
                    }
                    if (!TextUtils.isEmpty(mFirebaseRemoteConfig.getString("homereferralpromo"))) {
                        AppConfig.HOME_FREE_LAUNDRY_CARD_SHOW = mFirebaseRemoteConfig.getString("homereferralpromo");
                    }
                    if (!TextUtils.isEmpty(mFirebaseRemoteConfig.getString("ReferralMenuLabel"))) {
                        AppConfig.MENU_REFER_A_NEIGHBOUR_LABEL = mFirebaseRemoteConfig.getString("ReferralMenuLabel");
                    }
                    if (!TextUtils.isEmpty(mFirebaseRemoteConfig.getString("iterable_inbox"))) {
                        AppConfig.HOME_ITERABLE_INBOX = mFirebaseRemoteConfig.getString("iterable_inbox");
                    }
                }
                LogUtils.e("SplashActivity", "是否成功: " + task.isSuccessful() + ", 登录模式: " + AppConfig.register_flow + ",  testCrash: " + mFirebaseRemoteConfig.getString("testCrash") + ",  HOME_FREE_LAUNDRY_CARD_SHOW: " + AppConfig.HOME_FREE_LAUNDRY_CARD_SHOW + ", referral_program: " + AppConfig.referral_program + ", MENU_REFER_A_NEIGHBOUR_LABEL: " + AppConfig.MENU_REFER_A_NEIGHBOUR_LABEL + ", HOME_ITERABLE_INBOX: " + AppConfig.HOME_ITERABLE_INBOX);
            }
        });
    }

    public void showInAppMessage() {
        // Only the first message in the returned list is shown; an empty or null list shows
        // nothing.
        messages = inAppManager.getMessages();
        if (messages != null && messages.size() > 0) {
            inAppManager.showMessage(messages.get(0), false, null);
        }

    }

    /**
     * 获取wallet信息
     *
     * @param locationResponse
     */
    private void initWallet(LocationResponse locationResponse) {

        // Reset first so a flag from an earlier location response cannot survive into this one.
        isHaveCBordWallet = false;

        // Only the first inner list of payment methods is examined.
        List<List<LocationResponse.PaymentMethod>> list = locationResponse.getPaymentMethods();
        //1、判断返回来的wallet是否为空，
        if (list == null || list.size() == 0 || list.get(0).size() == 0) {
            Log.e(TAG, "okhttp initWallet: 0isHaveCBordWallet: " + (list == null || list.isEmpty() ? 0 : list.get(0).size()));
            return;
        } else {
            Log.e(TAG, "okhttp initWallet: 1isHaveCBordWallet: " + isHaveCBordWallet);
            for (int i = 0; i < list.get(0).size(); i++) {
                //2、遍历wallet中的TransType
                String transType = list.get(0).get(i).getTransType();
                String paymentStatus = list.get(0).get(i).getPayment();
                // A method counts when its transType is "7" and its payment is "enable". For
                // example, entries ("3","enable") and ("7","enable") give true, while
                // ("7","disable") alone gives false.
                if (TextUtils.equals("7", transType) && TextUtils.equals("enable", paymentStatus)) {
                    isHaveCBordWallet = true;
                }
            }
            Log.e(TAG, "okhttp initWallet: 2isHaveCBordWallet: " + isHaveCBordWallet);
        }
    }

    /**
     * 判断是否支持三方
     */
    private void showThirdLogin() {

        // Rebuilt on every successful location response. The grid is hidden entirely when mobile
        // capability is not "true".
        recvSignin.setVisibility(View.VISIBLE);

        final LoginMode mApple = new LoginMode(R.drawable.login_apple_img, getString(R.string.login_apple_tx), LOGIN_SOURCE_APPLE);
        final LoginMode mFaceBook = new LoginMode(R.drawable.login_facebook_img, getString(R.string.login_facebook_tx), LOGIN_SOURCE_FACEBOOK);
        final LoginMode mGoogle = new LoginMode(R.drawable.login_google_img, getString(R.string.login_google_tx), LOGIN_SOURCE_GOOGLE);

        final LoginMode mCBordStudent = new LoginMode(R.drawable.login_student_img, getString(R.string.login_cbord_tx), LOGIN_SOURCE_STUDENT);

        ArrayList<LoginMode> loginModes = new ArrayList<>();

        if (!"true".equals(AppConfig.MOBIL_CAPABILITY)) {
            recvSignin.setVisibility(View.GONE);
            return;
        }

        // Apple is always offered once capability passes. Google and Facebook each need their
        // ability flag to be "1", and the student mode needs the wallet found by initWallet.
        loginModes.add(mApple);

        {
            if ("1".equals(AppConfig.GOOGLE_ABILITY)) {
                loginModes.add(mGoogle);
            }

            if ("1".equals(AppConfig.FACEBOOK_ABILITY)) {
                loginModes.add(mFaceBook);
            } else {
                // Any value other than "1" is normalised to "0"; removing Facebook here has no
                // effect because it was never added on this path.
                AppConfig.FACEBOOK_ABILITY = "0";
                loginModes.remove(mFaceBook);
            }
        }

        Log.e(TAG, "okhttp showThirdLogin: isHaveCBordWallet： "+isHaveCBordWallet );
        if (isHaveCBordWallet) {
            loginModes.add(mCBordStudent);
        }

        // Modes are ordered by ascending getSortType, whatever order they were added in.
        Collections.sort(loginModes, new Comparator<LoginMode>() {
            @Override
            public int compare(LoginMode loginMode, LoginMode t1) {
                return loginMode.getSortType() - t1.getSortType();
            }
        });

        LoginModeListAdapter loginModeListAdapter = new LoginModeListAdapter(this, loginModes);

        // Two columns, so the modes fill the grid row by row in sorted order.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);

        recvSignin.setLayoutManager(layoutManager);
        recvSignin.setAdapter(loginModeListAdapter);

        if (loginModes.isEmpty()) {
            recvSignin.setVisibility(View.INVISIBLE);
        }

        // A tapped item passes its source code to initThirdClick.
        loginModeListAdapter.setOnItemClickListener(new LoginModeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int positon, String res) {
                initThirdClick(positon, res);
            }
        });

    }

    /**
     * Handles taps on the login-mode grid. The Google, Facebook and Apple branches match the
     * separate buttons in onViewClicked, and a network check runs before any branch.
     */
    private void initThirdClick(int positon, String res) {

        if (!Utils.isNetworkAvailable(this)) {
            CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
            return;
        }

        if (res.equals(LOGIN_SOURCE_GOOGLE)){
            startLogin = true;
            isThirdParty = true;
            // Clears any earlier Google sign-in before a new sign-in intent is started.
            signOut();
            if (!Utils.isNetworkAvailable(mContext)) {
                CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
            } else {
                progressBar.setVisibility(View.VISIBLE);
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        }else if (res.equals(LOGIN_SOURCE_FACEBOOK)){
            startLogin = true;
            isThirdParty = true;
            // Hands off to the Facebook LoginButton; its result returns through mCallbackManager
            // to the callback registered in onCreate.
            bt_facebook.performClick();
        }else if (res.equals(LOGIN_SOURCE_APPLE)){
            startLogin = true;
            isThirdParty = true;
            if (!Utils.isNetworkAvailable(mContext)) {
                CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
            } else {
                Intent intent = new Intent(this, CommWebActivity.class);
                intent.putExtra("title", "Continue with Apple");
                intent.putExtra("openUrl", AppConfig.appleUrl);
                // The Apple page runs in CommWebActivity, and onActivityResult only accepts it
                // back when the result code is also 124.
                startActivityForResult(intent, 124);
            }
        }else if (res.equals(LOGIN_SOURCE_STUDENT)){
            startLogin = true;
            isThirdParty = true;
            if (!Utils.isNetworkAvailable(mContext)) {
                CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
                return;
            }
            Log.e(TAG, "initThirdClick: "+ AppConfig.LOCATION_COARD_AUTH_TYPE);
            // The student mode depends on LOCATION_COARD_AUTH_TYPE. "1" opens
            // SignInStudentActivity and closes this screen, "2" opens SigninWebActivity for a 127
            // result, and any other value does nothing.
            if (AppConfig.LOCATION_COARD_AUTH_TYPE.equals("1")){
                startActivity(new Intent(this, SignInStudentActivity.class));
                finish();
            }else if (AppConfig.LOCATION_COARD_AUTH_TYPE.equals("2")) {
                Log.e(TAG, "initThirdClick: 启动web");
                Intent intent = new Intent(this, SigninWebActivity.class);
                intent.putExtra("loginType",1);
                startActivityForResult(intent, 127);
            }
        }

    }


    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // Keeps the service reference for later scans and for cleanup in onDestroy.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();

            // Without permission this returns now, and the 3401 result handler continues the same
            // steps once the user answers.
            if (!PermissionHelper.checkAndRequestBluetoothPermissions(EntranceActivityV2.this, 3401))
                return;

            // A failed initialize is only logged; the steps below still run.
            if (!mBluetoothLeService.initialize(EntranceActivityV2.this)) {
                LogUtils.e(TAG, "Unable to initialize Bluetooth");
            }

            progressBar.setVisibility(View.VISIBLE);
            // When the stored source is still the hardcoded one, a scan tries to find a nearer
            // code; otherwise the stored code is used straight away. getVendorIdFrom is not set
            // here, so unless something else has set it, the location callback just hides the
            // progress bar.
            if (AppConfig.HARDCODE_SRC.equals(AppConfig.SRC)) {
                startScanSrc();
            } else {
                WbApiModule.getNewApiKey(washboardKeyCallback);
            }
            LogUtils.e(TAG, "onServiceConnected: mBluetoothLeService==" + (mBluetoothLeService == null));
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothLeService = null;
        }
    };

    /**
     * Both callbacks apply the same filter. A name must be exactly 18 characters long, and its
     * characters 2 to 8 form a candidate code. Names whose candidate equals the literal "XXXXXXX",
     * or starts with "DS" or "BOX" ignoring case, are skipped. For example, "AB1234567CDEFGHIJK"
     * yields 1234567 and passes.
     */
    private void initScanCallback() {
        mScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                BluetoothDevice device = result.getDevice();
                if (device != null) {
                    String devieName = device.getName();
                    if ((devieName != null) && (devieName.length() == 18)) {
                        String uniqueID = devieName.substring(2, 9);
                        if (uniqueID.toUpperCase().equals("XXXXXXX")) {
                            return;
                        }

                        if ("DS".equals(uniqueID.substring(0, 2).toUpperCase()) || "BOX".equals(uniqueID.substring(0, 3).toUpperCase())) {
                            return;
                        }
                    } else return;
                    // Every accepted result stops the scan, but only the first one since
                    // startScanSrc is handed on.
                    deviceCount++;
                    LogUtils.e(TAG, "onScanResult: deviceCount[0]==" + deviceCount + " " + devieName);
                    // This callback ends early when the service has already gone; the legacy
                    // callback below has no such check.
                    if (mBluetoothLeService == null) {
                        return;
                    }
                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                    if (deviceCount == 1)
                        bleCallback(device);
                }
            }
        };
        // Legacy scan callback applying the same filter, for service code paths that use the older
        // API.
        mLeScanCallback =
                new BluetoothAdapter.LeScanCallback() {
                    @Override
                    public void onLeScan(final BluetoothDevice device, int rssi,
                                         byte[] scanRecord) {
                        if (device != null) {
                            String devieName = device.getName();
                            if ((devieName != null) && (devieName.length() == 18)) {
                                String uniqueID = devieName.substring(2, 9);
                                if (uniqueID.toUpperCase().equals("XXXXXXX")) {
                                    return;
                                }
                                if ("DS".equals(uniqueID.substring(0, 2).toUpperCase()) || "BOX".equals(uniqueID.substring(0, 3).toUpperCase())) {
                                    return;
                                }
                            } else return;
                            deviceCount++;
                            LogUtils.e(TAG, "onScanResult: deviceCount==" + deviceCount + " " + devieName);
                            mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                            if (deviceCount == 1)
                                bleCallback(device);
                        }
                    }
                };

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs out of Facebook on every resume, so each Facebook tap starts a fresh login.
        LoginManager.getInstance().logOut();

        LogUtils.e(TAG, "" + Utils.isNetworkAvailable(mContext) + " " + TextUtils.isEmpty(AppConfig.LOCATION_ID) + " " + !isThirdParty + " " + (mBluetoothLeService == null) + " " + AppConfig.HARDCODE_SRC.equals(AppConfig.SRC));
        if (Utils.isNetworkAvailable(mContext)) {
            // A refresh only runs when no location is known and no provider login is in progress.
            // With the hardcoded source and a bound service it scans; with a stored non-hardcoded
            // source it fetches the key and location directly, using the resume branch.
            if (TextUtils.isEmpty(AppConfig.LOCATION_ID)) {
                if (!isThirdParty && (null != mBluetoothLeService) && AppConfig.HARDCODE_SRC.equals(AppConfig.SRC)) {
                    progressBar.setVisibility(View.VISIBLE);
                    startScanSrc();
                } else if (!isThirdParty && !AppConfig.HARDCODE_SRC.equals(AppConfig.SRC)) {
                    progressBar.setVisibility(View.VISIBLE);
                    getVendorIdFrom = GET_VENDOR_ID_FROM_RESUME;
                    WbApiModule.getNewApiKey(washboardKeyCallback);
                }
            }
            // A redirect back from registration reopens phone capture with the stored TO_REG. A
            // portal version number below 2300 uses the code-input dialog, otherwise the inline
            // phone panel.
            if ("fromRegV2".equals(getIntent().getStringExtra("redirect"))) {
                progressBar.setVisibility(View.GONE);
                if (2300L > Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {
                    showInputCodeDialog(TO_REG);
                } else {
                    showNewConfirm(TO_REG);
                }
            }
        } else {
            progressBar.setVisibility(View.GONE);
            CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each step undoes part of onCreate: the EventBus subscription, the pending scan timeout,
        // the Google client, and the Bluetooth service binding.
        EventBus.getDefault().unregister(this);
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
            mBluetoothLeService = null;
        }
        unbindService(mServiceConnection);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3401: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // When granted, the steps of onServiceConnected are repeated; here a failed
                    // initialize stops them.
                    if (mBluetoothLeService.initialize(EntranceActivityV2.this)) {
                        progressBar.setVisibility(View.VISIBLE);
                        if (AppConfig.HARDCODE_SRC.equals(AppConfig.SRC)) {
                            startScanSrc();
                        } else {
                            WbApiModule.getNewApiKey(washboardKeyCallback);
                        }
                    }
                } else {
                    // When refused, the hardcoded source is forced and the key and location are
                    // fetched directly, using the resume branch.
                    progressBar.setVisibility(View.VISIBLE);
                    AppConfig.SRC = AppConfig.HARDCODE_SRC;
                    srcSaved = AppConfig.HARDCODE_SRC;
                    getVendorIdFrom = GET_VENDOR_ID_FROM_RESUME;
                    WbApiModule.getNewApiKey(washboardKeyCallback);
                }
                break;
            }
        }
    }

    /**
     * Shared first step of every chain. On 200 it stores and saves the key, then requests
     * location, and getLocation decides what happens next from getVendorIdFrom. Any other code
     * shows the error text with its status code and stops the chain.
     */
    private Callback<WashboardKeyResponse> washboardKeyCallback = new Callback<WashboardKeyResponse>() {
        @Override
        public void onResponse(Call<WashboardKeyResponse> call, Response<WashboardKeyResponse> response) {
            String errMsg = Utils.getErrorFromResponse(response);
            String errCode = response.code() + "";
            switch (response.code()) {
                case 200:
                    // The body is assumed to be present whenever the status is 200.
                    AppConfig.WASHBOARD_KEY = response.body().getApi_key();
                    ConfigManager.saveWashboardConfig();
                    getLocation();
                    break;
                default:
                    CommonDialog.openSingleDialog(EntranceActivityV2.this.mContext, getString(R.string.err_title_src), errMsg, errCode);
                    progressBar.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public void onFailure(Call<WashboardKeyResponse> call, Throwable t) {

            progressBar.setVisibility(View.GONE);
            if (ifsub) {
                ifsub = false;
            }

            CommonDialog.openSingleDialog(EntranceActivityV2.this.mContext, "No Internet Connection", "Please check your setting or try again later");
        }

    };

    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_back) {
            // Closes the inline phone panel and clears the number, the same as a back press while
            // the panel is visible.
            rl_confirm.setVisibility(View.GONE);
            reg_phone.setText("");
            return;
        } else if (view.getId() == R.id.signin_reg_btn) {
            LogUtils.e(TAG, "register_flow: " + AppConfig.register_flow);
            if (!Utils.isNetworkAvailable(mContext)) {
                CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
                return;
            } else {
                // A key refresh is requested here before the flow is chosen, and its chain runs
                // with whatever getVendorIdFrom holds at that moment.
                WbApiModule.getNewApiKey(washboardKeyCallback);
                isThirdParty = false;
                // The remote-config value "phone_number" selects the older registration screen;
                // any other value selects the newer form.
                if (AppConfig.register_flow.equals("phone_number")) {
                    AnalyticsUtil.startRegister(mContext, "B");
                    startOldRegist();
                } else {
                    AnalyticsUtil.startRegister(mContext, "A");
                    startNewRegist();
                }
            }
        } else if (view.getId() == R.id.ll_fb_click) {
            startLogin = true;
            isThirdParty = true;
            bt_facebook.performClick();
        } else if (view.getId() == R.id.ll_google_click) {
            startLogin = true;
            isThirdParty = true;
            signOut();
            if (!Utils.isNetworkAvailable(mContext)) {
                CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
            } else {
                progressBar.setVisibility(View.VISIBLE);
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        } else if (view.getId() == R.id.ll_apple_click) {
            startLogin = true;
            isThirdParty = true;
            if (!Utils.isNetworkAvailable(mContext)) {
                CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
            } else {
                Intent intent = new Intent(this, CommWebActivity.class);
                intent.putExtra("title", "Continue with Apple");
                intent.putExtra("openUrl", AppConfig.appleUrl);
                startActivityForResult(intent, 124);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e(TAG, "requestCode==" + requestCode + ",resultCode==" + resultCode + ",data==" + data);
        // Routes by request code: 3 re-initialises scanning, RC_SIGN_IN is Google, 124 with result
        // 124 is Apple and 127 is the student web page. Everything else goes to the Facebook
        // callback manager.
        if (requestCode == 3) {
            mBluetoothLeService.leScanInit();
        } else if (requestCode == RC_SIGN_IN) {
            //谷歌登录回调状态
            handleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data));
        } else if (requestCode == 124 && resultCode == 124) {
            source = "apple";
            AppleResponse appleResponse = data.getParcelableExtra("appleResponse");
            // Apple's email fills both the user name and the email, and the given name becomes the
            // third-party display name.
            AppConfig.USER_NAME = appleResponse.getEmail();
            AppConfig.THIRD_PARTY_USER_NAME = appleResponse.getGivenName();
            AppConfig.USER_EMAIL = appleResponse.getEmail();
            AppConfig.USER_ID = appleResponse.getUserId();
            identityToken = appleResponse.getIdentityToken();
            progressBar.setVisibility(View.VISIBLE);
            getVendorIdFrom = GET_VENDOR_ID_FROM_SINGIN;
            // Without a location, the key-then-location chain runs first and its sign-in branch
            // sends the request; with a location, the request is sent at once.
            if (TextUtils.isEmpty(AppConfig.LOCATION_ID)) {
                WbApiModule.getNewApiKey(washboardKeyCallback);
            } else {
                thirdPartySigninRequest();
            }
        } else if (requestCode == 127) {
            // Accepted whatever the result code is. When a location is already known, the request
            // needs AppConfig.USER_ID filled elsewhere; if it is empty, the progress bar is hidden
            // and nothing is sent.
            source = "cbord";
            progressBar.setVisibility(View.VISIBLE);
            getVendorIdFrom = GET_VENDOR_ID_FROM_SINGIN;
            if (TextUtils.isEmpty(AppConfig.LOCATION_ID)) {
                WbApiModule.getNewApiKey(washboardKeyCallback);
            } else {
                if (TextUtils.isEmpty(AppConfig.USER_ID)) {
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                thirdPartySigninRequest();
            }

        } else {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMachineFinish(FinishPageEvent finish) {
        // Lets other screens close this one by posting a FinishPageEvent; it is delivered on the
        // main thread.
        if (finish.isFinish()) {

            finish();
        }
    }


    private void handleSignInResult(GoogleSignInResult result) {
        // A successful result sets email as the user name and email, the display name as the
        // third-party name and the account id as USER_ID. After a failure the progress bar is
        // hidden, and a dialog appears only when offline; otherwise the status is just logged.
        if (result.isSuccess()) {
            LogUtils.e(TAG, "成功");
            GoogleSignInAccount acct = result.getSignInAccount();
            if (acct != null) {
                LogUtils.e(TAG, "用户email是:" + acct.getEmail());
                LogUtils.e(TAG, "用户Id是:" + acct.getId());
                AppConfig.USER_NAME = acct.getEmail();
                AppConfig.THIRD_PARTY_USER_NAME = acct.getDisplayName();
                AppConfig.USER_EMAIL = acct.getEmail();
                AppConfig.USER_ID = acct.getId();
                source = "google";
                getVendorIdFrom = GET_VENDOR_ID_FROM_SINGIN;
                // Same routing as the other providers: without a location, the chain's sign-in
                // branch sends the request later.
                if (TextUtils.isEmpty(AppConfig.LOCATION_ID)) {
                    WbApiModule.getNewApiKey(washboardKeyCallback);
                } else {
                    thirdPartySigninRequest();
                }
            }
        } else {
            progressBar.setVisibility(View.GONE);
            if (!Utils.isNetworkAvailable(mContext)) {
                CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
            } else LogUtils.e(TAG, "没有成功" + result.getStatus().toString());
        }
    }

    //获取谷歌登录管理
    private void initGoogleService() {
        // The client asks for the account's email and id, and enableAutoManage ties it to this
        // activity; connection failures are ignored by the empty listener.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestId().build();
        mGoogleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(
                this,
                new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                    }
                }).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
        mGoogleApiClient.connect();
    }

    private void signOut() {
        // Only acts on a connected client; after signing out it disconnects and reconnects so the
        // next sign-in intent uses a fresh connection.
        if (mGoogleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient);
            mGoogleApiClient.disconnect();
            mGoogleApiClient.connect();
        }
    }

    private void initViewBanner() {
        //一些图片
        List<CustomViewsInfo> views = new ArrayList<>();
        // Four guide pages, each holding an image resource id and a caption that loadBanner
        // renders as HTML.
        views.add(new CustomViewsInfo(R.mipmap.guide1, getResources().getString(R.string.guide1_desc)));
        views.add(new CustomViewsInfo(R.mipmap.guide2, getResources().getString(R.string.guide2_desc)));
        views.add(new CustomViewsInfo(R.mipmap.guide3, getResources().getString(R.string.guide3_desc)));
        views.add(new CustomViewsInfo(R.mipmap.guide4, getResources().getString(R.string.guide4_desc)));
        banner.setBannerData(R.layout.layout_banner_custom_view, views);
        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView mIv = view.findViewById(R.id.iv);
                TextView mTv = view.findViewById(R.id.tv);
                LinearLayout mLl = view.findViewById(R.id.ll_banner);

                // On narrow screens, as decided by setSize, each caption gets a 30 dp top margin.
                if (isModifySize) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, Utils.dip2px(EntranceActivityV2.this, 30), 0, 0);
                    mTv.setLayoutParams(layoutParams);
                }

                final CustomViewsInfo customViewsInfo = (CustomViewsInfo) model;
                // The banner model's url is the image resource id stored above, so it is cast back
                // to int.
                mIv.setImageResource((int) customViewsInfo.getXBannerUrl());
                mTv.setText(Html.fromHtml((String) customViewsInfo.getXBannerTitle()));
                mLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap on a page calls delay10Play on the banner.
                        banner.delay10Play();
                    }
                });

            }
        });

    }


    public void getFacebookUserInfo(AccessToken facebookAccessToken) {
        Bundle parameters = new Bundle();
        // Asks the Graph API for only id, email and name.
        parameters.putString("fields", "id,email,name");
        GraphRequest request = GraphRequest.newMeRequest(
                facebookAccessToken, new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            JSONObject object,
                            GraphResponse response) {
                        if (object != null) {
                            try {
                                String id = object.getString("id");
                                String name = object.getString("name");
                                String email = "";
                                // Email is optional. When present it becomes the user name and
                                // email; when absent the profile name is used as the user name and
                                // the email stays empty.
                                if (object.has("email")) email = object.getString("email");

                                if (!TextUtils.isEmpty(email)) {
                                    AppConfig.USER_NAME = email;
                                    AppConfig.USER_EMAIL = email;
                                    AppConfig.THIRD_PARTY_USER_NAME = name;
                                } else {
                                    AppConfig.USER_NAME = name;
                                    AppConfig.THIRD_PARTY_USER_NAME = name;
                                    AppConfig.USER_EMAIL = email;
                                }
                                AppConfig.USER_ID = id;
                                LogUtils.e(TAG, "FB的id  " + id + " FB的email  " + email + "  FB的name" + name);

                                getVendorIdFrom = GET_VENDOR_ID_FROM_SINGIN;
                                source = "facebook";

                                // Same routing as the other providers: a missing location runs the
                                // key-then-location chain first, whose sign-in branch sends the
                                // request.
                                if (TextUtils.isEmpty(AppConfig.LOCATION_ID)) {
                                    WbApiModule.getNewApiKey(washboardKeyCallback);
                                } else {
                                    thirdPartySigninRequest();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                EntranceActivityV2.this.progressBar.setVisibility(View.GONE);
                                LogUtils.e(TAG, "异常信息: " + e.getMessage());
                            }
                        } else {

                            EntranceActivityV2.this.progressBar.setVisibility(View.GONE);
                            if (!Utils.isNetworkAvailable(mContext)) {
                                CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
                            } else {
                                CommonDialog.openSingleDialog(mContext, "Log in Failed", "Please try again.");
                            }
                        }
                    }
                });

        request.setParameters(parameters);
        request.executeAsync();
    }


    @Override
    public void onBackPressed() {
        // An open phone panel is closed first. Otherwise every activity is ended through
        // ActivityCallcycleManager, and super is not called.
        if (rl_confirm.getVisibility() == View.VISIBLE) {
            rl_confirm.setVisibility(View.GONE);
            reg_phone.setText("");
            return;
        }
        ActivityCallcycleManager.getInstance().killAllActivities();
    }

    /**
     * Sets the label text, then styles the field by state: 1 is focused (label shown, hint
     * cleared), 2 is unfocused (label visibility unchanged) and 3 is an error (label shown). Any
     * other type only changes the text.
     */
    public void setBgAndText(EditText editText, int type, LinearLayout linearLayout, TextView textView, String text) {
        textView.setText(text);
        switch (type) {
            case 1: //获取点
                linearLayout.setBackground(getResources().getDrawable(R.drawable.shape_textinput_checked));
                textView.setTextColor(getResources().getColor(R.color.colorSplash));
                textView.setVisibility(View.VISIBLE);
                editText.setHint("");
                break;
            case 2: //失去点
                linearLayout.setBackground(getResources().getDrawable(R.drawable.shape_textinput_nocheck));
                textView.setTextColor(getResources().getColor(R.color.col07));
                break;
            case 3: //出错点
                linearLayout.setBackground(getResources().getDrawable(R.drawable.shape_textinput_errr));
                textView.setTextColor(getResources().getColor(R.color.col06));
                textView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 弹出手机号码
     */
    private void showNewConfirm(final int toReg) {
        // Opens the inline phone panel and resets the dialling code to 1 each time; toReg is
        // passed on to the registration screen.
        rl_confirm.setVisibility(View.VISIBLE);
        countryCode = 1;
        text_countryCode.setText("+" + countryCode);
        text_countryCode.setContentDescription("country code + " + countryCode);
        reg_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Go on the keyboard acts like the confirm button; true is returned for every
                // action, so all of them are consumed.
                if (i == EditorInfo.IME_ACTION_GO)
                    tv_confirm.performClick();
                return true;
            }
        });

        // Limit of 14 characters fits a formatted 10-digit number: "(123) 456-7890" is 10 digits
        // plus parentheses, space and dash.
        reg_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
        reg_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBgAndText(reg_phone, 1, llPhone, tipPhone, "Mobile Number");
            }
        });
        reg_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    setBgAndText(reg_phone, 1, llPhone, tipPhone, "Mobile Number");
                } else {
                    String phone = SignInUtils.getPhoneNum(reg_phone);
                    // && binds tighter than ||, so this reads (code 1 and not 10 digits) or empty.
                    // With code 44, an empty field shows the error but 8 digits pass.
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Formatting only applies to code 1. i2 is the number of characters just inserted,
                // so 0 means a deletion and 1 means one typed character.
                if (countryCode == 1) {
                    int length = charSequence.toString().length();
                    if (i2 == 0) {
                        // Deleting back to "(123)" (5 characters) strips the brackets to "123".
                        // Deleting "(123) 456-7" to "(123) 456-" (10 characters) drops the dash,
                        // giving "(123) 456".
                        if (length == 5) {
                            reg_phone.setText(charSequence.subSequence(1, 4));
                        }
                        if (length == 10) {
                            reg_phone.setText(charSequence.subSequence(0, 9));
                        }
                    }

                    if (i2 == 1) {
                        // Typing a fourth digit, "1234", gives "(123) 4" with the cursor at the
                        // end. The setText call re-enters this watcher with a count of 7, which
                        // matches neither branch, so it does not loop.
                        if (length == 4) {
                            String oneThree = charSequence.subSequence(0, 3).toString();
                            String threeEnd = charSequence.subSequence(3, length).toString();
                            String newCharSequence = "(" + oneThree + ") " + threeEnd;
                            reg_phone.setText(newCharSequence);
                            reg_phone.setSelection(newCharSequence.length());
                        }

                        // Typing "(123) 4567" (10 characters) inserts a dash before the last
                        // digit, giving "(123) 456-7".
                        if (length == 10) {
                            String numFront = charSequence.subSequence(0, 9).toString();
                            String numLast = charSequence.subSequence(9, length).toString();
                            String newCharSequence = numFront + "-" + numLast;
                            reg_phone.setText(newCharSequence);
                            reg_phone.setSelection(newCharSequence.length());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        text_countryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommmonPopWindow.showUser(EntranceActivityV2.this, text_countryCode, new CommmonPopWindow.UserClickListener() {
                    @Override
                    public void getUserPositon(int i) {
                        // Applies the picked dialling code to the label and screen-reader text,
                        // then makes the field editable and focused again.
                        countryCode = i;
                        text_countryCode.setText("+" + countryCode);
                        text_countryCode.setContentDescription("country code + " + countryCode);
                        reg_phone.setEnabled(true);
                        reg_phone.setFocusable(true);
                        reg_phone.setFocusableInTouchMode(true);   //设置触摸聚焦
                        reg_phone.requestFocus();   //触摸定位焦点
                        String phone = SignInUtils.getPhoneNum(reg_phone);
                        // Code 1 keeps the 14-character limit of the formatted number; other codes
                        // have no limit.
                        if (countryCode == 1)
                            reg_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
                        else
                            reg_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.MAX_VALUE)});
                        // A number typed under the previous code is cleared, since its format and
                        // length rule no longer apply.
                        if (!TextUtils.isEmpty(phone)) {
                            reg_phone.setText("");
                            setBgAndText(reg_phone, 1, llPhone, tipPhone, "Mobile Number");
                        }
                    }
                });
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tiedPhone = SignInUtils.getPhoneNum(reg_phone);
                // Code 1 requires exactly 10 digits. Any code then rejects an empty number with
                // its own message.
                if (countryCode == 1 && tiedPhone.length() != 10) {
                    setBgAndText(reg_phone, 3, llPhone, tipPhone, "Mobile number must be 10 digits");
                    return;
                }
                if (tiedPhone.length() == 0) {
                    setBgAndText(reg_phone, 3, llPhone, tipPhone, "Please enter valid mobile number");
                    return;
                }
                NewAppUtils.hideSoftKeyboard(EntranceActivityV2.this, reg_phone);
                AppConfig.USER_PHONE = tiedPhone;
                progressBar.setVisibility(View.VISIBLE);
                LogUtils.e(TAG, "onClick: countryCode" + countryCode);
                // Registration payload kept in mData and passed to the next screen once the server
                // accepts the phone number and country code.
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
                        String errMsg = Utils.getErrorFromResponse(response);
                        // Only 200 moves on to RegistrationV3Activity, with the phone number,
                        // payload, toReg and source.
                        switch (response.code()) {
                            case 200:
                                Intent intent = new Intent(EntranceActivityV2.this, RegistrationV3Activity.class);
                                intent.putExtra("source", LOGIN_SOURCE_FACEBOOK.equals(source) ? "facebook" : "google");
                                intent.putExtra("phone", tiedPhone);
                                intent.putExtra("data", mData);
                                intent.putExtra("toReg", toReg);
                                intent.putExtra("source", source);
                                startActivity(intent);

                                break;

                            default:
                                CommonDialog.openSingleDialog(mContext, "", errMsg);
                                break;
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


    /**
     * get location
     */
    private void getLocation() {
        // A false return means no request was sent, so the progress bar is hidden at once. On 200
        // the location is saved, the wallet and login grid are rebuilt and the saved source is
        // kept, then getVendorIdFrom picks the next step.
        if (!WbApiModule.getLocation(new Callback<LocationResponse>() {
            @Override
            public void onResponse(Call<LocationResponse> call, Response<LocationResponse> response) {
                int mStat = response.code();
                String errMsg = Utils.getErrorFromResponse(response);
                switch (mStat) {
                    case 200:
                        try {
                            LocationResponse locData = response.body();
                            LocationUtils.saveLocationInfo(locData);
                            String type = ConfigManager.getRoomDetectionType();
                            AnalyticsUtil.roomIdentified(mContext, type, AppConfig.LOCATION_ULN, "");
                            initWallet(locData);
                            ConfigManager.saveSrc(srcSaved);
                            showThirdLogin();
                            switch (getVendorIdFrom) {
                                case GET_VENDOR_ID_FROM_REG:
                                    // Registration goes ahead only when both the Bluetooth and
                                    // mobile capabilities are "true".
                                    if ("true".equals(AppConfig.BT_CAPABILITY) && "true".equals(AppConfig.MOBIL_CAPABILITY)) {
                                        startActivity(new Intent(EntranceActivityV2.this, RegistrationV4Activity.class));
                                    } else {
                                        CommonDialog.openSingleDialog(EntranceActivityV2.this, "", "Location is not mobile compatible");
                                        progressBar.setVisibility(View.GONE);
                                    }
                                    break;
                                case GET_VENDOR_ID_FROM_SINGIN:
                                    // The sign-in is treated as finished waiting for location. The
                                    // request is only sent when a provider login is in progress.
                                    startLogin = false;
                                    LogUtils.e("robin", "isThirdParty=" + isThirdParty);
                                    if (isThirdParty) {
                                        thirdPartySigninRequest();
                                    }
                                    break;
                                case GET_VENDOR_ID_FROM_RESUME:
                                default:
                                    progressBar.setVisibility(View.GONE);
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.e(TAG, "onResponse: " + e.toString());
                            progressBar.setVisibility(View.GONE);
                            CommonDialog.openSingleDialog(mContext, EntranceActivityV2.this.getString(R.string.err_title_loc_not_found), errMsg, null);
                        }
                        break;
                    default:
                        progressBar.setVisibility(View.GONE);
                        // A non-200 response with a scanned or stored source retries once with the
                        // hardcoded source. The retry then sees srcSaved equal to HARDCODE_SRC and
                        // shows the error instead of looping, and startLogin decides whether the
                        // retry still continues a sign-in.
                        if (!AppConfig.HARDCODE_SRC.equals(srcSaved)) {
                            AppConfig.SRC = AppConfig.HARDCODE_SRC;
                            srcSaved = AppConfig.HARDCODE_SRC;
                            progressBar.setVisibility(View.VISIBLE);
                            if (startLogin) {
                                getVendorIdFrom = GET_VENDOR_ID_FROM_SINGIN;
                            } else {
                                getVendorIdFrom = GET_VENDOR_ID_FROM_RESUME;
                            }
                            getLocation();
                        } else {
                            CommonDialog.openSingleDialog(mContext, EntranceActivityV2.this.getString(R.string.err_title_loc_not_found), errMsg, null);
                        }
                        break;
                }
            }

            @Override
            public void onFailure(Call<LocationResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);

                CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
                t.printStackTrace();
            }
        }, srcSaved))
            progressBar.setVisibility(View.GONE);
        // Runs right after the request is issued, before any response, marking Iterable as logged
        // in when a user name is already known.
        if (AppConfig.USER_NAME != null && !AppConfig.USER_NAME.isEmpty()) {
            //登陆的时候设置
            Utils.initialiseIterbale(true, this);
        } else {
            Utils.initialiseIterbale(false, this);
        }
    }

    /**
     * thirdPartySigninRequest
     */
    public void thirdPartySigninRequest() {

        LogUtils.e(TAG, "thirdPartySigninRequest");

        Map<String, String> mData = new HashMap<String, String>();
        mData.put("userid", AppConfig.USER_ID);
        mData.put("name", AppConfig.THIRD_PARTY_USER_NAME);
        //苹果信令
        mData.put("apple_identity_token", identityToken);
        mData.put("email", AppConfig.USER_EMAIL);

        if (source.endsWith("facebook")) mData.put("source", LOGIN_SOURCE_FACEBOOK);
        else if (source.endsWith("google")) mData.put("source", LOGIN_SOURCE_GOOGLE);
        //cbord在传参数时，新增传入  校园id
        else if (source.endsWith("cbord")){
            mData.put("source", LOGIN_SOURCE_STUDENT);
            mData.put("institutionId", AppConfig.CBORD_INSTITUTION);
        }
        else mData.put("source", LOGIN_SOURCE_APPLE);
        AnalyticsUtil.loginAttempt(mContext, AppConfig.USER_EMAIL, source);
        if (!WbApiModule.thirdPartySigninRequest(new Callback<ThirdPartySigninResponse>() {
            @Override
            public void onResponse(Call<ThirdPartySigninResponse> call, Response<ThirdPartySigninResponse> response) {
                progressBar.setVisibility(View.GONE);
                int code = response.code();
                String errMsg = Utils.getErrorFromResponse(response);
                // Any status other than 403 ends the one-retry window.
                if (code != 403) {
                    signinKeyRetried = false;
                }
                if (code == 200) {
                    // A student login marks the app as logged in through source 8 and saves wallet
                    // type "7" with index 0.
                    if (source.endsWith("cbord")){
                        AppConfig.APP_LOGIN_FROM = LOGIN_SOURCE_STUDENT;
                        String WalletType = "7";
                        int station = 0;
                        ConfigManager.saveWalletSelect(WalletType,station);
                    }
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
                    //card balance
                    if (response.body().getCardNo() != null) {
                        AppConfig.CARD_BALANCE = response.body().getCardBalance();
                    } else {
                        AppConfig.CARD_BALANCE = "";
                    }
                    // An account without a phone number, with a portal version number above 2100
                    // and the phone_number flow, is sent to phone capture with TO_REG 4. For
                    // example, 2200 opens the code dialog, 2400 opens the inline panel and 2000
                    // goes straight to the main screen.
                    if (TextUtils.isEmpty(AppConfig.USER_PHONE) && 2100L < Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION) && AppConfig.register_flow.equals("phone_number")) {
                        TO_REG = 4;
                        if (2300L > Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {
                            showInputCodeDialog(TO_REG);
                        } else {
                            showNewConfirm(TO_REG);
                        }
                    } else {
                        // Full success marks the login as coming from a provider, initialises
                        // Iterable as logged in, saves the user and replaces this screen with the
                        // main one.
                        MMKV.defaultMMKV().encode("fromGoogleAndFB", true);
                        AnalyticsUtil.loginSuccess(mContext, source);
                        Utils.initialiseIterbale(true, EntranceActivityV2.this);
                        ConfigManager.saveUserInfo();
                        Intent intent = new Intent(EntranceActivityV2.this, MainActivityV2.class);
                        startActivity(intent);
                        EntranceActivityV2.this.finish();
                    }
                } else if (code == 206) {
                    //  206,apple 206,然后给一个fullreg，然后去下个页面去验证
                    MMKV.defaultMMKV().encode("fromGoogleAndFB", true);
                    AppConfig.USER_ID = response.body().getUserId();

                    Map<String, String> mDatathirdparty = new HashMap<String, String>();
                    mDatathirdparty.put("email", AppConfig.USER_EMAIL);
                    mDatathirdparty.put("password", "FFFFFF");
                    mDatathirdparty.put("confirm_password", "FFFFFF");
                    mDatathirdparty.put("sitecode", AppConfig.SITE_CODE);
                    mDatathirdparty.put("location_code", AppConfig.LOCATION_CODE);
                    mDatathirdparty.put("userid", response.body().getUserId());
                    mDatathirdparty.put("apple_identity_token", identityToken);
                    //如果是cbord的情况，需要传入institutionId 和 source：8
                    if (source.endsWith("cbord")){
                        mDatathirdparty.put("institutionId", AppConfig.CBORD_INSTITUTION);
                        mDatathirdparty.put("source", "8");
                    }

                    Log.e(TAG, "onResponse:206data "+mDatathirdparty.toString());

                    Intent regist3thV2Activity = new Intent(EntranceActivityV2.this, Register3thV4Activity.class);
                    regist3thV2Activity.putExtra("source", source);
                    regist3thV2Activity.putExtra("register_flow", AppConfig.register_flow);
                    regist3thV2Activity.putExtra("3rdData", (Serializable) mDatathirdparty);
                    startActivity(regist3thV2Activity);
                } else if (code == 403) {
                    // The second 403 in a row shows the error. The first one fetches a new key
                    // through NewKeyUtil and then resends the whole request.
                    if (signinKeyRetried) {
                        signinKeyRetried = false;
                        CommonDialog.openSingleDialog(mContext, mContext.getString(R.string.err_title_signin), errMsg);
                        return;
                    }
                    signinKeyRetried = true;
                    NewKeyUtil.getNewKey(new NewKeyUtil.keyResponse() {
                        @Override
                        public void onSuccess() {
                            thirdPartySigninRequest();
                        }

                        @Override
                        public void onFail() {
                            signinKeyRetried = false;
                            CommonDialog.openSingleDialog(mContext, mContext.getString(R.string.err_title_signin), errMsg);
                        }
                    });
                } else {
                    progressBar.setVisibility(View.GONE);
                    // The server's ban text is replaced with a shorter message; all other errors
                    // are shown as the server returned them.
                    if (errMsg != null && errMsg.contains("This account is banned for a reason.")) {
                        CommonDialog.openSingleDialog(mContext, mContext.getString(R.string.err_title_signin), "Account is deactivated.");
                    } else {
                        CommonDialog.openSingleDialog(mContext, mContext.getString(R.string.err_title_signin), errMsg);
                    }
                }
            }

            @Override
            public void onFailure(Call<ThirdPartySigninResponse> call, Throwable t) {
                signinKeyRetried = false;
                progressBar.setVisibility(View.GONE);
                CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
                t.printStackTrace();
            }

        }, mData)) {
            // A false return means the request was never sent, so the progress bar is hidden.
            progressBar.setVisibility(View.GONE);
        }
    }

    private void sendAndroidId() {
        // Sends nothing when there is no device token. Otherwise it posts the token with app_type
        // 2 and the user id; the response is ignored and a failure only hides the progress bar.
        if (TextUtils.isEmpty(AppConfig.uniqueID)) return;
        Map<String, String> mData = new HashMap<String, String>();
        mData.put("app_type", "2");
        mData.put("app_token", AppConfig.uniqueID);
        mData.put("user_id", AppConfig.USER_ID);
        WbApiModule.loginCheckDevice(new Callback<NormalResponse>() {
            @Override
            public void onResponse(Call<NormalResponse> call, Response<NormalResponse> response) {

            }

            @Override
            public void onFailure(Call<NormalResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        }, mData);
    }

    /**
     * startScanSrc
     */
    private void startScanSrc() {
        // Counters are reset so the first accepted result of this scan reaches bleCallback. The
        // log line dereferences the service, so callers must only call this once the service is
        // bound.
        deviceCount = 0;
        deviceFound = false;
        LogUtils.e(TAG, "startScanSrc: mBluetoothLeService==" + (mBluetoothLeService == null) + " " + mBluetoothLeService.isEnable());
        // Without permission the scan is deferred to the 3401 result handler.
        if (!PermissionHelper.checkAndRequestBluetoothPermissions(EntranceActivityV2.this, 3401))
            return;

        mBluetoothLeService.startScan(mScanCallback, mLeScanCallback);
        try {
            // Any earlier timeout is cancelled so that only this scan's deadline can trigger a
            // fallback.
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Timer tasks run on the timer's own thread, so the scan is stopped here and
                    // the fallback switches to the UI thread before touching config and starting
                    // requests.
                    if (null != mBluetoothLeService) {
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                    }
                    if (!deviceFound) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.e(TAG, "run: 超时扫描，用默认src");
                                // No device within SCAN_PERIOD: the hardcoded source is forced and
                                // the key and location are fetched, using the resume branch.
                                AppConfig.SRC = AppConfig.HARDCODE_SRC;
                                srcSaved = AppConfig.HARDCODE_SRC;

                                getVendorIdFrom = GET_VENDOR_ID_FROM_RESUME;
                                WbApiModule.getNewApiKey(washboardKeyCallback);
                            }
                        });
                    }
                }
            }, SCAN_PERIOD);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "Timer was canceled");
        }
    }


    /**
     * bleCallback
     */
    private void bleCallback(final BluetoothDevice device) {
        // Reads the location source code from the device name, marks the device as found, stops
        // the scan and cancels the timeout, then starts the key-then-location chain using the
        // resume branch.
        if (null != device) {

            String deviceName = device.getName();
            if (deviceName != null) {
                // Names beginning "TTICRBT" (ignoring case) carry the code at characters 8 to 14;
                // all other accepted names carry it at characters 2 to 8, the same slice the scan
                // filter checked.
                if (deviceName.toUpperCase().startsWith("TTICRBT")) {
                    deviceFound = true;
                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                    mTimer.cancel();
                    try {
                        srcSaved = deviceName.substring(8, 15);
                        getVendorIdFrom = GET_VENDOR_ID_FROM_RESUME;
                        WbApiModule.getNewApiKey(washboardKeyCallback);
                    } catch (Exception e) {
                        deviceFound = false;
                    }
                } else {
                    deviceFound = true;
                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                    mTimer.cancel();
                    LogUtils.e(TAG, "bleCallback: " + device.getName());
                    try {
                        srcSaved = deviceName.substring(2, 9);
                        getVendorIdFrom = GET_VENDOR_ID_FROM_RESUME;
                        WbApiModule.getNewApiKey(washboardKeyCallback);
                    } catch (Exception e) {
                        deviceFound = false;
                    }
                }
            }
        }
    }

    /**
     * showAccountDeletionDialog
     */
    private void showAccountDeletionDialog() {
        Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.account_deleted_dialog);
        // The notice cannot be dismissed with back or an outside tap, only with its close
        // controls.
        dialog.setCancelable(false);

        Button close_btn = dialog.findViewById(R.id.close_btn);
        Button con_us_btn = dialog.findViewById(R.id.con_us_btn);
        ImageView close_img = dialog.findViewById(R.id.close_img);
        TextView acc_txt = dialog.findViewById(R.id.acc_privacy_tv);
        dialog.show();
        // Applied after show so the window exists; the dialog spans the full width with a
        // transparent frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        SpannableString ss = new SpannableString(getString(R.string.account_privacy_policy));
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(EntranceActivityV2.this, CommWebActivity.class);
                intent.putExtra("title", "Privacy Policy");
                intent.putExtra("openUrl", "https://www.laundry-service.example/privacy-policy/");
                startActivity(intent);
            }
        };
        // The link covers characters 70 to 83 of the account_privacy_policy string, so these
        // offsets must follow any change to that text; setSpan throws if the string is shorter
        // than 84.
        ss.setSpan(clickableSpan1, 70, 84, 0);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        acc_txt.setMovementMethod(LinkMovementMethod.getInstance());
        acc_txt.setText(ss, TextView.BufferType.SPANNABLE);
        acc_txt.setSelected(true);
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Contact Us records an analytics event and opens the contact page, leaving the notice
        // open behind it.
        con_us_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AnalyticsUtil.deleteMyCSCPayAccountEvents(EntranceActivityV2.this, "Contact Us");
                Intent i = new Intent(EntranceActivityV2.this, ContactUsWebActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * start registration
     */
    private void startNewRegist() {
        // Without a location, the key-then-location chain uses the registration branch, which
        // opens RegistrationV4Activity after its capability check. With a location,
        // SigninFormActivity opens directly.
        if (TextUtils.isEmpty(AppConfig.LOCATION_ID)) {
            progressBar.setVisibility(View.VISIBLE);
            getVendorIdFrom = GET_VENDOR_ID_FROM_REG;
            WbApiModule.getNewApiKey(washboardKeyCallback);
        } else {
            isThirdParty=false;
            startActivity(new Intent(this,SigninFormActivity.class));
        }

    }

    private void startOldRegist() {
        // Same check as startNewRegist, but with a known location it opens RegistrationV3Activity
        // directly.
        if (TextUtils.isEmpty(AppConfig.LOCATION_ID)) {
            progressBar.setVisibility(View.VISIBLE);
            getVendorIdFrom = GET_VENDOR_ID_FROM_REG;
            WbApiModule.getNewApiKey(washboardKeyCallback);
        } else {
            startActivity(new Intent(EntranceActivityV2.this, RegistrationV3Activity.class));
        }
    }

    private void showInputCodeDialog(final int toReg) {
        LayoutInflater mLayoutInflater = getLayoutInflater();
        View dialogView = mLayoutInflater.inflate(R.layout.dialog_input_code, null);
        final VerificationCodeView vcv_phone = dialogView.findViewById(R.id.vcv_phone);
        // Two-button dialog holding the code-input view. OK hides the keyboard and reads the
        // entered number; Cancel only dismisses.
        CommonDialog.openDoubleDialog(EntranceActivityV2.this, "OK", "Cancel", "", "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                tiedPhone = vcv_phone.getInputContent();
                AppConfig.USER_PHONE = tiedPhone;
                // Exactly 10 characters are required, and the number is always validated with
                // country code 1. A wrong length shows an error and reopens this dialog when that
                // error is dismissed.
                if (!TextUtils.isEmpty(tiedPhone) && tiedPhone.length() == 10) {
                    progressBar.setVisibility(View.VISIBLE);
                    HashMap<String, String> data = new HashMap<>();
                    data.put("email", emailStr);
                    data.put("password", pwdStr);
                    data.put("confirm_password", pwdStr);
                    data.put("sitecode", AppConfig.SITE_CODE);
                    data.put("location_code", AppConfig.LOCATION_CODE);
                    data.put("phone", tiedPhone);
                    LogUtils.e(TAG, "onClick: emailStr==" + emailStr + "  pwdStr==" + pwdStr);
                    mData = data;
                    WbApiModule.validatePhone(new Callback<ValidateUserResponse>() {
                        @Override
                        public void onResponse(Call<ValidateUserResponse> call, Response<ValidateUserResponse> response) {
                            progressBar.setVisibility(View.GONE);
                            String errCode = response.code() + "";
                            String errMsg = Utils.getErrorFromResponse(response);
                            // 200 opens RegistrationV3Activity with the phone number, payload and
                            // toReg. Any other code shows the server error and reopens this dialog
                            // once it is dismissed.
                            switch (response.code()) {
                                case 200:
                                    Intent intent = new Intent(EntranceActivityV2.this, RegistrationV3Activity.class);
                                    intent.putExtra("phone", tiedPhone);
                                    intent.putExtra("data", mData);
                                    intent.putExtra("toReg", toReg);
                                    startActivity(intent);
                                    break;
                                default:

                                    CommonDialog.openSingleDialog(EntranceActivityV2.this, "", errMsg, errCode + "", new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialogInterface) {
                                            showInputCodeDialog(toReg);
                                        }
                                    });
                                    break;
                            }
                        }

                        @Override
                        public void onFailure(Call<ValidateUserResponse> call, Throwable t) {
                            // A network failure only hides the progress bar; no dialog is shown.
                            progressBar.setVisibility(View.GONE);
                            t.printStackTrace();
                        }
                    }, tiedPhone, 1);
                } else {
                    CommonDialog.openSingleDialog(EntranceActivityV2.this, "", "You must enter 10 digits for Mobile Number.", null, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                            showInputCodeDialog(toReg);
                        }
                    });
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }, dialogView);
    }

    private void setSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Real metrics include the system bars, so the ratio uses the whole display.
        EntranceActivityV2.this.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        final int widthPixel = displayMetrics.widthPixels;
        final int heightPixel = displayMetrics.heightPixels;
        // Width divided by height. For example, 1080x1920 gives 0.5625 and takes the wide branch,
        // 720x1520 gives about 0.474 and sets isModifySize, and 1080x2160 gives 0.5, which changes
        // neither.
        double radio = widthPixel * 1.0 / heightPixel;
        if (radio > 0.52) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Wide screens get a tighter bottom area with no margins and a 45 dp Apple button with
            // a 20 dp top margin.
            ll_bottom.setPadding(Utils.dip2px(this, 20), Utils.dip2px(this, 5), Utils.dip2px(this, 20), Utils.dip2px(this, 10));
            layoutParams.setMargins(0, 0, 0, 0);
            ll_bottom.setLayoutParams(layoutParams);


            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(this, 45));
            layoutParams1.setMargins(0, Utils.dip2px(this, 20), 0, 0);
            llAppleClick.setLayoutParams(layoutParams1);
        } else if (radio < 0.49) {
            this.isModifySize = true;
        }

        LogUtils.e(TAG, "widthPixel = " + radio + ",heightPixel = " + "720  1280" + heightPixel);

    }

}
