/*
 * Single mapped field; getMessage returns null when the reply has no message key.
 */
package com.daltafen.cpmobile.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the e-mail/phone availability check; only the message is read.
 */
public class ValidateUserResponse {
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
