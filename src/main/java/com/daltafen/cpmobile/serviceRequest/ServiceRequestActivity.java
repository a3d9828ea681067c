/*
 * Lets the user pick a machine for a service request by scanning a code, typing a three-digit
 * machine number or typing a license plate. A license plate, or a barcode read by the camera, goes
 * straight to GetMachineData. That web lookup answers in getMachineDataCallback and opens
 * ProblemEntryActivity on success. A QR code or typed number instead fills the match fields
 * (mDeviceName, mDeviceSNO, mProductCode, mOldQrCode, newBTInputNum) and starts a timed Bluetooth
 * LE scan through the bound BluetoothLeService; the scan callbacks compare each advertised name
 * against those fields and connect to the first match. Once services are discovered,
 * mGattUpdateReceiver sends "GV", assembles the reply in responseBuf, pulls a license plate out of
 * it and feeds the same lookup.
 */
package com.daltafen.cpmobile.serviceRequest;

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
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltafen.cpmobile.AnyOrientationCaptureActivity;
import com.daltafen.cpmobile.BaseActivity;
import com.daltafen.cpmobile.MainActivityV2;
import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.serviceRequest.dal.objects.MachineData;
import com.daltafen.cpmobile.serviceRequest.dal.web.WebServiceClient;
import com.daltafen.cpmobile.services.BluetoothLeService;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.Utils;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServiceRequestActivity extends BaseActivity {

    /**
     * Ids for the managed dialogs built in onCreateDialog; an id outside this set makes
     * onCreateDialog return null.
     */
    static final int DIALOG_INVALID_MANUAL_BARCODE = 0;
    static final int DIALOG_INVALID_SCAN_BARCODE = 1;
    static final int DIALOG_ERROR_RETRIEVING_DATA = 2;
    static final int DIALOG_CUSTOM_ERROR = 3;
    static final int DIALOG_NO_CONNECTION = 4;
    static final int DIALOG_NO_CAMERA = 5;
    private final static String TAG = "robin";
    /**
     * Length of one scan attempt in milliseconds. The stop runnable and the retry timer in
     * scanLeDevice both fire after it, so five attempts take about 50 seconds before "Machine not
     * found" is shown.
     */
    static final long SCAN_PERIOD = 10000;
    /**
     * Address of the last matched device, passed to connect.
     */
    String deviceAddress;
    /**
     * Used only by the legacy callback: reset at the start of each result, so it tells whether
     * that one result matched.
     */
    boolean deviceFound = false;
    /**
     * Search key set by the entry paths (a three-character label, an 18-character QR text or a
     * six-character serial) and, after a match, the full advertised name. An empty value means
     * there is nothing to search for, which the QR and typed-number paths check before scanning.
     */
    private String mDeviceName = "";

    @BindView(R.id.iv_scan)
    ImageView ivScan;
    @BindView(R.id.iv_enter)
    ImageView ivEnter;

    private BluetoothLeService mBluetoothLeService;

    /**
     * True while a scan runs; onActivityResult uses it to stop a leftover scan before a new search
     * starts.
     */
    boolean mScanning;

    /**
     * Main-thread handler created in onCreate that posts the stop at the end of each scan period.
     */
    private Handler mHandler;

    /**
     * Callback for the newer scanner API. It is created only above API 21, so it stays null on
     * older devices, and it is always handed to the service together with mLeScanCallback.
     */
    private ScanCallback mScanCallback;

    /**
     * Schedules the retry check once per scan period; each attempt creates a new Timer.
     */
    Timer mTimer;

    /**
     * Zero-padded machine number typed in openInputVendor; cleared once a device matches it, and
     * an empty value can never equal a three-character slice.
     */
    String newBTInputNum = "";
    /**
     * Six-character serial from a QR code, matched against name characters 9 to 14.
     */
    private String mDeviceSNO = "";
    /**
     * Two-character product code from a 16-character QR code, matched against the first two name
     * characters.
     */
    private String mProductCode = "";
    /**
     * Three-character label from a QR code, matched against the last three name characters.
     */
    private String mOldQrCode = "";
    /**
     * Set by the GATT connected broadcast; while it is false the retry timer keeps scanning or
     * finally reports failure.
     */
    boolean mProgressed = false;
    /**
     * Counts scan attempts starting at 1; the retry check gives up when it reaches 5 and resets it
     * to 1 for the next search.
     */
    int tryTimes = 1;


    /**
     * Legacy scan callback. It reads a name as fixed slices: 0–1 product code, 2–8 or 8–14
     * compared with AppConfig.SRC ignoring case, 9–14 serial and 15–17 label. The first branch
     * that matches wins and clears the fields it used, so a later result cannot match them again.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Reset per result so the final block connects only when this result matched.
            deviceFound = false;
            // Results can arrive before the service is bound or after it is released; with no
            // service there is nothing to stop or connect.
            if (null == device || null == mBluetoothLeService) {
                return;
            }

            String sDeviceName = device.getName();
            // Only 18-character names are logged or matched, since every branch slices up to index
            // 18.
            if (null != sDeviceName && sDeviceName.length() == 18) {
                Log.i("BTSCAN", "onScanResult: sDeviceName==" + sDeviceName);
            }
            // Matches when characters 8 to 14 equal AppConfig.SRC and the last three equal
            // mDeviceName, which holds a three-character key after openInputVendor or a
            // three-character QR code.
            if (null != sDeviceName && sDeviceName.length() == 18 && sDeviceName.substring(8, 15).equalsIgnoreCase(AppConfig.SRC) && sDeviceName.substring(15, 18).equals(mDeviceName)) {
                mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                deviceFound = true;
            } else if (null != sDeviceName && sDeviceName.length() == 18 && sDeviceName.substring(2, 9).equalsIgnoreCase(AppConfig.SRC) && sDeviceName.substring(15, 18).equals(newBTInputNum)) {
                // The typed machine number matched the last three characters, with AppConfig.SRC
                // at characters 2 to 8.
                mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                deviceFound = true;
                newBTInputNum = "";
            } else if (null != sDeviceName && sDeviceName.length() == 18 && sDeviceName.substring(0, 2).equals(mProductCode) && sDeviceName.substring(9, 15).equals(mDeviceSNO)) {
                // Both the product code and the serial from a 16-character QR code matched. Empty
                // fields never equal a two- or six-character slice, so this branch stays inactive
                // unless such a code set both.
                mDeviceName = sDeviceName;
                mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                deviceFound = true;
                mDeviceSNO = "";
                mProductCode = "";
            } else if (null != sDeviceName && sDeviceName.length() == 18 && sDeviceName.substring(0, 2).equals("Nn") && !sDeviceName.substring(15, 18).equalsIgnoreCase("xxx")) {
                // Names starting "Nn" with a numeric label accept either the label or the label
                // plus one. "xxx" in any case is excluded by the condition above.
                String oldLabelId = "" + sDeviceName.substring(15, 18);
                // Example: label "007" parses to 7 and becomes "8", then is padded to "008"; "099"
                // gives "100"; "999" gives "1000", which stays four characters and can never equal
                // a three-character key.
                String newLabelId = "" + (Integer.parseInt(sDeviceName.substring(15, 18)) + 1);
                // Restores the leading zeros that parseInt dropped, so the value compares with
                // three-digit keys.
                if (newLabelId.length() == 1) {
                    newLabelId = "00" + Integer.parseInt(newLabelId);
                } else if (newLabelId.length() == 2) {
                    newLabelId = "0" + Integer.parseInt(newLabelId);
                }
                // A serial match is checked before any label match for these names.
                if (sDeviceName.substring(9, 15).equals(mDeviceSNO)) {
                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                    mDeviceName = sDeviceName;
                    mDeviceSNO = "";
                    deviceFound = true;
                } else if ((sDeviceName.substring(2, 9).equalsIgnoreCase(AppConfig.SRC) && oldLabelId.equals(newBTInputNum))
                        || (sDeviceName.substring(2, 9).equalsIgnoreCase(AppConfig.SRC) && newLabelId.equals(newBTInputNum))
                        || (sDeviceName.substring(2, 9).equalsIgnoreCase(AppConfig.SRC) && oldLabelId.equals(mOldQrCode))
                        || (sDeviceName.substring(2, 9).equalsIgnoreCase(AppConfig.SRC) && newLabelId.equals(mOldQrCode))) {
                    // Reached when AppConfig.SRC is at characters 2 to 8 and either the label or
                    // the label plus one equals the typed number or the QR label. Both keys are
                    // cleared after the match.
                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                    mDeviceName = sDeviceName;
                    newBTInputNum = "";
                    mOldQrCode = "";
                    deviceFound = true;
                }
            } else if (null != sDeviceName && sDeviceName.length() == 18 && sDeviceName.substring(2, 9).equalsIgnoreCase(AppConfig.SRC) && sDeviceName.substring(15, 18).equals(mOldQrCode)) {
                // A three-character QR label matched the last three characters, with AppConfig.SRC
                // at characters 2 to 8.
                mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                deviceFound = true;
                mOldQrCode = "";
            } else if (null != sDeviceName && sDeviceName.length() == 18 && sDeviceName.substring(9, 15).equals(mDeviceSNO)) {
                // Serial-only fallback, checked last: matches characters 9 to 14 against a QR
                // serial without checking the product code.
                mDeviceName = sDeviceName;
                mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                deviceFound = true;
                mDeviceSNO = "";
            }
            // Every matching branch ends here, so the connect and the final stopScan happen once
            // per matched result.
            if (deviceFound) {
                mDeviceName = sDeviceName;
                deviceAddress = device.getAddress();
                // The connection outcome comes back as broadcasts to mGattUpdateReceiver; the
                // connected one sets mProgressed.
                mBluetoothLeService.connect(deviceAddress);
                mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
            }
        }
    };

    // Code to manage Service lifecycle.
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        // If the service cannot initialize Bluetooth, the activity finishes, because every path
        // here depends on it.
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            if (!mBluetoothLeService.initialize(ServiceRequestActivity.this)) {
                Log.e(TAG, "Unable to initialize Bluetooth");
                finish();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Clearing the field makes the scan callbacks and onDestroy skip the service.
            Log.i(TAG, "onServiceDisconnected: service 解绑了");
            mBluetoothLeService = null;
        }
    };

    /**
     * Collects hex text from data-returned broadcasts until a full frame has arrived; it is
     * cleared after each complete frame and on every disconnect.
     */
    StringBuffer responseBuf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so that the annotated views exist.
        initFrame(R.layout.activity_service_request);
        ButterKnife.bind(this);

        mTitle.setText(getString(R.string.navi_sr));
        mNavigationView.getMenu().findItem(R.id.nav_service_request).setChecked(true);

        initScanCallback();

        // Binding completes later in onServiceConnected; until then mBluetoothLeService is null,
        // which the scan callbacks and onDestroy check.
        bindService(new Intent(this, BluetoothLeService.class), mServiceConnection, BIND_AUTO_CREATE);

        // Created on the main thread, so the posted scan stop runs there too.
        mHandler = new Handler();
        responseBuf = new StringBuffer();
    }

    /**
     * Builds the newer-API scan callback. It applies the same slice rules and branch order as
     * mLeScanCallback, but each branch connects by itself instead of through a shared flag.
     */
    protected void initScanCallback() {
        // 21 = Lollipop
        if (Build.VERSION.SDK_INT > 21) {
            mScanCallback = new ScanCallback() {
                @SuppressLint("NewApi")
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    // Only non-null devices are used, and results are dropped while the service is
                    // unbound.
                    BluetoothDevice device = (result.getDevice() != null) ? result.getDevice() : null;
                    if (null == device || null == mBluetoothLeService) {
                        return;
                    }
                    String sDeviceName = device.getName();
                    if (null != sDeviceName && sDeviceName.length() == 18) {
                        Log.i("BTSCAN", "onScanResult: sDeviceName==" + sDeviceName);
                    }
                    // Same rule as the first legacy branch; stopScan runs both before and after
                    // connect.
                    if (null != sDeviceName && sDeviceName.length() == 18 && sDeviceName.substring(8, 15).equalsIgnoreCase(AppConfig.SRC) && sDeviceName.substring(15, 18).equals(mDeviceName)) {
                        mDeviceName = sDeviceName;
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                        deviceAddress = device.getAddress();
                        mBluetoothLeService.connect(deviceAddress);
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                    } else if (null != sDeviceName && sDeviceName.length() == 18 && sDeviceName.substring(2, 9).equalsIgnoreCase(AppConfig.SRC) && sDeviceName.substring(15, 18).equals(newBTInputNum)) {
                        // The typed machine number matched; newBTInputNum is cleared so it cannot
                        // match again.
                        Log.i("BTSCAN", "onScanResult: 输labelid==" + newBTInputNum);

                        mDeviceName = sDeviceName;
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                        deviceAddress = device.getAddress();
                        mBluetoothLeService.connect(deviceAddress);
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                        newBTInputNum = "";
                    } else if (null != sDeviceName && sDeviceName.length() == 18 && sDeviceName.substring(0, 2).equals(mProductCode) && sDeviceName.substring(9, 15).equals(mDeviceSNO)) {
                        // Product code and serial from a 16-character QR code both matched.
                        Log.i("BTSCAN", "onScanResult: 扫码==" + mDeviceSNO);

                        mDeviceName = sDeviceName;
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                        deviceAddress = device.getAddress();
                        mBluetoothLeService.connect(deviceAddress);
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                        mDeviceSNO = "";
                        mProductCode = "";
                    } else if (null != sDeviceName && sDeviceName.length() == 18 && sDeviceName.substring(0, 2).equals("Nn")) {
                        // Here the "xxx" check sits inside the "Nn" branch, so an "Nn" name ending
                        // in "xxx" stops here without trying the later branches.
                        if (!sDeviceName.substring(15, 18).equalsIgnoreCase("xxx")) {
                            String oldLabelId = "" + sDeviceName.substring(15, 18);
                            String newLabelId = "" + (Integer.parseInt(sDeviceName.substring(15, 18)) + 1);
                            if (newLabelId.length() == 1) {
                                newLabelId = "00" + Integer.parseInt(newLabelId);
                            } else if (newLabelId.length() == 2) {
                                newLabelId = "0" + Integer.parseInt(newLabelId);
                            }
                            // A serial match takes priority over the label and label-plus-one
                            // checks below.
                            if (sDeviceName.substring(9, 15).equals(mDeviceSNO)) {
                                mDeviceName = sDeviceName;
                                mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                                deviceAddress = device.getAddress();
                                mBluetoothLeService.connect(deviceAddress);
                                mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                                mDeviceSNO = "";
                            } else if ((sDeviceName.substring(2, 9).equalsIgnoreCase(AppConfig.SRC) && oldLabelId.equals(newBTInputNum))
                                    || (sDeviceName.substring(2, 9).equalsIgnoreCase(AppConfig.SRC) && newLabelId.equals(newBTInputNum))
                                    || (sDeviceName.substring(2, 9).equalsIgnoreCase(AppConfig.SRC) && oldLabelId.equals(mOldQrCode))
                                    || (sDeviceName.substring(2, 9).equalsIgnoreCase(AppConfig.SRC) && newLabelId.equals(mOldQrCode))) {

                                // Label or label plus one matched the typed number or the QR
                                // label; both keys are cleared.
                                mDeviceName = sDeviceName;
                                mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                                deviceAddress = device.getAddress();
                                mBluetoothLeService.connect(deviceAddress);
                                mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                                newBTInputNum = "";
                                mOldQrCode = "";
                            }
                        }
                    } else if (null != sDeviceName && sDeviceName.length() == 18 && sDeviceName.substring(2, 9).equalsIgnoreCase(AppConfig.SRC) && sDeviceName.substring(15, 18).equals(mOldQrCode)) {
                        // A three-character QR label matched the last three characters.
                        mDeviceName = sDeviceName;
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                        deviceAddress = device.getAddress();
                        mBluetoothLeService.connect(deviceAddress);
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                        mOldQrCode = "";
                    } else if (null != sDeviceName && sDeviceName.length() == 18 && sDeviceName.substring(9, 15).equals(mDeviceSNO)) {
                        // Serial-only fallback; besides the serial it also clears mOldQrCode.
                        mDeviceName = sDeviceName;
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                        deviceAddress = device.getAddress();
                        mBluetoothLeService.connect(deviceAddress);
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                        mDeviceSNO = "";
                        mOldQrCode = "";
                    }
                }
            };
        }
    }

    @Override
    protected void onDestroy() {
        // Disconnects before unbinding, and clears the field so that late broadcasts and scan
        // results skip the service.
        super.onDestroy();

        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
            unbindService(mServiceConnection);
            mBluetoothLeService = null;
        }
    }

    /**
     * Starts one timed scan attempt when enable is true and schedules both its stop and the retry
     * check. type 1 means a QR scan and type 2 a typed machine number, which only changes the
     * failure text. With enable false it only refreshes the options menu.
     */
    private void scanLeDevice(final boolean enable, final int type) {
        if (enable) {
            // Stops scanning after a pre-defined scan period.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    if (null != mBluetoothLeService) {
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                    }
                    invalidateOptionsMenu();
                }
            }, SCAN_PERIOD);
            try {
                mTimer = new Timer();
                // Runs on the Timer's own thread, so the UI work and the rescan are posted to the
                // main looper.
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        final Handler handler = new Handler(Looper.getMainLooper());

                        // Once a GATT connection has been reported, no retry or failure dialog
                        // follows.
                        if (!mProgressed) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Trace: attempts run with tryTimes 1 to 4 and each raises it
                                    // by one before rescanning. The fifth check sees 5, resets it
                                    // and shows the failure dialog, for five attempts in all.
                                    if (tryTimes == 5) {
                                        tryTimes = 1;
                                        dismissProgressDialog();
                                        if (type == 1) {
                                            CommonDialog.openSingleDialog(ServiceRequestActivity.this, "Machine not found", "Please scan again");
                                        } else {
                                            CommonDialog.openSingleDialog(ServiceRequestActivity.this, "Machine not found", "Check the Machine Number and try again");
                                        }
                                    } else{
                                        tryTimes++;
                                        scanLeDevice(true, type);
                                    }
                                }
                            });
                        }
                    }
                }, (long) SCAN_PERIOD);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The scan starts only if the service is bound; the stop and retry timers run either
            // way.
            mScanning = true;
            if (mBluetoothLeService != null) {
                mBluetoothLeService.startScan(mScanCallback, mLeScanCallback);
            }

        }

        invalidateOptionsMenu();
    }

    /**
     * 1 = Scan
     * 2 = Enter
     **/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 1 and 2 are the request codes that the scan and enter buttons pass to
        // turnOnBluetooth. On RESULT_OK the flow resumes where the button would have gone;
        // otherwise the user is told and the progress bar is cleared.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    AnalyticsUtil.btEnabled(this);
                    mBluetoothLeService.leScanInit();
                    startScan();
                } else {
                    /** Bluetooth Permission Denied **/
                    CommonDialog.openSingleDialog(this, "Unable to Use Bluetooth", "Please turn on Bluetooth to operate the machine");
                    progressBarOff();
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    mBluetoothLeService.leScanInit();
                    openInputVendor();
                    AnalyticsUtil.btEnabled(this);
                } else {
                    /** Bluetooth Permission Denied **/
                    CommonDialog.openSingleDialog(this, "Unable to Use Bluetooth", "Please turn on Bluetooth to operate the machine");
                    progressBarOff();
                }
                break;
            // Code 4 resumes license-plate entry after Bluetooth is enabled.
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    AnalyticsUtil.btEnabled(this);
                    mBluetoothLeService.leScanInit();
                    openInputCSCmachineId();
                } else {
                    CommonDialog.openSingleDialog(this, "Unable to Use Bluetooth", "Please turn on Bluetooth to operate the machine");
                    progressBarOff();
                }
                break;
            // Code 333 resumes the camera scan; here the refusal message is about the location
            // permission.
            case 333:
                if (resultCode == Activity.RESULT_OK) {
                    mBluetoothLeService.leScanInit();
                    startScan();
                } else {
                    CommonDialog.openSingleDialog(this, "Unable to Use Bluetooth", "Location permission is required to use Bluetooth feature");
                    progressBarOff();
                }
                break;
            // Result of the camera scan launched by startScan.
            case IntentIntegrator.REQUEST_CODE: {
                String sDeviceNo = "";
                IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                // Null contents means the scan was cancelled.
                if (result.getContents() != null) {
                    sDeviceNo += result.getContents();
                    Log.i(TAG, "onActivityResult: 是不是bar code: " + ValidateBarcode(sDeviceNo));
                    Log.i(TAG, "onActivityResult: 是不是qr code:  " + ValidateQrcode(sDeviceNo));

                    // A plain license plate goes straight to the web lookup. A QR code instead
                    // fills the match fields for a Bluetooth search.
                    if (ValidateBarcode(sDeviceNo)) {
                        GetMachineData(sDeviceNo);
                    } else if (ValidateQrcode(sDeviceNo)) {
                        // Every <...> group is read, and its length decides which fields it sets,
                        // so a later group overwrites an earlier one. Groups of other lengths are
                        // ignored.
                        Pattern p = Pattern.compile("<(.*?)>");
                        Matcher m = p.matcher(sDeviceNo);
                        while (m.find()) {
                            String text = m.group(1);
                            if(text.length() == 3){
                                mOldQrCode = text;
                                mDeviceName = text;
                            }else if(text.length() == 18 && text.startsWith("TTI")){
                                // For an 18-character group starting "TTI", characters 12 to 17
                                // are taken as the six-character serial.
                                mDeviceSNO = text.substring(12, 18);
                                mDeviceName = text;
                            }else if(text.length() == 16){
                                // Example: the group "ABCDEFGHPQ123456" gives product code "PQ"
                                // and serial "123456", and the serial becomes the search key.
                                mDeviceSNO = text.substring(10, 16);
                                mProductCode = text.substring(8, 10);
                                mDeviceName = mDeviceSNO;
                            }
                        }
                    } else {
                        CommonDialog.openSingleDialog(this, "", "The code you scanned is not valid.");
                    }
                } else {
                    // A cancelled scan clears the key, so no Bluetooth search starts below.
                    mDeviceName = "";
                    if (progressBar.isShown()) {
                        progressBarOff();
                    }
                    dismissProgressDialog();
                }
                // Stops a scan left from an earlier search before a new one starts.
                if (mScanning) {
                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                    mScanning = false;
                }

                // A Bluetooth search starts only when a key was set by a successful scan.
                if (!"".equals(mDeviceName)
                        && resultCode == Activity.RESULT_OK
                        && data != null) {
                    openProgressDialog(getString(R.string.washboard_process_popup));
                    mProgressed = false;
                    scanLeDevice(true, 1);
                } else if (
                        "".equals(mDeviceName)
                                && resultCode == Activity.RESULT_OK
                                && data != null
                                && !ValidateBarcode(sDeviceNo)
                ) {
                    // Barcodes are excluded because they have already gone to GetMachineData
                    // above.
                    CommonDialog.openSingleDialog(this, "Invalid QR Code", "Please scan valid QR Code");
                }

                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so GATT broadcasts are handled only while
        // the activity is in the foreground.
        registerReceiver(mGattUpdateReceiver, BluetoothLeService.makeGattUpdateIntentFilter());
    }

    @Override
    protected void onStart() {
        super.onStart();

        AnalyticsUtil.screen(this, mTitle.getText().toString().toLowerCase(), null);
    }

    @Override
    protected void onPause() {
        super.onPause();

        unregisterReceiver(mGattUpdateReceiver);
    }

    /**
     * Ends a failed or finished connection: hides progress, drops the link, discards any partial
     * reply and clears the connected flag.
     */
    private void disconnectBt(){
        progressBarOff();
        dismissProgressDialog();
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
        }
        // Without this, the next reply would be appended to stale text and the length check would
        // never match.
        responseBuf.setLength(0);

        mProgressed = false;
    }

    /**
     * Handles the service's GATT broadcasts in the order connect, discover services, send "GV",
     * then collect the reply.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if ("com.ubix.kiosoft.ACTION_GATT_CONNECTED".equals(action)) {
                // Marks the attempt as connected so the retry timer neither rescans nor reports
                // failure.
                mProgressed = true;
                invalidateOptionsMenu();
            } else if ("com.ubix.kiosoft.ACTION_GATT_UNEXPECTED_DISCONNECT".equals(action)) {
                responseBuf.setLength(0);
                CommonDialog.openSingleDialog(ServiceRequestActivity.this,
                        getString(R.string.err_unexpected_disconnect_title),
                        getString(R.string.err_unexpected_disconnect_msg));
            } else if ("com.ubix.kiosoft.ACTION_GATT_DISCONNECTED".equals(action)) {
                responseBuf.setLength(0);
                Log.d(TAG, "Disconnected");
            } else if ("com.ubix.kiosoft.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                // Services are ready, so any scan still running is stopped before the "GV" request
                // is sent.
                mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);

                Log.d(TAG, "Discovered");
                // If the request cannot be sent, the user is told and the link is dropped.
                if (!mBluetoothLeService.sendData(null, "GV")) {
                    CommonDialog.openSingleDialog(ServiceRequestActivity.this, getString(R.string.err_cannot_get_information_title), getString(R.string.err_cannot_connect_msg));
                    disconnectBt();
                }
            } else if ("com.ubix.kiosoft.ACTION_GATT_SERVICES_ERROR".equals(action)) {
                // On a service or characteristic UUID mismatch, the link is dropped only after the
                // dialog is dismissed.
                CommonDialog.openSingleDialog(ServiceRequestActivity.this, "UUID doesn't match", "Bluetooth Service UUID doesn't match" + "\nUUID: " + "0000ffe0-0000-1000-8000-00805f9b34fb", null, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface di) {
                        disconnectBt();
                    }
                });
            } else if ("com.ubix.kiosoft.ACTION_GATT_CHARACTERISTIC_ERROR".equals(action)) {
                CommonDialog.openSingleDialog(ServiceRequestActivity.this, "UUID doesn't match", "Bluetooth Characteristic UUID doesn't match" + "\nUUID: " + "0000ffe1-0000-1000-8000-00805f9b34fb", null, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface di) {
                        disconnectBt();
                    }
                });
            } else if ("com.ubix.kiosoft.ACTION_DATA_AVAILABLE".equals(action)) {
                // No use
            } else if ("com.ubix.kiosoft.ACTION_DATA_RETURNED".equals(action)) {
                Log.d(TAG, "Returned");

                // A reply can arrive in several broadcasts, so each piece is appended and the
                // whole buffer is re-parsed.
                responseBuf.append(intent.getStringExtra("com.ubix.kiosoft.EXTRA_DATA"));

                String s = responseBuf.toString().replace(" ", "");
                byte[] tmpByte = Utils.hexStringToByteArray(responseBuf.toString().replace(" ", ""));
                Log.i(TAG, "onReceive: 十进制tmpByte==" + Arrays.toString(tmpByte));
                Log.i(TAG, "onReceive: 十六进制tmpByte==" + responseBuf.toString());
                // The frame is complete when the length from Utils.getLengthFromToken equals the
                // byte count minus five. Until then the buffer is kept for the next piece.
                int len = Utils.getLengthFromToken(tmpByte);
                if (tmpByte.length - 5 == len) {
                    // clear for next response
                    responseBuf.setLength(0);


                    // Walks type-length-value entries starting at byte 7, with byte 6 as the entry
                    // count. Trace: type at 7, length at 8; if the type is not 3 and the length is
                    // 2, the next entry starts at 7 + 2 + 2 = 11.
                    StringBuffer sb = new StringBuffer();
                    int counter=0;
                    int position = 7;
                    byte subCount = 0;
                    while(tmpByte.length > 6 && counter<tmpByte[6]){
                        position = position+subCount;
                        // Stops at the end of the frame instead of reading past it.
                        if (position < 0 || position + 1 >= tmpByte.length) {
                            break;
                        }
                        subCount=tmpByte[position+1];
                        Log.i(TAG, "onReceive: position=="+position+"  subCount=="+subCount);
                        // Type 3 carries the license plate; the walk ends after the first such
                        // entry.
                        if(String.valueOf(tmpByte[position]).equals("3")){
                            for(int i = 1; i<=subCount && position+i+1 < tmpByte.length; i++){
                                // Zero bytes are skipped and each other byte is appended as the
                                // character with that code.
                                if(tmpByte[position+i+1]!=0){
                                    sb.append((char)Integer.parseInt(String.valueOf(tmpByte[position+i+1])));
                                }
                            }
                            break;
                        }
                        counter++;
                        position=position+2;
                    }
                    Log.e(TAG, "onReceive: sb==" + sb.toString());
                    // The extracted text must still pass ValidateBarcode before the lookup;
                    // otherwise the invalid-plate dialog is shown.
                    if (ValidateBarcode(sb.toString())) {
                        try {
                            GetMachineData(sb.toString());
                        } catch (Exception e) {
                            showDialog(DIALOG_INVALID_MANUAL_BARCODE);
                        }
                    } else {
                        showDialog(DIALOG_INVALID_MANUAL_BARCODE);
                    }

                    // The link is dropped after every complete frame, whether or not a plate was
                    // found.
                    mBluetoothLeService.disconnect();
                }
            }
        }
    };

    @OnClick({R.id.iv_scan, R.id.iv_input, R.id.iv_enter, R.id.iv_enter3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_scan:
                // Scanning needs a camera with autofocus; without one the no-camera dialog
                // suggests manual entry.
                if (isCameraAvailable()) {
                    Utils.preventCritClick(view, 500);
                    // When this returns false, request code 1 in onActivityResult starts the scan
                    // once Bluetooth is turned on.
                    if (mBluetoothLeService.turnOnBluetooth(this, 1)) {
                        startScan();
                    }
                } else {
                    showDialog(DIALOG_NO_CAMERA, new Bundle());
                }
                break;
            case R.id.iv_input:
                Utils.preventCritClick(view, 500);
                // License-plate entry skips Bluetooth and goes straight to the web lookup.
                openInputCSCmachineId();
                break;
            case R.id.iv_enter:
                Utils.preventCritClick(view, 500);
                // Typed machine numbers need Bluetooth; request code 2 in onActivityResult resumes
                // this path.
                if (mBluetoothLeService.turnOnBluetooth(this, 2)) {
                    openInputVendor();
                }
                break;
            case R.id.iv_enter3:
                // NOTE: Currently not used
        }
    }

    /**
     * Starts the web lookup for a license plate; the progress bar stays on until
     * getMachineDataCallback or a dialog turns it off. Without Wi-Fi or mobile data, only the
     * no-connection dialog is shown.
     */
    private void GetMachineData(String BarCode) {
        if (hasNetworkConnection(this)) {

            progressBarOn();
            WebServiceClient.getMachineData(this, "getMachineDataCallback", true, this, null,
                    "Retrieving Machine Data", true, BarCode);
        } else {
            showDialog(DIALOG_NO_CONNECTION);
        }
    }

    /**
     * The lookup in GetMachineData names this method as its callback. When ex is null, md is read
     * without a null check, so the lookup must supply one.
     */
    public void getMachineDataCallback(MachineData md, Exception ex) {
        if (ex != null) {
            progressIsOn = false;
            progressBar.setVisibility(View.GONE);
            showDialog(DIALOG_ERROR_RETRIEVING_DATA);
            ex.printStackTrace();
        } else {
            if (md.Success) {
                NavigateToProblemEntry(md);
            } else {
                progressIsOn = false;
                progressBar.setVisibility(View.GONE);
                Bundle bundle = new Bundle();
                bundle.putString("ErrorMessage", md.ErrorMessage);
                // The managed dialog keeps its first message, so it is dropped to be built anew.
                removeDialog(DIALOG_CUSTOM_ERROR);
                showDialog(DIALOG_CUSTOM_ERROR, bundle);
            }
        }

    }

    /**
     * Hands the machine data to ProblemEntryActivity as the "MACHINE_DATA" extra; this activity
     * stays on the back stack.
     */
    private void NavigateToProblemEntry(MachineData md) {
        Log.i(TAG, "NavigateToProblemEntry: md==" + md.toString());

        progressBarOff();
        Intent intent = new Intent(this, ProblemEntryActivity.class);
        intent.putExtra("MACHINE_DATA", md);
        startActivity(intent);
    }

    /**
     * Builds each managed dialog once per id. Each one is non-cancelable, and its OK button
     * dismisses it and turns off the progress bar.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        AlertDialog.Builder builder;
        if (id == DIALOG_INVALID_MANUAL_BARCODE) {
            builder = new AlertDialog.Builder(this);
            String sMessage = "Please enter a valid License Plate (example: 123456 or 123-456).\n\n"
                    + "You may also call Acme Laundry Services at 800-555-0199 to report a problem.";

            builder.setMessage(sMessage);
            builder.setCancelable(false);
            builder.setTitle("Invalid License Plate");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    dismissProgressDialog();
                }
            });
            return builder.create();
        } else if (id == DIALOG_INVALID_SCAN_BARCODE) {
            builder = new AlertDialog.Builder(this);
            String sMessage = "The barcode you scanned is not valid.\n\n"
                    + "Please scan the barcode on the machine in the format 123-456 or manually enter the barcode.\n"
                    + "You may also call Acme Laundry Services at 800-555-0199 to report a problem.";

            builder.setMessage(sMessage);
            builder.setCancelable(false);
            builder.setTitle("Invalid License Plate");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    dismissProgressDialog();
                }
            });
            return builder.create();
        } else if (id == DIALOG_ERROR_RETRIEVING_DATA) {
            builder = new AlertDialog.Builder(this);
            String sMessage = "There was an error retrieving information about the machine.  Please try again.\n\n"
                    + "If the problem persists, please call Acme Laundry Services at 800-555-0199.";

            builder.setMessage(sMessage);
            builder.setCancelable(false);
            builder.setTitle("Error");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    dismissProgressDialog();
                }
            });
            return builder.create();
        } else if (id == DIALOG_CUSTOM_ERROR) {
            builder = new AlertDialog.Builder(this);

            // args must hold "ErrorMessage", so DIALOG_CUSTOM_ERROR is shown only with a bundle,
            // as getMachineDataCallback does.
            String sMessage = args.getString("ErrorMessage")
                    + "\n\n" + "Please verify the License Plate located on the top front of the machine, and re-enter if applicable.\n\n"
                    + "If the problem persists, please call Acme Laundry Services at 800-555-0199.";

            builder.setMessage(sMessage);
            builder.setCancelable(false);
            builder.setTitle("Error");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    dismissProgressDialog();
                }
            });
            return builder.create();
        } else if (id == DIALOG_NO_CONNECTION) {
            builder = new AlertDialog.Builder(this);

            String sMessage = "You must have an active internet connection to use the app.  Please turn on a network connection and try again.";

            builder.setMessage(sMessage);
            builder.setCancelable(false);
            builder.setTitle("Error");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    dismissProgressDialog();
                }
            });
            return builder.create();
        } else if (id == DIALOG_NO_CAMERA) {
            builder = new AlertDialog.Builder(this);

            String sMessage = "The device you are using does not have a rear-facing camera with auto-focus.  This is required to scan the barcode.\n\n"
                    + "Please manually enter the barcode.";

            builder.setMessage(sMessage);
            builder.setCancelable(false);
            builder.setTitle("Error");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    dismissProgressDialog();
                }
            });
            return builder.create();
        }

        // Unknown ids still clear the progress bar before returning no dialog.
        dismissProgressDialog();
        return null;
    }

    /**
     * Opens the camera scanner in any orientation without a beep; the result returns to
     * onActivityResult under IntentIntegrator.REQUEST_CODE.
     */
    private void startScan() {
        IntentIntegrator scanIntegrator = new IntentIntegrator(ServiceRequestActivity.this);
        scanIntegrator.setCaptureActivity(AnyOrientationCaptureActivity.class);
        scanIntegrator.setPrompt("Frame the QR code/ Barcode in the viewfinder");
        scanIntegrator.setOrientationLocked(false);
        scanIntegrator.setBeepEnabled(false);
        scanIntegrator.initiateScan();
    }


    /**
     * Both progress helpers map onto the base activity's progress bar, so every dialog dismissal
     * also hides it.
     */
    private void openProgressDialog(String message) {
        progressBarOn();
    }

    private void dismissProgressDialog() {
        progressBarOff();
    }

    /**
     * Asks for the machine number on the device label. It clears mProgressed and mDeviceName first
     * so that a previous search cannot satisfy this one.
     */
    private void openInputVendor() {
        mProgressed = false;
        dismissProgressDialog();
        mDeviceName = "";
        android.support.v7.app.AlertDialog.Builder alertDialogL = new android.support.v7.app.AlertDialog.Builder(ServiceRequestActivity.this);
        alertDialogL.setTitle(getString(R.string.washbaord_input_label_title));
        alertDialogL.setMessage(getString(R.string.washbaord_input_label_msg));
        final android.view.View inputVendorIdIView = getLayoutInflater().inflate(R.layout.item_input_src, null);
        alertDialogL.setView(inputVendorIdIView);
        alertDialogL.setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        alertDialogL.setPositiveButton(getString(R.string.dialog_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        EditText input3 = inputVendorIdIView.findViewById(R.id.item_input_src);
                        String ubnum = input3.getText().toString();

                        // Pads to three digits; the bound is re-read as the string grows. Trace:
                        // "7" becomes "07" then "007"; "12" becomes "012"; "1234" and an empty
                        // input are left unchanged.
                        if(ubnum.length() != 3 && ubnum.length() > 0){
                            for(int i = 0; i <= (3-ubnum.length()); i++){
                                ubnum = "0"+ubnum;
                            }
                        }
                        newBTInputNum = ubnum;

                        // Empty input leaves mDeviceName empty, which leads to the invalid dialog
                        // below.
                        if (!"".equals(ubnum)) {
                            mDeviceName = ubnum;
                        }

                        // A key starts a type 2 search; otherwise the dialog reopens itself when
                        // the error is dismissed.
                        if (!"".equals(mDeviceName)) {
                            openProgressDialog(getString(R.string.washboard_process_popup));
                            scanLeDevice(true, 2);
                        } else {
                            CommonDialog.openSingleDialog(ServiceRequestActivity.this, "Machine Number Invalid", "Enter the number found on the machine.", null, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface arg0) {
                                    openInputVendor();
                                }
                            });
                        }
                        InputMethodManager m = (InputMethodManager) ServiceRequestActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        m.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                    }
                });

        android.support.v7.app.AlertDialog dialog = alertDialogL.create();
        // Shows the soft keyboard as soon as the dialog opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /**
     * Asks for a license plate and sends it to the web lookup without any Bluetooth step; an
     * invalid plate shows DIALOG_INVALID_MANUAL_BARCODE.
     */
    private void openInputCSCmachineId() {
        android.support.v7.app.AlertDialog.Builder alertDialogL = new android.support.v7.app.AlertDialog.Builder(ServiceRequestActivity.this);
        alertDialogL.setTitle("Enter License Plate");
        alertDialogL.setMessage("Enter the License Plate found on the machine");
        final android.view.View inputVendorIdIView = getLayoutInflater().inflate(R.layout.item_input_src, null);
        alertDialogL.setView(inputVendorIdIView);
        alertDialogL.setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        alertDialogL.setPositiveButton(getString(R.string.dialog_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        EditText input3 = inputVendorIdIView.findViewById(R.id.item_input_src);
                        String ubnum = input3.getText().toString();

                        if (ValidateBarcode(ubnum)) {
                            try {
                                openProgressDialog(getString(R.string.washboard_process_popup));
                                GetMachineData(ubnum);
                            } catch (Exception e) {
                                showDialog(DIALOG_INVALID_MANUAL_BARCODE);
                            }
                        } else {
                            showDialog(DIALOG_INVALID_MANUAL_BARCODE);
                        }
                    }
                });
        android.support.v7.app.AlertDialog dialog = alertDialogL.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /**
     * Accepts a trimmed license plate of two three-character groups with an optional hyphen, for
     * example "123456" or "123-456". The whole string must match.
     */
    private boolean ValidateBarcode(String BarCode) {
        BarCode = BarCode.trim();
        if (BarCode.isEmpty()) {
            return false;
        }

        if (!BarCode.matches("[\\w-[_]]{3}-?[\\w-[_]]{3}")) {
            return false;
        }
        return true;
    }
    /**
     * Accepts a trimmed string that starts with '<' and ends with '>', for example "<abc>"; the
     * groups are extracted later in onActivityResult.
     */
    private boolean ValidateQrcode(String BarCode) {
        BarCode = BarCode.trim();
        if (BarCode.isEmpty()) {
            return false;
        }

        /**
         * < > 包括正则表达式校验
         */
        if (!BarCode.matches("<(.*?)>")) {
            return false;
        }

        return true;
    }


    /**
     * Both a camera and autofocus must be present.
     */
    private boolean isCameraAvailable() {
        PackageManager pm = getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA) &&
                pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
    }

    /**
     * Returns true if any network reported as Wi-Fi or mobile is connected; other network types
     * and null entries are ignored.
     */
    public static boolean hasNetworkConnection(Context context) {
        boolean connectionAvailable = false;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfoArray = connManager.getAllNetworkInfo();
        boolean hasWiFi = false;
        boolean hasMobile = false;
        for (NetworkInfo ni : networkInfoArray) {
            if (ni != null) {
                if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                    if (ni.isConnected())
                        hasWiFi = true;
                if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                    if (ni.isConnected())
                        hasMobile = true;
            }
        }
        connectionAvailable = hasWiFi || hasMobile;
        return connectionAvailable;
    }

    /**
     * With the navigation drawer open, Back only closes it. Otherwise it opens MainActivityV2 and
     * finishes this activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Intent intent = new Intent(this, MainActivityV2.class);
            startActivity(intent);
            finish();
            super.onBackPressed();
        }
    }
}
