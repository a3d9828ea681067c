/*
 * Maps two optional reply keys onto separate fields that Gson fills. The getters only return them,
 * so each caller reads the field its own request fills.
 */
package com.daltafen.cpmobile.responseModels;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the API key reply. "api_key" comes from getNewApiKey, "washboard_api_key" from the
 * vendor configuration call; each is null when its key is absent.
 */
public class WashboardKeyResponse {
    @SerializedName("api_key")
    private String apiKey;
    @SerializedName("washboard_api_key")
    private String washboardApiKey;

    public String getApi_key() {
        return apiKey;
    }

    public String getWashboardApiKey() {
        return washboardApiKey;
    }
}
