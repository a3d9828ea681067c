/*
 * Holds the reply to a referral request with plain getters and setters and no other logic. The
 * reply has a numeric status, a success string, a referral bonus string and a nested incentive
 * object with its own status, bonus, bonus time and error message. Under the
 * LOWER_CASE_WITH_UNDERSCORES policy set in RetrofitModule, the snake_case field names map to
 * identical JSON keys.
 */
package com.daltafen.cpmobile.models;

import com.google.gson.annotations.SerializedName;

public class ReferSunccessBean {

    private int status;
    private String success;
    private IncentiveBean incentive;
    private String referral_bonus;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public IncentiveBean getIncentive() {
        return incentive;
    }

    public void setIncentive(IncentiveBean incentive) {
        this.incentive = incentive;
    }

    public String getReferral_bonus() {
        return referral_bonus;
    }

    public void setReferral_bonus(String referral_bonus) {
        this.referral_bonus = referral_bonus;
    }

    public static class IncentiveBean {

        /**
         * The annotation binds this field to the JSON key "status". Inside the incentive object
         * that key is read as a String, while the outer status is an int.
         */
        @SerializedName("status")
        private String statusX;
        private String bonus;
        private String bonus_time;
        private String error_msg;

        public String getStatusX() {
            return statusX;
        }

        public void setStatusX(String statusX) {
            this.statusX = statusX;
        }

        public String getBonus() {
            return bonus;
        }

        public void setBonus(String bonus) {
            this.bonus = bonus;
        }

        public String getBonus_time() {
            return bonus_time;
        }

        public void setBonus_time(String bonus_time) {
            this.bonus_time = bonus_time;
        }

        public String getError_msg() {
            return error_msg;
        }

        public void setError_msg(String error_msg) {
            this.error_msg = error_msg;
        }
    }
}
