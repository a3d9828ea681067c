package com.daltafen.cpmobile.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

class MainActivityV2$28 implements BluetoothAdapter.LeScanCallback {
    final MainActivityV2 activity;

    MainActivityV2$28(MainActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        Log.e(activity.TAG, "onScanResult: handleScanBTResult\u521d\u59cb\u5316");
        if ((device != null) && (activity.mBluetoothLeService != null)) {
            activity.handleScanBTResult(device);
        }
    }
}
