/*
 * Holds the addresses a reply gives for the washboard and value code services, each as a URL
 * String and a separate port String, plus a status. Gson fills them from the keys in
 * @SerializedName, and the setters let callers replace any value after parsing.
 */
package com.daltafen.cpmobile.responseModels;

import com.google.gson.annotations.SerializedName;

public class WashboardUrlResponse {
    @SerializedName("status")
    private String status;
    @SerializedName("washboard_url")
    private String washboardUrl;
    /**
     * Ports arrive as Strings, so a caller building an address must parse or join them itself, and
     * a missing port key leaves null.
     */
    @SerializedName("washboard_port")
    private String washboardPort;
    @SerializedName("value_code_url")
    private String valueCodeUrl;
    @SerializedName("value_code_port")
    private String valueCodePort;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWashboardUrl() {
        return washboardUrl;
    }

    public void setWashboardUrl(String washboardUrl) {
        this.washboardUrl = washboardUrl;
    }

    public String getWashboardPort() {
        return washboardPort;
    }

    public void setWashboardPort(String washboardPort) {
        this.washboardPort = washboardPort;
    }

    public String getValueCodeUrl() {
        return valueCodeUrl;
    }

    public void setValueCodeUrl(String valueCodeUrl) {
        this.valueCodeUrl = valueCodeUrl;
    }

    public String getValueCodePort() {
        return valueCodePort;
    }

    public void setValueCodePort(String valueCodePort) {
        this.valueCodePort = valueCodePort;
    }
}
