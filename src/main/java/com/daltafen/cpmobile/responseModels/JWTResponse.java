/*
 * Single field mapped from the token key; getToken returns null when the reply has no such key.
 */
package com.daltafen.cpmobile.responseModels;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the JWT reply; the token authenticates the user with the in-app messaging service.
 */
public class JWTResponse {
    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
