/*
 * Each entry holds only an id, a title and an update time; no body is mapped here, unlike
 * DetailMessageResponse.
 */
package com.daltafen.cpmobile.responseModels;

import java.util.ArrayList;

/**
 * Gson model of one page of the announcement history; msgs is null when the key is absent.
 */
public class HistoryMessageResponse {
    private ArrayList<MsgsBean> msgs;

    public ArrayList<MsgsBean> getMsgs() {
        return msgs;
    }

    /**
     * One announcement summary; updated_time stays as raw text, and each field is null when its
     * key is missing.
     */
    public static class MsgsBean {
        /**
         * Kept as a String; it is passed on to the detail screen as an Intent string extra.
         */
        private String id;
        private String title;
        private String updated_time;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUpdated_time() {
            return updated_time;
        }
    }
}
