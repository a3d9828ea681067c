package com.daltafen.cpmobile.utils;

import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.WashboardKeyResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @功能描述: 重新获取apikey
 */
public class NewKeyUtil {
    public static void getNewKey(final NewKeyUtil.keyResponse keyResponse){
        WbApiModule.getNewApiKey(new Callback<WashboardKeyResponse>() {
            @Override
            public void onResponse(Call<WashboardKeyResponse> call, Response<WashboardKeyResponse> response) {
                // Only HTTP 200 counts as success; any other code or a transport failure calls
                // onFail.
                if(response.code() == 200){
                    // The new key is stored before onSuccess, so a request the callback sends
                    // goes out with it. A 200 response with an empty body throws here.
                    AppConfig.WASHBOARD_KEY = response.body().getApi_key();
                    ConfigManager.saveWashboardConfig();
                    keyResponse.onSuccess();
                }else{
                    keyResponse.onFail();
                }
            }

            @Override
            public void onFailure(Call<WashboardKeyResponse> call, Throwable t) {
                keyResponse.onFail();
            }
        });
    }



    public interface keyResponse{
        void onSuccess();
        void onFail();

    }
}
