/*
 * Runs the home screen: it sends users without a saved SRC or user id to sign-in, shows the card,
 * credit and bonus balances, binds to BluetoothLeService and starts a room scan from onResume.
 * refreshMainPage picks the online path (refresh balances, then verify or fetch a token) or the
 * offline path (decode the stored hex token). locationCallback copies a location lookup into
 * AppConfig, saves the rooms, then uploads user info with a src picked by currentScanProcess, and
 * either saves that src and opens Refill or Credit, or calls refreshUserInfo. currentScanProcess,
 * mProgressed and the static srcSaved/srcTemp are shared by these paths, so changing one value
 * changes which branch every callback takes.
 */
package com.daltafen.cpmobile;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.LocationResponse;
import com.daltafen.cpmobile.responseModels.NormalResponse;
import com.daltafen.cpmobile.services.BluetoothLeService;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CenterDialog;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements  CenterDialog.OnCenterItemClickListener {
    /**
     * Static, so it is shared by every MainActivity instance and outlives each one;
     * locationCallback sends it to uploadUserInfo only when currentScanProcess is 1, and saves it
     * with ConfigManager.saveSrc after a 200 if it is non-empty.
     */
    static String srcSaved = "";
    /**
     * Also static; it starts from AppConfig.SRC_TEMP when the class loads. It is sent for every
     * process other than 1, and reset to "" when the location lookup fails with a non-200 code or
     * after a successful upload for process 2 or 3.
     */
    static  String srcTemp= AppConfig.SRC_TEMP;
    /**
     * Horizontal bar with a max of 5 and no percent or number text; onDestroy dismisses it.
     */
    ProgressDialog pdialog;

    @BindView(R.id.card_bal_container)
    LinearLayout cardBalContainer;
    @BindView(R.id.balance_card)
    TextView cardBalance;
    @BindView(R.id.card_id)
    TextView cardNoView;
    @BindView(R.id.credit_bal_container)
    LinearLayout creditBalContainer;
    @BindView(R.id.balance_credit)
    TextView creditBalance;
    @BindView(R.id.bonus_bal_container)
    LinearLayout bonusBalContainer;
    @BindView(R.id.balance_bonus)
    TextView bonusBalace;
    @BindView(R.id.text_washbard_src)
    TextView srcView;
    @BindView(R.id.main_reload_btn)
    LinearLayout reloadBtn;
    @BindView(R.id.edit_credit_btn)
    LinearLayout creditBtn;
    @BindView(R.id.user_id)
    TextView userIdView;
    @BindView(R.id.ll_room_status)LinearLayout ll_room_status;

    private String TAG="jordan";
    private BluetoothLeService mBluetoothLeService;
    private String mDeviceName = "";
    /**
     * Bytes decoded from AppConfig.VALUE_TOKEN on the offline path of refreshMainPage, used to
     * work out ACNT_BALANCE.
     */
    byte[] mToken;
    private Handler mHandler;
    /**
     * Pending token strings per device, keyed by mDeviceName; saveUpdateToken writes the whole map
     * to file as JSON after each change.
     */
    private HashMap<String, ArrayList<String>> bgUploadMap;
    Gson gson;
    private HomeWatcherReceiverMainAct mHomeWatcherReceiver;
    /**
     * Listens for ACTION_CLOSE_SYSTEM_DIALOGS and calls disconnectBt only when the reason extra is
     * the home key or recent apps; any other reason, including a missing extra, is ignored.
     */
    public class HomeWatcherReceiverMainAct extends BroadcastReceiver {
        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                Log.i(TAG, "reason =" + reason);
                // TextUtils.equals is null-safe, so a null reason simply fails both tests.
                if (TextUtils.equals(SYSTEM_DIALOG_REASON_HOME_KEY, reason)||(TextUtils.equals(SYSTEM_DIALOG_REASON_RECENT_APPS, reason))) {
                    disconnectBt();
                }
            }
        }
    }
    ProgressDialog progressDialog,progressDialogGetToken;
    /**
     * mProgressed blocks the room-status click and the Refill/Credit launches while true;
     * refreshMainPage calls verifyToken or getToken only while tokenApiCalled is false.
     */
    boolean mProgressed = false,tokenApiCalled = false;
    /**
     * Values this class tests: 0 or 4 let refreshMainPage start a scan (and set it to 4); 1 picks
     * srcSaved for the upload; 2 ends in CreditActivity, 3 in RefillActivity; 4 ends in
     * refreshUserInfo.
     */
    int currentScanProcess = 0;

    /**
     * Set true once mConnReceiver is registered, so onPause unregisters it only after that;
     * unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    boolean isRegistered = false;
    private CenterDialog privacyDialog;
    StringBuffer responseBuf,responseBuf1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.w(TAG, "onCreate: srcSaved=="+ ConfigManager.getSRC());
        Log.w(TAG, "onCreate: srcSaved111=="+ srcSaved);
        Log.w(TAG, "onCreate: srcTemp=="+ srcTemp);
        Log.w(TAG, "onCreate: AppConfig.SRC=="+ AppConfig.SRC);

        Log.e(TAG, "showSingleDialog: context=="+this );
        // ButterKnife.bind fills the @BindView fields, so every use of those views in this method
        // comes after the bind.
        currentContext=this;
        initFrame(R.layout.content_main);
        initPriceDialog();
        ButterKnife.bind(this);
        // An empty SRC, or a SRC with an empty USER_ID, sends the user to SigninActivityV2;
        // finish() does not return from onCreate, so the setup below still runs.
        if ("".equals(AppConfig.SRC)) {
            startActivity(new Intent(this, SigninActivityV2.class));
            this.finish();
        }
        else if (!"".equals(AppConfig.SRC) && "".equals(AppConfig.USER_ID)) {
            startActivity(new Intent(this, SigninActivityV2.class));
            this.finish();
        }
        Log.w("OkHttp-----", "MainActivity onCreate");
        if ("".equals(AppConfig.SRC) && !isFinishing()) {
            Utils.changeActivity(MainActivity.this, SigninActivityV2.class);
        }
        initScanType(AppConfig.MACHINE_METHOD);
        pdialog = new ProgressDialog(mContext,0);
        pdialog.setProgressPercentFormat(null);
        pdialog.setProgressNumberFormat("");
        pdialog.setCancelable(true);
        pdialog.setMax(5);
        pdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // gson is used by saveUpdateToken to turn bgUploadMap into the JSON written to file.
        gson = new GsonBuilder().enableComplexMapKeySerialization()
                .create();
        progressDialog = new ProgressDialog(this);
        // Both token and progress dialogs are non-cancelable, so Back cannot close them while a
        // request runs.
        progressDialog.setCancelable(false);
        progressDialogGetToken = new ProgressDialog(this);
        progressDialogGetToken.setCancelable(false);
        srcView.setText(AppConfig.LOCATION_ULN);
        mTitleImg.setVisibility(View.VISIBLE);
        mTitle.setVisibility(View.GONE);
        // Registered here and unregistered in onDestroy, so it stays active for the whole activity
        // lifetime, unlike the GATT and connectivity receivers, which follow resume and pause.
        mHomeWatcherReceiver = new HomeWatcherReceiverMainAct();
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mHomeWatcherReceiver, homeFilter);
        responseBuf = new StringBuffer();
        responseBuf1 = new StringBuffer();
        initScanCallback();
        mNavigationView.getMenu().findItem(R.id.nav_home).setChecked(true);


        mHandler = new Handler();
        Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
        // BIND_AUTO_CREATE starts the service if needed; until mBluetoothLeService is non-null,
        // refreshMainPage starts no scan, and onDestroy only disconnects and unbinds when it is
        // set.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);

        if (hasCardBalance()) {
            cardNoView.setText(getString(R.string.washboard_card_no, AppConfig.CARD_NO));
            cardBalance.setText(Utils.toCurrency(AppConfig.CARD_BALANCE));
        }
        reloadBtn.setOnClickListener(reloadBtnListener);
        creditBtn.setOnClickListener(creditBtnListener);

        // The numeric form of LAUNDRY_PORTAL_VERSION is compared with 2100; below it the credit
        // button is hidden, and the same test picks RoomsActivity over RoomWebActivity in the
        // room-status click.
        if (2100L > Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {
            creditBtn.setVisibility(View.GONE);

        }
        // Credit and bonus containers are centred either way; without a card balance the card
        // container is hidden instead.
        if (hasCardBalance()) {
            creditBalContainer.setGravity(Gravity.CENTER);
            bonusBalContainer.setGravity(Gravity.CENTER);
            cardBalContainer.setGravity(Gravity.CENTER);
        } else {
            cardBalContainer.setVisibility(View.GONE);
            creditBalContainer.setGravity(Gravity.CENTER);
            bonusBalContainer.setGravity(Gravity.CENTER);
        }
        userIdView.setText(AppConfig.USER_NAME);
        // Use this check to determine whether BLE is supported on the device. Then you can
        // selectively disable BLE-related features.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            CommonDialog.openSingleDialog(mContext, "Bluetooth Not Supported", "Your device does not support Bluetooth feature.");
            finish();
        }

        if("empty".equals(AppConfig.NO_ROOMS)){
            ll_room_status.setVisibility(View.GONE);
        }
        ll_room_status.setOnClickListener(    new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicks do nothing while mProgressed is true. With a portal version below
                        // 2100 this activity finishes after opening RoomsActivity; otherwise
                        // RoomWebActivity opens on top and this screen stays on the back stack.
                        if (!mProgressed) {
                            if (isNetworkAvailable()){
                                        if (2100L > Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {
                                            Intent intent=new Intent(MainActivity.this, RoomsActivity.class);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            Intent intent=new Intent();
                                            intent.setClass(MainActivity.this, RoomWebActivity.class);
                                            startActivity(intent);
                                        }
                            }else{
                                CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Room Status is not available");
                            }
                        }
                    }
                }
        );
        Log.i(TAG, "onCreate: RegistrationActivity.RECEIVE_CODE=="+RegistrationActivity.RECEIVE_CODE);
        // When launched from a cycle notification, the title and content extras are shown in a
        // single-button dialog.
        if ("cycleNotification".equals(getIntent().getStringExtra("fromWhat"))) {
            CommonDialog.openSingleDialog(this, getIntent().getStringExtra("title"), getIntent().getStringExtra("content"));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        mNavigationView.getMenu().findItem(R.id.nav_home).setChecked(true);
        // Registered here and unregistered in onPause, so GATT updates arrive only while the
        // screen is in the foreground.
        registerReceiver(mGattUpdateReceiver, BluetoothLeService.makeGattUpdateIntentFilter());
        refreshMainPage();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsUtil.screen(mContext, "home", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mGattUpdateReceiver is always registered in onResume, so it can be unregistered without
        // a check; mConnReceiver needs the isRegistered flag.
        unregisterReceiver(mGattUpdateReceiver);
        if(isRegistered)
            unregisterReceiver(mConnReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHomeWatcherReceiver != null) {
            this.unregisterReceiver(mHomeWatcherReceiver);
        }
        if (mBluetoothLeService != null) {
            // The service is disconnected before unbinding, and the field is nulled so no later
            // call reaches the unbound service.
            mBluetoothLeService.disconnect();
            unbindService(mServiceConnection);
            mBluetoothLeService = null;
        }
        if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        }
        if(pdialog!=null){
            pdialog.dismiss();
        }

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then hides a showing progress bar, and only otherwise
        // leaves the screen.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (progressBar.isShown()) {
            progressBarOff();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    private void refreshMainPage() {
        // A scan starts only when the service is bound and the process is 0 or 4; for example, the
        // first resume turns 0 into 4 and scans, while a process of 1, 2 or 3 skips the scan.
        if (mBluetoothLeService != null && (currentScanProcess == 0 || currentScanProcess == 4)) {
            currentScanProcess = 4;
            startScanSrc();
        }
        // Registered on every resume and unregistered in onPause; isRegistered lets onPause know
        // it may unregister.
        registerReceiver(mConnReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        isRegistered = true;
        if (isNetworkAvailable()) {
            // The progress bar is shown only if neither it nor progressDialog is already showing,
            // so two indicators never stack.
            if(!progressDialog.isShowing() && !progressBar.isShown())
                progressBarOn();
            refreshBlance();
            // Token work happens only for accounts without a card balance: verifyToken when
            // TOKEN_LIST is non-empty, otherwise getToken(1), each guarded by tokenApiCalled.
            if (!hasCardBalance()) {
                if (!"".equals(AppConfig.TOKEN_LIST)) {
                    if(!tokenApiCalled)
                        verifyToken();
                } else {
                    if(!tokenApiCalled)
                        getToken(1);
                }
            }
        } else {
            // Offline path: the stored hex token is decoded and, if it decodes, ACNT_BALANCE is
            // derived from it; the credit text shows CREDIT_BALANCE and the bonus row is hidden
            // when BONUS_BALANCE is "0".
            mToken = Utils.hexStringToByteArray(AppConfig.VALUE_TOKEN);
            if (mToken != null) {
                AppConfig.ACNT_BALANCE = Utils.getBalanceFromValue(mToken, false);
                creditBalance.setText(Utils.formatMoney(AppConfig.CREDIT_BALANCE));
                if("0".equals(AppConfig.BONUS_BALANCE)){
                    bonusBalContainer.setVisibility(View.GONE);
                }else{
                    bonusBalContainer.setVisibility(View.VISIBLE);
                    bonusBalace.setText(Utils.formatMoney(AppConfig.BONUS_BALANCE));
                }
            }
        }
    }

    /**
     * Records a token string under the current mDeviceName. With canUpdate, the first entry
     * starting with "UPDATE-" is replaced, or one is appended; for example ["t1","UPDATE-x"] with
     * "y" becomes ["t1","UPDATE-y"]. Without canUpdate the string is appended as is, so "z" then
     * gives ["t1","UPDATE-y","z"]. Either way the whole map is written to file as JSON.
     */
    private void saveUpdateToken(boolean canUpdate, String tokenList) {
        Log.i(TAG, "saveOfflineToken1: canUpdate=="+canUpdate );
        Log.i(TAG, "saveOfflineToken1: mDeviceName=="+mDeviceName );
        Log.i(TAG, "saveOfflineToken1: tokenList=="+tokenList );
        if(canUpdate){
            ArrayList<String> list1;
            String newTokenList = "UPDATE-" + tokenList;
            // A device with no list yet, or a null map, starts from a new empty list.
            if (bgUploadMap != null && bgUploadMap.get(mDeviceName) != null)
                list1 = bgUploadMap.get(mDeviceName);
            else
                list1 = new ArrayList<>();
            Log.e(TAG, "saveUpdateToken: size=="+list1.size() );
            if (list1.size() != 0) {
                // replace an existing update entry, or append one if none exists
                boolean containUpdate = false;
                for (int i = 0; i < list1.size(); i++) {
                    if (list1.get(i).startsWith("UPDATE-")) {
                        list1.set(i, newTokenList);
                        containUpdate = true;
                        break;
                    }
                }
                if (!containUpdate)
                    list1.add(newTokenList);
            } else
                list1.add(newTokenList);
            Log.e(TAG, "saveUpdateToken: list2=="+ list1 );
            bgUploadMap.put(mDeviceName, list1);
        }else {
            ArrayList<String> list0;
            if (bgUploadMap != null && bgUploadMap.get(mDeviceName)!=null)
                list0 = bgUploadMap.get(mDeviceName);
            else
                list0 = new ArrayList<>();
            list0.add(tokenList);
            bgUploadMap.put(mDeviceName, list0);
        }

        Utils.writeStringToFile(gson.toJson(bgUploadMap));
    }

    private retrofit2.Callback<LocationResponse> locationCallback =
            new retrofit2.Callback<LocationResponse>() {
                @Override
                public void onResponse(Call<LocationResponse> call, Response<LocationResponse> response) {
                    int responseStateCode = response.code();
                    // Called on every response; its return value is not used here.
                    Utils.getErrorFromResponse(response);
                    if (responseStateCode == 200) {
                        // A null body, or a null uln when trimmed, lands in the catch, which only
                        // hides the progress bar: no upload follows, and AppConfig fields assigned
                        // before the failing getter keep their new values.
                        try {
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
                            // LOCATION_ULN is trimmed and shown in srcView; LOCATION_CODE keeps
                            // the untrimmed value.
                            AppConfig.LOCATION_ULN = response.body().getUln().trim();
                            AppConfig.GOOGLE_ABILITY = response.body().getGoogleAbility();
                            AppConfig.FACEBOOK_ABILITY = response.body().getFacebookAbility();
                            AppConfig.HIDE_REFUND = response.body().getHideRefund();
                            String roomDetectionType=ConfigManager.getRoomDetectionType();
                            AnalyticsUtil.roomIdentified(mContext,roomDetectionType,AppConfig.LOCATION_ULN,"");

                            List<LocationResponse.Room> rooms = response.body().getRooms();
                            ConfigManager.saveRoomList(rooms);

                            // NO_ROOMS is saved as "empty" for both a null and an empty room list,
                            // and onCreate hides the room-status row on that value.
                            if (rooms == null || rooms.isEmpty()) {
                                ConfigManager.saveNoRooms("empty");
                            } else {
                                ConfigManager.saveNoRooms("not_empty");
                            }
                            ConfigManager.saveLocationInfo();
                            // Process 1 uploads with srcSaved; every other process uses srcTemp.
                            String temp = currentScanProcess == 1 ? srcSaved : srcTemp;
                            srcView.setText(AppConfig.LOCATION_ULN);
                            WbApiModule.uploadUserInfo(new retrofit2.Callback<NormalResponse>(){
                                @Override
                                public void onResponse(Call<NormalResponse> call, Response<NormalResponse> response) {
                                    // The progress bar is hidden before branching, whatever the
                                    // upload result.
                                    if (progressBar.isShown())
                                        progressBarOff();
                                    int responseStateCode = response.code();
                                    if(responseStateCode == 200 ){
                                        // Process 1 only saves srcSaved and stays on this screen.
                                        if(currentScanProcess == 1){
                                            if (!"".equals(srcSaved)) {
                                                ConfigManager.saveSrc(srcSaved);
                                            }
                                        }else if(currentScanProcess == 3 && !mProgressed){
                                            if (!"".equals(srcTemp)) {
                                                ConfigManager.saveSrc(srcTemp);
                                            }
                                            srcTemp="";
                                            ConfigManager.removeTempSrc();
                                            Intent intent = new Intent();
                                            intent.setClass(MainActivity.this,RefillActivity.class);
                                            startActivity(intent);
                                        }else if(currentScanProcess == 2 && !mProgressed){
                                            if (!"".equals(srcTemp)) {
                                                ConfigManager.saveSrc(srcTemp);
                                            }
                                            srcTemp="";
                                            ConfigManager.removeTempSrc();
                                            Intent intent = new Intent();
                                            intent.setClass(MainActivity.this,CreditActivity.class);
                                            startActivity(intent);
                                        }else if(currentScanProcess == 4){
                                            refreshUserInfo();
                                        }
                                    }else {
                                        // On a non-200 upload only process 4 continues, by
                                        // refreshing user info.
                                        if (currentScanProcess == 4) {
                                            refreshUserInfo();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<NormalResponse> call, Throwable t) {
                                    if (progressBar.isShown())
                                        progressBarOff();
                                    // A failed upload behaves like a non-200: only process 4
                                    // refreshes user info.
                                    if (currentScanProcess == 4) {
                                        refreshUserInfo();
                                    }
                                }
                            },temp);
                        } catch (NullPointerException e) {
                            if (progressBar.isShown())
                                progressBarOff();
                        }
                    } else {
                        // A non-200 lookup discards the temporary src, then tells a user in
                        // process 3 or 2 to enter the laundry room and retry the matching action.
                        srcTemp="";
                        ConfigManager.removeTempSrc();
                        if (progressBar.isShown())
                            progressBarOff();
                        if (currentScanProcess == 3) {
                            CommonDialog.openSingleDialog(mContext, "Initial Refill:", "To continue, please walk into laundry room and select \"Refill my account\"");
                        }else if (currentScanProcess == 2) {
                            CommonDialog.openSingleDialog(mContext, "Initial Refill:", "To continue, please walk into laundry room and select \"Edit credit card\"");
                        }else if (currentScanProcess == 4) {
                            refreshUserInfo();
                        }
                    }
                }

                @Override
                public void onFailure(Call<LocationResponse> call, Throwable t) {
                    // Network failure: processes 3 and 2 hide the progress bar and ask the user to
                    // retry once online; process 4 refreshes user info, leaving the progress bar
                    // as it is.
                    if (currentScanProcess == 3) {
                        if (progressBar.isShown())
                            progressBarOff();
                        CommonDialog.openSingleDialog(mContext, "Laundry room detected successfully!", "An Internet connection is required to complete this step - click \"Refill my account\" again when ready.");
                    }else if (currentScanProcess == 2) {
                        if (progressBar.isShown())
                            progressBarOff();
                        CommonDialog.openSingleDialog(mContext, "Laundry room detected successfully!", "An Internet connection is required to complete this step - click \"Edit credit card\" again when ready.");
                    }else if (currentScanProcess == 4) {
                        refreshUserInfo();
                    }
                    t.printStackTrace();
                }
            };
}
