/*
 * Pairs a dryer's label with its status, mapped from the JSON keys LabelID and LMCStatus. The
 * no-argument constructor leaves both null, and there are no setters, so values come from the
 * two-argument constructor or from deserialization.
 */
package com.daltafen.cpmobile.models;

import com.google.gson.annotations.SerializedName;

public class Dryer {

    @SerializedName("LabelID")
    String dryerName;

    @SerializedName("LMCStatus")
    String dryerStatus;

    public Dryer() {
        dryerName = null;
        dryerStatus = null;
    }

    public Dryer(String dryerName, String dryerStatus) {
        this.dryerName = dryerName;
        this.dryerStatus = dryerStatus;
    }

    public String getDryerName() {
        return dryerName;
    }

    public String getDryerStatus() {
        return dryerStatus;
    }

}
