/*
 * Gson fills these private fields by reflection, so renaming one breaks its link to the JSON key,
 * and a missing key leaves the field null. The top-level card_num and card_type sit beside
 * payment_types. AddFundsActivity reads only the list and applies the entries whose payment_type
 * is the credit card code.
 */
package com.daltafen.cpmobile.models;

import java.util.List;

/**
 * Gson model of the saved payment methods reply (also the refill reply). Field names are the JSON
 * keys; payment_types is null when absent.
 */
public class LastPayResponse {
    private String card_num;
    private String card_type;
    private List<PaymentTypesBean> payment_types;

    public String getCard_num() {
        return card_num;
    }

    public String getCard_type() {
        return card_type;
    }

    public List<PaymentTypesBean> getPayment_types() {
        return payment_types;
    }

    /**
     * One saved payment method. Every value stays the String received, and card_num is shown after
     * a dot mask.
     */
    public static class PaymentTypesBean {
        /**
         * "3" is a saved credit card.
         */
        private String payment_type;
        /**
         * Last four digits.
         */
        private String card_num;
        /**
         * Brand, e.g. "VISA", "MASTERCARD", "DISCOVER", "AMERICAN E".
         */
        private String card_type;

        public String getPayment_type() {
            return payment_type;
        }

        public String getCard_num() {
            return card_num;
        }

        public String getCard_type() {
            return card_type;
        }
    }
}
