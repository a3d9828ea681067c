/*
 * The JSON key message maps to the field msg through SerializedName, and getMsg returns it.
 */
package com.daltafen.cpmobile.responseModels;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the registration and auto-refill setting reply; only the message is read.
 */
public class RegisterResponse {
    @SerializedName("message")
    private String msg;

    public String getMsg() {
        return msg;
    }
}
