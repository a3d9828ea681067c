package com.daltafen.cpmobile;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.models.CheckMachine;
import com.daltafen.cpmobile.models.RoomStatus;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.VerifyTokenResponse;
import com.daltafen.cpmobile.services.BluetoothLeService;
import com.daltafen.cpmobile.utils.Rotate3dAnimation;
import com.daltafen.cpmobile.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivityV2 extends BaseActivity implements Handler.Callback {

    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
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
    TextView tv_balance;
    @BindView(R.id.tv_add_funs)
    TextView tvAddFuns;
    @BindView(R.id.ll_scan_code)
    LinearLayout ll_scan_code;
    @BindView(R.id.tv_add_creditCard)
    TextView tv_add_creditCard;
    @BindView(R.id.tv_room_name_or_uln)
    TextView tv_room_name_or_uln;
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
    @BindView(R.id.ll_refill)
    LinearLayout llRefill;
    @BindView(R.id.ll_auto_refill)
    LinearLayout llAutoRefill;
    private String TAG = MainActivityV2.class.getSimpleName();

    private boolean mProgressed = false;
    private boolean deviceFound = false;
    private boolean tokenApiCalled = false;
    private boolean isStack = false;
    private boolean isTimeOut = false;
    private boolean isStartSucc = false;
    private boolean startButtonEnable = false;
    private boolean startButtonPressed = false;
    private boolean canDoTopOff = false;
    private boolean canDoSuperCycle = false;
    private boolean sendGR = false;
    private boolean isScanBoolth = false;
    private boolean startConnctBTSuccess = false;
    private boolean showBack = false;
    private boolean bBleStartCycleProcess = false;
    private boolean canUpdate = false;
    private boolean startGetLocaiton = false;
    private String savedToken = "";
    private String targetDeviceName = "";
    private String targetDeviceNameToken = "";
    private String readerRoomId = "";
    /**
     * The text is formatted for display, with a dollar sign and two decimals.
     */
    private String startMachineMoney = "$0.00";
    private String newOrAdd = "new start";
    private String machineEntryType = "";
    private String mDeviceSNO = "";
    private String inputLabelId = "";
    private String mProductCode = "";
    private String mOldQrCode = "";
    private String roomTxt = "";
    private String stackLable = "";
    private String newBTInputNum = "";
    private String pulseMoney = "";
    private String mDeviceName = "";
    private String topOffMoneyNeeded = "";
    private String topOffTime = "";
    private String selectSRC = "";
    private String labelID = "";
    private int pulses = 1;
    private int machineNotFoundType = 1;
    private int currentProcess = 0;
    private int currentScanProcess = 0;
    /**
     * These are raw command bytes sent as they are. The casts are needed because Java bytes are
     * signed and 0xff does not fit without one.
     */
    private byte[] magTagCode = new byte[]{(byte) 0xff, (byte) 0xff};
    private byte[] pulsesCode = new byte[]{(byte) 0x07};
    private byte[] mToken;
    private BluetoothAdapter.LeScanCallback mLeScanBTCallback;
    private ScanCallback mScanBTCallback;
    private byte[] gpData;
    private byte[] mVendPrice;
    /**
     * The handler is bound to the main looper with this activity as its callback, so handleMessage
     * runs on the UI thread even when messages are posted from Bluetooth callbacks.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), this);
    private ProgressDialog pdialog;
    private HashMap<String, CheckMachine> checkMachineMap = new HashMap<>();
    private HashSet<String> srcSet = new HashSet<>();
    private RoomStatus mStatus = new RoomStatus();
    Thread mThread = null;
    private boolean mScanning;
    private ScanCallback mScanCallback4Check;
    private BluetoothAdapter.LeScanCallback mLeScanCallback4SRC;
    private ScanCallback mScanCallback4SRC;
    private BluetoothAdapter.LeScanCallback mLeScanCallback4Check;
    private byte[] machineType;
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private int status;
    private ProgressDialog progressDialogGetToken;
    private StringBuffer responseBuf1 = new StringBuffer();
    private StringBuffer responseBuf = new StringBuffer();
    private int currentCount;
    private Dialog cycleDialogOld;
    private Dialog cycleDialog;
    private Dialog priceDialog;
    private Dialog pulsesDialog;
    private Dialog topOffDialog;

    private Rotate3dAnimation animationF;
    private Rotate3dAnimation animationB;
    private int mWeight;
    private int mHeight;
    private BluetoothLeService mBluetoothLeService;

    private ProgressDialog progressDialog;
    /**
     * This map is filled from the saved JSON. It maps a device name to the tokens still waiting
     * for background verification.
     */
    private HashMap<String,ArrayList<String>> bgUploadMap;
    /**
     * Both fields are static, so their values are shared by every instance of this activity and
     * outlive a single one.
     */
    static String srcSaved = "";
    static String srcTemp = AppConfig.SRC_TEMP;

    static final int START_TIMES = 32;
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
    static final int SCAN_CREDIT_CARD = 2;
    static final int SCAN_CHECK_MACHINE = 3;
    static final int SCAN_IDEL = 4;

    /**
     * process 1,2,3 ...
     *
     */
    static final int CHECK_VENDOR_ID = 1;
    static final int GET_PRICE = 2;

    /**
     * The scan timeouts are in milliseconds, 5 s here and 10 s below.
     */
    static final long SCAN_PERIOD1 = 5000;
    static final long SCAN_PERIOD = 10000;
    long timeout;


    private long getTokenTime = 0;
    // 测试时间
    private long scanStartTime = 0;
    private long scanEndTime = 0;
    private long scanUpTime = 0;
    private long aaa = 0;
    private long bbb = 0;
    private long ccc = 0;
    // Verifies the stored background tokens one after another, dropping each verified one from the saved map
    private retrofit2.Callback<VerifyTokenResponse> verifyToken4bgCallback = new retrofit2.Callback<VerifyTokenResponse>() {
        @Override
        public void onResponse(Call<VerifyTokenResponse> call, Response<VerifyTokenResponse> response) {
            // The saved file is reread on every response rather than trusting bgUploadMap, so the
            // file stays the single record of which tokens are still pending.
            String uItListStr = Utils.readStringFromFile();
            if(!TextUtils.isEmpty(uItListStr)){
                // A file that parses to null leaves the chain stopped without touching the file.
                bgUploadMap = gson.fromJson(uItListStr,new TypeToken<HashMap<String,ArrayList<String>>>() {}.getType());
                if(bgUploadMap!=null){
                    // targetDeviceName and targetDeviceNameToken must name the token that was just
                    // sent; they are how this response is matched back to its entry.
                    ArrayList<String> i = bgUploadMap.get(targetDeviceName);
                    // The stored token is removed whether or not the server accepted it, because
                    // only response.isSuccessful() would tell them apart and it is not checked. A
                    // token missing from the list ends the chain here.
                    if(i!=null&&i.contains(targetDeviceNameToken)){
                        i.remove(targetDeviceNameToken);
                        // The file is written before the next request, so a crash in between does
                        // not resend the token that was just verified.
                        Utils.writeStringToFile(gson.toJson(bgUploadMap));
                        if (i.size() > 0) {
                            // The target token is updated first so that the next response finds
                            // and removes this entry.
                            targetDeviceNameToken = i.get(0);
                            // Stored entries keep the "UPDATE-" prefix. Only the copy sent to the
                            // server has it stripped, so matching against the list still uses the
                            // full string.
                            WbApiModule.verifyTokenBackground(verifyToken4bgCallback, i.get(0).replace("UPDATE-", ""));
                        }else{
                            // A device whose list is now empty is dropped, so the file never keeps
                            // empty lists for it.
                            bgUploadMap.remove(targetDeviceName);
                            Utils.writeStringToFile(gson.toJson(bgUploadMap));
                            Iterator<String> keyIterator = bgUploadMap.keySet().iterator();
                            // This looks for the next device that still has tokens. Empty or null
                            // lists found along the way are removed through the iterator, which
                            // avoids a ConcurrentModificationException.
                            while (keyIterator.hasNext()) {
                                String key = keyIterator.next();
                                Log.i(TAG, "onReceive: key= "+ key + "  value= " + bgUploadMap.get(key));
                                ArrayList<String> iMap = bgUploadMap.get(key);
                                if(iMap!=null&&iMap.size()>0){
                                    targetDeviceName = key;
                                    targetDeviceNameToken = iMap.get(0);
                                    WbApiModule.verifyTokenBackground(verifyToken4bgCallback, iMap.get(0).replace("UPDATE-", ""));
                                    // Only one request is in flight at a time. The chain continues
                                    // from the next callback, which is why the loop stops after
                                    // issuing one call.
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

        @Override
        public void onFailure(Call<VerifyTokenResponse> call, Throwable e) {

        }
    };

    /**
     * Matches one or more ASCII letters or digits over the whole string; spaces and punctuation
     * fail.
     */
    String regex = "^[a-z0-9A-Z]+$";
    Pattern pattern = Pattern.compile("[0-9]*");
}
