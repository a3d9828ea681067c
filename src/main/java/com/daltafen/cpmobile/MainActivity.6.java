/*
 * Runs the main screen's machine search and its app-rating prompts. startScan opens a QR scanner.
 * Its result comes back through onActivityResult, which takes a machine identifier from the <...>
 * groups of the code and puts it in the shared device fields. It then stops any running BLE scan
 * and either requests a token (when online) or starts the offline search. scanLeDevice runs
 * 10-second BLE windows, and a timer retries them, up to five attempts counted in tryTimes, while
 * mProgressed stays false. Byte helpers build the "CO" and vendor-ID messages and strip the
 * framing from a packet before its payload is posted as hex. The rating dialogs store the user's
 * choice through ConfigManager.
 */
package com.daltafen.cpmobile;

import android.annotation.SuppressLint;
import android.bluetooth.le.ScanCallback;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.models.CheckMachine;
import com.daltafen.cpmobile.models.CoinCollectionResponse;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.services.BluetoothLeService;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CenterDialog;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.Utils;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements CenterDialog.OnCenterItemClickListener{
    /**
     * Log tags; TAG1 marks the BLE scan start and stop messages in scanLeDevice.
     */
    private String TAG = "robin",TAG1 = "btbt";


    //BLE
    private BluetoothLeService mBluetoothLeService;
    /**
     * Two scans run side by side: mScanCallback with mLeScanCallback is the main search, and
     * mScanCallback4Check with mLeScanCallback4Check starts after checkMachineMap is recreated and
     * stops when the window closes.
     */
    private ScanCallback mScanCallback,mScanCallback4Check;

    /**
     * Set from the last recognised <...> group of a scanned QR code. It is reset to "" before each
     * parse, so "" afterwards means no usable identifier and is reported as an invalid code.
     */
    private String mDeviceName = "";

    /**
     * mScanning is true while a scan started by scanLeDevice runs, so the QR result handler knows
     * to stop it. While mProgressed is false, each 10-second window ends in another attempt or a
     * not-found dialog; startScan resets it to false.
     */
    boolean mScanning,mProgressed=false;
    private Handler mHandler;
    /**
     * Kept in 1..5. It rises after each window that ends with mProgressed false and returns to 1
     * after the fifth, so one search makes at most five 10-second scans, about 50 seconds.
     */
    int tryTimes = 1;//扫描尝试次数
    int currentScanProcess = 0;  //  0 初始值   1 扫码
    private String mDeviceSNO = "";//蓝牙机器label id
    private String mProductCode = "";//蓝牙机器product code
    private String mOldQrCode = "";
    private String inputLabelId = "";//手动输入的纯设备号
    String pulseEnterMachineLabelId = "";
    private String machineEntryType = "";//记录机器验证方式
    /**
     * Recreated empty right before the check scan starts and cleared when the window closes. The
     * stop runnable reads it only when the BLE service is non-null, which is the only case in
     * which it was created.
     */
    HashMap<String, CheckMachine> checkMachineMap;
    /**
     * Replaced by a new Timer on every attempt, so it refers only to the latest retry timer.
     */
    Timer mTimer;
    int machineNotFoundType = 1; //1蓝牙扫码，2输入vendorId

    private retrofit2.Callback<CoinCollectionResponse> coinCollectionCallback = new retrofit2.Callback<CoinCollectionResponse>() {
        @Override
        public void onFailure(Call<CoinCollectionResponse> call, Throwable throwable) {
        }

        @Override
        public void onResponse(Call<CoinCollectionResponse> call, Response<CoinCollectionResponse> response) {
        }
    };
    /**
     * Shows the custom rating layout as a non-cancellable dialog, so the user must pick one of its
     * two buttons; the title resource is filled with the app name.
     */
    @SuppressLint("StringFormatMatches")
    private void showRatingDialog(){
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_rating, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView).setCancelable(false).create();
        final AlertDialog mDialog = builder.show();
        TextView tvTitle = dialogView.findViewById(R.id.tv_dialog_title);
        tvTitle.setText(String.format(getString(R.string.rating_dialog_title, getString(R.string.app_name))));
        dialogView.findViewById(R.id.btn_rate_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores -1 as the success count, where "remind me later" stores 0 instead.
                ConfigManager.saveSuccTimes(-1);
                mDialog.dismiss();
                AnalyticsUtil.addReview(mContext);

                // Opens the store listing through a market: URI. If starting it throws, for
                // example because no app handles that scheme, the same listing opens as a web URL.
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

        dialogView.findViewById(R.id.btn_remind_me_later).setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                // Keeps the prompt eligible to show again and restarts the success count at 0.
                ConfigManager.saveNeedShowDialog(true);
                ConfigManager.saveSuccTimes(0);
                mDialog.dismiss();
            }
        });
    }

    /**
     * Two-step prompt: either button of the first dialog stores the need-show flag and opens a
     * second dialog. The yes path leads to a store-rating dialog; the no path leads to one whose
     * yes button opens FeedbackActivity.
     */
    @SuppressLint("StringFormatMatches")
    private void showRatingDialogNew(){
        CommonDialog.openDialog(this, getString(R.string.dig_btn_home_yes1), "", getString(R.string.dig_btn_home_no1), "", String.format(getString(R.string.dig_msg_home_1),getString(R.string.app_name)), -1, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ConfigManager.saveNeedShowDialog(true);
                // Above 32 stored successes the follow-up dialog gets a neutral button as well; at
                // 32 or fewer it has only the rate and dismiss buttons.
                if(ConfigManager.getSuccTimes()>32){
                    CommonDialog.openDialog(MainActivity.this, getString(R.string.dig_btn_home_yes3), getString(R.string.dig_btn_home_neutral),getString(R.string.dig_btn_home_no2), getString(R.string.dig_title_home_3),"", R.mipmap.launcher, false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Records a review event, stores -1 and opens the store, with the same
                            // web fallback as showRatingDialog.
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
                    },new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The neutral choice only stores -1 as the success count, without
                            // opening the store.
                            ConfigManager.saveSuccTimes(-1);
                        }
                    },new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    },null);
                }else {
                    // Same dialog without the neutral button; its rate action matches the one
                    // above.
                    CommonDialog.openDialog(MainActivity.this, getString(R.string.dig_btn_home_yes3),"",  getString(R.string.dig_btn_home_no2), getString(R.string.dig_title_home_3),"",R.mipmap.launcher, false, new DialogInterface.OnClickListener() {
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
                    },null,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    },null);
                }

            }
        }, null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ConfigManager.saveNeedShowDialog(true);
                // The follow-up dialog's yes button opens FeedbackActivity, and its other button
                // closes it without further action.
                CommonDialog.openDialog(MainActivity.this, getString(R.string.dig_btn_home_yes2), "", getString(R.string.dig_btn_home_no2), "", String.format(getString(R.string.dig_msg_home_2),getString(R.string.app_name)), -1, false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(MainActivity.this, FeedbackActivity.class);
                        startActivity(intent);
                    }
                }, null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, null);
            }
        }, null);
    }
    /**
     * Drops the first 3 and last 2 bytes, then the first 2 bytes of what remains, and posts the
     * rest as hex. For a 20-byte packet, the body is bytes 3..17 (15 bytes) and the payload is
     * bytes 5..17 (13 bytes). A packet shorter than 7 bytes gives a negative array size and throws
     * NegativeArraySizeException.
     */
    private void sendCoinCollectResult (byte[] dataBT) {
        byte[] bodyData = new byte[dataBT.length - 5];
        System.arraycopy(dataBT,3,bodyData,0,bodyData.length);
        byte[] wbData = new byte[bodyData.length - 2];
        System.arraycopy(bodyData,2,wbData,0,wbData.length);
        String wbDataHex = Utils.byteToHexString(wbData);
        //加减币的接口
        WbApiModule.doCoinCollection(coinCollectionCallback, wbDataHex);
    }

    /**
     * Layout is vendor ID bytes, then "TTI", then 0x01. For a 6-character vendor ID that is 10
     * bytes, with the vendor ID at 0..5, TTI at 6..8 and 0x01 at index 9.
     */
    private byte[] sendVI() {

        byte[] buffer = new byte[AppConfig.VENDOR_ID.length()+4];
        byte[] bufferVenID = AppConfig.VENDOR_ID.getBytes();
        byte[] TTI = "TTI".getBytes();
        System.arraycopy(bufferVenID,0,buffer,0,bufferVenID.length);
        System.arraycopy(TTI,0,buffer,bufferVenID.length,TTI.length);
        buffer[bufferVenID.length+ TTI.length] = 0x01;
        return buffer;
    }

    /**
     * Builds "CO", then the given bytes, then a flag (0x00 to collect, 0x01 otherwise), and
     * returns the result of mEncrypt.encryptData. An 8-byte input gives 11 bytes before that call,
     * with the flag at index 10. Any exception from the call returns null, so callers must check
     * for it.
     */
    private byte[] buildCheckValue(byte[] bioData, boolean isCollect) {
        byte[] CO = "CO".getBytes();
        byte[] buffer = new byte[CO.length + bioData.length + 1];
        System.arraycopy(CO,0,buffer,0,CO.length);
        System.arraycopy(bioData, 0, buffer, CO.length, bioData.length);
        buffer[buffer.length-1] = isCollect ? (byte) 0x00 : (byte) 0x01;
        try {
            return mEncrypt.encryptData(buffer);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the same "CO" prefix and flag as buildCheckValue, followed by the checksum bytes, and
     * returns them without encrypting. With 4 permission bytes and 2 checksum bytes: CO at 0..1,
     * permission at 2..5, flag at 6, checksum at 7..8, 9 bytes in all.
     */
    private byte[] buildRequestData(byte[] doorPermissionData, boolean isCollect, byte[] checkSumData) {
        byte[] CO = "CO".getBytes();
        byte[] buffer = new byte[CO.length + doorPermissionData.length + checkSumData.length + 1];
        System.arraycopy(CO,0,buffer,0,CO.length);
        System.arraycopy(doorPermissionData, 0, buffer, CO.length, doorPermissionData.length);
        buffer[CO.length + doorPermissionData.length] = isCollect ? (byte) 0x00 : (byte) 0x01;
        System.arraycopy(checkSumData, 0, buffer, CO.length + doorPermissionData.length+1, checkSumData.length);
        return buffer;
    }

    @Override
    public void OnCenterItemClick(CenterDialog dialog, View view) {
        switch (view.getId()){
            // Declining the privacy dialog logs out; accepting stores the flag, saves the list
            // under the current user ID and reloads the page.
            case R.id.dialog_privacy_cancel:
                logout(null);
                break;
            case R.id.dialog_privacy_ok:
                // Sets the flag in AppConfig as well as saving it, so the rest of this session
                // reads the accepted value.
                AppConfig.SHOW_PIRVACY= "1";
                ConfigManager.savePrivacy(AppConfig.SHOW_PIRVACY);
                Log.w("----","USER_ID"+AppConfig.USER_ID);
                ConfigManager.savePrivacyList(AppConfig.USER_ID);
                refreshMainPage();
                break;
            default:
                break;
        }
    }
    /**********************    推送栏消息      ***************************************/
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Putting the constant first keeps a missing extra from throwing; only notification
        // intents tagged this way show their title and content.
        if ("cycleNotification".equals(intent.getStringExtra("fromWhat")))  {
            CommonDialog.openSingleDialog(this, intent.getStringExtra("title"),intent.getStringExtra("content"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1://蓝牙
                if (resultCode == MainActivity.RESULT_OK) {
                    AnalyticsUtil.btEnabled(mContext);
                    // Bluetooth was turned on: initialise BLE scanning, then open the QR scanner,
                    // whose result returns below under IntentIntegrator.REQUEST_CODE.
                    mBluetoothLeService.leScanInit();
                    startScan();
                } else {
                    CommonDialog.openSingleDialog(mContext, "Unable to Use Bluetooth", "Please turn on Bluetooth to operate the machine");
                    progressBarOff();
                }
                break;
            case 2://蓝牙----手动输入机器号
                if (resultCode == MainActivity.RESULT_OK) {
                    // Same as case 1, but continues to manual machine number entry instead of the
                    // QR scanner.
                    mBluetoothLeService.leScanInit();
                    openInputVendor();
                    AnalyticsUtil.btEnabled(mContext);
                } else {
                    CommonDialog.openSingleDialog(mContext, "Unable to Use Bluetooth", "Please turn on Bluetooth to operate the machine");
                    progressBarOff();
                }
                break;
            case IntentIntegrator.REQUEST_CODE://二维码扫描结果
                IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                if (result.getContents() != null) {
                    String contents = result.getContents();
                    // Cleared first so a name from an earlier scan cannot carry over when no group
                    // matches.
                    mDeviceName = "";
                    // Each non-greedy <...> group is checked by length. Groups of any other length
                    // are ignored, and when several match, the last one decides mDeviceName.
                    Matcher matcher = Pattern.compile("<(.*?)>").matcher(contents);
                    while (matcher.find()){
                        String cmn = matcher.group(1);//vendorID
                        // A 3-character group is kept unchanged in all four identifier fields, so
                        // later checks see a non-empty mDeviceName.
                        if (cmn.length()==3){
                            mOldQrCode = cmn;
                            pulseEnterMachineLabelId = cmn;
                            inputLabelId = cmn;
                            mDeviceName  = cmn;//为了不影响后续的判断
                        }else if (cmn.length()==18&&cmn.startsWith("TTI")){
                            mDeviceSNO = cmn.substring(12,18);
                            mDeviceName = cmn;
                        }else if (cmn.length()==16){
                            mDeviceSNO = cmn.substring(10,16);
                            mProductCode = cmn.substring(8,10);
                            mDeviceName = mDeviceSNO;
                            pulseEnterMachineLabelId ="";
                        }    
                    }
                } else {
                    // A cancelled scan returns no contents: clear the name and hide any progress
                    // UI.
                    mDeviceName = "";
                    if (progressBar.isShown()) {
                        progressBarOff();
                    }
                    dismissProgressDialog();
                }
                // This also runs when the QR scan was cancelled.
                if (mScanning) {//扫码识别后直接停止蓝牙扫描
                    mBluetoothLeService.stopScan(mScanCallback,mLeScanCallback);
                    mScanning = false;
                }

                // Routing needs a name, RESULT_OK and non-null data. Online, it requests a token;
                // offline with OFFLINE "0", it shows an error; otherwise it shows progress and
                // starts the offline search.
                if ((!"".equals(mDeviceName))&&resultCode == RESULT_OK && data!=null) {
                    if (isNetworkAvailable()) {//有网
                        getToken(2);
                    } else if("0".equals(AppConfig.OFFLINE)){//无网不支持离线
                        CommonDialog.openSingleDialog(mContext,"No Internet Connection","Make sure your device is connected to the internet");
                    }else {//无网支持离线
                        openProgressDialog(getString(R.string.washboard_process_popup));
                        currentScanProcess = 1;
                        machineNotFoundType = 1;
                        startScanSrc();
                    }
                } else if ("".equals(mDeviceName)&&resultCode == RESULT_OK && data!=null) {
                    CommonDialog.openSingleDialog(mContext,"Invalid QR Code","Please scan valid QR Code");
                }
                break;
            // Codes 5 and 333 only initialise BLE after Bluetooth or location was granted; 333
            // then also opens the QR scanner.
            case 5://请求打开蓝牙
                if (resultCode == MainActivity.RESULT_OK) {
                    mBluetoothLeService.leScanInit();
                    AnalyticsUtil.btEnabled(mContext);
                } else {
                    CommonDialog.openSingleDialog(mContext, "Unable to Use Bluetooth", "Please turn on Bluetooth");
                    progressBarOff();
                }
                break;
            case 333://请求打开位置权限
                if (resultCode == MainActivity.RESULT_OK) {
                    mBluetoothLeService.leScanInit();
                    startScan();
                } else {
                    CommonDialog.openSingleDialog(mContext, "Unable to Use Bluetooth", "Location permission is required to use Bluetooth feature");
                    progressBarOff();
                }
                break;
        }
    }

    /**
     * With enable true, it starts both scans and arms two 10-second actions: a runnable that ends
     * the window, and a timer that retries or gives up while mProgressed is false. With enable
     * false, it stops only the main scan.
     */
    private void scanLeDevice(final boolean enable, final int type) {
        AnalyticsUtil.machineEntryAttempt(mContext, machineEntryType, "",AppConfig.LOCATION_ULN,"");
        if (enable) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    if (mBluetoothLeService != null) {
                        mBluetoothLeService.stopScan(mScanCallback,mLeScanCallback);
                        // The check results are uploaded only when tryTimes is still 1 as the
                        // window closes.
                        if (tryTimes==1){
                            uploadCheckMachine();
                        }
                        Log.i(TAG1, "run: 结束扫描,map大小："+checkMachineMap.size()+"  \nmap=="+checkMachineMap);
                        checkMachineMap.clear();
                        mBluetoothLeService.stopScan(mScanCallback4Check, mLeScanCallback4Check);
                    }
                    // 请求重新调用onCreateOptionsMenu
                    invalidateOptionsMenu();
                }
            }, 10000);

            try{
                mTimer = new Timer();
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The TimerTask runs on the Timer's own thread, so retries and dialogs are
                        // posted to the main looper.
                        Handler handler = new Handler(Looper.getMainLooper());
                        if (!mProgressed){
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Attempts 1 to 4 each start one more window; after the fifth,
                                    // the counter resets and the search ends with a dialog.
                                    if (tryTimes!=5){
                                        tryTimes++;
                                        scanLeDevice(true, type );
                                    }else {
                                        tryTimes=1;
                                        dismissProgressDialog();
                                        // Type 1 tells the user to scan again; any other type asks
                                        // them to check the machine number.
                                        if (type == 1){
                                            CommonDialog.openSingleDialog(mContext,"Machine not found", "Please scan again");
                                        }else {
                                            CommonDialog.openSingleDialog(mContext,"Machine not found", "Check the Machine Number and try again");
                                        }
                                    }
                                }
                            });
                        }
                    }
                }, 10000);
            }catch (Exception e){
                e.printStackTrace();
                Log.w(TAG, "Timer was canceled");
            }

            mScanning = true;
            if (mBluetoothLeService != null) {
                mBluetoothLeService.startScan(mScanCallback, mLeScanCallback);
                Log.i(TAG1, "run: 开始扫描");
                // Created just before the check scan starts, so results from that scan go into a
                // fresh map.
                checkMachineMap = new HashMap<>();
                mBluetoothLeService.startScan(mScanCallback4Check,mLeScanCallback4Check);
            }
        } else {
            mScanning = false;
            if (mBluetoothLeService != null) mBluetoothLeService.stopScan(mScanCallback,mLeScanCallback);
        }
        // 请求重新调用onCreateOptionsMenu
        invalidateOptionsMenu();
    }

    /**
     * Resets mProgressed and the scan stage, then launches the ZXing scanner with the
     * any-orientation capture activity; the scanned text returns to onActivityResult.
     */
    private void startScan() {
        mProgressed = false;
        currentScanProcess = 0;
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setCaptureActivity(AnyOrientationCaptureActivity.class);
        integrator.setPrompt("Frame the QR Code in the viewfinder");
        //设置扫描方向
        integrator.setOrientationLocked(false);
        //关闭扫描提示音
        integrator.setBeepEnabled(false);
        integrator.initiateScan();
    }
}
