package com.daltafen.cpmobile;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltafen.cpmobile.adapters.CountDownAdapter;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.newui.AddFundsActivity;
import com.daltafen.cpmobile.newui.MyAccountActivity;
import com.daltafen.cpmobile.services.BluetoothLeService;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.MMKVUtils;
import com.daltafen.cpmobile.utils.NewAppUtils;
import com.daltafen.cpmobile.utils.Rotate3dAnimation;
import com.daltafen.cpmobile.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.segment.analytics.Properties;
import com.tencent.mmkv.MMKV;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;

@SuppressWarnings("MissingPermission")

public class MainActivityV2 extends BaseActivity implements Handler.Callback {
    private boolean showBack = false;
    @BindView(R.id.smartRrefreshLayout)
    SmartRefreshLayout smartRrefreshLayout;
    private String mDeviceSNO = "";
    private String inputLabelId = "";
    private String mProductCode = "";
    private String mDeviceName = "";
    private String machineEntryType = "";
    private String selectSRC = "";
    private int machineNotFoundType = 1;
    private int currentScanProcess = 0;
    private String TAG = "MainActivityV2";
    private boolean mProgressed = false;
    private boolean tokenApiCalled = false;
    private boolean startGetLocaiton = false;
    private BluetoothLeService mBluetoothLeService;
    private boolean mScanning;

    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    private Rotate3dAnimation animationF;

    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.ll_navi)
    LinearLayout ll_navi;
    @BindView(R.id.ll_account)
    LinearLayout ll_account;
    @BindView(R.id.ll_scan_code)
    LinearLayout ll_scan_code;
    @BindView(R.id.ll_enter_number)
    LinearLayout ll_enter_number;
    CardView card_2;

    @BindView(R.id.tv_add_creditCard)
    TextView tv_add_creditCard;
    @BindView(R.id.tv_room_name_or_uln)
    TextView tv_room_name_or_uln;

    static String srcSaved = "";
    static String srcTemp = AppConfig.SRC_TEMP;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initFrame(R.layout.content_main_v2);

        Log.w(TAG, "onCreate: srcSaved==" + ConfigManager.getSRC());
        Log.w(TAG, "onCreate: srcSaved111==" + srcSaved);
        Log.w(TAG, "onCreate: srcTemp==" + srcTemp);
        Log.w(TAG, "onCreate: AppConfig.SRC==" + AppConfig.SRC);

        AppConfig.referring_uid = "";
        MMKVUtils.saveReferringUid(AppConfig.referring_uid);

        AppConfig.referring_link = "";
        MMKVUtils.saveReferringLink(AppConfig.referring_link);

        ButterKnife.bind(this);
        currentContext = this;

        card_2 = findViewById(R.id.card_2);

        tv_user_name.setText(AppConfig.USER_NAME);
        tv_user_name.setContentDescription(getString(R.string.talk_main_page_email, AppConfig.USER_NAME));
        updateHomeInfo(0);
        initScanTypeNew(AppConfig.MACHINE_METHOD);
        abl_main.setVisibility(View.GONE);

        ll_navi.setOnClickListener(menuBtnListener);

        showRefillFuns();


        pdialog = new ProgressDialog(mContext, 0);
        pdialog.setProgressPercentFormat(null);
        pdialog.setProgressNumberFormat("");
        pdialog.setCancelable(false);
        pdialog.setMax(5);
        pdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);


        progressDialogGetToken = new ProgressDialog(this);
        progressDialogGetToken.setCancelable(false);


        IntentFilter filterFinish = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mHomeWatcherReceiver, filterFinish);

        initScanSRCCallback();

        initScanBlueToothCallback();

        initCheckBlueToothCallback();

        Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);

        // Use this check to determine whether BLE is supported on the device. Then you can
        // selectively disable BLE-related features.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            CommonDialog.openSingleDialog(mContext, "Bluetooth Not Supported",
                    "Your device does not support Bluetooth feature.");
            finish();
        }
        {
            if ("cycleNotification".equals(getIntent().getStringExtra("fromWhat"))) {
                CommonDialog.openSingleDialog(this, this.getIntent().getStringExtra("title"), this.getIntent().getStringExtra("content"));
            }
        }
        selectSRC = getIntent().getStringExtra("selectSRC");
        if (!TextUtils.isEmpty(selectSRC)) {
            // An SRC passed in the intent overrides both static SRC values. Because these fields
            // are static, the override lasts across instances of this activity.
            srcTemp = selectSRC;
            srcSaved = selectSRC;
        }

        countDownAdapter = new CountDownAdapter(this, allList);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(countDownAdapter);

        countDownAdapter.setOnItemAddTimeClick(new CountDownAdapter.onItemAddTimeClick() {
            @Override
            public void onAddTimeClick(int position) {
                listRoomStatus = allList.get(position);
                if (validateBalance()) {
                    // mBluetoothLeService is only set once the service binds, so a tap that
                    // arrives before binding completes would dereference null here.
                    boolean noError1 = mBluetoothLeService.turnOnBluetooth(mActivity, 6);
                    if (noError1) {
                        if (!TextUtils.isEmpty(listRoomStatus.getSn())) {
                            String deviceSN = listRoomStatus.getSn();
                            if (deviceSN.length() == 16) {
                                // A 16-character serial is split by position: characters 10 to 15
                                // become mDeviceSNO and characters 8 to 9 become mProductCode. A
                                // serial of any other length leaves both fields holding whatever
                                // the previous selection set.
                                mDeviceSNO = deviceSN.substring(10, 16);
                                mProductCode = deviceSN.substring(8, 10);
                            }
                            if (mScanning) {
                                mScanning = false;
                            }
                            machineEntryType = MMKVUtils.getMachineEntryType();
                            machineNotFoundType = 1;
                            if (isNetworkAvailable()) {
                                Log.e("接口", "getToken   add time");
                                requsetToken(2);
                            } else {
                                // With no network, "0" in AppConfig.OFFLINE blocks the action
                                // outright; any other value falls back to a direct Bluetooth scan
                                // without a token.
                                if ("0".equals(AppConfig.OFFLINE)) {
                                    CommonDialog.openSingleDialog(mContext, "No Internet Connection",
                                            "Make sure your device is connected to the internet");
                                } else {
                                    openProgressDialog(getString(R.string.washboard_process_popup));
                                    scanBlueToothDevice();
                                }

                            }
                        } else {
                            CommonDialog.openSingleDialog(mContext, "Machine not found",
                                    "Please scan again");
                        }
                    }
                } else {
                    CommonDialog.openSingleDialog(mContext, "Insufficient funds",
                            "Please refill your account");
                }
            }
        });

        smartRrefreshLayout.setEnableLoadMore(false);
        //ClassicsHeader
        ClassicsHeader mClassicsHeader = new ClassicsHeader(this);
        mClassicsHeader.setAccentColor(Color.WHITE);
        // 12小时
        SimpleDateFormat format = new SimpleDateFormat("'Last Update 'hh:mm aa");
        DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
        symbols.setAmPmStrings(new String[]{"am", "pm"});
        format.setDateFormatSymbols(symbols);

        mClassicsHeader.setTimeFormat(format);
        smartRrefreshLayout.setRefreshHeader(mClassicsHeader);
        smartRrefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // currentScanProcess 4 marks a refresh-driven SRC scan; mConnReceiver checks for 4
                // so a connectivity change during this scan does not start a second location
                // request.
                currentScanProcess = 4;
                startScanSrc();
                refreshMainPage();
                updateHomeInfo(0);
                // A stored error report is sent again on every pull-to-refresh for as long as the
                // "error_report" key stays non-empty.
                String errorString = MMKV.defaultMMKV().decodeString("error_report");
                if (!TextUtils.isEmpty(errorString)) {
                    requsetErrorReport(errorString);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsUtil.screen(mContext, "home", null);
    }

    @SuppressWarnings("MissingPermission")
    @Override
    protected void onResume() {
        super.onResume();
        refreshMainPage();
        restartCycleStatus();
        mNavigationView.getMenu().findItem(R.id.nav_home).setChecked(true);
        // Registered here and unregistered in onPause, so the two stay paired. Moving either call
        // to another lifecycle method would cause a double registration or an unregister of a
        // receiver that was never registered.
        registerReceiver(mGattUpdateReceiver, BluetoothLeService.makeGattUpdateIntentFilter());
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mConnReceiver, intentFilter);

    }

    @SuppressWarnings("MissingPermission")
    @Override
    protected void onPause() {
        super.onPause();
        closeAllDialog();
        // Bluetooth is dropped whenever the screen leaves the foreground, so any connection in
        // progress does not outlive the visible activity.
        disconnectBt();
        unregisterReceiver(mGattUpdateReceiver);
        unregisterReceiver(mConnReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        handlerRemoveMessage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mHomeWatcherReceiver is registered once in onCreate, so it is unregistered only here, at
        // the matching end of the lifecycle.
        if (mHomeWatcherReceiver != null) {
            unregisterReceiver(mHomeWatcherReceiver);
        }
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
            unbindService(mServiceConnection);
            mBluetoothLeService = null;
        }
        dismissProgressDialogGetToken();


    }


    @OnClick({R.id.ll_account, R.id.ll_scan_code, R.id.ll_enter_number, R.id.tv_add_creditCard, R.id.tv_add_funs, R.id.tv_room_name_or_uln, R.id.ll_auto_refill,})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.ll_auto_refill:
                if (isNetworkAvailable()) {
                    if (!NewAppUtils.isFastDoubleClick()) {
                        Intent i = new Intent();
                        i.setClass(MainActivityV2.this, AutoRefillV2Activity.class);
                        startActivityForResult(i, 123);
                        AnalyticsUtil.screen(MainActivityV2.this, "auto refill", new Properties().putValue("source", "homeaccountcard"));
                    }
                } else {
                    CommonDialog.openSingleDialog(mContext, "No Internet Connection",
                            "Make sure your device is connected to the internet");
                }
                break;
            case R.id.ll_account:
                if (isNetworkAvailable()) {
                    Intent intent = new Intent();
                    // The portal version is reduced to a number and compared. Anything below 2510
                    // opens the web account page; 2510 or higher opens the native page with "from"
                    // set to "main".
                    if (Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION) < 2510L) {
                        intent.setClass(MainActivityV2.this, MyAccountWebActivity.class);
                    } else {
                        intent.setClass(MainActivityV2.this, MyAccountActivity.class);
                        intent.putExtra("from", "main");
                    }
                    startActivityForResult(intent, 99);
                } else {
                    CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Make sure your device is connected to the internet");
                }
                break;
            case R.id.tv_add_funs:
                if (isNetworkAvailable()) {
                    if (!NewAppUtils.isFastDoubleClick()) {
                        Intent i = new Intent();
                        i.setClass(MainActivityV2.this, AddFundsActivity.class);
                        startActivityForResult(i, 123);
                    }
                } else {
                    CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Make sure your device is connected to the internet");
                }

                break;
            case R.id.ll_scan_code:
                machineNotFoundType = 1;
                listRoomStatus = null;
                machineEntryType = "qr";
                MMKVUtils.saveMachineEntryType(machineEntryType);
                // Pauses the view for 500 ms so a repeated tap does not start two scans.
                Utils.preventCritClick(view, 500);
                if (validateBalance()) {
                    Log.i(TAG, "onClick: click QR account is >0");
                    // Location must be enabled before a BLE scan; otherwise the settings prompt is
                    // shown and this click does nothing more.
                    if (!Utils.locationEnabled(mContext)) {
                        Utils.displayLocationSettingRequest(mContext, mActivity);
                        return;
                    }
                    // The second argument tells turnOnBluetooth which flow asked. This class uses
                    // 1 for QR, 2 for manual entry, 5 for SRC scan and 6 for add-time.
                    boolean noError1 = mBluetoothLeService.turnOnBluetooth(mActivity, 1);
                    if (noError1) {
                        mDeviceName = "";
                        startScan();
                        inputLabelId = "";
                    }
                } else {
                    CommonDialog.openSingleDialog(mContext, "Insufficient funds",
                            "Please refill your account");
                }
                break;
            case R.id.ll_enter_number:
                machineNotFoundType = 2;
                listRoomStatus = null;
                machineEntryType = "manual";
                MMKVUtils.saveMachineEntryType(machineEntryType);
                Utils.preventCritClick(view, 500);
                if (validateBalance()) {
                    boolean noError2 = mBluetoothLeService.turnOnBluetooth(mActivity, 2);
                    if (noError2) {
                        openInputVendor();

                    }
                } else {
                    CommonDialog.openSingleDialog(mContext, "Insufficient funds",
                            "Please refill your account");
                }
                break;
            //绑卡scan
            case R.id.tv_add_creditCard:
                // Only while the SRC is still the hardcoded value does this resolve the location
                // first: from srcTemp when one is known, otherwise by an SRC Bluetooth scan.
                // Otherwise it goes straight to the card screen.
                if (AppConfig.HARDCODE_SRC.equals(ConfigManager.getSRC())) {
                    {
                        currentScanProcess = 2;
                    }
                    Log.w(TAG, "onClick: srcTemp==" + srcTemp);
                    // Both an empty srcTemp and the hardcoded value count as "no usable SRC" and
                    // lead to the Bluetooth scan.
                    if (!"".equals(srcTemp) && !AppConfig.HARDCODE_SRC.equals(srcTemp)) {
                        Log.e("接口", "getLocation 绑卡扫描");
                        requestLocationInfo(srcTemp, true);
                    } else {

                        boolean noError1 = mBluetoothLeService.turnOnBluetooth(mActivity, 5);
                        if (noError1) {
                            startScanSrc();
                        }
                    }

                } else {
                    if (!mProgressed) {
                        Intent intent = new Intent();
                        intent.setClass(MainActivityV2.this, CreditActivity.class);
                        startActivityForResult(intent, 101);
                    }
                }
                break;
            case R.id.tv_room_name_or_uln:
                if (!showBack) {
                    showBack = true;
                } else {
                    showBack = false;
                }
                tv_room_name_or_uln.startAnimation(animationF);

                // A second tap while the 10-second timer is running interrupts it. The caught
                // InterruptedException then skips the flip back, so the view stays on the side
                // this tap chose. The next tap starts a new timer.
                if (mThread != null && mThread.isAlive()) {
                    mThread.interrupt();
                } else {
                    mThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // After 10 s the label flips back to its other side. showBack is
                                // written from this thread without synchronization.
                                Thread.sleep(10 * 1000);
                                if (!showBack) {
                                    showBack = true;
                                } else {
                                    showBack = false;
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_room_name_or_uln.startAnimation(animationF);
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    mThread.start();
                }

                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if ("cycleNotification".equals(intent.getStringExtra("fromWhat"))) {
            CommonDialog.openSingleDialog(this, intent.getStringExtra("title"), intent.getStringExtra("content"));
        }
    }

    Thread mThread = null;

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (progressBar.isShown()) {
            Log.e("mmmm", "1");
        } else {
            super.onBackPressed();
            finish();
        }
    }


    private BroadcastReceiver mConnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // getParcelableExtra may return null on some platform versions, and this line would
            // then throw.
            if (networkInfo.isConnected()) {
                // startGetLocaiton is set and never cleared in this class, so the location lookup
                // triggered by connectivity runs at most once per activity instance.
                if (!"".equals(srcSaved) && currentScanProcess != 4 && !startGetLocaiton) {

                    Log.e("接口", "getLocation 网络状态监听");
                    progressBarOn();
                    startGetLocaiton = true;
                    requestLocationInfo(srcSaved, true);
                }
                // The rating prompt appears on every 32nd success count (32, 64, 96...), unless
                // ConfigManager says it should not be shown. Portal versions below 2300 get the
                // older dialog.
                if ((ConfigManager.getSuccTimes() >= 32 && (ConfigManager.getSuccTimes() % 32) == 0) && !ConfigManager.getNeedShowDialog()) {
                    long versionLong = Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION);
                    if (2300L > versionLong) {
                        showRatingDialog();
                    } else {
                        showRatingDialogNew();
                    }
                }
                if ("1".equals(AppConfig.REFERRED) && "0".equals(AppConfig.AMOUNT_REFERRED)) {
                    int login_auto = ConfigManager.getSuccTimes4Normal();
                    if (login_auto > 0) {
                        requsetReferredMark();
                    }
                }
                if (!"".equals(AppConfig.TOKEN_LIST)) {
                    Log.e("接口", "verifyToken 网络监听");
                    // tokenApiCalled keeps repeated connectivity broadcasts from calling the token
                    // APIs again while it is true. It is never set in this class.
                    if (!tokenApiCalled) {
                        requestverifyToken();
                    }
                } else {
                    Log.e("接口", "getToken  网络监听");
                    if (!tokenApiCalled) {
                        requsetToken(1);
                    }
                }
            }
        }
    };

    BroadcastReceiver mHomeWatcherReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                Log.i(TAG, "reason =" + reason);

                // Bluetooth is dropped when the user presses Home or opens recent apps, as
                // reported by the system-dialog close broadcast.
                if (TextUtils.equals(reason, "homekey") || TextUtils.equals(reason, "recentapps")) {
                    disconnectBt();
                }
            }
        }
    };

    // Code to manage Service lifecycle.
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            // If Bluetooth cannot be initialized the activity finishes. Execution still falls
            // through and starts an SRC scan below.
            if (!mBluetoothLeService.initialize(mActivity)) {
                Log.e(TAG, "Unable to initialize Bluetooth");
                finish();
            }
            currentScanProcess = 4;
            // An SRC handed in through the intent replaces the automatic SRC scan done when the
            // service binds.
            if (TextUtils.isEmpty(selectSRC)) {
                startScanSrc();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.i(TAG, "onServiceDisconnected: service 解绑了");
            mBluetoothLeService = null;
        }
    };

    private ProgressDialog pdialog;
    private ProgressDialog progressDialog;
    private ProgressDialog progressDialogGetToken;
}
