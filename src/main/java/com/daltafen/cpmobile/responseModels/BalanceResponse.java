/*
 * Holds an account balance reply that Gson fills by the @SerializedName keys. The credit, bonus
 * and account balances are three separate String fields, each read straight from its own key with
 * no sum or conversion here, so callers must parse them and handle null for any key the reply
 * omits.
 */
package com.daltafen.cpmobile.responseModels;

import com.google.gson.annotations.SerializedName;

public class BalanceResponse {
    @SerializedName("status")
    String status;
    @SerializedName("message")
    String message;
    @SerializedName("credit_balance")
    String creditBalance;
    @SerializedName("account_number")
    String acntNumber;
    @SerializedName("bonus_balance")
    String bonusBalance;
    @SerializedName("account_balance")
    String accountBalance;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getCreditBalance() {
        return creditBalance;
    }

    public String getAcntNumber() {
        return acntNumber;
    }



    public String getBonusBalance() {
        return bonusBalance;
    }

    public String getAccountBalance() {
        return accountBalance;
    }
}
