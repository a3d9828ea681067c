/*
 * Runs process-wide startup when the app is created. It stores static handles to the application
 * and its context and prepares the key store. It copies server-specific endpoints and keys into
 * AppConfig, then starts storage, networking, notifications, config, lifecycle tracking, Segment
 * analytics, Branch and Iterable. Order matters because later steps read values set by earlier
 * ones, such as the Segment key. getAppContext and getInstance return null until onCreate has run,
 * and onTerminate undoes only the lifecycle callback registration.
 */
package com.daltafen.cpmobile;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.manager.ActivityCallcycleManager;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.KeyStoreEntityUtils;
import com.daltafen.cpmobile.utils.LogUtils;
import com.daltafen.cpmobile.utils.NewAppUtils;
import com.iterable.iterableapi.IterableApi;
import com.iterable.iterableapi.IterableConfig;
import com.iterable.iterableapi.IterableInAppHandler;
import com.iterable.iterableapi.IterableInAppMessage;
import com.segment.analytics.Analytics;
import com.segment.analytics.android.integrations.firebase.FirebaseIntegration;
import com.tencent.mmkv.MMKV;

import io.branch.referral.Branch;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public class MyApplication extends Application {
    /**
     * Set once in onCreate to the application context, which lives as long as the process.
     */
    private static Context context;
  /**
   * Iterable configuration built in onCreate and kept reachable through a public static field.
   */
  public static IterableConfig mConfig;

    public static Context getAppContext() {
        return MyApplication.context;
    }
    private static MyApplication myApplication=null;
    public static MyApplication getInstance(){
        return myApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        myApplication=this;

        // Key store failures are printed and swallowed, so startup continues even if
        // initialization fails.
        try {
            KeyStoreEntityUtils.initKeyStore();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Each lookup keys on AppConfig.serverType, so every endpoint, vendor id, source and key
        // below comes from the same server choice. HARDCODE_SRC and SRC both receive the same
        // GLOBAL_SRCS entry.
        AppConfig.WASHBOARD_URL = AppConfig.WASHBOARD_URLS.get(AppConfig.serverType);
        AppConfig.VALUE_URL = AppConfig.VALUE_CODE_URLS.get(AppConfig.serverType);
        AppConfig.appleUrl=AppConfig.APPLESIGNINURL_WEBS.get(AppConfig.serverType);
        AppConfig.VENDOR_ID=AppConfig.VENDOR_IDS.get(AppConfig.serverType);
        AppConfig.HARDCODE_SRC=AppConfig.GLOBAL_SRCS.get(AppConfig.serverType);
        AppConfig.segmentKey=AppConfig.SEGMENT_KEYS.get(AppConfig.serverType);
        AppConfig.googlepay=AppConfig.GOOGLE_PAYS.get(AppConfig.serverType).intValue();
        AppConfig.SRC=AppConfig.GLOBAL_SRCS.get(AppConfig.serverType);

        MMKV.initialize(this);
        WbApiModule.initRetrofit();
        createNotificationChannel();
        ConfigManager.initConfigManager();
        ActivityCallcycleManager.getInstance().registerActivityLifecycleCallbacks(this);

        // Reads AppConfig.segmentKey, which must already have been chosen above. The built client
        // also forwards events through the Firebase integration and is installed as Segment's
        // process-wide singleton.
        Analytics analytics = new Analytics.Builder(getApplicationContext(), AppConfig.segmentKey).trackApplicationLifecycleEvents().use(FirebaseIntegration.FACTORY)
                .build();
        Analytics.setSingletonInstance(analytics);
        AppConfig.uniqueID = NewAppUtils.getUniqueID(this);
        AnalyticsUtil.getDevicesID(this);
        LogUtils.e("MyApplication", "uniqueID: " + AppConfig.uniqueID);
        //Iterable CODE
        MyInAppHandler inAppHandler = new MyInAppHandler();
        Branch.enableDebugMode();
        Branch.getAutoInstance(this);
        // Auto push registration is on, the push integration name is the package name, and the
        // in-app handler below decides what happens to each in-app message.
        mConfig = new IterableConfig.Builder()
                .setAutoPushRegistration(true)
                .setPushIntegrationName(context.getPackageName())
              .setInAppHandler(inAppHandler)
                .build();
        IterableApi.initialize(getApplicationContext(), AppConfig.ITERBALE_KEYS.get(AppConfig.serverType), mConfig);

    }
    @Override
    public void onTerminate() {
        ActivityCallcycleManager.getInstance().unregisterActivityLifecycleCallbacks();
        super.onTerminate();
    }
    /**
     * NotificationChannel exists only from API 26, so older versions skip channel creation
     * entirely.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "cscpay_channel_id1";
            String description = "cscpay_channel_description1";
            String name = "CSCPay_Notification";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = ApiHelper.createNotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

  /**
   * Answers SKIP for every incoming in-app message, so Iterable displays none of them
   * automatically.
   */
  class MyInAppHandler implements IterableInAppHandler {
    @Override
    public InAppResponse onNewInApp(IterableInAppMessage msg) {
        return  InAppResponse.SKIP;
    }
  }
}
