/*
 * Holds static pass-through helpers for platform calls. One builds a NotificationChannel from an
 * id, name and importance. Three overloads register a broadcast receiver with a flags argument on
 * a given activity type. None of them keeps state, and each returns exactly what the platform call
 * returns.
 */
package com.daltafen.cpmobile;

import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.daltafen.cpmobile.ui.BaseActivity;
import com.daltafen.cpmobile.ui.MainActivityV2;
import com.daltafen.cpmobile.ui.serviceRequest.MyServiceRequestActivity;

public final class ApiHelper {
  public static void noOp() {
  }
  public static NotificationChannel createNotificationChannel ( String channelId,CharSequence name,int importance) {
    return new NotificationChannel(channelId,name,importance);
  }
  /**
   * The Intent returned is the platform's result: a sticky broadcast matching the filter, or null
   * when there is none.
   */
  public static Intent registerReceiver(BaseActivity baseActivity, BroadcastReceiver receiver, IntentFilter filter, int flag) {
    return baseActivity.registerReceiver(receiver,filter,flag);
  }
  public static Intent registerReceiver(MainActivityV2 mainActivityV2, BroadcastReceiver receiver, IntentFilter filter, int flag) {
    return mainActivityV2.registerReceiver(receiver,filter,flag);
  }
  public static Intent registerReceiver(MyServiceRequestActivity myServiceRequestActivity, BroadcastReceiver receiver, IntentFilter filter, int flag) {
    return myServiceRequestActivity.registerReceiver(receiver,filter,flag);
  }
}
