/*
 * Holds the reply to registering through a third-party account. Gson fills the private String
 * fields from the keys in @SerializedName, and the getters return them unchanged. It carries the
 * sign-in fields (token, account and card numbers, balances, referral data, bonus and auto-refill)
 * and adds email. Nothing is parsed or defaulted, so any key the server omits reads back as null.
 */
package com.daltafen.cpmobile.responseModels;

import com.google.gson.annotations.SerializedName;

public class ThirdPartyRegisterResponse {
    @SerializedName("account_number")
    private String accountNo;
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
    @SerializedName("user_level")
    private String userLevel;
    /**
     * Stored from the message key and read through getMsg.
     */
    @SerializedName("message")
    private String msg;
    @SerializedName("card_number")
    private String cardNo;
    @SerializedName("account_balance")
    private String accountBalance;
    @SerializedName("card_balance")
    private String cardBalance;
    @SerializedName("bonus")
    private String bonus;
    /**
     * The autorefill key is read through getAutorefill with a lowercase r, unlike
     * SigninResponse.getAutoRefill.
     */
    @SerializedName("autorefill")
    private String autorefill;
    @SerializedName("referring")
    private String referring;
    @SerializedName("referred")
    private String referred;
    @SerializedName("account_referred")
    private String accountReferred;
    public String getAccountBalance(){
        return accountBalance;
    }

    public String getAccountNo(){
        return accountNo;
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

    public String getPhone(){
        return phone;
    }

    public String getEmail(){
        return email;
    }

    public String getUserLevel(){
        return userLevel;
    }

    public String getMsg(){
        return msg;
    }


    public String getCardNo(){
        return cardNo;
    }

    public String getCardBalance(){
        return cardBalance;
    }

    public String getBonus(){
        return bonus;
    }

    public String getAutorefill(){
        return autorefill;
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
}
