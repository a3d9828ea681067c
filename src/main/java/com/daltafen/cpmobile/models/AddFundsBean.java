/*
 * Describes add-funds settings: refill limits, a currency symbol, a list of amount, bonus and
 * credits options, and an optional e-commerce fee configuration. The values are kept as strings,
 * so callers parse limits and amounts themselves. getSupportFee reduces the nested config's two
 * flags to one answer and tolerates a missing config. The config's fee getters turn null or empty
 * text into an empty string, so callers of those getters never receive null.
 */
package com.daltafen.cpmobile.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddFundsBean {

    private String refill_account_maxumum;
    private String refill_account_minumum;
    private String hide_input_amount;
    private String business_type;
    private String currency_symbol;
    private String status;
    private String target_country;

    private e_commerce_config e_commerce_config;

    public e_commerce_config getE_commerce_config() {
        return e_commerce_config;
    }

    public void setE_commerce_config(com.daltafen.cpmobile.models.AddFundsBean.e_commerce_config e_commerce_config) {
        this.e_commerce_config = e_commerce_config;
    }

    private List<AddFundsListBean> add_funds_list;

    public List<AddFundsListBean> getAdd_funds_list() {
        return add_funds_list;
    }

    public void setAdd_funds_list(List<AddFundsListBean> add_funds_list) {
        this.add_funds_list = add_funds_list;
    }

    /**
     * True only when the config exists and both e_commerce and fees_status are true. A null
     * config, as when it was never set, gives false instead of throwing.
     */
    public boolean getSupportFee() {
        if (null == e_commerce_config)
            return false;
        else return e_commerce_config.isE_commerce() && e_commerce_config.isFees_status();
    }

    public String getBusiness_type() {
        return business_type;
    }

    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    public void setCurrency_symbol(String currency_symbol) {
        this.currency_symbol = currency_symbol;
    }

    public String getHide_input_amount() {
        return hide_input_amount;
    }

    public void setHide_input_amount(String hide_input_amount) {
        this.hide_input_amount = hide_input_amount;
    }

    public String getRefill_account_maxumum() {
        return refill_account_maxumum;
    }

    public void setRefill_account_maxumum(String refill_account_maxumum) {
        this.refill_account_maxumum = refill_account_maxumum;
    }

    public String getRefill_account_minumum() {
        return refill_account_minumum;
    }

    public void setRefill_account_minumum(String refill_account_minumum) {
        this.refill_account_minumum = refill_account_minumum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTarget_country() {
        return target_country;
    }

    public void setTarget_country(String target_country) {
        this.target_country = target_country;
    }

    public static class AddFundsListBean {

        @SerializedName("Amount")
        private String amount;
        @SerializedName("Bonus")
        private String bonus;
        @SerializedName("Credits")
        private String credits;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getBonus() {
            return bonus;
        }

        public void setBonus(String bonus) {
            this.bonus = bonus;
        }

        public String getCredits() {
            return credits;
        }

        public void setCredits(String credits) {
            this.credits = credits;
        }
    }

    /**
     * Both boolean flags are false until set, and in that state getSupportFee returns false.
     */
    public static class e_commerce_config {

        private boolean e_commerce;

        private boolean fees_status;
        private String  fee_name;
        private String  fee_threshold;
        private String  fee_value;

        public boolean isFees_status() {
            return fees_status;
        }

        public void setFees_status(boolean fees_status) {
            this.fees_status = fees_status;
        }

        public boolean isE_commerce() {
            return e_commerce;
        }

        public void setE_commerce(boolean e_commerce) {
            this.e_commerce = e_commerce;
        }

        /**
         * TextUtils.isEmpty covers both null and zero length, so an unset fee name reads as "" and
         * can be displayed or concatenated without a null check. fee_threshold and fee_value below
         * follow the same rule and stay as text, leaving any parsing to the caller.
         */
        public String getFee_name() {
            return TextUtils.isEmpty(fee_name) ? "" : fee_name;
        }

        public void setFee_name(String fee_name) {
            this.fee_name = fee_name;
        }

        public String getFee_threshold() {
            return TextUtils.isEmpty(fee_threshold) ? "" : fee_threshold;
        }

        public void setFee_threshold(String fee_threshold) {
            this.fee_threshold = fee_threshold;
        }

        public String getFee_value() {
            return TextUtils.isEmpty(fee_value) ? "" : fee_value;
        }

        public void setFee_value(String fee_value) {
            this.fee_value = fee_value;
        }
    }
}
