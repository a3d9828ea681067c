/*
 * Single mapped field; a reply without a message key leaves getMessage returning null.
 */
package com.daltafen.cpmobile.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the register-with-phone and bind-phone reply; only the message is read.
 */
public class RegisterWithPhoneRepository {
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
