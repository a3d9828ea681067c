/*
 * Reads only the status key of a logout reply; Gson leaves it null if absent.
 */
package com.daltafen.cpmobile.responseModels;

import com.google.gson.annotations.SerializedName;

public class LogoutResponse {
    @SerializedName("status")
    private String status;

    public String getStatus(){
        return status;
    }
}
