/*
 * Holds the reply to a sign-in. Gson copies each key named in @SerializedName into a private
 * String field, and the getters return the values as received. Besides the session token and user
 * identity, the reply carries balances, referral data, a bonus value and the auto-refill setting,
 * all left as unparsed strings that callers must convert and null-check.
 */
package com.daltafen.cpmobile.responseModels;

import com.google.gson.annotations.SerializedName;

public class SigninResponse {
    @SerializedName("account_number")
    private String accountNo;
    @SerializedName("card_number")
    private String cardNo;
    @SerializedName("user_level")
    private String userLevel;
    @SerializedName("token")
    private String token;
    /**
     * The message key is stored as msg and read through getMsg.
     */
    @SerializedName("message")
    private String msg;
    @SerializedName("account_balance")
    private String accountBalance;
    @SerializedName("card_balance")
    private String cardBalance;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("zipcode")
    private String zipcode;
    @SerializedName("referring")
    private String referring;
    @SerializedName("referred")
    private String referred;
    @SerializedName("account_referred")
    private String accountReferred;
    @SerializedName("phone")
    private String phone;
    @SerializedName("bonus")
    private String bonus;
    /**
     * The lowercase autorefill key is exposed through getAutoRefill, with a capital R, unlike the
     * getAutorefill spelling in the third-party responses.
     */
    @SerializedName("autorefill")
    private String autorefill;

    public String getAccountBalance() {
        return accountBalance;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getCardBalance() {
        return cardBalance;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getMsg() {
        return msg;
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

    public String getPhone() {
        return phone;
    }

    public String getBonus() {
        return bonus;
    }

    public String getAutoRefill() {
        return autorefill;
    }

}
