/*
 * Copies a location response into the static AppConfig fields and then persists them through
 * ConfigManager. Besides one-to-one copies, it derives the card authorization type and URL from
 * the first group of payment methods. It also sets or clears the marketing image and link together
 * and records whether the location has rooms. When the location has changed, it clears the saved
 * used-room id. ConfigManager.saveLocationInfo runs last, after every field has been assigned.
 */
package com.daltafen.cpmobile.utils;

import android.text.TextUtils;
import android.util.Log;

import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.responseModels.LocationResponse;
import com.google.gson.JsonObject;

import java.util.List;

public class LocationUtils {

    public static void saveLocationInfo(LocationResponse data){

        AppConfig.LOCATION_NAME = data.getLocationName();
        AppConfig.SITE_CODE = data.getSiteCode();
        AppConfig.LOCATION_ENCRYPTION = data.getEncryption();
        AppConfig.ZIPCODE = data.getZipCode();
        AppConfig.DEVICE_TYPE = data.getDeviceType();
        AppConfig.MACHINE_METHOD = data.getMethod();
        AppConfig.LOCATION_CODE = data.getUln();
        AppConfig.BT_CAPABILITY = data.getBtCapability();
        AppConfig.MOBIL_CAPABILITY = data.getMobilCapability();
        AppConfig.SMS_Ability = data.getSmsAbility();
        AppConfig.BONUS_Ability = data.getBonusAbility();
        AppConfig.LAUNDRY_PORTAL_VERSION = data.getLaundryPortalVersion();
        AppConfig.REFERAL_Ability = data.getReferalAbility();
        AppConfig.OFFLINE = data.getOffline();
        AppConfig.LOCATION_ID = data.getLocationId();
        // Built from the same value as LOCATION_CODE, but trimmed.
        AppConfig.LOCATION_ULN = data.getUln().trim();
        AppConfig.GOOGLE_ABILITY = data.getGoogleAbility();
        AppConfig.FACEBOOK_ABILITY = data.getFacebookAbility();
        AppConfig.HIDE_REFUND = data.getHideRefund();
        AppConfig.IS_SUPPORT_TRANSACT = data.getTranscat();
        AppConfig.CBORD_INSTITUTION = data.getCbord_institution();


        // Reset before the scan so values from an earlier location do not carry over. With no
        // matching payment method, the URL stays empty and the auth type stays "1".
        AppConfig.LOCATION_COARD_URL = "";
        AppConfig.LOCATION_COARD_AUTH_TYPE = "1";
        Log.e("00991", "saveLocationInfo: "+AppConfig.LOCATION_COARD_AUTH_TYPE );
        // Only the first inner list of payment methods is scanned.
        if (data.getPaymentMethods()!=null && data.getPaymentMethods().size()>0){
            if (data.getPaymentMethods().get(0)!=null && data.getPaymentMethods().get(0).size()>0){
                for (int i=0;i<data.getPaymentMethods().get(0).size();i++) {
                    // A method matches when its transType is "7" and its payment is "enable". Each
                    // match that has info overwrites the previous values, so with two full matches
                    // the later one wins.
                    if (!TextUtils.isEmpty(data.getPaymentMethods().get(0).get(i).getTransType()) && data.getPaymentMethods().get(0).get(i).getTransType().equals("7")
                            && data.getPaymentMethods().get(0).get(i).getPayment().equals("enable")){
                        if (data.getPaymentMethods().get(0).get(i).getInfo() !=null){
                            JsonObject info = data.getPaymentMethods().get(0).get(i).getInfo();
                            Log.e("", "saveLocationInfo: "+ info.get("name"));
                            Log.e("", "saveLocationInfo: "+ info.get("authType"));
                            // Leaving the loop here keeps whatever values are set by then. That is
                            // the default "1" only if no earlier match has set an auth type.
                            if (info.get("authType") == null){
                                // 没传authType时保持默认值1
                                break;
                            }
                            AppConfig.LOCATION_COARD_AUTH_TYPE = info.get("authType").getAsString();
                            // authUrl is read from the same info object, only after authType is
                            // found.
                            AppConfig.LOCATION_COARD_URL = info.get("authUrl").getAsString();

                        }
                    }
                }
            }
        }

        Log.e("0099", "saveLocationInfo: "+!TextUtils.isEmpty(data.getMarketImg()) );
        // The image and link are set together or both cleared to "", so a link from a former
        // location never stays behind without an image.
        if (!TextUtils.isEmpty(data.getMarketImg())) {
            AppConfig.LOCATION_MARKET_IMG = data.getMarketImg();
            AppConfig.LOCATION_MARKET_URL = data.getMarketToUrl();
            Log.e("0099", "saveLocationInfo: "+AppConfig.LOCATION_MARKET_IMG );
        }else {
            AppConfig.LOCATION_MARKET_IMG = "";
            AppConfig.LOCATION_MARKET_URL = "";
        }

        List<LocationResponse.Room> rooms = data.getRooms();
        // The list is saved as given, even when null or empty; the separate flag records whether
        // it has entries.
        ConfigManager.saveRoomList(rooms);
        if(rooms==null || rooms.size()==0){
            ConfigManager.saveNoRooms("empty");
        }else{
            ConfigManager.saveNoRooms("not_empty");
        }

        // Read before ConfigManager.saveLocationInfo at the end. An empty stored id keeps the used
        // room, while a different id clears it. For example, stored "12" and incoming "15" clears
        // the room.
        String locatinID = ConfigManager.getLocatinID();
        if(!TextUtils.isEmpty(locatinID) && !locatinID.equals(data.getLocationId())){
            ConfigManager.saveUsedRoomId("");
        }
        ConfigManager.saveLocationInfo();
    }
}
