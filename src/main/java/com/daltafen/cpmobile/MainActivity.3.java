/*
 * Handles part of the main screen: finding a target machine by its 18-character Bluetooth LE
 * advertised name, connecting to it, collecting nearby devices for a check, and handling the
 * card-balance and token API responses. The scan callbacks compare slices of each advertised name
 * against match targets stored in fields (label, serial, product code, typed or old QR label),
 * clear the target that matched, and connect through mBluetoothLeService. The token callback picks
 * its next step from tokenOnCreate: 1 fetches the credit balance, 2 and 3 start the SRC scan with
 * a different machineNotFoundType, 4 disconnects, and 5 sends token bytes to the device as "GP"
 * data. Match targets must be set before a scan starts, because each advertisement is checked
 * against whatever values they hold at that moment.
 */
package com.daltafen.cpmobile;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.models.CheckMachine;
import com.daltafen.cpmobile.models.CoinCollectionResponse;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.CardBalanceResponse;
import com.daltafen.cpmobile.responseModels.TokenResponse;
import com.daltafen.cpmobile.services.BluetoothLeService;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CenterDialog;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.Utils;
import java.util.HashMap;
import java.util.HashSet;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements CenterDialog.OnCenterItemClickListener{

    /**
     * Log tag for the SRC scan; TAG1 tags the check-scan log lines.
     */
    private String TAG = "robin";
    private String TAG1="btbt";
    private BluetoothLeService mBluetoothLeService;
    private ScanCallback mScanCallback;
    /**
     * Token bytes decoded from the hex string in AppConfig.VALUE_TOKEN; the callbacks treat null
     * as having no usable token.
     */
    byte[] mToken;
    String deviceAddress;
    /**
     * Compared with the last three name characters in the first scan branch, and replaced with the
     * full 18-character name after any match.
     */
    private String mDeviceName = "";//存储当前未链接时待连接的蓝牙名称  存储machinList item中的machineNo
    /**
     * Absolute deadline in epoch milliseconds, set 60 seconds ahead once GP data is sent.
     */
    long timeout;
    /**
     * Reset at the start of every scan result, so it reflects only the advertisement being
     * handled.
     */
    boolean deviceFound = false;//蓝牙是否被扫描到
    /**
     * Cleared at the start of both token callbacks, whatever the outcome.
     */
    boolean tokenApiCalled = false;

    /**
     * Set together with stackLable only when a stacked device is matched by serial; stackLable
     * then reads like "007/#008".
     */
    boolean isStack = false;
    String stackLable;
    byte[] gpData;
    /**
     * Chooses the step tokenCallback takes after a token response or failure; values 1 to 5 are
     * handled.
     */
    int tokenOnCreate;
    /**
     * Advertised names seen by the SRC scan; being a set, repeated adverts from one name count
     * once.
     */
    HashSet<String> srcSet;
    /**
     * currentProcess becomes 2 after GP data is sent; currentScanProcess becomes 1 just before
     * each startScanSrc.
     */
    int currentProcess = 0;
    int currentScanProcess = 0;
    /**
     * Three-character label to match against name characters 15-18; cleared once it matches.
     */
    String newBTInputNum = "";
    /**
     * Compared with the six name characters 9-15.
     */
    private String mDeviceSNO="";//需要连接的设备 mDeviceSerialNumber:10进制 字符串
    /**
     * Compared with the first two name characters.
     */
    private String mProductCode="";//需要连接的设备
    /**
     * Old-style three-character label; cleared once it matches.
     */
    private String mOldQrCode = "";
    /**
     * Counts qualifying SRC-scan hits; only the hit that brings it to 1 is passed on to
     * bleCallback.
     */
    int deviceCount = 0;
    /**
     * Set to 1 for tokenOnCreate 2 and to 2 for tokenOnCreate 3, just before startScanSrc.
     */
    int machineNotFoundType = 1;
    /**
     * Keyed by MAC address, so repeated adverts from one device overwrite its entry.
     */
    HashMap<String, CheckMachine> checkMachineMap;
    /**
     * View fields are bound by ButterKnife and must be bound before the callbacks set text on
     * them.
     */
    @BindView(R.id.card_id)
    TextView cardNoView;

    @BindView(R.id.balance_credit)
    TextView creditBalance;

    @BindView(R.id.bonus_bal_container)
    LinearLayout bonusBalContainer;

    @BindView(R.id.balance_bonus)
    TextView bonusBalace;

   private retrofit2.Callback<CoinCollectionResponse> coinCollectionCallback =new retrofit2.Callback<CoinCollectionResponse>(){
        @Override
        public void onResponse(Call<CoinCollectionResponse> call, Response<CoinCollectionResponse> response) {
        }

        @Override
        public void onFailure(Call<CoinCollectionResponse> call, Throwable t) {

        }
    };


    /**
     * Runs once per advertisement; at most one branch below matches, and the shared block at the
     * end connects to the device whose name matched.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            deviceFound = false;
            // Logs the raw advertisement bytes as hex for every result, including devices that do
            // not match.
            Utils.printByteAsHex(scanRecord, "scan record");

            // Both checks are needed because every branch calls mBluetoothLeService and reads the
            // device name.
            if (device != null && mBluetoothLeService != null) {
                String sDeviceName = device.getName();
                if (sDeviceName != null && sDeviceName.length() == 18) Log.i("BTSCAN", "onScanResult: " + "sDeviceName==" + sDeviceName);
                // Every branch below slices the 18-character name at fixed offsets: 0-2 product
                // code, 2-9 (8-15 in the first branch) and 9-15 compared against SRC or serial fields, 15-18 the
                // three-character label. Branch order sets precedence when one name would match
                // several targets.
                if (sDeviceName != null && sDeviceName.length() == 18 && sDeviceName.substring(8, 15).equalsIgnoreCase(AppConfig.SRC) &&
                        sDeviceName.substring(15, 18).equals(mDeviceName)) {
                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                    // First branch example: with mDeviceName "012", a name whose characters 8-15
                    // equal AppConfig.SRC (case ignored) and that ends in "012" matches.
                    deviceFound = true;

                } else if (sDeviceName != null && sDeviceName.length() == 18 && sDeviceName.substring(2, 9).equalsIgnoreCase(AppConfig.SRC) &&
                    sDeviceName.substring(15, 18).equals(newBTInputNum)) {
                    Log.i("BTSCAN", "onScanResult: 输入labelID  "+device.getAddress());
                    //匹配New QR code
                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                    deviceFound = true;
                    // Clearing the typed label stops a later scan from matching it again.
                    newBTInputNum ="";
                }else if(sDeviceName != null && sDeviceName.length() == 18 && sDeviceName.substring(0, 2).equals(mProductCode) &&
                        sDeviceName.substring(9, 15).equals(mDeviceSNO)){//匹配设备型号和SRC
                    // Example: mProductCode "AB" and mDeviceSNO "123456" match any 18-character
                    // name starting with "AB" whose characters 9-15 are "123456"; both targets are
                    // then cleared.
                    mDeviceName = sDeviceName;
                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                    deviceFound = true;
                    mDeviceSNO = "";
                    mProductCode = "";
                }else if (sDeviceName != null && sDeviceName.length() == 18 && sDeviceName.substring(0, 2).equals("Nn") && !sDeviceName.substring(15, 18).equalsIgnoreCase("xxx")) {
                    // stacked device: its own label and the next label, zero-padded to three digits
                    String qrBLK = ""+sDeviceName.substring(15, 18);
                    // Next label is this label plus one, padded back to three digits: "007"
                    // becomes 8, then "008"; "099" becomes "100"; "999" gives "1000", which is
                    // left unpadded. Labels reaching this branch must be digits, since
                    // Integer.parseInt throws NumberFormatException otherwise.
                    String nextBtname = ""+ (Integer.parseInt(sDeviceName.substring(15, 18)) + 1);
                    if (nextBtname.length() == 1)
                        nextBtname = "00" + Integer.parseInt(nextBtname);
                    else if (nextBtname.length() == 2)
                        nextBtname = "0" + Integer.parseInt(nextBtname);

                    // A serial match is checked before any label match, so it wins when both would
                    // apply, and only it marks the device as stacked.
                    if (sDeviceName.substring(9, 15).equals(mDeviceSNO)){
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                        mDeviceName = sDeviceName;
                        mDeviceSNO = "";
                        deviceFound = true;
                        isStack = true;
                        // Example: label "007" gives stackLable "007/#008".
                        stackLable = qrBLK + "/#" + nextBtname;
                    }else if (
                            //输入Qr code
                            (sDeviceName.substring(2, 9).equalsIgnoreCase(AppConfig.SRC) &&qrBLK.equals(newBTInputNum))
                                    ||
                                    (sDeviceName.substring(2, 9).equalsIgnoreCase(AppConfig.SRC) && nextBtname.equals(newBTInputNum))
                            ||
                            //旧Qr code
                            (sDeviceName.substring(2, 9).equalsIgnoreCase(AppConfig.SRC) &&qrBLK.equals(mOldQrCode))
                                    ||
                                    (sDeviceName.substring(2, 9).equalsIgnoreCase(AppConfig.SRC) && nextBtname.equals(mOldQrCode))
                    ) {
                        // Reached when characters 2-9 equal SRC and either this device's label or
                        // the next label equals the typed or the old label; both label targets are
                        // then cleared.
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                        mDeviceName = sDeviceName;
                        newBTInputNum = "";
                        mOldQrCode = "";
                        deviceFound = true;
                    }
                } else if (sDeviceName != null && sDeviceName.length() == 18 && sDeviceName.substring(2, 9).equalsIgnoreCase(AppConfig.SRC) &&
                        sDeviceName.substring(15, 18).equals(mOldQrCode)) {
                    //匹配旧QR code
                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                    // Old-label branch: SRC at characters 2-9 and the last three characters equal
                    // mOldQrCode.
                    deviceFound = true;
                    mOldQrCode = "";
                }else if(sDeviceName != null && sDeviceName.length() == 18 && sDeviceName.substring(9, 15).equals(mDeviceSNO)){
                    // Last resort: matches on serial alone, with no product code or SRC check.
                    mDeviceName = sDeviceName;
                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                    deviceFound = true;
                    mDeviceSNO = "";
                }

                // Shared tail for every branch: records the full name and MAC address, then asks
                // the service to connect.
                if(deviceFound){
                    mDeviceName = sDeviceName;
                    // Kept in a field so later steps can refer to the connected device.
                    deviceAddress = device.getAddress();
                    mBluetoothLeService.connect(deviceAddress);
                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);

                }
            }
        }
    };

    /**
     * Collects every advertised device whose upper-cased name matches the bt_name_matches pattern
     * into checkMachineMap, storing only the name.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback4Check=new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice bluetoothDevice, int i, byte[] bytes) {
            String deviceName= bluetoothDevice.getName();
            String deviceAddres=bluetoothDevice.getAddress();
            //过滤出大头针的mac、name
            if(!TextUtils.isEmpty(deviceName)&&deviceName.toUpperCase().matches(getString(R.string.bt_name_matches))){
                Log.i(TAG1,"onScanResult: "+Thread.currentThread().getName()+ "   name==" + deviceName+"   mac=="+deviceAddres);
                CheckMachine checkMachine=new CheckMachine();
                checkMachine.setMachineName(deviceName);
                checkMachineMap.put(deviceAddres,checkMachine);
            }
        }
    };
    /**
     * Accepts a pod whose SRC field (characters 2-9) equals AppConfig.SRC, or one with another SRC
     * once at least two distinct names with that SRC have been seen; the first accepted device
     * goes to bleCallback.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback4SRC = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (device != null) {
                String sDeviceName = device.getName();
                // Names whose SRC field, upper-cased, is the fixed placeholder literal are
                // skipped.
                if (sDeviceName != null && sDeviceName.length() == 18 && !sDeviceName.substring(2, 9).toUpperCase().equals("XXXXXXX")) {
                    //检测是否同一SRC 的POD

                    if ("DS".equals(sDeviceName.substring(2, 9).substring(0, 2).toUpperCase())
                            || "BOX".equals(sDeviceName.substring(2, 9).substring(0, 3).toUpperCase())) {
                        // Names whose SRC field starts with either fixed prefix are ignored
                        // entirely and not added to srcSet.
                        return;
                    } else {
                        Log.i(TAG, "onScanResult: deviceCount==" + deviceCount + " " + sDeviceName);
                        int samesSRCPod = 0;
                        // The name is added before counting, so it counts itself. Example: the
                        // first pod with SRC "XYZ1234" gives 1 and is skipped; a second distinct
                        // name with the same SRC gives 2 and is accepted.
                        srcSet.add(sDeviceName);
                        // Compared case-sensitively here, while the connect-scan branches ignore
                        // case.
                        if (!sDeviceName.substring(2, 9).equals(AppConfig.SRC)) {
                            for (String imei : srcSet) {
                                if (sDeviceName.substring(2, 9).equals(imei.substring(2, 9))) {
                                    samesSRCPod++;
                                }
                            }
                            if (samesSRCPod >= 2) {

                                deviceCount++;
                                if (mBluetoothLeService != null){
                                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                                }

                                // Later qualifying results still raise deviceCount but never reach
                                // bleCallback again.
                                if (deviceCount == 1) {
                                    bleCallback(device);

                                }
                            }

                        } else {
                            deviceCount++;
                            if (mBluetoothLeService != null)
                                mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                            if (deviceCount == 1) {
                                bleCallback(device);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Status 200 saves the balance and card number and shows the number; 401 logs out; any other
     * status shows the error text taken from the response.
     */
    private retrofit2.Callback<CardBalanceResponse> cardBalanceCallback = new retrofit2.Callback<CardBalanceResponse>() {
        @Override
        public void onResponse(Call<CardBalanceResponse> call, Response<CardBalanceResponse> response) {
            // Read before the status check so the message is ready for the error dialog.
            String msg = Utils.getErrorFromResponse(response);
            int statusCode = response.code();
            if (statusCode == 200) {
                String cardNo= response.body().getCard_number();
                ConfigManager.saveCardInfo(response.body().getCard_balance(),cardNo);
                cardNoView.setText(getString(R.string.washboard_card_no, cardNo));
            } else if (statusCode == 401) {
                logout(getString(R.string.err_session_expired_msg));
            } else {
                CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_card_bal), msg);
            }
        }

        @Override
        public void onFailure(Call<CardBalanceResponse> call, Throwable t) {
            // Network failure only hides the progress bar; no dialog is shown.
            progressBarOff();
            t.printStackTrace();
        }
    };


    /**
     * Success stores and decodes the new token; any other status or a failure falls back to the
     * cached AppConfig.VALUE_TOKEN to show the balance before taking the tokenOnCreate step.
     */
    private retrofit2.Callback<TokenResponse> tokenCallback = new retrofit2.Callback<TokenResponse>() {
        @Override
        public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
            tokenApiCalled = false;

            String msg = Utils.getErrorFromResponse(response);
            Log.w("Okhttp-----", "msg===" + msg);


            int statusCode = response.code();
            if (statusCode == 200) {
                // The token is stored globally first, so the balance and any GP payload come from
                // this new value.
                AppConfig.VALUE_TOKEN = response.body().getToken();
                mToken = Utils.hexStringToByteArray(AppConfig.VALUE_TOKEN);
                AppConfig.ACNT_BALANCE = Utils.getBalanceFromValue(mToken, false);
                if (tokenOnCreate == 1) {
                    WbApiModule.getCreditBalance(creditBalanceCallback);
                } else if (tokenOnCreate == 2) {

                    openProgressDialog(getString(R.string.washboard_process_popup));

                    currentScanProcess = 1;
                    machineNotFoundType = 1;
                    startScanSrc();

                } else if (tokenOnCreate == 3) {

                    openProgressDialog(getString(R.string.washboard_process_popup));

                    currentScanProcess = 1;
                    machineNotFoundType = 2;
                    startScanSrc();

                } else if (tokenOnCreate == 4) {
                    disconnectBt();
                } else if (tokenOnCreate == 5) {

                    progressBarOn1();

                    // GP payload: four token bytes starting at offset 6
                    byte[] host = new byte[4];
                    for (int j = 0; j < 4; j++) {
                        if (mToken == null) host[j] = 0x00;
                        else host[j] = mToken[j + 6];
                    }
                    gpData = new byte[4];
                    gpData = host;
                    // A true return starts the 60-second wait and sets currentProcess 2; false
                    // shows the connect-error dialog and disconnects.
                    if (mBluetoothLeService.sendData(gpData, "GP")) {
                        long currentTime = System.currentTimeMillis();
                        // Example: currentTime 1,000,000 gives timeout 1,060,000.
                        timeout = currentTime + 60000L;
                        currentProcess = 2;
                    } else {
                        CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_connect_title),
                                getString(R.string.err_cannot_connect_msg));
                        disconnectBt();
                    }
                }

            } else {
                // Non-200: re-decodes the cached token so the saved and displayed balances still
                // come from it.
                mToken = Utils.hexStringToByteArray(AppConfig.VALUE_TOKEN);
                if (mToken != null){
                    ConfigManager.saveAcntBalance( Utils.getBalanceFromValue(mToken,false));
                    creditBalance.setText(Utils.formatMoney(AppConfig.CREDIT_BALANCE));
                    Log.w("----tokenCallback", "AppConfig.CREDIT_BALANCE=====" + AppConfig.CREDIT_BALANCE);
                    // The bonus row is hidden only when BONUS_BALANCE is exactly the string "0".
                    if ("0".equals(AppConfig.BONUS_BALANCE)){
                        bonusBalContainer.setVisibility(View.GONE);
                    } else {
                        bonusBalContainer.setVisibility(View.VISIBLE);
                        bonusBalace.setText(Utils.formatMoney(AppConfig.BONUS_BALANCE));
                    }
                    // For 401 and 504 this block only closes the progress dialog or disconnects;
                    // the scan starts only for other statuses.
                    if (statusCode == 401) {
                        if(tokenOnCreate==2 || tokenOnCreate==3){
                            dismissProgressDialog();
                        }else if(tokenOnCreate==4){
                            disconnectBt();
                        }
                    } else if (statusCode == 504) {
                        if(tokenOnCreate==2 || tokenOnCreate==3){
                            dismissProgressDialog();
                        }else if(tokenOnCreate==4){
                            disconnectBt();
                        }
                    } else if (tokenOnCreate == 2) {
                        // When OFFLINE is "0" a no-internet dialog is shown instead of starting
                        // the scan.
                        if("0".equals(AppConfig.OFFLINE)){
                            CommonDialog.openSingleDialog(mContext, "No Internet Connection",
                                    "Make sure your device is connected to the internet");
                        }else{

                            openProgressDialog(getString(R.string.washboard_process_popup));

                            currentScanProcess = 1;
                            machineNotFoundType = 1;
                            startScanSrc();

                        }
                    } else if (tokenOnCreate == 3) {
                        if("0".equals(AppConfig.OFFLINE)){
                            CommonDialog.openSingleDialog(mContext, "No Internet Connection",
                                    "Make sure your device is connected to the internet");
                        }else{

                            openProgressDialog(getString(R.string.washboard_process_popup));

                            currentScanProcess = 1;
                            machineNotFoundType = 2;
                            startScanSrc();

                        }
                    } else if (tokenOnCreate == 4) {
                        disconnectBt();
                    }
                }else {
                    // No cached token: only the progress dialog is closed here.
                    dismissProgressDialog();
                }
                // Runs for every non-200 response, after the branch above and before the 401
                // logout.
                disconnectBt();
                if (statusCode == 401) {

                    logout(getString(R.string.err_session_expired_msg));
                    // The session-expired message is also recorded as an app error with code
                    // "401".
                    AnalyticsUtil.recordAppError(mContext, null, getString(R.string.err_session_expired_msg), "401");

                } else if (statusCode == 504 && progressBar.isShown()) {
                    progressBarOff();
                }

            }
            // Runs after both success and error responses.
            dismissProgressDialogGetToken();


        }
        @Override
        public void onFailure(Call<TokenResponse> call, Throwable t) {
            // Failure mirrors the non-200 path with a cached token but has no 401 or 504 handling;
            // without a cached token it shows a low-signal dialog.
            dismissProgressDialogGetToken();

            tokenApiCalled = false;
            if(progressBar.isShown()){
                progressBarOff();
            }
            mToken = Utils.hexStringToByteArray(AppConfig.VALUE_TOKEN);
            if (mToken != null) {
                ConfigManager.saveAcntBalance( Utils.getBalanceFromValue(mToken,false));
                creditBalance.setText(Utils.formatMoney(AppConfig.CREDIT_BALANCE));
                if ("0".equals(AppConfig.BONUS_BALANCE)){
                    bonusBalContainer.setVisibility(View.GONE);
                } else {
                    bonusBalContainer.setVisibility(View.VISIBLE);
                    bonusBalace.setText(Utils.formatMoney(AppConfig.BONUS_BALANCE));
                }

                Log.w("----onFailure", "AppConfig.CREDIT_BALANCE=====" + AppConfig.CREDIT_BALANCE);
                if (tokenOnCreate == 2) {
                    if("0".equals(AppConfig.OFFLINE)){
                        CommonDialog.openSingleDialog(mContext, "No Internet Connection",
                                "Make sure your device is connected to the internet");
                    }else{

                        openProgressDialog(getString(R.string.washboard_process_popup));

                        currentScanProcess = 1;
                        machineNotFoundType = 1;
                        startScanSrc();

                    }
                } else if (tokenOnCreate == 3) {
                    if("0".equals(AppConfig.OFFLINE)){
                        CommonDialog.openSingleDialog(mContext, "No Internet Connection",
                                "Make sure your device is connected to the internet");
                    }else{

                        openProgressDialog(getString(R.string.washboard_process_popup));

                        currentScanProcess = 1;
                        machineNotFoundType = 2;
                        startScanSrc();

                    }
                } else if (tokenOnCreate == 4) {
                    disconnectBt();
                }
            } else {
                dismissProgressDialog();
                CommonDialog.openSingleDialog(mContext, "Network signal is too low",
                        "Refresh the app in a good signal area and try again");
            }

            t.printStackTrace();

            // Runs after the block above whether or not a cached token was found; with none,
            // mToken is null and the payload is four zero bytes.
            if (tokenOnCreate == 5) {

                progressBarOn1();

                // GP payload: four token bytes starting at offset 6
                byte[] host = new byte[4];
                for (int j = 0; j < 4; j++) {
                    if (mToken == null) host[j] = 0x00;
                    else host[j] = mToken[j + 6];
                }
                gpData = new byte[4];
                gpData = host;
                if (mBluetoothLeService.sendData(gpData, "GP")) {
                    long currentTime = System.currentTimeMillis();
                    timeout = currentTime + 60000L;
                    currentProcess = 2;
                } else {
                    CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_connect_title),
                            getString(R.string.err_cannot_connect_msg));
                    disconnectBt();
                }
            }

        }
    };




}
