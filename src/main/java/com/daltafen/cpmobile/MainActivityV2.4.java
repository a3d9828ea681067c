package com.daltafen.cpmobile;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.models.AccountInfoResponse;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.TokenResponse;
import com.daltafen.cpmobile.responseModels.VerifyTokenResponse;
import com.daltafen.cpmobile.services.BluetoothLeService;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivityV2 extends BaseActivity implements Handler.Callback {

    private String TAG = "MainActivityV2";

    @BindView(R.id.tv_user_name)
    TextView tv_user_name;//用户名
    @BindView(R.id.tv_balance)
    TextView tv_balance;//用户余额

    @BindView(R.id.tv_room_name_or_uln)
    TextView tv_room_name_or_uln;//住宅名称
    private int mWeight;
    private int mHeight;

    @BindView(R.id.smartRrefreshLayout)
    SmartRefreshLayout smartRrefreshLayout;

    static String srcSaved = "";
    static String srcTemp = AppConfig.SRC_TEMP;

    private boolean tokenApiCalled = false;
    private boolean startConnctBTSuccess = false;
    private boolean bBleStartCycleProcess = false;
    private boolean canUpdate = false;
    private String savedToken = "";
    private String targetDeviceName = "";
    private String targetDeviceNameToken = "";

    private String mDeviceSNO = "";
    private String inputLabelId = "";
    private String mProductCode = "";
    private String mOldQrCode = "";
    private String mDeviceName = "";
    private int currentProcess = 0;
    private BluetoothLeService mBluetoothLeService;
    private byte[] mToken;
    private HashMap<String, ArrayList<String>> bgUploadMap;
    private Handler mHandler = new Handler(Looper.getMainLooper(), this);
    private boolean mScanning;
    private long getTokenTime = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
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
                // On return from this request, the screen is rebuilt from AppConfig. srcSaved and
                // srcTemp are both reset to the current SRC before the location-dependent sections
                // are redrawn.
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
                // Account info is reloaded only when the child screen returns result code 123, not
                // RESULT_OK.
                if (resultCode == 123) {
                    Log.e("接口", "getAccountInfo 设置充值或者自动充值回来 更新用户金额或者获取自动充值");
                    getAccountInfoMethod(false);
                }
                break;

            case IntentIntegrator.REQUEST_CODE:
                IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                if (intentResult.getContents() != null) {
                    String qrCode = intentResult.getContents();
                    // Only text inside angle brackets counts as a code. The reluctant group stops
                    // at the first '>', so "<123><abc>" yields "123" and "abc" separately.
                    Pattern p = Pattern.compile("<(.*?)>");
                    Matcher m = p.matcher(qrCode);
                    // Every <...> group in the scanned text is checked in turn, so when several
                    // groups match, the last one sets the device fields.
                    while (m.find()) {
                        String realQRCode = m.group(1);
                        // A three-character payload is accepted only if it is all digits. It is
                        // stored as the label, the old QR code and the device name.
                        if (realQRCode.length() == 3) {
                            if (TextUtils.isDigitsOnly(realQRCode)) {
                                mOldQrCode = realQRCode;
                                inputLabelId = realQRCode;
                                mDeviceName = realQRCode;
                            } else {
                                CommonDialog.openSingleDialog(mContext, "Invalid QR Code", "Please scan valid QR Code");
                            }
                        } else if (realQRCode.length() == 18 && realQRCode.startsWith("TTI")) {
                            // An 18-character "TTI" code keeps its last six characters as the
                            // serial. For example, "TTIxxxxxxxxx123456" gives "123456". The whole
                            // code stays the device name.
                            mDeviceSNO = realQRCode.substring(12, 18);
                            mDeviceName = realQRCode;
                        } else if (realQRCode.length() == 16) {
                            // A 16-character code splits into a product code (characters 8–9) and
                            // a serial (characters 10–15). For "ABCDEFGH01654321", the product
                            // code is "01", the serial is "654321", and the serial becomes the
                            // device name.
                            mDeviceSNO = realQRCode.substring(10, 16);
                            mProductCode = realQRCode.substring(8, 10);
                            mDeviceName = mDeviceSNO;
                        }
                    }
                }
                if (mScanning) {
                    mScanning = false;
                }
                // Connecting continues only when a device name was parsed and the scanner returned
                // RESULT_OK with data. A cancelled scan falls through both branches silently.
                if (!"".equals(mDeviceName) && resultCode == RESULT_OK && data != null) {
                    if (isNetworkAvailable()) {
                        Log.e("接口", "getToken  扫描二维码开启机器获取");
                        requsetToken(2);
                    } else {
                        // With OFFLINE "0", nothing proceeds without a network. Any other value
                        // goes straight to a Bluetooth scan using the token already stored.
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
     * Writes the balance text and its spoken description from the same AppConfig.ACNT_BALANCE
     * value, so screen readers announce what is shown. Callers must update ACNT_BALANCE first.
     */
    private void setBalanceContent() {
        tv_balance.setText(Utils.formatMoney(AppConfig.ACNT_BALANCE));
        tv_balance.setContentDescription(getString(R.string.talk_main_page_balance, Utils.formatMoney(AppConfig.ACNT_BALANCE)));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //获取组件长度
        mWeight = tv_room_name_or_uln.getMeasuredWidth();
        mHeight = tv_room_name_or_uln.getMeasuredHeight();
        //初始化动画
        initAni();
    }

    /**
     * getTokenProcess 2 and 3 go on to a Bluetooth scan after the token arrives. Any other value,
     * such as 1 from token verification, only refreshes the stored token and balance.
     */
    public void requsetToken(int getTokenProcess) {
        getTokenTime = System.currentTimeMillis();
        openProgressDialogGetToken("Getting token...");
        // Message 5 is posted one second after the request starts. It goes to this activity's
        // handleMessage on the main looper, whether or not the call has answered.
        mHandler.sendEmptyMessageDelayed(5, 1 * 1000);
        // tokenApiCalled stays true while this call is in flight. Both onResponse and onFailure
        // clear it.
        tokenApiCalled = true;
        WbApiModule.getToken(new retrofit2.Callback<TokenResponse>() {
            @Override
            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                tokenApiCalled = false;
                dismissProgressDialogGetToken();
                int code = response.code();
                switch (code) {
                    case 200:
                        // The token is hex text. The balance is decoded from its bytes, so the
                        // stored token and balance stay consistent.
                        AppConfig.VALUE_TOKEN = response.body().getToken();
                        mToken = Utils.hexStringToByteArray(AppConfig.VALUE_TOKEN);
                        AppConfig.ACNT_BALANCE = Utils.getBalanceFromValue(mToken, false);
                        ConfigManager.saveAcntBalance(AppConfig.ACNT_BALANCE);
                        setBalanceContent();
                        ConfigManager.saveValueToken(AppConfig.VALUE_TOKEN);
                        if (getTokenProcess == 2 || getTokenProcess == 3) {
                            openProgressDialog(getString(R.string.washboard_process_popup));
                            startConnctBTSuccess = true;
                            scanBlueToothDevice();
                        }
                        break;
                    case 401:
                        logout(getString(R.string.err_session_expired_msg));
                        AnalyticsUtil.recordAppError(mContext, null, getString(R.string.err_session_expired_msg), "401");
                        break;
                    case 504:
                        // A 504 falls back to the last saved VALUE_TOKEN. This lets a machine
                        // still be started from the cached token when the gateway times out.
                        mToken = Utils.hexStringToByteArray(AppConfig.VALUE_TOKEN);
                        // A null result means no usable cached token, so the progress UI is closed
                        // and nothing more is attempted.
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
                dismissProgressDialogGetToken();
                tokenApiCalled = false;
                Log.e("mmmm", "4" + t.getMessage());
                // Network failure is handled like a 504: the cached token is reused if it decodes.
                // Otherwise the user is told to retry with a better signal.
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
        });
    }

    /**
     * Verification is tied to the Bluetooth cycle through currentProcess. At 3, with
     * bBleStartCycleProcess set, the server token is sent to the device with "FC" and the state
     * moves to 4. At 0, a fresh token is fetched instead.
     */
    public void requestverifyToken() {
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
                        // The saved token list is cleared only after the server accepts
                        // verification.
                        ConfigManager.removeTokenList();
                        String token = response.body().getToken();
                        if (currentProcess == 3 && bBleStartCycleProcess) {
                            boolean sendOk = mBluetoothLeService.sendDatabyString(token, "FC");
                            if (sendOk) {
                                // The flag is cleared only after a successful send, so a failed
                                // send leaves the cycle flag set and ends with a disconnect.
                                bBleStartCycleProcess = false;
                                currentProcess = 4;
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
                        // Pending background tokens are read from a JSON file that maps a device
                        // name to a list of tokens. Only the first token of the first non-empty
                        // list is verified per pass. Its device and token are kept for the
                        // background callback.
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
                                        // The "UPDATE-" marker is removed before sending, so the
                                        // server gets only the bare token.
                                        WbApiModule.verifyTokenBackground(verifyToken4bgCallback, list.get(0).replace("UPDATE-", ""));
                                        break;
                                    } else {
                                        // Device entries with empty or null lists are dropped. The
                                        // file is rewritten after each removal, so the stored map
                                        // shrinks even if a later step stops the pass.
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
                        // Any other status while the device is at step 3 keeps the token for a
                        // later update and asks the device for "GV". The state moves to 5 only if
                        // that send succeeds.
                        if (currentProcess == 3) {
                            saveUpdateToken(canUpdate, savedToken);
                            boolean sendok = mBluetoothLeService.sendData(null, "GV");
                            if (sendok) {
                                currentProcess = 5;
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
                tokenApiCalled = false;
                Log.e("mmmm", "6");
                progressBarOff();
                t.printStackTrace();
                setBalanceContent();
                Log.w("----verifyTokenCallback", "AppConfig.ACNT_BALANCE=====" + AppConfig.ACNT_BALANCE);
                // Failure takes the same path as an unexpected status. The device is queried with
                // "GV" rather than left waiting.
                if (currentProcess == 3) {
                    saveUpdateToken(canUpdate, savedToken);
                    boolean sendok = mBluetoothLeService.sendData(null, "GV");
                    if (sendok) {
                        currentProcess = 5;
                    } else {
                        CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_get_information_title), getString(R.string.err_cannot_connect_msg));
                        disconnectBt();
                    }
                }
            }
        });
    }

    /**
     * getLocation true only syncs the user's src and fetches the location for it. False reloads
     * account, card and refill settings into AppConfig and saves them.
     */
    private void getAccountInfoMethod(boolean getLocation) {
        WbApiModule.getAccountInfo(new retrofit2.Callback<AccountInfoResponse>() {
            @Override
            public void onResponse(Call<AccountInfoResponse> call, Response<AccountInfoResponse> response) {
                if (response.code() == 200) {
                    if (response.body() != null) {
                        //获取location接口返回src调用
                        if (getLocation) {
                            String src = response.body().getUser_location().getSrc();
                            if (!TextUtils.isEmpty(src)) {
                                // A src equal to HARDCODE_SRC is not saved or looked up; only the
                                // refresh and progress indicators are closed. An empty src leaves
                                // them running.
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
                            // Card type codes "1" to "4" map to a brand name. Any other code
                            // leaves the previous CARD_TYPE unchanged.
                            if (!TextUtils.isEmpty(accountInfo.getCard_type())) {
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
                            // The balance is set before saving and before setBalanceContent, which
                            // reads AppConfig.ACNT_BALANCE directly.
                            AppConfig.ACNT_BALANCE = accountInfo.getAccount_balance();

                            ConfigManager.saveUserInfo();
                            ConfigManager.saveLocationInfo();
                            ConfigManager.saveAcntBalance(AppConfig.ACNT_BALANCE);
                            setBalanceContent();
                            showRefillFuns();
                            showReferANeighbor();
                            if ("1".equals(AppConfig.REFERRING)) {
                                requestReferring();
                            }
                            // With auto refill on, finishing the refresh is left to
                            // requstAutoRefill. Otherwise the refresh and progress bar are closed
                            // here.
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
                Log.e("mmmm", "9");
                progressBarOff();
            }
        });
    }


}
