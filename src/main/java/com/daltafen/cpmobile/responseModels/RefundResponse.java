/*
 * Holds a refund history reply. Gson builds one RefundHistory per element of the transactions
 * array, and getTransactions returns that list, or null rather than an empty list when the key is
 * missing.
 */
package com.daltafen.cpmobile.responseModels;

import com.daltafen.cpmobile.models.RefundHistory;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RefundResponse {
    @SerializedName("status")
    private String status;
    @SerializedName("transactions")
    private List<RefundHistory > transactions;

    public String getStatus() {
        return status;
    }

    public List<RefundHistory> getTransactions() {
        return transactions;
    }
}
