/*
 * Issues asynchronous requests to the vendor configuration endpoints: a vendor id looked up by
 * AppConfig.SRC, and a washboard key and washboard URLs looked up by AppConfig.VENDOR_ID. Loading
 * the class builds the single instance, whose constructor stores a shared Retrofit client. Each
 * static method builds an ApiInterface from that client and enqueues the call, so results reach
 * the caller only through its callback.
 */
package com.daltafen.cpmobile.modules;

import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.interfaces.ApiInterface;
import com.daltafen.cpmobile.responseModels.VendorIdResponse;
import com.daltafen.cpmobile.responseModels.WashboardKeyResponse;
import com.daltafen.cpmobile.responseModels.WashboardUrlResponse;
import com.daltafen.cpmobile.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

/**
 * Class that handles the configuration API calls.
 */

public class ConfigApiModule {
    private static Retrofit retrofit;
    /**
     * Initializing this field runs the constructor, so retrofit is already set when any static
     * method first runs.
     */
    private static ConfigApiModule configApiModule = new ConfigApiModule();

    private ConfigApiModule() {
        // The base URL ends in a slash so that Retrofit resolves relative endpoint paths under
        // /api/vendors/.
        retrofit = RetrofitModule.getRetrofitModule(AppConfig.SERVER_URL + "/api/vendors/");
    }

    public static ConfigApiModule getInstance() {
        return configApiModule;
    }

    /**
     * Method to get vendor id
     */
    public static void getVendorId(Callback<VendorIdResponse> callback) {
        LogUtils.d("Retrofit", "Getting vendor id...");
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Call<VendorIdResponse> call = apiInterface.getVendorId(AppConfig.SRC);
        call.enqueue(callback);
    }

    /**
     * Method to get washboard key
     */
    public static void getWashboardKey(Callback<WashboardKeyResponse> callback) {
        LogUtils.d("Retrofit", "Getting washboard key...");
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        // AppConfig.VENDOR_ID is read when this method is called, not when the class loads.
        Call<WashboardKeyResponse> call = apiInterface.getWashboardKey(AppConfig.VENDOR_ID);
        call.enqueue(callback);
    }

    /**
     * Method to get washboard urls
     */
    public static void getWashboardUrls(Callback<WashboardUrlResponse> callback) {
        LogUtils.d("Retrofit", "Getting washboard urls...");
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Call<WashboardUrlResponse> call = apiInterface.getWashboardUrls(AppConfig.VENDOR_ID);
        call.enqueue(callback);
    }
}
