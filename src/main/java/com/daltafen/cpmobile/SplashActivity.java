/*
 * Shows the launch screen, then sends the user to MainActivityV2 when AppConfig.USER_ID is
 * non-empty, or to EntranceActivityV2 otherwise, once location services and location permission
 * are in place. onCreate loads ConfigManager data, creates a device UUID on first run, starts an
 * asynchronous Firebase Remote Config fetch and reports a saved crash flag. onStart and
 * onNewIntent start a Branch session whose listener records referral data and then calls
 * toNextActivity. When location is off or the permission is missing, the move waits until
 * onActivityResult or onRequestPermissionsResult brings control back, with nextIntent holding the
 * chosen destination between these calls.
 */
package com.daltafen.cpmobile;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.models.BranchBean;
import com.daltafen.cpmobile.ui.MainActivityV2;
import com.daltafen.cpmobile.ui.signIn.EntranceActivityV2;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.MMKVUtils;
import com.daltafen.cpmobile.utils.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import net.hockeyapp.android.UpdateManager;
import net.hockeyapp.android.utils.Base64;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    String currentVersion;
    Context mContext;
    Activity mActivity;
    Intent nextIntent;
    /**
     * Runs when a Branch session finishes. Both the success and the error path end in
     * toNextActivity, so leaving the splash never depends on referral data being present.
     */
    private Branch.BranchReferralInitListener branchReferralInitListener = new Branch.BranchReferralInitListener() {
        @Override
        public void onInitFinished(JSONObject referringParams, BranchError error) {
            if (error == null) {
                // params are the deep linked params associated with the link that the user clicked before showing up
                // params will be empty if no data found
                Log.e("aaaaa", "数据: " + referringParams.toString() + AppConfig.referring_uid);
                // The JSON params are mapped onto BranchBean with Gson. TextUtils.isEmpty below
                // treats a null or empty referring uid alike and sends it to the else branch.
                BranchBean branchBean = new Gson().fromJson(referringParams.toString(), new TypeToken<BranchBean>() {
                }.getType());
                // A Referring Branch Link is the link which an existing user created so that they can refer their friends
                if (!TextUtils.isEmpty(branchBean.getReferring_uid())) {
                    Log.e("aaaaa", "推荐者 id: " + branchBean.getReferring_uid() + "推荐 link: " + branchBean.get_$Referring_link43());
                    // A new referrer overwrites the in-memory AppConfig fields and their MMKV
                    // copies, each written through two separate MMKV helpers, so later launches
                    // without a link can restore them.
                    AppConfig.referring_uid = branchBean.getReferring_uid();
                    MMKVUtils.saveReferringUid(AppConfig.referring_uid);
                    MMKVUtils.saveReferringUidSegment(AppConfig.referring_uid);
                    AppConfig.referring_link = branchBean.get_$Referring_link43();
                    MMKVUtils.saveReferringLink(AppConfig.referring_link);
                    MMKVUtils.saveReferringLinkSegment(AppConfig.referring_link);
                    // 是否首次用了分享链接的判断
                    if (MMKVUtils.getFirstOpenLink().equals("0")) {
                        MMKVUtils.saveFirstOpenLink("1");
                        AnalyticsUtil.referred_app_install(SplashActivity.this);
                    }
                } else {
                    // get the session params from MMKV
                    AppConfig.referring_uid = MMKVUtils.getReferringUid();
                    AppConfig.referring_link = MMKVUtils.getReferringLink();
                    Log.e("aaaaa", "推荐者 id: " + AppConfig.referring_uid + "推荐 link: " + AppConfig.referring_link);
                }

            } else {
                Log.e("aaaaa", "错误信息 " + error.getMessage());
            }
            toNextActivity();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_splash);
        // finish() does not return early, so the rest of onCreate still runs after a non-root
        // splash is told to finish.
        if (!isTaskRoot()) {
            finish();
        }
        mContext = SplashActivity.this;
        mActivity = SplashActivity.this;
        // check for updates
        if (Utils.isNetworkAvailable(mContext)) {
            checkForUpdates();
        }
        try {
            // Computes a SHA digest of each signing certificate and logs it Base64-encoded under
            // the KeyHash tag. A missing package or digest algorithm is caught and ignored.
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String KeyHash = new String(Base64.encodeToString(md.digest(),
                        Base64.DEFAULT));
                Log.d("KeyHash:", "KeyHash:" + KeyHash);
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
        // ConfigManager.initData() runs before the DEVICE_UUID check, so the check reads the value
        // as it stands after that call. A random UUID is stored only while it is empty.
        ConfigManager.initData();
        currentVersion = Utils.getCurrentVersion(mContext);
        // 首次生成UUID
        if ("".equals(AppConfig.DEVICE_UUID)) {
            ConfigManager.saveUuid(UUID.randomUUID().toString());
        }
        // The fetch is asynchronous and its listener is tied to this activity, so it may complete
        // after navigation or not be delivered at all. register_flow and referral_program change
        // only when the fetched string is non-empty and otherwise keep their current AppConfig
        // values.
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        firebaseRemoteConfig.fetch().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    firebaseRemoteConfig.activateFetched();
                    if (!TextUtils.isEmpty(firebaseRemoteConfig.getString("register_flow")))
                        AppConfig.register_flow = firebaseRemoteConfig.getString("register_flow");
                    if (!TextUtils.isEmpty(firebaseRemoteConfig.getString("referral_program")))
                        AppConfig.referral_program = firebaseRemoteConfig.getString("referral_program");
                }
                Log.e("远程配置-启动页", "是否成功: " + task.isSuccessful() + " 登录模式: " + AppConfig.register_flow
                        + "  testCrash: " + firebaseRemoteConfig.getString("testCrash")
                        + "  referral_program: " + AppConfig.referral_program);
            }
        });
        // A stored crash flag is reported to analytics and then cleared, so the next launch does
        // not report it again.
        if (ConfigManager.getCrashStatus()) {
            AnalyticsUtil.crash(mContext);
            ConfigManager.saveCrashStatus(false);
        }
    }

    // 集成Branch
    @Override
    public void onStart() {
        super.onStart();
        // Each start begins a Branch session with the launching intent's data URI, or null when
        // there is no intent. The listener above then decides the next step.
        Branch.getInstance().initSession(branchReferralInitListener, this.getIntent() != null ? this.getIntent().getData() : null, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The same listener is passed to reInitSession, so a new intent delivered to this activity
        // also ends in toNextActivity.
        setIntent(intent);
        // 这样做的目的是为了确保 getIntent() 的正确性
        Branch.getInstance(getApplication()).reInitSession(this, branchReferralInitListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read because a single permission is requested. A grant reruns
        // toNextActivity and a denial closes the splash. An empty array, as when the request is
        // cancelled, leaves the screen waiting.
        if (grantResults.length > 0) {
            Log.e("SplashActivity", "请求状态码: " + requestCode + " 权限名称: " + permissions[0] + " 是否允许: " + grantResults[0]);
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toNextActivity();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("SplashActivity", "请求状态码: " + requestCode + " resultCode: " + resultCode);
        // Request code 333 with RESULT_OK goes to nextIntent if fine location is already granted.
        // Otherwise it asks for the permission, and the permission callback continues from there.
        if (requestCode == 333 && resultCode == RESULT_OK) {
            if (checkLocationPermission()) {
                startActivity(nextIntent);
                finish();
            } else {
                requestLocationPermission();
            }
        }

        // For request codes 0 or 1 with RESULT_OK, location services are checked again. If they
        // are on, nextIntent, set by an earlier toNextActivity call, is started; if they are off,
        // the settings request is shown again.
        if ((requestCode == 0 || requestCode == 1) && resultCode == RESULT_OK) {
            if (Utils.locationEnabled(mContext)) {
                startActivity(nextIntent);
                finish();
            } else {
                Utils.displayLocationSettingRequest(mContext, mActivity);
            }
        }
    }

    private void requestLocationPermission() {
        if (!checkLocationPermission()) {
            // Request code 0 is what onRequestPermissionsResult receives, and that method does not
            // branch on the code.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        }
    }

    private boolean checkLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Signed-in users, meaning a non-empty USER_ID, go to MainActivityV2 and others go to
     * EntranceActivityV2. The gates are checked in order: location services, then runtime permission
     * on API 23+, then start. Each gate returns here through a result callback.
     */
    private void toNextActivity() {
        // For example, a USER_ID of "" keeps EntranceActivityV2, while any other value, even a
        // single space, picks MainActivityV2.
        nextIntent = new Intent(this, EntranceActivityV2.class);
        if (!"".equals(AppConfig.USER_ID))
            nextIntent = new Intent(this, MainActivityV2.class);
        // Only one gate is acted on per call. Afterwards onRequestPermissionsResult reruns this
        // method, while onActivityResult starts nextIntent itself once its own check passes.
        if (!Utils.locationEnabled(mContext))
            Utils.displayLocationSettingRequest(mContext, mActivity);
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checkLocationPermission())
            requestLocationPermission();
        else {
            startActivity(nextIntent);
            finish();
        }
    }

    /**
     * Registers the HockeyApp UpdateManager with this activity. onCreate calls it only when the
     * network is available.
     */
    private void checkForUpdates() {
        // Remove this for store builds!
        UpdateManager.register(this);
    }

    /**
     * On API 21 and above, content is laid out under a fully transparent status bar with stable
     * insets. On API 19 and 20 only the translucent status flag is set, and older versions are
     * left unchanged.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= 21) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();

            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

        } else if (Build.VERSION.SDK_INT >= 19) {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
