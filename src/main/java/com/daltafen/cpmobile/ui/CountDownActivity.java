/*
 * All shared state is static, so every screen extending this class sees the same cycles.
 * restartCycleStatus rebuilds the state from ConfigManager when memory is empty. Each
 * MyCountDownTimer then updates its machine's entry every minute, saves the whole map, and on
 * finish marks the machine over and tells the user. CleanDataDownTime and the per-machine super
 * cycle windows are extra timers that either clear the finished data or close the add-time option,
 * all keyed by "roomName,labelId".
 */
package com.daltafen.cpmobile.ui;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.lifecycle.Lifecycle;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.adapters.CountDownAdapter;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.models.MachineTimerEvent;
import com.daltafen.cpmobile.models.NotifiMessage;
import com.daltafen.cpmobile.models.RoomStatus;
import com.daltafen.cpmobile.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the running machine cycles: one count-down timer per room and label, the rooms with
 * their machines (statusMap, grouped in parentList order), and the copy saved through
 * ConfigManager.saveCycleStatus as "json/=0=/savedTimeMillis". The state is static, so the
 * timers keep running when the screen that started them is closed. Every change is posted as a
 * MachineTimerEvent: tag 1 for a refresh, tag 2 when a cycle has finished.
 */
public class CountDownActivity extends AppCompatActivity {
    private static final String TAG = "CountDownActivity";
    private static final String CHANNEL_ID = "cscpay_channel_id1";
    /**
     * Joins the JSON and the save time; reading uses lastIndexOf, so the separator may also appear
     * inside the JSON.
     */
    private static final String SAVE_SEPARATOR = "/=0=/";
    /**
     * Finished cycles stay listed for 30 minutes after the last one ends, then the data is cleared.
     */
    private static final long CLEAN_DATA_TIME = 1000 * 60 * 30;
    /**
     * Tick interval of the machine timers and length of a super cycle window.
     */
    private static final long ONE_MINUTE = 1000 * 60;

    public static Gson gson = new Gson();
    /**
     * Room name to the machines running (or finished) in that room.
     */
    public static Map<String, List<RoomStatus>> statusMap = new LinkedHashMap<>();
    /**
     * Room names in the order they were first used; the group order of the cycle status list.
     */
    public static List<String> parentList = new ArrayList<>();
    /**
     * Working list for the room currently being updated; it is put into statusMap under that room.
     */
    public static List<RoomStatus> childrenList = new ArrayList<>();
    /**
     * "roomName,labelId" to the timer counting that machine down.
     */
    public static HashMap<String, MyCountDownTimer> machineTimerMap = new HashMap<>();
    public static MyCountDownTimer ct;
    public static CleanDataDownTime cleanDataDownTime;
    /**
     * "roomName,labelId" to the one-minute window, still open for that machine, in which a super
     * cycle can be added to its just started cycle; keyed like machineTimerMap.
     */
    static final Map<String, CountDownTimer> superCycleWindows = new HashMap<>();
    /**
     * The home screen, set by it in onCreate; a finished cycle is shown there as a dialog while it
     * is in front, otherwise as a notification.
     */
    public static Context currentContext;

    /**
     * Every machine of statusMap in one list, for the home screen's cycle list.
     */
    protected List<RoomStatus> allList = new ArrayList<>();
    protected CountDownAdapter countDownAdapter;
    /**
     * The machine picked in the home cycle list to add time to; null when starting a new machine.
     */
    protected RoomStatus listRoomStatus;

    /**
     * Brings the cycles back after the app was closed: when nothing is held in memory, the saved
     * copy is read, the time passed since it was saved is taken off every running cycle, and the
     * timers of those still running are started again. Either way a refresh (tag 1) is posted so
     * the screens show the current list.
     */
    public void restartCycleStatus() {
        if (cleanDataDownTime == null) {
            // Created here without being started; restoreCycles replaces it with a started one
            // when every restored cycle is already over.
            cleanDataDownTime = new CleanDataDownTime(CLEAN_DATA_TIME, ONE_MINUTE);
        }
        if (statusMap.isEmpty()) {
            String saved = ConfigManager.getCycleStatus();
            // split is -1 when nothing was saved and 0 when the text starts with the separator;
            // restoring is skipped in both cases.
            int split = TextUtils.isEmpty(saved) ? -1 : saved.lastIndexOf(SAVE_SEPARATOR);
            if (split > 0) {
                long now = new Date().getTime();
                long savedTime;
                try {
                    // A timestamp that cannot be read counts as saved just now, so no time is
                    // taken off.
                    savedTime = Long.parseLong(saved.substring(split + SAVE_SEPARATOR.length()));
                } catch (NumberFormatException e) {
                    savedTime = now;
                }
                Map<String, List<RoomStatus>> savedMap = null;
                try {
                    // LinkedHashMap keeps the room order of the saved JSON, and parentList is
                    // rebuilt in that order.
                    savedMap = gson.fromJson(saved.substring(0, split), new TypeToken<LinkedHashMap<String, List<RoomStatus>>>() {
                    }.getType());
                } catch (Exception e) {
                    LogUtils.e(TAG, "restartCycleStatus: " + e.getMessage());
                }
                if (savedMap != null) {
                    restoreCycles(savedMap, savedTime, now);
                }
            }
        }
        EventBus.getDefault().post(new MachineTimerEvent(1, statusMap, parentList));
    }

    private void restoreCycles(Map<String, List<RoomStatus>> savedMap, long savedTime, long now) {
        // If the clock has gone back, elapsed becomes zero instead of adding time.
        long elapsed = Math.max(0, now - savedTime);
        long lastFinish = 0;
        boolean running = false;
        for (Map.Entry<String, List<RoomStatus>> entry : savedMap.entrySet()) {
            List<RoomStatus> rooms = entry.getValue();
            if (rooms == null || rooms.isEmpty()) {
                continue;
            }
            for (RoomStatus status : rooms) {
                if (!status.isOver()) {
                    // Example: saved with 10 minutes left and reopened 4 minutes later leaves 6
                    // minutes, still running; reopened 12 minutes later gives -2, so the cycle
                    // counts as finished.
                    long remaining = status.getRemainingTime() - elapsed;
                    if (remaining > 0) {
                        status.setRemainingTime(remaining);
                        if (status.isSupportSuperCycle() && elapsed >= ONE_MINUTE) {
                            // The super cycle window was still open when saved and has closed since.
                            status.setSupportSuperCycle(false);
                            status.setAddTime(false);
                        }
                        running = true;
                        continue;
                    }
                    // Finished while the app was closed.
                    status.setFinishTime(savedTime + status.getRemainingTime());
                    status.setRemainingTime(0);
                    status.setOver(true);
                    status.setAddTime(false);
                }
                // Cycles already over when saved keep their stored finish time, so lastFinish
                // covers every machine.
                lastFinish = Math.max(lastFinish, status.getFinishTime());
            }
            // The restored list object itself goes into statusMap, so the timers below update it
            // in place.
            statusMap.put(entry.getKey(), rooms);
            if (!parentList.contains(entry.getKey())) {
                parentList.add(entry.getKey());
            }
        }
        if (statusMap.isEmpty()) {
            return;
        }
        // Example: with nothing running and the last finish 40 minutes ago, everything is cleared;
        // at 10 minutes ago it is kept, and the clean timer below runs the remaining 20 minutes.
        if (!running && now - lastFinish >= CLEAN_DATA_TIME) {
            // Everything ended more than 30 minutes ago: nothing is left to show.
            clearCycleData();
            return;
        }
        for (List<RoomStatus> rooms : statusMap.values()) {
            for (RoomStatus status : rooms) {
                if (!status.isOver()) {
                    // Each timer gets the same status object held in statusMap, so current() finds
                    // it by identity.
                    MyCountDownTimer timer = new MyCountDownTimer(status.getRemainingTime(), ONE_MINUTE, statusMap, parentList, status);
                    timer.start();
                    machineTimerMap.put(status.getRoomName() + "," + status.getLabelId(), timer);
                }
            }
        }
        if (!running) {
            cleanDataDownTime.cancel();
            cleanDataDownTime = new CleanDataDownTime(CLEAN_DATA_TIME - (now - lastFinish), ONE_MINUTE);
            cleanDataDownTime.start();
        }
        // Saved again so the stored copy has the reduced times and a fresh timestamp.
        saveCycleStatus();
    }

    /**
     * Stops every timer and forgets the cycles held in memory, e.g. when the user signs out. The
     * saved copy is kept under that user's key.
     */
    public static void closeTime() {
        if (ct != null) {
            ct.cancel();
            ct = null;
        }
        if (cleanDataDownTime != null) {
            cleanDataDownTime.cancel();
        }
        for (CountDownTimer window : superCycleWindows.values()) {
            window.cancel();
        }
        superCycleWindows.clear();
        forgetCycles();
    }

    /**
     * Unlike closeTime, this also overwrites the saved copy with an empty map, so the cleared
     * cycles do not come back on restart.
     */
    private static void clearCycleData() {
        forgetCycles();
        saveCycleStatus();
    }

    /** Stops the machines' timers and empties the lists held in memory. */
    private static void forgetCycles() {
        for (MyCountDownTimer timer : machineTimerMap.values()) {
            timer.cancel();
        }
        machineTimerMap.clear();
        statusMap.clear();
        parentList.clear();
        // A fresh list rather than clear(), so a list object already placed in statusMap is not
        // reused for the next room.
        childrenList = new ArrayList<>();
    }

    private static void saveCycleStatus() {
        // Stamped with the current time on every save, so a restore subtracts only the time since
        // the last tick.
        ConfigManager.saveCycleStatus(gson.toJson(statusMap) + SAVE_SEPARATOR + new Date().getTime());
    }

    /**
     * Counts one machine's cycle down. The machine is looked up in dataSet on every step (same room,
     * or any room holding the same serial number and label), because home updates the entry already
     * listed and hands the timer its own copy. Every tick stores the time left and posts a refresh;
     * the finish marks the machine as done, posts tag 2 and tells the user.
     */
    public class MyCountDownTimer extends CountDownTimer {
        private final Map<String, List<RoomStatus>> dataSet;
        private final List<String> parents;
        private final RoomStatus roomStatus;

        public MyCountDownTimer(long millisInFuture, long countDownInterval, Map<String, List<RoomStatus>> dataSet,
                                List<String> parents, RoomStatus roomStatus) {
            super(millisInFuture, countDownInterval);
            this.dataSet = dataSet;
            this.parents = parents;
            this.roomStatus = roomStatus;
            if (roomStatus.isSupportSuperCycle()) {
                final String windowKey = roomStatus.getRoomName() + "," + roomStatus.getLabelId();
                CountDownTimer window = new CountDownTimer(ONE_MINUTE, ONE_MINUTE) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    // remove(key, this) drops the entry only while it still maps to this window,
                    // so a newer window for the same machine survives; the listed entry then loses
                    // its add-time option, and the change is saved and posted.
                    @Override
                    public void onFinish() {
                        // The super cycle can no longer be added to this cycle.
                        superCycleWindows.remove(windowKey, this);
                        RoomStatus status = current();
                        status.setSupportSuperCycle(false);
                        status.setAddTime(false);
                        saveCycleStatus();
                        EventBus.getDefault().post(new MachineTimerEvent(1, MyCountDownTimer.this.dataSet, MyCountDownTimer.this.parents));
                    }
                };
                // A new cycle on the same machine replaces an open window; the old window is
                // cancelled so it cannot close the new cycle's option early.
                CountDownTimer previous = superCycleWindows.put(windowKey, window);
                if (previous != null) {
                    previous.cancel();
                }
                window.start();
            }
        }

        /**
         * Searches the named room first, matching by identity or by serial number and label, then
         * every room by serial and label; as a last resort it returns the timer's own copy, which
         * is then updated without being listed.
         */
        private RoomStatus current() {
            List<RoomStatus> rooms = dataSet.get(roomStatus.getRoomName());
            if (rooms != null) {
                for (RoomStatus status : rooms) {
                    if (status == roomStatus || (TextUtils.equals(status.getSn(), roomStatus.getSn())
                            && TextUtils.equals(status.getLabelId(), roomStatus.getLabelId()))) {
                        return status;
                    }
                }
            }
            for (List<RoomStatus> list : dataSet.values()) {
                for (RoomStatus status : list) {
                    if (TextUtils.equals(status.getSn(), roomStatus.getSn())
                            && TextUtils.equals(status.getLabelId(), roomStatus.getLabelId())) {
                        return status;
                    }
                }
            }
            return roomStatus;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Saving on every tick keeps the stored remaining time at most one interval old, which
            // restore then reduces by the time since the save.
            current().setRemainingTime(millisUntilFinished);
            saveCycleStatus();
            EventBus.getDefault().post(new MachineTimerEvent(1, dataSet, parents));
        }

        @Override
        public void onFinish() {
            RoomStatus status = current();
            status.setRemainingTime(0);
            status.setOver(true);
            status.setAddTime(false);
            status.setFinishTime(new Date().getTime());
            String key = roomStatus.getRoomName() + "," + roomStatus.getLabelId();
            // The entry is removed only if it still points to this timer, since a newer cycle on
            // the same machine may have replaced it.
            if (machineTimerMap.get(key) == this) {
                machineTimerMap.remove(key);
            }
            saveCycleStatus();
            EventBus.getDefault().post(new MachineTimerEvent(2, dataSet, parents));
            notifyCycleFinished(status);
        }
    }

    /**
     * Runs after every cycle has finished; when it ends, the finished cycles are cleared.
     */
    public static class CleanDataDownTime extends CountDownTimer {

        public CleanDataDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // One machine still running stops the clean-up, and this timer does not start it
            // again.
            for (List<RoomStatus> rooms : statusMap.values()) {
                for (RoomStatus status : rooms) {
                    if (!status.isOver()) {
                        // A new cycle was started meanwhile; its data stays.
                        return;
                    }
                }
            }
            // Clears memory and the saved copy, then posts tag 1 so the screens drop the list.
            clearCycleData();
            EventBus.getDefault().post(new MachineTimerEvent(1, statusMap, parentList));
        }
    }

    /**
     * While the home screen is in front the message is shown there as a dialog; otherwise a
     * notification on the app channel opens home with the same title and content
     * (fromWhat=cycleNotification).
     */
    private void notifyCycleFinished(RoomStatus status) {
        // Example: a Washer with label 12 in room Lobby gives "Washer 12 finished" and "Your
        // Washer 12 in Lobby has finished its cycle."
        String title = status.getMachineType() + " " + status.getLabelId() + " finished";
        String content = "Your " + status.getMachineType() + " " + status.getLabelId()
                + (TextUtils.isEmpty(status.getRoomName()) ? "" : " in " + status.getRoomName())
                + " has finished its cycle.";
        // The lifecycle check sends a notification instead when the home screen exists but is
        // paused or stopped.
        if (currentContext instanceof AppCompatActivity
                && ((AppCompatActivity) currentContext).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            EventBus.getDefault().post(NotifiMessage.getInstance(content, "cycleNotification", title, content));
            return;
        }
        Context context = getApplicationContext();
        Intent intent = new Intent(context, MainActivityV2.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing home screen forward with these extras
        // instead of stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("fromWhat", "cycleNotification");
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        // An id derived from "roomName,labelId" gives one notification and one PendingIntent per
        // machine: a later finish on the same machine replaces the earlier one, and
        // FLAG_UPDATE_CURRENT puts in the new extras.
        int id = (status.getRoomName() + "," + status.getLabelId()).hashCode();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(id, builder.build());
        }
    }
}
