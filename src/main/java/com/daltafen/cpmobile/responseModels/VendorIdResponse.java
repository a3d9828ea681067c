/*
 * Reads only the vendor_id key into a String, which is null if the reply lacks it.
 */
package com.daltafen.cpmobile.responseModels;

import com.google.gson.annotations.SerializedName;

public class VendorIdResponse {
    @SerializedName("vendor_id")
    private String vendorId;

    public String getVendorId() {
        return vendorId;
    }
}
