/*
 * Holds a transaction history reply. Gson fills the transactions list with TransactionHistory
 * objects and, when present, a nested fee object whose name getConFeeName turns into a String that
 * is never null.
 */
package com.daltafen.cpmobile.responseModels;

import android.text.TextUtils;

import com.daltafen.cpmobile.models.TransactionHistory;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransactionResponse {
    @SerializedName("status")
    private String status;
    @SerializedName("transactions")
    private List<TransactionHistory> transactions;
    private e_commerce_fee e_commerce_fee;

    public e_commerce_fee getE_commerce_fee() {
        return e_commerce_fee;
    }

    public void setE_commerce_fee(TransactionResponse.e_commerce_fee e_commerce_fee) {
        this.e_commerce_fee = e_commerce_fee;
    }

    public String getConFeeName() {
        // TextUtils.isEmpty is true for null or zero length, so a missing fee object, a null name
        // or an empty name all give "", while {"fee_name":"Service"} gives Service.
        return e_commerce_fee != null && !TextUtils.isEmpty(e_commerce_fee.getFee_name()) ? e_commerce_fee.getFee_name() : "";
    }

    public String getStatus() {
        return status;
    }

    public List<TransactionHistory> getTransactions() {
        return transactions;
    }

    class e_commerce_fee{
        private String fee_name;

        public String getFee_name() {
            return fee_name;
        }

        public void setFee_name(String fee_name) {
            this.fee_name = fee_name;
        }
    }


}
