/*
 * Carries a numeric status together with washer and dryer status strings. The accessors pass
 * values through unchanged, and status reads 0 when never set.
 */
package com.daltafen.cpmobile.models;

public class MachineStatusResponse {

    private int status;
    private String washer_status;
    private String dryer_status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getWasher_status() {
        return washer_status;
    }

    public void setWasher_status(String washer_status) {
        this.washer_status = washer_status;
    }

    public String getDryer_status() {
        return dryer_status;
    }

    public void setDryer_status(String dryer_status) {
        this.dryer_status = dryer_status;
    }
}
