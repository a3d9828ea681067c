/*
 * Holds the one token field Gson fills from the reply; getToken returns it, or null when the reply
 * had no token.
 */
package com.daltafen.cpmobile.responseModels;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the value token reply: the token is a hex string the machine consumes over BLE.
 */
public class TokenResponse {
    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
