/*
 * Simulates, for Robolectric tests, the Android system around the app: it keeps its own back stack
 * of activity controllers with a parallel list of request codes, starts each activity the app asks
 * for, hands back results when the front one finishes, and records intents aimed outside the app.
 * freshServer resets the shared static state (server, stack, codes, external intents, timers of
 * earlier activities) and comes before launch. launch marks the network online and binds the BLE
 * service, then follow drives the app until nothing is pending. settle and pass run the main
 * looper in real time, counting live OkHttp threads as unfinished work.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltafen.cpmobile.SplashActivity;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.services.BluetoothLeService;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the phone around the app under Robolectric (the app's host here): the launcher, the
 * system that starts each activity the app asks for and hands results back, Bluetooth switched on,
 * the user's permission grants, and the local server replacement. Tests and the start command use it.
 */
public final class Device {
    private static final String RUNNING_SERVER = "stubs.Device.runningServer";
    private static LaundryServer server;
    private static BranchService branch;
    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private static final List<Integer> requestCodes = new ArrayList<>();
    /** Intents the app sent out of itself (browser, mail, share, settings), in order. */
    public static final List<Intent> external = new ArrayList<>();
    /** Every activity started in this test (one process): their timers end with it. */
    private static final List<Activity> started = new ArrayList<>();

    private Device() {
    }

    /** A freshly seeded server replacement at the address the app is set to (AppConfig.SERVER_URL). */
    public static LaundryServer freshServer() {
        if (server != null) server.stop();
        // A test class with its own Robolectric sandbox (other class loader, other statics) comes after one whose
        // server still holds the port: the running server is kept where every sandbox sees it, to be stopped here.
        Object running = System.getProperties().get(RUNNING_SERVER);
        if (running instanceof Runnable) ((Runnable) running).run();
        server = new LaundryServer();
        server.quiet = true;
        System.getProperties().put(RUNNING_SERVER, (Runnable) server::stop);
        try {
            server.start(URI.create(AppConfig.SERVER_URL).getPort());
        } catch (java.io.IOException e) {
            throw new IllegalStateException("server replacement cannot listen at " + AppConfig.SERVER_URL, e);
        }
        branch = new BranchService();
        io.branch.referral.Branch.getInstance().setBranchRemoteInterface(branch);
        endProcess();
        stack.clear();
        requestCodes.clear();
        external.clear();
        return server;
    }

    /** The previous test's process ends: the java.util.Timers its activities still hold stop (e.g. a pending scan timeout). */
    private static void endProcess() {
        for (Activity a : started) {
            for (Class<?> c = a.getClass(); c != null && c.getName().startsWith("com.daltafen."); c = c.getSuperclass()) {
                for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                    if (!java.util.Timer.class.isAssignableFrom(f.getType())) continue;
                    try {
                        f.setAccessible(true);
                        java.util.Timer timer = (java.util.Timer) f.get(java.lang.reflect.Modifier.isStatic(f.getModifiers()) ? null : a);
                        if (timer != null) timer.cancel();
                    } catch (IllegalAccessException ignored) {
                        // not reachable: the timer stays
                    }
                }
            }
        }
        started.clear();
    }

    public static LaundryServer server() {
        return server;
    }

    /** The stand-in for Branch's link service that the app's Branch SDK talks to. */
    public static BranchService branch() {
        return branch;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The user allows these runtime permissions. */
    public static void grant(String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
    }

    /** A fresh install as a user runs it: location and Bluetooth allowed, Bluetooth on. */
    public static void userAllowsLocationAndBluetooth() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        userAllowsBluetoothOnly();
    }

    /** Bluetooth allowed and on, location refused. */
    public static void userAllowsBluetoothOnly() {
        grant(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = app().getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
    }

    /** The system binds the app's own BLE service, as a phone does for bindService (the phone has Bluetooth LE). */
    private static void offerBleService() {
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), BluetoothLeService.class), service.onBind(new Intent(app(), BluetoothLeService.class)));
    }

    /** The phone is online: its active network is connected and validated (the internet is reachable). */
    private static void online() {
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // As on a phone, each network names its type ("WIFI", "MOBILE"; Robolectric leaves the names out).
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    /** Taps the launcher icon and follows the app until it waits for the user. */
    public static Activity launch() {
        online();
        offerBleService();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app(), SplashActivity.class);
        stack.add(Robolectric.buildActivity(SplashActivity.class, intent).setup());
        started.add(front());
        requestCodes.add(-1);
        return follow();
    }

    /** The activity in front. */
    public static Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Lets the app run until it waits for the user: main-thread work and server answers, then the
     * activities it started (and results of those that finished), as the system would.
     */
    public static Activity follow() {
        // follow gives up after 50 rounds of starting or finishing activities and returns whatever
        // is in front, while Android itself puts no such limit on a chain of activity starts.
        for (int round = 0; round < 50; round++) {
            settle();
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null) {
                ShadowActivity.IntentForResult forResult = shadowOf(app()).peekNextStartedActivityForResult() == null
                        ? null : shadowOf(front()).getNextStartedActivityForResult();
                start(next, forResult != null && forResult.intent.filterEquals(next) ? forResult.requestCode : -1);
                continue;
            }
            if (!stack.isEmpty() && front().isFinishing()) {
                finishFront();
                continue;
            }
            break;
        }
        return front();
    }

    private static void start(Intent intent, int requestCode) {
        ComponentName component = intent.getComponent();
        // Other apps, and screens of the libraries' own (an SDK's sign-in screen), are outside the app.
        if (component == null || !component.getPackageName().equals(app().getPackageName())
                || !component.getClassName().startsWith(app().getPackageName() + ".")) {
            external.add(intent);
            return;
        }
        // Here FLAG_ACTIVITY_CLEAR_TASK empties the whole stack on its own, whereas on Android it
        // takes effect only when FLAG_ACTIVITY_NEW_TASK is set as well.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) destroyFront();
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass().getName().equals(component.getClassName())) {
                    while (stack.size() > i + 1) destroyFront();
                    // Without single-top the old instance goes too, and a new one takes the intent.
                    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0) {
                        destroyFront();
                        break;
                    }
                    ActivityController<? extends Activity> top = stack.get(i);
                    if (stopped(top)) top.restart().newIntent(intent).resume().windowFocusChanged(true);
                    else top.newIntent(intent);
                    return;
                }
            }
        }
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            if (below.get().isFinishing()) destroyFront();
            else if (!stopped(below)) below.pause().stop();
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            // In front, its window has the focus (as on a phone once the screen is drawn).
            stack.add(Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true));
            started.add(front());
            requestCodes.add(requestCode);
        } catch (ClassNotFoundException e) {
            // An activity class that cannot be loaded fails here with IllegalStateException,
            // thrown while follow runs, where Android throws ActivityNotFoundException from the
            // startActivity call itself.
            throw new IllegalStateException("no activity " + component.getClassName(), e);
        }
    }

    /** The user taps a view: it must be shown and take taps (a disabled or non-clickable button does nothing). */
    public static Activity tap(View view) {
        if (view.isShown() && view.isEnabled() && view.isClickable()) view.performClick();
        return follow();
    }

    /** The outside screen the app last started (an SDK's sign-in screen) ends with this result to the app. */
    public static Activity finishExternal(int resultCode, Intent data) {
        shadowOf(front()).receiveResult(external.get(external.size() - 1), resultCode, data);
        return follow();
    }

    /** The user presses Back. */
    public static Activity back() {
        front().onBackPressed();
        return follow();
    }

    private static void finishFront() {
        Activity done = front();
        int requestCode = requestCodes.get(requestCodes.size() - 1);
        destroyFront();
        if (stack.isEmpty()) return;
        ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
        if (requestCode >= 0) {
            shadowOf(below.get()).internalCallDispatchActivityResult(null, requestCode,
                    shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        }
        below.restart().resume().windowFocusChanged(true);
    }

    private static void destroyFront() {
        ActivityController<? extends Activity> top = stack.remove(stack.size() - 1);
        requestCodes.remove(requestCodes.size() - 1);
        try {
            // An activity under another one is already paused and stopped: the system only destroys it.
            if (stopped(top)) top.destroy();
            else top.pause().stop().destroy();
        } catch (IllegalStateException | NullPointerException ignored) {
            // already paused or destroyed
        }
    }

    private static boolean stopped(ActivityController<? extends Activity> controller) {
        return controller.get() instanceof androidx.lifecycle.LifecycleOwner
                && !((androidx.lifecycle.LifecycleOwner) controller.get()).getLifecycle().getCurrentState()
                        .isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED);
    }

    /** Runs main-thread work and waits for the app's network calls until both are quiet. */
    public static void settle() {
        int quiet = 0;
        for (int round = 0; quiet < 3 && round < 750; round++) { // at most about 15 s
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = callsInFlight() > 0 || !shadowOf(Looper.getMainLooper()).isIdle();
            quiet = busy ? 0 : quiet + 1;
            sleep(20);
        }
    }

    /** Time passes for the app (its handlers' delays and its timers), with the app running meanwhile. */
    public static Activity pass(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(100);
        }
        return follow();
    }

    private static int callsInFlight() {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("OkHttp http")) n++;
        }
        return n;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The user answers the app's last runtime-permission request. */
    public static Activity answerPermissionRequest(boolean allow) {
        Activity activity = front();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) grant(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return follow();
    }

    /** The dialog in front (the last shown of those still showing), if one is showing. */
    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    /** The user taps a button (DialogInterface.BUTTON_POSITIVE, ...) of the AlertDialog in front. */
    public static Activity answerDialog(int whichButton) {
        Dialog dialog = dialog();
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(whichButton).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(whichButton).performClick();
        }
        return follow();
    }

    /** The activity's class and the texts a user sees on it, and on a dialog in front of it. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getName());
        for (String t : visibleTexts(activity)) out.append("\n  ").append(t);
        Dialog dialog = dialog();
        if (dialog != null) {
            out.append("\n  [dialog]");
            for (String t : visibleTexts(dialog.getWindow().getDecorView())) out.append("\n    ").append(t);
        }
        return out.toString();
    }

    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** The texts a user sees in a view and the views inside it (a dialog's window, a pop-up's content). */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        visibleTexts(root, texts);
        return texts;
    }

    private static void visibleTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) visibleTexts(group.getChildAt(i), out);
        }
    }
}
