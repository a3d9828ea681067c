/*
 * Pairs a washer's label and status, read from the exact JSON keys LabelID and LMCStatus, since
 * explicit serialized names override any field naming policy.
 */
package com.daltafen.cpmobile.models;

import com.google.gson.annotations.SerializedName;

public class Washer {
    @SerializedName("LabelID") String washerName;
    @SerializedName("LMCStatus") String washerStatus;

    public Washer(){
        this.washerName = null;
        this.washerStatus = null;
    }

    public Washer(String washerName, String washerStatus){
        this.washerStatus = washerStatus;
        this.washerName = washerName;
    }

    public String getWasherName(){
        return this.washerName;
    }

    public String getWasherStatus(){
        return this.washerStatus;
    }

}
