/*
 * Holds a usage history reply. Gson turns the usages array into UsageHistory objects returned by
 * getUsageHistories, and a missing key gives null, not an empty list.
 */
package com.daltafen.cpmobile.responseModels;

import com.daltafen.cpmobile.models.UsageHistory;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UsageResponse {
    @SerializedName("status")
    private String status;
    @SerializedName("usages")
    private List<UsageHistory> usageHistories;


    public String getStatus() {
        return status;
    }

    public List<UsageHistory> getUsageHistories() {
        return usageHistories;
    }
}
