/*
 * Holds a referring link and a referring uid; @SerializedName maps the JSON key "~referring_link"
 * onto referringLink, since that key is not a legal Java field name.
 */
package com.daltafen.cpmobile.models;

import com.google.gson.annotations.SerializedName;

public class BranchBean {

    @SerializedName("~referring_link")
    private String referringLink;

    private String referring_uid;

    public String getReferring_uid() {
        return referring_uid;
    }

    public void setReferring_uid(String referring_uid) {
        this.referring_uid = referring_uid;
    }

    public String get_$Referring_link43() {
        return referringLink;
    }

    public void set_$Referring_link43(String referringLink) {
        this.referringLink = referringLink;
    }
}
