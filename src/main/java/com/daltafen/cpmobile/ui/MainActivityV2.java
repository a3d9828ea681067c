/*
 * Home screen that starts laundry machines over Bluetooth LE and shows the balance, the room and
 * the running cycles. At start and on pull-to-refresh, a scan for nearby SRC names feeds
 * requestLocationInfo, which fills the AppConfig location globals and the home card. A start
 * begins from a QR code, a typed machine number or an add-time tap: requsetToken fetches a token,
 * scanBlueToothDevice finds the matching device name, and BluetoothLeService connects.
 * mGattUpdateReceiver then drives a command chain keyed by currentProcess (VI, GP, SE, then FC or
 * straight to GV, three GI requests, CO, optionally GR). Handler messages time out scans, and
 * tokens that could not be verified wait in a file for a background verify chain.
 */
package com.daltafen.cpmobile.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.adapters.CountDownAdapter;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.models.AccountBalance;
import com.daltafen.cpmobile.models.AccountInfoResponse;
import com.daltafen.cpmobile.models.CheckMachine;
import com.daltafen.cpmobile.models.CoinCollectionResponse;
import com.daltafen.cpmobile.models.MachineStatusResponse;
import com.daltafen.cpmobile.models.MachineTimerEvent;
import com.daltafen.cpmobile.models.NotifiMessage;
import com.daltafen.cpmobile.models.RoomStatus;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.newui.AddFundsActivity;
import com.daltafen.cpmobile.responseModels.AutoRefillResponse;
import com.daltafen.cpmobile.responseModels.LocationResponse;
import com.daltafen.cpmobile.responseModels.NewMessageResponse;
import com.daltafen.cpmobile.responseModels.NormalResponse;
import com.daltafen.cpmobile.responseModels.TokenResponse;
import com.daltafen.cpmobile.responseModels.VerifyTokenResponse;
import com.daltafen.cpmobile.services.BluetoothLeService;
import com.daltafen.cpmobile.ui.addfuns.AddBandCardActivity;
import com.daltafen.cpmobile.ui.autoRefill.AutoRefillV2Activity;
import com.daltafen.cpmobile.ui.home.FeedbackActivity;
import com.daltafen.cpmobile.ui.home.MyAccountActivity;
import com.daltafen.cpmobile.ui.home.MyAccountWebActivity;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.AnyOrientationCaptureActivity;
import com.daltafen.cpmobile.utils.CommmonPopWindow;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.LogToFile;
import com.daltafen.cpmobile.utils.MMKVUtils;
import com.daltafen.cpmobile.utils.NewAppUtils;
import com.daltafen.cpmobile.utils.Rotate3dAnimation;
import com.daltafen.cpmobile.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.segment.analytics.Properties;
import com.tencent.mmkv.MMKV;
import java.io.IOException;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The activity is its own Handler.Callback, so every message sent to mHandler lands in
 * handleMessage on the main thread. The what codes used are 1 (start-machine scan timed out), 3
 * (check scan finished), 4 (SRC scan finished) and 5 (token progress tick); onStop and
 * handlerRemoveMessage rely on exactly these codes.
 */
@SuppressWarnings("MissingPermission")
public class MainActivityV2 extends BaseActivity implements Handler.Callback {

    @BindView(R.id.tv_user_name)
    TextView tv_user_name;//用户名
    @BindView(R.id.rl_location)
    RelativeLayout rl_location;
    @BindView(R.id.smartRrefreshLayout)
    SmartRefreshLayout smartRrefreshLayout;
    @BindView(R.id.ll_account)
    LinearLayout ll_account;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.bottomsheet_background)
    RelativeLayout bottomSheetBackground;
    @BindView(R.id.tv_balance)
    TextView tv_balance;//用户余额
    @BindView(R.id.tv_add_funs)
    TextView tvAddFuns;
    @BindView(R.id.ll_scan_code)
    LinearLayout ll_scan_code;
    @BindView(R.id.tv_add_creditCard)
    TextView tv_add_creditCard;
    @BindView(R.id.tv_room_name_or_uln)
    TextView tv_room_name_or_uln;//住宅名称
    @BindView(R.id.tv_location_info)
    TextView tv_location_info;
    @BindView(R.id.tv_intro)
    TextView tv_intro;
    @BindView(R.id.ll_navi)
    LinearLayout ll_navi;
    @BindView(R.id.ll_enter_number)
    LinearLayout ll_enter_number;
    @BindView(R.id.ll_start_machine)
    LinearLayout ll_start_machine;
    CardView card_2;
    LinearLayout ll_wallet;
    TextView tv_change_wallet;
    ImageView iv_change_wallet_icon;
    @BindView(R.id.ll_refill)
    LinearLayout llRefill;
    @BindView(R.id.ll_auto_refill)
    LinearLayout llAutoRefill;
    private String TAG = MainActivityV2.class.getSimpleName();

    /**
     * Set true when the GATT link comes up and false by disconnectBt; while it is true, the
     * add-credit-card button and updateInfomation will not open the card screen.
     */
    private boolean mProgressed = false;
    /**
     * Reset at the top of every handleScanBTResult call and set only when a device name matches
     * one of the start rules there.
     */
    private boolean deviceFound = false;
    /**
     * Guards against a second getToken or verifyToken call while one is in flight. It is set
     * before each call and cleared in both callbacks, and refreshMainPage and mConnReceiver check
     * it first.
     */
    private boolean tokenApiCalled = false;
    private boolean isStack = false;                                          //Whether the found machine is stacked(机器的下一台是否有挂钩的标签)
    /**是否超时*/
    private boolean isTimeOut = false;
    /**
     * Set after a start completes; the next GATT disconnect reads it to decide whether to show the
     * rating prompt, and clears it when it does.
     */
    private boolean isStartSucc = false;
    /**
     * The four flags below come from bits 2 to 5 of the status byte in the GP reply. The start
     * flags choose the progress message after SE, and the top-off and super-cycle flags feed
     * RoomStatus after GV.
     */
    private boolean startButtonEnable = false;
    private boolean startButtonPressed = false;
    private boolean canDoTopOff = false;
    private boolean canDoSuperCycle = false;
    /**
     * When true, the CO reply is followed by a GR request instead of a disconnect; it starts
     * false.
     */
    private boolean sendGR = false;
    /**
     * Cleared when the SRC scan times out, and read by requestLocationInfo only for portal
     * versions below 2510.
     */
    private boolean isScanBoolth = false;                                     //Whether to search for devices(是否要触发扫描设备)
    /**
     * Set true just before a scan that should connect, and cleared once VI is sent. A GATT
     * disconnect that arrives while it is still true counts as a lost connection and shows the
     * unexpected-disconnect dialog.
     */
    private boolean startConnctBTSuccess=false;//蓝牙是否连接成功
    /**
     * Chooses which face of the room label the flip animation ends on: the ULN when true, roomTxt
     * when false.
     */
    private boolean showBack = false;
    /**
     * Set when the SE reply arrives online, so the verify-token response knows to pass the new
     * token back to the machine with FC; it is cleared once FC is sent.
     */
    private boolean bBleStartCycleProcess = false;
    /**
     * Computed from byte 5 of the SE reply; when true, saveUpdateToken stores the token with an
     * "UPDATE-" prefix and keeps at most one such entry per device.
     */
    private boolean canUpdate = false;
    private boolean startGetLocaiton = false;                                  //Whether the location interface has been called(是否已经调用了位置接口)
    /**
     * Hex form of the token from the SE reply, kept so the offline paths can queue it with
     * saveUpdateToken.
     */
    private String savedToken = "";
    /**
     * Key and token of the background verify call now in flight; verifyToken4bgCallback uses them
     * to remove exactly that token from the stored map.
     */
    private String targetDeviceName = "";
    private String targetDeviceNameToken = "";
    /**
     * Room id read from item type 2 of the GV reply; it is saved as the used room and matched
     * against the room list for a display name.
     */
    private String readerRoomId = "";
    /**
     * Price text shown when the user confirmed the start; reported to analytics after the cycle is
     * registered.
     */
    private String startMachineMoney = "$0.00";
    private String newOrAdd = "new start";
    /**
     * "qr" or "manual" from the buttons, or the saved value for add-time; sent with the entry
     * analytics events.
     */
    private String machineEntryType = "";
    /**
     * Six-character serial slice taken from a QR code or a running cycle's serial number, matched
     * against characters 9 to 14 of device names during the scan.
     */
    private String mDeviceSNO = "";
    /**
     * Label the user gave (typed number or three-digit QR code); when set, it replaces the label
     * derived from the device name in the price dialog.
     */
    private String inputLabelId = "";
    /**
     * Two characters taken from characters 8 and 9 of a 16-character code, matched against the
     * first two characters of device names.
     */
    private String mProductCode = "";
    /**
     * Three-digit label from a QR code, matched against the last three characters of device names,
     * including the next label of a stacked pair.
     */
    private String mOldQrCode = "";
    /**
     * Text for the front face of the room label; initAni's flip writes it back when showBack is
     * false.
     */
    private String roomTxt = "";
    private String stackLable = "";                                           //Stack label(要输入的挂钩号)
    private String newBTInputNum = "";                                         //The newly attached device number， such as Tnn002, is entered in the text box is 002(新版设备最后三位编号，例如Tnn002, 在文本框中输入的是002)
    /**
     * Price string from the GP reply. The pulse dialog parses it as an int and multiplies it by
     * the pulse count, so it must hold whole numbers.
     */
    private String pulseMoney = "";
    /**
     * Before the scan it holds what is being looked for (a label or a serial slice); once a device
     * matches it holds the full device name, which is also the key under which offline tokens are
     * stored.
     */
    private String mDeviceName = "";
    /**
     * Both are set from the GP reply. topOffTime is byte 11 in decimal and stays "0" when the
     * reply is shorter than 12 bytes or no add-time bit is set, because tmpHour starts zeroed.
     */
    private String topOffMoneyNeeded = "";
    private String topOffTime = "";
    /**
     * Room SRC passed in by the launching intent. When present it replaces srcSaved and srcTemp,
     * and the SRC scan that normally runs when the service connects is skipped.
     */
    private String selectSRC = "";
    /**
     * Label last shown in the price dialog; the price-mismatch path of the SE reply reuses it when
     * it asks again.
     */
    private String labelID = "";
    /**
     * Pulse count in the pulse dialog, reset to 1 each time it opens and kept between 1 and 30 by
     * the plus and minus buttons.
     */
    private int pulses = 1;
    private int machineNotFoundType = 1;                                       //1->扫描逻辑，提示重新扫描 2 -> 其他跳转逻辑，走Check Machine Number提示语；
    //Bluetooth at start
    private int currentProcess = 0;
    private int currentScanProcess = 0;//0->无，1->启动机器，2->字符串内容错误直接显示UI；->3字符串校验完成，显示进度环；4->获取SRC，5照常请求机器状态
    /**
     * Compared with the two price bytes of the GP reply; a match selects one of the cycle dialogs
     * instead of the price dialog.
     */
    private byte[] magTagCode = new byte[]{(byte) 0xff, (byte) 0xff};
    /**
     * Compared with the machine type byte from the VI reply; a match selects the pulse dialog.
     */
    private byte[] pulsesCode = new byte[]{(byte) 0x07};
    /**token*/
    private byte[] mToken;
    //启动机器蓝牙扫描callback
    private ScanCallback mScanBTCallback;
    /**
     * Only one callback of each pair is created, depending on the API level; the other stays null,
     * and both are always passed to startScan and stopScan.
     */
    private BluetoothAdapter.LeScanCallback mLeScanBTCallback; //4.3,4.4
    /**
     * Four token bytes built in the VI step; the confirm-cycle dialog resends them with GP.
     */
    private byte[] gpData;
    /**
     * The two price bytes from the GP reply (offset 6); SE sends them in front of the whole token,
     * and a price-mismatch SE reply overwrites them.
     */
    private byte[] mVendPrice;
    /**
     * Bound to the main looper with this activity as callback, so scan timeouts and progress ticks
     * run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), this);
    /**
     * Horizontal progress dialog shown during getToken; it counts to 5 through message 5 and is
     * reset to 0 when dismissed.
     */
    private ProgressDialog pdialog;
    /**
     * Devices seen by the check scan, keyed by MAC address, so seeing a device again replaces its
     * entry; uploadCheckMachine empties it after the upload answers.
     */
    private HashMap<String, CheckMachine> checkMachineMap = new HashMap<>();
    /**
     * SRC values seen by the SRC scan; add returning false marks a second sighting, which
     * handleSRCBTResult accepts as a real room.
     */
    private HashSet<String> srcSet = new HashSet<>();
    //stars cycle or super cycle
    private RoomStatus mStatus = new RoomStatus();
    /**
     * Thread that flips the room label back after ten seconds; a tap while it is alive interrupts
     * it.
     */
    Thread mThread = null;
    private boolean mScanning;
    //检查设备蓝牙扫描callback
    private ScanCallback mScanCallback4Check;
    /**
     * Callbacks for the check scan, which runs alongside the start-machine scan and only collects
     * device names for uploadCheckMachine.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback4Check;
    //SRC扫描
    private ScanCallback mScanCallback4SRC;
    /**
     * Callbacks for the SRC scan that finds which laundry room the phone is in.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback4SRC;
    /**
     * One byte copied from offset 9 of the VI reply when the reply is longer than 9 bytes; it
     * stays zero otherwise.
     */
    private byte[] machineType;
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    /**
     * Progress value for pdialog; openProgressDialogGetToken resets it to 0 and message 5 raises
     * it by one each second.
     */
    private int status;
    private ProgressDialog progressDialogGetToken;
    /**
     * responseBuf collects the hex chunks of one reply until the packet is complete; responseBuf1
     * collects the same chunks but is kept through the firmware version step.
     */
    private StringBuffer responseBuf1 = new StringBuffer();
    private StringBuffer responseBuf = new StringBuffer();
    /**
     * Start count read from ConfigManager after each successful start; -1 means the user chose to
     * rate or stop, and then it is no longer raised.
     */
    private int currentCount;
    /**
     * One field per bottom dialog, so the dismiss helpers and closeAllDialog can close whichever
     * is open.
     */
    private Dialog cycleDialogOld;
    private Dialog cycleDialog;
    private Dialog priceDialog;
    private Dialog pulsesDialog;
    private Dialog topOffDialog;

    /**
     * The two halves of the room-label flip, built by initAni once the label has been measured.
     */
    private Rotate3dAnimation animationF;
    private Rotate3dAnimation animationB;
    /**
     * Measured size of the room label; initAni uses half of each as the flip pivot.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Null until onServiceConnected and again after onServiceDisconnected or onDestroy.
     */
    private BluetoothLeService mBluetoothLeService;

    /**
     * Message dialog shown while a machine is being connected or started; openProgressDialog sets
     * the message only when it is not already showing.
     */
    private ProgressDialog progressDialog;
    /**
     * Device name mapped to the hex tokens waiting to be verified, mirrored to a file through
     * Utils.writeStringToFile; entries with the "UPDATE-" prefix are sent without the prefix.
     */
    private HashMap<String,ArrayList<String>> bgUploadMap;
    /**
     * Static, so the SRC found by a scan outlives this activity instance. srcSaved is the SRC
     * found last, and updateUserSrc and failed device replies clear it; srcTemp is the candidate
     * used by the add-credit-card flow.
     */
    static String srcSaved = "";
    static String srcTemp = AppConfig.SRC_TEMP;

    /**
     * Every 32nd successful start triggers the rating prompt, for example at 32 and 64 but not at
     * 33.
     */
    static final int START_TIMES = 32;
    /**
     * Step codes held in currentProcess, naming the reply the receiver is waiting for. GET_TOKEN
     * has the same value as GET_FIRMWARES_VERSION; only the latter is compared with
     * currentProcess.
     */
    static final int GET_TOKEN = 5;
    static final int START_CYCLE_EXTEND = 3;
    static final int END_CYCLE = 4;
    static final int GET_FIRMWARES_VERSION = 5;
    static final int GET_INFORMATION_REMANIN_TIME = 6;
    static final int GET_INFORMATION_MACHINE_TYPE = 7;
    static final int GET_INFORMATION_MACHINE_STATUS = 8;
    static final int DO_COIN_COLLECTION = 9;
    static final int GET_ERROR_REPOET = 11;

    /**
     * Token number
     * wb API Call
     *
     */
    static final int GET_TOKEN_ON_CREATE = 1;
    /**
     * Values for the getTokenProcess argument of requsetToken: 1 only refreshes the balance, while
     * 2 (scan or add-time) and 3 (typed number) go on to the BLE scan.
     */
    static final int GET_TOKEN_ON_SCAN = 2;
    static final int GET_TOKEN_ON_INPUT = 3;

    /**
     * MACHINE_NOT_FOUND_TYPE
     */
    static final int MACHINE_IDLE = 0;

    /**
     * Start machine by scan machine
     */
    static final int SCAN_MACHINE = 1;
    /**
     * Scan purposes; currentScanProcess itself uses its own numbers, listed in its field comment.
     */
    static final int SCAN_CREDIT_CARD = 2;
    static final int SCAN_CHECK_MACHINE = 3;
    static final int SCAN_IDEL = 4;

    /**
     * process 1,2,3 ...
     *
     */
    static final int CHECK_VENDOR_ID = 1;
    /**
     * Step after VI: currentProcess becomes GET_PRICE once GP has been sent.
     */
    static final int GET_PRICE = 2;

    /**
     * The scan timeout is in milliseconds, 5 s here.
     */
    static final long SCAN_PERIOD1 = 5000;
    //GP 请求的超时时间点
    long timeout;


    /**
     * Time of the last getToken call; scanBlueToothDevice subtracts it from the scan start to log
     * how long the token took.
     */
    private long getTokenTime = 0;
    /**
     * The scans (start-machine, check, SRC) that onStop stopped; onStart starts them again.
     */
    private boolean restartBtScan, restartCheckScan, restartSrcScan;
    // 测试时间
    private long scanStartTime = 0;
    /**
     * Timing values that are only logged, in the CO step.
     */
    private long scanEndTime = 0;
    private long scanUpTime = 0;
    private long scanSeconds = 0;
    private long startSeconds = 0;
    private long tokenToScanSeconds = 0;
    // Verifies the stored background tokens one after another, dropping each verified one from the saved map
    private retrofit2.Callback<VerifyTokenResponse> verifyToken4bgCallback = new retrofit2.Callback<VerifyTokenResponse>() {
        // Reads the map back from the file on each reply, so it works on what is stored there. For
        // example, with {dev: [t1, t2]} and t1 accepted, the list becomes [t2], the file is
        // rewritten, and t2 is verified next; when the list empties, the device key is dropped and
        // the first key that still has tokens starts the next chain.
        @Override
        public void onResponse(Call<VerifyTokenResponse> call, Response<VerifyTokenResponse> response) {
            String uItListStr = Utils.readStringFromFile();
            if(!TextUtils.isEmpty(uItListStr)){
                bgUploadMap = gson.fromJson(uItListStr,new TypeToken<HashMap<String,ArrayList<String>>>() {}.getType());
                if(bgUploadMap!=null){
                    ArrayList<String> tokens = bgUploadMap.get(targetDeviceName);
                    // The stored token is removed only when the server accepted it; otherwise it
                    // stays in the file for a later pass. A token missing from the list ends the
                    // chain here.
                    if(response.isSuccessful()&&tokens!=null&&tokens.contains(targetDeviceNameToken)){
                        tokens.remove(targetDeviceNameToken);
                        Utils.writeStringToFile(gson.toJson(bgUploadMap));
                        if (tokens.size() > 0) {
                            targetDeviceNameToken = tokens.get(0);
                            // The server takes the bare token, so the "UPDATE-" marker is
                            // stripped; the stored copy keeps it.
                            WbApiModule.verifyTokenBackground(verifyToken4bgCallback, tokens.get(0).replace("UPDATE-", ""));
                        }else{
                            bgUploadMap.remove(targetDeviceName);
                            Utils.writeStringToFile(gson.toJson(bgUploadMap));
                            // Keys with empty lists are removed as they are met, and the file is
                            // rewritten after each removal; the loop stops at the first key that
                            // still has tokens.
                            Iterator<String> keyIterator = bgUploadMap.keySet().iterator();
                            while (keyIterator.hasNext()) {
                                String key = keyIterator.next();
                                Log.i(TAG, "onReceive: key= "+ key + "  value= " + bgUploadMap.get(key));
                                ArrayList<String> iMap = bgUploadMap.get(key);
                                if(iMap!=null&&iMap.size()>0){
                                    targetDeviceName = key;
                                    targetDeviceNameToken = iMap.get(0);
                                    WbApiModule.verifyTokenBackground(verifyToken4bgCallback, iMap.get(0).replace("UPDATE-", ""));
                                    break;
                                }else {
                                    keyIterator.remove();
                                    Utils.writeStringToFile(gson.toJson(bgUploadMap));
                                }
                            }
                        }
                    }
                }
            }
        }

        // A failed call is not retried here; the tokens stay in the file until the next
        // verifyToken success starts a new chain.
        @Override
        public void onFailure(Call<VerifyTokenResponse> call, Throwable e) {

        }
    };

    /**
     * Accepts only letters and digits; handleSRCBTResult drops SRC candidates that do not match
     * it.
     */
    String regex = "^[a-z0-9A-Z]+$";
    /**
     * Matches any run of digits, including none; used to reject SRCs that are a fixed prefix
     * followed only by digits.
     */
    Pattern pattern = Pattern.compile("[0-9]*");


	/**
	 * Central dispatcher for Bluetooth state and GATT broadcasts. It is registered in onResume and
	 * removed in onPause, so a start chain only advances while the screen is in the foreground.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			Log.e(TAG, "广播: " + action);
			// Turning Bluetooth off closes every dialog and cancels the pending scan timeouts and
			// scans, since no reply can come any more.
			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
				switch (state) {
					case BluetoothAdapter.STATE_OFF:
						Log.e(TAG, "onReceive---------蓝牙已经关闭");
						//清楚所有弹框
						closeAllDialog();
						handlerRemoveMessage();
						break;
					case BluetoothAdapter.STATE_ON:
						Log.e(TAG, "onReceive---------蓝牙已经打开");
						break;
					case BluetoothAdapter.STATE_TURNING_OFF:
						Log.e(TAG, "onReceive---------蓝牙正在关闭中");
						break;
					case BluetoothAdapter.STATE_TURNING_ON:
						Log.e(TAG, "onReceive---------蓝牙正在打开中");
						break;
				}
			} else if ("com.ubix.kiosoft.ACTION_GATT_CONNECTED".equals(action)) {
				isStartSucc = false;
				mProgressed = true;
				invalidateOptionsMenu();
				String str = Utils.readStringFromFile();
				if (TextUtils.isEmpty(str)) {
					bgUploadMap=new HashMap<>();
				}else {
					bgUploadMap = gson.fromJson(str, new TypeToken<HashMap<String, ArrayList<String>>>() {
					}.getType());
				}
				Log.d(TAG, "Connected==" +str+"    bgUploadMap==" + bgUploadMap);
				//开始连接机器成功
				AnalyticsUtil.machineEntrySuccess(mContext, machineEntryType, "", AppConfig.LOCATION_ULN,"");

			} else if ("com.ubix.kiosoft.ACTION_GATT_DISCONNECTED".equals(action)) {

				// Disconnect path: a disconnect while isTimeOut is set means the session ended
				// while it waited for the user after GP, so the inactivity message is shown and
				// everything is closed when it is dismissed.
				dismissProgressDialog();

				if (isTimeOut) {
					CommonDialog.openSingleDialog(MainActivityV2.this, "",
							"Connection was terminated due to inactivity", null,
							new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									closeAllDialog();
									disconnectBt();
								}
							});
				}

				isTimeOut = false;

				Log.d(TAG, "Disconnected");
				invalidateOptionsMenu();
				// 每成功启动32次，弹一次评价框
				if (isStartSucc && currentCount >= START_TIMES && currentCount % START_TIMES == 0&&Utils.isNetworkAvailable(mContext)) {
					isStartSucc = false;
					//根据门户版本选择评价弹框
					if(2300 > Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION))
					{
						showRatingDialog();
					}else
					{
						showRatingDialogNew();
					}
				}

				//连接成功后意外断开，提示用户
				if (startConnctBTSuccess) {
					startConnctBTSuccess=false;
					CommonDialog.openSingleDialog(mContext, getString(R.string.err_unexpected_disconnect_title),
							getString(R.string.err_unexpected_disconnect_msg));
				}
			} else if ("com.ubix.kiosoft.ACTION_GATT_UNEXPECTED_DISCONNECT".equals(action)) {
				// A drop in the middle of a step closes the price and top-off dialogs and resets
				// currentProcess, so a late packet is not read as the reply to an old step.
				Log.d(TAG, "onReceive: UNEXPECTED_DISCONNECT");

				//Connection lost in middle of process.
				dismissBottomDialog();
				dismissPriceDialog();
				dismissProgressDialog();

				if (!isFinishing()) {

					if (isTimeOut) {
						CommonDialog.openSingleDialog(MainActivityV2.this, "",
								"Connection was terminated due to inactivity", null,
								new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										closeAllDialog();
										disconnectBt();
									}
								});
					} else {
						CommonDialog.openSingleDialog(mContext, getString(R.string.err_unexpected_disconnect_title),
								getString(R.string.err_unexpected_disconnect_msg));
					}
				}

				isTimeOut = false;

				currentProcess = 0;

			}
			else if ("com.ubix.kiosoft.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
				// Services found: the start scan is stopped so it cannot connect to another
				// device, then the token is loaded and VI is sent.
				Log.d(TAG, "onReceive: SERVICES_DISCOVERED");

				mBluetoothLeService.stopScan(mScanBTCallback,mLeScanBTCallback);

				// The token comes from AppConfig.VALUE_TOKEN, which getToken sets online and the
				// stored value provides offline; an empty result ends the attempt.
				mToken = Utils.hexStringToByteArray(AppConfig.VALUE_TOKEN);

				if (mToken != null && mToken.length != 0) {// token有效
					// Seconds from scan start to service discovery, only logged later in the CO
					// step.
					scanEndTime = System.currentTimeMillis();
					scanSeconds=(scanEndTime-scanStartTime)/1000;
					// sendVI gives the vendor id, "TTI" and a trailing 1; its reply lands in the
					// CHECK_VENDOR_ID case below.
					if (mBluetoothLeService.sendData(sendVI(), "VI")) {
						startConnctBTSuccess=false;
						currentProcess = CHECK_VENDOR_ID;

					} else {
						Log.w(TAG, "ACTION_GATT_SERVICES_DISCOVERED");
						if (isTimeOut) {
							CommonDialog.openSingleDialog(MainActivityV2.this, "",
									"Connection was terminated due to inactivity", null,
									new DialogInterface.OnDismissListener() {
										@Override
										public void onDismiss(DialogInterface dialog) {
											closeAllDialog();
											disconnectBt();
										}
									});
						} else {
							CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_connect_title),
									getString(R.string.err_cannot_connect_msg));
						}
						disconnectBt();
					}
				} else {
					// With no usable token nothing can be sent, so the link is closed once the
					// dialog is dismissed.
					CommonDialog.openSingleDialog(mContext, "Invalid Token",
							"Token data is not valid.\nPlease try again.",null,
							new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									dismissProgressDialog();
									Log.d("Disconnect", "in token data not valid");
									mBluetoothLeService.disconnect();
								}
							});
				}
			} else if ("com.ubix.kiosoft.ACTION_GATT_SERVICES_ERROR".equals(action)) {
				Log.d(TAG, "onReceive: SERVICES_ERROR");

				CommonDialog.openSingleDialog(mContext, "UUID doesn't match",
						"Bluetooth Service UUID doesn't match\nUUID: 0000ffe0-0000-1000-8000-00805f9b34fb", null,
						new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								disconnectBt();
							}
						});
			} else if ("com.ubix.kiosoft.ACTION_GATT_CHARACTERISTIC_ERROR".equals(action)) {
				Log.d(TAG, "onReceive: CHARACTERISTIC_ERROR");

				CommonDialog.openSingleDialog(mContext, "UUID doesn't match",
						"Bluetooth Characteristic UUID doesn't match\nUUID: 0000ffe1-0000-1000-8000-00805f9b34fb", null,
						new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								disconnectBt();
							}
						});
			} else if ("com.ubix.kiosoft.ACTION_DATA_AVAILABLE".equals(action)) {
				// Any data from the device counts as activity, so the inactivity flag is cleared.
				Log.d(TAG, "onReceive: DATA_AVAILABLE,currentProcess==" + currentProcess);

				isTimeOut = false;
			} else if ("com.ubix.kiosoft.ACTION_DATA_RETURNED".equals(action)) {
				// Replies can arrive in several chunks of hex text; each chunk is added to both
				// buffers until a whole packet is present.
				Log.d(TAG, "onReceive: DATA_RETURNED");

				responseBuf.append(intent.getStringExtra("com.ubix.kiosoft.EXTRA_DATA"));
				responseBuf1.append(intent.getStringExtra("com.ubix.kiosoft.EXTRA_DATA"));

				Log.i(TAG, "onReceive: responseBuf.toString()==" + responseBuf.toString());

				// Spaces are removed before converting. The packet is complete when its byte count
				// minus 5 equals the length that Utils.getLengthFromToken reads from it; for
				// example, with a stated length of 4, the code waits until 9 bytes have arrived.
				byte[] tmpByte = Utils.hexStringToByteArray(responseBuf.toString().replace(" ", ""));

				Log.i(TAG, "onReceive: tmpByte==" + Arrays.toString(tmpByte));


				// 数据包未收完整时继续等待
				if (tmpByte.length - 5 != Utils.getLengthFromToken(tmpByte)) {
					return;
				}
				//加时价格与加时时长
				byte[] toTmpByte = new byte[2];
				// The buffer is cleared before parsing, so the next reply starts fresh whatever
				// this one leads to.
				byte[] tmpHour = new byte[1];
				responseBuf.setLength(0);
				//获取固件版本过程中保留responseBuf1
				if (currentProcess != GET_FIRMWARES_VERSION) {
					// responseBuf1 is kept only while the firmware version is being read; every
					// other step clears it.
					responseBuf1.setLength(0);
				}
				// A reply carrying an error code ends the session; the found SRC is cleared too,
				// so a later connectivity change does not look up that location again.
				if (!Utils.checkErrorcode(mContext, tmpByte, false)) {
					srcSaved="";
					disconnectBt();
				} else {
					byte value[] = new byte[4];
					Utils.printByteAsHex(tmpByte, "Packet from Device");
					switch (currentProcess) {
						case CHECK_VENDOR_ID://VI 返回
							// VI reply: GP is sent with bytes 6 to 9 of the token, or four zeros
							// when there is no token. For a 20-byte token these are indexes 6, 7,
							// 8 and 9.
							Log.d(TAG, "Check Vendor Id");

							byte[] vendorId = tmpByte;
							for (int i = 0; i < 4; i++) {
								if (mToken == null) {
									value[i] = 0;
								} else {
									value[i] = mToken[i + 6];//从7字节位开始赋值
								}
							}
							// save get price data.
							gpData = new byte[4];
							gpData = value;

							Log.w(TAG, "tmpByte.length==" + tmpByte.length);
							//机器类型
							machineType = new byte[1];

							// The machine type byte is at offset 9, so it is read only from
							// replies longer than 9 bytes.
							if (vendorId.length > 9) {
								System.arraycopy(tmpByte, 9, machineType, 0, 1);
							}

							// GP success starts a 60-second deadline in timeout, which bounds the
							// polling in the cycle-dialog branch of the GP reply.
							if (mBluetoothLeService.sendData(value, "GP")){
								long count = System.currentTimeMillis();
								timeout = count + 60000L;
								currentProcess = GET_PRICE;
							} else {
								Log.w(TAG, "CHECK_VENDOR_ID");

								CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_connect_title),
										getString(R.string.err_cannot_connect_msg));
								disconnectBt();
							}

							Log.e("接口", "getLocation 发送 VI 成功");
							// The location is refreshed with refreshInfo false, so only the stored
							// location data and home card are updated, not the user info chain.
							requestLocationInfo(srcSaved,false);
							return;
						case GET_PRICE://GP 返回
							//bit2: start enable, bit3: start pressed, bit4: top off, bit5: super cycle
							if (tmpByte.length < 9) {
								// GP reply: the status byte sits at offset 8, so a shorter reply
								// cannot be read and ends the session.
								CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_connect_title),
										getString(R.string.err_cannot_connect_msg));
								disconnectBt();
								return;
							}
							// From here on, the session waits for the user, so a disconnect counts
							// as inactivity until a dialog action or a new packet clears the flag.
							isTimeOut = true;
							mVendPrice = new byte[2];
							byte[] bitStatus = new byte[1];
							System.arraycopy(tmpByte, 6, mVendPrice, 0, 2);
							System.arraycopy(tmpByte, 8, bitStatus, 0, 1);
							byte bVal=bitStatus[0];
							Utils.printByteAsHex(mVendPrice, "GET_PRICE,Vendor Price");
							String price = Utils.getPriceFromValue(tmpByte);
							pulseMoney=price;

							Utils.printByteAsHex(mVendPrice);
							Log.w("mcy", "mVendPrice " + Utils.byteToHexString(mVendPrice));
							//bit1 标志
							int topOff = bVal & 0x02;
							// topOff is bit 1 of the status byte, used only to tell apart the two
							// cycle-dialog branches.
							Log.w("mcy", "b & 2 =  " + topOff);
							String binary = Integer.toBinaryString(Integer.parseInt(Utils.byteToHexString(bitStatus), 16));
							//补齐8位
							String padding = "";
							// The status byte is rendered as 8 binary digits, so substring
							// positions 5, 4, 3 and 2 are bits 2, 3, 4 and 5. For example, 0x24
							// becomes "00100100": position 5 is '1' (start enabled) and position 2
							// is '1' (super cycle allowed).
							for (int i = 0; i < (8 - binary.length()); i++) {
								padding = "0" + padding;
							}
							String machineStatus11 = padding + binary;
							startButtonEnable = ("1".equals(machineStatus11.substring(5, 6)));
							startButtonPressed = ("1".equals(machineStatus11.substring(4, 5)));
							canDoTopOff = ("1".equals(machineStatus11.substring(3, 4)));
							canDoSuperCycle = ("1".equals(machineStatus11.substring(2, 3)));
							// Add-time price bytes and the add-time length in minutes are present
							// only when an add-time bit is set and the reply has at least 12
							// bytes.
							if ((canDoTopOff||canDoSuperCycle) && tmpByte.length >= 12){
								System.arraycopy(tmpByte, 9, toTmpByte, 0, 2);
								System.arraycopy(tmpByte, 11, tmpHour, 0, 1);
							}
							topOffMoneyNeeded = price;
							topOffTime=String.valueOf(tmpHour[0]);
							Log.e("mcy","onReceive: canDoTopOff=="+canDoTopOff+"   canDoSuperCycle=="+canDoSuperCycle);
							//maytag

							if (Arrays.equals(magTagCode, mVendPrice)&&topOff!=0) {
								// Price equal to magTagCode with bit 1 set: the cycle dialog opens
								// once, and GP is resent every 2 seconds; each such reply
								// schedules the next resend until the 60-second deadline passes,
								// after which the session is closed.
								Log.e("mcy", "这是maytag类型的机器");
								if (cycleDialog == null || !cycleDialog.isShowing()) {
									openCycleDialog(mContext, value);
									Log.e("mcy", "弹窗maytag");
								}

								long time = System.currentTimeMillis();
								if (time < timeout) {
									//如不确认关闭则继续执行此方法，每隔两秒确认一次用户是否点击
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											mBluetoothLeService.sendData(value, "GP");
										}
									}, 2000);
									return;
								}
								disconnectBt();
								dismissSelectcycleDialog();
								return;
							} else if (Arrays.equals(magTagCode, mVendPrice)) {
								//采用新的选择周期弹框
								openConfirmCycleDialog(value);
								return;
							} else if (Arrays.equals(pulsesCode, machineType)) {//ADC
								// Pulse machines: the wallet must cover one pulse before the pulse
								// dialog opens. listRoomStatus is set only by an add-time tap, so
								// a cycle that allows add-time gets the top-off dialog instead.
								Log.e("mcy", "这是ADC类型的机器");
								Log.w(TAG, "AppConfig.ACNT_BALANCE==" + AppConfig.ACNT_BALANCE);
								Log.w(TAG, "pulseMoney==" + pulseMoney);
								//判断内置钱包余额是否充足，充足就去发送消息，否则就弹框提示:账号余额不足，请前往充值
								if (Utils.enoughBalance(AppConfig.ACNT_BALANCE, pulseMoney)) {
									if (listRoomStatus != null && listRoomStatus.isAddTime()) {
										//机器处于可加时状态
										openTopOffDialog();
									} else {
										openPulseDialog(mContext, mDeviceName);
									}
								} else {
									// isTimeOut is cleared before disconnecting so the closing
									// link shows the funds message, not the inactivity one.
									isTimeOut = false;
									CommonDialog.openSingleDialog(mContext, "Insufficient funds", "Please refill your account");
									disconnectBt();
								}
								return;
							}

							// Any other machine: the price dialog opens unless this is an add-time
							// start on a cycle that allows it, which gets the top-off dialog.
							Log.e("mcy", "这是他类型的机器");
							//判断内置钱包余额是否充足，充足就去发送消息，否则就弹框提示:账号余额不足，请前往充值
							if (Utils.enoughBalance(AppConfig.ACNT_BALANCE, price)) {
								if (listRoomStatus != null && listRoomStatus.isAddTime()) {
									//机器处于可加时状态
									openTopOffDialog();
								} else {

									// The label is the last three characters of the device name,
									// for example "007" from an 18-character name ending in 007; a
									// stacked pair's label or a typed number overrides it.
									String lableId = "";
									if (mDeviceName.length() > 3) {
										lableId = mDeviceName.substring(mDeviceName.length() - 3);
									} else {
										lableId = mDeviceName;
									}

									labelID = lableId;

									if (isStack) {
										labelID = stackLable;
									} else if (!TextUtils.isEmpty(inputLabelId)) {
										labelID = inputLabelId;
									}
									openPriceDialog(Utils.formatMoney(price), labelID);

								}
							} else {
								isTimeOut = false;

								CommonDialog.openSingleDialog(mContext, "Insufficient funds", "Please refill your account");
								disconnectBt();
							}
							return;
						case START_CYCLE_EXTEND:
							// SE reply: either the machine reports a different price, or it
							// returns the new token for the spent amount.
							isTimeOut = false;
							Log.d(TAG, "Start Cycle Extend");
							byte[] tempToken = Utils.packVerify(tmpByte);
							// On a price mismatch the new price from offset 6 replaces mVendPrice,
							// so the next SE sends it, and the user is asked again if the balance
							// covers it.
							if (Utils.priceMismached(tmpByte)) {
								System.arraycopy(tmpByte, 6, mVendPrice, 0, 2);
								String price1 = Utils.getPriceFromValue(tmpByte);
								if (Utils.enoughBalance(AppConfig.ACNT_BALANCE, price1)) {
									openPriceDialog(Utils.formatMoney(price1), labelID);
								} else {
									isTimeOut = false;
									CommonDialog.openSingleDialog(mContext, "Insufficient funds", "Please refill your account");
									disconnectBt();
								}
							} else {

								// The returned token becomes the stored token, and the balance
								// shown is read from it, so the screen matches what the machine
								// charged.
								String tokenFormated = Utils.getMyTFromTs(tempToken);
								ConfigManager.saveValueToken(tokenFormated, false);
								mToken = Utils.hexStringToByteArray(AppConfig.VALUE_TOKEN);
								String bal = Utils.getBalanceFromValue(mToken, false);
								ConfigManager.saveAcntBalance(bal);
								// save balance here.
								Log.d(TAG, "acntBal===" + bal + "  AppConfig.ACNT_BALANCE===" + AppConfig.ACNT_BALANCE);
								setBalanceContent();

								String original = Utils.byteToHexString(tempToken);
								// The token is also queued with ConfigManager.saveTokenList;
								// refreshMainPage and mConnReceiver call verifyToken whenever
								// AppConfig.TOKEN_LIST is not empty.
								ConfigManager.saveTokenList(original);
								Log.e(TAG,"onReceive: 准备上传的Token是："+Utils.byteToHexString(tempToken));
								savedToken = original;

								Log.e(TAG,"onReceive: tmpByte[5]=="+tmpByte[5]);
								// canUpdate is true when byte 5 is not 17 and false for replies of
								// 6 bytes or fewer; it controls how saveUpdateToken stores the
								// token.
								canUpdate = tmpByte.length > 6 ? tmpByte[5] != 17 : false;
								// Online, the token is verified first and the verify response
								// sends FC; offline, it is stored for the background upload and
								// the chain skips to GV. The saved dialog flag tells mConnReceiver
								// whether the rating prompt may show when the network returns.
								if (isNetworkAvailable()) {
									bBleStartCycleProcess=true;
									Log.e("接口","verifyToken START_CYCLE_EXTEND");
									requestverifyToken();
									ConfigManager.saveNeedShowDialog(true);
								} else {
									saveUpdateToken(canUpdate, savedToken);
									ConfigManager.saveNeedShowDialog(false);
									if (mBluetoothLeService.sendData(null, "GV")) {
										currentProcess = GET_FIRMWARES_VERSION;
									}  else {
										CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_get_information_title),
												getString(R.string.err_cannot_connect_msg));
										disconnectBt();
									}
								}
							}
							return;
						case END_CYCLE:
							// FC reply: the chain goes on to GV, whose reply fills the machine
							// details.
							isTimeOut = false;
							Log.i(TAG, "onReceive: END_CYCLE");
							if (mBluetoothLeService.sendData(null, "GV")) {
								currentProcess = GET_FIRMWARES_VERSION;
							} else {
								CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_get_information_title),
										getString(R.string.err_cannot_connect_msg));
								disconnectBt();
							}
							return;
						case GET_FIRMWARES_VERSION:
							// GV reply starts a fresh RoomStatus for this machine.
							Log.i(TAG, "onReceive: GET_FIRMWARES_VERSION");

							mStatus = new RoomStatus();
							// Adding time to a cycle whose super-cycle window is still open
							// cancels that window's timer and treats super cycle as unsupported
							// from now on.
							if (listRoomStatus != null && listRoomStatus.isAddTime() && canDoSuperCycle) {
								CountDownTimer window = CountDownActivity.superCycleWindows.get(listRoomStatus.getRoomName() + "," + listRoomStatus.getLabelId());
								if (window != null) {
									window.cancel();
								}
								canDoSuperCycle = false;
							}
							if (canDoSuperCycle) {
								mStatus.setSupportSuperCycle(true);
							} else {
								mStatus.setSupportSuperCycle(false);
							}
							if (canDoTopOff || canDoSuperCycle) {
								mStatus.setAddTime(true);
							} else {
								mStatus.setAddTime(false);
							}

							mStatus.setTopffTime(topOffTime);
							//每项为：类型(1字节) + 长度(1字节) + 内容，从第7字节开始
							int k = 7;
							// Items follow one another as type, length and content from offset 7,
							// and byte 6 gives their count. For example, with count 2 and a first
							// item of type 1, length 3 at offset 7, its content is bytes 9 to 11
							// and the second item starts at offset 12.
							byte subCount = 0;
							for (int i = 0; tmpByte.length > 6 && i < tmpByte[6]; i++) {//用来获取INFORMATION
								k += subCount;
								// A truncated packet or a negative length stops the parse, keeping
								// every read inside the array.
								if (k + 1 >= tmpByte.length) {
									break;
								}
								subCount = tmpByte[k + 1];
								if (subCount < 0 || k + subCount + 1 >= tmpByte.length) {
									break;
								}
								Log.i(TAG, "onReceive: position==" + k + "  subCount==" + subCount);
								//1: ULN
								if (String.valueOf(tmpByte[k]).equals("1")) {

									// Type 1 is the location ULN; zero bytes are skipped, and each
									// other byte becomes one character.
									StringBuffer sb = new StringBuffer();
									for (int j = 1; j <= subCount; j++) {
										if (tmpByte[k + j + 1] != 0) {
											sb.append((char) Integer.parseInt(String.valueOf(tmpByte[k + j + 1])));
										}
									}
									AppConfig.LOCATION_ULN = sb.toString();
									ConfigManager.saveLocationInfo();
									Log.i(TAG, "locationId --> " + sb.toString());

									//2: 从机公布的房间号
								} else if (String.valueOf(tmpByte[k]).equals("2")) {

									// Type 2 is the room id. It is saved as the used room, and the
									// home card is refreshed after a 60-second delay.
									StringBuffer sb = new StringBuffer();
									for (int j = 1; j <= subCount; j++) {
										if (tmpByte[k + j + 1] != 0) {
											sb.append((char) Integer.parseInt(String.valueOf(tmpByte[k + j + 1])));
										}
									}
									readerRoomId = sb.toString();

									Log.i(TAG, "onReceive: readerRoomId==" + readerRoomId);
									ConfigManager.saveUsedRoomId(readerRoomId);
									//update HOME INFO
									updateHomeInfo(60 * 1000);

									try {

										List<LocationResponse.Room> list = ConfigManager.getRoomList();
										Log.i(TAG, "onReceive: list==" + list);
										// A room whose id matches gives "Room Name: ..."; any
										// other case, including no list or an exception, falls
										// back to "Room Number: ..." with the raw id.
										if (list != null && list.size() > 0) {
											for (int rowIndex = 0; rowIndex < list.size(); rowIndex++) {

												LocationResponse.Room room = list.get(rowIndex);
												if (room != null) {
													if (readerRoomId.equals(room.getRoomIdTrue())) {
														mStatus.setRoomName("Room Name: " +room.getRoomName());
														break;
													} else {
														mStatus.setRoomName("Room Number: " + readerRoomId);
													}
												}
											}
										} else {
											mStatus.setRoomName("Room Number: " + readerRoomId);
										}


									} catch (Exception ex) {
										mStatus.setRoomName("Room Number: " + readerRoomId);
										Log.i(TAG, "onReceive: catch==" + ex.getMessage());
										ex.printStackTrace();
									}

									//3: 机器id
								} else if (String.valueOf(tmpByte[k]).equals("3")) {

									// Type 3 is the machine id, type 4 the label, and type 14 the
									// serial number; together, serial and label identify the
									// machine in the status maps.
									StringBuffer sb = new StringBuffer();
									for (int j = 1; j <= subCount; j++) {
										if (tmpByte[k + j + 1] != 0) {
											sb.append((char) Integer.parseInt(String.valueOf(tmpByte[k + j + 1])));
										}
									}
									Log.i(TAG, "machine_id --> " + sb.toString());
									mStatus.setMachineId(sb.toString());
									//4: 机器标签ID
								} else if (String.valueOf(tmpByte[k]).equals("4")) {

									StringBuffer sb = new StringBuffer();
									for (int j = 1; j <= subCount; j++) {
										if (tmpByte[k + j + 1] != 0) {
											sb.append((char) Integer.parseInt(String.valueOf(tmpByte[k + j + 1])));
										}
									}
									Log.i(TAG, "machine_label_id --> " + sb.toString());
									mStatus.setLabelId(sb.toString());
									//14: 序列号
								} else if (String.valueOf(tmpByte[k]).equals("14")) {
									StringBuffer sb = new StringBuffer();
									for (int j = 1; j <= subCount; j++) {
										if (tmpByte[k + j + 1] != 0) {
											sb.append((char) Integer.parseInt(String.valueOf(tmpByte[k + j + 1])));
										}
									}
									mStatus.setSn(sb.toString());
									Log.i(TAG, "onReceive: sn==" + sb.toString());
								}
								k += 2;
							}
							//GI 类型：0x00为剩余周期时间，0x01为机器类型，0x02为机器状态
							byte[] b = new byte[1];
							// GI is asked three times in turn: type 0 for remaining time, then
							// type 1 for machine type, then type 2 for machine status.
							b[0] = 0x00;
							if (mBluetoothLeService.sendData(b, "GI")) {
								currentProcess = GET_INFORMATION_REMANIN_TIME;
							} else {
								CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_get_information_title),
										getString(R.string.err_cannot_connect_msg));
								disconnectBt();
							}
							return;
						case GET_INFORMATION_REMANIN_TIME://获取剩余周期时间


							// Remaining time counts only when the reply echoes status 0 and type
							// 0; byte 7 is minutes, so 45 becomes 2,700,000 ms.
							if (tmpByte.length >= 8) {
								if (tmpByte[5] == 0 && tmpByte[6] == 0) {
									mStatus.setRemainingTime(Long.parseLong(String.valueOf(tmpByte[7])) * 1000 * 60);
									Log.i(TAG, "mStatus :剩余时间 " + mStatus.getRemainingTime() / 60 / 1000);
								}
							}


							if (mBluetoothLeService.sendData(new byte[]{1}, "GI")) {
								currentProcess = GET_INFORMATION_MACHINE_TYPE;
							} else {
								CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_get_information_title),
										getString(R.string.err_cannot_connect_msg));
								disconnectBt();
							}
							return;
						case GET_INFORMATION_MACHINE_TYPE://获取机器类型

							// Type 0 is shown as Dryer and 1 as Washer; any other value stays as
							// its number.
							if (tmpByte.length >= 8) {
								if (tmpByte[5] == 0 && tmpByte[6] == 1) {
									mStatus.setMachineType(String.valueOf(Integer.parseInt(String.valueOf(tmpByte[7]))));
									if ("0".equals(mStatus.getMachineType())) {
										mStatus.setMachineType("Dryer");

									} else if ("1".equals(mStatus.getMachineType())) {
										mStatus.setMachineType("Washer");
									}
								}
							}

							if (mBluetoothLeService.sendData(new byte[]{2}, "GI")) {
								currentProcess = GET_INFORMATION_MACHINE_STATUS;
							} else {
								CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_get_information_title),
										getString(R.string.err_cannot_connect_msg));
								disconnectBt();
							}

							return;
						case GET_INFORMATION_MACHINE_STATUS://获取机器状态
							// This case ends with break, not return, so it falls into the cycle
							// registration after the switch; so does any currentProcess value that
							// matches no case.
							Log.i(TAG, "onReceive: GET_INFORMATION_MACHINE_STATUS");
							if (tmpByte.length >= 8) {
								if (tmpByte[5] == 0 && tmpByte[6] == 2) {
									mStatus.setMachineStatus(String.valueOf(Integer.parseInt(String.valueOf(tmpByte[7]))));
								}
							}
							break;
						// CO reply: the coin result is uploaded only when online and byte 5 is
						// zero.
						case DO_COIN_COLLECTION://CO 返回
							//币箱信息
							if (Utils.isNetworkAvailable(mContext) && tmpByte.length >= 6) {
								if (tmpByte[5] == 0) {
									requsetCoinCollectResult(tmpByte);
								}
							}
							if (sendGR) {
								byte[] grData = new byte[8];
								mBluetoothLeService.sendData(grData, "GR");
								currentProcess = GET_ERROR_REPOET;
								return;
							}
							// Seconds from service discovery to the end of the start, only logged.
							scanUpTime = System.currentTimeMillis();
							startSeconds = (scanUpTime - scanEndTime)/1000;
							Log.i("TimeLog","getToken时间 "+tokenToScanSeconds+"秒,扫描时间: "+scanSeconds+"秒,启动时间: "+startSeconds+"秒");
							disconnectBt();
							return;
						// GR reply: the error bytes are uploaded, then the session ends.
						case GET_ERROR_REPOET:

							//GR返回的
							dealErrorReportResult(tmpByte);
							disconnectBt();

							return;
					}


					// A non-zero remaining time means a cycle is running, so it is merged into the
					// CountDownActivity maps and given a countdown timer; otherwise only the
					// analytics event is sent.
					if (mStatus != null && mStatus.getRemainingTime() != 0) {
						//获取到的剩余时间根据machine进行存储
						//statusMap 以房间名为key
						Log.i(TAG, "onReceive: mStatus==" + mStatus.toString());

						if (CountDownActivity.statusMap != null) {

							if (mStatus != null) {
								//Analytics event
								if (allList != null && allList.size() > 0) {
									// The start counts as "add time" when an unfinished entry with
									// the same label and serial already exists.
									newOrAdd = "new start";
									for (RoomStatus rs : allList) {
										if (mStatus.getLabelId().equals(rs.getLabelId())
												&& mStatus.getSn().equals(rs.getSn())&&!rs.isOver()) {
											newOrAdd = "add time";
										}
									}
								}
								AnalyticsUtil.startWash(mContext, mStatus.getMachineType(), "", mStatus.getMachineId(), AppConfig.LOCATION_ULN,
										Utils.formatMoney(AppConfig.ACNT_BALANCE).substring(1), startMachineMoney, newOrAdd, readerRoomId);
							}

							mStatus.setOver(false);
							if(CountDownActivity.parentList!=null){
								if(!CountDownActivity.parentList.contains(mStatus.getRoomName())){
									CountDownActivity.parentList.add(mStatus.getRoomName());
								}
							}

							// Three cases: no rooms yet, so the entry is added; the room already
							// known, so a matching serial and label is updated in place or the
							// entry is appended; a new room, so every room is searched by serial
							// and label and a new list is started.
							boolean exist = false;
							if (CountDownActivity.statusMap.isEmpty()) {
								CountDownActivity.childrenList.add(mStatus);
							} else if (CountDownActivity.statusMap.keySet().contains(mStatus.getRoomName())) {
								//找到对应position的childList
								CountDownActivity.childrenList = CountDownActivity.statusMap.get(mStatus.getRoomName());


								for (int i = 0; i < CountDownActivity.childrenList.size(); i++) {
									if (mStatus.getSn() != null && mStatus.getSn().equals(CountDownActivity.childrenList.get(i).getSn())
											&& mStatus.getLabelId().equals(CountDownActivity.childrenList.get(i).getLabelId())) {
										CountDownActivity.childrenList.get(i).setRemainingTime(mStatus.getRemainingTime());
										CountDownActivity.childrenList.get(i).setAddTime(mStatus.isAddTime());
										CountDownActivity.childrenList.get(i).setOver(mStatus.isOver());
										CountDownActivity.childrenList.get(i).setTopffTime(mStatus.getTopffTime());
										//支持superCycle状态改变
										CountDownActivity.childrenList.get(i).setSupportSuperCycle(mStatus.isSupportSuperCycle());
										//加时后超过90分钟则不可再加时
										if (mStatus.getRemainingTime() + (Integer.parseInt(topOffTime) * 60 * 1000) >= 90 * 60 * 1000) {
											// Add-time is switched off once another top-off would
											// reach 90 minutes; for example, 80 minutes left plus
											// a 15-minute top-off gives 95.
											CountDownActivity.childrenList.get(i).setAddTime(false);
										}

										exist = true;
									}
								}
								if (!exist) {
									CountDownActivity.childrenList.add(mStatus);
								}
							} else {
								CountDownActivity.childrenList = new ArrayList<>();

								Iterator iter = CountDownActivity.statusMap.entrySet().iterator();
								while (iter.hasNext()) {
									Map.Entry entry = (Map.Entry) iter.next();
									List<RoomStatus> roomStatuses = (List<RoomStatus>) entry.getValue();
									for (RoomStatus room : roomStatuses) {
										if (room.getSn().equals(mStatus.getSn()) && room.getLabelId().equals(mStatus.getLabelId())) {
											room.setRemainingTime(mStatus.getRemainingTime());
											room.setAddTime(mStatus.isAddTime());
											room.setOver(mStatus.isOver());
											room.setSupportSuperCycle(mStatus.isSupportSuperCycle());
											room.setTopffTime(mStatus.getTopffTime());
											if (mStatus.getRemainingTime() + (Integer.parseInt(topOffTime) * 60 * 1000) >= 90 * 60 * 1000) {
												room.setAddTime(false);
											}
											exist = true;
										}
									}
								}
								if (!exist) {
									CountDownActivity.childrenList.add(mStatus);
								}
							}

							// The room's list is stored back under its name; an empty list is not
							// stored.
							if (CountDownActivity.childrenList != null && CountDownActivity.childrenList.size() > 0) {
								CountDownActivity.statusMap.put(mStatus.getRoomName(), CountDownActivity.childrenList);
							}

							if (exist) {
								//当有更新，取消原来的timer
								ct = CountDownActivity.machineTimerMap.get(mStatus.getRoomName() + "," + mStatus.getLabelId());
								// An updated machine gets a new timer: the old one, keyed by room
								// name and label, is cancelled and removed before a
								// one-minute-tick timer for the new remaining time is stored.
								if (ct != null) {
									ct.cancel();
									ct = null;
								}

								//然后删除map里的键值对
								CountDownActivity.machineTimerMap.remove(mStatus.getRoomName() + "," + mStatus.getLabelId());
								//创建新的CountDownTimer
								ct = new MyCountDownTimer(mStatus.getRemainingTime(), 60 * 1000, CountDownActivity.statusMap,CountDownActivity.parentList, mStatus);
								ct.start();
								CountDownActivity.machineTimerMap.put(mStatus.getRoomName()+","+mStatus.getLabelId(), ct);
							} else {
								//房间名+标签ID作为key
								ct = new MyCountDownTimer(mStatus.getRemainingTime(), 60 * 1000, CountDownActivity.statusMap,CountDownActivity.parentList, mStatus);
								ct.start();
								CountDownActivity.machineTimerMap.put(mStatus.getRoomName()+","+mStatus.getLabelId(), ct);
							}
						}
					} else {
						newOrAdd = "new start";
						//Analytics
						AnalyticsUtil.startWash(mContext, mStatus.getMachineType(), "", mStatus.getMachineId(), AppConfig.LOCATION_ULN,
								Utils.formatMoney(AppConfig.ACNT_BALANCE).substring(1), startMachineMoney, newOrAdd, readerRoomId);
					}


					// The whole status map is saved with "/=0=/" and the save time appended, so it
					// can be restored later.
					ConfigManager.saveCycleStatus(gson.toJson(CountDownActivity.statusMap) + "/=0=/" + new Date().getTime());
					Log.d("CountDownActivity存储数据 ", gson.toJson(CountDownActivity.statusMap));

					// A running cycle cancels the timer that clears finished data.
					CountDownActivity.cleanDataDownTime.cancel();

					updateCycleStatus();

					Log.d(TAG, "default");

					Toast.makeText(MainActivityV2.this, "Started Successfully", Toast.LENGTH_LONG).show();
					// The success count is raised unless it is -1, which marks that counting
					// stopped.
					currentCount = ConfigManager.getSuccTimes();
					Log.e("mcy--次数1  ", "== " + currentCount);
					isStartSucc = true;
					if (currentCount != -1) {
						currentCount++;
						ConfigManager.saveSuccTimes(currentCount);
						Log.e("mcy--次数2  ", "== " + currentCount);
					}
					// A referred user with nothing awarded yet is marked as referred after the
					// first successful start.
					if ("1".equals(AppConfig.REFERRED) && "0".equals(AppConfig.AMOUNT_REFERRED)&&Utils.isNetworkAvailable(mContext)) {
						requsetReferredMark();
					}


					//start successed.
					ConfigManager.saveSuccTimes4Normal(ConfigManager.getSuccTimes4Normal() + 1);

					//发CO命令
					byte[] value2 = buildCheckValue("12345678".getBytes(), true);
					// CO request: "CO", the fixed nonce and a flag byte are encrypted by
					// buildCheckValue, the plain fields plus that result are framed by
					// Utils.packetFormater, and the frame is split into 20-byte pieces, the usual
					// write size over BLE.
					byte[] attachSendData2 = buildRequestData("12345678".getBytes(), true, value2);
					byte[] valueCheck2 = Utils.packetFormater(attachSendData2);
					byte[][] valueCheckArr2 = Utils.devideBytes(valueCheck2, 20);

					Log.i(TAG, "onReceive: ###################################发CO命令");
					if (mBluetoothLeService.sendData(valueCheckArr2)) {
						currentProcess = DO_COIN_COLLECTION;
					} else {
						disconnectBt();
					}

				}
			}
		}
	};



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initFrame sets the layout, so views can be found only after it runs.
        super.onCreate(savedInstanceState);

        initFrame(R.layout.content_main_v2);

        Log.w(TAG, "onCreate: srcSaved==" + ConfigManager.getSRC());
        Log.w(TAG, "onCreate: srcSaved111==" + srcSaved);
        Log.w(TAG, "onCreate: srcTemp==" + srcTemp);
        Log.w(TAG, "onCreate: AppConfig.SRC==" + AppConfig.SRC);

        // Referral data from an earlier session is cleared in memory and in storage.
        AppConfig.referring_uid = "";
        MMKVUtils.saveReferringUid(AppConfig.referring_uid);

        AppConfig.referring_link = "";
        MMKVUtils.saveReferringLink(AppConfig.referring_link);

        ButterKnife.bind(this);
        currentContext = this;

        card_2 = findViewById(R.id.card_2);
        ll_wallet = findViewById(R.id.ll_wallet);
        tv_change_wallet = findViewById(R.id.tv_change_wallet);
        iv_change_wallet_icon = findViewById(R.id.iv_change_wallet_icon);
        // The wallet row opens the wallet list; showWalletPop returns at once when there is only
        // one wallet.
        ll_wallet.setOnClickListener(v -> showWalletPop());

        tv_user_name.setText(AppConfig.USER_NAME);
        tv_user_name.setContentDescription(getString(R.string.talk_main_page_email, AppConfig.USER_NAME));
        // A zero delay loads the machine status for the current room at once.
        updateHomeInfo(0);
        initScanTypeNew(AppConfig.MACHINE_METHOD);
        abl_main.setVisibility(View.GONE);

        ll_navi.setOnClickListener(menuBtnListener);

        showRefillFuns();


        // pdialog counts 0 to 5 with no percent or number text, so it acts as a timed bar during
        // getToken.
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
        // Registered here and removed in onDestroy, so pressing home or recents disconnects for
        // the activity's whole life.
        registerReceiver(mHomeWatcherReceiver, filterFinish);

        // The callbacks must exist before the service connects, because onServiceConnected starts
        // the SRC scan right away.
        initScanSRCCallback();

        initScanBlueToothCallback();

        initCheckBlueToothCallback();

        Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
        // The service connects asynchronously; mBluetoothLeService stays null until
        // onServiceConnected runs.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);

        // Use this check to determine whether BLE is supported on the device. Then you can
        // selectively disable BLE-related features.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            // Without BLE the screen cannot start machines, so it closes after showing why.
            CommonDialog.openSingleDialog(mContext, "Bluetooth Not Supported",
                    "Your device does not support Bluetooth feature.");
            finish();
        }
        {
            // Opened from a cycle notification: its title and content are shown as a dialog.
            if ("cycleNotification".equals(getIntent().getStringExtra("fromWhat"))) {
                CommonDialog.openSingleDialog(this, this.getIntent().getStringExtra("title"), this.getIntent().getStringExtra("content"));
            }
        }
        // A room picked elsewhere takes the place of any found SRC, and onServiceConnected then
        // skips its scan.
        selectSRC = getIntent().getStringExtra("selectSRC");
        if (!TextUtils.isEmpty(selectSRC)) {
            srcTemp = selectSRC;
            srcSaved = selectSRC;
        }

        countDownAdapter = new CountDownAdapter(this, allList);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(countDownAdapter);

        // Add-time tap: the chosen cycle becomes listRoomStatus, which later selects the top-off
        // dialog. A 16-character serial gives the product code from characters 8 and 9 and the
        // serial slice from the last six.
        countDownAdapter.setOnItemAddTimeClick(new CountDownAdapter.onItemAddTimeClick() {
            @Override
            public void onAddTimeClick(int position) {
                listRoomStatus = allList.get(position);
                if (validateBalance()) {
                    boolean noError1 = mBluetoothLeService.turnOnBluetooth(mActivity, 6);
                    if (noError1) {
                        if (!TextUtils.isEmpty(listRoomStatus.getSn())) {
                            String deviceSN = listRoomStatus.getSn();
                            if (deviceSN.length() == 16) {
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
                                // OFFLINE "0" means starting without network is not allowed;
                                // otherwise the BLE scan starts with the stored token.
                                if ("0".equals(AppConfig.OFFLINE)) {
                                    CommonDialog.openSingleDialog(mContext, "No Internet Connection",
                                            "Make sure your device is connected to the internet");
                                } else {
                                    openProgressDialog(getString(R.string.washboard_process_popup));
                                    scanBlueToothDevice();
                                }

                            }
                        } else {
                            // A cycle without a serial cannot be matched to a device name.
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
        // The header shows times such as "Last Update 03:15 pm", with lower-case am and pm.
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

                // Pull-to-refresh sets currentScanProcess to 4, so the end of the SRC scan looks
                // up the location; an error report that failed earlier is retried too.
                currentScanProcess = 4;
                startScanSrc();
                refreshMainPage();
                updateHomeInfo(0);
                String errorString = MMKV.defaultMMKV().decodeString("error_report");
                if (!TextUtils.isEmpty(errorString)) {
                    requsetErrorReport(errorString);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        // Scans that onStop cut short start again with fresh timeouts; the flags are cleared
        // whether or not the service is there.
        super.onStart();
        AnalyticsUtil.screen(mContext, "home", null);
        // Scans that onStop cut short start again here, with fresh timeouts.
        if (mBluetoothLeService != null) {
            if (restartBtScan) {
                openProgressDialog(getString(R.string.washboard_process_popup));
                mScanning = true;
                mBluetoothLeService.startScan(mScanBTCallback, mLeScanBTCallback);
                mHandler.sendEmptyMessageDelayed(1, SCAN_PERIOD);
            }
            if (restartCheckScan) {
                mBluetoothLeService.startScan(mScanCallback4Check, mLeScanCallback4Check);
                mHandler.sendEmptyMessageDelayed(3, 1000 * 10);
            }
            if (restartSrcScan) {
                startScanSrc();
            }
        }
        restartBtScan = restartCheckScan = restartSrcScan = false;
    }

    @SuppressWarnings("MissingPermission")
    @Override
    protected void onResume() {
        // Receivers are registered here and removed in onPause, so replies and connectivity
        // changes are handled only while the screen is in front.
        super.onResume();
        refreshMainPage();
        restartCycleStatus();
        mNavigationView.getMenu().findItem(R.id.nav_home).setChecked(true);
        registerReceiver(mGattUpdateReceiver, BluetoothLeService.makeGattUpdateIntentFilter());
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mConnReceiver, intentFilter);

    }

    @SuppressWarnings("MissingPermission")
    @Override
    protected void onPause() {
        // Leaving the screen closes all dialogs and the link, so a start session never continues
        // in the background.
        super.onPause();
        closeAllDialog();
        disconnectBt();
        unregisterReceiver(mGattUpdateReceiver);
        unregisterReceiver(mConnReceiver);
    }

    @Override
    protected void onStop() {
        // The pending timeout messages show which scans were running; they are recorded before
        // handlerRemoveMessage drops them.
        super.onStop();
        restartBtScan = mHandler.hasMessages(1);
        restartCheckScan = mHandler.hasMessages(3);
        restartSrcScan = mHandler.hasMessages(4);
        handlerRemoveMessage();
    }

    @Override
    protected void onDestroy() {
        // The service is disconnected and unbound, and the field nulled, so late callbacks see no
        // service.
        super.onDestroy();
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

        // Request codes returned to onActivityResult: 123 refill screens, 99 account, 101 card
        // screen.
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
                    // Portal versions below 2510 get the web account page.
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
                // QR start: machineNotFoundType 1 gives the "scan again" text on timeout, and
                // listRoomStatus is cleared so this is not treated as add-time. Location must be
                // on before the scan.
                machineNotFoundType = 1;
                listRoomStatus = null;
                machineEntryType = "qr";
                MMKVUtils.saveMachineEntryType(machineEntryType);
                Utils.preventCritClick(view, 500);
                if (validateBalance()) {
                    Log.i(TAG, "onClick: click QR account is >0");
                    if (!Utils.locationEnabled(mContext)) {
                        Utils.displayLocationSettingRequest(mContext, mActivity);
                        return;
                    }
                    // Request code 1 matches onActivityResult case 1, which starts the QR scan
                    // once Bluetooth has been turned on.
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
                // Typed start: type 2 gives the "check the machine number" text on timeout;
                // request code 2 reopens the number input after Bluetooth is turned on.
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
                // With only the hard-coded SRC, the room must be found first: a real srcTemp is
                // looked up directly, otherwise an SRC scan runs with currentScanProcess 2 so a
                // match leads to the card screen.
                if (AppConfig.HARDCODE_SRC.equals(ConfigManager.getSRC())) {
                    {
                        currentScanProcess = 2;
                    }
                    Log.w(TAG, "onClick: srcTemp==" + srcTemp);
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
                    // While a machine is connected the card screen is not opened.
                    if (!mProgressed) {
                        Intent intent = new Intent();
                        intent.setClass(MainActivityV2.this, AddBandCardActivity.class);
                        intent.putExtra("source", "home");
                        startActivityForResult(intent, 101);
                    }
                }
                break;
            case R.id.tv_room_name_or_uln:
                // Each tap flips the label. A background thread flips it back after ten seconds; a
                // tap while that thread is waiting interrupts it, so that flip does not come back
                // on its own.
                if (!showBack) {
                    showBack = true;
                } else {
                    showBack = false;
                }
                tv_room_name_or_uln.startAnimation(animationF);

                if (mThread != null && mThread.isAlive()) {
                    mThread.interrupt();
                } else {
                    mThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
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

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // While the progress bar is showing, back does nothing.
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (progressBar.isShown()) {
            Log.e("mmmm", "1");
        } else {
            super.onBackPressed();
            finish();
        }
    }


    /**
     * Runs on each connectivity change; when the network is up it retries what needs it: the
     * location lookup, the rating prompt, the referral mark and the token.
     */
    private BroadcastReceiver mConnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (networkInfo.isConnected()) {
                // The location is looked up again only when an SRC was found, no SRC scan is
                // pending and no lookup is already running.
                if (!"".equals(srcSaved) && currentScanProcess != 4 && !startGetLocaiton) {

                    Log.e("接口", "getLocation 网络状态监听");
                    progressBarOn();
                    startGetLocaiton = true;
                    requestLocationInfo(srcSaved, true);
                }
                // The rating prompt shows on every 32nd start only when no start set the flag,
                // which the online SE path and both prompt buttons set.
                if ((ConfigManager.getSuccTimes() >= START_TIMES && (ConfigManager.getSuccTimes() % START_TIMES) == 0) && !ConfigManager.getNeedShowDialog()) {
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
                // Queued tokens are verified before a fresh token is fetched.
                if (!"".equals(AppConfig.TOKEN_LIST)) {
                    Log.e("接口", "verifyToken 网络监听");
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

                // Pressing home or opening recents drops the link at once.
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
            // initialize failing means Bluetooth cannot be used, so the screen closes.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            if (!mBluetoothLeService.initialize(mActivity)) {
                Log.e(TAG, "Unable to initialize Bluetooth");
                finish();
            }
            // The room search runs as soon as the service exists, unless the intent already named
            // a room.
            currentScanProcess = 4;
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


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Codes 1, 2 and 5 come back from Bluetooth enable requests; each resumes what the
            // button wanted only on RESULT_OK.
            case 1:
                if (resultCode == RESULT_OK) {
                    AnalyticsUtil.btEnabled(mContext);
                    mBluetoothLeService.leScanInit();
                    startScan();
                } else {
                    CommonDialog.openSingleDialog(mContext, "Unable to Use Bluetooth", "Please turn on Bluetooth to operate the machine");
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    mBluetoothLeService.leScanInit();
                    openInputVendor();
                    AnalyticsUtil.btEnabled(mContext);
                } else {
                    CommonDialog.openSingleDialog(mContext, "Unable to Use Bluetooth", "Please turn on Bluetooth to operate the machine");
                }
                break;
            case 5:
                if (resultCode == RESULT_OK) {
                    mBluetoothLeService.leScanInit();
                    AnalyticsUtil.btEnabled(mContext);
                } else {
                    CommonDialog.openSingleDialog(mContext, "Unable to Use Bluetooth", "Please turn on Bluetooth");
                }
                break;
            case 99:
                // After the account screen, name, SRC, refill row, menu items and scan button may
                // all have changed, so all are reloaded.
                tv_user_name.setText(AppConfig.USER_NAME);
                tv_user_name.setContentDescription(getString(R.string.talk_main_page_email, AppConfig.USER_NAME));
                srcSaved = AppConfig.SRC;
                srcTemp = AppConfig.SRC;
                showRefillFuns();
                showReferANeighbor();
                initScanTypeNew(AppConfig.MACHINE_METHOD);
                updateHomeInfo(0);
                break;
            case 101:
                //绑卡回来请求
                Log.e("接口", "getAccountInfo 绑卡回来请求");
                getAccountInfoMethod(false);
                break;

            case 123:
                // The refill screens return 123 as result code only when something changed.
                if (resultCode == 123) {
                    Log.e("接口", "getAccountInfo 设置充值或者自动充值回来 更新用户金额或者获取自动充值");
                    getAccountInfoMethod(false);
                }
                break;

            case IntentIntegrator.REQUEST_CODE:
                // Every <...> group is read and the last usable one wins: three digits are a
                // label, 18 characters starting with "TTI" give the serial slice from characters
                // 12 to 17, and 16 characters give the product code and serial slice. For example,
                // "<007>" gives label 007.
                IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                if (intentResult.getContents() != null) {
                    String qrCode = intentResult.getContents();
                    mDeviceName = "";
                    Pattern p = Pattern.compile("<(.*?)>");
                    Matcher m = p.matcher(qrCode);
                    while (m.find()) {
                        String realQRCode = m.group(1);
                        if (realQRCode.length() == 3) {
                            if (TextUtils.isDigitsOnly(realQRCode)) {
                                mOldQrCode = realQRCode;
                                inputLabelId = realQRCode;
                                mDeviceName = realQRCode;
                            } else {
                                CommonDialog.openSingleDialog(mContext, "Invalid QR Code", "Please scan valid QR Code");
                            }
                        } else if (realQRCode.length() == 18 && realQRCode.startsWith("TTI")) {
                            mDeviceSNO = realQRCode.substring(12, 18);
                            mDeviceName = realQRCode;
                        } else if (realQRCode.length() == 16) {
                            mDeviceSNO = realQRCode.substring(10, 16);
                            mProductCode = realQRCode.substring(8, 10);
                            mDeviceName = mDeviceSNO;
                        }
                    }
                }
                if (mScanning) {
                    mScanning = false;
                }
                // The start goes on only if a code was recognized and the scan returned a result.
                if (!"".equals(mDeviceName) && resultCode == RESULT_OK && data != null) {
                    if (isNetworkAvailable()) {
                        Log.e("接口", "getToken  扫描二维码开启机器获取");
                        requsetToken(2);
                    } else {
                        if ("0".equals(AppConfig.OFFLINE)) {
                            //提示没有网络
                            CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Make sure your device is connected to the internet");
                        } else {
                            openProgressDialog(getString(R.string.washboard_process_popup));
                            startConnctBTSuccess = true;
                            scanBlueToothDevice();
                        }
                    }
                } else if ("".equals(mDeviceName) && resultCode == RESULT_OK && data != null) {
                    CommonDialog.openSingleDialog(mContext, "Invalid QR Code", "Please scan valid QR Code");
                }
                break;
        }
    }

    /**
     * Writes the balance text and its spoken description from the same value, so screen readers
     * announce what is shown: AppConfig.ACNT_BALANCE for the own account (wallet "1"), else the
     * selected wallet's APP_SETTING_BALANCE, the balance Utils.enoughBalance checks. Callers must
     * update it first.
     */
    private void setBalanceContent() {
        String balance = Utils.isKiosoftWallet() ? AppConfig.ACNT_BALANCE : AppConfig.APP_SETTING_BALANCE;
        tv_balance.setText(Utils.formatMoney(balance));
        tv_balance.setContentDescription(getString(R.string.talk_main_page_balance, Utils.formatMoney(balance)));
        showWalletView();
    }

    /**
     * The wallet row offers a choice only when the user has more than one wallet that can pay
     * (APP_SUPPORT_WALLET_LIST, built by My Account); it names the selected one.
     */
    private void showWalletView() {
        String name = null;
        // If several wallets share the selected type, the last one's name is used.
        for (AccountBalance.AccountBalanceBean wallet : AppConfig.APP_SUPPORT_WALLET_LIST) {
            if (AppConfig.APP_SETTING_WALLET.equals(wallet.getTransType())) {
                name = wallet.getName();
            }
        }
        if (AppConfig.APP_SUPPORT_WALLET_LIST.size() > 1 && name != null) {
            tv_change_wallet.setText(name);
            tv_change_wallet.setVisibility(View.VISIBLE);
            iv_change_wallet_icon.setVisibility(View.VISIBLE);
        } else {
            tv_change_wallet.setVisibility(View.GONE);
            iv_change_wallet_icon.setVisibility(View.GONE);
        }
    }

    /**
     * The wallet list under the wallet row; the picked wallet pays from now on (saved as
     * APP_SETTING_WALLET) and its balance is shown.
     */
    private void showWalletPop() {
        if (AppConfig.APP_SUPPORT_WALLET_LIST.size() <= 1) {
            return;
        }
        // Defaults to the first entry when no wallet matches the saved selection.
        int selected = 0;
        for (int i = 0; i < AppConfig.APP_SUPPORT_WALLET_LIST.size(); i++) {
            if (AppConfig.APP_SETTING_WALLET.equals(AppConfig.APP_SUPPORT_WALLET_LIST.get(i).getTransType())) {
                selected = i;
            }
        }
        CommmonPopWindow.showWallet(this, ll_wallet, selected, AppConfig.APP_SUPPORT_WALLET_LIST, new CommmonPopWindow.WalletClickListener() {
            @Override
            public void getUserPosition(int position) {
                AccountBalance.AccountBalanceBean wallet = AppConfig.APP_SUPPORT_WALLET_LIST.get(position);
                // The pick is saved and the balance globals are replaced before setBalanceContent
                // redraws the row.
                ConfigManager.saveWalletSelect(wallet.getTransType(), 3);
                AppConfig.APP_SETTING_WALLETNAME = wallet.getName();
                AppConfig.APP_SETTING_CARDNUM = wallet.getCardNumber();
                AppConfig.APP_SETTING_BALANCE = Utils.formatTouchBalance(wallet.getBalance() + "");
                AppConfig.APP_WALLETCARD_SUCCESS = "success".equals(wallet.getStatus());
                setBalanceContent();
            }

            @Override
            public void onDismissL() {
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //获取组件长度
        mWidth = tv_room_name_or_uln.getMeasuredWidth();
        mHeight = tv_room_name_or_uln.getMeasuredHeight();
        //初始化动画
        initAni();
    }

    public void requsetToken(int getTokenProcess) {
        // The time is kept for the scan timing log; message 5 starts the progress ticks, and
        // tokenApiCalled blocks a second call.
        getTokenTime = System.currentTimeMillis();
        openProgressDialogGetToken("Getting token...");
        mHandler.sendEmptyMessageDelayed(5, 1 * 1000);
        tokenApiCalled = true;
        WbApiModule.getToken(new retrofit2.Callback<TokenResponse>() {
            @Override
            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                tokenApiCalled = false;
                dismissProgressDialogGetToken();
                int code = response.code();
                switch (code) {
                    case 200:
                        // On 200, the new token replaces the stored one and the balance is read
                        // from it; process 2 or 3 goes on to the scan.
                        AppConfig.VALUE_TOKEN = response.body().getToken();
                        mToken = Utils.hexStringToByteArray(AppConfig.VALUE_TOKEN);
                        AppConfig.ACNT_BALANCE = Utils.getBalanceFromValue(mToken, false);
                        ConfigManager.saveAcntBalance(AppConfig.ACNT_BALANCE);
                        setBalanceContent();
                        ConfigManager.saveValueToken(AppConfig.VALUE_TOKEN, true);
                        if (getTokenProcess == 2 || getTokenProcess == 3) {
                            openProgressDialog(getString(R.string.washboard_process_popup));
                            startConnctBTSuccess = true;
                            scanBlueToothDevice();
                        }
                        break;
                    case 401:
                        // 401 means the session expired, so the user is logged out.
                        logout(getString(R.string.err_session_expired_msg));
                        AnalyticsUtil.recordAppError(mContext, null, getString(R.string.err_session_expired_msg), "401");
                        break;
                    case 504:
                        // On 504, the stored token is used instead, so a start can still go ahead
                        // offline when OFFLINE allows it.
                        mToken = Utils.hexStringToByteArray(AppConfig.VALUE_TOKEN);
                        if (mToken != null) {
                            ConfigManager.saveAcntBalance(Utils.getBalanceFromValue(mToken, false));
                            setBalanceContent();
                            if (getTokenProcess == 2 || getTokenProcess == 3) {
                                if ("0".equals(AppConfig.OFFLINE)) {
                                    dismissProgressDialog();
                                    //提示没有网络
                                    CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Make sure your device is connected to the internet");
                                } else {
                                    openProgressDialog(getString(R.string.washboard_process_popup));
                                    scanBlueToothDevice();
                                }
                            } else {
                                Log.e("mmmm", "2");
                                progressBarOff();
                            }
                        } else {
                            Log.e("mmmm", "3");
                            progressBarOff();
                            dismissProgressDialog();
                        }
                        break;
                }
            }

            @Override
            public void onFailure(Call<TokenResponse> call, Throwable t) {
                // A failed call falls back to the stored token; with none, the user is told the
                // signal is too low.
                dismissProgressDialogGetToken();
                tokenApiCalled = false;
                Log.e("mmmm", "4" + t.getMessage());
                mToken = Utils.hexStringToByteArray(AppConfig.VALUE_TOKEN);
                if (mToken != null) {
                    ConfigManager.saveAcntBalance(Utils.getBalanceFromValue(mToken, false));
                    setBalanceContent();
                    if (getTokenProcess == 2 || getTokenProcess == 3) {
                        if ("0".equals(AppConfig.OFFLINE)) {
                            dismissProgressDialog();
                            //提示没有网络
                            CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Make sure your device is connected to the internet");
                        } else {
                            openProgressDialog(getString(R.string.washboard_process_popup));
                            scanBlueToothDevice();
                        }
                    }
                } else {
                    dismissProgressDialog();
                    CommonDialog.openSingleDialog(mContext, "Network signal is too low", "Refresh the app in a good signal area and try again");
                }
            }
        }, AppConfig.LOCATION_ENCRYPTION);
    }

    public void requestverifyToken() {
        // tokenApiCalled is cleared in both callbacks; the call sends the tokens that
        // ConfigManager queued.
        tokenApiCalled = true;
        WbApiModule.verifyToken(new retrofit2.Callback<VerifyTokenResponse>() {
            @Override
            public void onResponse(Call<VerifyTokenResponse> call, Response<VerifyTokenResponse> response) {
                tokenApiCalled = false;
                smartRrefreshLayout.finishRefresh();
                Log.e("mmmm", "5");
                progressBarOff();
                Utils.getErrorFromResponse(response);
                int code = response.code();
                switch (code) {
                    case 200:
                        // The queued tokens were accepted, so the queue is cleared.
                        ConfigManager.removeTokenList();
                        String token = response.body().getToken();
                        // During a start, the token from the server goes to the machine with FC;
                        // its reply is handled as END_CYCLE, and the balance is refreshed through
                        // auto-refill or account info.
                        if (currentProcess == START_CYCLE_EXTEND && bBleStartCycleProcess) {
                            boolean sendOk = mBluetoothLeService.sendDatabyString(token, "FC");
                            if (sendOk) {
                                bBleStartCycleProcess = false;
                                currentProcess = END_CYCLE;
                                // 请求自动充值 或者 请求用户余额
                                if ("1".equals(AppConfig.AUTO_REFILL)) {
                                    Log.e("接口", "getAutoRefill 校验 token 结束");
                                    requstAutoRefill();
                                } else {
                                    Log.e("接口", "getAccountInfo 校验 token之后获取用户信息");
                                    getAccountInfoMethod(false);
                                }
                            } else {
                                CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_connect_title), getString(R.string.err_cannot_connect_msg));
                                disconnectBt();
                            }
                        } else if (currentProcess == 0) {
                            Log.e("接口", "getToken  校验 token 获取 gettoken");
                            requsetToken(1);
                        }
                        // After a success, the file of stored tokens is walked, and the first
                        // device with tokens starts verifyToken4bgCallback's chain.
                        String tokenFile = Utils.readStringFromFile();
                        Log.i(TAG, "onResponse: tokenFile==" + tokenFile);
                        Log.i(TAG, "onResponse: !TextUtils.isEmpty(tokenFile)==" + !TextUtils.isEmpty(tokenFile));
                        if (!TextUtils.isEmpty(tokenFile)) {
                            bgUploadMap = gson.fromJson(tokenFile, new TypeToken<HashMap<String, ArrayList<String>>>() {
                            }.getType());
                            if (bgUploadMap != null) {
                                Iterator<String> keyIterator = bgUploadMap.keySet().iterator();
                                while (keyIterator.hasNext()) {
                                    String key = keyIterator.next();
                                    Log.i(TAG, "onReceive: key= " + key + "  value= " + bgUploadMap.get(key));
                                    ArrayList<String> list = bgUploadMap.get(key);
                                    if (list != null && list.size() > 0) {
                                        targetDeviceName = key;
                                        targetDeviceNameToken = list.get(0);
                                        WbApiModule.verifyTokenBackground(verifyToken4bgCallback, list.get(0).replace("UPDATE-", ""));
                                        break;
                                    } else {
                                        keyIterator.remove();
                                        Utils.writeStringToFile(gson.toJson(bgUploadMap));
                                    }
                                }
                            }
                        }
                        break;

                    case 401:
                        logout(getString(R.string.err_session_expired_msg));
                        break;

                    default:
                        // Any other code during a start falls back to the offline path: the token
                        // is stored for later upload and the chain goes on with GV.
                        if (currentProcess == START_CYCLE_EXTEND) {
                            saveUpdateToken(canUpdate, savedToken);
                            boolean sendok = mBluetoothLeService.sendData(null, "GV");
                            if (sendok) {
                                currentProcess = GET_FIRMWARES_VERSION;
                            } else {
                                CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_get_information_title), getString(R.string.err_cannot_connect_msg));
                                disconnectBt();
                            }
                        }
                        break;
                }
            }

            @Override
            public void onFailure(Call<VerifyTokenResponse> call, Throwable t) {
                // A failure shows the current balance and, during a start, falls back to storing
                // the token and going on with GV.
                tokenApiCalled = false;
                Log.e("mmmm", "6");
                progressBarOff();
                t.printStackTrace();
                setBalanceContent();
                Log.w("----verifyTokenCallback", "AppConfig.ACNT_BALANCE=====" + AppConfig.ACNT_BALANCE);
                if (currentProcess == START_CYCLE_EXTEND) {
                    saveUpdateToken(canUpdate, savedToken);
                    boolean sendok = mBluetoothLeService.sendData(null, "GV");
                    if (sendok) {
                        currentProcess = GET_FIRMWARES_VERSION;
                    } else {
                        CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_get_information_title), getString(R.string.err_cannot_connect_msg));
                        disconnectBt();
                    }
                }
            }
        });
    }

    private void getAccountInfoMethod(boolean getLocation) {
        WbApiModule.getAccountInfo(new retrofit2.Callback<AccountInfoResponse>() {
            @Override
            public void onResponse(Call<AccountInfoResponse> call, Response<AccountInfoResponse> response) {
                // With getLocation true, only the user's saved SRC is used: a real one becomes
                // AppConfig.SRC and is looked up, the hard-coded one ends the refresh. With false,
                // the account fields are copied and saved.
                if (response.code() == 200) {
                    if (response.body() != null) {
                        //获取location接口返回src调用
                        if (getLocation) {
                            String src = response.body().getUser_location().getSrc();
                            if (!TextUtils.isEmpty(src)) {
                                if (!src.equals(AppConfig.HARDCODE_SRC)) {
                                    AppConfig.SRC = src;
                                    ConfigManager.saveSrc(AppConfig.SRC);
                                    Log.e(TAG, "同步Service的src= " + src);
                                    Log.e("接口", "getLocation 获取用户 src 请求 location");
                                    requestLocationInfo(src, true);
                                } else {
                                    smartRrefreshLayout.finishRefresh();
                                    progressBarOff();
                                    Log.e("mmmm", "7");
                                }
                            }

                        } else {
                            AccountInfoResponse accountInfo = response.body();
                            AppConfig.HIDE_REFUND = accountInfo.getHide_refund();
                            AppConfig.REFERRING = accountInfo.getReferring();
                            AppConfig.AUTO_REFILL = accountInfo.getAuto_refill();
                            AppConfig.AUTO_REFILL_THRESHOLD = response.body().getAuto_threshold();
                            AppConfig.AUTO_REFILL_AMOUNT = response.body().getAuto_amount();
                            AppConfig.REFERAL_Ability = accountInfo.getReferral_ability() + "";
                            AppConfig.REFERAL_Bonus = accountInfo.getReferral_bonus() + "";
                            AppConfig.BIND_CARD = accountInfo.getCard_bind();
                            AppConfig.COUNTRY_CODE = accountInfo.getCountry_code();
                            if (!TextUtils.isEmpty(accountInfo.getCard_type())) {
                                // Card type codes 1 to 4 map to brand names; other codes leave
                                // CARD_TYPE as it was.
                                switch (accountInfo.getCard_type()) {
                                    case "1":
                                        AppConfig.CARD_TYPE = "AMERICAN E";
                                        break;
                                    case "2":
                                        AppConfig.CARD_TYPE = "DISCOVER";
                                        break;
                                    case "3":
                                        AppConfig.CARD_TYPE = "MASTERCARD";
                                        break;
                                    case "4":
                                        AppConfig.CARD_TYPE = "VISA";
                                        break;
                                }
                            }
                            AppConfig.CARD_NO = accountInfo.getBank_card();
                            AppConfig.ACNT_BALANCE = accountInfo.getAccount_balance();

                            ConfigManager.saveUserInfo();
                            ConfigManager.saveLocationInfo();
                            ConfigManager.saveAcntBalance(AppConfig.ACNT_BALANCE);
                            setBalanceContent();
                            showRefillFuns();
                            showReferANeighbor();
                            // Pending referral rewards are fetched, and auto-refill, when enabled,
                            // is asked for the refilled balance; otherwise the refresh ends here.
                            if ("1".equals(AppConfig.REFERRING)) {
                                requestReferring();
                            }
                            if ("1".equals(AppConfig.AUTO_REFILL)) {
                                Log.e("接口", "getAutoRefill 自动充值");
                                requstAutoRefill();
                            } else {
                                smartRrefreshLayout.finishRefresh();
                                progressBarOff();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AccountInfoResponse> call, Throwable t) {
                // A failure only hides the progress bar; the refresh header is left as it is.
                Log.e("mmmm", "9");
                progressBarOff();
            }
        });
    }


    public void requestLocationInfo(final String src, final boolean refreshInfo) {
        WbApiModule.getLocation(new retrofit2.Callback<LocationResponse>() {
            @Override
            public void onResponse(Call<LocationResponse> call, final Response<LocationResponse> response) {
                // Both callbacks clear startGetLocaiton, which lets the next connectivity change
                // or SRC sighting start another lookup.
                int code = response.code();
                startGetLocaiton = false;
                Utils.getErrorFromResponse(response);
                if (code == 200) {
                    // On 200 the location fields replace the AppConfig globals, and the scan
                    // button follows the new machine method.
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
                    //location_id
                    AppConfig.LOCATION_ID = response.body().getLocationId();
                    AppConfig.LOCATION_ULN = response.body().getUln().trim();
                    AppConfig.GOOGLE_ABILITY = response.body().getGoogleAbility();

                    AppConfig.FACEBOOK_ABILITY = response.body().getFacebookAbility();

                    AppConfig.HIDE_REFUND = response.body().getHideRefund();
                    AppConfig.IS_SUPPORT_TRANSACT = response.body().getTranscat();


                    initScanTypeNew(AppConfig.MACHINE_METHOD);

                    //分析统计
                    String detectionType = ConfigManager.getRoomDetectionType();
                    AnalyticsUtil.roomIdentified(mContext, detectionType, AppConfig.LOCATION_ULN, "");

                    List<LocationResponse.Room> datas = response.body().getRooms();
                    // An empty room list is saved as "empty", which updateHomeInfo reads through
                    // the room list.
                    ConfigManager.saveRoomList(datas);
                    if (datas != null && !datas.isEmpty()) {
                        ConfigManager.saveNoRooms("not_empty");
                    } else {
                        ConfigManager.saveNoRooms("empty");
                    }
                    // A new location id makes the saved used room meaningless, so it is cleared.
                    String temp = ConfigManager.getLocatinID();
                    if (!TextUtils.isEmpty(temp)) {
                        //当location_id发生变化时  清空 UsedRoomId
                        if (!temp.equals(response.body().getLocationId())) {
                            ConfigManager.saveUsedRoomId("");
                        }
                    }

                    //保存新的location信息
                    ConfigManager.saveLocationInfo();

                    String newSrc;
                    // SRC to keep: a machine start keeps the start's SRC, a real srcTemp comes
                    // next, and AppConfig.SRC is the fallback.
                    if (currentScanProcess == 1) {
                        newSrc = srcSaved;
                    } else if (!TextUtils.isEmpty(srcTemp) && !srcTemp.equals(AppConfig.HARDCODE_SRC)) {
                        newSrc = srcTemp;
                    } else {
                        newSrc = AppConfig.SRC;
                    }
                    ConfigManager.saveSrc(newSrc);
                    updateHomeInfo(0);
                    // With refreshInfo, a real SRC is first written to the user profile through
                    // updateUserSrc, and the hard-coded one goes straight to updateInfomation;
                    // portal versions below 2510 skip the profile write unless isScanBoolth is
                    // set.
                    if (refreshInfo) {

                        ConfigManager.saveSrc(newSrc);

                        if (Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION) < 2510) {
                            if (isScanBoolth) {
                                if (newSrc.equals(AppConfig.HARDCODE_SRC)) {
                                    updateInfomation(newSrc);
                                } else {
                                    updateUserSrc(newSrc);
                                }
                            } else {
                                updateInfomation(newSrc);
                            }
                        } else {
                            if (newSrc.equals(AppConfig.HARDCODE_SRC)) {
                                updateInfomation(newSrc);
                            } else {
                                updateUserSrc(newSrc);
                            }
                        }
                    } else {
                        progressBarOff();
                    }
                } else {
                    // On a failed lookup the candidate SRC is dropped; the card flow tells the
                    // user to go to the laundry room, and a refresh falls back to the user's saved
                    // SRC.
                    srcTemp = "";
                    if (currentScanProcess == 2) {
                        Log.e("mmmm", "10");
                        progressBarOff();
                        CommonDialog.openSingleDialog(mContext, "Initial Refill:",
                                "To continue, please walk into laundry room and select \"Add Credit Card\"");
                        currentScanProcess = 4;
                    } else if (currentScanProcess == 4) {
                        Log.e("接口", "getAccountInfo 扫描 src 获取 location 失败,获取用户 src");
                        getAccountInfoMethod(true);
                    }
                }
            }

            @Override
            public void onFailure(Call<LocationResponse> call, Throwable catchable) {
                Log.e("mmmm", "11");
                // Without a network the card flow keeps the found SRC with saveTempSrc, so the
                // next attempt can use it.
                progressBarOff();
                smartRrefreshLayout.finishRefresh(false);
                startGetLocaiton = false;
                if (currentScanProcess == 2) {
                    ConfigManager.saveTempSrc(srcTemp);
                    CommonDialog.openSingleDialog(mContext, "Laundry room detected successfully!",
                            "An Internet connection is required to complete this step - click \"Add Credit Card\" again when ready.");
                }
            }
        }, src);
    }

    public void requsetMachineStatus(String src) {
        WbApiModule.getMachineStatus(new retrofit2.Callback<MachineStatusResponse>() {
            @Override
            public void onResponse(Call<MachineStatusResponse> call, Response<MachineStatusResponse> response) {
                // Washer and dryer lines are shown and cached on 200; when both are empty the line
                // is hidden, and on failure the cached text is shown if there is any.
                tv_location_info.setVisibility(View.VISIBLE);
                if (response.code() == 200) {
                    MachineStatusResponse machineStatusResponse = response.body();
                    if (TextUtils.isEmpty(machineStatusResponse.getWasher_status())
                            && TextUtils.isEmpty(machineStatusResponse.getDryer_status())) {
                        tv_location_info.setVisibility(View.GONE);
                    }
                    tv_location_info.setText(machineStatusResponse.getWasher_status() + "\n"
                            + machineStatusResponse.getDryer_status());
                    ConfigManager.saveMachineInfo(machineStatusResponse.getWasher_status() + "\n"
                            + machineStatusResponse.getDryer_status());
                } else {
                    tv_location_info.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<MachineStatusResponse> call, Throwable t) {
                if (!TextUtils.isEmpty(ConfigManager.getMachineInfo())) {
                    tv_location_info.setVisibility(View.VISIBLE);
                    tv_location_info.setText(ConfigManager.getMachineInfo());
                } else {
                    tv_location_info.setVisibility(View.GONE);
                }
            }
        }, src);
    }

    private void uploadCheckMachine() {

        // Names are read as 18 characters: characters 2 to 8 the SRC, 9 to 14 the serial, 15 to 17
        // the label. Each device is compared with every other, and its name is added to the
        // matching comma-separated problem list.
        StringBuffer problem_label_id = new StringBuffer();
        StringBuffer problem_serial_number = new StringBuffer();
        StringBuffer problem_src = new StringBuffer();
        StringBuffer problem_XXX = new StringBuffer();

        for (String key : checkMachineMap.keySet()) {
            CheckMachine cm = checkMachineMap.get(key);
            // Seven X in the SRC part or three X in the label part mark a device that is not set
            // up.
            if (cm.getMachineName().substring(2, 9).equalsIgnoreCase("XXXXXXX")
                    || cm.getMachineName().substring(15).equalsIgnoreCase("XXX")) {
                cm.setXXXCheck(1);
                problem_XXX.append(cm.getMachineName() + ",");
            } else {
                cm.setXXXCheck(0);
            }

            Map<String, CheckMachine> otherMachines = new HashMap<String, CheckMachine>(checkMachineMap);
            otherMachines.remove(key);
            for (String key2 : otherMachines.keySet()) {
                // A serial shared with any other device marks a serial problem.
                if (cm.getMachineName().substring(9, 15).equals(otherMachines.get(key2).getMachineName().substring(9, 15))) {
                    cm.setSerialNumberCheck(1);
                    problem_serial_number.append(cm.getMachineName() + ",");
                    break;
                } else {
                    cm.setSerialNumberCheck(0);
                }
            }

            for (String key2 : otherMachines.keySet()) {
                // A label shared with another device marks a label problem, except labels that are
                // still XXX.
                if (!cm.getMachineName().substring(15).equalsIgnoreCase("XXX") && //3个X 不作为上传的 问题设备
                        cm.getMachineName().substring(15).equals(otherMachines.get(key2).getMachineName().substring(15))) {
                    cm.setLabelIdCheck(1);
                    problem_label_id.append(cm.getMachineName() + ",");
                    break;
                } else {
                    cm.setLabelIdCheck(0);
                }
            }

            for (String key2 : otherMachines.keySet()) {
                // An SRC differing from another device's, when neither is XXXXXXX, marks an SRC
                // problem; here the check value is 0 for a problem and 1 otherwise.
                if (!(cm.getMachineName().substring(2, 9).equalsIgnoreCase("XXXXXXX") ||
                        otherMachines.get(key2).getMachineName().substring(2, 9).equalsIgnoreCase("XXXXXXX")) &&//7个X 不作为上传的 问题设备
                        !cm.getMachineName().substring(2, 9).equals(otherMachines.get(key2).getMachineName().substring(2, 9))) {
                    cm.setSrcCheck(0);
                    problem_src.append(cm.getMachineName() + ",");
                    break;
                } else {
                    cm.setSrcCheck(1);
                }
            }
        }


        // The trailing comma is removed from each list, so "A,B," becomes "A,B".
        if (problem_label_id.toString().endsWith(",")) {
            problem_label_id.delete(problem_label_id.length() - 1, problem_label_id.length());
        }
        if (problem_serial_number.toString().endsWith(",")) {
            problem_serial_number.delete(problem_serial_number.length() - 1, problem_serial_number.length());
        }
        if (problem_src.toString().endsWith(",")) {
            problem_src.delete(problem_src.length() - 1, problem_src.length());
        }
        if (problem_XXX.toString().endsWith(",")) {
            problem_XXX.delete(problem_XXX.length() - 1, problem_XXX.length());
        }


        Log.w(TAG, "check: problem_label_id==" + problem_label_id);
        Log.w(TAG, "check: problem_serial_number==" + problem_serial_number);
        Log.w(TAG, "check: problem_src==" + problem_src);
        Log.w(TAG, "check: problem_XXX==" + problem_XXX);


        final Map<String, String> body = new HashMap<String, String>();
        body.put("location_id", AppConfig.LOCATION_ID);
        body.put("problem_serial_number", problem_serial_number.toString());
        body.put("problem_machine_number", problem_label_id.toString());
        body.put("problem_src", problem_src.toString());
        body.put("problem_not_setup", problem_XXX.toString());

        // The report is sent only when some list is not empty; the map is emptied after either
        // answer.
        if (!TextUtils.isEmpty(problem_serial_number.toString()) || !TextUtils.isEmpty(problem_label_id.toString()) || !TextUtils.isEmpty(problem_src.toString()) || !TextUtils.isEmpty(problem_XXX.toString())) {
            Log.e("接口", "uploadCheckMachine 上传chenck 设备信息");
            WbApiModule.uploadCheckMachine(new retrofit2.Callback<NormalResponse>() {
                @Override
                public void onResponse(Call<NormalResponse> call, Response<NormalResponse> response) {
                    checkMachineMap.clear();
                }

                @Override
                public void onFailure(Call<NormalResponse> call, Throwable t) {
                    checkMachineMap.clear();
                }
            }, body);
        }

    }

    private void updateUserSrc(final String finalUpdateSRC) {
        Log.e("接口", "uploadUserInfo 更新用户 SRC");
        // srcSaved is cleared before the call, so mConnReceiver does not look up the same SRC
        // again.
        srcSaved = ""; // 清除 src 数据
        WbApiModule.uploadUserInfo(new retrofit2.Callback<NormalResponse>() {
                                       @Override
                                       public void onResponse(Call<NormalResponse> call, Response<NormalResponse> response) {
                                           // On 200 the home flow goes on with updateInfomation;
                                           // otherwise a refresh still loads user info.
                                           if (response.code() == 200) {
                                               updateInfomation(finalUpdateSRC);
                                           } else {
                                               if (currentScanProcess == 4) {
                                                   refreshUserInfo();
                                               }
                                           }
                                       }

                                       @Override
                                       public void onFailure(Call<NormalResponse> call, Throwable t) {
                                           Log.e("mmmm", "12");
                                           progressBarOff();
                                       }
                                   }

                , finalUpdateSRC);
    }


    public void requstAutoRefill() {
        WbApiModule.getAutoRefill(AppConfig.APP_SETTING_WALLET, new retrofit2.Callback<AutoRefillResponse>() {
            @Override
            public void onResponse(Call<AutoRefillResponse> call, Response<AutoRefillResponse> response) {
                // On 200 the new balance is shown, and dismissing the message reloads account info
                // and the token; 202 and errors are only reported to analytics.
                smartRrefreshLayout.finishRefresh();
                progressBarOff();
                int code = response.code();
                if (code == 200) {
                    String refillAmount = response.body().getRefillAmount();
                    String money = response.body().getAcntBalance();
                    AppConfig.ACNT_BALANCE = response.body().getAcntBalance();
                    ConfigManager.saveAcntBalance(AppConfig.ACNT_BALANCE);
                    setBalanceContent();

                    AnalyticsUtil.autoRefillSuccess(mContext,
                            Utils.formatMoney(refillAmount).substring(1), Utils.formatMoney(money).substring(1), "cc", response.body().getOrder_id(), response.body().getTransaction_status());
                    CommonDialog.openSingleDialog(mContext, "",
                            "Your account has been auto-refilled for " + Utils.formatMoney(refillAmount) + ". Updated balance " + Utils.formatMoney(money), "", new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    Log.e("接口", "getAccountInfoMethod  自动充值成功 后 获取");
                                    progressBarOn();
                                    getAccountInfoMethod(false);
                                    Log.e("接口", "getToken  自动充值成功 后 获取");
                                    requsetToken(1);
                                }
                            });
                } else if (code == 202) {
                    String status = response.body().getStatus() + ":" + response.body().getMessage();
                    AnalyticsUtil.autoRefillFailed(mContext, AppConfig.AUTO_REFILL_AMOUNT, Utils.formatMoney(AppConfig.ACNT_BALANCE).substring(1), status, "cc", response.body().getOrder_id(), response.body().getTransaction_status());

                } else {
                    String status = response.code() + ":" + Utils.getErrorFromResponse(response);
                    AnalyticsUtil.autoRefillFailed(mContext, AppConfig.AUTO_REFILL_AMOUNT, Utils.formatMoney(AppConfig.ACNT_BALANCE).substring(1), status, "cc", "", "");
                }
            }

            @Override
            public void onFailure(Call<AutoRefillResponse> call, Throwable catchable) {
                progressBarOff();
            }
        });
    }

    public void requestAnnoncement() {
        WbApiModule.getNewMessage(new retrofit2.Callback<NewMessageResponse>() {
            @Override
            public void onResponse(Call<NewMessageResponse> call, Response<NewMessageResponse> response) {
                NewMessageResponse bean = response.body();
                if (bean != null) {
                    final ArrayList<NewMessageResponse.MsgsBean> beanList = bean.getMsgs();
                    // Messages are shown one at a time in one dialog; index counts from 1, and the
                    // button moves to the next or closes after the last.
                    if (bean.getStatus() == 200 && beanList.size() > 0) {
                        final int[] index = {1};
                        String title = beanList.get(0).getTitle();
                        String message = beanList.get(0).getBody();
                        // Saving the first message's time lets the next request ask for newer
                        // messages only.
                        ConfigManager.saveUpdateDate(beanList.get(0).getDatetime());
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivityV2.this);
                        View rootView = getLayoutInflater().inflate(R.layout.dialog_new_message, null);
                        builder.setView(rootView);
                        TextView button = (TextView) rootView.findViewById(R.id.tv_ok);
                        final TextView item_title = (TextView) rootView.findViewById(R.id.item_title);
                        final TextView tv_content = (TextView) rootView.findViewById(R.id.tv_content);
                        final TextView tv_message_number = (TextView) rootView.findViewById(R.id.tv_message_number);
                        final ScrollView mScroll = (ScrollView) rootView.findViewById(R.id.sc_content);
                        item_title.setText(title);
                        tv_content.setText(message);
                        tv_message_number.setText(String.format(getString(R.string.message_number), "1", beanList.size() + ""));
                        if (beanList.size() == 1) {
                            tv_message_number.setVisibility(View.GONE);
                        } else {
                            tv_message_number.setVisibility(View.VISIBLE);
                        }
                        final AlertDialog dialog = builder.create();
                        dialog.setCancelable(false);
                        if (!isFinishing()) {
                            dialog.show();
                        } else {
                            Log.e(TAG, "showSingleDialog: main activity 死掉了");
                        }
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                index[0]++;
                                if (beanList.size() >= index[0]) {
                                    item_title.setText(beanList.get(index[0] - 1).getTitle());
                                    mScroll.fullScroll(ScrollView.FOCUS_UP);
                                    tv_content.setText(beanList.get(index[0] - 1).getBody());
                                    tv_message_number.setText(String.format(getString(R.string.message_number), index[0] + "", beanList.size() + ""));
                                } else {
                                    dialog.cancel();
                                }
                            }

                        });

                    }
                }
            }

            @Override
            public void onFailure(Call<NewMessageResponse> call, Throwable t) {

            }
        }, ConfigManager.getUpdateTime());
    }

    //邀请激活 从服务器获取奖励 弹窗
    private void requestReferring() {
        // The reward comes in either the body or the error body; "success" true shows the amount,
        // and OK claims it with requestAmountReferred.
        Log.e("接口", "getReferring   获取邀请奖励");
        WbApiModule.getReferring(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e("mmmm", "17");
                progressBarOff();
                try {
                    JSONObject object;
                    if (response.code() == 200) {
                        object = new JSONObject(response.body().string());
                    } else {
                        object = new JSONObject(response.errorBody().string());
                    }
                    if ("true".equals(object.optString("success"))) {
                        String referAmount = object.optString("amount");
                        Log.i(TAG, "onResponse: referAmount==" + referAmount);

                        // amount is in cents; format it as dollars
                        if (!TextUtils.isEmpty(referAmount)) {
                            // Cents are turned into dollars: "5" becomes "0.05", "25" becomes
                            // "0.25", "250" becomes "2.50".
                            if (referAmount.length() == 1) {
                                referAmount = "0.0" + referAmount;
                            } else if (referAmount.length() == 2) {
                                referAmount = "0." + referAmount;
                            } else {
                                referAmount = referAmount.substring(0, referAmount.length() - 2) + "." + referAmount.substring(referAmount.length() - 2);
                            }
                        }

                        CommonDialog.openDoubleDialog(mContext, getString(R.string.dialog_ok), "",

                                "Thanks for your referral", "Your account has been awarded a bonus balance of $" + referAmount+" .", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        requestAmountReferred();
                                    }
                                }, null, null);
                    }

                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("mmmm", "18");
                progressBarOff();
            }
        });
    }

    /**
     * The start scan gets 20 seconds to find the machine; the SRC scan gets 5 seconds before
     * handleMessage case 4 takes the fallback path.
     */
    private static final long SCAN_PERIOD = 1000 * 20;                      //The scan timeout is 20 seconds
    private static final long SCAN_PERIOD_4_SRC = 1000 * 5;                 //SRC scan timeout 5 seconds

    /**
     * 领取推荐继续
     */
    private void requestAmountReferred() {
        // Whether the claim succeeded is read from "success" in either body; on true, account info
        // is reloaded so the bonus appears.
        Log.e("接口", "updateReferring 更新奖励金额");
        WbApiModule.updateReferring(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e("mmmm", "19");
                progressBarOff();
                JSONObject json = new JSONObject();
                try {
                    if (response.code() == 200) {
                        json = new JSONObject(response.body().string());
                    } else {
                        json = new JSONObject(response.errorBody().string());
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
                if ("true".equals(json.optString("success"))) {
                    //刷新用户信息
                    Log.e("接口", "getAccountInfoMethod  getAmountReferred之后  ");
                    getAccountInfoMethod(false);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("mmmm", "20");
                progressBarOff();
            }
        });

    }

    /**
     * 标记已点击
     */
    private void requsetReferredMark() {
        // A successful mark saves the referral as done and reloads account info, which turns the
        // progress bar off; any other result turns it off here.
        progressBarOn();
        WbApiModule.setReferredMark(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                JSONObject json = new JSONObject();
                try {
                    if (response.code() == 200) {
                        json = new JSONObject(response.body().string());
                    } else {
                        json = new JSONObject(response.errorBody().string());
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
                if ("true".equals(json.optString("success"))) {
                    ConfigManager.saveReferred("1", "1");
                    //记录推荐确认的事件
                    AnalyticsUtil.referral_success(MainActivityV2.this);

                    //刷新用户信息
                    Log.e("接口", "getAccountInfo setReferredMark 之后刷新用户信息");
                    getAccountInfoMethod(false);
                } else {
                    Log.e("mmmm", "21");
                    progressBarOff();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("mmmm", "22");
                progressBarOff();
            }
        });
    }

    /**
     * 请求硬币收集结果
     */
    private void requsetCoinCollectResult(byte[] result) {
        // The first 3 and last 2 bytes are dropped, then 2 more from the front. For a 12-byte
        // reply, bytes 5 to 9 become the hex code that is uploaded.
        byte[] errorResultByte = new byte[result.length - 5];
        System.arraycopy(result, 3, errorResultByte, 0, errorResultByte.length);

        byte[] errorCodeByte = new byte[errorResultByte.length - 2];
        System.arraycopy(errorResultByte, 2, errorCodeByte, 0, errorCodeByte.length);

        String errorCode = Utils.byteToHexString(errorCodeByte);
        Log.e("接口", "doCoinCollection 启动机器之后");

        WbApiModule.doCoinCollection(new retrofit2.Callback<CoinCollectionResponse>() {
            @Override
            public void onResponse(Call<CoinCollectionResponse> call, Response<CoinCollectionResponse> response) {
            }

            @Override
            public void onFailure(Call<CoinCollectionResponse> call, Throwable t) {
            }
        }, errorCode);
    }

    private void requsetErrorReport(final String errorString) {
        // The report stays in MMKV until the server answers 200; pull-to-refresh sends it again.
        Log.e("接口", "doErrorRepoet 上传错误信息");
        WbApiModule.doErrorRepoet(new retrofit2.Callback<CoinCollectionResponse>() {
            @Override
            public void onResponse(Call<CoinCollectionResponse> call, Response<CoinCollectionResponse> response) {
                Log.e("mcy", "上传成功");
                if (response.code() == 200) {
                    MMKV.defaultMMKV().remove("error_report");
                } else {
                    MMKV.defaultMMKV().encode("error_report", errorString);
                }
            }

            @Override
            public void onFailure(Call<CoinCollectionResponse> call, Throwable t) {
                Log.e("mcy", "上传失败");
                MMKV.defaultMMKV().encode("error_report", errorString);
            }
        }, errorString);
    }


    private void startScanSrc() {
        // Message 4 ends the SRC scan after 5 seconds unless a found SRC removes it first; without
        // the service the progress bar is just turned off.
        if (mBluetoothLeService != null) {
            progressBarOn();
            mBluetoothLeService.startScan(mScanCallback4SRC, mLeScanCallback4SRC);
            mHandler.sendEmptyMessageDelayed(4, SCAN_PERIOD_4_SRC);
        } else {
            Log.e("mmmm", "大事不妙哦~~~~~~~");
            Log.e("mmmm", "23");
            progressBarOff();
        }
    }

    private void scanBlueToothDevice() {
        scanStartTime = System.currentTimeMillis();
        // tokenToScanSeconds is the time from getTokenTime to the start of the scan, in whole
        // seconds. For example, 4,500 ms gives 4.
        tokenToScanSeconds = (scanStartTime - getTokenTime) / 1000;

        // Any earlier start scan is stopped first, so only one runs with these callbacks.
        mBluetoothLeService.stopScan(mScanBTCallback, mLeScanBTCallback);

        AnalyticsUtil.machineEntryAttempt(mContext, machineEntryType, "", AppConfig.LOCATION_ULN, "");
        // Message 1 ends the start scan after 20 seconds and message 3 ends the check scan after
        // 10; a found device removes message 1.
        mHandler.sendEmptyMessageDelayed(1, SCAN_PERIOD); //定时关闭扫描
        mHandler.sendEmptyMessageDelayed(3, 1000 * 10); //十秒后停止检测洗衣机
        mScanning = true;
        if (mBluetoothLeService != null) {
            // currentScanProcess 1 makes requestLocationInfo keep the SRC of the machine being
            // started.
            currentScanProcess = 1;
            Log.i(TAG, "run: 开始扫描");
            mBluetoothLeService.startScan(mScanBTCallback, mLeScanBTCallback);
            mBluetoothLeService.startScan(mScanCallback4Check, mLeScanCallback4Check);
        }
    }


    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            // Start scan timed out: the scan stops, and the text depends on how the start began
            // (QR or typed).
            case 1:
                mScanning = false;
                dismissProgressDialog();
                if (mBluetoothLeService != null) {
                    mBluetoothLeService.stopScan(mScanBTCallback, mLeScanBTCallback);
                }
                if (machineNotFoundType == 1) {
                    CommonDialog.openSingleDialog(mContext, "Machine not found", "Please scan again");
                } else {
                    CommonDialog.openSingleDialog(mContext, "Machine not found", "Check the Machine Number and try again");
                }
                break;
            case 3:
                // Check scan finished: the names collected are checked and uploaded.
                mScanning = false;
                if (mBluetoothLeService != null) {
                    mBluetoothLeService.stopScan(mScanCallback4Check, mLeScanCallback4Check);
                }
                uploadCheckMachine();
                break;
            case 4:
                // SRC scan timed out. In the card flow the user is sent to the laundry room; on a
                // refresh, the location comes from the user's saved SRC when AppConfig.SRC is the
                // hard-coded one, otherwise from the stored SRC.
                if (mBluetoothLeService != null) {
                    mBluetoothLeService.stopScan(mScanCallback4SRC, mLeScanCallback4SRC);
                }
                if (currentScanProcess == 2) {
                    Log.e("mmmm", "24");
                    progressBarOff();
                    CommonDialog.openSingleDialog(mContext, "Initial Refill:", "To continue, please walk into laundry room and select \"Add Credit Card\"");
                } else if (currentScanProcess == 4) {
                    isScanBoolth = false;
                    //获取不到真实SRC，请求位置信息
                    if (AppConfig.HARDCODE_SRC.equals(AppConfig.SRC)) {
                        Log.e("接口", "getAccountInfo 没有扫描到 src,获取用户 src");
                        getAccountInfoMethod(true);
                    } else {
                        Log.e("接口", "getLocation   没有扫描到 src,用本地 src 获取");
                        requestLocationInfo("", true);
                    }
                }
                // Reset so later location answers are not taken as part of this scan.
                currentScanProcess = 0;
                break;
            case 5://更新进度条
                // Values 0 to 5 are shown, one per second; the chain stops after status reaches 6.
                if (status <= 5) {
                    pdialog.setProgress(status);
                    status++;
                    mHandler.sendEmptyMessageDelayed(5, 1000);
                }
                break;
            default:
                return false;
        }

        return true;
    }

    /**
     * 初始化启动机器扫描设备回调
     */
    public void initScanBlueToothCallback() {

        // API 21 and up use ScanCallback, older versions the LeScanCallback; results are ignored
        // once the service is gone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mScanBTCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    /**
                     * scan for machine
                     */
                    if (result.getDevice() != null && mBluetoothLeService != null) {
                        handleScanBTResult(result.getDevice());
                    }
                }
            };
        } else {
            mLeScanBTCallback = new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    if (device != null && mBluetoothLeService != null) {
                        handleScanBTResult(device);
                    }
                }
            };
        }
    }

    public void handleScanBTResult(BluetoothDevice bluetoothDevice) {
        // Only 18-character names are matched, and names containing "XXX" are skipped. The rules
        // are checked in order, and the first that matches sets srcStr from the SRC part of the
        // name.
        String BTname = bluetoothDevice.getName();
        String sDeviceAddress = bluetoothDevice.getAddress();
        deviceFound = false;
        String srcStr = "";
        if (BTname != null && !BTname.contains("XXX")) {
            Log.i(TAG, "启动机器回调: " + "BTname==" + BTname + "   SRC==" + AppConfig.SRC + "   mDeviceName==" + mDeviceName + " sDeviceAddress==" + sDeviceAddress);
            //如果SRC和扫描到蓝牙的SRC一致并且蓝牙名字也一致，直接启动这台机器
            if (BTname.length() == 18 && BTname.substring(8, 15).equalsIgnoreCase(AppConfig.SRC) && BTname.substring(15, 18).equals(mDeviceName)) {
                deviceFound = true;
                srcStr = BTname.substring(8, 15);
            }
            //通过输入的蓝牙尾号启动机器
            else if ((BTname.length() == 18 && BTname.substring(15, 18).equals(newBTInputNum)) || (BTname.length() == 18 && BTname.substring(15, 18).equals(mOldQrCode))) {
                // The last three characters equal to a typed number or a three-digit QR label.
                srcStr = BTname.substring(2, 9);
                deviceFound = true;
            }
            //老机器通过二维码启动
            else if ((BTname.length() == 18 && BTname.substring(0, 2).equals(mProductCode)) && BTname.substring(9, 15).equals(mDeviceSNO)) {
                // First two characters equal to the product code and characters 9 to 14 equal to
                // the serial slice.
                srcStr = BTname.substring(2, 9);
                deviceFound = true;
            }
            //共享机器
            else if (BTname.length() == 18 && BTname.substring(0, 2).equals("Nn") && TextUtils.isDigitsOnly(BTname.substring(15, 18))) {
                // Shared "Nn" devices cover their label and the next one. For example, label 009
                // also answers to 010, and 099 to 100; a matching serial treats the device as a
                // stacked pair.
                String oldQRCode = BTname.substring(15, 18);
                // Only an all-digit label reaches parseInt; any other is skipped, not connected.
                String nextQRCode = String.valueOf(Integer.parseInt(BTname.substring(15, 18)) + 1);
                if (nextQRCode.length() == 1) {
                    nextQRCode = "00" + Integer.parseInt(nextQRCode);
                } else if (nextQRCode.length() == 2) {
                    nextQRCode = "0" + Integer.parseInt(nextQRCode);
                }
                //设备序列号一致，按堆叠机器处理
                if (BTname.substring(9, 15).equals(mDeviceSNO)) {
                    // The serial matched, so the pair's label, such as "009/#010", is shown in the
                    // dialogs.
                    deviceFound = true;
                    isStack = true;
                    srcStr = BTname.substring(2, 9);
                    stackLable = oldQRCode + "/#" + nextQRCode;
                }
                //输入的编号与当前或下一台编号一致
                else if (oldQRCode.equals(newBTInputNum) || nextQRCode.equals(newBTInputNum) || oldQRCode.equals(mOldQrCode) || nextQRCode.equals(mOldQrCode)) {
                    // A typed or QR label equal to either label of the pair connects to it as a
                    // single machine.
                    srcStr = BTname.substring(2, 9);
                    deviceFound = true;
                    isStack = false;
                }
            }
            if (deviceFound) {
                // The timeout is cancelled before connecting, and the inputs are cleared so a
                // later scan cannot match old values.
                mHandler.removeMessages(1);   //取消定时器
                mBluetoothLeService.stopScan(mScanBTCallback, mLeScanBTCallback); //停止扫描
                mDeviceName = BTname;
                srcSaved = srcStr;
                srcTemp = srcStr;
                mBluetoothLeService.connect(sDeviceAddress);
                newBTInputNum = "";
                mDeviceSNO = "";
                mProductCode = "";
                mOldQrCode = "";
            }
        }

    }


    /**
     * 初始化检查设备扫描回调
     */
    public void initCheckBlueToothCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mScanCallback4Check = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    // Every result goes through; handleCheckBTResult skips devices without a name.
                    BluetoothDevice mBluetoothDevice = result.getDevice();
                    handleCheckBTResult(mBluetoothDevice);
                }
            };
        } else {
            mLeScanCallback4Check = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    handleCheckBTResult(device);
                }
            };
        }
    }


    public void handleCheckBTResult(BluetoothDevice mBluetoothDevice) {

        String BTname = mBluetoothDevice.getName();
        String sDeviceAddress = mBluetoothDevice.getAddress();

        if (!TextUtils.isEmpty(BTname)) {
            Log.e(TAG, "检查设备回调: " + "BTname== " + BTname);
            // Only names matching the resource pattern are kept, keyed by MAC address, so a device
            // seen twice is counted once.
            if (BTname.toUpperCase().matches(getString(R.string.bt_name_matches))) {
                Log.i(TAG, "onScanResult: " + Thread.currentThread().getName() + "   name==" + BTname + "   mac==" + sDeviceAddress);
                //扫描过程中同一个设备被扫到了，可以忽略，因为checkMachineMap的key是mac地址
                CheckMachine checkMachine = new CheckMachine();
                checkMachine.setMachineName(BTname);
                checkMachineMap.put(sDeviceAddress, checkMachine);
            }
        }

    }

    /**
     * 初始化SRC扫描回调
     */
    public void initScanSRCCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mScanCallback4SRC = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    // API 21 and up use ScanCallback, older versions the LeScanCallback.
                    BluetoothDevice mBluetoothDevice = result.getDevice();
                    handleSRCBTResult(mBluetoothDevice);
                }
            };
        } else {
            mLeScanCallback4SRC = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    handleSRCBTResult(device);

                }
            };
        }
    }

    public void handleSRCBTResult(BluetoothDevice mBluetoothDevice) {

        if (mBluetoothDevice != null) {
            String BTName = mBluetoothDevice.getName(); //搜索到的结果
            // Only 18-character names are read; names starting with "TTICR" hold the SRC at
            // characters 8 to 14, others at characters 2 to 8.
            if (BTName != null && BTName.length() == 18) {
                String sbSRC = "";
                if (BTName.startsWith("TTICR")) {
                    sbSRC = BTName.substring(8, 15);
                } else {
                    sbSRC = BTName.substring(2, 9);
                }
                //过滤字符串
                if (sbSRC.matches(regex)) {
                    // An SRC must be letters and digits only; "DS" followed by five digits and
                    // "BOX" followed by four digits are skipped.
                    if ((sbSRC.startsWith("DS") && pattern.matcher(sbSRC.substring(2, 7)).matches())) {
                        return;
                    }
                    if ((sbSRC.startsWith("BOX") && pattern.matcher(sbSRC.substring(3, 7)).matches())) {
                        return;
                    }
                } else {
                    return;
                }
                //同一个SRC第二次被扫到时也视为有效
                boolean added = srcSet.add(sbSRC);
                // An SRC is accepted when it equals the saved one or is seen a second time. The
                // first accepted one stops the scan and its timeout, and startGetLocaiton blocks
                // further lookups until the answer comes back.
                if ((sbSRC.equals(AppConfig.SRC) || !added) && !startGetLocaiton) {
                    startGetLocaiton = true;
                    if (mBluetoothLeService != null) {
                        mBluetoothLeService.stopScan(mScanCallback4SRC, mLeScanCallback4SRC);
                    }
                    mHandler.removeMessages(4);
                    srcSaved = sbSRC;
                    srcTemp = srcSaved;
                    Log.e("接口", "getLocation   扫描到 src,获取信息");
                    requestLocationInfo(sbSRC, true);
                }
                return;
            }
        }
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleData(NotifiMessage event) {
        // EventBus delivers these on the main thread; only cycle notifications open a dialog.
        if ("cycleNotification".equals(event.fromWhat)) {
            CommonDialog.openSingleDialog(this, event.title, event.content);
        }
    }

    /**
     * handle machine timer event
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMachineFinish(MachineTimerEvent event) {
        // A machine timer event reloads the list. Tag 2 also restarts the 30-minute cleanup timer,
        // ticking each minute, once every cycle in the list is over.
        updateCycleStatus();
        if (event.getTag() == 2) {
            card_2.setVisibility(View.VISIBLE);
            //所有房间状态都已结束时重新开始30分钟倒计时
            cleanDataDownTime.cancel();
            boolean allRoomsOver = true;
            for (RoomStatus roomStatus : allList) {
                if (!roomStatus.isOver()) {
                    allRoomsOver = false;
                }
            }
            if (allRoomsOver) {
                cleanDataDownTime = new CountDownActivity.CleanDataDownTime(1000 * 60 * 30, 1000 * 60);
                cleanDataDownTime.start();
            }
        }
    }


    /**
     * 更新首页画面 无搜到位置信息   \ 有扫描出src 进入地址画面  \正常返回走设备列表画面
     */
    private void updateHomeInfo(final int delay) {

        // Three states: only the hard-coded SRC (visit the laundry room), no used room and not
        // exactly one room (run a cycle first), or a known room, whose name and machine status are
        // shown.
        final List<LocationResponse.Room> roomList = ConfigManager.getRoomList();
        //硬编码SRC
        if (AppConfig.HARDCODE_SRC.equals(ConfigManager.getSRC())) {
            //显示没有扫描到src 画面
            tv_intro.setVisibility(View.VISIBLE);
            // The intro text gets a 220 dp minimum height so the card keeps its size without the
            // room views.
            tv_intro.setText("Please visit your laundry room with Bluetooth enabled to start doing laundry.");
            tv_intro.setMinHeight((int) Utils.dp2px(220, this));
            rl_location.setVisibility(View.GONE);
            ll_start_machine.setVisibility(View.GONE);
        }
        //没有使用过的房间并且房间不唯一
        else if (TextUtils.isEmpty(ConfigManager.getUsedRoomId()) && (roomList == null || roomList.size() != 1)) {
            //提示先运行一次洗衣
            tv_intro.setVisibility(View.VISIBLE);
            // The start buttons stay visible so a first cycle can reveal the room.
            tv_intro.setText("Please run a cycle to \n see Room Status");
            tv_intro.setMinHeight((int) Utils.dp2px(0, this));
            rl_location.setVisibility(View.GONE);
            ll_start_machine.setVisibility(View.VISIBLE);
        } else {
            String finalRoomNumber = "";
            // The used room wins; a location with one room uses that room.
            if (!TextUtils.isEmpty(ConfigManager.getUsedRoomId())) {
                finalRoomNumber = ConfigManager.getUsedRoomId();
            } else if (roomList != null && roomList.size() == 1) {
                finalRoomNumber = roomList.get(0).getRoomIdTrue();
            }
            //显示根据当前location根据条件return部分信息
            if (roomList == null || roomList.size() <= 0) {
                // Each room that does not match writes the number; a matching room writes its name
                // and stops the loop, so the name wins when present.
                tv_room_name_or_uln.setText(finalRoomNumber);
                tv_room_name_or_uln.setContentDescription(getString(R.string.talk_main_page_room, finalRoomNumber));
                roomTxt = finalRoomNumber;
            } else {
                for (int i = 0; i < roomList.size(); i++) {
                    LocationResponse.Room room = roomList.get(i);
                    if (room != null) {
                        if (finalRoomNumber.equals(room.getRoomIdTrue())) {
                            tv_room_name_or_uln.setText(room.getRoomName());
                            tv_room_name_or_uln.setContentDescription(getString(R.string.talk_main_page_room, room.getRoomName()));
                            roomTxt = room.getRoomName();
                            break;
                        } else {
                            tv_room_name_or_uln.setText(finalRoomNumber);
                            tv_room_name_or_uln.setContentDescription(getString(R.string.talk_main_page_room, finalRoomNumber));
                            roomTxt = finalRoomNumber;
                        }
                    }
                }
            }
            //SRC正常获取显示正常画面
            tv_intro.setVisibility(View.GONE);
            // The machine status is loaded after the given delay on the main thread; 0 loads it at
            // once, and the GV step asks for 60 seconds.
            ll_start_machine.setVisibility(View.VISIBLE);
            rl_location.setVisibility(View.VISIBLE);
            final String finalRoomNumber1 = finalRoomNumber;

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("接口", "getMachineStatus刷新机器状态");
                            requsetMachineStatus(finalRoomNumber1);
                        }
                    });
                }
            }, delay);
        }
    }

    /**
     * Builds a two-stage card flip around the centre of the view. The pivot is half of mWidth and
     * mHeight, so both must be measured before this runs. For example, 400 x 120 gives a pivot of
     * (200, 60).
     */
    private void initAni() {
        int pivotX = mWidth / 2;
        int pivotY = mHeight / 2;
        animationF = new Rotate3dAnimation(0, 90, pivotX, pivotY, 0, true);
        animationF.setDuration(300);
        animationF.setFillAfter(true);
        animationB = new Rotate3dAnimation(-90, 0, pivotX, pivotY, 0, true);
        animationB.setDuration(300);
        animationB.setFillAfter(true);
        animationF.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                tv_room_name_or_uln.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // At the halfway point the label is hidden, so the text is swapped to the ULN or
                // room face before the second half turns it back into view.
                tv_room_name_or_uln.setClickable(true);
                if (showBack) {
                    tv_room_name_or_uln.setText("ID: " + AppConfig.LOCATION_ULN);
                    tv_room_name_or_uln.setContentDescription(getString(R.string.talk_main_page_room, "ID: " + AppConfig.LOCATION_ULN));
                } else {
                    tv_room_name_or_uln.setText(roomTxt);
                    tv_room_name_or_uln.setContentDescription(getString(R.string.talk_main_page_room, roomTxt));
                }

                tv_room_name_or_uln.startAnimation(animationB);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void updateCycleStatus() {
        // The room lists are flattened into allList in map order; with no data the cycle card is
        // hidden.
        if (statusMap != null && statusMap.size() > 0) {
            allList.clear();
            for (Map.Entry<String, List<RoomStatus>> entry : statusMap.entrySet()) {
                allList.addAll(entry.getValue());
            }
            card_2.setVisibility(View.VISIBLE);
        } else {
            allList.clear();
            card_2.setVisibility(View.GONE);
        }
        countDownAdapter.notifyDataSetChanged();
    }

    private void refreshMainPage() {
        // Offline, the balance comes from the stored token and no call is made; online, queued
        // tokens are verified before a fresh token is fetched.
        if (!isNetworkAvailable()) {
            mToken = Utils.hexStringToByteArray(AppConfig.VALUE_TOKEN);
            if (mToken != null) {
                AppConfig.ACNT_BALANCE = Utils.getBalanceFromValue(mToken, false);
                setBalanceContent();
            }
            return;
        }
        if (!"".equals(AppConfig.TOKEN_LIST)) {
            Log.e("接口", "verifyToken onresume()");
            if (!tokenApiCalled) {
                requestverifyToken();
            }
        } else {
            Log.e("接口", "getToken onresume()");
            if (!tokenApiCalled) {
                requsetToken(1);
            }
        }

    }

    /**
     * 跟据拨卡状态确定是否显示refill
     */
    public void showRefillFuns() {
        // A bound card shows the refill row instead of the add-card button.
        if ("1".equals(AppConfig.BIND_CARD)) {
            llRefill.setVisibility(View.VISIBLE);
            tv_add_creditCard.setVisibility(View.GONE);
        } else {
            llRefill.setVisibility(View.GONE);
            tv_add_creditCard.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 跟据HIDE_REFUND确定是否显示退款
     * 跟据REFERAL_Ability确定是否显示讲好友
     */
    public void showReferANeighbor() {
        // HIDE_REFUND "1" hides the refund menu item, and REFERAL_Ability "0" hides the referral
        // item.
        if ("1".equals(AppConfig.HIDE_REFUND)) {
            mNavigationView.getMenu().findItem(R.id.nav_refund).setVisible(false);
        } else {
            mNavigationView.getMenu().findItem(R.id.nav_refund).setVisible(true);
        }
        if ("0".equals(AppConfig.REFERAL_Ability)) {
            mNavigationView.getMenu().findItem(R.id.nav_refer).setVisible(false);
        } else {
            mNavigationView.getMenu().findItem(R.id.nav_refer).setVisible(true);
        }
    }

    private void refreshUserInfo() {
        // Account info is loaded only for portal versions above 2100; announcements are loaded in
        // every case.
        long numberFromString = Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION);
        if (2100 < numberFromString) {
            Log.e("接口", "getAccountInfo getlocatoin 之后刷新用户信息");
            getAccountInfoMethod(false);
        }
        Log.e("接口", "getAnnouncement 和 getAccountInfo 并列获取");
        requestAnnoncement();
    }

    /**
     * 根据 currentScanProcess 选择跳转 credit card
     * 或刷新用户信息
     *
     * @param src 后台返回的 src 扫码二维码时的判断标准
     */
    private void updateInfomation(String src) {
        // In the card flow, a real SRC with no machine connected opens the card screen and drops
        // the temporary SRC; the scan processes 0, 1 and 4 reload user info instead.
        if (!AppConfig.HARDCODE_SRC.equals(src) && currentScanProcess == 2 && !mProgressed) {
            srcTemp = "";
            ConfigManager.removeTempSrc();
            Intent intent = new Intent();
            intent.setClass(MainActivityV2.this, AddBandCardActivity.class);
            intent.putExtra("source", "home");
            startActivityForResult(intent, 101);
        } else {
            if (currentScanProcess == 0 || currentScanProcess == 4 || currentScanProcess == 1) {
                refreshUserInfo();
            }
        }
    }

    /**
     * 设置扫码方式
     * 2、3 显示扫码按钮，否则不显示
     */
    private void initScanTypeNew(String scanTypeNew) {
        // Machine methods 2 and 3 allow QR starts, so only they show the scan button.
        switch (Integer.valueOf(scanTypeNew)) {
            case 2:
            case 3:
                ll_scan_code.setVisibility(View.VISIBLE);
                break;
            default:
                ll_scan_code.setVisibility(View.GONE);
                break;
        }
    }

    private void saveUpdateToken(boolean canUpdate, String token) {
        // The token goes into the device's list in bgUploadMap and the whole map is written to the
        // file. With canUpdate, an existing "UPDATE-" entry is replaced, so for [t1, UPDATE-t2] a
        // new t3 gives [t1, UPDATE-t3]; without it, the token is appended.
        Log.i(TAG, "saveOfflineToken1: canUpdate==" + canUpdate);
        Log.i(TAG, "saveOfflineToken1: mDeviceName==" + mDeviceName);
        Log.i(TAG, "saveOfflineToken1: tokenList==" + token);
        if (canUpdate) {
            token = "UPDATE-" + token;
            List<String> list = new ArrayList<>();
            if (bgUploadMap != null && bgUploadMap.get(mDeviceName) != null) {
                list = bgUploadMap.get(mDeviceName);
            }
            Log.e(TAG, "saveUpdateToken: size==" + list.size());
            if (list.size() != 0) {
                boolean flag = false;
                for (int i = 0; i < list.size(); i++) {
                    String string = list.get(i);
                    if (string.startsWith("UPDATE-")) {
                        list.set(i, token);
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    list.add(token);
                }
            } else {
                list.add(token);
            }
            Log.e(TAG, "saveUpdateToken: list2==" + list);
            bgUploadMap.put(mDeviceName, (ArrayList<String>) list);
        } else {
            List<String> list;
            if (bgUploadMap != null && bgUploadMap.get(mDeviceName) != null) {
                list = bgUploadMap.get(mDeviceName);
            } else {
                list = new ArrayList<>();
            }

            list.add(token);
            bgUploadMap.put(mDeviceName, (ArrayList<String>) list);
        }
        String jsonMap = gson.toJson(bgUploadMap);
        Utils.writeStringToFile(jsonMap);
    }


    private void disconnectBt() {
        // Closes the connect, price and top-off dialogs and the link, and resets the step, the
        // connected flag and the stacked flag, so the next start begins clean.
        dismissProgressDialog();
        dismissPriceDialog();
        dismissBottomDialog();
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
        }

        currentProcess = 0;
        mProgressed = false;
        isStack = false;
    }


    /*
     *扫一扫连接洗衣机
     */
    private void startScan() {
        // The QR scanner opens in any orientation and returns its result to onActivityResult with
        // IntentIntegrator.REQUEST_CODE; if it cannot start, nothing happens.
        mProgressed = false;
        currentScanProcess = 0;
        try {
            IntentIntegrator integrator = new IntentIntegrator(this);
            integrator.setCaptureActivity(AnyOrientationCaptureActivity.class);
            integrator.setPrompt("Frame the QR Code in the viewfinder");
            integrator.setOrientationLocked(false);
            integrator.setBeepEnabled(false);
            integrator.initiateScan();
        } catch (Exception ex) {
            return;
        }
    }


    /**
     * 判断用户是否有余额
     *
     * @return true 有余额
     * false 无余额
     */
    private boolean validateBalance() {
        // Only a balance above zero allows a start; a missing or unreadable balance shows a login
        // hint and returns false.
        if (AppConfig.ACNT_BALANCE != null) {
            try {
                double acct = Double.parseDouble(AppConfig.ACNT_BALANCE);
                Log.i(TAG, "validateBalance: acct==" + acct);
                if (acct > 0) {
                    return true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(MainActivityV2.this, "Get your balance failed, please login again", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            Toast.makeText(MainActivityV2.this, "Get your balance failed, please login again", Toast.LENGTH_SHORT).show();
            return false;
        }
        return false;
    }


    /**
     * Drops pending handler messages with what codes 1, 3, 4 and 5, and stops the scans those
     * messages would have ended. Other codes, such as 2, are left queued.
     */
    public void handlerRemoveMessage() {
        mHandler.removeMessages(1);
        mHandler.removeMessages(3);
        mHandler.removeMessages(4);
        mHandler.removeMessages(5);
        if (mBluetoothLeService != null) {
            mBluetoothLeService.stopScan(mScanBTCallback, mLeScanBTCallback);
            mBluetoothLeService.stopScan(mScanCallback4Check, mLeScanCallback4Check);
            mBluetoothLeService.stopScan(mScanCallback4SRC, mLeScanCallback4SRC);
        }
        mScanning = false;
    }

    @SuppressLint("StringFormatMatches")
    private void showRatingDialog() {
        // Rate now saves -1 so the count stops and opens the store page; later saves 0 so the
        // count starts over, and both save the shown flag.
        View ratingView = LayoutInflater.from(MainActivityV2.this).inflate(R.layout.dialog_rating, null);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(MainActivityV2.this);
        alertBuilder.setView(ratingView).setCancelable(false).create();

        final AlertDialog mDialog = alertBuilder.show();
        TextView tvDialogTitle = (TextView) ratingView.findViewById(R.id.tv_dialog_title);
        tvDialogTitle.setText(String.format(getString(R.string.rating_dialog_title, getString(R.string.app_name))));
        ratingView.findViewById(R.id.btn_rate_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigManager.saveSuccTimes(-1);
                mDialog.dismiss();
                AnalyticsUtil.addReview(mContext);
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + mContext.getPackageName()));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Uri uri = Uri.parse("https://market.android.com/details?id=" + mContext.getPackageName());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }

            }
        });
        ratingView.findViewById(R.id.btn_remind_me_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigManager.saveNeedShowDialog(true);
                ConfigManager.saveSuccTimes(0);
                mDialog.dismiss();
            }
        });
    }

    @SuppressLint("StringFormatMatches")
    private void showRatingDialogNew() {
        // First step: yes leads to a rate prompt, which also offers a neutral button once more
        // than 32 starts are recorded; no leads to a feedback prompt. Both save the shown flag,
        // and choosing rate saves -1.
        CommonDialog.openDialog(MainActivityV2.this,
                getString(R.string.dig_btn_home_yes1),
                "",
                getString(R.string.dig_btn_home_no1),
                "",
                String.format(getString(R.string.dig_msg_home_1), getString(R.string.app_name)),
                -1,
                false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ConfigManager.saveNeedShowDialog(true);
                        if (ConfigManager.getSuccTimes() > 32) {
                            CommonDialog.openDialog(MainActivityV2.this,
                                    getString(R.string.dig_btn_home_yes3),
                                    getString(R.string.dig_btn_home_neutral),
                                    getString(R.string.dig_btn_home_no2),
                                    getString(R.string.dig_title_home_3),
                                    "",
                                    R.mipmap.launcher,
                                    false,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            AnalyticsUtil.addReview(mContext);
                                            ConfigManager.saveSuccTimes(-1);
                                            try {
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setData(Uri.parse("market://details?id=" + mContext.getPackageName()));
                                                startActivity(intent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Uri uri = Uri.parse("https://market.android.com/details?id=" + mContext.getPackageName());
                                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                                startActivity(it);
                                            }
                                        }
                                    },
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ConfigManager.saveSuccTimes(-1);
                                        }
                                    },
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    },
                                    null);
                        } else {
                            CommonDialog.openDialog(MainActivityV2.this,
                                    getString(R.string.dig_btn_home_yes3),
                                    "",
                                    getString(R.string.dig_btn_home_no2),
                                    getString(R.string.dig_title_home_3),
                                    "",
                                    R.mipmap.launcher,
                                    false,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ConfigManager.saveSuccTimes(-1);
                                            AnalyticsUtil.addReview(mContext);
                                            try {
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setData(Uri.parse("market://details?id=" + mContext.getPackageName()));
                                                startActivity(intent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Uri uri = Uri.parse("https://market.android.com/details?id=" + mContext.getPackageName());
                                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                                startActivity(it);
                                            }

                                        }
                                    },
                                    null,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    },
                                    null);
                        }
                    }
                },
                null,//neutral button click event
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ConfigManager.saveNeedShowDialog(true);
                        CommonDialog.openDialog(MainActivityV2.this,
                                getString(R.string.dig_btn_home_yes2),
                                "",
                                getString(R.string.dig_btn_home_no2),
                                "",
                                String.format(getString(R.string.dig_msg_home_2), getString(R.string.app_name)),
                                -1,
                                false,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(MainActivityV2.this, FeedbackActivity.class);
                                        startActivity(intent);
                                    }
                                },
                                null,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                },
                                null);
                    }
                },
                null);
    }

    private void openProgressDialogGetToken(String msg) {
        // Restarts the tick count so the bar begins at 0; the message argument is not shown.
        status = 0;

        if (!pdialog.isShowing()) {
            try {
                pdialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void openProgressDialog(String msg) {
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage(msg);
            progressDialog.show();
        }
    }

    private void openInputVendor() {
        // The typed number is left-padded with zeros to three digits, so "7" becomes "007" and
        // "12" becomes "012"; longer entries stay as typed.
        mProgressed = false;
        mDeviceName = "";
        inputLabelId = "";
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getString(R.string.washbaord_input_label_title));
        builder.setMessage(getString(R.string.washbaord_input_label_msg));
        View itemView = getLayoutInflater().inflate(R.layout.item_input_vendorid, null);
        builder.setView(itemView);
        builder.setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                mBluetoothLeService.disconnect();
            }
        });
        final EditText input = (EditText) itemView.findViewById(R.id.item_input_vendorid);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String deviceName = input.getText().toString();
                Log.e(TAG, "deviceName: " + deviceName);
                // left-pad the machine number with zeros to three digits
                if (deviceName.length() != 3 && deviceName.length() > 0) {
                    for (int i = 0; i <= 3 - deviceName.length(); i++) {
                        deviceName = "0" + deviceName;
                    }
                }
                inputLabelId = deviceName;
                newBTInputNum = deviceName;
                if (!"".equals(deviceName)) {
                    mDeviceName = deviceName;
                }
                if (!"".equals(mDeviceName)) {
                    // A decimal point or a value above 255, such as "300", is rejected, and the
                    // input opens again when the dialog is dismissed.
                    if (mDeviceName.contains(".") || Integer.parseInt(mDeviceName) > 255) {
                        CommonDialog.openSingleDialog(mContext,
                                "Invalid machine number",
                                "Check the Machine Number and try again",
                                null,
                                new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        openInputVendor();
                                    }
                                });
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        return;
                    }
                    // Online, the token is fetched first with process 3; offline, the scan starts
                    // with the stored token when OFFLINE allows it.
                    if (isNetworkAvailable()) {
                        Log.e("接口", "getToken  输入 machine ID 启动机器");
                        requsetToken(3);
                    } else {
                        if ("0".equals(AppConfig.OFFLINE)) {
                            CommonDialog.openSingleDialog(mContext,
                                    "No Internet Connection",
                                    "Make sure your device is connected to the internet");
                        } else {
                            openProgressDialog(getString(R.string.washboard_process_popup));
                            startConnctBTSuccess = true;
                            scanBlueToothDevice();
                        }
                    }
                } else {
                    CommonDialog.openSingleDialog(mContext,
                            "Machine Number Invalid",
                            "Enter the number found on the machine.",
                            null,
                            new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    openInputVendor();
                                }
                            });
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    private void dismissProgressDialogGetToken() {
        if (isFinishing()) {
            return;
        }
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.setProgress(0);
            pdialog.dismiss();
        }
    }


    private void openPriceDialog(final String vandPriece, String name) {
        // The price dialog takes the place of the cycle and connect dialogs; cancel closes the
        // session without the inactivity message.
        dismissSelectcycleDialog();
        dismissProgressDialog();
        View v = LayoutInflater.from(mContext).inflate(R.layout.bottomsheet_main, null);
        final TextView bottomSheetMoney = (TextView) v.findViewById(R.id.bottomsheet_money);
        TextView bottomSheetLableid = (TextView) v.findViewById(R.id.bottomsheet_labelid);
        bottomSheetMoney.setText(vandPriece);
        bottomSheetLableid.setText(getString(R.string.bottomsheet_machineid, name));
        Button bottomSheetCancel = (Button) v.findViewById(R.id.btn_bottomsheet_cancel);
        bottomSheetCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTimeOut = false;
                disconnectBt();
                dismissPriceDialog();
            }
        });
        Button bottomSheetOk = (Button) v.findViewById(R.id.btn_bottomsheet_ok);
        bottomSheetOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SE carries the two price bytes followed by the whole token; its reply is handled
                // as START_CYCLE_EXTEND.
                byte[] data = new byte[mVendPrice.length + mToken.length];
                System.arraycopy(mVendPrice, 0, data, 0, mVendPrice.length);
                System.arraycopy(mToken, 0, data, mVendPrice.length, mToken.length);
                dismissPriceDialog();
                if (mBluetoothLeService.isEnable()) {
                    if (mBluetoothLeService.sendData(data, "SE")) {
                        startMachineMoney = bottomSheetMoney.getText().toString();
                        currentProcess = START_CYCLE_EXTEND;
                        // The second message shows unless the start button is enabled and not yet
                        // pressed.
                        if (!startButtonEnable) {
                            openProgressDialog(getString(R.string.washboard_process_popup2));
                        } else {
                            if (startButtonPressed) {
                                openProgressDialog(getString(R.string.washboard_process_popup2));
                            } else {
                                openProgressDialog(getString(R.string.washboard_process_popup));
                            }
                        }
                    } else {
                        Log.w(TAG, "bottomSheetOkListener");
                        CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_connect_title),
                                getString(R.string.err_cannot_connect_msg));
                        disconnectBt();
                    }
                } else {
                    CommonDialog.openSingleDialog(mContext, getString(R.string.err_unexpected_disconnect_title),
                            getString(R.string.err_unexpected_disconnect_msg));
                }
            }
        });

        priceDialog = new Dialog(mContext,R.style.dialog2);
        priceDialog.setCancelable(false);
        priceDialog.setContentView(v);
        Window dialogWindow = priceDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = priceDialog.getWindow().getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        Display display = dialogWindow.getWindowManager().getDefaultDisplay();
        display.getMetrics(d);
        lp.width =d.widthPixels;
        lp.height  = (int)Utils.dp2px(400,this);
        priceDialog.getWindow().setAttributes(lp);
        priceDialog.show();
    }

    private void openConfirmCycleDialog(byte[] gpData) {
        // OK resends GP with the field gpData, which the VI step set to the same four bytes passed
        // in, so the price is read again.
        dismissProgressDialog();
        LogToFile.w(TAG, "openConfirmCycleDialogOld");
        View v = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.bottomsheet_cycle_old, null);
        cycleDialogOld = new Dialog(mContext,R.style.dialog2);
        cycleDialogOld.setCancelable(false);

        Window dialogWindow = cycleDialogOld.getWindow();
        cycleDialogOld.show();
        cycleDialogOld.getWindow().setContentView(v);
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = cycleDialogOld.getWindow().getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        Display display = dialogWindow.getWindowManager().getDefaultDisplay();
        display.getMetrics(d);
        int width = d.widthPixels;
        int height = d.heightPixels;
        lp.width =width;
        lp.height  = height/2;
        cycleDialogOld.getWindow().setAttributes(lp);

        Button bottomSheetCycleCancel = (Button) v.findViewById(R.id.btn_bottomsheetcycle_cancel);
        bottomSheetCycleCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTimeOut = false;
                disconnectBt();
                cycleDialogOld.dismiss();
            }
        });

        Button bottomSheetCycleOk = (Button) v.findViewById(R.id.btn_bottomsheetcycle_ok);
        bottomSheetCycleOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBluetoothLeService.sendData(MainActivityV2.this.gpData, "GP")) {
                    currentProcess = GET_PRICE;
                } else {
                    CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_connect_title),
                            getString(R.string.err_cannot_connect_msg));
                    disconnectBt();
                }
                cycleDialogOld.dismiss();
            }
        });

    }

    private void openTopOffDialog() {
        // Both buttons stay disabled for 2 seconds after opening; the dialog shows the cycle's
        // stored add-time minutes, or 0, and the price from the GP reply.
        isTimeOut = true;
        dismissProgressDialog();
        dismissSelectcycleDialog();

        LogToFile.w(TAG, "openTopOffDialog");
        View v = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.bottomsheet_topoff, null);
        TextView tvInst = (TextView) v.findViewById(R.id.tv_inst);
        TextView tvTime = (TextView) v.findViewById(R.id.bottomsheet_topoff_time);
        final TextView tvMoney = (TextView) v.findViewById(R.id.bottomsheet_topoff_money);
        tvInst.setText(getString(R.string.bottomsheet_topoff_1));
        tvTime.setText(TextUtils.isEmpty(listRoomStatus.getTopffTime()) ? "0" : listRoomStatus.getTopffTime());
        tvMoney.setText(Utils.formatMoney(topOffMoneyNeeded));

        topOffDialog = new Dialog(mContext, R.style.dialog2);
        Window dialogWindow = topOffDialog.getWindow();
        topOffDialog.setCancelable(false);
        topOffDialog.show();
        topOffDialog.getWindow().setContentView(v);
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = topOffDialog.getWindow().getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        Display display = dialogWindow.getWindowManager().getDefaultDisplay();
        display.getMetrics(d);
        int width = d.widthPixels;
        int height = d.heightPixels;
        lp.width =width;
        lp.height  = (int)Utils.dp2px(400,this);;
        topOffDialog.getWindow().setAttributes(lp);
        final Button bottomSheetCancel = (Button) v.findViewById(R.id.btn_bottomsheet_cancel);
        bottomSheetCancel.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomSheetCancel.setEnabled(true);
            }
        }, 2000);
        bottomSheetCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTimeOut = false;
                canDoTopOff = false;
                canDoSuperCycle = false;
                dismissBottomDialog();
                disconnectBt();
            }
        });

        final Button bottomSheetOk = (Button) v.findViewById(R.id.btn_bottomsheet_ok);
        bottomSheetOk.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomSheetOk.setEnabled(true);
            }
        }, 2000);
        bottomSheetOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissBottomDialog();
                // Same SE payload as the price dialog: price bytes, then the token.
                byte[] data = new byte[mVendPrice.length + mToken.length];
                System.arraycopy(mVendPrice, 0, data, 0, mVendPrice.length);
                System.arraycopy(mToken, 0, data, mVendPrice.length, mToken.length);

                dismissPriceDialog();
                if (mBluetoothLeService.isEnable()) {
                    if (mBluetoothLeService.sendData(data, "SE")) {
                        startMachineMoney = tvMoney.getText().toString();
                        currentProcess = START_CYCLE_EXTEND;
                        if (!startButtonEnable) {
                            openProgressDialog(getString(R.string.washboard_process_popup2));
                        } else {
                            if (startButtonPressed) {
                                openProgressDialog(getString(R.string.washboard_process_popup2));
                            } else {
                                openProgressDialog(getString(R.string.washboard_process_popup));
                            }
                        }
                    } else {
                        CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_connect_title),
                                getString(R.string.err_cannot_connect_msg));
                        disconnectBt();
                    }
                } else {
                    CommonDialog.openSingleDialog(mContext, getString(R.string.err_unexpected_disconnect_title),
                            getString(R.string.err_unexpected_disconnect_msg));
                }
            }
        });
    }

    public void openPulseDialog(final Context context, String name) {
        // The total is pulseMoney times the pulse count, shown as money and checked against the
        // balance before SE.
        dismissProgressDialog();
        pulses = 1;
        View v = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.bottomsheet_pulses, null);
        final TextView bottomSheetMoney = (TextView) v.findViewById(R.id.bottomsheet_pulse_money);
        TextView bottomSheetLableid = (TextView) v.findViewById(R.id.bottomsheet_pulse_labelid);
        Log.w(TAG, "deviceName==" + name);
        // Only the last three characters of the name are shown as the label, unless the machine is
        // a stacked pair.
        if (name.length() > 3) {
            name = name.substring(name.length() - 3);
        }

        if (isStack) {
            bottomSheetLableid.setText(getString(R.string.bottomsheet_machineid, stackLable));
        } else {
            bottomSheetLableid.setText(getString(R.string.bottomsheet_machineid, name));
        }
        bottomSheetMoney.setText(Utils.formatMoney(pulseMoney));

        pulsesDialog = new Dialog(context, R.style.dialog2);
        Window dialogWindow = pulsesDialog.getWindow();
        pulsesDialog.setCancelable(false);
        pulsesDialog.show();
        pulsesDialog.getWindow().setContentView(v);
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = pulsesDialog.getWindow().getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        Display display = dialogWindow.getWindowManager().getDefaultDisplay();
        display.getMetrics(d);
        int width = d.widthPixels;
        int height = d.heightPixels;
        lp.width =width;
        lp.height  = height/2;
        pulsesDialog.getWindow().setAttributes(lp);

        ImageView btnAdd = (ImageView) v.findViewById(R.id.btn_add);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pulses < 30) {
                    pulses++;
                }
                bottomSheetMoney.setText(Utils.formatMoney(
                        String.valueOf(Integer.parseInt(pulseMoney) * pulses)));
            }
        });

        ImageView btnMinus = (ImageView) v.findViewById(R.id.btn_minus);
        btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pulses > 1) {
                    pulses--;
                }
                bottomSheetMoney.setText(Utils.formatMoney(
                        String.valueOf(Integer.parseInt(pulseMoney) * pulses)));
            }
        });
        Button bottomSheetPuleCancel = (Button) v.findViewById(R.id.btn_pulse_cancel);
        bottomSheetPuleCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTimeOut = false;
                disconnectBt();
                dismissPulsesPriceDialog();
            }
        });

        Button bottomSheetPulseOk = (Button) v.findViewById(R.id.btn_pulse_ok);
        bottomSheetPulseOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The total goes out as four hex digits: for example, 150 times 2 is 300, "12c",
                // padded to "012c", which gives two bytes.
                String priceHex = Integer.toHexString(Integer.parseInt(pulseMoney) * pulses);
                Log.w(TAG, "priceHex==" + priceHex);
                if (priceHex.length() < 4) {
                    String sbPrice = priceHex;
                    for (int i = 0; i < 4 - priceHex.length(); i++) {
                        sbPrice = "0" + sbPrice;
                    }
                    priceHex = sbPrice;
                }
                byte[] priceValue = Utils.hexStringToByteArray(priceHex);
                byte[] data = new byte[priceValue.length + mToken.length];
                System.arraycopy(priceValue, 0, data, 0, priceValue.length);
                System.arraycopy(mToken, 0, data, priceValue.length, mToken.length);
                boolean result = Utils.enoughBalance(AppConfig.ACNT_BALANCE, String.valueOf(Integer.parseInt(pulseMoney) * pulses));
                if (result) {
                    if (mBluetoothLeService.sendData(data, "SE")) {
                        startMachineMoney = bottomSheetMoney.getText().toString();
                        currentProcess = START_CYCLE_EXTEND;
                        if (!startButtonEnable) {
                            openProgressDialog(getString(R.string.washboard_process_popup2));
                        } else {
                            if (startButtonPressed) {
                                openProgressDialog(getString(R.string.washboard_process_popup2));
                            } else {
                                openProgressDialog(getString(R.string.washboard_process_popup));
                            }
                        }
                        dismissPulsesPriceDialog();
                    } else {
                        CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_connect_title),
                                getString(R.string.err_cannot_connect_msg));
                        disconnectBt();
                        dismissPulsesPriceDialog();
                    }
                } else {
                    isTimeOut = false;
                    CommonDialog.openSingleDialog(mContext, "Insufficient funds", "Please refill your account");
                    disconnectBt();
                    dismissPulsesPriceDialog();
                }
            }
        });
    }

    public void openCycleDialog(final Context context, byte[] data) {
        // Only the cancel button is wired here; the dialog otherwise waits while the GP reply
        // polling goes on, and closes at its deadline.
        dismissProgressDialog();

        View v = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.bottomsheet_cycle, null);
        cycleDialog = new Dialog(context,R.style.dialog2);
        Window groupsWindow = cycleDialog.getWindow();
        cycleDialog.setCancelable(false);
        cycleDialog.show();
        cycleDialog.getWindow().setContentView(v);
        groupsWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = cycleDialog.getWindow().getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        Display display = groupsWindow.getWindowManager().getDefaultDisplay();
        display.getMetrics(d);
        int width = d.widthPixels;
        int height = d.heightPixels;
        lp.width =width;
        lp.height  = height/2;
        cycleDialog.getWindow().setAttributes(lp);
        Button bottomSheetCycleCancel = (Button) v.findViewById(R.id.btn_cycle_cancel);
        bottomSheetCycleCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTimeOut = false;
                disconnectBt();
                dismissSelectcycleDialog();
            }
        });

    }
    /**
     * 关闭进度条
     */
    private void dismissProgressDialog() {
        // The helpers below close their dialog only when it exists and is showing, so calling them
        // at any time is harmless.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    private void dismissPriceDialog() {
        if (priceDialog != null && priceDialog.isShowing()) {
            priceDialog.dismiss();
        }
    }

    private void dismissPulsesPriceDialog() {
        if (pulsesDialog != null && pulsesDialog.isShowing()) {
            pulsesDialog.dismiss();
        }
    }

    private void dismissBottomDialog() {
        if (topOffDialog != null && topOffDialog.isShowing()) {
            topOffDialog.dismiss();
        }
    }

    public void dismissSelectcycleDialog() {
        if (cycleDialog != null && cycleDialog.isShowing()) {
            cycleDialog.dismiss();
        }
    }

    public void closeAllDialog() {
        // cycleDialogOld is dismissed without a showing check.
        dismissPriceDialog();
        dismissBottomDialog();
        dismissProgressDialog();
        dismissSelectcycleDialog();
        dismissPulsesPriceDialog();
        if (cycleDialogOld != null) {
            cycleDialogOld.dismiss();
        }
    }


    private byte[] sendVI() {
        // VI payload: the vendor id bytes, then "TTI", then a 1; a two-character vendor id gives 6
        // bytes.
        byte[] buffer = new byte[AppConfig.VENDOR_ID.length() + 4];
        byte[] vendor = AppConfig.VENDOR_ID.getBytes();
        byte[] machine = "TTI".getBytes();
        System.arraycopy(vendor, 0, buffer, 0, vendor.length);
        System.arraycopy(machine, 0, buffer, vendor.length, machine.length);
        buffer[vendor.length + machine.length] = 1;
        return buffer;
    }

    private byte[] buildCheckValue(byte[] nonce, boolean isAPO) {
        // Encrypts "CO", the nonce and a flag byte (0 when isAPO, 1 otherwise); returns null if
        // encryption throws.
        byte[] data = "CO".getBytes();
        byte[] params = new byte[data.length + nonce.length + 1];
        System.arraycopy(data, 0, params, 0, data.length);
        System.arraycopy(nonce, 0, params, data.length, nonce.length);
        params[params.length - 1] = (byte) (isAPO ? 0x00 : 0x01);
        try {
            return mEncrypt.encryptData(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private byte[] buildRequestData(byte[] nonce, boolean isAPO, byte[] deviceId) {

        // Plain CO request: "CO", the nonce, the flag byte, then the bytes passed as deviceId,
        // which is the encrypted value from buildCheckValue.
        byte[] data = "CO".getBytes();
        byte[] params = new byte[data.length + nonce.length + deviceId.length + 1];
        System.arraycopy(data, 0, params, 0, data.length);
        System.arraycopy(nonce, 0, params, data.length, nonce.length);
        params[data.length + nonce.length] = (byte) (isAPO ? 0x00 : 0x01);
        System.arraycopy(deviceId, 0, params, data.length + nonce.length + 1, deviceId.length);
        return params;
    }

    private void dealErrorReportResult(byte[] value) {
        // The first 6 and last 2 bytes are dropped; for a 12-byte reply, bytes 6 to 9 remain, and
        // they are uploaded only when the first is above zero.
        byte[] tmpData = new byte[value.length - 6];
        System.arraycopy(value, 6, tmpData, 0, tmpData.length);

        byte[] realData = new byte[tmpData.length - 2];
        System.arraycopy(tmpData, 0, realData, 0, realData.length);
        if (realData[0] > 0) {
            requsetErrorReport(Utils.byteToHexString(realData));
        }
    }
}
