/*
 * Carries one refund record read from the created_time, amount, status and bank_card keys, exposed
 * through read-only getters. Only the amount is reformatted, through Utils.toCurrency, each time
 * it is read.
 */
package com.daltafen.cpmobile.models;

import com.daltafen.cpmobile.utils.Utils;
import com.google.gson.annotations.SerializedName;

public class RefundHistory {
    @SerializedName("created_time")private final String historyDate;
    @SerializedName("amount")private final String historyMoney;
    @SerializedName("status")private final String historyStatus;
    @SerializedName("bank_card")private final String historyBankCard;

    /**
     * The final fields are set to null so that an empty instance can exist. Real values come from
     * the four-argument constructor or from reflective deserialization using the keys above.
     */
    public RefundHistory(){
        this.historyDate = null;
        this.historyMoney = null;
        this.historyStatus = null;
        this.historyBankCard = null;
    }

    public RefundHistory(String historyDate, String historyMoney, String historyStatus, String historyBankCard){
        this.historyDate = historyDate;
        this.historyMoney = historyMoney;
        this.historyStatus = historyStatus;
        this.historyBankCard = historyBankCard;
    }

    public String getDate(){
        return this.historyDate;
    }
    public String getMoney(){
        return Utils.toCurrency(this.historyMoney);
    }
    public String getStatus(){
        return this.historyStatus;
    }
    public String getBankCard() {
        return this.historyBankCard;
    }
}
