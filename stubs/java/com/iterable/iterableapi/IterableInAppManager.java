// Stand-in for the Iterable SDK's IterableInAppManager (com.iterable:iterableapi, not served here): holds the in-app
// messages (none arrive without an Iterable project; syncMessages sets them), hands new ones to the handler, shows them.
package com.iterable.iterableapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Html;

import java.util.ArrayList;
import java.util.List;

public class IterableInAppManager {
    private final IterableApi api;
    private final IterableInAppHandler handler;
    private final List<IterableInAppMessage> messages = new ArrayList<>();

    IterableInAppManager(IterableApi api, IterableInAppHandler handler) {
        this.api = api;
        this.handler = handler;
    }

    /** Replaces the stored messages with the ones the server holds for this user. */
    synchronized void syncMessages(List<IterableInAppMessage> serverMessages) {
        messages.clear();
        messages.addAll(serverMessages);
    }

    /** Every message not yet consumed. */
    public synchronized List<IterableInAppMessage> getMessages() {
        List<IterableInAppMessage> result = new ArrayList<>();
        for (IterableInAppMessage message : messages) {
            if (!message.isConsumed()) {
                result.add(message);
            }
        }
        return result;
    }

    public synchronized List<IterableInAppMessage> getInboxMessages() {
        List<IterableInAppMessage> result = new ArrayList<>();
        for (IterableInAppMessage message : messages) {
            if (!message.isConsumed() && message.isInboxMessage()) {
                result.add(message);
            }
        }
        return result;
    }

    public synchronized int getUnreadInboxMessagesCount() {
        int count = 0;
        for (IterableInAppMessage message : getInboxMessages()) {
            if (!message.isRead()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Shows the message over the resumed activity; once shown it is read, and with consume it leaves the list.
     * Nothing is shown while no activity is in front.
     */
    public void showMessage(IterableInAppMessage message, boolean consume, IterableHelper.IterableUrlCallback clickCallback) {
        Activity activity = api.getResumedActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Shows a plain AlertDialog of the HTML where the real SDK shows a web-view message; links
        // in it do nothing and clickCallback is never used.
        new AlertDialog.Builder(activity)
                .setMessage(Html.fromHtml(message.getContent().html, Html.FROM_HTML_MODE_LEGACY))
                .setPositiveButton(android.R.string.ok, null)
                .show();
        synchronized (this) {
            message.setRead(true);
            if (consume) {
                message.setConsumed(true);
            }
        }
    }

    /** The app came to the front: each message not yet handled goes to the handler, which says whether to show it. */
    public void onSwitchToForeground() {
        // Stored messages are processed as they are, without the sync with Iterable that the real
        // SDK runs first.
        List<IterableInAppMessage> toShow = new ArrayList<>();
        synchronized (this) {
            for (IterableInAppMessage message : getMessages()) {
                if (!message.isProcessed()) {
                    message.setProcessed(true);
                    if (!message.isRead() && !message.isSilentInboxMessage() && handler != null
                            && handler.onNewInApp(message) == IterableInAppHandler.InAppResponse.SHOW) {
                        toShow.add(message);
                    }
                }
            }
        }
        for (IterableInAppMessage message : toShow) {
            showMessage(message, !message.isInboxMessage(), null);
        }
    }
}
