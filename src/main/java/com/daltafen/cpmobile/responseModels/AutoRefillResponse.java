/*
 * Holds the reply to an auto-refill request. Gson matches each JSON key named in @SerializedName
 * to its field. Every value, balances and amounts included, stays an unparsed String that the
 * getters return as received, and a key the reply omits reads back as null.
 */
package com.daltafen.cpmobile.responseModels;

import com.google.gson.annotations.SerializedName;

public class AutoRefillResponse {
    @SerializedName("account_balance")
    String acntBalance;
    @SerializedName("refill_amount")
    String refillAmount;
    @SerializedName("message")
    String message;
    @SerializedName("status")
    String status;
    @SerializedName("order_id")
    String order_id;
    @SerializedName("transaction_status")
    String transaction_status;

    public String getOrder_id() {
        return order_id;
    }

    public String getTransaction_status() {
        return transaction_status;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getAcntBalance() {
        return acntBalance;
    }

    public String getRefillAmount() {
        return refillAmount;
    }
}
