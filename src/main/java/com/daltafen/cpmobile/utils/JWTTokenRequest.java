/*
 * Gets a JWT for the given email through WbApiModule, then hands it to ConfigManager.saveJwtToken
 * and to IterableApi.setEmail. Both happen only in the success branch of the callback. A failed
 * call or an empty answer is only logged, so the stored token and the messaging identity stay as
 * they were.
 */
package com.daltafen.cpmobile.utils;

import android.content.Context;

import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.JWTResponse;
import com.iterable.iterableapi.IterableApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the app's server for the JWT that identifies the user to the in-app messaging service
 * (Iterable), keeps it, and signs the user in there with it.
 */
public class JWTTokenRequest {
    private static final String TAG = "JWTTokenRequest";

    /**
     * email is the user's e-mail, or the device placeholder address when nobody is signed in.
     * Asynchronous; nothing changes unless the server answers 200 with a token.
     */
    public void getJWTTokenFromServer(final String email, Context context) {
        WbApiModule.getJWTToken(new Callback<JWTResponse>() {
            @Override
            public void onResponse(Call<JWTResponse> call, Response<JWTResponse> response) {
                // All three checks matter: a 200 answer with a null body or a null token would
                // otherwise throw NullPointerException on getToken.
                if (response.code() == 200 && response.body() != null && response.body().getToken() != null) {
                    String token = response.body().getToken();
                    ConfigManager.saveJwtToken(token);
                    IterableApi.getInstance().setEmail(email, token);
                } else {
                    LogUtils.e(TAG, "JWT request answered " + response.code());
                }
            }

            @Override
            public void onFailure(Call<JWTResponse> call, Throwable t) {
                // Covers network and parsing failures; the error is only logged and the request is
                // not retried.
                LogUtils.e(TAG, "JWT request failed: " + t.getMessage());
            }
        }, email);
    }
}
