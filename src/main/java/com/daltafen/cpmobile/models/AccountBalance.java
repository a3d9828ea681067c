/*
 * Maps the wallet balance JSON onto an outer object that holds a list of per-wallet entries.
 * Callers read the list and then each entry's getters, and nothing here validates or converts the
 * values. A missing key leaves a String field null and the double at 0.0. A missing or null list
 * makes getAccountBalance return null, so callers must check before iterating.
 */
package com.daltafen.cpmobile.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The wallets of the user and their balances, decrypted from the wallet balance reply and parsed
 * with a plain Gson (no naming policy), hence the explicit key names.
 */
public class AccountBalance {
    @SerializedName("account_balance")
    private List<AccountBalanceBean> accountBalance;

    public List<AccountBalanceBean> getAccountBalance() {
        return accountBalance;
    }

    /**
     * Serializable because the list of supported wallets is stored in the preferences as a
     * serialized object.
     */
    public static class AccountBalanceBean implements Serializable {
        /**
         * "1" is the app's own account, "7" the campus card.
         */
        @SerializedName("trans_type")
        private String transType;
        /**
         * "enable" when the wallet can pay.
         */
        @SerializedName("payment")
        private String payment;
        /**
         * "success" when the balance was read.
         */
        @SerializedName("status")
        private String status;
        @SerializedName("name")
        private String name;
        @SerializedName("card_number")
        private String cardNumber;
        /**
         * If the key is absent this stays 0.0, so a zero cannot tell an empty wallet from a
         * missing key.
         */
        @SerializedName("balance")
        private double balance;
        /**
         * Balance in cents, as a string.
         */
        @SerializedName("account_balance")
        private String accountBalance;

        public String getTransType() {
            return transType;
        }

        public String getPayment() {
            return payment;
        }

        public String getStatus() {
            return status;
        }

        public String getName() {
            return name;
        }

        public String getCardNumber() {
            return cardNumber;
        }

        public double getBalance() {
            return balance;
        }

        public String getAccountBalance() {
            return accountBalance;
        }
    }
}
