/*
 * Carries an auto-refill settings reply as four String fields that Gson fills from the keys named
 * in @SerializedName. The amount and threshold arrive unparsed, and any missing key leaves its
 * getter returning null.
 */
package com.daltafen.cpmobile.responseModels;

import com.google.gson.annotations.SerializedName;

public class AutoRefillV2Response {
    @SerializedName("status")
    String status;
    @SerializedName("auto_refill")
    String autoRefill;
    @SerializedName("auto_amount")
    String autoAmount;
    @SerializedName("auto_threshold")
    String autoThreshold;



    public String getStatus() {
        return status;
    }

    public String getAutoRefill() {
        return autoRefill;
    }

    public String getAutoAmount() {
        return autoAmount;
    }

    public String getAutoThreshold() {
        return autoThreshold;
    }
}
