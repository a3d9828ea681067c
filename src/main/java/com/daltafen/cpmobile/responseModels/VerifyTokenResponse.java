/*
 * Carries one field that Gson fills from the reply's token key; getToken returns it unchanged, or
 * null when the key is absent.
 */
package com.daltafen.cpmobile.responseModels;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the token verification reply: the fresh hex value token sent back to the machine.
 */
public class VerifyTokenResponse {
    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
