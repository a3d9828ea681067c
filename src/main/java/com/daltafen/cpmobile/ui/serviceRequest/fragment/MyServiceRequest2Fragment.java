/*
 * Finds a nearby machine over Bluetooth LE, either from a scanned QR code or from a typed
 * three-digit number, reads its identity and machine type, and passes them to the host activity.
 * The buttons check location and Bluetooth permissions and Bluetooth state. They then either open
 * the ZXing scanner, whose result comes back through onActivityResult, or show the number dialog
 * in openInputVendor. Both paths fill the shared identifiers mDeviceName, mDeviceSNO,
 * mProductCode, mOldQrCode and newBTInputNum and then call scanLeDevice. The two scan callbacks
 * compare each advertised 18-character name against those identifiers and connect on the first
 * match. GATT broadcasts then drive a two-step exchange tracked by currentProcess: a "GV" request
 * yields room, label and serial, and a "GI" request yields the machine type, after which
 * onConnectMachineSuccess is called and the link is dropped.
 */
package com.daltafen.cpmobile.ui.serviceRequest.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.services.BluetoothLeService;
import com.daltafen.cpmobile.ui.serviceRequest.MyServiceRequestActivity;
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

public class MyServiceRequest2Fragment extends Fragment {

    private static final String TAG = "MyServiceRequest2Fragment";

    /**
     * Bundle keys that newInstance writes and onCreate reads back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Values of currentProcess: 1 is set when services are discovered and "GV" is sent, and 2 once
     * "GI" is sent; 0 is the idle value that disconnectBt restores, and frames arriving at 0 fall
     * to the default branch.
     */
    private static final int GET_FIRMWARES_VERSION = 1;
    private static final int GET_INFORMATION_MACHINE_TYPE = 2;
    int currentProcess = 0;
    /**
     * Used only by mLeScanCallback; it is reset at the start of every result and set by whichever
     * matching rule fires, so a single connect step can follow all rules.
     */
    boolean deviceFound = false;

    /**
     * Holds the target before a match (a three-digit QR tag or typed number, a full 18-character
     * "TTI" tag, or a six-character serial) and the full advertised name after a match; the GI
     * step checks it for an "Nn" prefix.
     */
    private String mDeviceName = "";
    /**
     * The typed machine number, zero-padded to three characters by the dialog; the scan callbacks
     * clear it once a device matches it, so later results cannot match it again.
     */
    String newBTInputNum = "";
    /**
     * Milliseconds, used both as the delay before a scan round is stopped and as the delay before
     * the retry timer fires.
     */
    static final long SCAN_PERIOD = 10000;

    private BluetoothLeService mBluetoothLeService;
    private OnFragment2InteractionListener mListener;
    MyServiceRequestActivity mContext;
    /**
     * Collects the hex text of ACTION_DATA_RETURNED fragments until a whole frame has arrived; it
     * is cleared on a complete frame and in disconnectBt.
     */
    StringBuffer responseBuf;
    String deviceAddress;
    /**
     * labelId, roomId and sNo come from the "GV" reply tags and machineType from the "GI" reply;
     * nothing here clears them between lookups, so each keeps its last value until a reply sets it
     * again.
     */
    String labelId;
    String machineType;
    String roomId;
    String sNo;
    private Handler mHandler;
    /**
     * True while a search round runs; cleared by the stop runnable in scanLeDevice or when a new
     * QR result arrives.
     */
    boolean mScanning;

    TextView btnInputLabelId;
    ImageView btnScanQrcode;
    private String mParam1;
    private String mParam2;
    private ScanCallback mScanCallback;
    /**
     * Serial and product code from a scanned 16-character tag (the serial also from an
     * 18-character "TTI" tag), and the three-character QR tag; an empty value can never equal the
     * fixed-length name slices, so clearing one turns its matching rule off.
     */
    private String mDeviceSNO = "";
    private String mProductCode = "";
    private String mOldQrCode = "";
    /**
     * Retry timer of the latest scan round; it is cancelled on a successful "GI" reply and in
     * onDestroyView.
     */
    Timer mTimer;
    /**
     * Set when the GATT link is connected; the retry timer reads it to skip starting another
     * round.
     */
    boolean mProgressed=false;

    public MyServiceRequest2Fragment() {
    }

    /**
     * Standard factory: the two strings go into the argument Bundle, and onCreate copies them into
     * mParam1 and mParam2.
     */
    public static MyServiceRequest2Fragment newInstance(String param1, String param2) {
        MyServiceRequest2Fragment fragment = new MyServiceRequest2Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragment2InteractionListener) {
            mContext = (MyServiceRequestActivity) context;
            mListener = (OnFragment2InteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        mContext = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter iFilter = BluetoothLeService.makeGattUpdateIntentFilter();
        //API 33 新加的功能
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mGattUpdateReceiver, iFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mGattUpdateReceiver, iFilter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mContext.unregisterReceiver(mGattUpdateReceiver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_service_request2, container, false);
        ButterKnife.bind(this, view);
        initv(view);
        initScanCallback();
        Intent gattServiceIntent = new Intent(mContext, BluetoothLeService.class);
        mContext.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        mHandler = new Handler();
        responseBuf = new StringBuffer();
        return view;
    }

    /**
     * start_btn leads to the QR path and manual_btn to the typed-number path; both go through the
     * same permission and Bluetooth checks first.
     */
    private void initv(View view) {
        btnScanQrcode = view.findViewById(R.id.start_btn);
        btnScanQrcode.setOnClickListener(view1 -> {
            //this code block is added for preventing onClick triggered multiple times by rapid clicking
            Utils.preventCritClick(view1, 500);
            onScanQRPressed();
        });

        btnInputLabelId = view.findViewById(R.id.manual_btn);
        btnInputLabelId.setOnClickListener(v -> {
            //this code block is added for preventing onClick triggered multiple times by rapid clicking
            Utils.preventCritClick(v, 500);
            onInputPressed();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissProgressDialog();
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
            mContext.unbindService(mServiceConnection);
            mBluetoothLeService = null;
        }
    }

    /**
     * Each check returns false while a permission request is pending, and the answer returns
     * through onRequestPermissionsResult, whose 3402 case calls this method again;
     * mBluetoothLeService is assumed bound by now.
     */
    public void onScanQRPressed() {
        if (!checkAndRequestLocationPermission(3201)) {
            return;
        }
        if (!checkAndRequestBluetoothPermissions(3402)) {
            return;
        }

        if (mBluetoothLeService.turnOnBluetooth(mContext, 1)) {
            startScan();
        }
    }

    /**
     * Same flow as onScanQRPressed for the typed number: 3403 re-enters this method after a grant,
     * and onActivityResult case 2 continues with openInputVendor.
     */
    public void onInputPressed() {
        if (!checkAndRequestLocationPermission(3202)) {
            return;
        }
        if (!checkAndRequestBluetoothPermissions(3403)) {
            return;
        }
        if (mBluetoothLeService.turnOnBluetooth(mContext, 2)) {
            openInputVendor();
        }
    }


    /**
     * Check location permission; If not, get the permission
     */
    private boolean checkAndRequestLocationPermission(int requestCode) {
       return PermissionHelper.checkLocation(mContext, requestCode);
    }


    private boolean checkAndRequestBluetoothPermissions(int requestCode) {
        return PermissionHelper.checkAndRequestBluetoothPermissions(mContext, requestCode);
    }

    /**
     * Returns to idle after any disconnect or failed send: currentProcess 0 sends late frames to
     * the default branch, the partial frame is dropped, and mProgressed false lets a pending retry
     * timer start another round.
     */
    private void disconnectBt() {
        currentProcess = 0;
        mContext.progressBarOff();
        dismissProgressDialog();
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
        }
        responseBuf.setLength(0);
        mProgressed=false;
    }

    /**
     * Function will be triggered after user grant location/BT permission
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Location answer for the QR path: a grant retries onScanQRPressed from the start.
            case 3301: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onScanQRPressed();
                } else {
                    mContext.progressBarOff();
                    // shouldShowRequestPermissionRationale is false when the user has chosen not
                    // to be asked again, so a settings route is offered instead of another
                    // request.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(mContext, "android.permission.ACCESS_FINE_LOCATION")) {
                        PermissionHelper.showSettingsWithoutPermission(mContext, "android.permission.ACCESS_FINE_LOCATION");
                    }
                }
                break;
            }
            //user click "Input" button and select "allow"
            case 3403: {
                // leScanInit runs before the retry, so the scanner is prepared once Bluetooth
                // permission exists.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AnalyticsUtil.btEnabled(mContext);
                    mBluetoothLeService.leScanInit();
                    onInputPressed();
                } else {
                    mContext.progressBarOff();
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(mContext, "android.permission.BLUETOOTH_SCAN")) {
                        PermissionHelper.showSettingsWithoutPermission(mContext, "android.permission.BLUETOOTH_SCAN");
                    } else {
                        // When a rationale is still expected, only an explanation dialog is shown
                        // and the user must press the button again.
                        CommonDialog.openSingleDialog(mContext, getString(R.string.unable_use_bt), getString(R.string.grant_bt_permission));
                    }
                }
                break;
            }
            //user click "QRCode" button and select "Allow"
            case 3402: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AnalyticsUtil.btEnabled(mContext);
                    mBluetoothLeService.leScanInit();
                    onScanQRPressed();
                } else {
                    mContext.progressBarOff();
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(mContext, "android.permission.BLUETOOTH_SCAN")) {
                        PermissionHelper.showSettingsWithoutPermission(mContext, "android.permission.BLUETOOTH_SCAN");
                    } else {
                        CommonDialog.openSingleDialog(mContext, getString(R.string.unable_use_bt), getString(R.string.grant_bt_permission));
                    }
                }
                break;
            }
            //user click "Input" button and answer the location permission dialog
            case 3302: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onInputPressed();
                } else {
                    mContext.progressBarOff();
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(mContext, "android.permission.ACCESS_FINE_LOCATION")) {
                        PermissionHelper.showSettingsWithoutPermission(mContext, "android.permission.ACCESS_FINE_LOCATION");
                    }
                }
                break;
            }

            // Camera answer: a grant opens the QR scanner directly through startScan.
            case 3802: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startScan();
                } else {
                    mContext.progressBarOff();
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(mContext, "android.permission.CAMERA")) {
                        PermissionHelper.showSettingsWithoutPermission(mContext, "android.permission.CAMERA");
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.i(TAG, "fragment onActivityResult: requestCode==" + requestCode + "  resultCode==" + resultCode + "  data==" + data);
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1 and 2 follow a Bluetooth-enable prompt for the QR and input paths, 333, 3301 and
        // 3302 re-run a button flow after a delay, and IntentIntegrator.REQUEST_CODE carries the
        // QR scan result.
        switch (requestCode) {
            case 1: { //from mobile's system Popup, user turn on the Bluetooth of mobile
                if (resultCode == Activity.RESULT_OK) {
                    // leScanInit comes before startScan, so the scanner is prepared once Bluetooth
                    // is on.
                    mBluetoothLeService.leScanInit();
                    startScan();
                    AnalyticsUtil.btEnabled(mContext);
                } else {
                    CommonDialog.openSingleDialog(mContext, "Unable to Use Bluetooth", "Please turn on Bluetooth to operate the machine");
                    mContext.progressBarOff();
                }
                break;
            }
            //from mobile's system Popup, user turn on the Bluetooth of mobile
            case 2: {
                if (resultCode == Activity.RESULT_OK) {
                    AnalyticsUtil.btEnabled(mContext);
                    mBluetoothLeService.leScanInit();
                    openInputVendor();
                } else {
                    CommonDialog.openSingleDialog(mContext, "Unable to Use Bluetooth", "Please turn on Bluetooth to operate the machine");
                    mContext.progressBarOff();
                }
                break;
            }
            case 333: {
                //This case is after the System Popup menu appearing, user click "permit" button
                if (resultCode == Activity.RESULT_OK) {
                    // On OK the scanner opens at once, and the delayed block below also runs
                    // onScanQRPressed after 100 ms; a refusal shows its dialog both immediately
                    // and after the delay.
                    mBluetoothLeService.leScanInit();
                    startScan();
                } else {
                    CommonDialog.openSingleDialog(mContext, "Unable to Use Bluetooth", "Location permission is required to use Bluetooth feature");
                    mContext.progressBarOff();
                }

                //system popup's options may uncollapse for a while
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode == Activity.RESULT_OK) {
                            onScanQRPressed();
                        } else {
                            mContext.progressBarOff();
                            CommonDialog.openSingleDialog(mContext, "Unable to Use Bluetooth", "Location permission is required to use Bluetooth feature");
                        }
                    }
                }, 100);
                break;
            }
            case 3301: {
                //This case is after the System Popup menu appearing, user click "permit" button
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode == Activity.RESULT_OK) {
                            onScanQRPressed();
                        } else {
                            mContext.progressBarOff();
                            CommonDialog.openSingleDialog(mContext, "Unable to Use Bluetooth", "Location permission is required to use Bluetooth feature");
                        }
                    }
                }, 100);
                break;
            }
            case 3302: {
                //system popup's options may uncollapse for a while
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode == Activity.RESULT_OK) {
                            onInputPressed();
                        } else {
                            mContext.progressBarOff();
                            CommonDialog.openSingleDialog(mContext, "Unable to Use Bluetooth", "Location permission is required to use Bluetooth feature");
                        }
                    }
                }, 100);
                break;
            }
            case IntentIntegrator.REQUEST_CODE: {
                // For this request code ZXing returns a result object; getContents is null when
                // the scan was cancelled or produced nothing.
                IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                if (result.getContents() != null) {
                    String qrContents = result.getContents();
                    // A code that opens as a web link ends handling here, with no Bluetooth
                    // search.
                    if (Utils.openUrlInBrowser(mContext, qrContents)) {
                        return;
                    }
                    // All four identifiers are cleared first, so values from an earlier scan
                    // cannot match a device now.
                    mDeviceName = "";
                    mDeviceSNO = "";
                    mProductCode = "";
                    mOldQrCode = "";
                    // Non-greedy, so "<abc><12>" yields "abc" and "12" as separate tags rather
                    // than one span.
                    Pattern pattern = Pattern.compile("<(.*?)>");
                    // 创建 Matcher match pattern 进一步匹配字符串中的<>标签证据
                    Matcher matcher = pattern.matcher(qrContents);
                    // 遍历所有模式的<>与字符串进行匹配
                    while (matcher.find()) {
                        String substring = matcher.group(1);
                        // Each tag is classified by length, and a later tag overwrites fields set
                        // by an earlier one; a three-character tag becomes both the three-digit
                        // target and mOldQrCode.
                        if (substring.length() == 3) {
                            mDeviceName = substring;
                            mOldQrCode = substring;

                        } else {
                            // An 18-character tag starting with "TTI": characters 12 to 17 become
                            // the serial, and the whole tag becomes mDeviceName.
                            if (substring.length() == 18 && substring.startsWith("TTI")) {
                                mDeviceSNO = substring.substring(12, 18);
                                mDeviceName = substring;
                            } else {
                                // A 16-character tag: characters 8 and 9 become the product code
                                // and 10 to 15 the serial, which also becomes mDeviceName; tags of
                                // any other length are ignored.
                                if (substring.length() == 16) {
                                    mDeviceSNO = substring.substring(10, 16);
                                    mProductCode = substring.substring(8, 10);
                                    mDeviceName = "" + mDeviceSNO;
                                }
                            }
                        }
                    }
                } else {
                    // Nothing was scanned, so the target is cleared and any progress bar is
                    // hidden.
                    mDeviceName = "";
                    if (mContext.progressBar.isShown()) {
                        mContext.progressBarOff();
                    }
                    dismissProgressDialog();
                }

                // A round still running from an earlier attempt is stopped before the result is
                // acted on.
                if (mScanning) { //stop scan
                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                    mScanning = false;
                }

                // A search starts only for an OK result with data and a non-empty target; an OK
                // result with no usable tag shows the invalid-code dialog, and a cancelled scan
                // does neither.
                if (!"".equals(mDeviceName) && resultCode == Activity.RESULT_OK && data != null) {
                    openProgressDialog(getString(R.string.washboard_process_popup));
                    scanLeDevice(true, 1);
                } else if ("".equals(mDeviceName) && resultCode == Activity.RESULT_OK && data != null) {
                    CommonDialog.openSingleDialog(mContext, "Invalid QR Code", "Please scan valid QR Code");
                }
            }
        }
    }

    // Code to manage Service lifecycle.
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        // Runs after the bind from onCreateView; the service reference is stored first, so the
        // buttons can use it even when a permission check below returns early and initialize is
        // skipped; if initialize fails the host activity is finished.
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();

            if (!PermissionHelper.checkLocation(mContext, 3203)) {
                return;
            }
            if (!PermissionHelper.checkAndRequestBluetoothPermissions(mContext, 3401)) {
                return;
            }
            if (!mBluetoothLeService.initialize(mContext)) {
                LogUtils.e(TAG, "Unable to initialize Bluetooth");
                mContext.finish();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // After this the null checks elsewhere skip service calls, except in paths that use
            // the service without a check.
            LogUtils.i(TAG, "onServiceDisconnected: service 解绑了");
            mBluetoothLeService = null;
        }
    };
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        // Dispatches GATT events from BluetoothLeService by action string: connect, disconnects,
        // service discovery, UUID errors and returned data.
        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();
            if ("com.ubix.kiosoft.ACTION_GATT_CONNECTED".equals(action)) {
                // Marks the link as made, so the retry timer of the current round does not start
                // another search.
                mProgressed=true;
                mContext.invalidateOptionsMenu();
            } else if ("com.ubix.kiosoft.ACTION_GATT_UNEXPECTED_DISCONNECT".equals(action)) {
                // Resets to idle first, then tells the user the link dropped unexpectedly; a
                // normal disconnect below only resets.
                disconnectBt();
                CommonDialog.openSingleDialog(mContext, getString(R.string.err_unexpected_disconnect_title),
                        getString(R.string.err_unexpected_disconnect_msg));
            } else if ("com.ubix.kiosoft.ACTION_GATT_DISCONNECTED".equals(action)) {
                LogUtils.d(TAG, "Disconnected");
                disconnectBt();
            } else if ("com.ubix.kiosoft.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                // Scanning stops once services are found, then the first request "GV" is sent; if
                // the send fails the user is told and the link is reset.
                mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                LogUtils.d(TAG, "Discovered");
                currentProcess = GET_FIRMWARES_VERSION;

                if (!mBluetoothLeService.sendData(null, "GV")) {
                    CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_get_information_title),
                            getString(R.string.err_cannot_connect_msg));
                    disconnectBt();
                }

            } else if ("com.ubix.kiosoft.ACTION_GATT_SERVICES_ERROR".equals(action)) {
                // The reset is deferred until the dialog is dismissed, so the link stays open
                // while the message shows.
                CommonDialog.openSingleDialog(mContext, "UUID doesn't match", "Bluetooth Service UUID doesn't match\nUUID: 0000ffe0-0000-1000-8000-00805f9b34fb", null, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        disconnectBt();
                    }
                });
            } else if ("com.ubix.kiosoft.ACTION_GATT_CHARACTERISTIC_ERROR".equals(action)) {
                CommonDialog.openSingleDialog(mContext, "UUID doesn't match", "Bluetooth Characteristic UUID doesn't match\nUUID: 0000ffe1-0000-1000-8000-00805f9b34fb", null, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        disconnectBt();
                    }
                });
            } else if ("com.ubix.kiosoft.ACTION_DATA_AVAILABLE".equals(action)) {

            } else if ("com.ubix.kiosoft.ACTION_DATA_RETURNED".equals(action)) {
                LogUtils.d(TAG, "Returned");
                // Replies may arrive in several fragments of spaced hex text, so each one is
                // appended until the frame is complete.
                responseBuf.append(intent.getStringExtra("com.ubix.kiosoft.EXTRA_DATA"));
                responseBuf.toString().replace(" ", "");
                // Spaces are removed before the text is turned into bytes, so the whole buffer is
                // converted each time.
                byte[] tmpByte = Utils.hexStringToByteArray(responseBuf.toString().replace(" ", ""));
                LogUtils.i(TAG, "onReceive: 十进制tmpByte==" + Arrays.toString(tmpByte));
                LogUtils.i(TAG, "onReceive: 十六进制tmpByte==" + responseBuf.toString());
                // The frame is complete when its byte count minus 5 equals the length
                // Utils.getLengthFromToken reads from it; until then the buffer keeps growing and
                // nothing is parsed.
                if (tmpByte.length - 5 == Utils.getLengthFromToken(tmpByte)) {
                    responseBuf.setLength(0);
                    switch (currentProcess) {
                        case GET_FIRMWARES_VERSION: {
                            // Byte 6 is the record count, and records start at byte 7, each as a
                            // tag byte, a length byte, then that many value bytes.
                            int sCount = tmpByte.length > 6 ? tmpByte[6] : 0;
                            int position = 7;
                            byte subCount = 0;
                            // Trace with a length of 3: position 7 gives tag at 7, length at 8 and
                            // value 9 to 11; position then becomes 9, and the next pass adds 3 to
                            // reach 12, the next tag. The loop stops early when a length byte or
                            // value would run past the frame.
                            for (int i = 0; i < sCount; i++) {
                                position += subCount;
                                if (position < 0 || position + 1 >= tmpByte.length) {
                                    break;
                                }
                                subCount = tmpByte[position + 1];
                                if (subCount < 0 || position + subCount + 1 >= tmpByte.length) {
                                    break;
                                }
                                LogUtils.i(TAG, "onReceive: position==" + position + "  subCount==" + subCount);
                                // Tag 2 is the room id; each non-zero value byte becomes one
                                // character, so zero padding is dropped.
                                if (String.valueOf(tmpByte[position]).equals("2")) {
                                    StringBuffer sb = new StringBuffer();
                                    for (int j = 1; j <= subCount; j++) {
                                        int i1 = tmpByte[position + j + 1];
                                        if (i1 != 0) {
                                            sb.append((char) Integer.parseInt(String.valueOf(tmpByte[position + j + 1])));
                                        }
                                    }
                                    roomId = sb.toString();
                                    LogUtils.e(TAG, "onReceive: sb1==" + sb.toString());
                                }
                                // Tag 4 is the label id, decoded the same way as the room id.
                                if (String.valueOf(tmpByte[position]).equals("4")) {
                                    StringBuffer sb = new StringBuffer();
                                    for (int j = 1; j <= subCount; j++) {
                                        int i1 = tmpByte[position + j + 1];
                                        if (i1 != 0) {
                                            sb.append((char) Integer.parseInt(String.valueOf(tmpByte[position + j + 1])));
                                        }
                                    }
                                    labelId = sb.toString();
                                    LogUtils.e(TAG, "onReceive: sb2==" + sb.toString());
                                }

                                // Tag 14 is the serial number, decoded the same way.
                                if (String.valueOf(tmpByte[position]).equals("14")) {
                                    StringBuffer sb = new StringBuffer();
                                    for (int j = 1; j <= subCount; j++) {
                                        int i1 = tmpByte[position + j + 1];
                                        if (i1 != 0) {
                                            sb.append((char) Integer.parseInt(String.valueOf(tmpByte[position + j + 1])));
                                        }
                                    }
                                    sNo = sb.toString();
                                    LogUtils.e(TAG, "onReceive: sb3==" + sb.toString());
                                }
                                position += 2;
                            }

                            // The second request asks for information on machine index 1;
                            // currentProcess advances only if the send succeeds.
                            byte[] bytes = {1};//Machine Index
                            if (mBluetoothLeService.sendData(bytes, "GI")) {
                                currentProcess = GET_INFORMATION_MACHINE_TYPE;
                                //get Information, (Machine Type ,..)
                            } else {
                                CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_get_information_title),
                                        getString(R.string.err_cannot_connect_msg));
                                disconnectBt();
                            }
                            break;
                        }
                        case GET_INFORMATION_MACHINE_TYPE: {
                            // When bytes 5 and 6 are 0x00 and 0x01, byte 7 gives the type: 0 is
                            // Dryer and 1 is Washer, and any other value leaves machineType
                            // unchanged. A matched name starting with "Nn" adds "_Stack".
                            if (tmpByte.length > 7) {
                                if (tmpByte[5] == 0x00 && tmpByte[6] == 0x01) {
                                    if (Integer.parseInt(String.valueOf(tmpByte[7])) == 0) {
                                        machineType = "Dryer";
                                    } else if (1 == Integer.parseInt(String.valueOf(tmpByte[7]))) {
                                        machineType = "Washer";
                                    }
                                    //判断是不是叠加式
                                    if (mDeviceName.startsWith("Nn")) {
                                        machineType += "_Stack";
                                    }
                                    LogUtils.e(TAG, "--------------->" + mDeviceName + "<---------------" + machineType);
                                }
                            }

                            // Success: the retry timer is cancelled and the counter reset before
                            // the host is notified, then the progress bar is hidden and the link
                            // is closed.
                            if (mTimer != null) {
                                mTimer.cancel();
                            }
                            tryTimes = 1;
                            if (mListener != null) {
                                mListener.onConnectMachineSuccess(labelId, roomId, machineType, sNo);
                            }

                            dismissProgressDialog();
                            mBluetoothLeService.disconnect();
                            break;
                        }
                        // A complete frame while idle or in an unknown step only closes the link.
                        default: {
                            dismissProgressDialog();
                            mBluetoothLeService.disconnect();
                            break;
                        }
                    }
                }
            }
        }
    };

    protected void initScanCallback() {
        mScanCallback = new ScanCallback() {
            // Rules are tried in order on 18-character advertised names and the first match wins;
            // a match stops scanning, connects to the device's address and clears the identifier
            // it used, so later results cannot match again.
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                BluetoothDevice device = null;
                if (result.getDevice() != null) {
                    device = result.getDevice();
                }
                if (device != null && null != mBluetoothLeService) {
                    String deviceName = device.getName();
                    if (deviceName != null && deviceName.length() == 18) {
                        LogUtils.i(TAG, "onScanResult: sDeviceName==" + deviceName);
                    }
                    //编号后3位
                    if (deviceName != null && deviceName.length() == 18 && deviceName.substring(8, 15).equalsIgnoreCase(AppConfig.SRC) && deviceName.substring(15, 18).equals(mDeviceName)) {
                        // Characters 8 to 14 must equal AppConfig.SRC, ignoring case, and the last
                        // three must equal the three-digit target in mDeviceName.
                        mDeviceName = deviceName;
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                        deviceAddress = device.getAddress();
                        mBluetoothLeService.connect(deviceAddress);
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                        //手动输入3位编号
                    } else if (deviceName != null && deviceName.length() == 18 && deviceName.substring(2, 9).equalsIgnoreCase(AppConfig.SRC) && deviceName.substring(15, 18).equals(newBTInputNum)) {
                        // Characters 2 to 8 must equal AppConfig.SRC, ignoring case, and the last
                        // three must equal the typed number.
                        LogUtils.i(TAG, "onScanResult: 输labelid==" + newBTInputNum);
                        mDeviceName = deviceName;
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                        deviceAddress = device.getAddress();
                        mBluetoothLeService.connect(deviceAddress);
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                        newBTInputNum = "";
                        //扫码6位编号
                    } else if (deviceName != null && deviceName.length() == 18 && deviceName.substring(0, 2).equals(mProductCode) && deviceName.substring(9, 15).equals(mDeviceSNO)) {
                        // The first two characters must equal the product code and characters 9 to
                        // 14 the serial, both from a 16-character QR tag.
                        LogUtils.i(TAG, "onScanResult: 扫码==" + mDeviceSNO);
                        mDeviceName = deviceName;
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                        deviceAddress = device.getAddress();
                        mBluetoothLeService.connect(deviceAddress);
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                        mDeviceSNO = "";
                        mProductCode = "";
                    } else if (deviceName != null && deviceName.length() == 18 && deviceName.substring(0, 2).equals("Nn")) {
                        // For "Nn" names the numeric suffix and the next number are both tried,
                        // padded to three digits: "041" gives "042", and "009" gives "010"; "999"
                        // gives "1000", which matches no three-character input. "Nn" names without
                        // a digit suffix end here without connecting.
                        if (deviceName.substring(15, 18).matches("\\d{3}")) {
                            String sBefore = "" + deviceName.substring(15, 18);
                            String sAfter = (Integer.parseInt(deviceName.substring(15, 18)) + 1) + "";
                            if (sAfter.length() == 1) {
                                sAfter = "00" + Integer.parseInt(sAfter);
                            } else if (sAfter.length() == 2) {
                                sAfter = "0" + Integer.parseInt(sAfter);
                            }
                            // A serial from the QR code in characters 9 to 14 connects without any
                            // product code check.
                            if (deviceName.substring(9, 15).equals(mDeviceSNO)) {//扫码6位编号场景
                                mDeviceName = deviceName;
                                mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                                deviceAddress = device.getAddress();
                                mBluetoothLeService.connect(deviceAddress);
                                mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                                mDeviceSNO = "";
                                //三位编号场景
                            } else if (deviceName.substring(2, 9).equalsIgnoreCase(AppConfig.SRC) && sBefore.equals(newBTInputNum) ||
                                    deviceName.substring(2, 9).equalsIgnoreCase(AppConfig.SRC) && sAfter.equals(newBTInputNum) ||
                                    deviceName.substring(2, 9).equalsIgnoreCase(AppConfig.SRC) && sBefore.equals(mOldQrCode) ||
                                    deviceName.substring(2, 9).equalsIgnoreCase(AppConfig.SRC) && sAfter.equals(mOldQrCode)) {
                                // A typed number or three-character QR tag equal to this unit's
                                // suffix or the suffix plus one connects, so entering 042 also
                                // finds a unit advertising 041.
                                mDeviceName = deviceName;
                                mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                                deviceAddress = device.getAddress();
                                mBluetoothLeService.connect(deviceAddress);
                                mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                                newBTInputNum = "";
                                mOldQrCode = "";
                            }
                        }
                    } else if (deviceName != null && deviceName.length() == 18 && deviceName.substring(2, 9).equalsIgnoreCase(AppConfig.SRC) && deviceName.substring(15, 18).equals(mOldQrCode)) {
                        // Characters 2 to 8 must equal AppConfig.SRC, and the suffix must equal
                        // the three-character QR tag.
                        mDeviceName = deviceName;
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                        deviceAddress = device.getAddress();
                        mBluetoothLeService.connect(deviceAddress);
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                        mOldQrCode = "";
                    } else if (deviceName != null && deviceName.length() == 18 && deviceName.substring(9, 15).equals(mDeviceSNO)) {
                        // The last rule: characters 9 to 14 equal to the serial alone are enough
                        // to connect.
                        mDeviceName = deviceName;
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                        deviceAddress = device.getAddress();
                        mBluetoothLeService.connect(deviceAddress);
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                        mOldQrCode = "";
                        mDeviceSNO = "";
                    }
                }
            }
        };
    }
    // Device scan callback.


//将发现的device，名字进行比较，如果匹配，则进入connect操作
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                // Older-API callback with the same rules as onScanResult, but each rule only sets
                // deviceFound, and a single block at the end connects. Its "Nn" rule needs a digit
                // suffix in the condition, so other "Nn" names go on to the later rules.
                @Override
                public void onLeScan(final BluetoothDevice device, int rssi,
                                     byte[] scanRecord) {
                    deviceFound = false;
                    if (device != null && null != mBluetoothLeService) {
                        String deviceName = device.getName();
                        if (deviceName != null && deviceName.length() == 18) {
                            LogUtils.i(TAG, "onScanResult: sDeviceName==" + deviceName);
                        }
                        //编号后3位
                        if (deviceName != null && deviceName.length() == 18 && deviceName.substring(8, 15).equalsIgnoreCase(AppConfig.SRC) && deviceName.substring(15, 18).equals(mDeviceName)) {
                            mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                            deviceFound = true;
                            //手动输入3位编号
                        } else if (deviceName != null && deviceName.length() == 18 && deviceName.substring(2, 9).equalsIgnoreCase(AppConfig.SRC) && deviceName.substring(15, 18).equals(newBTInputNum)) {
                            mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                            deviceFound = true;
                            newBTInputNum = "";
                            //扫码6位编号
                        } else if (deviceName != null && deviceName.length() == 18 && deviceName.substring(0, 2).equals(mProductCode) && deviceName.substring(9, 15).equals(mDeviceSNO)) {
                            mDeviceName = deviceName;
                            mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                            deviceFound = true;
                            mDeviceSNO = "";
                            mProductCode = "";
                        } else if (deviceName != null && deviceName.length() == 18 && deviceName.substring(0, 2).equals("Nn") && deviceName.substring(15, 18).matches("\\d{3}")) {
                            String sBefore = "" + deviceName.substring(15, 18);
                            String sAfter = (Integer.parseInt(deviceName.substring(15, 18)) + 1) + "";
                            if (sAfter.length() == 1) {
                                sAfter = "00" + Integer.parseInt(sAfter);
                            } else if (sAfter.length() == 2) {
                                sAfter = "0" + Integer.parseInt(sAfter);
                            }
                            if (deviceName.substring(9, 15).equals(mDeviceSNO)) {
                                mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                                mDeviceName = deviceName;
                                mDeviceSNO = "";
                                deviceFound = true;
                            } else if (deviceName.substring(2, 9).equalsIgnoreCase(AppConfig.SRC) && sBefore.equals(newBTInputNum) ||
                                    deviceName.substring(2, 9).equalsIgnoreCase(AppConfig.SRC) && sAfter.equals(newBTInputNum) ||
                                    deviceName.substring(2, 9).equalsIgnoreCase(AppConfig.SRC) && sBefore.equals(mOldQrCode) ||
                                    deviceName.substring(2, 9).equalsIgnoreCase(AppConfig.SRC) && sAfter.equals(mOldQrCode)) {
                                mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                                mDeviceName = deviceName;
                                newBTInputNum = "";
                                mOldQrCode = "";
                                deviceFound = true;
                            }
                        } else if (deviceName != null && deviceName.length() == 18 && deviceName.substring(2, 9).equalsIgnoreCase(AppConfig.SRC) && deviceName.substring(15, 18).equals(mOldQrCode)) {
                            mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                            deviceFound = true;
                            mOldQrCode = "";
                        } else if (deviceName != null && deviceName.length() == 18 && deviceName.substring(9, 15).equals(mDeviceSNO)) {
                            mDeviceName = deviceName;
                            mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                            deviceFound = true;
                            mDeviceSNO = "";
                        }
                        // All matching rules share this step, which records the full advertised
                        // name and address and connects.
                        if (deviceFound) {
                            mDeviceName = deviceName;
                            deviceAddress = device.getAddress();
                            mBluetoothLeService.connect(deviceAddress);
                            mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                        }
                    }

                }
            };

    /**
     * Runs one ten-second search round; with enable false it only refreshes the options menu.
     */
    private void scanLeDevice(final boolean enable, final int type /*1: qr scan, 2: manual input*/) {
        if (enable) {
            // Stops scanning after a pre-defined scan period (10 seconds).
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    if (null != mBluetoothLeService) {
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);

                    }
                    if (null != mContext) {
                        mContext.invalidateOptionsMenu();
                    }
                }
            }, SCAN_PERIOD);


            //最多扫描5次
            try {
                // Fires once after SCAN_PERIOD on the Timer's own thread; this round's timer
                // replaces the reference in mTimer.
                mTimer = new Timer();
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Handler mHandler = new Handler(Looper.getMainLooper());
                        // No retry once the GATT link has connected; otherwise the work is posted
                        // to the main looper, since dialogs and scans are started from there.
                        if (!mProgressed) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // tryTimes starts at 1 and is set back to 1 after a failure or
                                    // a success, so a single search runs 5 rounds in all, about 50
                                    // seconds.
                                    if (tryTimes != 5) {
                                        tryTimes = tryTimes + 1;
                                        scanLeDevice(true, type);
                                    } else {
                                        tryTimes = 1;
                                        dismissProgressDialog();
                                        if (type == 1) {
                                            // type selects the failure message: 1 for a QR search,
                                            // otherwise the typed-number wording.
                                            CommonDialog.openSingleDialog(mContext, "Machine not found", "Please scan again");
                                        } else {
                                            CommonDialog.openSingleDialog(mContext, "Machine not found", "Check the Machine Number and try again");
                                        }
                                    }
                                }
                            });
                        }
                    }
                }, SCAN_PERIOD);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // mScanning is set even when the service is unbound and no scan actually starts.
            mScanning = true;
            if (null != mBluetoothLeService) {
                mBluetoothLeService.startScan(mScanCallback, mLeScanCallback);
            }
        }
        mContext.invalidateOptionsMenu();
    }

    /**
     * Round counter for scanLeDevice, from 1 to 5; it is reset to 1 on success or after the last
     * round fails.
     */
    int tryTimes = 1;

    /**
     * Closes any earlier GATT link before opening the camera scanner; the scan result returns in
     * onActivityResult under IntentIntegrator.REQUEST_CODE.
     */
    private void startScan() {
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
            mBluetoothLeService.close();
        }

        IntentIntegrator integrator = new IntentIntegrator(mContext);
        // A custom capture activity with the orientation left unlocked lets the scanner follow
        // device rotation.
        integrator.setCaptureActivity(AnyOrientationCaptureActivity.class);// Action param
        integrator.setPrompt("Frame the QR Code in the viewfinder"); //底部的提示文字，设为""可以置空
        integrator.setOrientationLocked(false);
        integrator.setBeepEnabled(false); // is beep when scanned qrcode succesfully
        integrator.initiateScan();
    }

    private void openProgressDialog(String msg) {
        mContext.progressBarOn();

    }

    private void dismissProgressDialog() {
        mContext.progressBarOff();
    }

    /**
     * Clears mProgressed and the target before asking for a number, so the new search starts
     * fresh; Cancel only closes the dialog.
     */
    private void openInputVendor() {
        mProgressed=false;
        dismissProgressDialog();
        mDeviceName = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getString(R.string.washbaord_input_label_title));
        builder.setMessage(getString(R.string.washbaord_input_label_msg));
        final View inputVendorIdIView = (View) getLayoutInflater().inflate(R.layout.item_input_src, null);
        builder.setView(inputVendorIdIView);
        builder.setNegativeButton(getString(R.string.dialog_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                EditText editText = (EditText) inputVendorIdIView.findViewById(R.id.item_input_src);
                String inputVendorId = editText.getText().toString();
                // pad short input with leading zeros
                if (inputVendorId.length() != 3 && inputVendorId.length() > 0) {
                    for (int i = 0; i <= 3 - inputVendorId.length(); i++) {
                        inputVendorId = "0" + inputVendorId;
                    }
                }
                // newBTInputNum is set even when empty, but mDeviceName only for non-empty input,
                // so an empty entry keeps the "" set at the start of this method.
                newBTInputNum = inputVendorId;
                if (!"".equals(inputVendorId)) {
                    mDeviceName = inputVendorId;
                }
                // Any earlier GATT link is released before the new search.
                if (mBluetoothLeService != null) {
                    mBluetoothLeService.disconnect();
                    mBluetoothLeService.close();
                }

                // A non-empty number starts a manual search round; an empty one shows a message
                // whose dismissal reopens this dialog.
                if (!"".equals(mDeviceName)) {
                    openProgressDialog(getString(R.string.washboard_process_popup));
                    scanLeDevice(true, 2);
                } else {
                    CommonDialog.openSingleDialog(mContext, "Machine Number Invalid", "Enter the number found on the machine.", null, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            openInputVendor();
                        }
                    });
                }
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the soft keyboard away once the dialog's buttons are handled.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        builder.setCancelable(false);//禁止取消镀层以外的区域

        final AlertDialog dialog = builder.create();
        // Opens the keyboard with the dialog so the number can be typed at once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragment2InteractionListener {

        /**
         * Called once the "GI" reply arrives, with labelId from tag 4, roomId from tag 2 and sNo
         * from tag 14 of the "GV" reply, and machineType from the "GI" reply; any of them may be
         * null or from an earlier lookup.
         */
        void onConnectMachineSuccess(String labelId, String roomId, String machineType, String sNo);
    }


}
