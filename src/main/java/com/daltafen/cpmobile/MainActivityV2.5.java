package com.daltafen.cpmobile;

import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.models.CheckMachine;
import com.daltafen.cpmobile.models.MachineStatusResponse;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.AutoRefillResponse;
import com.daltafen.cpmobile.responseModels.LocationResponse;
import com.daltafen.cpmobile.responseModels.NewMessageResponse;
import com.daltafen.cpmobile.responseModels.NormalResponse;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivityV2 extends BaseActivity implements Handler.Callback {
    private String TAG = "MainActivityV2";

    static String srcTemp = AppConfig.SRC_TEMP;
    static String srcSaved = "";

    @BindView(R.id.smartRrefreshLayout)
    SmartRefreshLayout smartRrefreshLayout;
    @BindView(R.id.tv_location_info)
    TextView tv_location_info;
    private boolean isScanBoolth = false;
    private boolean startGetLocaiton = false;
    private int currentScanProcess = 0;
    private HashMap<String, CheckMachine> checkMachineMap = new HashMap<>();

    public void requestLocationInfo(final String src, final boolean refreshInfo) {
        WbApiModule.getLocation(new retrofit2.Callback<LocationResponse>() {
            @Override
            public void onResponse(Call<LocationResponse> call, final Response<LocationResponse> response) {
                int code = response.code();
                startGetLocaiton = false;
                Utils.getErrorFromResponse(response);
                if (code == 200) {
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
                    // getUln() is also stored untrimmed in LOCATION_CODE. Only LOCATION_ULN is
                    // trimmed, and a null uln throws here.
                    AppConfig.LOCATION_ULN = response.body().getUln().trim();
                    AppConfig.GOOGLE_ABILITY = response.body().getGoogleAbility();

                    AppConfig.FACEBOOK_ABILITY = response.body().getFacebookAbility();

                    AppConfig.HIDE_REFUND = response.body().getHideRefund();


                    initScanTypeNew(AppConfig.MACHINE_METHOD);

                    //分析统计
                    String detyped = ConfigManager.getRoomDetectionType();
                    AnalyticsUtil.roomIdentified(mContext, detyped, AppConfig.LOCATION_ULN, "");

                    List<LocationResponse.Room> datas = response.body().getRooms();
                    ConfigManager.saveRoomList(datas);
                    if (datas != null && !datas.isEmpty()) {
                        ConfigManager.saveNoRooms("not_empty");
                    } else {
                        ConfigManager.saveNoRooms("empty");
                    }
                    String temp = ConfigManager.getLocatinID();
                    // UsedRoomId is cleared only when a location id was stored before and it
                    // differs from the new one. On first launch it is left untouched.
                    if (!TextUtils.isEmpty(temp)) {
                        //当location_id发生变化时  清空 UsedRoomId
                        if (!temp.equals(response.body().getLocationId())) {
                            ConfigManager.saveUsedRoomId("");
                        }
                    }

                    //保存新的location信息
                    ConfigManager.saveLocationInfo();

                    String newSrc;
                    // The src to keep depends on the scan flow. Flow state 1 reuses srcSaved.
                    // Otherwise a scanned srcTemp is used, unless it is empty or equals
                    // HARDCODE_SRC. Any other case falls back to the configured SRC.
                    if (currentScanProcess == 1) {
                        newSrc = srcSaved;
                    } else if (!TextUtils.isEmpty(srcTemp) && !srcTemp.equals(AppConfig.HARDCODE_SRC)) {
                        newSrc = srcTemp;
                    } else {
                        newSrc = AppConfig.SRC;
                    }
                    ConfigManager.saveSrc(newSrc);
                    updateHomeInfo(0);
                    if (refreshInfo) {

                        ConfigManager.saveSrc(newSrc);

                        // Portals whose version number is below 2510 send the user src update only
                        // after a Bluetooth scan. From 2510 on, any src other than HARDCODE_SRC is
                        // uploaded before the information refresh.
                        if (Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION) < 2510) {
                            if (isScanBoolth) {
                                // HARDCODE_SRC is never uploaded as the user's src. It only
                                // triggers the information refresh.
                                if (newSrc.equals(AppConfig.HARDCODE_SRC)) {
                                    updateInfomation(newSrc);
                                } else {
                                    umdataUserSRC(newSrc);
                                }
                            } else {
                                updateInfomation(newSrc);
                            }
                        } else {
                            if (newSrc.equals(AppConfig.HARDCODE_SRC)) {
                                updateInfomation(newSrc);
                            } else {
                                umdataUserSRC(newSrc);
                            }
                        }
                    } else {
                        progressBarOff();
                    }
                } else {
                    // A non-200 answer discards the scanned src. Flow state 2 then moves to state
                    // 4 so the next attempt takes the other path. In state 4, account info is
                    // fetched instead.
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
                progressBarOff();
                smartRrefreshLayout.finishRefresh(false);
                startGetLocaiton = false;
                if (currentScanProcess == 2) {
                    // On a network failure during flow state 2, the scanned src is kept so the
                    // user can retry once online. State 2 itself is not changed.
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
                tv_location_info.setVisibility(View.VISIBLE);
                if (response.code() == 200) {
                    MachineStatusResponse machineStatusResponse = response.body();
                    if (TextUtils.isEmpty(machineStatusResponse.getWasher_status())
                            && TextUtils.isEmpty(machineStatusResponse.getDryer_status())) {
                        tv_location_info.setVisibility(View.GONE);
                    }
                    // The text is set even when both statuses are empty, in which case the view is
                    // already hidden. The same two lines are cached so they can be shown when a
                    // later request fails.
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
                // On failure, the last cached machine status is shown. Without a cache, the view
                // is hidden.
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

        StringBuffer problem_label_id = new StringBuffer();
        StringBuffer problem_serial_number = new StringBuffer();
        StringBuffer problem_src = new StringBuffer();
        StringBuffer problem_XXX = new StringBuffer();

        for (String key : checkMachineMap.keySet()) {
            CheckMachine cm = checkMachineMap.get(key);
            // Machine names are read as fixed-position segments: characters 2 to 8 are compared as
            // the src part, 9 to 14 as the serial part, and everything from 15 on as the label
            // part. Every name must be at least 15 characters long, or substring throws. A name
            // whose src part is seven X's or whose label part is three X's is reported under
            // problem_not_setup.
            if (cm.getMachineName().substring(2, 9).equalsIgnoreCase("XXXXXXX")
                    || cm.getMachineName().substring(15).equalsIgnoreCase("XXX")) {
                cm.setXXXCheck(1);
                problem_XXX.append(cm.getMachineName() + ",");
            } else {
                cm.setXXXCheck(0);
            }

            // The copy holds every other machine, so each machine is compared only against the
            // rest and never against itself. It is rebuilt for every key, which makes the check
            // quadratic in the number of machines.
            Map<String, CheckMachine> my2 = new HashMap<String, CheckMachine>(checkMachineMap);
            my2.remove(key);
            for (String key2 : my2.keySet()) {
                // A serial part shared with any other machine flags this machine. The break keeps
                // the flag at 1 and appends the name only once, even when several other machines
                // match.
                if (cm.getMachineName().substring(9, 15).equals(my2.get(key2).getMachineName().substring(9, 15))) {
                    cm.setSerialNumberCheck(1);
                    problem_serial_number.append(cm.getMachineName() + ",");
                    break;
                } else {
                    cm.setSerialNumberCheck(0);
                }
            }

            for (String key2 : my2.keySet()) {
                // Three X's in the label part are never counted as a duplicate label, so
                // unconfigured machines show up only in problem_not_setup.
                if (!cm.getMachineName().substring(15).equalsIgnoreCase("XXX") && //3个X 不作为上传的 问题设备
                        cm.getMachineName().substring(15).equals(my2.get(key2).getMachineName().substring(15))) {
                    cm.setLabelIdCheck(1);
                    problem_label_id.append(cm.getMachineName() + ",");
                    break;
                } else {
                    cm.setLabelIdCheck(0);
                }
            }

            for (String key2 : my2.keySet()) {
                // The src check is inverted compared with the others: 0 marks a problem. A machine
                // gets 0 as soon as one other machine has a different src part and neither of the
                // two has the seven-X placeholder. If no other machine exists, the flag is never
                // set.
                if (!(cm.getMachineName().substring(2, 9).equalsIgnoreCase("XXXXXXX") ||
                        my2.get(key2).getMachineName().substring(2, 9).equalsIgnoreCase("XXXXXXX")) &&//7个X 不作为上传的 问题设备
                        !cm.getMachineName().substring(2, 9).equals(my2.get(key2).getMachineName().substring(2, 9))) {
                    cm.setSrcCheck(0);
                    problem_src.append(cm.getMachineName() + ",");
                    break;
                } else {
                    cm.setSrcCheck(1);
                }
            }
        }


        // Each list is built as "name," repeatedly, so only the last trailing comma is removed.
        // For example, "A,B," becomes "A,B". An empty buffer is left as it is.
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

        // The upload is sent only when at least one problem list is non-empty. When nothing is
        // sent, checkMachineMap is not cleared and keeps its entries.
        if (!TextUtils.isEmpty(problem_serial_number.toString()) || !TextUtils.isEmpty(problem_label_id.toString()) || !TextUtils.isEmpty(problem_src.toString()) || !TextUtils.isEmpty(problem_XXX.toString())) {
            Log.e("接口", "uploadCheckMachine 上传chenck 设备信息");
            WbApiModule.uploadCheckMachine(new retrofit2.Callback<NormalResponse>() {
                @Override
                public void onResponse(Call<NormalResponse> call, Response<NormalResponse> response) {
                    // The map is cleared on success and on failure alike, so a failed upload is
                    // not retried with the same machines.
                    checkMachineMap.clear();
                }

                @Override
                public void onFailure(Call<NormalResponse> call, Throwable t) {
                    checkMachineMap.clear();
                }
            }, body);
        }

    }

    private void umdataUserSRC(final String finalUpdateSRC) {
        Log.e("接口", "uploadUserInfo 更新用户 SRC");
        // srcSaved is cleared before the request, so flow state 1 cannot reuse it, whatever the
        // result.
        srcSaved = ""; // 清除 src 数据
        WbApiModule.uploadUserInfo(new retrofit2.Callback<NormalResponse>() {
                                       @Override
                                       public void onResponse(Call<NormalResponse> call, Response<NormalResponse> response) {
                                           if (response.code() == 200) {
                                               updateInfomation(finalUpdateSRC);
                                           } else {
                                               // A non-200 answer refreshes user info only in flow
                                               // state 4. In other states, nothing else happens
                                               // here.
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
        WbApiModule.getAutoRefill(new retrofit2.Callback<AutoRefillResponse>() {
            @Override
            public void onResponse(Call<AutoRefillResponse> call, Response<AutoRefillResponse> response) {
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
                            Utils.formatMoney(refillAmount).substring(1), Utils.formatMoney(money).substring(1), "cc");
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
                    AnalyticsUtil.autoRefillFailed(mContext, AppConfig.AUTO_REFILL_AMOUNT, Utils.formatMoney(AppConfig.ACNT_BALANCE).substring(1), status, "cc");

                } else {
                    String status = response.code() + ":" + Utils.getErrorFromResponse(response);
                    AnalyticsUtil.autoRefillFailed(mContext, AppConfig.AUTO_REFILL_AMOUNT, Utils.formatMoney(AppConfig.ACNT_BALANCE).substring(1), status, "cc");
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
                    if (bean.getStatus() == 200 && beanList.size() > 0) {
                        // This is a one-element array so the click listener can change the shown
                        // message index. It is 1-based: message n is at beanList.get(n - 1).
                        final int[] index = {1};
                        String title = beanList.get(0).getTitle();
                        String message = beanList.get(0).getBody();
                        // Only the first message's date is saved, and it becomes the update time
                        // sent with the next request.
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
                        // The dialog is not shown if the activity is finishing, to avoid showing a
                        // window over a closed activity. The click listener is still attached.
                        if (!isFinishing()) {
                            dialog.show();
                        } else {
                            Log.e(TAG, "showSingleDialog: main activity 死掉了");
                        }
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                index[0]++;
                                // Each OK advances to the next message. After the last one, the
                                // dialog closes. For example, with 3 messages the fourth click
                                // cancels it.
                                if (beanList.size() >= index[0]) {
                                    item_title.setText(beanList.get(index[0] - 1).getTitle());
                                    // The scroll view returns to the top so a long previous
                                    // message does not leave the new one scrolled down.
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
        Log.e("接口", "getReferring   获取邀请奖励");
        WbApiModule.getReferring(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e("mmmm", "17");
                progressBarOff();
                try {
                    JSONObject object;
                    // Error bodies are parsed too, since "success" may arrive with a non-200 code.
                    // A missing body throws, and that is caught as IOException or JSONException
                    // only if it is one of those.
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
                            // This inserts a decimal point two digits from the right. For example,
                            // "5" becomes "0.05", "50" becomes "0.50", and "1250" becomes "12.50".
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
                                        // Tapping OK requests the referred amount.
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

}
