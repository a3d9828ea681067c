/*
 * Holds one usage record from the app_trans_datetime and vend_price keys. getMoney formats the
 * price through Utils.toCurrency on every call.
 */
package com.daltafen.cpmobile.models;

import com.daltafen.cpmobile.utils.Utils;
import com.google.gson.annotations.SerializedName;

public class UsageHistory {
    @SerializedName("app_trans_datetime")private final String historyDate;
    @SerializedName("vend_price")private final String historyMoney;

    public UsageHistory(){
        this.historyDate = null;
        this.historyMoney = null;
    }

    /**
     * The arguments take money before date, the reverse of the field declarations.
     */
    public UsageHistory(String historyMoney, String historyDate){
        this.historyMoney = historyMoney;
        this.historyDate = historyDate;
    }

    public String getDate(){
        return this.historyDate;
    }

    public String getMoney(){
        return Utils.toCurrency(this.historyMoney);
    }
}
