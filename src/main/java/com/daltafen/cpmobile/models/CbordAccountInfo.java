/*
 * Holds the campus card sign-in reply as fourteen String fields, filled by Gson from the keys
 * named in the annotations and read back only through getters. Nothing is parsed or checked here,
 * so numeric values such as balances arrive as text and callers convert them.
 */
package com.daltafen.cpmobile.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the campus card sign-in reply; same keys as the e-mail sign-in reply, every value
 * a String, null when its key is missing.
 */
public class CbordAccountInfo {
    @SerializedName("email")
    private String email;
    @SerializedName("phone")
    private String phone;
    @SerializedName("user_id")
    private String userId;
    /**
     * The key account_number lands in accountNo; the getter's name follows the field, not the JSON
     * key.
     */
    @SerializedName("account_number")
    private String accountNo;
    /**
     * Kept as text; a JSON number here is still accepted, since Gson's String adapter reads a
     * number as its literal text.
     */
    @SerializedName("account_balance")
    private String accountBalance;
    @SerializedName("token")
    private String token;
    @SerializedName("autorefill")
    private String autoRefill;
    @SerializedName("bonus")
    private String bonus;
    @SerializedName("referring")
    private String referring;
    @SerializedName("referred")
    private String referred;
    @SerializedName("account_referred")
    private String accountReferred;
    /**
     * cardNo and cardBalance come from keys separate from accountNo and accountBalance, so the
     * card and the app account each keep their own number and balance.
     */
    @SerializedName("card_number")
    private String cardNo;
    @SerializedName("card_balance")
    private String cardBalance;
    @SerializedName("user_level")
    private String userLevel;

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public String getToken() {
        return token;
    }

    public String getAutoRefill() {
        return autoRefill;
    }

    public String getBonus() {
        return bonus;
    }

    public String getReferring() {
        return referring;
    }

    public String getReferred() {
        return referred;
    }

    public String getAccountReferred() {
        return accountReferred;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardBalance() {
        return cardBalance;
    }

    public String getUserLevel() {
        return userLevel;
    }
}
