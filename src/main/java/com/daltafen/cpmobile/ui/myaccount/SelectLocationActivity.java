/*
 * Lets the user search laundry locations by ZIP code and switch the account to a chosen one. Each
 * edit reformats the field, strips dashes and, once more than one character is typed, queries the
 * zip-code endpoint; results refill the shared list behind the RecyclerView. Tapping a row starts
 * a strict chain of calls: getLocationSupportWallet checks whether switching is allowed,
 * updateUserSRC uploads the new src, getLocationInfo stores the location details,
 * getMachineStatusInfo runs only for a single room, and startUpdateTime closes the screen.
 * selectSrc, beforeSelectSrc and the result intent carry state across these callbacks.
 */
package com.daltafen.cpmobile.ui.myaccount;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.daltafen.cpmobile.ui.NewBaseAcivity;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.EdgeToEdgeHelper;
import com.daltafen.cpmobile.utils.LoadingDialog;
import com.daltafen.cpmobile.utils.LocationUtils;
import com.daltafen.cpmobile.utils.LogUtils;
import com.daltafen.cpmobile.utils.NewAppUtils;
import com.daltafen.cpmobile.utils.NewKeyUtil;
import com.daltafen.cpmobile.utils.Utils;
import com.daltafen.cpmobile.utils.customview.PhoneEditextView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SelectLocationActivity extends NewBaseAcivity {


    /**
     * Tag used for every log line written by this activity.
     */
    private String TAG = "SelectLocationActivity";

    /**
     * Bound in initv; it is null until then, so initv must run before any listener is attached in
     * onCreate.
     */
    PhoneEditextView sloEtZipCode;

    RecyclerView sloRecycleView;
    private ZipCodeAdapter zipCodeAdapter;
    private String textStr;

    /**
     * The same list instance is handed to ZipCodeAdapter, and it is always cleared and refilled in
     * place before notifyDataSetChanged, never reassigned.
     */
    private List<ZipCodeResponse.ZipCodeBean> list = new ArrayList<>();
    private Retrofit retrofit;
    /**
     * Query string that lastCall was recorded for; it starts empty, so the first non-empty query
     * always becomes lastCall.
     */
    private String lastNum = "";
    Call<ZipCodeResponse> lastCall;
    /**
     * Set on the first 403 so a second 403 in a row does not fetch another key; any non-403
     * response clears it.
     */
    private boolean keyRefreshed;
    /**
     * AppConfig.SRC as it was when the screen opened; it is saved back when the chosen location
     * cannot be switched to.
     */
    private String beforeSelectSrc;
    /**
     * Src of the tapped row; it is saved only after the upload in updateUserSRC returns 200.
     */
    private String selectSrc;
    private boolean fromHome;

    private LinearLayout ll_switch;

    /**
     * Result intent; it collects locationName on tap and is returned with result code 100 once the
     * upload succeeds.
     */
    Intent intent;


    /**
     * Builds the views, records analytics and the starting src, wires the search field and result
     * list, and creates the Retrofit client that every lookup reuses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);
        initStatusBar();
        initv();
        setTitleWithLeft("Cancel", "Laundry Location");
        tv_leftText.setContentDescription("Cancel button");
        fromHome = getIntent().getBooleanExtra("fromHome", false);
        // Analytics receives 1 when the current src equals the hard-coded src and 2 otherwise,
        // plus the fromHome flag.
        if (AppConfig.SRC.equals(AppConfig.HARDCODE_SRC))
            AnalyticsUtil.commonTrack(this, 1, fromHome);
        else
            AnalyticsUtil.commonTrack(this, 2, fromHome);

        // Snapshot taken before any selection, so a rejected switch can restore it.
        beforeSelectSrc = AppConfig.SRC;

        sloEtZipCode.addTextChangedListener(new ZipCodeText());
        sloEtZipCode.setFocusable(true);
        sloEtZipCode.setFocusableInTouchMode(true);
        sloEtZipCode.requestFocus();
        zipCodeAdapter = new ZipCodeAdapter(this, list);
        sloRecycleView.setLayoutManager(new LinearLayoutManager(this));
        sloRecycleView.setAdapter(zipCodeAdapter);
        intent = new Intent();

        // Each tap hides the keyboard, records the row's src and name, then starts the switch
        // chain; the loading dialog shown there stays up until the chain ends or fails.
        zipCodeAdapter.setCommonItemClickCallBack(new CommonItemClickCallBack() {
            @Override
            public void onItemClickCallBack(View view, int position) {
                NewAppUtils.hideSoftKeyboard(SelectLocationActivity.this,sloEtZipCode);
                selectSrc = list.get(position).getSrc();
                intent.putExtra("locationName", list.get(position).getLocation_name());
                getLocationSupportWallet(list.get(position).getSrc());
            }
        });

        // The keyboard is opened 300 ms later through the field's message queue, after
        // requestFocus above has run.
        sloEtZipCode.postDelayed(new Runnable() {
            @Override
            public void run() {
                NewAppUtils.showSoftKeyboard(SelectLocationActivity.this, sloEtZipCode);
            }
        }, 300);
        retrofit = RetrofitModule.getRetrofitModule(AppConfig.WASHBOARD_URL);
    }

    // Formats the input as a ZIP+4 code and looks up matching locations
    class ZipCodeText implements TextWatcher{

        /**
         * count == 0 means characters were removed without any being inserted.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int length = s.toString().length();
            if (count == 0){
                // After a deletion leaves six characters, e.g. "12345-6" minus the 6 leaves
                // "12345-", the field is cut back to "12345".
                if (length == 6){
                    setTextStr(s.subSequence(0, 5).toString());
                }
            }else{
                // When an insertion makes six characters, e.g. "123456", the field becomes
                // "12345-6", so the dash always sits after the fifth character.
                if (length == 6){
                    String str = s.subSequence(0,5).toString();
                    str = str + "-"+ s.subSequence(5, length).toString();
                    setTextStr(str);
                }
            }

            // Dashes are stripped, so "12345-6" queries as "123456"; an empty field skips
            // everything below and leaves the current results shown.
            textStr = getTextStr(sloEtZipCode);
            if (!TextUtils.isEmpty(textStr)) {
                LogUtils.e(TAG, ""+ textStr);
                if (textStr.length() > 1) {
                    getzipCode(textStr);
                }else{
                    // A single character cancels any pending lookup and empties the results
                    // instead of querying.
                    if (lastCall != null){
                        lastCall.cancel();
                    }
                    list.clear();
                    zipCodeAdapter.notifyDataSetChanged();
                }

            }
        }

        /**
         * The watcher is detached while the text is replaced, so setText cannot re-enter
         * onTextChanged; the cursor is then moved to the end.
         */
        public void setTextStr(String text){
            sloEtZipCode.removeTextChangedListener(this);
            sloEtZipCode.setText(text);
            sloEtZipCode.setSelection(text.length());
            sloEtZipCode.addTextChangedListener(this);
        }

        /**
         * Removes every dash, not just the one this watcher inserts.
         */
        public String getTextStr(PhoneEditextView sloEtZipCode) {
            return sloEtZipCode.getText().toString().replace("-","").toString();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private void initStatusBar() {
        EdgeToEdgeHelper.applyEdgeToEdge(this, findViewById(R.id.root_container), findViewById(R.id.status_bar_bg), findViewById(R.id.content_container), false, ContextCompat.getColor(this, R.color.col04_theme));
    }

    /**
     * Binds the two views that onCreate configures immediately afterwards.
     */
    private void initv() {
        sloEtZipCode = findViewById(R.id.slo_et_zipCode);
        sloRecycleView = findViewById(R.id.slo_recycleView);
    }

    /**
     * Hides the keyboard whenever the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        NewAppUtils.hideSoftKeyboard(this,sloEtZipCode);
    }


    /**
     * Enqueues the lookup asynchronously; the response replaces the list contents or clears them.
     */
    public void getzipCode(String zipCodeStr){
        Call<ZipCodeResponse> call = retrofit.create(ApiInterface.class).getZipCode(AppConfig.WASHBOARD_KEY, AppConfig.USER_TOKEN, zipCodeStr);
        call.enqueue(new Callback<ZipCodeResponse>() {
            @Override
            public void onResponse(Call<ZipCodeResponse> call, Response<ZipCodeResponse> response) {
                // Any non-403 response re-arms the key refresh for the next 403.
                if (response.code() != 403) keyRefreshed = false;
                if (response.code() == 200 && response.body()!= null){
                    if (response.body().getLocations() != null && response.body().getLocations().size() > 0){
                        list.clear();
                        for (ZipCodeResponse.ZipCodeBean locationsBean : response.body().getLocations()){
                            // Locations whose src equals the hard-coded src are left out of the
                            // results.
                            if (!locationsBean.getSrc().equals(AppConfig.HARDCODE_SRC)){
                                list.add(locationsBean);
                            }
                        }
                    }else{
                        list.clear();
                    }
                }else if (response.code() == 403 && !keyRefreshed){
                    // On the first 403 a new key is fetched and the lookup is retried once, whether
                    // or not that succeeds. The retry uses the current textStr, not the query that failed.
                    keyRefreshed = true;
                    NewKeyUtil.getNewKey(new NewKeyUtil.keyResponse() {
                        @Override
                        public void onSuccess() {
                            getzipCode(textStr);
                        }

                        @Override
                        public void onFail() {
                            getzipCode(textStr);
                        }
                    });
                }else{
                    // Other status codes, including a second 403 in a row, clear the results.
                    list.clear();
                }
                // Runs on every response; in the 403 branch the list has not changed.
                zipCodeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ZipCodeResponse> call, Throwable t) {
                // Lookups cancelled because a newer query superseded them fail silently; only
                // other failures open the dialog.
                if (!call.isCanceled()) {
                    CommonDialog.openSingleDialog(SelectLocationActivity.this, "No Internet Connection", "Make sure your device is connected to the internet");
                }
            }
        });
        // This runs after the new call is already enqueued. When the query changed, e.g. "12" then
        // "123", the "12" call is cancelled and the "123" call becomes lastCall; a repeated query
        // leaves lastCall as it was.
        if (!zipCodeStr.equals(lastNum)) {
            lastNum = zipCodeStr;
            if (lastCall != null) {
                lastCall.cancel();
                LogUtils.e(TAG, lastCall.isExecuted() + "" +  lastCall.isCanceled());
            }
            lastCall = call;
        }
    }




    /**
     * Uploads finalSrc as the user's src. On 200 it sets the result, saves selectSrc and moves on
     * to getLocationInfo while the loading dialog stays open; any other outcome dismisses it and
     * shows a dialog.
     */
    public void updateUserSRC(String finalSrc) {

        WbApiModule.uploadUserInfo(new Callback<NormalResponse>() {
            @Override
            public void onResponse(Call<NormalResponse> call, Response<NormalResponse> response) {
                if (response.code() == 200) {

                    setResult(100, intent);
                    ConfigManager.saveSrc(selectSrc);
                    getLocationInfo(selectSrc);

                }else{
                    CommonDialog.openSingleDialog(SelectLocationActivity.this, "","Laundry location update failed, please try again.");
                    LoadingDialog.dismiss();
                }


            }

            @Override
            public void onFailure(Call<NormalResponse> call, Throwable t) {
                LoadingDialog.dismiss();
                CommonDialog.openSingleDialog(SelectLocationActivity.this, "No Internet Connection", "Make sure your device is connected to the internet");
            }
        }, finalSrc);
    }

    /**
     * Shows the loading dialog, then fetches the location for src. Switching is allowed when the
     * Kiosoft wallet check passes or, failing that, when the location has CBORD enabled; only then
     * does updateUserSRC run.
     */
    public void getLocationSupportWallet(String src){
        LoadingDialog.show(this, true);
        WbApiModule.getLocation(new Callback<LocationResponse>() {
            @Override
            public void onResponse(Call<LocationResponse> call, Response<LocationResponse> response) {
                if (response.code() == 200){
                    LocationResponse body = response.body();
                    boolean canSwitch = Utils.isKiosoftWallet();
                    if (!canSwitch) {
                        canSwitch = cbordLcation(body);
                    }
                    if (canSwitch){
                        updateUserSRC(src);
                    }else{
                        // A rejected switch saves the starting src back, so the stored src matches
                        // what it was when the screen opened.
                        ConfigManager.saveSrc(beforeSelectSrc);
                        LoadingDialog.dismiss();
                        CommonDialog.openSingleDialog(SelectLocationActivity.this, "Cannot Switch","The location doesn’t support CBORD!");
                    }
                }else{
                    LoadingDialog.dismiss();
                    CommonDialog.openSingleDialog(SelectLocationActivity.this, "","Laundry location update failed, please try again.");
                }
            }

            @Override
            public void onFailure(Call<LocationResponse> call, Throwable t) {
                LoadingDialog.dismiss();
                CommonDialog.openSingleDialog(SelectLocationActivity.this, "No Internet Connection", "Make sure your device is connected to the internet");
            }
        },src);
    }

    /**
     * Fetches the location again after the src upload and repeats the same switch check before
     * storing the location details.
     */
    public void getLocationInfo(String src){

        WbApiModule.getLocation(new Callback<LocationResponse>() {
            @Override
            public void onResponse(Call<LocationResponse> call, Response<LocationResponse> response) {
                if (response.code() == 200){
                    LocationResponse body = response.body();
                    boolean canSwitch = Utils.isKiosoftWallet();
                    if (!canSwitch) {
                        canSwitch = cbordLcation(body);
                    }
                    if (canSwitch){
                        LocationUtils.saveLocationInfo(body);
                        List<LocationResponse.Room> rooms = response.body().getRooms();
                        // Machine status is fetched only when there is exactly one room; zero or
                        // several rooms go straight to the success step.
                        if (rooms.size() == 1){
                            getMachineStatusInfo(rooms.get(0).getRoomIdTrue());
                        }else{
                            startUpdateTime();
                        }
                        // Runs right after getMachineStatusInfo has been started, before its
                        // response arrives.
                        ConfigManager.saveLocationInfo();
                    }else {
                        ConfigManager.saveSrc(beforeSelectSrc);
                        LoadingDialog.dismiss();
                        CommonDialog.openSingleDialog(SelectLocationActivity.this, "Cannot Switch","The location doesn’t support CBORD!");
                    }
                }else{
                    LoadingDialog.dismiss();
                    CommonDialog.openSingleDialog(SelectLocationActivity.this, "","Laundry location update failed, please try again.");
                }

            }

            @Override
            public void onFailure(Call<LocationResponse> call, Throwable t) {
                LoadingDialog.dismiss();
                CommonDialog.openSingleDialog(SelectLocationActivity.this, "No Internet Connection", "Make sure your device is connected to the internet");
            }
        },src);
    }

    /**
     * On 200 the washer and dryer status are stored joined by a newline. Any other status still
     * finishes with success; only a network failure leaves the screen open.
     */
    public void getMachineStatusInfo(String roomId){
        WbApiModule.getMachineStatus(new Callback<MachineStatusResponse>() {
            @Override
            public void onResponse(Call<MachineStatusResponse> call, Response<MachineStatusResponse> response) {
                if (response.code() == 200){
                    MachineStatusResponse body = response.body();
                    ConfigManager.saveMachineInfo(body.getWasher_status() +"\n"+ body.getDryer_status());
                    startUpdateTime();
                }else {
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
     * Shows the success text, then after 2000 ms dismisses the loading dialog and finishes,
     * returning the result 100 set in updateUserSRC; the one-second ticks do nothing.
     */
    private void startUpdateTime() {
        LoadingDialog.setText("Update\nsuccessful");
        new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                LoadingDialog.dismiss();
                finish();
            }
        }.start();
    }

    // True when the first payment method group has trans type 7 (CBORD) enabled
    private boolean cbordLcation(LocationResponse body){
        List<List<LocationResponse.PaymentMethod>> paymentMethods = body.getPaymentMethods();
        boolean canStSwitch = false;
        // Only the first payment method group is examined; a null or empty list gives false.
        if (paymentMethods != null && !paymentMethods.isEmpty()) {
            List<LocationResponse.PaymentMethod> paymentMethodList = paymentMethods.get(0);
            if (paymentMethodList != null && !paymentMethodList.isEmpty()) {
                for (LocationResponse.PaymentMethod paymentMethod : paymentMethodList) {
                    String transType = paymentMethod.getTransType();
                    String payment = paymentMethod.getPayment();
                    Log.e(TAG, "transType: " + transType);
                    // The loop does not stop at a match, so the result is true if any entry has
                    // trans type "7" with payment "enable"; TextUtils.equals treats null values as
                    // unequal to these strings.
                    if (TextUtils.equals("7", transType) && TextUtils.equals("enable", payment)) {
                        Log.e(TAG, "canSwitch: true");
                        canStSwitch = true;
                    }
                }
            }
        }
        return canStSwitch;
    }

}
