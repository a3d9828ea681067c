// Stand-in for the Iterable SDK's IterableInAppMessage (com.iterable:iterableapi, not served here): one in-app
// message with its HTML body and its read / inbox state.
package com.iterable.iterableapi;

public class IterableInAppMessage {
    private final String html;
    private final boolean saveToInbox;
    private final boolean silentInbox;
    private boolean read;
    private boolean processed;
    private boolean consumed;

    /** silentInbox: goes only to the inbox and is never shown on arrival. */
    IterableInAppMessage(String html, boolean saveToInbox, boolean silentInbox) {
        this.html = html;
        this.saveToInbox = saveToInbox;
        this.silentInbox = saveToInbox && silentInbox;
    }

    String getHtml() {
        return html;
    }

    public boolean isRead() {
        return read;
    }

    void setRead(boolean read) {
        this.read = read;
    }

    boolean isInboxMessage() {
        return saveToInbox;
    }

    public boolean isSilentInboxMessage() {
        return silentInbox;
    }

    boolean isProcessed() {
        return processed;
    }

    void setProcessed(boolean processed) {
        this.processed = processed;
    }

    boolean isConsumed() {
        return consumed;
    }

    void setConsumed(boolean consumed) {
        this.consumed = consumed;
    }
}
