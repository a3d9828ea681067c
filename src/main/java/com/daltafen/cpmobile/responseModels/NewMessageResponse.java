/*
 * status is an int, so a body without that key reads as 0 rather than 200. msgs is null when its
 * key is absent.
 */
package com.daltafen.cpmobile.responseModels;

import java.util.ArrayList;

/**
 * Gson model of the new announcements reply: messages newer than the date the app sent, newest
 * first. status is the body's own status (200 when there is news).
 */
public class NewMessageResponse {
    private int status;
    private ArrayList<MsgsBean> msgs;

    public int getStatus() {
        return status;
    }

    public ArrayList<MsgsBean> getMsgs() {
        return msgs;
    }

    /**
     * One announcement with its own body text and a datetime string, kept unparsed.
     */
    public static class MsgsBean {
        private String title;
        private String body;
        private String datetime;

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getDatetime() {
            return datetime;
        }
    }
}
