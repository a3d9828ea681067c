package com.daltafen.cpmobile.modules;

import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitModule {
    // OkHttp logging interceptor
    static HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            Log.d("OkHttp", ":" + message);
        }
    });

    /**
     * Each call builds a new Gson, OkHttpClient and Retrofit, so callers should keep the instance
     * instead of calling per request.
     */
    public static Retrofit getRetrofitModule(String baseUrl) {

        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Gson will automatically map snake case to java field naming rule
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();

        // OkHttp client to set the connection timeout limitation
        OkHttpClient client =new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(baseUrl)
                .client(client)
                .build();

        return retrofit;
    }

    public static Retrofit getRetrofitModuleWith15sTimeout(String baseUrl) {

        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Gson will automatically map snake case to java field naming rule
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();

        // OkHttp client to set the connection timeout limitation
        OkHttpClient client =new OkHttpClient.Builder()
                .readTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(baseUrl)
                .client(client)
                .build();

        return retrofit;
    }

    public static Retrofit getRetrofitModuleWith7sTimeout(String baseUrl) {

        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Gson will automatically map snake case to java field naming rule
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();

        // OkHttp client to set the connection timeout limitation
        OkHttpClient client =new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.SECONDS)
                .connectTimeout(5, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(baseUrl)
                .client(client)
                .build();

        return retrofit;
    }
}
