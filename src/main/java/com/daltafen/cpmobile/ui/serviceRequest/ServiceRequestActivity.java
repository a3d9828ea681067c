/*
 * Identifies a machine by one of three paths and opens a problem-entry screen with its data. A
 * typed license plate or a scanned barcode goes straight to a web lookup. A QR label or a typed
 * short number instead sets one-shot target fields and starts a Bluetooth LE scan. Two scan
 * callbacks match advertised names against those targets and connect, and a broadcast receiver
 * then sends a "GV" request, reassembles the hex reply, reads the machine number from it and runs
 * the same lookup. A retry timer repeats the 10-second scan up to five times until the
 * GATT-connected broadcast arrives, and the receiver is registered in onResume and removed in
 * onPause, which also disconnects.
 */
package com.daltafen.cpmobile.ui.serviceRequest;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.RequiresPermission;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.services.BluetoothLeService;
import com.daltafen.cpmobile.ui.BaseActivity;
import com.daltafen.cpmobile.ui.MainActivityV2;
import com.daltafen.cpmobile.ui.serviceRequest.dal.objects.MachineData;
import com.daltafen.cpmobile.ui.serviceRequest.dal.web.WebServiceClient;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.AnyOrientationCaptureActivity;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.LogUtils;
import com.daltafen.cpmobile.utils.PermissionHelper;
import com.daltafen.cpmobile.utils.Utils;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extends BaseActivity, which supplies initFrame, mTitle, mNavigationView, progressBar,
 * progressIsOn, mActivity, mContext and the progress-bar helpers used throughout this class.
 */
public class ServiceRequestActivity extends BaseActivity {

    private static final String TAG = "SRLog";

    /**
     * The three tap targets start typed-number entry, camera scanning and license-plate entry;
     * initv routes all of them to onViewClicked.
     */
    ImageView ivEnter;
    ImageView ivScan;
    private ImageView iv_input;

    /**
     * Collects the hex text of reply chunks from ACTION_DATA_RETURNED broadcasts until one whole
     * frame has arrived; emptied on a complete frame, on either disconnect broadcast and in
     * disconnectBt.
     */
    StringBuffer responseBuf;
    /**
     * Set afresh on each onLeScan call; true only when one of the name-matching branches hit,
     * which triggers the single connect at the end of that callback.
     */
    boolean deviceFound = false;
    /**
     * True from the start of a scan until the stop runnable runs or a camera result stops it;
     * onActivityResult reads it to halt a scan still running from an earlier attempt.
     */
    boolean mScanning;
    /**
     * Main-thread handler created in onCreate; scanLeDevice posts its scan-stop runnable on it.
     */
    private Handler mHandler;
    /**
     * Milliseconds, so 10 s. It is both the length of one scan and the delay before the retry
     * timer checks for a connection, so five attempts span about 50 s.
     */
    static final long SCAN_PERIOD = 10000L;
    /**
     * Holds the target before a match (a typed or QR three-character id, or a longer QR label) and
     * the full 18-character advertised name after one. While it is empty after a QR scan, no
     * Bluetooth search starts.
     */
    private String mDeviceName = "";
    /**
     * Zero-padded number from openInputVendor; one-shot, cleared as soon as a branch matches on
     * it, so a later scan cannot reuse it.
     */
    String newBTInputNum = "";
    /**
     * Six characters cut from an 18- or 16-character QR label; compared with name positions 9-15
     * and cleared on a match.
     */
    private String mDeviceSNO = "";
    /**
     * Two characters taken from positions 8-10 of a 16-character QR label; they must match the
     * first two name characters together with mDeviceSNO.
     */
    private String mProductCode = "";
    /**
     * Three-character id from a QR label; matches a device whose advertised id equals it or, for
     * "Nn" names, is one less than it.
     */
    private String mOldQrCode = "";
    /**
     * Set true by the GATT-connected broadcast and false by disconnectBt and openInputVendor; the
     * retry timer rescans only while it is false.
     */
    boolean mProgressed = false;

    /**
     * Attempt counter from 1 to 5; reset to 1 when the fifth attempt times out or a full reply
     * arrives.
     */
    int tryTimes = 1;
    /**
     * Timer behind the retry check; a new one is made on each scanLeDevice call, and it is
     * cancelled on a full reply or in onDestroy.
     */
    Timer mTimer;

    /**
     * Address of the last matched device, handed to BluetoothLeService.connect.
     */
    String deviceAddress;
    /**
     * Set when the service binds and cleared on disconnect or in onDestroy; both scan callbacks do
     * nothing while it is null.
     */
    private BluetoothLeService mBluetoothLeService;

    /**
     * Ids for the managed dialogs built in onCreateDialog and shown with showDialog.
     */
    static final int DIALOG_INVALID_MANUAL_BARCODE = 0;
    static final int DIALOG_INVALID_SCAN_BARCODE = 1;
    static final int DIALOG_ERROR_RETRIEVING_DATA = 2;
    static final int DIALOG_CUSTOM_ERROR = 3;
    static final int DIALOG_NO_CONNECTION = 4;
    static final int DIALOG_NO_CAMERA = 5;

    /**
     * Stored by GetMachineData so that getMachineDataCallback can report which id and which entry
     * path ("scan", "machineNumber" or "licensePlate") the lookup came from.
     */
    private String machine_id;
    private String input_type;

    /**
     * Kept as a field because unbindService in onDestroy needs the same instance that was bound.
     */
    private ServiceConnection mServiceConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up the frame, title and checked menu item, builds the scan callback, then binds
        // BluetoothLeService with BIND_AUTO_CREATE. Binding completes asynchronously, so
        // mBluetoothLeService stays null until onServiceConnected runs.
        super.onCreate(savedInstanceState);

        this.initFrame(R.layout.activity_service_request);

        ButterKnife.bind(this);
        initv();
        this.mTitle.setText(getString(R.string.navi_sr));
        this.mNavigationView.getMenu().findItem(R.id.nav_service_request)
                .setChecked(true);

        //for BT beacon
        initScanCallback();
        mServiceConnection = new ServiceConnection() {
            @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                BluetoothLeService.LocalBinder binder = (BluetoothLeService.LocalBinder) service;
                mBluetoothLeService = binder.getService();
                // The service is stored first, then the method returns early if location or
                // Bluetooth permission is missing, so initialize runs only with both granted; a
                // failed initialize closes the screen.
                if(!PermissionHelper.checkLocation(mActivity,3203)){return;}
                if(!PermissionHelper.checkAndRequestBluetoothPermissions(mActivity,3401)){return;}
                if (!mBluetoothLeService.initialize(ServiceRequestActivity.this)) {
                    LogUtils.e(TAG, "Unable to initialize Bluetooth");
                    finish();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                LogUtils.i(TAG, "onServiceDisconnected: service 解绑了");
                mBluetoothLeService = null;
            }
        };

        bindService(new Intent(this, BluetoothLeService.class), mServiceConnection, BIND_AUTO_CREATE);
        this.mHandler = new Handler();

        responseBuf = new StringBuffer();
    }

    /**
     * Finds the three buttons and sends every tap to onViewClicked, which tells them apart by view
     * id.
     */
    private void initv() {
        ivEnter = this.findViewById(R.id.iv_enter);
        ivScan = this.findViewById(R.id.iv_scan);
        iv_input = (ImageView) this.findViewById(R.id.iv_input);
        ivEnter.setOnClickListener(this::onViewClicked);
        ivScan.setOnClickListener(this::onViewClicked);
        iv_input.setOnClickListener(this::onViewClicked);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // reload app configuration
        ConfigManager.initData();
    }


    //scan beacon callback
    private ScanCallback mScanCallback;

    /**
     * Built once in onCreate; scanLeDevice passes it, together with mLeScanCallback, to
     * BluetoothLeService.startScan, and every stop call names both.
     */
    @SuppressLint("MissingPermission")
    protected void initScanCallback() {
        // Advertised machine names are matched only when exactly 18 characters long. They are read
        // as fields at positions 0-2, 2-9, 8-15, 9-15 and 15-18, and each branch compares a different
        // field with the value left by the last scan or manual entry. The first branch that
        // matches wins, so the order of the branches matters.
        mScanCallback = new ScanCallback() {
            @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                // Results without a device, or arriving before the service is bound, are ignored.
                BluetoothDevice device = null;
                if (!(result.getDevice() == null)) {
                    device = result.getDevice();
                }
                if (device != null && mBluetoothLeService != null) {
                    String sDeviceName = device.getName();
                    // Only names of the 18-character length that the branches below can match are
                    // logged.
                    if (sDeviceName != null && sDeviceName.length() == 18) {
                        LogUtils.i(TAG, "onScanResult: sDeviceName==" + sDeviceName);
                    }

                    // Matches SRC at positions 8-15 (as home reads a "TTICRBT0" + SRC + id name) and
                    // the three-character id in mDeviceName at 15-18.
                    if (sDeviceName != null && sDeviceName.length() == 18
                            && sDeviceName.substring(8, 15).equalsIgnoreCase(AppConfig.SRC)
                            && sDeviceName.substring(15, 18).equals(mDeviceName)) {
                        // On a match the full advertised name replaces the short target, scanning
                        // stops and a connection starts; success is reported later by the
                        // GATT-connected broadcast.
                        mDeviceName = sDeviceName;
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                        deviceAddress = device.getAddress();
                        mBluetoothLeService.connect(deviceAddress);
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                    } else if (sDeviceName != null && sDeviceName.length() == 18
                            && sDeviceName.substring(2, 9).equalsIgnoreCase(AppConfig.SRC)
                            && sDeviceName.substring(15, 18).equals(newBTInputNum)){
                        // Typed-number match: here AppConfig.SRC is expected at positions 2-9
                        // instead of 8-15, and the typed number at 15-18.
                        LogUtils.i(TAG, "onScanResult: 输labelid=="+newBTInputNum);
                        mDeviceName = sDeviceName;
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                        deviceAddress = device.getAddress();
                        mBluetoothLeService.connect(deviceAddress);
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                        // Clearing to "" disables this target, because each compared slice has two
                        // to seven characters and so never equals an empty string.
                        newBTInputNum = "";
                    } else if (sDeviceName != null && sDeviceName.length() == 18
                            && sDeviceName.substring(0, 2).equals(mProductCode)
                            && sDeviceName.substring(9, 15).equals(mDeviceSNO)) {
                        // Match on serial plus product code from a 16-character QR label; both are
                        // cleared so the pair cannot match again.
                        LogUtils.i(TAG, "onScanResult: 扫码==" + mDeviceSNO);
                        mDeviceName = sDeviceName;
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                        deviceAddress = device.getAddress();
                        mBluetoothLeService.connect(deviceAddress);
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                        mDeviceSNO = "";
                        mProductCode = "";
                    } else if (sDeviceName != null && sDeviceName.length() == 18 && sDeviceName.substring(0, 2).equals("Nn")) {
                        // Only a numeric id at 15-18 is considered; the next id is computed from
                        // it.
                        if (sDeviceName.substring(15, 18).matches("\\d{3}")) {
                            String currentId = sDeviceName.substring(15, 18);
                            // the id following the advertised one, zero-padded to three digits
                            String nextId = (Integer.parseInt(sDeviceName.substring(15, 18)) + 1) + "";
                            // Trace: advertised "041" gives 42, padded to "042"; "099" gives
                            // "100"; "999" gives "1000", which has four characters and so never
                            // equals a three-character target.
                            if (nextId.length() == 1) {
                                nextId = "00" + Integer.parseInt(nextId);
                            } else if (nextId.length() == 2) {
                                nextId = "0" + Integer.parseInt(nextId);
                            }
                            // Within "Nn" names a serial match alone is enough.
                            if (sDeviceName.substring(9, 15).equals(mDeviceSNO)) {
                                mDeviceName = sDeviceName;
                                mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                                deviceAddress = device.getAddress();
                                mBluetoothLeService.connect(deviceAddress);
                                mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                                mDeviceSNO = "";
                            } else if ((sDeviceName.substring(2, 9)
                                    .equalsIgnoreCase(AppConfig.SRC) && currentId.equals(newBTInputNum))
                                    || (sDeviceName.substring(2, 9)
                                    .equalsIgnoreCase(AppConfig.SRC) && nextId.equals(newBTInputNum))
                                    || (sDeviceName.substring(2, 9)
                                    .equalsIgnoreCase(AppConfig.SRC) && currentId.equals(mOldQrCode))
                                    || (sDeviceName.substring(2, 9)
                                    .equalsIgnoreCase(AppConfig.SRC) && nextId.equals(mOldQrCode))
                            ) {
                                // Matches when the target equals the advertised id or the one
                                // after it; for example target "042" matches a device advertising
                                // "041" or "042". Both the typed and QR targets are cleared.
                                mDeviceName = sDeviceName;
                                mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                                deviceAddress = device.getAddress();
                                mBluetoothLeService.connect(deviceAddress);
                                mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                                newBTInputNum = "";
                                mOldQrCode = "";
                            }
                        }
                    } else if (sDeviceName != null && sDeviceName.length() == 18
                            && sDeviceName.substring(2, 9).equalsIgnoreCase(AppConfig.SRC)
                            && sDeviceName.substring(15, 18).equals(mOldQrCode)) {
                        // Exact match of the QR id at 15-18 for names not starting with "Nn".
                        mDeviceName = sDeviceName;
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                        deviceAddress = device.getAddress();
                        mBluetoothLeService.connect(deviceAddress);
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                        mOldQrCode = "";
                    } else if (sDeviceName != null && sDeviceName.length() == 18
                            && sDeviceName.substring(9, 15).equals(mDeviceSNO)) {
                        // Last resort: serial alone at 9-15.
                        mDeviceName = sDeviceName;
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                        deviceAddress = device.getAddress();
                        mBluetoothLeService.connect(deviceAddress);
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                        // This branch matches on serial alone; both one-shot fields are cleared.
                        mOldQrCode = "";
                        mDeviceSNO = "";
                    }
                }
            }
        };
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A retry still pending would start the search again after the screen is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // The reference is nulled after unbinding so late scan callbacks find no service and do
        // nothing.
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
            unbindService(mServiceConnection);
            mBluetoothLeService = null;
        }
    }

    @RequiresPermission(allOf = {Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_SCAN})
    private void scanLeDevice(boolean enable, final int type) {
        // Starts one scan attempt and arms two follow-ups at the same delay: a runnable that stops
        // the scan, and a one-shot timer that either starts the next attempt or gives up. type 1
        // means the target came from a camera scan and 2 from typed entry; it only chooses the
        // failure message. With enable false only the options menu is refreshed.
        if (enable) {
            // Stops scanning after a pre-defined scan period.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    if (mBluetoothLeService != null) {
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                    }
                    invalidateOptionsMenu();
                }
            }, SCAN_PERIOD);
            try {

                // retry the scan up to five times while no connection has been made
                mTimer = new Timer();
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the timer's own thread, so the retry and any dialog
                        // are posted to the main looper.
                        Handler handler = new Handler(getMainLooper());
                        // Once the GATT-connected broadcast has set mProgressed, neither a retry
                        // nor the failure dialog follows.
                        if (!mProgressed) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Trace: attempt 1 runs with tryTimes 1; each timeout raises
                                    // it and starts attempts 2 to 5; the timeout after attempt 5
                                    // finds 5, resets it to 1, hides progress and shows the
                                    // failure dialog. That makes five scans of 10 s each.
                                    if (tryTimes != 5) {
                                        tryTimes++;
                                        scanLeDevice(true,type);
                                    } else {
                                        tryTimes = 1;
                                        dismissProgressDialog();
                                        if(type==1){
                                            CommonDialog.openSingleDialog(ServiceRequestActivity.this, "Machine not found",
                                                    "Please scan again");
                                        }else{
                                            CommonDialog.openSingleDialog(ServiceRequestActivity.this, "Machine not found",
                                                    "Check the Machine Number and try again");
                                        }

                                    }

                                }
                            });

                        }
                    }
                }, SCAN_PERIOD);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The scan itself starts only while the service is bound; without it the timers still
            // run and the attempt ends by timeout.
            mScanning = true;
            if (mBluetoothLeService != null) {
                mBluetoothLeService.startScan(mScanCallback, mLeScanCallback);
            }
        }
        invalidateOptionsMenu();
    }

    /**
     * Legacy-API counterpart of mScanCallback with the same branch order, but a hit only sets
     * deviceFound and the connect happens once at the end. Here the three-digit test is part of
     * the "Nn" condition, so an "Nn" name without a numeric id still reaches the later branches.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Reset on every callback so a hit from an earlier device cannot trigger a connect for
            // this one.
            deviceFound = false;
            if (device != null && mBluetoothLeService != null) {
                String sDeviceName = device.getName();
                if (sDeviceName != null && sDeviceName.length() == 18) {
                    LogUtils.i(TAG, "onScanResult: sDeviceName==" + sDeviceName);
                }
                // Some branches leave mDeviceName as it was, but the connect block at the end sets
                // it to the full name for every hit.
                if (sDeviceName != null && sDeviceName.length() == 18
                        && sDeviceName.substring(8, 15).equalsIgnoreCase(AppConfig.SRC)
                        && sDeviceName.substring(15, 18).equals(mDeviceName)) {
                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                    deviceFound = true;
                } else if (sDeviceName != null && sDeviceName.length() == 18
                        && sDeviceName.substring(2, 9).equalsIgnoreCase(AppConfig.SRC)
                        && sDeviceName.substring(15, 18).equals(newBTInputNum)) {
                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                    deviceFound = true;
                    newBTInputNum = "";
                } else if (sDeviceName != null && sDeviceName.length() == 18
                        && sDeviceName.substring(0, 2).equals(mProductCode)
                        && sDeviceName.substring(9, 15).equals(mDeviceSNO)) {
                    mDeviceName = sDeviceName;
                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                    deviceFound = true;
                    mDeviceSNO = "";
                    mProductCode = "";
                } else if (sDeviceName != null && sDeviceName.length() == 18 && sDeviceName.substring(0, 2).equals("Nn")
                        && sDeviceName.substring(15, 18).matches("\\d{3}")) {
                    String currentId = sDeviceName.substring(15, 18);
                    // the id following the advertised one, zero-padded to three digits
                    String nextId = (Integer.parseInt(sDeviceName.substring(15, 18)) + 1) + "";
                    // Same padding as in mScanCallback: "009" gives "010", and "999" gives "1000",
                    // which matches nothing.
                    if (nextId.length() == 1) {
                        nextId = "00" + Integer.parseInt(nextId);
                    } else if (nextId.length() == 2) {
                        nextId = "0" + Integer.parseInt(nextId);
                    }

                    if (sDeviceName.substring(9, 15).equals(mDeviceSNO)
                    ) {
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                        mDeviceName = sDeviceName;
                        mDeviceSNO = "";
                        deviceFound = true;
                    } else if ((sDeviceName.substring(2, 9)
                            .equalsIgnoreCase(AppConfig.SRC) && currentId.equals(newBTInputNum))
                            || (sDeviceName.substring(2, 9)
                            .equalsIgnoreCase(AppConfig.SRC) && nextId.equals(newBTInputNum))
                            || (sDeviceName.substring(2, 9)
                            .equalsIgnoreCase(AppConfig.SRC) && currentId.equals(mOldQrCode))
                            || (sDeviceName.substring(2, 9)
                            .equalsIgnoreCase(AppConfig.SRC) && nextId.equals(mOldQrCode))

                    ) {
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                        mDeviceName = sDeviceName;
                        deviceFound = true;
                        newBTInputNum = "";
                        mOldQrCode = "";
                    }
                } else if (sDeviceName != null && sDeviceName.length() == 18
                        && sDeviceName.substring(2, 9).equalsIgnoreCase(AppConfig.SRC)
                        && sDeviceName.substring(15, 18).equals(mOldQrCode)) {
                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                    deviceFound = true;
                    mOldQrCode = "";
                } else if (sDeviceName != null && sDeviceName.length() == 18
                        && sDeviceName.substring(9, 15).equals(mDeviceSNO)) {
                    mDeviceName = sDeviceName;
                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                    deviceFound = true;
                    mDeviceSNO="";
                }

                // Single connect point for all branches: stores the full name and address,
                // connects and stops scanning.
                if (deviceFound) {
                    mDeviceName = sDeviceName;
                    deviceAddress = device.getAddress();
                    mBluetoothLeService.connect(deviceAddress);
                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                }
            }
        }
    };


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Resumes the action that asked for a permission once it is granted: 3301 and 3402 lead to
        // scanCode, 3302 and 3403 to enterNum, 3801 to startScan. On denial the progress bar is
        // hidden, and when no rationale would be shown any more the user is sent to settings
        // through PermissionHelper. Only grantResults[0] is checked, and an empty array counts as
        // denial.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3301:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    scanCode();
                } else {
                    progressBarOff();
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        PermissionHelper.showSettingsWithoutPermission(mActivity,Manifest.permission.ACCESS_FINE_LOCATION);
                    }

                }
                break;
            case 3302:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    enterNum();
                } else {
                    progressBarOff();
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        PermissionHelper.showSettingsWithoutPermission(mActivity,Manifest.permission.ACCESS_FINE_LOCATION);
                    }
                }
                break;
            case 3403:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // With Bluetooth permission granted, the service's leScanInit is called before
                    // the entry flow runs its checks again.
                    AnalyticsUtil.btEnabled(mContext);
                    mBluetoothLeService.leScanInit();
                    enterNum();
                } else {
                    progressBarOff();
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.BLUETOOTH_SCAN)) {
                        PermissionHelper.showSettingsWithoutPermission(mActivity,Manifest.permission.BLUETOOTH_SCAN);
                    }else{
                        CommonDialog.openSingleDialog(mContext,getString(R.string.unable_use_bt),getString(R.string.grant_bt_permission));
                    }
                }
                break;
            case 3402:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AnalyticsUtil.btEnabled(mContext);
                    mBluetoothLeService.leScanInit();
                    scanCode();
                } else {
                    progressBarOff();
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.BLUETOOTH_SCAN)) {
                        PermissionHelper.showSettingsWithoutPermission(mActivity,Manifest.permission.BLUETOOTH_SCAN);
                    }else{
                        CommonDialog.openSingleDialog(mContext,getString(R.string.unable_use_bt),getString(R.string.grant_bt_permission));
                    }
                }
                break;
            case 3801:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startScan();
                } else {
                    progressBarOff();
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.CAMERA)) {
                        PermissionHelper.showSettingsWithoutPermission(mActivity,Manifest.permission.CAMERA);
                    }

                }
                break;
        }

    }


    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // Handles the camera scanner's result and the results of the Bluetooth-enable and location
        // requests. Codes 1 and 2 are the ones scanCode and enterNum pass to turnOnBluetooth; each
        // continues its flow on RESULT_OK and otherwise shows a dialog and hides progress.
        switch (requestCode) {
            case IntentIntegrator.REQUEST_CODE:
                IntentResult scanResult =
                        IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                String barCode = "";
                // Null contents means the scan was cancelled, handled in the else branch.
                if (scanResult.getContents() != null) {

                    barCode = scanResult.getContents();
                    LogUtils.i(TAG, "onActivityResult: 是不是bar code: " + ValidateBarcode(barCode));
                    LogUtils.i(TAG, "onActivityResult: 是不是qr code:  " + ValidateQrcode(barCode));

                    // A scanned web link is opened in the browser and handling ends here; no
                    // lookup and no Bluetooth search follows.
                    if (Utils.openUrlInBrowser(this, barCode)) {
                        return;
                    } else {
                        // A license-plate barcode goes straight to the web lookup, with no
                        // Bluetooth.
                        if (ValidateBarcode(barCode)) {
                            GetMachineData(barCode, "scan");
                        } else if (ValidateQrcode(barCode)) {
                            // Each <...> group is examined in turn, and a later recognised group
                            // overwrites the mDeviceName set by an earlier one. Example: "<041>"
                            // sets mDeviceName and mOldQrCode to "041"; an 18-character label
                            // starting "TTI" gives its last six characters as the serial; a
                            // 16-character label gives the serial from 10-16 and the product code
                            // from 8-10.
                            String regex = "<(.*?)>";
                            Pattern r = Pattern.compile(regex);
                            Matcher m = r.matcher(barCode);
                            // Cleared first so that a QR code with no recognised group leaves it
                            // empty, which leads to the invalid-QR dialog below.
                            mDeviceName = "";
                            while (m.find()) {
                                String LabelId = m.group(1);
                                if (LabelId.length() == 3) {
                                    mDeviceName = LabelId;
                                    mOldQrCode = LabelId;
                                } else if (LabelId.length() == 18 && LabelId.startsWith("TTI")) {
                                    mDeviceName = LabelId;
                                    mDeviceSNO = LabelId.substring(12, 18);
                                } else if (LabelId.length() == 16) {
                                    mDeviceName = LabelId;
                                    mDeviceSNO = LabelId.substring(10, 16);
                                    mProductCode = LabelId.substring(8, 10);
                                }
                            }

                        } else {
                            CommonDialog.openSingleDialog(this, "", "The code you scanned is not valid.");
                        }
                    }

                } else {
                    // A cancelled scan clears the target and hides any progress indicator.
                    mDeviceName = "";
                    if (progressBar.isShown()) {
                        progressBarOff();
                    }
                    dismissProgressDialog();
                }


                // A scan still running from an earlier attempt is stopped before a new one may
                // start.
                if (mScanning) {
                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                    mScanning = false;
                }


                // Only a recognised QR target starts the Bluetooth search. The ValidateBarcode
                // test keeps a barcode that already went to the web lookup from also getting the
                // invalid-QR dialog.
                if (!"".equals(mDeviceName) && resultCode == RESULT_OK && data != null) {
                    openProgressDialog(getString(R.string.washboard_process_popup));
                    scanLeDevice(true,1);
                } else if ("".equals(mDeviceName) && resultCode == RESULT_OK && data != null
                        && !ValidateBarcode(barCode)) {
                    CommonDialog.openSingleDialog(this, "Invalid QR Code", "Please scan valid QR Code");
                }
                break;
            case 3301:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode == Activity.RESULT_OK) {
                            mBluetoothLeService.leScanInit();
                            scanCode();
                        } else {
                            CommonDialog.openSingleDialog(ServiceRequestActivity.this, "Unable to Use Bluetooth", "Location permission is required to use Bluetooth feature");
                            progressBarOff();
                        }
                    }
                }, 100);
                break;
            case 3302:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode == Activity.RESULT_OK) {
                            mBluetoothLeService.leScanInit();
                            enterNum();
                        } else {
                            CommonDialog.openSingleDialog(ServiceRequestActivity.this, "Unable to Use Bluetooth", "Location permission is required to use Bluetooth feature");
                            progressBarOff();
                        }
                    }
                }, 100);
                break;
            // Case 1 continues the camera flow and case 2 the typed-number flow after Bluetooth
            // was switched on.
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    AnalyticsUtil.btEnabled(this);
                    mBluetoothLeService.leScanInit();
                    startScan();
                } else {
                    CommonDialog.openSingleDialog(ServiceRequestActivity.this, "Unable to Use Bluetooth", "Please turn on Bluetooth to operate the machine");
                    progressBarOff();
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    mBluetoothLeService.leScanInit();
                    openInputVendor();
                    AnalyticsUtil.btEnabled(this);
                } else {
                    CommonDialog.openSingleDialog(ServiceRequestActivity.this, "Unable to Use Bluetooth", "Please turn on Bluetooth to operate the machine");
                    progressBarOff();
                }
                break;
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    AnalyticsUtil.btEnabled(this);
                    mBluetoothLeService.leScanInit();
                    openInputCSCmachineId();
                } else {
                    CommonDialog.openSingleDialog(ServiceRequestActivity.this, "Unable to Use Bluetooth", "Please turn on Bluetooth to operate the machine");
                    progressBarOff();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 注册广播接收器用于接收Bluetooth LE服务状态通知
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and later the receiver is registered as not exported, so broadcasts
            // from other apps do not reach it. This registration pairs with unregisterReceiver in
            // onPause.
            mContext.registerReceiver(mGattUpdateReceiver, BluetoothLeService.makeGattUpdateIntentFilter(),RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mGattUpdateReceiver, BluetoothLeService.makeGattUpdateIntentFilter());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The analytics screen name is the lower-cased title text set in onCreate.
        AnalyticsUtil.screen(this, mTitle.getText().toString().toLowerCase(), null);
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    @Override
    protected void onPause() {
        // Leaving the screen drops any Bluetooth link and resets the reply state before the
        // receiver is removed, so a reply arriving later is not processed.
        super.onPause();
        disconnectBt();
        unregisterReceiver(mGattUpdateReceiver);

    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    private void disconnectBt() {
        // Returns the screen to idle: hides progress, disconnects if bound, empties any partial
        // reply and clears mProgressed, which lets a pending retry timer scan again.
        progressBarOff();
        dismissProgressDialog();
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
        }
        responseBuf.setLength(0);
        mProgressed = false;
    }


    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
        @Override
        public void onReceive(Context context, Intent intent) {
            // Drives the exchange after a connection: connected marks progress, discovered
            // services trigger a "GV" request, and returned data is assembled into one frame from
            // which the machine number is read and looked up.
            final String action = intent.getAction();
            if ("com.ubix.kiosoft.ACTION_GATT_CONNECTED".equals(action)) {
                mProgressed = true;
                invalidateOptionsMenu();

            } else if ("com.ubix.kiosoft.ACTION_GATT_UNEXPECTED_DISCONNECT".equals(action)) {
                responseBuf.setLength(0);
                CommonDialog.openSingleDialog(ServiceRequestActivity.this,
                        getString(R.string.err_unexpected_disconnect_title),
                        getString(R.string.err_unexpected_disconnect_msg));
            } else if ("com.ubix.kiosoft.ACTION_GATT_DISCONNECTED".equals(action)) {
                responseBuf.setLength(0);
                LogUtils.d(TAG, "Disconnected");
            } else if ("com.ubix.kiosoft.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                // Scanning is stopped again once the link is usable, before the request is sent.
                mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                LogUtils.d(TAG, "Discovered");
                // A false result means the request could not be sent; the user is told and the
                // link is dropped.
                if (!mBluetoothLeService.sendData(null, "GV")) {
                    CommonDialog.openSingleDialog(ServiceRequestActivity.this,
                            getString(R.string.err_cannot_get_information_title),
                            getString(R.string.err_cannot_connect_msg));
                    disconnectBt();
                }
            } else if ("com.ubix.kiosoft.ACTION_GATT_SERVICES_ERROR".equals(action)) {

                // Dismissing this dialog resets the screen through disconnectBt; the
                // characteristic error below does the same.
                CommonDialog.openSingleDialog(ServiceRequestActivity.this,
                        "UUID doesn't match",
                        "Bluetooth Service UUID doesn't match\nUUID: 0000ffe0-0000-1000-8000-00805f9b34fb", null, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                disconnectBt();
                            }
                        });
            } else if ("com.ubix.kiosoft.ACTION_GATT_CHARACTERISTIC_ERROR".equals(action)) {

                CommonDialog.openSingleDialog(ServiceRequestActivity.this,
                        "UUID doesn't match",
                        "Bluetooth Characteristic UUID doesn't match\nUUID: 0000ffe1-0000-1000-8000-00805f9b34fb", null, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                disconnectBt();
                            }
                        });
            } else if ("com.ubix.kiosoft.ACTION_DATA_AVAILABLE".equals(action)) {
                // no action needed
            } else if ("com.ubix.kiosoft.ACTION_DATA_RETURNED".equals(action)) {
                LogUtils.d(TAG, "Returned");
                // A reply may arrive in several broadcasts; each chunk of hex text is appended and
                // the whole buffer is parsed again.
                responseBuf.append(intent.getStringExtra("com.ubix.kiosoft.EXTRA_DATA"));

                // Spaces are removed before hex decoding.
                byte[] tmpByte = Utils.hexStringToByteArray(responseBuf.toString().replace(" ", ""));
                LogUtils.i(TAG, "onReceive: 十进制tmpByte==" + Arrays.toString(tmpByte));
                LogUtils.i(TAG, "onReceive: 十六进制tmpByte==" + responseBuf.toString());
                // The frame is complete when its byte count minus 5 equals the length
                // Utils.getLengthFromToken reads from it. Otherwise the method returns and keeps
                // the buffer for the next chunk.
                if ((tmpByte.length - 5) == Utils.getLengthFromToken(tmpByte)) {

                    responseBuf.setLength(0);
                    // The machine answered, so the retry timer must not search for it again.
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    tryTimes = 1;
                    byte subCtrlCode;
                    byte DataLen = 0;
                    // Frame layout as read here: byte 6 gives the number of records, records start
                    // at offset 7, and each is a code byte, a length byte, then that many data
                    // bytes.
                    int DataPos = 7;
                    StringBuffer sb = new StringBuffer();
                    // Trace: with byte 6 = 2, record 0 at 7 has code 1 and length 2; the loop adds
                    // 2 for the header and then 2 for the data, so record 1 starts at 11. If its
                    // code is 3 and its length 7, bytes 13 to 19 are read.
                    for (int i = 0; tmpByte.length > 6 && i < tmpByte[6]; i++) {
                        DataPos += DataLen;
                        // Bytes are signed, so a length above 127 reads as negative; this check
                        // and the bound in the inner loop keep every index inside the array.
                        if (DataPos < 0 || DataPos + 1 >= tmpByte.length) {
                            break;
                        }
                        subCtrlCode = tmpByte[DataPos];
                        DataLen = tmpByte[DataPos + 1];
                        LogUtils.i(TAG, "onReceive: position==" + DataPos + "  " + "subCount==" + DataLen);

                        // Record code 3 carries the machine number as one character per byte; zero
                        // bytes are skipped and the loop stops at this record.
                        if (String.valueOf(subCtrlCode).equals("3")) {
                            for (int j = 1; j <= DataLen && DataPos + j + 1 < tmpByte.length; ++j) {
                                byte charUnicode = tmpByte[DataPos + j + 1];
                                if (charUnicode != 0) {
                                    // each byte is a character code
                                    sb.append((char) Integer.parseInt(String.valueOf(charUnicode)));
                                }
                            }
                            break;
                        }

                        DataPos += 2;
                    }

                    LogUtils.e(TAG, "onReceive: sb==" + sb.toString());
                    // The decoded text must pass the same license-plate check as typed input, for
                    // example "123-456"; otherwise the invalid-plate dialog is shown.
                    if (ValidateBarcode(sb.toString())) {
                        try {
                            GetMachineData(sb.toString(), "machineNumber");
                        } catch (Exception e) {

                            showDialog(DIALOG_INVALID_MANUAL_BARCODE);
                        }
                    } else {

                        showDialog(DIALOG_INVALID_MANUAL_BARCODE);
                    }

                    // The link is dropped after a full reply whatever the lookup outcome, since
                    // the number has already been read.
                    mBluetoothLeService.disconnect();

                } else {
                    return;
                }


            }
        }
    };

    public void onViewClicked(View view) {
        // Dispatches by view id; each tap first goes through Utils.preventCritClick with 500, and
        // a save_btn tap does nothing.
        if (view.getId() == R.id.iv_enter) {
            Utils.preventCritClick(view, 500);
            enterNum();

        } else if (view.getId() == R.id.iv_scan) {
            Utils.preventCritClick(view, 500);
            scanCode();
        } else if (view.getId() == R.id.iv_input) {
            Utils.preventCritClick(view, 500);
            openInputCSCmachineId();
        } else if (view.getId() == R.id.save_btn) {
        }
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    private void enterNum() {
        // Typed-number flow: location permission, then Bluetooth permission, then turnOnBluetooth
        // with code 2. A true result opens the number dialog at once; otherwise onActivityResult
        // case 2 opens it on RESULT_OK.
        if(!checkAndRequestLocationPermission(3202)) return;
        if(!checkAndRequestBluetoothPermissions(3403)) return;

        boolean is_bt_enabled = mBluetoothLeService.turnOnBluetooth(this, 2);
        if (is_bt_enabled) {
            openInputVendor();
        }
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    private void scanCode() {
        // Camera flow, in the same order as enterNum, but with code 1 so that onActivityResult
        // case 1 continues with startScan.
        if(!checkAndRequestLocationPermission(3201)){
            Log.e(TAG, "scanCode: 没有location权限");
            return;
        }

        if(!checkAndRequestBluetoothPermissions(3402)){
            Log.e(TAG, "scanCode: 没有蓝牙权限");
            return;
        }


        boolean is_bt_enabled = mBluetoothLeService.turnOnBluetooth(this, 1);
        if (is_bt_enabled) {
            startScan();
        }
    }

    private boolean checkAndRequestLocationPermission(int requestCode){
        return PermissionHelper.checkLocation(mActivity, requestCode);
    }

    private boolean checkAndRequestBluetoothPermissions(int requestCode){
        return PermissionHelper.checkAndRequestBluetoothPermissions(mActivity, requestCode);
    }

    private void GetMachineData(String machine_id, String input_type) {

        // The id and entry path are stored before the request because getMachineDataCallback reads
        // them back. The lookup runs only with a connected WIFI or MOBILE network; otherwise the
        // no-connection dialog is shown.
        this.machine_id = machine_id;
        this.input_type = input_type;
        if (hasNetworkConnection(this)) {
            this.progressBarOn();
            WebServiceClient.getMachineData(this, "getMachineDataCallback", true, this, null,
                    "Retrieving Machine Data", true, machine_id);
        } else
            showDialog(DIALOG_NO_CONNECTION);
    }

    /**
     * Callback for getMachineData webservice.  If retrieving machine info is successful the
     * MachineData object and combination used for retrieving the object (barcode, license, or
     * manual info) are passed to NavigateToProblemEntry.  If retrieving machine data fails the
     * error message is passed to showDialog and displayed to the user.
     */
    public void getMachineDataCallback(MachineData md, Exception error) {
        // On a transport error the bar is hidden directly and the generic retrieval dialog is
        // shown.
        if (error != null) {
            progressIsOn = false;
            progressBar.setVisibility(View.GONE);
            this.showDialog(DIALOG_ERROR_RETRIEVING_DATA);
            error.printStackTrace();
        } else {
            // A response that arrived but reports failure is logged to analytics with its error
            // text, which is then shown in the custom dialog.
            if (md.Success) {
                NavigateToProblemEntry(md, this.input_type, this.machine_id);
            } else {
                progressIsOn = false;
                progressBar.setVisibility(View.GONE);
                AnalyticsUtil.trackGetMachineDetails(mContext, this.input_type,
                        this.machine_id, md.ErrorMessage);
                Bundle b = new Bundle();
                b.putString("ErrorMessage", md.ErrorMessage);
                // The managed dialog keeps its first message, so it is dropped to be built anew.
                this.removeDialog(DIALOG_CUSTOM_ERROR);
                this.showDialog(DIALOG_CUSTOM_ERROR, b);
            }

        }
    }

    /**
     * This method is used to navigate to the ProblemEntryActivity screen.
     */
    private void NavigateToProblemEntry(MachineData md, String input_type, String machine_id) {
        // The MachineData object and the id travel as extras; this screen is not finished, so back
        // returns to it.
        LogUtils.i(TAG, "NavigateToProblemEntry: md==" + md.toString());
        AnalyticsUtil.trackGetMachineDetails(mContext, input_type,
                machine_id, "success");
        this.progressBarOff();
        Intent intent = new Intent(this, ProblemEntryActivity.class);
        intent.putExtra("MACHINE_DATA", md);
        intent.putExtra("MACHINE_ID", machine_id);


        startActivity(intent);
    }

    /**
     * Creates the dialog for the given dialog id.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {

        // Every dialog here is non-cancelable, and its OK button also hides the progress bar. Only
        // DIALOG_CUSTOM_ERROR reads args, which must then hold "ErrorMessage".
        switch (id) {
            // Invalid Manual Barcode
            case DIALOG_INVALID_MANUAL_BARCODE:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Please enter a valid License Plate (example: 123456 or 123-456).\n"
                        + "\nYou may also call Acme Laundry Support at 800-555-0100 to report a problem.");
                builder.setCancelable(false);
                builder.setTitle("Invalid License Plate");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        dismissProgressDialog();
                    }
                });
                AlertDialog alert = builder.create();

                return alert;


            //Invalid Scan Barcode
            case DIALOG_INVALID_SCAN_BARCODE:
                builder = new AlertDialog.Builder(this);
                builder.setMessage("The barcode you scanned is not valid.\n"
                        + "\nPlease scan the barcode on the machine in the format 123-456 or manually enter the barcode.\nYou may also call Acme Laundry Support at 800-555-0100 to report a problem.");
                builder.setCancelable(false);
                builder.setTitle("Invalid License Plate");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        dismissProgressDialog();
                    }
                });
                alert = builder.create();

                return alert;

            // Error retrieving machine information
            case DIALOG_ERROR_RETRIEVING_DATA:
                builder = new AlertDialog.Builder(this);
                builder.setMessage("There was an error retrieving information about the machine.  Please try again.\n" + "\nIf the problem persists, please call Acme Laundry Support at 800-555-0100.");
                builder.setCancelable(false);
                builder.setTitle("Error");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        dismissProgressDialog();
                    }
                });
                alert = builder.create();
                return alert;

            // Custom error message
            case DIALOG_CUSTOM_ERROR:
                // args is set only when the dialog is shown through showDialog(id, Bundle), as
                // getMachineDataCallback does.
                builder = new AlertDialog.Builder(this);
                builder.setMessage(args.getString("ErrorMessage") +
                        "\n\nPlease verify the License Plate located on the top front of the machine, and re-enter if applicable."
                        + "\n\nIf the problem persists, please call Acme Laundry Support at 800-555-0100.");
                builder.setCancelable(false);
                builder.setTitle("Error");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        dismissProgressDialog();
                    }
                });
                alert = builder.create();
                return alert;

            // No internet connection
            case DIALOG_NO_CONNECTION:
                builder = new AlertDialog.Builder(this);
                builder.setMessage("You must have an active internet connection to use the app.  Please turn on a network connection and try again.");
                builder.setCancelable(false);
                builder.setTitle("Error");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        dismissProgressDialog();
                    }
                });
                alert = builder.create();
                return alert;

            // No camera with autofocus
            case DIALOG_NO_CAMERA:
                builder = new AlertDialog.Builder(this);
                builder.setMessage("The device you are using does not have a rear-facing camera with auto-focus.  This is required to scan the barcode." +
                        "\n\nPlease manually enter the barcode.");
                builder.setCancelable(false);
                builder.setTitle("Error");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        dismissProgressDialog();
                    }
                });
                alert = builder.create();
                return alert;
        }

        // Any other id only hides progress and yields no dialog.
        dismissProgressDialog();

        return null;
    }


    private void startScan() {

        // Without the camera permission the request goes out with code 3801, and
        // onRequestPermissionsResult calls startScan again once it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 3801);
            return;
        }

        // Opens the ZXing scanner in any orientation without a beep; its result returns through
        // onActivityResult under IntentIntegrator.REQUEST_CODE.
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setCaptureActivity(AnyOrientationCaptureActivity.class);
        integrator.setPrompt("Frame the QR code/ Barcode in the viewfinder");
        integrator.setOrientationLocked(false);
        integrator.setBeepEnabled(false);
        integrator.initiateScan();

    }

    private void openProgressDialog(String message) {
        // The message argument is not shown; only the shared progress bar is turned on.
        progressBarOn();
    }

    private void dismissProgressDialog() {
        progressBarOff();
    }

    private void openInputVendor() {
        // The connection flag and target are reset before the number is asked for, so the search
        // starts from a clean state.
        mProgressed = false;
        dismissProgressDialog();
        mDeviceName = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.washbaord_input_label_title));

        builder.setMessage(getString(R.string.washbaord_input_label_msg));

        View inputVendorIdIView = getLayoutInflater().inflate(R.layout.item_input_src,
                null);

        EditText input = inputVendorIdIView.findViewById(R.id.item_input_src);
        // Numeric input only, since the number is compared with the digits at the end of
        // advertised names.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);

        builder.setView(inputVendorIdIView);
        builder.setNegativeButton(getString(R.string.dialog_cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Trace: "7" becomes "07" then "007"; "42" becomes "042"; an empty entry stays
                // empty, and three or more digits are kept as typed.
                String vendorId = input.getText().toString();
                // left-pad the entered number with zeros
                if (vendorId.length() != 3 && vendorId.length() > 0) {
                    for (int i = 0; i <= 3 - vendorId.length(); i++) {
                        vendorId = "0" + vendorId;
                    }
                }
                newBTInputNum = vendorId;
                // mDeviceName was cleared when the dialog opened, so an empty entry keeps it empty
                // and leads to the invalid-number dialog.
                if (!"".equals(newBTInputNum)) {
                    mDeviceName = vendorId;
                }

                if (!"".equals(mDeviceName)) {
                    openProgressDialog(getString(R.string.washboard_process_popup));
                    scanLeDevice(true,2);
                } else {
                    // Dismissing this dialog reopens the input dialog, so the user is asked again
                    // until a number is entered or the input is cancelled.
                    CommonDialog.openSingleDialog(ServiceRequestActivity.this, "Machine Number Invalid",
                            "Enter the number found on the machine.", null, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            openInputVendor();
                        }
                    });

                }

                // Hides the soft keyboard that the dialog forced visible.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        AlertDialog dialog = builder.create();
        // The keyboard is shown as soon as the dialog appears.
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    private void openInputCSCmachineId() {
        // License-plate entry: a valid plate goes straight to the web lookup with no Bluetooth,
        // and an invalid one shows DIALOG_INVALID_MANUAL_BARCODE.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Enter License Plate");

        builder.setMessage("Enter the License Plate found on the machine");

        View inputVendorIdIView = getLayoutInflater().inflate(R.layout.item_input_src,
                null);

        builder.setView(inputVendorIdIView);

        builder.setNegativeButton(getString(R.string.dialog_cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                EditText input = inputVendorIdIView.findViewById(R.id.item_input_src);
                String machineid = input.getText().toString();

                if (ValidateBarcode(machineid)) {

                    try {
                        openProgressDialog(getString(R.string.washboard_process_popup));
                        GetMachineData(machineid, "licensePlate");
                    } catch (Exception Ex) {
                        showDialog(DIALOG_INVALID_MANUAL_BARCODE);
                    }
                } else {
                    showDialog(DIALOG_INVALID_MANUAL_BARCODE);
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    private boolean ValidateBarcode(String BarCode) {


        // Accepts, after trimming, three characters, an optional hyphen and three more characters,
        // for example "123456" or "123-456"; matches() requires the whole text to fit.
        BarCode = BarCode.trim();
        if (BarCode.isEmpty())
            return false;

        if (!BarCode.matches("[\\w-[_]]{3}-?[\\w-[_]]{3}")) {
            return false;
        }

        return true;
    }

    private boolean ValidateQrcode(String BarCode) {


        // Because matches() spans the whole text and the lazy group can still grow, any trimmed
        // text that starts with "<" and ends with ">" passes, for example "<041>" or "<A><041>".
        // The separate groups are split out later with find().
        BarCode = BarCode.trim();
        if (BarCode.isEmpty())
            return false;

        if (!BarCode.matches("<(.*?)>")) {
            return false;
        }

        return true;
    }

    /**
     * Checks the device that the user is using to see if it has a rear facing camera with autofocus
     * (needed to scan the barcode).
     */
    private boolean isCameraAvailable() {
        PackageManager pm = getPackageManager();
        // The device must report both the camera feature and the autofocus feature.
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA) && pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
    }

    /**
     * Checks whether the device has a connected WIFI or MOBILE network.
     */
    public static boolean hasNetworkConnection(Context _this) {
        // Returns true as soon as any WIFI or MOBILE entry is connected; null entries are skipped,
        // and other network types are not counted.
        ConnectivityManager cm = (ConnectivityManager) _this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        boolean wifi = false;
        boolean mobile = false;

        for (NetworkInfo ni : netInfo) {
            if (ni == null)
                continue;
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    wifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    mobile = true;
        }

        if (!wifi && !mobile)
            return false;

        return true;
    }

    @Override
    public void onBackPressed() {

        // With the drawer open, back only closes it. While the progress bar is visible, back does
        // nothing, so a running lookup or search cannot be left this way. Otherwise the main
        // screen is started explicitly and this one is finished.
        DrawerLayout mDrawerLayout = (DrawerLayout) this
                .findViewById(R.id.drawer_layout);
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {

            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            if (progressBar.getVisibility() != View.VISIBLE) {
                startActivity(new Intent(this, MainActivityV2.class));
                finish();
                super.onBackPressed();
            }
        }
    }
}
