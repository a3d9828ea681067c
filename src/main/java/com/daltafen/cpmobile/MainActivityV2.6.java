package com.daltafen.cpmobile;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.models.CheckMachine;
import com.daltafen.cpmobile.models.CoinCollectionResponse;
import com.daltafen.cpmobile.models.MachineTimerEvent;
import com.daltafen.cpmobile.models.NotifiMessage;
import com.daltafen.cpmobile.models.RoomStatus;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.LocationResponse;
import com.daltafen.cpmobile.services.BluetoothLeService;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.Utils;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivityV2 extends BaseActivity implements Handler.Callback {

    static String srcSaved = "";
    static String srcTemp = AppConfig.SRC_TEMP;

    private String TAG = MainActivityV2.class.getSimpleName();

    private boolean deviceFound = false;
    private static final long SCAN_PERIOD = 1000 * 20;                      //The scan timeout is 20 seconds
    private static final long SCAN_PERIOD_4_SRC = 1000 * 5;                 //SRC scan timeout 5 seconds

    private boolean isStack = false;                                          //Whether the found machine is stacked(机器的下一台是否有挂钩的标签)
    private boolean isScanBoolth = false;                                     //Whether to search for devices(是否要触发扫描设备)
    private boolean startGetLocaiton = false;                                  //Whether the location interface has been called(是否已经调用了位置接口)

    private ProgressDialog pdialog;
    private String machineEntryType = "", mDeviceSNO = "", mProductCode = "", mOldQrCode = "";
    private String roomTxt = "";

    private String stackLable = "";                                           //Stack label(要输入的挂钩号)
    private String newBTInputNum = "";                                         //The newly attached device number， such as Tnn002, is entered in the text box is 002(新版设备最后三位编号，例如Tnn002, 在文本框中输入的是002)
    private String mDeviceName = "";
    private int machineNotFoundType = 1;                                       //1->扫描逻辑，提示重新扫描 2 -> 其他跳转逻辑，走Check Machine Number提示语；

    CardView card_2;

    @BindView(R.id.tv_room_name_or_uln)
    TextView tv_room_name_or_uln;

    @BindView(R.id.tv_intro)
    TextView tv_intro;

    @BindView(R.id.rl_location)
    RelativeLayout rl_location;
    @BindView(R.id.ll_start_machine)
    LinearLayout ll_start_machine;

    String regex = "^[a-z0-9A-Z]+$";
    Pattern pattern = Pattern.compile("[0-9]*");

    /**
     * 领取推荐继续
     */
    private void requestAmountReferred() {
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
                // If parsing fails, json stays empty, optString returns "", and the call counts as
                // not successful.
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
                // On success the progress indicator is left on here. It is only switched off on
                // the failure paths below.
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
        // result must hold at least 7 bytes, or the array size below is negative and
        // NegativeArraySizeException is thrown. The first 3 bytes and the last 2 are dropped. For
        // example, with 12 bytes, bytes 3..9 are kept.
        byte[] errorResultByte = new byte[result.length - 5];
        System.arraycopy(result, 3, errorResultByte, 0, errorResultByte.length);

        // Drops 2 more leading bytes, so the error code is result bytes 5..length-3. In the
        // 12-byte example that is 5 bytes, sent as hex.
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
        Log.e("接口", "doErrorRepoet 上传错误信息");
        WbApiModule.doErrorRepoet(new retrofit2.Callback<CoinCollectionResponse>() {
            @Override
            public void onResponse(Call<CoinCollectionResponse> call, Response<CoinCollectionResponse> response) {
                Log.e("mcy", "上传成功");
                // The error text is kept in MMKV under "error_report" until a 200 response
                // arrives. Any other code, or a network failure, stores it again so it can be sent
                // later.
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

    private boolean mScanning;
    private Handler mHandler = new Handler(Looper.getMainLooper(), this);

    private int status;
    //启动机器蓝牙扫描callback
    private ScanCallback mScanBTCallback;
    private BluetoothAdapter.LeScanCallback mLeScanBTCallback; //4.3,4.4
    //检查设备蓝牙扫描callback
    private ScanCallback mScanCallback4Check;
    private BluetoothAdapter.LeScanCallback mLeScanCallback4Check;
    //SRC扫描
    private ScanCallback mScanCallback4SRC;
    private BluetoothAdapter.LeScanCallback mLeScanCallback4SRC;

    private BluetoothLeService mBluetoothLeService;

    private int currentScanProcess = 0;//0->无，1->启动机器，2->字符串内容错误直接显示UI；->3字符串校验完成，显示进度环；4->获取SRC，5照常请求机器状态
    private HashMap<String, CheckMachine> checkMachineMap = new HashMap<>();
    private HashSet<String> srcSet = new HashSet<>();
    private long getTokenTime = 0, scanStartTime = 0;
    private long ccc = 0;


    private void startScanSrc() {
        if (mBluetoothLeService != null) {
            progressBarOn();
            mBluetoothLeService.startScan(mScanCallback4SRC, mLeScanCallback4SRC);
            // Message 4 ends the SRC scan after 5 s unless handleSRCBTResult finds an SRC first.
            mHandler.sendEmptyMessageDelayed(4, SCAN_PERIOD_4_SRC);
        } else {
            Log.e("mmmm", "大事不妙哦~~~~~~~");
            Log.e("mmmm", "23");
            progressBarOff();
        }
    }

    /**
     * Runs two scans at once: the start-machine scan times out after 20 s with a "not found"
     * dialog (message 1), and the check scan uploads its results after 10 s (message 3).
     */
    private void scanBlueToothDevice() {
        scanStartTime = System.currentTimeMillis();
        // ccc is the time from getTokenTime to the start of the scan, in whole seconds. For
        // example, 4,500 ms gives 4.
        ccc = (scanStartTime - getTokenTime) / 1000;

        // Stops any running start-machine scan before starting it again, so the callback is not
        // registered twice. This call is made before the null check below.
        mBluetoothLeService.stopScan(mScanBTCallback, mLeScanBTCallback);

        AnalyticsUtil.machineEntryAttempt(mContext, machineEntryType, "", AppConfig.LOCATION_ULN, "");
        mHandler.sendEmptyMessageDelayed(1, SCAN_PERIOD); //定时关闭扫描
        mHandler.sendEmptyMessageDelayed(3, 1000 * 10); //十秒后停止检测洗衣机
        mScanning = true;
        if (mBluetoothLeService != null) {
            currentScanProcess = 1;
            Log.i(TAG, "run: 开始扫描");
            mBluetoothLeService.startScan(mScanBTCallback, mLeScanBTCallback);
            mBluetoothLeService.startScan(mScanCallback4Check, mLeScanCallback4Check);
        }
    }


    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                mScanning = false;
                dismissProgressDialog();
                if (mBluetoothLeService != null) {
                    mBluetoothLeService.stopScan(mScanBTCallback, mLeScanBTCallback);
                }
                // machineNotFoundType 1 asks the user to scan again; any other value asks them to
                // check the machine number.
                if (machineNotFoundType == 1) {
                    CommonDialog.openSingleDialog(mContext, "Machine not found", "Please scan again");
                } else {
                    CommonDialog.openSingleDialog(mContext, "Machine not found", "Check the Machine Number and try again");
                }
                break;
            case 3:
                mScanning = false;
                if (mBluetoothLeService != null) {
                    mBluetoothLeService.stopScan(mScanCallback4Check, mLeScanCallback4Check);
                }
                uploadCheckMachine();
                break;
            case 4:
                if (mBluetoothLeService != null) {
                    mBluetoothLeService.stopScan(mScanCallback4SRC, mLeScanCallback4SRC);
                }
                // currentScanProcess decides what the SRC timeout does. 2 shows the refill hint. 4
                // falls back to the account SRC when the configured one is the hardcoded value,
                // and to the stored SRC otherwise. Any other value does nothing beyond resetting
                // it to 0.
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
                currentScanProcess = 0;
                break;
            case 5://更新进度条
                // Advances the progress dialog once per second through the values 0 to 5, then
                // stops re-posting itself.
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
        String BTname = bluetoothDevice.getName();
        String sDeviceAddress = bluetoothDevice.getAddress();
        deviceFound = false;
        String srcStr = "";
        // Names without a value, or containing "XXX", are ignored.
        if (BTname != null && !BTname.contains("XXX")) {
            Log.i(TAG, "启动机器回调: " + "BTname==" + BTname + "   SRC==" + AppConfig.SRC + "   mDeviceName==" + mDeviceName + " sDeviceAddress==" + sDeviceAddress);
            //如果SRC和扫描到蓝牙的SRC一致并且蓝牙名字也一致，直接启动这台机器
            if (BTname.length() == 18 && BTname.substring(8, 15).equalsIgnoreCase(AppConfig.SRC) && BTname.substring(15, 18).equals(mDeviceName)) {
                deviceFound = true;
                srcStr = BTname.substring(8, 15);
            }
            //通过输入的蓝牙尾号启动机器
            else if ((BTname.length() == 18 && BTname.substring(15, 18).equals(newBTInputNum)) || (BTname.length() == 18 && BTname.substring(15, 18).equals(mOldQrCode))) {
                srcStr = BTname.substring(2, 9);
                deviceFound = true;
            }
            //老机器通过二维码启动
            else if ((BTname.length() == 18 && BTname.substring(0, 2).equals(mProductCode)) && BTname.substring(9, 15).equals(mDeviceSNO)) {
                srcStr = BTname.substring(2, 9);
                deviceFound = true;
            }
            //共享机器
            else if (BTname.length() == 18 && BTname.substring(0, 2).equals("Nn")) {
                String oldQRCode = BTname.substring(15, 18);
                // parseInt throws NumberFormatException if the last three characters are not
                // digits. Inside a scan callback that exception escapes the callback.
                String nextQRCode = String.valueOf(Integer.parseInt(BTname.substring(15, 18)) + 1);
                // Pads the result back to three digits, so "009" becomes "010" and "041" becomes
                // "042". "999" becomes "1000", which is left unpadded and can never equal a
                // three-character input.
                if (nextQRCode.length() == 1) {
                    nextQRCode = "00" + Integer.parseInt(nextQRCode);
                } else if (nextQRCode.length() == 2) {
                    nextQRCode = "0" + Integer.parseInt(nextQRCode);
                }
                //设备序列号一致，按堆叠机器处理
                if (BTname.substring(9, 15).equals(mDeviceSNO)) {
                    deviceFound = true;
                    isStack = true;
                    srcStr = BTname.substring(2, 9);
                    // For example, "012/#013" is the pair of labels shown for a stacked unit.
                    stackLable = oldQRCode + "/#" + nextQRCode;
                }
                //输入的编号与当前或下一台编号一致
                else if (oldQRCode.equals(newBTInputNum) || nextQRCode.equals(newBTInputNum) || oldQRCode.equals(mOldQrCode) || nextQRCode.equals(mOldQrCode)) {
                    srcStr = BTname.substring(2, 9);
                    deviceFound = true;
                    isStack = false;
                }
            }
            // Only the first match is used. Stopping the scan and clearing the inputs below keeps
            // later advertisements from matching again and opening a second connection.
            if (deviceFound) {
                // Cancels the 20-second "Machine not found" timeout posted by scanBlueToothDevice.
                mHandler.removeMessages(1);   //取消定时器
                mBluetoothLeService.stopScan(mScanBTCallback, mLeScanBTCallback); //停止扫描
                mDeviceName = BTname;
                // Both static fields keep the SRC of the connected machine for later screens.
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
            // The name is upper-cased before matching, so the pattern in bt_name_matches only
            // needs upper-case letters.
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
            if (BTName != null && BTName.length() == 18) {
                String sbSRC = "";
                // Names starting with "TTICR" carry the SRC at 8..15. All other 18-character names
                // carry it at 2..9.
                if (BTName.startsWith("TTICR")) {
                    sbSRC = BTName.substring(8, 15);
                } else {
                    sbSRC = BTName.substring(2, 9);
                }
                //过滤字符串
                if (sbSRC.matches(regex)) {
                    // An SRC of "DS" followed by five digits, or "BOX" followed by four digits, is
                    // rejected. The "[0-9]*" pattern also matches an empty string, but these
                    // substrings always have 5 or 4 characters.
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
                // startGetLocaiton makes sure only one location request is sent, even though
                // results can keep arriving before stopScan takes effect.
                if ((sbSRC.equals(AppConfig.SRC) || !added) && !startGetLocaiton) {
                    startGetLocaiton = true;
                    if (mBluetoothLeService != null) {
                        mBluetoothLeService.stopScan(mScanCallback4SRC, mLeScanCallback4SRC);
                    }
                    // Cancels the 5-second SRC timeout, so case 4 does not also request location
                    // or account info.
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
        updateCycleStatus();
        if (event.getTag() == 2) {
            card_2.setVisibility(View.VISIBLE);
            //所有房间状态都已结束时重新开始30分钟倒计时
            cleanDataDownTime.cancel();
            boolean mm = true;
            for (RoomStatus b : allList) {
                if (!b.isOver()) {
                    mm = false;
                }
            }
            if (mm) {
                cleanDataDownTime = new CountDownActivity.CleanDataDownTime(1000 * 60 * 30, 1000 * 60);
                cleanDataDownTime.start();
            }
        }
    }


    /**
     * 更新首页画面 无搜到位置信息   \ 有扫描出src 进入地址画面  \正常返回走设备列表画面
     */
    private void updateHomeInfo(final int delay) {

        final List<LocationResponse.Room> roomList = ConfigManager.getRoomList();
        //硬编码SRC
        if (AppConfig.HARDCODE_SRC.equals(ConfigManager.getSRC())) {
            //显示没有扫描到src 画面
            tv_intro.setVisibility(View.VISIBLE);
            tv_intro.setText("Please visit your laundry room with Bluetooth enabled to start doing laundry.");
            tv_intro.setMinHeight((int) Utils.dp2px(220, this));
            rl_location.setVisibility(View.GONE);
            ll_start_machine.setVisibility(View.GONE);
        }
        //没有使用过的房间并且房间不唯一
        else if (TextUtils.isEmpty(ConfigManager.getUsedRoomId()) && (roomList == null || roomList.size() != 1)) {
            //提示先运行一次洗衣
            tv_intro.setVisibility(View.VISIBLE);
            tv_intro.setText("Please run a cycle to \n see Room Status");
            tv_intro.setMinHeight((int) Utils.dp2px(0, this));
            rl_location.setVisibility(View.GONE);
            ll_start_machine.setVisibility(View.VISIBLE);
        } else {
            String finalRoomNumber = "";
            // A room used before takes priority. Otherwise the only room in the list is used.
            if (!TextUtils.isEmpty(ConfigManager.getUsedRoomId())) {
                finalRoomNumber = ConfigManager.getUsedRoomId();
            } else if (roomList != null && roomList.size() == 1) {
                finalRoomNumber = roomList.get(0).getRoomIdTrue();
            }
            //显示根据当前location根据条件return部分信息
            if (roomList == null || roomList.size() <= 0) {
                tv_room_name_or_uln.setText(finalRoomNumber);
                tv_room_name_or_uln.setContentDescription(getString(R.string.talk_main_page_room, finalRoomNumber));
                roomTxt = finalRoomNumber;
            } else {
                for (int i = 0; i < roomList.size(); i++) {
                    LocationResponse.Room room = roomList.get(i);
                    if (room != null) {
                        // Shows the room name of the first matching entry. Until a match is found,
                        // the room number is shown.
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
            ll_start_machine.setVisibility(View.VISIBLE);
            rl_location.setVisibility(View.VISIBLE);
            final String finalRoomNumber1 = finalRoomNumber;

            // new Handler() is bound to the calling thread's looper. runOnUiThread makes sure the
            // status request runs on the main thread after the delay in milliseconds.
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
}
