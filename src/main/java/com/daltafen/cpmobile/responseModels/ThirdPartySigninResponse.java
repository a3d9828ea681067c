/*
 * Holds the reply to signing in with a third-party account. Gson fills each private String field
 * from the key named in @SerializedName, and the getters return the values as sent. It has the
 * same account, card, balance, referral, bonus and auto-refill fields as
 * ThirdPartyRegisterResponse, plus apple_email next to email, and leaves every value unparsed and
 * null when missing.
 */
package com.daltafen.cpmobile.responseModels;

import com.google.gson.annotations.SerializedName;

public class ThirdPartySigninResponse {
    @SerializedName("account_number")
    private String accountNo;
    /**
     * Filled from the apple_email key and kept apart from email, which comes from the email key;
     * both can be present, and neither getter falls back to the other.
     */
    @SerializedName("apple_email")
    private String apple_email;
    @SerializedName("token")
    private String token;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("zipcode")
    private String zipcode;
    @SerializedName("phone")
    private String phone;
    @SerializedName("email")
    private String email;
    @SerializedName("card_number")
    private String cardNo;
    @SerializedName("user_level")
    private String userLevel;
    /**
     * Mapped from the message key and read through getMsg.
     */
    @SerializedName("message")
    private String msg;
    @SerializedName("account_balance")
    private String accountBalance;
    @SerializedName("card_balance")
    private String cardBalance;
    @SerializedName("bonus")
    private String bonus;
    @SerializedName("autorefill")
    private String autorefill;
    @SerializedName("referring")
    private String referring;
    @SerializedName("referred")
    private String referred;
    @SerializedName("account_referred")
    private String accountReferred;

    public String getApple_email() {
        return apple_email;
    }

    public String getAccountBalance(){
        return accountBalance;
    }

    public String getAccountNo(){
        return accountNo;
    }

    public String getCardBalance(){
        return cardBalance;
    }

    public String getCardNo(){
        return cardNo;
    }

    public String getToken(){
        return token;
    }

    public String getUserId(){
        return userId;
    }

    public String getZipcode(){
        return zipcode;
    }

    public String getMsg(){
        return msg;
    }

    public String getBonus(){
        return bonus;
    }

    public String getPhone(){
        return phone;
    }

    public String getReferring(){
        return referring;
    }

    public String getReferred(){
        return referred;
    }

    public String getAccountReferred(){
        return accountReferred;
    }

    public String getEmail(){
        return email;
    }

    public String getAutorefill(){
        return autorefill;
    }

    public String getUserLevel(){
        return userLevel;
    }
}
