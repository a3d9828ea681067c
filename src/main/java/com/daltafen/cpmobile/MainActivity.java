/*
 * Main screen that starts machines over Bluetooth LE and opens the refill and credit pages. The
 * click listeners check the balance, location and Bluetooth, then either scan for a machine, open
 * manual vendor entry, or send price and token bytes through the bound BluetoothLeService. Every
 * Bluetooth path goes through mBluetoothLeService, which is set only in onServiceConnected and
 * cleared on disconnect, so the listeners depend on the service being bound first.
 * currentScanProcess, srcTemp and srcSaved are shared across these flows: the reload and credit
 * buttons, the service connection and the network receiver all read or set them.
 */
package com.daltafen.cpmobile;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.le.ScanCallback;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.daltafen.cpmobile.adapters.MachineStatusAdapter;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.models.CheckMachine;
import com.daltafen.cpmobile.models.RoomStatus;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.services.BluetoothLeService;
import com.daltafen.cpmobile.utils.CenterDialog;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.Utils;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;

/**
 * The activity receives CenterDialog item clicks through the listener interface. Many fields below
 * are written by one listener and read by another, so changing one flow can change another.
 */
public class MainActivity extends BaseActivity implements CenterDialog.OnCenterItemClickListener {

    static final int SCAN_MACHINE = 1;
    static final int SCAN_CREDIT_CARD = 2;
    static final int SCAN_REFILL = 3;
    static final int SCAN_IDEL = 4;
    /**
     * These are step codes for the machine exchange. Several share numbers with the GET_TOKEN_ON_*
     * and SCAN_* groups (1 to 4 appear in all three), so compare each one only against the
     * variable it belongs to.
     */
    static final int MACHINE_IDLE = 0;
    static final int GET_PRICE = 2;
    static final int CHECK_VENDOR_ID = 1;
    static final int END_CYCLE = 4;
    static final int START_CYCLE_EXTEND = 3;
    /**
     * These are reason codes passed to getToken; the network receiver passes GET_TOKEN_ON_CREATE
     * when no token list is stored yet.
     */
    static final int GET_TOKEN_ON_CREATE = 1;
    static final int GET_TOKEN_ON_SCAN = 2;
    static final int GET_TOKEN_ON_INPUT = 3;
    static final int GET_TOKEN_ON_FC = 4;
    static final int GET_TOKEN_ON_TOP_OFF = 5;
    /**
     * This is the threshold on ConfigManager.getSuccTimes(): at 32 or more successes, and when the
     * stored flag does not suppress it, the network receiver shows a rating dialog.
     */
    static final int START_TIMES = 32;
    static final int GET_FIRMWARES_VERSION = 5;
    static final int GET_INFORMATION_REMANIN_TIME = 6;
    static final int GET_INFORMATION_MACHINE_TYPE = 7;
    static final int GET_INFORMATION_MACHINE_STATUS = 8;
    /**
     * These are two scan periods; the second is half the first.
     */
    static final long SCAN_PERIOD = 10000;
    static final long SCAN_PERIOD1 = 5000;
    static final int DO_COIN_COLLECTION = 9;
    // saved src
    static String srcSaved = "";
    // save and notify src
    static String srcTemp = AppConfig.SRC_TEMP;
    /**
     * These fields are static, so ct, childrenList and machineTimerMap are shared by every
     * instance of this activity and outlive any one of them.
     */
    public static CountDownActivity.MyCountDownTimer ct;
    private static List<RoomStatus> childrenList = new ArrayList<>();
    private static HashMap<String, CountDownActivity.MyCountDownTimer> machineTimerMap = new HashMap<>();
    private String TAG = "robin";
    private String TAG1 = "btbt";
    @BindView(R.id.start_btn)
    ImageView primaryBtn;
    @BindView(R.id.manual_btn)
    TextView secondaryBtn;
    @BindView(R.id.text_washbard_src)
    TextView srcView;
    @BindView(R.id.main_reload_btn)
    LinearLayout reloadBtn;
    @BindView(R.id.edit_credit_btn)
    LinearLayout creditBtn;
    @BindView(R.id.card_id)
    TextView cardNoView;
    @BindView(R.id.user_id)
    TextView userIdView;
    @BindView(R.id.balance_credit)
    TextView creditBalance;
    @BindView(R.id.balance_card)
    TextView cardBalance;
    @BindView(R.id.balance_bonus)
    TextView bonusBalace;
    @BindView(R.id.bottomsheet_background)
    RelativeLayout bottomSheetBackground;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.card_bal_container)
    LinearLayout cardBalContainer;
    @BindView(R.id.bonus_bal_container)
    LinearLayout bonusBalContainer;
    @BindView(R.id.credit_bal_container)
    LinearLayout creditBalContainer;
    @BindView(R.id.ll_room_status)
    LinearLayout ll_room_status;
    @BindView(R.id.tv_or)
    TextView tv_or;
    TextView bottomSheetToStart;
    TextView bottomSheetMoney;
    TextView bottomSheetInst;
    TextView bottomSheetLabelId;
    Gson gson;
    int currentCount;
    byte[] mVendPrice;
    byte[] mToken;
    HashSet<String> srcSet;
    StringBuffer responseBuf;
    StringBuffer responseBuf1;
    ProgressDialog pdialog;
    int status;
    ProgressDialog progressDialog;
    ProgressDialog progressDialogGetToken;
    private MachineStatusAdapter mAdapter;
    private HomeWatcherReceiverMainAct mHomeWatcherReceiver;
    byte[] machineType;
    String pulseMoney;
    private BluetoothLeService mBluetoothLeService;
    private ScanCallback mScanCallback;
    private ScanCallback mScanCallback4Check;
    private ScanCallback mScanCallback4SRC;
    String deviceAddress;
    byte[] gpData;
    long timeout;
    boolean mScanning;
    private Handler mHandler;
    int gpCount = 0;
    boolean mProgressed = false;
    boolean deviceFound = false;
    boolean isStartCycle = false;
    boolean tokenApiCalled = false;
    /**
     * These two booleans are passed to toggleBottomSheet so that call sites read as open or close.
     */
    boolean BOTTOM_SHEET_OPEN = true;
    boolean BOTTOM_SHEET_CLOSE = false;
    boolean isStack = false;
    int tryTimes = 1;
    Timer mTimer;
    int currentProcess = 0;
    int currentScanProcess = 0;
    byte[] magTagCode = {(byte) 0xff, (byte) 0xff};
    byte[] removeCycleNew = {0x2};
    byte[] pulsesCode = {0x7};
    String newBTInputNum = "";
    String stackLable;
    Dialog cycleDialog;
    Dialog cycleDialogOld;
    Dialog pulsesDialog;
    Dialog topOffDialog;
    Dialog priceDialog;
    int pulses = 1;
    Timer mTimerScanSrc;
    int tokenOnCreate;
    private HashMap<String, ArrayList<String>> bgUploadMap;
    boolean canUpdate = false;
    String savedToken = "";
    String targetDeviceName = "";
    String targetDeviceNameToken = "";
    private String mDeviceName = "";
    private String mDeviceSNO = "";
    private String mProductCode = "";
    private String mOldQrCode = "";
    private boolean isTimeOut = false;
    private boolean isClick = false;
    private boolean isStartSucc = false;
    HashMap<String, CheckMachine> checkMachineMap;
    private RoomStatus mStatus = new RoomStatus();
    private CenterDialog privacyDialog;
    public String room_name_or_number = "Room";
    boolean startButtonEnable = false;
    boolean startButtonPressed = false;
    boolean isRegistered = false;
    // whether users can do top off
    boolean canDoTopOff = false;
    boolean canDoSuperCycle = false;
    // the times top off shows
    int topOffShowTimes = 0;
    String topOffMoneyNeeded = "";
    String topOffTime = "";
    // count the start cycle times.
    int startMachineTimes = 0;
    /**
     * Only message code 0x111 is handled; it copies status into pdialog. pdialog must be created
     * before such a message is posted, or setProgress throws a NullPointerException.
     */
    private Handler mHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x111:
                    pdialog.setProgress(status);
                    break;
            }
        }
    };
    private String inputLabelId = "";
    String pulseEnterMachineLabelId = "";
    // the room the reader located in
    private String readerRoomId = "";
    private String startMachineMoney = "$0.00";
    private String newOrAdd = "new start";
    private String machineEntryType = "";
    /**
     * QR path: sets machineEntryType, blocks repeat taps for 500 ms, and refuses to continue when
     * validateBalance fails. Location is checked before Bluetooth, and the scan runs only when
     * turnOnBluetooth returns true. Otherwise this click stops there.
     */
    View.OnClickListener scanQrBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            machineEntryType = "qr";
            Utils.preventCritClick(view, 500);
            if (validateBalance()) {
                Log.i(TAG, "onClick: click QR account is >0");
                // check if location is opened
                if (!Utils.locationEnabled(mContext)) {
                    // request user to open location.
                    Utils.displayLocationSettingRequest(mContext, mActivity);
                } else {
                    // if the location is open, then check if the bluetooth is opened.
                    // if the bluetooth is opened, then do scan.
                    if (mBluetoothLeService.turnOnBluetooth(mActivity, 1)) {
                        // Stops any running scan with both callbacks before clearing mDeviceName
                        // and scanning again, so an earlier scan is not left running alongside the
                        // new one.
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                        mDeviceName = "";
                        startScan();
                        // Clearing inputLabelId marks this as a QR start rather than a typed
                        // vendor id.
                        inputLabelId = "";
                    }
                }
            } else {
                Log.i(TAG, "onClick: click QR account is <=0");
                CommonDialog.openSingleDialog(mContext, "Insufficient funds", "Please refill your account");
            }
        }
    };
    /**
     * Manual path: the same balance check as QR, but it skips the location check and opens the
     * vendor input only when turnOnBluetooth, given request code 2, returns true.
     */
    View.OnClickListener manualInputBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            machineEntryType = "manual";
            Utils.preventCritClick(view, 500);
            if (validateBalance()) {
                if (mBluetoothLeService.turnOnBluetooth(mActivity, 2)) {
                    openInputVendor();
                }
            } else {
                CommonDialog.openSingleDialog(mContext, "Insufficient funds", "Please refill your account");
            }
        }
    };
    /**
     * When the configured SRC equals the hard-coded one, the reader location must be resolved
     * first. SCAN_REFILL is recorded, then the code either scans for the src over Bluetooth
     * (srcTemp empty) or asks for the location of the known srcTemp. If Bluetooth cannot be turned
     * on, the progress bar is switched off again. Otherwise RefillActivity opens, unless
     * mProgressed shows loading is still under way.
     */
    View.OnClickListener reloadBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (AppConfig.HARDCODE_SRC.equals(ConfigManager.getSRC())) {
                progressBarOn();
                currentScanProcess = SCAN_REFILL;
                Log.w(TAG, "onClick: srcTemp==" + srcTemp);
                if ("".equals(srcTemp)) {
                    if (mBluetoothLeService.turnOnBluetooth(mActivity, 5)) {
                        startScanSrc();
                    } else {
                        progressBarOff();
                    }
                } else {
                    // there is already a srcTemp
                    WbApiModule.getLocation(locationCallback, srcTemp);
                }
            } else {
                if (!mProgressed) {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, RefillActivity.class);
                    startActivity(intent);
                }
            }
        }
    };
    /**
     * Same flow as reload, but it records SCAN_CREDIT_CARD and falls back to CreditActivity.
     */
    View.OnClickListener creditBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (AppConfig.HARDCODE_SRC.equals(ConfigManager.getSRC())) {
                progressBarOn();
                currentScanProcess = SCAN_CREDIT_CARD;
                Log.w(TAG, "onClick: srcTemp==" + srcTemp);
                if ("".equals(srcTemp)) {
                    if (mBluetoothLeService.turnOnBluetooth(mActivity, 5)) {
                        startScanSrc();
                    } else {
                        progressBarOff();
                    }
                } else {
                    // there is already a srcTemp
                    WbApiModule.getLocation(locationCallback, srcTemp);
                }
            } else {
                if (!mProgressed) {
                    // don't open credit page while still loading
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, CreditActivity.class);
                    startActivity(intent);
                }
            }
        }
    };
    // bottom sheet: send price and token to start the machine
    View.OnClickListener bottomSheetOkListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            pulseEnterMachineLabelId = "";
            byte[] temp = new byte[mVendPrice.length + mToken.length];
            System.arraycopy(mVendPrice, 0, temp, 0, mVendPrice.length);
            System.arraycopy(mToken, 0, temp, mVendPrice.length, mToken.length);
            isStack = false;
            toggleBottomSheet(BOTTOM_SHEET_CLOSE);
            if (mBluetoothLeService.sendData(temp, "SE")) {
                try {
                    // substring(1) drops the leading currency sign from both amounts. For example,
                    // a sheet "$2.50" against startMachineMoney "$3.00" gives 2.5 <= 3.0, so "add
                    // time". A larger amount, or any parse failure such as empty text, gives "new
                    // start".
                    double money = Double.parseDouble(bottomSheetMoney.getText().toString().substring(1));
                    double balance = Double.parseDouble(startMachineMoney.substring(1));
                    if (money <= balance) {
                        newOrAdd = "add time";
                    } else {
                        newOrAdd = "new start";
                    }
                } catch (Exception e) {
                    newOrAdd = "new start";
                }
                // Overwritten after the comparison so the next start is compared against this
                // amount.
                startMachineMoney = bottomSheetMoney.getText().toString();
                currentProcess = SCAN_REFILL;
                // The first popup text appears only when the start button is enabled and was not
                // pressed; every other case shows popup2.
                if (startButtonEnable) {
                    if (startButtonPressed) {
                        openProgressDialog(getString(R.string.washboard_process_popup2));
                    } else {
                        openProgressDialog(getString(R.string.washboard_process_popup));
                    }
                } else {
                    openProgressDialog(getString(R.string.washboard_process_popup2));
                }
            } else {
                Log.w(TAG, "bottomSheetOkListener");
                CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_connect_title), getString(R.string.err_cannot_connect_msg));
                // disconnect bt when send data fail
                disconnectBt();
            }
        }
    };
    /**
     * Cancel resets the timeout and stack flags, drops the Bluetooth link, closes the sheet and
     * clears the pulse label, the same label the OK path clears.
     */
    View.OnClickListener bottomSheetCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            isTimeOut = false;
            isStack = false;
            disconnectBt();
            toggleBottomSheet(BOTTOM_SHEET_CLOSE);
            pulseEnterMachineLabelId = "";
        }
    };
    /**
     * Runs on each connectivity broadcast but acts only when the network reports connected. The
     * location request for srcSaved is resent unless no src is saved or scanning is idle. Rating
     * and referral checks follow. tokenApiCalled keeps verifyToken or getToken from running again
     * once a token call has been made.
     */
    private BroadcastReceiver mConnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

            if (info.isConnected()) {
                // resend the location request when the network is back
                if (!"".equals(srcSaved) && currentScanProcess != SCAN_IDEL) WbApiModule.getLocation(locationCallback, srcSaved);
                // get rating
                if (ConfigManager.getSuccTimes() >= START_TIMES && !ConfigManager.getNeedShowDialog() ) {
                    // Uses whatever number Utils.getNumberFromString extracts from the portal
                    // version. Values below 2300 get the older rating dialog, and others get the
                    // new one.
                    if (2300 > Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {
                        showRatingDialog();
                    } else {
                        showRatingDialogNew();
                    }
                }
                // The referral mark is set only when REFERRED is "1", AMOUNT_REFERRED is "0" and
                // at least one normal success is recorded.
                if ("1".equals(AppConfig.REFERRED) && "0".equals(AppConfig.AMOUNT_REFERRED) && ConfigManager.getSuccTimes4Normal() > 0) {
                    setReferredMark();
                }
                if (!"".equals(AppConfig.TOKEN_LIST)) {
                    if (!tokenApiCalled) verifyToken();
                } else {
                    if (!tokenApiCalled) getToken(GET_TOKEN_ON_CREATE);
                }

            }
        }
    };
    /**
     * This is the only place mBluetoothLeService is assigned. Until it runs, every button listener
     * above would dereference null.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();

            // When initialization fails, finish() is requested, but the rest of this method still
            // runs.
            if (!mBluetoothLeService.initialize(mActivity)) {
                Log.e(TAG, "Unable to initialize Bluetooth");

                finish();
            }
            // no scan process running yet: scan for the src
            if (currentScanProcess == 0 || currentScanProcess == SCAN_IDEL) {
                currentScanProcess = 4;
                startScanSrc();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.i(TAG, "onServiceDisconnected: service 解绑了");
            // After this, any Bluetooth button press dereferences null until the service binds
            // again.
            mBluetoothLeService = null;
        }
    };

    int deviceCount = 0;
    int machineNotFoundType = 1;
    boolean bBleStartCycleProcess = false;

    /**
     * Listens for the system-dialog close broadcast and drops the Bluetooth link when the reason
     * is the home key or recent apps. Other reasons, such as a missing extra, are ignored.
     */
    public class HomeWatcherReceiverMainAct extends BroadcastReceiver {
        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                Log.i(TAG, "reason =" + reason);
                if (TextUtils.equals(SYSTEM_DIALOG_REASON_HOME_KEY, reason) ||
                        TextUtils.equals(SYSTEM_DIALOG_REASON_RECENT_APPS, reason)) {
                    disconnectBt();
                }
            }
        }
    }
}
