/*
 * Holds one account's details as plain fields with matching getters and setters, plus a nested
 * UserLocationBean for the location part. Nearly every getter returns its field unchanged. The
 * exceptions are getAuto_amount and getAuto_threshold, which parse the stored text and divide it
 * by 100 on every read, so the setters keep the raw text and the conversion happens only when a
 * value is read. Most numeric-looking values are kept as strings. status, card_balance,
 * referral_ability and referral_bonus are ints and read 0 when never set.
 */
package com.daltafen.cpmobile.models;

import java.text.DecimalFormat;

public class AccountInfoResponse {

    private int status;
    private String account_number;
    private String account_balance;
    private String credit_balance;
    private String bonus_balance;
    private String card_number;
    /**
     * An int, unlike the other balance fields, which are kept as text.
     */
    private int    card_balance;
    private String auto_refill;
    /**
     * Raw text as set. getAuto_amount returns this value divided by 100, so no getter gives the
     * stored text back unchanged.
     */
    private String auto_amount;
    private String auto_threshold;
    private String hide_refund;
    private String referring;
    private int    referral_ability;
    private String service_only;
    private String offline;
    private String subaccount;
    private String card_bind;
    private UserLocationBean user_location;
    private String card_type;
    private String user_mobile;
    private String country_code;
    private String bank_card;
    private int    referral_bonus;
    private String transact_card_bind;
    private String transact_card_number;
    private String third_user;

    public String getThird_user() {
        return third_user;
    }

    public void setThird_user(String third_user) {
        this.third_user = third_user;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAccount_number() {
        return account_number;
    }

    public void setAccount_number(String account_number) {
        this.account_number = account_number;
    }

    public String getAccount_balance() {
        return account_balance;
    }

    public void setAccount_balance(String account_balance) {
        this.account_balance = account_balance;
    }

    public String getCredit_balance() {
        return credit_balance;
    }

    public void setCredit_balance(String credit_balance) {
        this.credit_balance = credit_balance;
    }

    public String getBonus_balance() {
        return bonus_balance;
    }

    public void setBonus_balance(String bonus_balance) {
        this.bonus_balance = bonus_balance;
    }

    public String getCard_number() {
        return card_number;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public int getCard_balance() {
        return card_balance;
    }

    public void setCard_balance(int card_balance) {
        this.card_balance = card_balance;
    }

    public String getAuto_refill() {
        return auto_refill;
    }

    public void setAuto_refill(String auto_refill) {
        this.auto_refill = auto_refill;
    }

    /**
     * Parses the stored text as a double, divides by 100 and formats it with exactly two decimals,
     * using DecimalFormat's default HALF_EVEN rounding and the default locale's separator. For
     * example, "1250" becomes 12.5 and then "12.50". If the text is null or not a number, the
     * parse throws, the stack trace is printed, amount stays 0.00 and the result is "0.00".
     */
    public String getAuto_amount() {
        double amount = 0.00;
        try {
            amount = Double.parseDouble(auto_amount) / 100;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new DecimalFormat("0.00").format(amount);
    }

    public void setAuto_amount(String auto_amount) {
        this.auto_amount = auto_amount;
    }

    /**
     * Parses the text as an int and divides by 100 with integer division, dropping any remainder:
     * "250" gives "2" and "99" gives "0". Unlike getAuto_amount, a null or non-integer text such
     * as "2.5" makes parseInt throw, and the method then returns an empty string rather than a
     * zero.
     */
    public String getAuto_threshold() {
        String result = "";
        try {
            result = "" + (Integer.parseInt(auto_threshold) / 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setAuto_threshold(String auto_threshold) {
        this.auto_threshold = auto_threshold;
    }

    public String getHide_refund() {
        return hide_refund;
    }

    public void setHide_refund(String hide_refund) {
        this.hide_refund = hide_refund;
    }

    public String getReferring() {
        return referring;
    }

    public void setReferring(String referring) {
        this.referring = referring;
    }

    public int getReferral_ability() {
        return referral_ability;
    }

    public void setReferral_ability(int referral_ability) {
        this.referral_ability = referral_ability;
    }

    public String getService_only() {
        return service_only;
    }

    public void setService_only(String service_only) {
        this.service_only = service_only;
    }

    public String getOffline() {
        return offline;
    }

    public void setOffline(String offline) {
        this.offline = offline;
    }

    public String getSubaccount() {
        return subaccount;
    }

    public void setSubaccount(String subaccount) {
        this.subaccount = subaccount;
    }

    public String getCard_bind() {
        return card_bind;
    }

    public void setCard_bind(String card_bind) {
        this.card_bind = card_bind;
    }

    public UserLocationBean getUser_location() {
        return user_location;
    }

    public void setUser_location(UserLocationBean user_location) {
        this.user_location = user_location;
    }

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getBank_card() {
        return bank_card;
    }

    public void setBank_card(String bank_card) {
        this.bank_card = bank_card;
    }

    public int getReferral_bonus() {
        return referral_bonus;
    }

    public void setReferral_bonus(int referral_bonus) {
        this.referral_bonus = referral_bonus;
    }

    public String getTransact_card_bind() {
        return transact_card_bind;
    }

    public void setTransact_card_bind(String transact_card_bind) {
        this.transact_card_bind = transact_card_bind;
    }

    public String getTransact_card_number() {
        return transact_card_number;
    }

    public void setTransact_card_number(String transact_card_number) {
        this.transact_card_number = transact_card_number;
    }

    /**
     * Nested holder for the user_location value. Because it is static, it can be built without an
     * AccountInfoResponse instance, and its four string fields pass through unchanged.
     */
    public static class UserLocationBean {

        private String uln;
        private String location_name;
        private String zipcode;
        private String src;

        public String getUln() {
            return uln;
        }

        public void setUln(String uln) {
            this.uln = uln;
        }

        public String getLocation_name() {
            return location_name;
        }

        public void setLocation_name(String location_name) {
            this.location_name = location_name;
        }

        public String getZipcode() {
            return zipcode;
        }

        public void setZipcode(String zipcode) {
            this.zipcode = zipcode;
        }

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }
    }
}
