/*
 * Gson fills the three private fields from the keys status, card_balance and card_number, and the
 * getters hand back the raw Strings, null for a missing key.
 */
package com.daltafen.cpmobile.responseModels;

import com.google.gson.annotations.SerializedName;

public class CardBalanceResponse {
    @SerializedName("status")
    private String status;

    @SerializedName("card_balance")
    private String card_balance;

    @SerializedName("card_number")
    private String card_number;

    public String getStatus(){
        return status;
    }


    public String getCard_balance(){
        return card_balance;
    }


    public String getCard_number(){
        return card_number;
    }

}
