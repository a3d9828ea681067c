/*
 * Carries one status string, mapped from the JSON key "status"; it has no setter.
 */
package com.daltafen.cpmobile.models;

import com.google.gson.annotations.SerializedName;

public class CoinCollectionResponse {

    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }

}
