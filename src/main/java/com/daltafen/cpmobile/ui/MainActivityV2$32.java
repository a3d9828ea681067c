package com.daltafen.cpmobile.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class MainActivityV2$32 implements BluetoothAdapter.LeScanCallback {
    final MainActivityV2 activity;

    MainActivityV2$32(MainActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        activity.handleSRCBTResult(device);
    }
}
