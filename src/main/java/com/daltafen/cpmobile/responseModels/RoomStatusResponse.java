/*
 * Pairs a status String with the dryers and washers arrays of a room status reply. Gson turns each
 * element into a Dryer or a Washer, and either getter returns null if its key was absent; the
 * washers key is read through getWahsers.
 */
package com.daltafen.cpmobile.responseModels;

import com.daltafen.cpmobile.models.Dryer;
import com.daltafen.cpmobile.models.Washer;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoomStatusResponse {
    @SerializedName("status")
    private String status;
    @SerializedName("dryers")
    private List<Dryer> dryers;
    @SerializedName("washers")
    private List<Washer> wahsers;

    public String getStatus() {
        return status;
    }

    public List<Dryer> getDryers() {
        return dryers;
    }

    public List<Washer> getWahsers() {
        return wahsers;
    }
}
