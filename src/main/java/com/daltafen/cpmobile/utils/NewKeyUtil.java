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
                    // onSuccess runs before the new key is stored, so a callback that reads
                    // WASHBOARD_KEY right away still sees the old key. A 200 response with an
                    // empty body throws here.
                    keyResponse.onSuccess();
                    AppConfig.WASHBOARD_KEY = response.body().getApi_key();
                    ConfigManager.saveWashboardConfig();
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
