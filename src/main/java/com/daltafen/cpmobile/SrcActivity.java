/*
 * Obtains a code that it stores with ConfigManager.saveSrc before moving to SigninActivity, by one
 * of three routes: a BLE scan that reads the code out of a nearby device name, a QR scan result,
 * or manual entry. BluetoothLeService is bound in onCreate and assigned in onServiceConnected, and
 * the buttons, the scan timeout and the scan callbacks all call into that instance. Each scan
 * lasts SCAN_PERIOD. If no device matched by then, the first failure swaps in a retry screen and a
 * second failure swaps in an on-screen code entry field. room_detection_type records the route
 * taken and is saved in onPause.
 */
package com.daltafen.cpmobile;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.services.BluetoothLeService;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.Utils;
import com.daltafen.cpmobile.utils.customview.VerificationCodeViewSrc;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.UpdateManager;

public class SrcActivity extends Activity {
    @BindView(R.id.reg_text_instruction)
    TextView mInstruction;
    @BindView(R.id.reg_text_title)
    TextView mTitle;
    @BindView(R.id.progress_bar_rqrc)
    RelativeLayout progressBar;
    @BindView(R.id.iv_normal)
    ImageView ivNormal;
    @BindView(R.id.vv_input_src)
    VerificationCodeViewSrc vvInputSrc;
    @BindView(R.id.tv_help_info)
    TextView tvHelpInfo;
    @BindView(R.id.reg_start)
    Button mStartBtn;
    @BindView(R.id.reg_back_manual_btn)
    TextView mBackBtn;
    @BindView(R.id.text_or)
    TextView textOr;
    private final String TAG = "robin";
    Context mContext;
    Activity mActivity;
    private String srCode;
    BluetoothLeService mBluetoothLeService;
    SharedPreferences sharedPref;
    Intent nextIntent;
    /**
     * Set to "bluetooth" on a start press and "manual" on a long press. It stays empty otherwise
     * and is stored as it is in onPause.
     */
    private String room_detection_type = "";

    /**
     * Drives the scan timeout. It is replaced on every startScanSrc call and cancelled when a
     * device matches or the activity is destroyed.
     */
    Timer mTimer;
    /**
     * Scan timeout in milliseconds, so 5 seconds.
     */
    static final long SCAN_PERIOD = 5000;

    /**
     * Stays null on API 21 and below, because initScanCallback builds it only above 21.
     * mLeScanCallback is always passed alongside it to the service.
     */
    ScanCallback mScanCallback;
    /**
     * Set once a device name yields a code, and read by the timer task to decide whether to show a
     * failure screen. It is reset only when saving or navigating throws.
     */
    boolean deviceFound = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.col04_theme));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_rqrc);
        mContext = this;
        mActivity = this;
        sharedPref = getSharedPreferences(
                "com.ubix.kiosoft.PREFERENCE_FILE_KEY", Context.MODE_PRIVATE);

        // The binding completes asynchronously. mBluetoothLeService is set only in
        // onServiceConnected, and the button handlers rely on that having happened.
        Intent intent = new Intent(this, BluetoothLeService.class);
        bindService(intent, mServiceConnection, BIND_AUTO_CREATE);
        nextIntent = new Intent(this, SigninActivity.class);
        initViews();
        initScanCallback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending timeout is cancelled first, then the service connection is dropped and the
        // reference is cleared.
        if (mTimer != null)
            mTimer.cancel();
        mBluetoothLeService.disconnect();
        unbindService(mServiceConnection);
        mBluetoothLeService = null;

        // unregisterManagers runs only when the network is available at destroy time.
        if (Utils.isNetworkAvailable(mContext))
            unregisterManagers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Utils.isNetworkAvailable(mContext))
            checkForCrashes();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Result of the Bluetooth enable request made through turnOnBluetooth(mActivity, 1).
            // On OK the scanner is set up and a first-attempt scan (type 1) starts. A refusal does
            // nothing.
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    AnalyticsUtil.btEnabled(mContext);
                    mBluetoothLeService.leScanInit();
                    startScanSrc(1);
                }
                break;
            // A cancelled QR scan has null contents and returns without leaving. Otherwise the
            // first <...> group is saved, so "<ABC1234><x>" saves ABC1234. With no bracketed group
            // nothing is saved, yet SigninActivity still opens.
            case IntentIntegrator.REQUEST_CODE:
                IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                if (scanResult.getContents() == null) {
                    return;
                }
                String result = scanResult.getContents();
                String patternString = "<(.*?)>";

                Pattern pattern = Pattern.compile(patternString);
                Matcher matcher = pattern.matcher(result);
                int groupIndex = 0;
                while (matcher.find()) {
                    if (groupIndex == 0)
                        ConfigManager.saveSrc(matcher.group(1));
                    groupIndex++;
                }
                Utils.changeActivity(this, SigninActivity.class);
                break;
            default:
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The detection route is saved every time the activity pauses, including when it moves on
        // to SigninActivity.
        ConfigManager.saveRoomDetectionType(room_detection_type);
    }

    //start scan Sr
    private void startScan() {
        // Opens a ZXing scan through AnyOrientationCaptureActivity with no beep and an unlocked
        // orientation. The result returns to onActivityResult under IntentIntegrator.REQUEST_CODE.
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setCaptureActivity(AnyOrientationCaptureActivity.class);
        integrator.setPrompt("Frame the QR Code in the viewfinder");
        integrator.setOrientationLocked(false);
        integrator.setBeepEnabled(false);
        integrator.initiateScan();
    }

    private void initViews() {
        ButterKnife.bind(this);
        // The back link to SigninActivity appears only when a code is already held in
        // AppConfig.SRC.
        if (!"".equals(AppConfig.SRC))
            mBackBtn.setVisibility(View.VISIBLE);
        else
            mBackBtn.setVisibility(View.GONE);

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.changeActivity(SrcActivity.this, SigninActivity.class);
            }
        });
        mStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When turnOnBluetooth returns false, this handler does nothing more. A scan can
                // then start from onActivityResult case 1, which matches the request code 1 passed
                // here.
                if (mBluetoothLeService.turnOnBluetooth(mActivity, 1)) {
                    room_detection_type = "bluetooth";
                    startScanSrc(1);
                    AnalyticsUtil.roomIdentifiedAttempt(mContext, room_detection_type, "");
                }
            }
        });
        // A long press skips scanning and opens the manual entry dialog. Returning true consumes
        // the press, so the click handler does not also run.
        mStartBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                room_detection_type = "manual";
                openInputDialog();
                return true;
            }
        });


    }

    /**
     * Shown after the first scan times out. The start button is rewired so its next scan passes
     * type 2, and that scan's timeout leads to startBtnClick instead.
     */
    private void initViewsWhenFail() {
        mTitle.setText(getString(R.string.reg_not_found));
        mInstruction.setText(getString(R.string.reg_instruction2));
        mStartBtn.setText(getString(R.string.reg_btn_start));
        mStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBluetoothLeService.turnOnBluetooth(mActivity, 1)) {
                    startScanSrc(2);
                }
            }
        });
        mBackBtn.setVisibility(View.GONE);
    }

    /**
     * Last fallback: shows the code entry view and turns the button into a submit action. Input
     * must be exactly seven characters; otherwise a dialog appears whose two listeners either
     * rerun this setup or just dismiss.
     */
    private void startBtnClick() {
        mTitle.setText(getString(R.string.reg_sorry));
        mInstruction.setText(getString(R.string.reg_instruction3));
        ivNormal.setVisibility(View.GONE);
        vvInputSrc.setVisibility(View.VISIBLE);
        tvHelpInfo.setVisibility(View.VISIBLE);
        mStartBtn.setText(getString(R.string.reg_btn_submit));
        mStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputSrCode = vvInputSrc.getInputContent();
                if (inputSrCode.length() != 7)
                    CommonDialog.openDoubleDialog(mContext,
                            "Retry", "OK",
                            getString(R.string.rqrc_invalid_src_title),
                            getString(R.string.rqrc_invalid_src_msg),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startBtnClick();
                                }

                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (dialog != null)
                                        dialog.dismiss();
                                }

                            }, null
                    );
                else {
                    ConfigManager.saveSrc(inputSrCode);
                    Utils.changeActivity(SrcActivity.this, SigninActivity.class);
                }

            }
        });
        mBackBtn.setVisibility(View.GONE);
    }

    protected void initScanCallback() {
        // The newer ScanCallback is created only above API 21. Both it and mLeScanCallback feed
        // bleCallback, so both scan paths apply the same name matching.
        if (Build.VERSION.SDK_INT > 21)
            mScanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, final ScanResult result) {

                    BluetoothDevice bluetoothDevice = null;
                    if (result.getDevice() != null) bluetoothDevice = result.getDevice();
                    bleCallback(bluetoothDevice);
                }
            };
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            // If the service cannot initialize Bluetooth, the activity finishes.
            if (!mBluetoothLeService.initialize(mActivity)) {
                Log.e(TAG, "Unable to initialize Bluetooth");
                finish();
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            mBluetoothLeService = null;
        }
    };

    /**
     * Starts a scan and a one-shot timeout. type picks the failure screen: 1 leads to
     * initViewsWhenFail and 2 to startBtnClick. The timer thread stops the scan and, only if no
     * device matched, updates the views through runOnUiThread because views must be changed on the
     * main thread.
     */
    private void startScanSrc(final int type) {
        progressBar.setVisibility(View.VISIBLE);
        mBluetoothLeService.startScan(mScanCallback, mLeScanCallback);

        // Stops scanning after a pre-defined scan period.
        try {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                    if (!deviceFound) {
                        SrcActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                if (type == 1)
                                    initViewsWhenFail();
                                else if (type == 2)
                                    startBtnClick();
                            }
                        });
                    }
                }
            }, SCAN_PERIOD);
        } catch (Exception e) {
            // If scheduling throws, the spinner is hidden and no failure screen follows.
            e.printStackTrace();
            Log.w(TAG, "Timer was canceled");
            progressBar.setVisibility(View.GONE);
        }
    }

    private void checkForCrashes() {
        // Crash reports are checked on each resume while the network is available.
        CrashManager.register(this);
    }

    private void checkForUpdates() {
        // Remove this for store builds!
        UpdateManager.register(this);
    }

    private void unregisterManagers() {
        UpdateManager.unregister();
    }


    // Takes the registration code from the name of a matching BLE device
    private void bleCallback(BluetoothDevice device) {
        // A name starting with TTICRBT, in any case, yields its characters 8 to 14, so
        // "TTICRBT-ABC1234" gives ABC1234. A shorter name makes substring throw, and the catch
        // clears the stored code and shows the failure screen.
        if (device == null) return;
        final String deviceName = device.getName();
        if (deviceName != null) {
            if (deviceName.toUpperCase().startsWith("TTICRBT")) {
                // Stopping the scan and cancelling the timer before navigating keeps a pending
                // timeout from showing the failure screen afterwards.
                deviceFound = true;
                mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                mTimer.cancel();
                try {
                    ConfigManager.saveSrc(deviceName.substring(8, 15));
                    Utils.changeActivity(this, SigninActivity.class);
                } catch (Exception e) {
                    ConfigManager.removeSrc();
                    deviceFound = false;
                    progressBar.setVisibility(View.GONE);
                    initViewsWhenFail();
                }
            } else if (deviceName.length() == 18 && !deviceName.substring(2, 9).toUpperCase().equals("XXXXXXX")) {
                deviceFound = true;
                mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                mTimer.cancel();
                try {
                    ConfigManager.saveSrc(deviceName.substring(2, 9));
                    Utils.changeActivity(this, SigninActivity.class);
                } catch (Exception e) {
                    ConfigManager.removeSrc();
                    deviceFound = false;
                    progressBar.setVisibility(View.GONE);
                    initViewsWhenFail();
                }
            }

        }
    }

    // Device scan callback.
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    // Legacy scan path. The RSSI and scan record are ignored, and only the device
                    // name matters.
                    bleCallback(device);
                }
            };

    /**
     * Shown after an invalid manual entry. Retry reopens openInputDialog, and Ok just closes this
     * dialog.
     */
    private void openInputErrorDialog() {
        AlertDialog.Builder inputSrCodeDialog = new AlertDialog.Builder(mContext);
        inputSrCodeDialog.setTitle("Input Error");
        inputSrCodeDialog.setMessage("Smartphone Registration Code must be 7 digits.");
        inputSrCodeDialog.setNegativeButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openInputDialog();
            }
        });
        inputSrCodeDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = inputSrCodeDialog.create();
        // Asks for the soft keyboard to appear along with the dialog.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    private void openInputDialog() {
        AlertDialog.Builder inputSrCodeDialog = new AlertDialog.Builder(mContext);
        inputSrCodeDialog.setTitle(getString(R.string.rqrc_input_src_title));
        inputSrCodeDialog.setMessage(getString(R.string.rqrc_input_src_msg));
        final View inputSrCodeView = getLayoutInflater().inflate(R.layout.item_input_src, null);
        inputSrCodeDialog.setView(inputSrCodeView);
        inputSrCodeDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        inputSrCodeDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The attempt is logged before validation, so every Ok press counts, valid or not.
                AnalyticsUtil.roomIdentifiedAttempt(mContext, room_detection_type, "");
                EditText input = (EditText) inputSrCodeView.findViewById(R.id.item_input_src);
                srCode = input.getText().toString();
                // Exactly seven characters are required, and the content is not otherwise checked.
                if (srCode.length() != 7)
                    openInputErrorDialog();
                else {
                    ConfigManager.saveSrc(srCode);
                    Utils.changeActivity(SrcActivity.this, SigninActivity.class);
                }
            }
        });
        AlertDialog dialog = inputSrCodeDialog.create();
        // 弹出键盘
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

}
