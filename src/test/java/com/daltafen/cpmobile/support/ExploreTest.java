package com.daltafen.cpmobile.support;

import android.app.Activity;
import com.daltafen.cpmobile.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    @Test
    public void explore() {
        Device.freshServer();
        Device.userAllowsLocationAndBluetooth();
        Activity a = Device.launch();
        a = Device.pass(6000);
        System.out.println("E1 " + Device.screen(a));
        if (Device.dialog() != null) Device.dialog().dismiss();
        a.findViewById(R.id.signin_signin_btn).performClick();
        a = Device.follow();
        System.out.println("E2 " + Device.screen(a));
        ((android.widget.EditText) a.findViewById(R.id.et_email)).setText("demo@example.com");
        ((android.widget.EditText) a.findViewById(R.id.et_pwd)).setText("password1");
        a.findViewById(R.id.log_in_btn).performClick();
        a = Device.follow();
        System.out.println("E3 " + Device.screen(a));
    }
}
