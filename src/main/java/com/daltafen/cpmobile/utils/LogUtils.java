/*
 * Wraps android.util.Log so that each method writes only when BuildConfig.ENVIRONMENT is false.
 * When the flag is true, every method returns without logging anything.
 */
package com.daltafen.cpmobile.utils;

import android.util.Log;

import com.daltafen.cpmobile.BuildConfig;

/**
 * 打印log 工具类
 */
public class LogUtils {

    public static void e(String tag,String message){
        if(!BuildConfig.ENVIRONMENT) {
            Log.e(tag, message);
        }
    }

    public static void i(String tag, String message) {
        if(!BuildConfig.ENVIRONMENT) {
            Log.i(tag, message);
        }
    }

    public static void d(String tag, String message) {
        if(!BuildConfig.ENVIRONMENT) {
            Log.d(tag, message);
        }
    }

    public static void w(String tag, String message) {
        if(!BuildConfig.ENVIRONMENT) {
            Log.w(tag, message);
        }
    }

    public static void v(String tag, String message) {
        if(!BuildConfig.ENVIRONMENT) {
            Log.v(tag, message);
        }
    }

    /**
     * Passes the exception so that its stack trace is logged along with the message.
     */
    public static void e(String tag,String message,Exception e){
        if(!BuildConfig.ENVIRONMENT) {
            Log.e(tag, message,e);
        }
    }
    /**
     * 专门打印utils 中的log
     */
    public static void output(String message) {
        if(!BuildConfig.ENVIRONMENT) {
            Log.i("Utils_Tag", message);
        }
    }
}
