package com.daltafen.cpmobile.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.EditText;

import com.daltafen.cpmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class ProbeJobCTest {
    @Test
    public void probe() {
        Device.freshServer();
        Device.userAllowsLocationAndBluetooth();
        ConnectivityManager cm = (ConnectivityManager) Device.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities nc = ShadowNetworkCapabilities.newInstance();
        shadowOf(nc).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(nc).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), nc);
        Device.launch();
        Activity a = Device.pass(6000);
        System.out.println("P1 " + Device.screen(a));
        if (Device.dialog() != null) Device.dialog().dismiss();
        a.findViewById(R.id.signin_reg_btn).performClick();
        a = Device.follow();
        System.out.println("P2 " + Device.screen(a));
        ((EditText) a.findViewById(R.id.et_email)).setText("demo@example.com");
        Device.pass(2100);
        ((EditText) a.findViewById(R.id.et_pwd)).setText("password1");
        a.findViewById(R.id.log_in_btn).performClick();
        a = Device.follow();
        System.out.println("P3 " + Device.screen(a));
        a = Device.pass(3000);
        System.out.println("P4 " + Device.screen(a));
        System.out.println("REQ " + Device.server().requestLog);
    }
}
