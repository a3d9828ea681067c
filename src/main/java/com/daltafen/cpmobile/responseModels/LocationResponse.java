/*
 * Holds a location lookup reply that Gson builds from nested JSON: a location object of capability
 * and setting values, a list of rooms, a two-level list of payment methods, an optional market
 * setting, plus status, src and a portal version. Most outer getters only forward to the nested
 * Location, so the location key must be present before any of them is called, or they throw
 * NullPointerException. A few getters add defaults: encryption falls back to "0", the institution
 * to "", and the market image and URL to "" unless the market setting exists and is enabled.
 */
package com.daltafen.cpmobile.responseModels;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LocationResponse {

    /**
     * Mirrors the location object, with every field a String, including ones that read as yes/no
     * switches, so callers compare text rather than test a boolean.
     */
    class Location {
        @SerializedName("bluetooth_capability")
        String btCapability;
        @SerializedName("mobile_compatibility")
        String mobilCapability;
        @SerializedName("zipcode")
        String zipCode;
        @SerializedName("device_type")
        String deviceType;
        @SerializedName("location_name")
        String locationName;
        @SerializedName("sitecode")
        String siteCode;
        @SerializedName("uln")
        String uln;
        @SerializedName("machine_selection_method")
        String selectionMethode;
        @SerializedName("sms_ability")
        String smsAbility;
        @SerializedName("bonus_ability")
        String bonusAbility;
        @SerializedName("referal_ability")
        String referalAbility;
        @SerializedName("offline")
        String offline;
        @SerializedName("hide_refund")
        String hideRefund;
        @SerializedName("google_ability")
        String googleAbility;
        @SerializedName("facebook_ability")
        String facebookAbility;
        @SerializedName("location_id")
        String locationId;
        @SerializedName("transact")
        String transact;
        @SerializedName("encryption")
        String encryption;

        /**
         * The only Location field with a setter, so the institution can be replaced after parsing;
         * the outer getter turns null into "".
         */
        @SerializedName("cbord_institution")
        String cbord_institution;

        public String getCbord_institution() {
            return cbord_institution;
        }

        public void setCbord_institution(String cbord_institution) {
            this.cbord_institution = cbord_institution;
        }

        /**
         * A missing or JSON-null encryption key reads as "0"; any value the server does send, even
         * "", is returned unchanged.
         */
        public String getEncryption(){

            return encryption ==null ? "0" : encryption;
        }
        /**
         * These getters are package-private, so code outside this package reaches them only
         * through LocationResponse's public forwarding methods.
         */
        String getLocationName() {
            return locationName;
        }

        String getSiteCode() {
            return siteCode;
        }

        String getDeviceType() {
            return deviceType;
        }

        String getUln() {
            return uln;
        }

        String getZipCode() {

            return zipCode;
        }

        String getSelectionMethode() {
            return selectionMethode;
        }
        String getBtCapability() {
            return btCapability;
        }
        String getMobilCapability() {
            return mobilCapability;
        }

        public String getSmsAbility() {
            return smsAbility;
        }

        public String getBonusAbility() {
            return bonusAbility;
        }

        public String getReferalAbility() {
            return referalAbility;
        }

        public String getOffline() {
            return offline;
        }

        public String getHideRefund() {
            return hideRefund;
        }

        public String getGoogleAbility() {
            return googleAbility;
        }

        public String getFacebookAbility() {
            return facebookAbility;
        }

        public String getLocationId() {
           return locationId;
        }

        public String getTransact() {
            return transact;
        }
    }

    /**
     * One entry of the rooms array. The reply carries both id and room_id, which Gson maps to
     * roomId and roomIdTrue; getRoomId returns the id key and getRoomIdTrue returns room_id.
     */
    public class Room implements Serializable{
        @SerializedName("id")
        String roomId;
        @SerializedName("room_id")
        String roomIdTrue;
        @SerializedName("room_name")
        String roomName;

        public String getRoomId() {
            return roomId;
        }

        public String getRoomName() {
            return roomName;
        }

        public String getRoomIdTrue() {
            return roomIdTrue;
        }

        /**
         * Prints all three values with the name first and shows null for a missing key, e.g.
         * Room{roomName='A', roomId='12', roomIdTrue='null'}.
         */
        @Override
        public String toString() {
            return "Room{" +
                    "roomName='" + roomName + '\'' +
                    ", roomId='" + roomId + '\'' +
                    ", roomIdTrue='" + roomIdTrue + '\'' +
                    '}';
        }
    }

    public static class PaymentMethod {
        private String status;
        private String name;
        private String payment;
        @SerializedName("trans_type")
        private String transType;
        /**
         * Kept as an untyped JsonObject rather than a bean, so its keys are read by name where it
         * is used, and it is null when info is absent.
         */
        private JsonObject info;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPayment() {
            return payment;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }

        public String getTransType() {
            return transType;
        }

        public void setTransType(String transType) {
            this.transType = transType;
        }

        public JsonObject getInfo() {
            return info;
        }

        public void setInfo(JsonObject info) {
            this.info = info;
        }

        public static class InfoBean {
            public String shortName;
            private String depositEnabled;
            private String name;
            private String lastSuccess;
            private String authUrl;
            private String lastFailure;
            private String programName;
            private String primaryColor;
            private String uuid;
            private String authType;

            public String getAuthType() {
                return authType;
            }

            public void setAuthType(String authType) {
                this.authType = authType;
            }

            public String getAuthUrl() {
                return authUrl;
            }

            public void setAuthUrl(String authUrl) {
                this.authUrl = authUrl;
            }

            public String getDepositEnabled() {
                return depositEnabled;
            }

            public void setDepositEnabled(String depositEnabled) {
                this.depositEnabled = depositEnabled;
            }

            public String getLastFailure() {
                return lastFailure;
            }

            public void setLastFailure(String lastFailure) {
                this.lastFailure = lastFailure;
            }

            public String getLastSuccess() {
                return lastSuccess;
            }

            public void setLastSuccess(String lastSuccess) {
                this.lastSuccess = lastSuccess;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPrimaryColor() {
                return primaryColor;
            }

            public void setPrimaryColor(String primaryColor) {
                this.primaryColor = primaryColor;
            }

            public String getProgramName() {
                return programName;
            }

            public void setProgramName(String programName) {
                this.programName = programName;
            }

            public String getShortName() {
                return shortName;
            }

            public void setShortName(String shortName) {
                this.shortName = shortName;
            }

            public String getUuid() {
                return uuid;
            }

            public void setUuid(String uuid) {
                this.uuid = uuid;
            }
        }


    }

    /**
     * Mirrors csc_market_setting; enable is a primitive boolean, so a missing enable key leaves it
     * false rather than null.
     */
    class csc_market_setting {
        @SerializedName("enable")
        boolean enable;
        @SerializedName("upload_image")
        String upload_image;
        @SerializedName("url")
        String url;

        public boolean getEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public String getUpload_image() {
            return upload_image;
        }

        public void setUpload_image(String upload_image) {
            this.upload_image = upload_image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    @SerializedName("status")
    private String status;
    @SerializedName("src")
    private String src;
    @SerializedName("location")
    private Location location;

    @SerializedName("csc_market_setting")
    private csc_market_setting cscMarketSetting;
    /**
     * Gson builds one Room per array element; getRooms returns this same list, or null when rooms
     * is absent.
     */
    @SerializedName("rooms")
    private List<Room> rooms;

    @SerializedName("laundry_portal_version")
    String laundryPortalVersion;

    /**
     * payment_method is an array of arrays, so each inner list is one group of PaymentMethod
     * entries; e.g. [[a, b], [c]] gives two lists, holding two entries and one.
     */
    @SerializedName("payment_method")
    private List<List<PaymentMethod>> paymentMethods;

    /**
     * Forwards to the nested Location with no null check. Every location getter below does the
     * same, and getCbord_institution's null-to-"" step still needs location itself to be non-null.
     */
    public String getLocationName() {

        return location.getLocationName();
    }

    public String getEncryption(){
        return location.getEncryption();
    }

    public String getSiteCode() {
        return location.getSiteCode();
    }

    public String getDeviceType() {
        return location.getDeviceType();

    }
    public String getZipCode() {

        return location.getZipCode();
    }

    public String getSrc() {
        return src;
    }

    public List<Room> getRooms() {
        return rooms;
    }

    /**
     * Exposes machine_selection_method under the shorter name getMethod.
     */
    public String getMethod() {
        return location.getSelectionMethode();
    }

    public String getUln() {
        return location.getUln();
    }

    public String getBtCapability() {
        return location.getBtCapability();
    }

    public String getMobilCapability() {
        return location.getMobilCapability();
    }

    public String getSmsAbility() {
        return location.getSmsAbility();
    }

    public String getBonusAbility() {
        return location.getBonusAbility();
    }

    public String getReferalAbility() {
        return location.getReferalAbility();
    }

    public String getOffline() {
        return location.getOffline();
    }

    public String getLaundryPortalVersion() {
        return laundryPortalVersion;
    }

    public String getLocationId() {
        return location.getLocationId();
    }

    public String getFacebookAbility() {
        return location.getFacebookAbility();
    }

    public String getGoogleAbility() {
        return location.getGoogleAbility();
    }

    public String getHideRefund() {
        return location.getHideRefund();
    }

    /**
     * getTranscat returns the transact key.
     */
    public String getTranscat() {
        return location.getTransact();
    }

    public String getCbord_institution() {
        // Calls the Location getter twice; a missing institution gives "", so callers can compare
        // or display it without a null check.
        return location.getCbord_institution() == null ? "" : location.getCbord_institution();
    }

    public List<List<PaymentMethod>> getPaymentMethods() {
        return paymentMethods;
    }

    /**
     * Stores the given list itself as the payment lists and does not copy it.
     */
    public void setPaymentMethods(List<List<PaymentMethod>> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }


    /**
     * False when csc_market_setting is absent; otherwise the enable value, which is itself false
     * if that key was missing.
     */
    public boolean getMarketEnable() {
        if (cscMarketSetting!=null) {
            return cscMarketSetting.getEnable();
        }
        else{
            return false;
        }
    }

    /**
     * Returns "" when the market setting is absent or disabled, but when it is enabled returns
     * upload_image as sent, which can still be null; e.g. {"enable":true} gives null, while
     * {"enable":false,"upload_image":"x"} gives "".
     */
    public String getMarketImg() {
        if(getMarketEnable()) {
            return cscMarketSetting.getUpload_image();
        }
        else{
            return "";
        }
    }

    /**
     * Gated like getMarketImg, so a URL is returned only for an enabled setting, and it can still
     * be null if url was missing.
     */
    public String getMarketToUrl() {
        if(getMarketEnable()){
            return cscMarketSetting.getUrl();
        }
        else{
            return "";
        }
    }
}
