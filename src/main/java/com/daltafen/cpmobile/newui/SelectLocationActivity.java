/*
 * Lets the user look up laundry locations by zip code and save one as their location, then closes.
 * Each edit to the zip field formats it and starts a search, and the results fill the list.
 * Tapping a row runs a chain of calls: upload the chosen src, fetch that location's details into
 * AppConfig and ConfigManager, and fetch machine status when there is exactly one room. The
 * loading dialog opened at the start of the chain stays up until a failure or the final two-second
 * timer. The shared list, the last call and the last zip code carry state between the text watcher
 * and the search.
 */
package com.daltafen.cpmobile.newui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.adapters.ZipCodeAdapter;
import com.daltafen.cpmobile.callback.CommonItemClickCallBack;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.interfaces.ApiInterface;
import com.daltafen.cpmobile.models.MachineStatusResponse;
import com.daltafen.cpmobile.models.ZipCodeResponse;
import com.daltafen.cpmobile.modules.RetrofitModule;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.LocationResponse;
import com.daltafen.cpmobile.responseModels.NormalResponse;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.LoadingDialog;
import com.daltafen.cpmobile.utils.NewAppUtils;
import com.daltafen.cpmobile.utils.customview.ultraviewpager.PhoneEditextView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SelectLocationActivity extends NewBaseAcivity {
    @BindView(R.id.slo_et_zipCode)
    PhoneEditextView sloEtZipCode;
    @BindView(R.id.slo_recycleView)
    RecyclerView sloRecycleView;
    Intent intent;
    private List<ZipCodeResponse.ZipCodeBean> list = new ArrayList<>();
    private ZipCodeAdapter zipCodeAdapter;
    Call<ZipCodeResponse> lastCall;
    private String selectSrc;
    private String lastNum = "";
    private Retrofit retrofit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);
        ButterKnife.bind(this);
        setTitleWithLeft("Cancel", "Laundry Location");
        // Sends analytics event 1 when the current SRC equals HARDCODE_SRC, and event 2 otherwise.
        if (AppConfig.SRC.equals(AppConfig.HARDCODE_SRC)) {
            AnalyticsUtil.commonTrack(this, 1);
        } else {
            AnalyticsUtil.commonTrack(this, 2);
        }
        // The watcher both reformats the typed text and starts searches, so it is added before
        // focus and the keyboard are given to the field.
        sloEtZipCode.addTextChangedListener(new ZipCodeText());
        sloEtZipCode.setFocusable(true);
        sloEtZipCode.setFocusableInTouchMode(true);
        sloEtZipCode.requestFocus();
        // The adapter holds this same list instance, so every search clears and refills it in
        // place and then calls notifyDataSetChanged.
        zipCodeAdapter = new ZipCodeAdapter(this, list);
        sloRecycleView.setLayoutManager(new LinearLayoutManager(this));
        sloRecycleView.setAdapter(zipCodeAdapter);
        // This result Intent is filled with locationName when a row is tapped, and is returned
        // only after the server accepts the new src.
        intent = new Intent();
        zipCodeAdapter.setCommonItemClickCallBack(new CommonItemClickCallBack() {
            @Override
            public void onItemClickCallBack(View v, int position) {
                //上传src
                NewAppUtils.hideSoftKeyboard(SelectLocationActivity.this, sloEtZipCode);
                // selectSrc is kept in a field because the later callbacks in updateUserSRC read
                // it to save the src and load the location.
                selectSrc = list.get(position).getSrc();
                intent.putExtra("locationName", list.get(position).getLocation_name());
                updateUserSRC(list.get(position).getSrc());
            }
        });
        // Shows the keyboard 300 ms later, after the layout has had time to attach the field.
        sloEtZipCode.postDelayed(new Runnable() {
            @Override
            public void run() {
                NewAppUtils.showSoftKeyboard(SelectLocationActivity.this, sloEtZipCode);
            }
        }, 300);
        retrofit = RetrofitModule.getRetrofitModule(AppConfig.WASHBOARD_URL);
    }

    /**
     * Each call is enqueued at once, and its callback replaces the whole list. A non-200 reply, a
     * null body or an empty location list all leave the list empty. Locations whose src equals
     * HARDCODE_SRC are left out.
     */
    public void getzipCode(String zipcode) {
        Call<ZipCodeResponse> call = retrofit.create(ApiInterface.class).getZipCode(AppConfig.WASHBOARD_KEY, AppConfig.USER_TOKEN, zipcode);
        call.enqueue(new retrofit2.Callback<ZipCodeResponse>() {
            @Override
            public void onResponse(Call<ZipCodeResponse> call, Response<ZipCodeResponse> response) {
                if (response.code() == 200 && response.body() != null) {
                    if (response.body().getLocations() != null && response.body().getLocations().size() > 0) {
                        list.clear();
                        for (ZipCodeResponse.ZipCodeBean locations : response.body().getLocations()) {
                            if (!locations.getSrc().equals(AppConfig.HARDCODE_SRC)) {
                                list.add(locations);
                            }
                        }
                    } else {
                        list.clear();
                    }
                    zipCodeAdapter.notifyDataSetChanged();
                } else {
                    list.clear();
                    zipCodeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ZipCodeResponse> call, Throwable t) {
                // Calls cancelled because the user kept typing end here too. They are skipped so
                // that typing fast shows no network dialog.
                if (!call.isCanceled())
                    CommonDialog.openSingleDialog(SelectLocationActivity.this, "No Internet Connection", "Make sure your device is connected to the internet");
            }
        });
        // The earlier request is cancelled only when the zip code differs from the last one. A
        // repeat of the same code leaves lastCall pointing at the earlier request.
        if (!zipcode.equals(lastNum)) {
            lastNum = zipcode;
            if (lastCall != null) {
                //cancel上一次的请求
                lastCall.cancel();
                Log.e("getZipCodeInfo", lastCall.isExecuted() + "" + lastCall.isCanceled());
            }
            lastCall = call;
        }
    }

    /**
     * The first step of the save chain. On 200 it sets result code 100 with the locationName
     * extra, saves selectSrc and moves on to getLocationInfo with the loading dialog still open.
     * On an error status or a failure it closes the dialog and shows a message.
     */
    public void updateUserSRC(String src) {
        LoadingDialog.show(this, true);
        WbApiModule.uploadUserInfo(new retrofit2.Callback<NormalResponse>() {
            @Override
            public void onResponse(Call<NormalResponse> call, Response<NormalResponse> response) {
                if (response.code() == 200) {
                    setResult(100, intent);
                    ConfigManager.saveSrc(selectSrc);
                    getLocationInfo(selectSrc);
                } else {
                    CommonDialog.openSingleDialog(SelectLocationActivity.this, "", "Laundry location update failed, please try again.");
                    LoadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<NormalResponse> call, Throwable t) {
                LoadingDialog.dismiss();
                CommonDialog.openSingleDialog(SelectLocationActivity.this, "No Internet Connection", "Make sure your device is connected to the internet");
            }


        }, src);
    }

    /**
     * On 200 it copies every location field into AppConfig, then picks how to finish. One room
     * leads to a machine-status lookup. Several rooms, or none, go straight to the success timer.
     */
    public void getLocationInfo(String src) {
        WbApiModule.getLocation(new retrofit2.Callback<LocationResponse>() {
            @Override
            public void onResponse(Call<LocationResponse> call, Response<LocationResponse> response) {
                if (response.code() == 200) {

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
                    AppConfig.LOCATION_ID = response.body().getLocationId();
                    // LOCATION_ULN stores the same value as LOCATION_CODE, with surrounding
                    // whitespace trimmed.
                    AppConfig.LOCATION_ULN = response.body().getUln().trim();
                    AppConfig.GOOGLE_ABILITY = response.body().getGoogleAbility();
                    AppConfig.FACEBOOK_ABILITY = response.body().getFacebookAbility();
                    AppConfig.HIDE_REFUND = response.body().getHideRefund();


                    final String locatinID = ConfigManager.getLocatinID();
                    // The saved used-room id is cleared only when an earlier location id exists
                    // and differs from the new one. Choosing the same location again keeps it.
                    if (!TextUtils.isEmpty(locatinID) && !locatinID.equals(response.body().getLocationId())) {
                        ConfigManager.saveUsedRoomId("");
                    }
                    //处理看房间信息
                    final List<LocationResponse.Room> rooms = response.body().getRooms();
                    ConfigManager.saveRoomList(rooms);

                    if (rooms != null && !rooms.isEmpty()) {

                        // The no-rooms flag is saved as the string "not_empty" or "empty".
                        ConfigManager.saveNoRooms("not_empty");
                        if (rooms.size() == 1) {
                            //如果只有一个房间才去获取机器的状态信息

                            getMachineStatusInfo(rooms.get(0).getRoomIdTrue());

                        } else {
                            startUpdateTime();
                        }
                    } else {
                        ConfigManager.saveNoRooms("empty");
                        startUpdateTime();
                    }
                    // Runs right after the room branch has started its asynchronous call, so the
                    // location info is saved before any machine-status reply comes back.
                    ConfigManager.saveLocationInfo();
                } else {
                    LoadingDialog.dismiss();
                    CommonDialog.openSingleDialog(SelectLocationActivity.this, "", "Laundry location update failed, please try again.");
                }
            }

            @Override
            public void onFailure(Call<LocationResponse> call, Throwable t) {
                LoadingDialog.dismiss();
                CommonDialog.openSingleDialog(SelectLocationActivity.this, "No Internet Connection", "Make sure your device is connected to the internet");

            }
        }, src);
    }

    //当roomList只有一个item时才去查看机器的状态信息
    public void getMachineStatusInfo(String roomId) {
        WbApiModule.getMachineStatus(new retrofit2.Callback<MachineStatusResponse>() {
            @Override
            public void onResponse(Call<MachineStatusResponse> call, Response<MachineStatusResponse> response) {
                // A non-200 status still finishes as a success, because the location is already saved.
                if (response.code() == 200) {
                    final MachineStatusResponse statusResponse = response.body();
                    //处理获取到的机器信息存到本地
                    ConfigManager.saveMachineInfo(statusResponse.getWasher_status() + "\n" + statusResponse.getDryer_status());
                    startUpdateTime();
                } else {
                    startUpdateTime();
                }
            }

            @Override
            public void onFailure(Call<MachineStatusResponse> call, Throwable t) {
                LoadingDialog.dismiss();
                CommonDialog.openSingleDialog(SelectLocationActivity.this, "No Internet Connection", "Make sure your device is connected to the internet");
            }
        }, roomId);
    }

    /**
     * Changes the loading dialog to a success message. The 2000 ms timer ticks every 1000 ms with
     * no tick action, then closes the dialog and finishes the activity, which returns whatever
     * result was set earlier.
     */
    private void startUpdateTime() {
        LoadingDialog.setText("Update\nsuccessful");
        new CountDownTimer(2000, 1000) {

            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                LoadingDialog.dismiss();
                SelectLocationActivity.this.finish();
            }
        }.start();
    }


    /**
     * Keeps a hyphen after the fifth digit and searches on the text with hyphens removed.
     */
    class ZipCodeText implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int sLength = s.toString().length();
            // A count of zero means characters were removed. Deleting the "6" from "12345-6"
            // leaves "12345-", which has length 6, so the trailing hyphen is dropped to give
            // "12345".
            if (count == 0) {
                //表示是删除操作
                if (sLength == 6) {
                    setTextStr(s.subSequence(0, sLength - 1).toString());
                }
            } else {
                // Typing a sixth digit into "12345" gives "123456", which is rewritten as
                // "12345-6".
                if (sLength == 6) {
                    setTextStr(s.subSequence(0, 5).toString() + "-" + s.subSequence(5, sLength).toString());
                }
            }
            String strPhone = getTextStr(sloEtZipCode);
            if (!TextUtils.isEmpty(strPhone)) {
                Log.e("SelectLocationActivity", strPhone + "");
                // Two or more digits start a search. A single digit cancels the pending request
                // and empties the list. An empty field does neither, so the list keeps its last
                // results.
                if (strPhone.length() > 1) {
                    getzipCode(strPhone);
                } else {
                    if (lastCall != null) {
                        lastCall.cancel();
                    }
                    list.clear();
                    zipCodeAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        /**
         * 设置字符串时不触发本监听
         */
        public void setTextStr(String str) {
            // Removes the watcher before setText so that the rewrite does not call onTextChanged
            // again, then moves the cursor to the end.
            sloEtZipCode.removeTextChangedListener(this);
            sloEtZipCode.setText(str);
            sloEtZipCode.setSelection(str.length());
            sloEtZipCode.addTextChangedListener(this);
        }

        public String getTextStr(PhoneEditextView et) {
            return et.getText().toString().replace("-", "").toString();
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        NewAppUtils.hideSoftKeyboard(this, sloEtZipCode);
    }
}
