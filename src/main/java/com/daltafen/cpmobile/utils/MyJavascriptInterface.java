/*
 * Bridges a WebView page to its hosting Activity. The page calls the annotated methods with JSON,
 * which Gson parses into a model. The model is attached to a result Intent with a distinct result
 * code, and the Activity finishes so its caller receives it.
 */
package com.daltafen.cpmobile.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.models.AppleResponse;
import com.daltafen.cpmobile.models.CardResponse;
import com.google.gson.Gson;

/**
 * @功能描述: 与web交互桥梁
 */
public class MyJavascriptInterface {
    /**
     * The Activity whose result is set and which each bridge method finishes.
     */
    private Activity activity;

    public MyJavascriptInterface(Activity activity) {
        this.activity=activity;
    }

    @JavascriptInterface
    public void Card_Successfully(String json){
        Gson gson = new Gson();
        CardResponse cardResponse = gson.fromJson(json, CardResponse.class);

        Intent intent = new Intent();
        intent.putExtra("cardResponse", cardResponse);
        // The caller tells the two outcomes apart by result code: 101 for a card and 124 for Apple
        // sign-in.
        activity.setResult(101, intent);
        // An empty CARD_NO means a new card (1), otherwise an edited one (2). This check must run
        // before CARD_NO is overwritten below.
        if (TextUtils.isEmpty(AppConfig.CARD_NO)){
            AnalyticsUtil.addOrEditCCSuccessful(activity,1,cardResponse.getExpiry_date());
        }else {
            AnalyticsUtil.addOrEditCCSuccessful(activity,2,cardResponse.getExpiry_date());
        }
        // The new card number and type are stored and persisted before the Activity finishes.
        AppConfig.CARD_NO = cardResponse.getCard_num();
        AppConfig.CARD_TYPE = cardResponse.getCard_type();
        ConfigManager.saveUserInfo();
        activity.finish();
    }

    @JavascriptInterface
    public void Web_SignInWithApple(String json){
        Gson gson = new Gson();
        AppleResponse appleResponse = gson.fromJson(json, AppleResponse.class);

        Intent intent = new Intent();
        intent.putExtra("appleResponse", appleResponse);
        activity.setResult(124, intent);
        // Clears the shared loading dialog before finishing, so that a later show can build a new
        // one.
        LoadingDialog.dismiss();
        activity.finish();
    }

}
