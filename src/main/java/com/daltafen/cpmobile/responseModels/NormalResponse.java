/*
 * status is an int, so a missing status key reads as 0, while message stays null when absent; Gson
 * is the only thing that sets either field.
 */
package com.daltafen.cpmobile.responseModels;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the plain status/message reply that many account calls share.
 */
public class NormalResponse {
    @SerializedName("status")
    private int status;
    @SerializedName("message")
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
