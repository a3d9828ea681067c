// Stand-in for the Iterable SDK's IterableInAppMessage (com.iterable:iterableapi, not served here): one in-app
// message with its HTML body and its read / inbox state.
package com.iterable.iterableapi;

public class IterableInAppMessage {
    private final Content content;
    private final boolean saveToInbox;
    private final boolean silentInbox;
    private boolean read;
    private boolean processed;
    private boolean consumed;

    /** silentInbox: goes only to the inbox and is never shown on arrival. */
    IterableInAppMessage(String html, boolean saveToInbox, boolean silentInbox) {
        this.content = new Content(html == null ? "" : html);
        this.saveToInbox = saveToInbox;
        this.silentInbox = saveToInbox && silentInbox;
    }

    public Content getContent() {
        return content;
    }

    /** The message's HTML body. */
    public static class Content {
        public final String html;

        Content(String html) {
            this.html = html;
        }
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
