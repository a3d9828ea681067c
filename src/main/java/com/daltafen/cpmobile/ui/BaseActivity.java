/*
 * Shared base screen for the app's drawer-driven activities. It builds the common toolbar,
 * navigation drawer and two progress overlays, then shows or hides drawer items based on the
 * portal version and configuration flags, and sends each drawer choice to a destination screen. It
 * also handles in-app and inbox messages through the Iterable SDK: the inbox count is refreshed on
 * create, resume and pause, and a handler re-checks for unread messages every 20 seconds. When the
 * Home key is pressed, a receiver starts two timers that drain pending work saved on disk: a JSON
 * map of device tokens to verify, and a delimited string of queued service requests. Each item is
 * sent one at a time, and each callback sends the next. Sign-out clears local user data whether or
 * not the server call succeeds.
 */
package com.daltafen.cpmobile.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.interfaces.ApiInterface;
import com.daltafen.cpmobile.models.MachineTimerEvent;
import com.daltafen.cpmobile.models.SendProblemResponse;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.LogoutResponse;
import com.daltafen.cpmobile.responseModels.VerifyTokenResponse;
import com.daltafen.cpmobile.responseModels.WashboardKeyResponse;
import com.daltafen.cpmobile.ui.announcement.AnnouncementsActivity;
import com.daltafen.cpmobile.ui.history.HistoryActivity;
import com.daltafen.cpmobile.ui.home.AboutActivity;
import com.daltafen.cpmobile.ui.home.CycleStatusActivity;
import com.daltafen.cpmobile.ui.home.FeedbackActivity;
import com.daltafen.cpmobile.ui.home.FreeLaundryActivity;
import com.daltafen.cpmobile.ui.home.HelpWebActivity;
import com.daltafen.cpmobile.ui.home.MyAccountActivity;
import com.daltafen.cpmobile.ui.home.MyAccountWebActivity;
import com.daltafen.cpmobile.ui.home.ReferNeighborActivity;
import com.daltafen.cpmobile.ui.home.RefundActivity;
import com.daltafen.cpmobile.ui.iterable.InAppIterableInboxActivity;
import com.daltafen.cpmobile.ui.room.RoomWebActivity;
import com.daltafen.cpmobile.ui.room.RoomsActivity;
import com.daltafen.cpmobile.ui.serviceRequest.ServiceRequestActivity;
import com.daltafen.cpmobile.ui.signIn.EntranceActivityV2;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.Encrypt;
import com.daltafen.cpmobile.utils.LogUtils;
import com.daltafen.cpmobile.utils.Utils;
import com.facebook.login.LoginManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.reflect.TypeToken;
import com.iterable.iterableapi.IterableApi;
import com.iterable.iterableapi.IterableInAppManager;
import com.iterable.iterableapi.IterableInAppMessage;
import com.segment.analytics.Analytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Subclasses inherit the layout, drawer, overlays and timers from this class; the activity itself
 * is the drawer's item listener.
 */
public class BaseActivity extends CountDownActivity implements NavigationView.OnNavigationItemSelectedListener {
    private static final String TAG = "BaseActivity";
    /**
     * Built in onCreate; if the Encrypt constructor throws, the exception is only printed and this
     * field stays null.
     */
    protected Encrypt mEncrypt;
    /**
     * When true, Back only lowers the progress counter instead of leaving the screen; nothing in
     * this class sets it to true.
     */
    protected boolean isRunning;
    public RelativeLayout abl_main;
    protected ImageView mMenuBtn;
    protected TextView mSaveBtn;
    protected ImageView mTitleImg;
    protected TextView mTitle;
    protected NavigationView mNavigationView;
    protected ExpandableListView elv_cycleStatus;
    /**
     * Has the same effect on the Back key as isRunning.
     */
    protected boolean isConnecting = false;
    /**
     * Device key of the token list being verified, plus the token taken from that list (still
     * carrying any UPDATE- prefix); verifyToken4bgCallback uses both to find what to remove from
     * the stored map.
     */
    String targetDeviceName = "";
    String targetDeviceNameToken = "";
    /**
     * The queued service-request entry last sent, without its trailing /=0=/ separator; rsCallBack
     * removes exactly this text plus the separator from the stored queue.
     */
    String rsParams = "";
    /**
     * Reused for every navigation; each branch overwrites it before starting a screen.
     */
    private Intent i;
    /**
     * Token-upload timer and its task; a cancelled Timer or TimerTask cannot be scheduled again,
     * so the receiver always creates fresh ones.
     */
    private Timer mTimer;
    private TokenTask mTask;
    /**
     * Service-request timer and task, managed the same way as mTimer and mTask.
     */
    private Timer mTimer1;
    private MyRequestServiceTask mTask1;
    private HomeWatcherReceiver mHomeWatcherReceiver = null; // 广播接受者
    /**
     * Logout reason saved by logout; the logout callbacks read it later to choose the exit path.
     */
    private String msg;
    /**
     * Set on the first logout call and never reset in this class, so later calls on the same
     * instance return at once.
     */
    private boolean isLogout = false;
    /**
     * Message code for the 20-second in-app message re-check.
     */
    private static final int ITERABLE_MESSAGE = 1;


    /**
     * Created while the activity is constructed, so it uses the main thread's looper; its only
     * message runs showInAppMessage again.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {


                case ITERABLE_MESSAGE:
                    showInAppMessage();
                    break;

            }
            return true;
        }
    });

    /**
     * Continues the chain that TokenTask starts. The file is re-read on every response, and each
     * success removes one token and sends the next. Example: for {"A":["UPDATE-t1","t2"]}, t1 is
     * sent first. On success, A becomes ["t2"], the file is rewritten and t2 is sent. After that A
     * is empty, so A is removed, the file becomes {}, and the loop looks for another device that
     * still has tokens.
     */
    private Callback<VerifyTokenResponse> verifyToken4bgCallback = new Callback<VerifyTokenResponse>() {
        @Override
        public void onResponse(Call<VerifyTokenResponse> call, Response<VerifyTokenResponse> response) {
            String json1 = Utils.readStringFromFile();
            LogUtils.e(TAG, "onResponse: 这是上传本地token的回调==" + (!TextUtils.isEmpty(json1)));
            if (!TextUtils.isEmpty(json1)) {
                bgUploadMap = gson.fromJson(json1, new TypeToken<HashMap<String, ArrayList<String>>>() {
                }.getType());
                // A JSON null ends the chain here; the next TokenTask run reads the file again.
                if (bgUploadMap == null) return;
                ArrayList<String> tempTokens = bgUploadMap.get(targetDeviceName);
                // An unsuccessful HTTP status, or a token already gone from the file, leaves the
                // file unchanged and sends nothing more; the next TokenTask run starts again from
                // the file.
                if (response.isSuccessful() && tempTokens != null && tempTokens.contains(targetDeviceNameToken)) {
                    tempTokens.remove(targetDeviceNameToken);
                    Utils.writeStringToFile(gson.toJson(bgUploadMap));
                    if (tempTokens.size() > 0) {
                        targetDeviceNameToken = tempTokens.get(0);
                        // The UPDATE- marker is stripped only for sending; the stored token keeps
                        // it, so the contains and remove checks above compare the marked form.
                        WbApiModule.verifyTokenBackground(verifyToken4bgCallback, tempTokens.get(0).replace("UPDATE-", ""));
                    } else {
                        // This device's list is now empty, so its key is dropped and the search
                        // moves to other devices in HashMap iteration order, which is not defined.
                        bgUploadMap.remove(targetDeviceName);
                        Utils.writeStringToFile(gson.toJson(bgUploadMap));
                        // Empty lists found along the way are removed through the iterator rather
                        // than the map, which avoids ConcurrentModificationException; the file is
                        // rewritten after each removal.
                        Iterator<String> keyIterator = bgUploadMap.keySet().iterator();
                        while (keyIterator.hasNext()) {
                            String key = keyIterator.next();
                            LogUtils.i(TAG, "onReceive: key= " + key + "  value= " + bgUploadMap.get(key));
                            ArrayList<String> tokens = bgUploadMap.get(key);
                            if (tokens != null && tokens.size() > 0) {
                                targetDeviceName = key;
                                targetDeviceNameToken = tokens.get(0);
                                WbApiModule.verifyTokenBackground(verifyToken4bgCallback, tokens.get(0).replace("UPDATE-", ""));
                                return;
                            } else {
                                keyIterator.remove();
                                Utils.writeStringToFile(gson.toJson(bgUploadMap));
                            }
                        }

                    }
                }
            }
        }

        // A network failure leaves the file as it was; the 60-second TokenTask resends the same
        // first token on its next run.
        @Override
        public void onFailure(Call<VerifyTokenResponse> call, Throwable t) {

        }
    };
    /**
     * In-memory copy of the token file, mapping device key to token list; TokenTask and the
     * callback both rebuild it from the file before each use.
     */
    HashMap<String, ArrayList<String>> bgUploadMap;
    /**
     * Drains queued service requests one at a time. The queue is one string of entries, each
     * ending with /=0=/, and each entry holds six fields split by :::. Example: for
     * a:::b:::c:::d:::e:::f/=0=/g:::h:::i:::j:::k:::l/=0=/, the first entry is cut out after it is
     * sent, and the g entry is sent next, with field six first and then fields one to five.
     */
    private Callback<SendProblemResponse> rsCallBack = new Callback<SendProblemResponse>() {

        @Override
        public void onResponse(Call<SendProblemResponse> call, Response<SendProblemResponse> response) {
            // Runs on any HTTP response, whether a success or an error status, so the entry is
            // dropped either way; String.replace also removes every identical copy of it.
            ConfigManager.saveMyRequestService(ConfigManager.getMyRequestService().replace(rsParams + "/=0=/", ""));
            // Once the queue is empty, split returns [""], so the six-field check below fails and
            // the timer is stopped. A string made only of separators splits to an empty array and
            // takes the outer else instead.
            String[] requestArr = ConfigManager.getMyRequestService().split("/=0=/");
            LogUtils.e(TAG, "rsCallBack：requestArr: " + Arrays.toString(requestArr));
            if (requestArr.length > 0) {
                rsParams = requestArr[0];
                String[] paramsArr = rsParams.split(":::");
                if (paramsArr.length == 6) {
                    LogUtils.e(TAG, "rsCallBack：paramsArr: " + Arrays.toString(paramsArr));
                    WbApiModule.sendProblem(rsCallBack, paramsArr[5], paramsArr[0], paramsArr[1], paramsArr[2], paramsArr[3], paramsArr[4]);
                } else {
                    // A malformed first entry is removed and the timer stops, so later entries
                    // wait until the Home key schedules the task again.
                    ConfigManager.saveMyRequestService(ConfigManager.getMyRequestService().replace(rsParams + "/=0=/", ""));
                    if (mTimer1 != null) {
                        mTimer1.cancel();
                    }
                    if (mTask1 != null) {
                        mTask1.cancel();
                    }
                }
            } else {
                if (mTimer1 != null) {
                    mTimer1.cancel();
                }
                if (mTask1 != null) {
                    mTask1.cancel();
                }
            }
        }

        // A transport failure keeps the entry in the queue; the timer resends it on its next run a
        // minute later.
        @Override
        public void onFailure(Call<SendProblemResponse> call, Throwable t) {

        }
    };

    /**
     * Empty here; it is public and not final, so subclasses can override it.
     */
    public void showTouchNet() {
    }

    /**
     * Subclasses must call this before touching the shared views, because setContentView here
     * creates them; initFrame then fills main_frame.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Paired with the unregister call in onDestroy; registration relies on the @Subscribe
        // method event declared below.
        EventBus.getDefault().register(BaseActivity.this);
        getWindow().setStatusBarColor(getColor(R.color.col04)); //设置状态栏shade
        // Starts with the overlay flag off; the overlay counter starts at 0 from its own
        // initializer.
        progressIsOn = false;

        // 配置尚未加载时先初始化
        if (TextUtils.isEmpty(AppConfig.WASHBOARD_URL)) {
            LogUtils.e(TAG, "-----initData------");
            ConfigManager.initData();
        }
        wbApiModule = WbApiModule.getInstance();
        toolbar = findViewById(R.id.toolbar);
        // Dialogs, the logout callbacks and the menu listener reach the activity through these two
        // fields.
        mContext = this;
        mActivity = this;
        progressBar = this.findViewById(R.id.progress_bar);
        progressBar1 = this.findViewById(R.id.progress_bar1);

        setSupportActionBar(toolbar);
        // The toolbar serves as the action bar, but its built-in title is hidden; screen titles
        // are shown through mTitle instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        drawer = findViewById(R.id.drawer_layout);
        mNavigationView = findViewById(R.id.nav_view);
        mMenuBtn = findViewById(R.id.actionbar_menu_icon);
        mSaveBtn = findViewById(R.id.save_btn);
        mSaveBtn.setVisibility(View.GONE);
        mTitleImg = findViewById(R.id.title_bar_img);
        mTitleImg.setVisibility(View.GONE);
        abl_main = findViewById(R.id.abl_main);
        abl_main.setVisibility(View.VISIBLE);
        elv_cycleStatus = findViewById(R.id.elv_cycleStatus);
        // Runs asynchronously; the values it writes to AppConfig reach later reads such as
        // onResume, not necessarily the checks below.
        loadFirebaseRemoteCOnfig();
        // A parsed portal version below 2100 hides refer, refund, announcements, service request
        // and my account, and a version below 2300 also hides help and feedback. Example: at 2200,
        // the first group stays (subject to each item's own flag) while help and feedback are
        // hidden. The refund item is decided again by hideCreditCard in onResume, which runs after
        // this.
        if (2100 > Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION) || "0".equals(AppConfig.REFERAL_Ability)) {
            mNavigationView.getMenu().findItem(R.id.nav_refer).setVisible(false);
        }
        LogUtils.i(TAG, "onCreate: AppConfig.IS_GET_BONUS==" + AppConfig.IS_GET_BONUS);
        if (2100 > Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION) || "1".equals(AppConfig.HIDE_REFUND)) {
            mNavigationView.getMenu().findItem(R.id.nav_refund).setVisible(false);
        }
        if (2100 > Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {
            mNavigationView.getMenu().findItem(R.id.nav_announcement).setVisible(false);
        }
        if (2100 > Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {
            mNavigationView.getMenu().findItem(R.id.nav_service_request).setVisible(false);
        }
        if (2100 > Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {
            mNavigationView.getMenu().findItem(R.id.nav_my_account).setVisible(false);
        }
        if (2300 > Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {
            mNavigationView.getMenu().findItem(R.id.nav_help).setVisible(false);
        }
        if (2300 > Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {
            mNavigationView.getMenu().findItem(R.id.nav_feedback).setVisible(false);
        }
        // Only a case-insensitive "true" shows the inbox item; any other value hides it.
        if (AppConfig.HOME_ITERABLE_INBOX.equalsIgnoreCase("true")) {
            mNavigationView.getMenu().findItem(R.id.nav_inbox).setVisible(true);
        } else {
            mNavigationView.getMenu().findItem(R.id.nav_inbox).setVisible(false);
        }

        // The title shows the unread count, so 3 unread messages give "Inbox (3)"; onResume and
        // onPause repeat this so the count stays current.
        if (getMessageCount() > 0) {
            mNavigationView.getMenu().findItem(R.id.nav_inbox).setTitle("Inbox".concat(" (")
                    .concat(String.valueOf(getMessageCount())).concat(")"));
        } else {
            mNavigationView.getMenu().findItem(R.id.nav_inbox).setTitle("Inbox");
        }

        mTitle = findViewById(R.id.main_toolbar_title);
        try {
            // If construction throws, the stack trace is printed and mEncrypt stays null.
            mEncrypt = new Encrypt("ENCRYPT_KEY_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mMenuBtn.setOnClickListener(menuBtnListener);
        mNavigationView.setNavigationItemSelectedListener(this);

        // 注册广播
        mHomeWatcherReceiver = new HomeWatcherReceiver();
        LogUtils.i(TAG, "onCreate: :" + this.getClass().getSimpleName());
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // From API 33 onward, registerReceiver takes an export flag; a receiver that is not
        // exported still gets system broadcasts such as this one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mHomeWatcherReceiver, homeFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mHomeWatcherReceiver, homeFilter);
        }

        // inAppManager must be set before showInAppMessage runs, since that method uses it on
        // every call, including each handler re-run.
        inAppManager = IterableApi.getInstance().getInAppManager();
        IterableApi.getInstance().registerForPush();

        showInAppMessage();
        // Only an HTTP 200 replaces and persists WASHBOARD_KEY; other statuses and failures keep
        // the current key.
        WbApiModule.getNewApiKey(new Callback<WashboardKeyResponse>() {
            @Override
            public void onResponse(Call<WashboardKeyResponse> call, Response<WashboardKeyResponse> response) {
                if (response.code() == 200) {
                    AppConfig.WASHBOARD_KEY = response.body().getApi_key();
                    ConfigManager.saveWashboardConfig();
                }
            }

            @Override
            public void onFailure(Call<WashboardKeyResponse> call, Throwable t) {

            }
        });

    }

    /**
     * A fetch with zero cache expiry asks for fresh values every time. Each key overwrites its
     * AppConfig field only when it is non-empty, so a remote key that is missing or blank keeps
     * the current value.
     */
    private void loadFirebaseRemoteCOnfig() {
        final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        firebaseRemoteConfig.fetch(0).addOnCompleteListener(BaseActivity.this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    firebaseRemoteConfig.fetchAndActivate();
                    if (!TextUtils.isEmpty(firebaseRemoteConfig.getString("register_flow"))) {
                        AppConfig.register_flow = firebaseRemoteConfig.getString("register_flow");
                    }
                    if (!TextUtils.isEmpty(firebaseRemoteConfig.getString("referral_program"))) {
                        AppConfig.referral_program = firebaseRemoteConfig.getString("referral_program");
                    }
                    if (!TextUtils.isEmpty(firebaseRemoteConfig.getString("homereferralpromo"))) {
                        AppConfig.HOME_FREE_LAUNDRY_CARD_SHOW = firebaseRemoteConfig.getString("homereferralpromo");
                    }

                    if (!TextUtils.isEmpty(firebaseRemoteConfig.getString("ReferralMenuLabel"))) {
                        AppConfig.MENU_REFER_A_NEIGHBOUR_LABEL = firebaseRemoteConfig.getString("ReferralMenuLabel");
                    }
                    if (!TextUtils.isEmpty(firebaseRemoteConfig.getString("iterable_inbox"))) {
                        AppConfig.HOME_ITERABLE_INBOX = firebaseRemoteConfig.getString("iterable_inbox");
                    }
                }
                LogUtils.e("SplashActivity", "是否成功: " + task.isSuccessful() + ", 登录模式: " + AppConfig.register_flow + ",  testCrash: " + firebaseRemoteConfig.getString("testCrash") + ",  HOME_FREE_LAUNDRY_CARD_SHOW: " +
                        AppConfig.HOME_FREE_LAUNDRY_CARD_SHOW + ", referral_program: " + AppConfig.referral_program + ", MENU_REFER_A_NEIGHBOUR_LABEL: " + AppConfig.MENU_REFER_A_NEIGHBOUR_LABEL + ", HOME_ITERABLE_INBOX: " + AppConfig.HOME_ITERABLE_INBOX);
            }
        });

    }

    private IterableInAppManager inAppManager;
    private List<IterableInAppMessage> messages;

    /**
     * Shows at most one message per call: the first message that is unread and not a silent inbox
     * message.
     */
    public void showInAppMessage() {
        inAppManager.onSwitchToForeground();
        messages = inAppManager.getMessages();
        if (messages.size() > 0) {
            for (IterableInAppMessage message : messages) {
                if (!message.isRead() && !message.isSilentInboxMessage()) {
                    inAppManager.showMessage(message, false, null);
                    break;
                }
            }
            // The re-check is scheduled whenever the list is non-empty, even if every message is
            // already read. The loop stops when the list is empty or the activity is destroyed.
            handler.sendEmptyMessageDelayed(ITERABLE_MESSAGE, 20000);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.i(TAG, "onCreate: :" + this.getClass().getSimpleName());
    }

    /**
     * Re-applies the refer label, the inbox count and the refund rule each time the screen comes
     * back, because AppConfig can change in the meantime, for example through the remote config
     * fetch. An empty label falls back to the get_free_laundry string.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!"0".equals(AppConfig.REFERAL_Ability)) {
            mNavigationView.getMenu().findItem(R.id.nav_refer).setTitle("".equals(AppConfig.MENU_REFER_A_NEIGHBOUR_LABEL) ? getString(R.string.get_free_laundry) : AppConfig.MENU_REFER_A_NEIGHBOUR_LABEL);
        }

        if (getMessageCount() > 0) {
            mNavigationView.getMenu().findItem(R.id.nav_inbox).setTitle("Inbox".concat(" (")
                    .concat(String.valueOf(getMessageCount())).concat(")"));
        } else {
            mNavigationView.getMenu().findItem(R.id.nav_inbox).setTitle("Inbox");
        }
        hideCreditCard();
    }

    /**
     * Tears down both timers, the receiver, EventBus and the handler; clearing the handler's
     * messages is what ends the 20-second in-app message loop.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.i(TAG, "onDestroy: " + this.getClass().getSimpleName());
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTask != null) {
            mTask.cancel();
        }
        if (mTimer1 != null) {
            mTimer1.cancel();
        }
        if (mTask1 != null) {
            mTask1.cancel();
        }
        if (mHomeWatcherReceiver != null)
            unregisterReceiver(mHomeWatcherReceiver);
        EventBus.getDefault().unregister(BaseActivity.this);
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Saves the pause time, in epoch milliseconds, as the last-login time.
        ConfigManager.saveLastLogin(new Date().getTime());
        if (getMessageCount() > 0) {
            mNavigationView.getMenu().findItem(R.id.nav_inbox).setTitle("Inbox".concat(" (")
                    .concat(String.valueOf(getMessageCount())).concat(")"));
        } else {
            mNavigationView.getMenu().findItem(R.id.nav_inbox).setTitle("Inbox");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Base screens hide the back action, and onOptionsItemSelected consumes it without doing
        // anything.
        menu.findItem(R.id.action_back).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_back) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes the drawer first, then routes by item id. Returning false leaves the item unselected;
     * this happens when history, room status or my account has no network, and for the two
     * room-status refusals. Branches that call finish replace this screen, while the others keep
     * it on the back stack.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        if (id == R.id.nav_home) {
            i = new Intent(this, MainActivityV2.class);
            startActivity(i);
            finish();
        } else if (id == R.id.nav_inbox) {
            // Refreshes the cached list. The inbox opens whenever any inbox message exists, read
            // or not, and the analytics event receives both the total and the unread count.
            messages = inAppManager.getMessages();
            if (getTotalMessagesCount() > 0) {
                AnalyticsUtil.viewIterableInbox(this, getTotalMessagesCount(), getMessageCount());
                i = new Intent(this, InAppIterableInboxActivity.class);
                startActivity(i);
            } else {
                CommonDialog.openSingleDialog(mContext, "Inbox", "No saved messages \nCheck again later!");
            }
        } else if (id == R.id.nav_history) {
            if (isNetworkAvailable()) {
                i = new Intent(this, HistoryActivity.class);
                startActivity(i);
                finish();
            } else {
                CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Make sure your device is connected to the internet");
                return false;
            }

        } else if (id == R.id.nav_cycle) {
            i = new Intent(this, CycleStatusActivity.class);
            startActivity(i);
        } else if (id == R.id.nav_refund) {
            i = new Intent(this, RefundActivity.class);
            startActivity(i);
        } else if (id == R.id.nav_roomstatus) {
            if (isNetworkAvailable()) {
                // A source equal to HARDCODE_SRC means no laundry room is linked yet, so room
                // status is refused with guidance instead.
                if (AppConfig.HARDCODE_SRC.equals(ConfigManager.getSRC())) {
                    CommonDialog.openSingleDialog(mContext, "You need to connect to your laundry room",
                            "To view Room Status, visit your Laundry Room and open the app with Bluetooth enabled, or find your location by zip code in My Account");
                    return false;
                }
                if ("empty".equals(AppConfig.NO_ROOMS)) {
                    CommonDialog.openSingleDialog(mContext, "", "This Laundry Location does not currently support the Room Status feature.");
                    return false;
                }
                // Portals below 2100 use the native room list and finish this screen; newer
                // portals open the web view and keep this screen.
                if (2100 > Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {
                    i = new Intent(BaseActivity.this, RoomsActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    i = new Intent();
                    i.setClass(BaseActivity.this, RoomWebActivity.class);
                    startActivity(i);
                }

            } else {
                CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Room Status is not available");
                return false;
            }
        } else if (id == R.id.nav_service_request) {
            if (isNetworkAvailable()) {
                i = new Intent(this, ServiceRequestActivity.class);
                startActivity(i);
                finish();
            } else {
                CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Make sure your device is connected to the internet");

            }

        } else if (id == R.id.nav_about) {
            i = new Intent(this, AboutActivity.class);
            startActivity(i);
            finish();

        } else if (id == R.id.nav_announcement) {
            if (isNetworkAvailable()) {
                i = new Intent(this, AnnouncementsActivity.class);
                startActivity(i);
                finish();
            } else {
                CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Make sure your device is connected to the internet");

            }

        } else if (id == R.id.nav_refer) {
            jumpToReferANeighbour(false);
        } else if (id == R.id.nav_signout) {
            logout(null);
        } else if (id == R.id.nav_feedback) {
            if (isNetworkAvailable()) {
                i = new Intent(this, FeedbackActivity.class);
                startActivity(i);
            } else {
                CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Make sure your device is connected to the internet");
            }
        } else if (id == R.id.nav_help) {
            if (isNetworkAvailable()) {
                i = new Intent(this, HelpWebActivity.class);
                startActivity(i);
            } else {
                CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Make sure your device is connected to the internet");
            }
        } else if (id == R.id.nav_my_account) {
            if (isNetworkAvailable()) {
                // Portals below 2510 get the web account page; newer ones get the native page with
                // from set to left, started with request code 99 so its result comes back here.
                if (Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION) < 2510) {
                    i = new Intent();
                    i.setClass(BaseActivity.this, MyAccountWebActivity.class);
                } else {
                    i = new Intent();
                    i.setClass(BaseActivity.this, MyAccountActivity.class);
                    i.putExtra("from","left");
                }
                startActivityForResult(i, 99);
            } else {
                CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Make sure your device is connected to the internet");
                return false;
            }
        }
        return true;
    }

    /**
     * Unread inbox count from the SDK, used for the menu label and analytics.
     */
    public Integer getMessageCount() {
        return IterableApi.getInstance().getInAppManager().getUnreadInboxMessagesCount();
    }

    /**
     * Every inbox message, read or not; this count decides whether the inbox screen opens.
     */
    public Integer getTotalMessagesCount() {
        return IterableApi.getInstance().getInAppManager().getInboxMessages().size();
    }

    /**
     * Only "legacy", in any case, opens ReferNeighborActivity; "branch" and every other value open
     * FreeLaundryActivity. When isA is true, the launch is tagged with ScreenSource set to
     * homereferralpromo. This screen is finished after starting, so Back does not return here.
     */
    public void jumpToReferANeighbour(boolean isA) {
        if (isNetworkAvailable()) {

            if (AppConfig.referral_program.equalsIgnoreCase("legacy")) {
                i = new Intent(BaseActivity.this, ReferNeighborActivity.class);
            } else if (AppConfig.referral_program.equalsIgnoreCase("branch")) {
                i = new Intent(BaseActivity.this, FreeLaundryActivity.class);
            } else {
                i = new Intent(BaseActivity.this, FreeLaundryActivity.class);
            }

            i.putExtra("title", "Get Free Laundry");
            if (isA) {
                i.putExtra("ScreenSource", "homereferralpromo");
            }

            startActivity(i);
            finish();
        } else {
            CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Make sure your device is connected to the internet");
        }
    }

    /**
     * While isRunning or isConnecting is set, Back lowers the overlay counter and hides the
     * overlay once the counter reaches 0, instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        if (isRunning) {
            progressBarOff();
        } else if (isConnecting) {
            progressBarOff();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Both outcomes do the same local cleanup, so a failed server call still signs the user out
     * locally. The DeleteAccount_Logout reason clears the whole task with finishAffinity and tells
     * the entrance screen that it came from account deletion; every other reason goes through
     * Utils.changeActivity.
     */
    private Callback<LogoutResponse> logoutCallback = new Callback<LogoutResponse>() {

        @Override
        public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {


            // Balances the progressBarOn call made just before the logout call was enqueued.
            progressBarOff();
            ConfigManager.removeUserInfo();
            CountDownActivity.closeTime();
            if (msg != null && msg.equalsIgnoreCase("DeleteAccount_Logout")) {
                Intent intent = new Intent(mContext, EntranceActivityV2.class);
                intent.putExtra("FromScreen", "DeleteAccount");
                startActivity(intent);
                finishAffinity();
            } else {
                Utils.changeActivity(mActivity, EntranceActivityV2.class);
            }


        }


        @Override
        public void onFailure(Call<LogoutResponse> call, Throwable t) {
            progressBarOff();
            ConfigManager.removeUserInfo();
            CountDownActivity.closeTime();
            if (msg != null && msg.equalsIgnoreCase("DeleteAccount_Logout")) {
                Intent intent = new Intent(mContext, EntranceActivityV2.class);
                intent.putExtra("FromScreen", "DeleteAccount");
                startActivity(intent);
                finishAffinity();
            } else {
                Utils.changeActivity(mActivity, EntranceActivityV2.class);
            }

        }
    };

    /**
     * Runs once per instance because of isLogout. It first signs out of the Facebook login SDK and
     * resets the Segment analytics identity. With a user token, a null reason or
     * DeleteAccount_Logout sends the server logout at once; any other text becomes the body of a
     * session-expired dialog, and the call is sent only when that dialog is dismissed. Without a
     * token, no server call is made and local data is cleared directly.
     */
    public void logout(String msg) {
        if (isLogout) {
            return;
        }
        isLogout = true;
        this.msg = msg;
        LoginManager.getInstance().logOut();
        Analytics.with(this).reset();
        if (!"".equals(AppConfig.USER_TOKEN)) {
            Call logoutCall = wbApiModule.getRetrofit().create(ApiInterface.class)
                    .logout(AppConfig.WASHBOARD_KEY, AppConfig.USER_TOKEN);
            if (msg == null || msg.equalsIgnoreCase("DeleteAccount_Logout")) {
                progressBarOn();
                logoutCall.enqueue(logoutCallback);
            } else {
                CommonDialog.openSingleDialog(mContext, getString(R.string.err_session_expired_title), msg, null, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        progressBarOn();
                        logoutCall.enqueue(logoutCallback);
                    }
                });
            }

        } else {
            ConfigManager.removeUserInfo();
            CountDownActivity.closeTime();
            startActivity(new Intent(mActivity, EntranceActivityV2.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }

    /**
     * Must run after onCreate so that main_frame exists. Earlier content is removed first, so
     * calling it again swaps layouts. Inflating with a null parent drops the root layout params of
     * the inflated layout, and FrameLayout defaults apply instead.
     */
    protected void initFrame(int ref) {
        FrameLayout contentContainer = (FrameLayout) findViewById(R.id.main_frame);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentContainer.removeAllViews();
        contentContainer.addView(inflater.inflate(ref, null, false));
    }

    /**
     * Runs on the Timer's background thread every 60 seconds. It starts one verification chain for
     * the first device, in HashMap order, that still has tokens, and verifyToken4bgCallback
     * continues the chain. Device keys with empty lists are removed and saved along the way. An
     * empty map stops the timer, while an empty file does nothing and leaves the timer running.
     */
    private class TokenTask extends TimerTask {
        @Override
        public void run() {
            String json = Utils.readStringFromFile();
            if (!TextUtils.isEmpty(json)) {
                bgUploadMap = gson.fromJson(json, new TypeToken<HashMap<String, ArrayList<String>>>() {
                }.getType());
                if (bgUploadMap != null && bgUploadMap.size() > 0) {
                    Iterator<String> keyIterator = bgUploadMap.keySet().iterator();
                    while (keyIterator.hasNext()) {
                        String key = keyIterator.next();
                        LogUtils.i(TAG, "onReceive: key= " + key + "  value= " + bgUploadMap.get(key));
                        ArrayList<String> tokens = bgUploadMap.get(key);
                        if (tokens != null && tokens.size() > 0) {
                            targetDeviceName = key;
                            targetDeviceNameToken = tokens.get(0);
                            WbApiModule.verifyTokenBackground(verifyToken4bgCallback, tokens.get(0).replace("UPDATE-", ""));
                            break;
                        } else {
                            keyIterator.remove();
                            Utils.writeStringToFile(gson.toJson(bgUploadMap));
                        }
                    }
                } else {
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    if (mTask != null) {
                        mTask.cancel();
                    }
                }
            }
        }
    }

    /**
     * Runs on the Timer's thread and sends the first queued entry; rsCallBack then sends the rest.
     * An empty queue splits to [""], one field, so it takes the else branch: the removal changes
     * nothing and both timer objects are cancelled.
     */
    private class MyRequestServiceTask extends TimerTask {
        @Override
        public void run() {
            String[] requestArr = ConfigManager.getMyRequestService().split("/=0=/");
            LogUtils.i(TAG, "requestArr: " + Arrays.toString(requestArr));
            if (requestArr.length > 0) {
                rsParams = requestArr[0];
                String[] paramsArr = rsParams.split(":::");
                if (paramsArr.length == 6) {
                    LogUtils.i(TAG, "paramsArr: " + Arrays.toString(paramsArr));
                    WbApiModule.sendProblem(rsCallBack, paramsArr[5], paramsArr[0], paramsArr[1], paramsArr[2], paramsArr[3], paramsArr[4]);
                } else {
                    ConfigManager.saveMyRequestService(ConfigManager.getMyRequestService().replace(rsParams + "/=0=/", ""));
                    if (mTimer1 != null) {
                        mTimer1.cancel();
                    }
                    if (mTask1 != null) {
                        mTask1.cancel();
                    }
                }
            }
        }
    }

    /**
     * True only when an active network reports itself connected; when there is no active network,
     * the info is null and the result is false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * An inner class, so it can reach the activity's timer and task fields. It reacts only to
     * ACTION_CLOSE_SYSTEM_DIALOGS, and only when the reason extra equals homekey.
     */
    public class HomeWatcherReceiver extends BroadcastReceiver {
        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                LogUtils.i(TAG, "baseactivity点击了 =" + reason);
                // On Home, each background job restarts if it has pending work; any old timer is
                // cancelled first, so at most one of each kind runs.
                if (TextUtils.equals(SYSTEM_DIALOG_REASON_HOME_KEY, reason)) {

                    String json = Utils.readStringFromFile();
                    // An empty file or an empty JSON object means no tokens are waiting, so the
                    // token timer is only stopped.
                    if (TextUtils.isEmpty(json) || "{}".equals(json)) {
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                        if (mTask != null) {
                            mTask.cancel();
                        }
                    } else {
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                        if (mTask != null) {
                            mTask.cancel();
                        }
                        mTask = new TokenTask();
                        mTimer = new Timer();
                        // The first run comes after 60 seconds, then one every 60 seconds.
                        mTimer.schedule(mTask, 60000, 60000);
                    }

                    // Only the first entry's shape is checked here; a six-field entry starts the
                    // sender after 6 seconds, then once every 60 seconds.
                    String[] requestArr = ConfigManager.getMyRequestService().split("/=0=/");
                    LogUtils.i(TAG, "111requestArr: " + Arrays.toString(requestArr));
                    if (requestArr.length > 0) {
                        String[] paramsArr = requestArr[0].split(":::");
                        if (paramsArr.length == 6) {
                            if (mTimer1 != null) {
                                mTimer1.cancel();
                            }
                            if (mTask1 != null) {
                                mTask1.cancel();
                            }
                            mTask1 = new MyRequestServiceTask();
                            mTimer1 = new Timer();
                            mTimer1.schedule(mTask1, 6000, 60000);
                        } else {
                            if (mTimer1 != null) {
                                mTimer1.cancel();
                            }
                            if (mTask1 != null) {
                                mTask1.cancel();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The overlay is reference-counted: each On adds one and each Off removes one, and the count
     * never drops below 0. Example: On, On, Off leaves 1 and the overlay stays; the next Off
     * reaches 0 and hides it. While the activity is finishing, the flag still changes but the view
     * is left alone.
     */
    public void progressBarOn() {
        progressnum += 1;
        if (progressnum > 0 && !progressIsOn) {
            progressIsOn = true;
            if (isFinishing()) {

                return;
            }
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void progressBarOff() {
        progressnum -= 1;
        if (progressnum <= 0) {
            progressnum = 0;
            if (progressIsOn) {
                progressIsOn = false;
                if (isFinishing()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This second overlay is not counted: a single Off hides it no matter how many On calls came
     * before.
     */
    public void progressBarOn1() {
        if (isFinishing()) {
            return;
        }
        progressBar1.setVisibility(View.VISIBLE);
    }

    public void progressBarOff1() {
        if (isFinishing()) {
            return;
        }
        progressBar1.setVisibility(View.GONE);
    }

    /**
     * Both overlays are looked up in onCreate, and menuBtnListener checks them to decide whether
     * to lock the drawer.
     */
    public RelativeLayout progressBar;

    public RelativeLayout progressBar1;

    public Activity mActivity;
    protected boolean progressIsOn;

    public Context mContext;
    public DrawerLayout drawer;
    /**
     * Number of outstanding progressBarOn calls, kept at 0 or above by progressBarOff.
     */
    private int progressnum = 0;

    /**
     * Hides the keyboard, then opens or closes the drawer based on isActivated, but only while the
     * counted overlay is off. After that, it locks the drawer closed while either overlay is
     * visible and unlocks it otherwise.
     */
    public View.OnClickListener menuBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideKeyboard(mActivity);
            if (!progressIsOn) {
                if (drawer.isActivated()) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }
            }
            if (progressBar.getVisibility() == View.VISIBLE || progressBar1.getVisibility() == View.VISIBLE) {
                if (drawer != null) {
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
            } else {
                if (drawer != null) {
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }
            }
        }

    };

    protected Toolbar toolbar;

    WbApiModule wbApiModule;

    /**
     * Uses the focused view's window token; nothing happens when no view has focus.
     */
    private void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MachineTimerEvent event) {
    }

    /**
     * The refund item shows only when the wallet check in Utils passes and HIDE_REFUND is not "1".
     * Because onResume calls this, its result replaces the version rule applied in onCreate.
     */
    public void hideCreditCard() {
        Log.e(TAG, "AppConfig.SUPPORT_KIOSOFT: " + AppConfig.SUPPORT_KIOSOFT);
        Log.e(TAG, "2AppConfig.SUPPORT_KIOSOFT: " + Utils.isKiosoftWallet());
        if (!Utils.isKiosoftWallet() || "1".equals(AppConfig.HIDE_REFUND)) {
            mNavigationView.getMenu().findItem(R.id.nav_refund).setVisible(false);
        } else {
            mNavigationView.getMenu().findItem(R.id.nav_refund).setVisible(true);
        }
    }
}
