/*
 * Holds one card transaction read from the datetime, amount, card_type and commerce_fee keys and
 * turns it into display text. The amount and fee getters replace empty or non-numeric text with
 * "0". The money getters pass only those cleaned values to Utils.toCurrency, never the raw input.
 * getCard turns short card codes into brand names.
 */
package com.daltafen.cpmobile.models;

import android.text.TextUtils;

import com.daltafen.cpmobile.utils.Utils;
import com.google.gson.annotations.SerializedName;

public class TransactionHistory {
    @SerializedName("datetime") private String historyDate;
    @SerializedName("amount") private String historyMoney;
    @SerializedName("card_type") private String historyCard;
    @SerializedName("commerce_fee") private String feeAmount;

    public TransactionHistory(){
    }

    public String getHistoryDate() {
        return historyDate;
    }

    public void setHistoryDate(String historyDate) {
        this.historyDate = historyDate;
    }

    public String getHistoryMoney() {
        // Null, "" and any text Utils.isNumeric rejects all yield "0". For example, "abc" is
        // returned as "0"; otherwise the stored string is returned unchanged.
        if(TextUtils.isEmpty(historyMoney)|| !Utils.isNumeric(historyMoney)){
            return "0";
        }
        return historyMoney;
    }

    public void setHistoryMoney(String historyMoney) {
        this.historyMoney = historyMoney;
    }

    public String getHistoryCard() {
        return historyCard;
    }

    public void setHistoryCard(String historyCard) {
        this.historyCard = historyCard;
    }

    public String getFeeAmount() {
        if(TextUtils.isEmpty(feeAmount)||!Utils.isNumeric(feeAmount)){
            return "0";
        }
        return feeAmount;
    }

    public void setFeeAmount(String feeAmount) {
        this.feeAmount = feeAmount;
    }

    public String getDate(){
        return this.historyDate;
    }
    public String getMoney(){
        return Utils.toCurrency(this.getHistoryMoney());
    }

    public String getMoneyAll(){
        // Both arguments go through the guarded getters, so each one is either a string
        // Utils.isNumeric accepted or "0".
        return Utils.toCurrency(this.getHistoryMoney(),this.getFeeAmount());
    }

    public String getFeeMoney(){
        return Utils.toCurrency(this.getFeeAmount());
    }

    public String getCard() {
        // A null card type is shown as empty, since switching on a null String throws.
        if (this.historyCard == null) {
            return "";
        }
        return getCardType(this.historyCard);
    }


    // translate card types into readable ones
    private String getCardType(String c){
        // Matching is exact and case-sensitive. "VI" becomes "VISA" and "MC" becomes "MASTER", but
        // "vi" or an unlisted code such as "Z" falls through every case and is returned unchanged.
        switch (c){
            case "V":
            case "VI": c = "VISA";break;
            case "M":
            case "MC": c = "MASTER";break;
            case "D":c = "DEBIT";break;
            case "X":c = "AMEX";break;
            case "A":c = "ATM";break;
            case "R":c = "DISCOVER";break;
            case "G":c = "GIFTCARD";break;
            case "E":c = "EBT CARD";break;
            case "J":c = "JCB";break;
            case "I":c = "DINERS";break;
        }
        return c;
    }
}
