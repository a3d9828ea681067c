/*
 * Finds and connects to laundry-machine Bluetooth LE devices by matching fixed slices of their
 * 18-character advertised names against the label, QR-code and SRC values held in the activity's
 * fields. It also learns the site SRC from nearby devices and reports naming conflicts among
 * scanned machines to the server. startScanSrc starts a scan with mScanCallback4SRC and a 5-second
 * timer; the first qualifying result goes to bleCallback, which stores the SRC and continues
 * according to currentScanProcess, while the timer handles the no-device case. mScanCallback4Check
 * fills checkMachineMap, which uploadCheckMachine then analyses. initScanCallback must run before
 * any scan starts, because the callbacks are created only there.
 */
package com.daltafen.cpmobile;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.models.CheckMachine;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.NormalResponse;
import com.daltafen.cpmobile.services.BluetoothLeService;
import com.daltafen.cpmobile.utils.CenterDialog;
import com.daltafen.cpmobile.utils.CommonDialog;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements CenterDialog.OnCenterItemClickListener{

    /**
     * One-shot timer for the SRC discovery window. startScanSrc creates a new one each time, and
     * bleCallback cancels it once a device is accepted so the timeout handler never runs.
     */
    Timer mTimerScanSrc;

    // key :mac addr value:machine name(BOX18NNN092288~198)
    HashMap<String, CheckMachine> checkMachineMap; // check all stack
    /**
     * Full names seen during the current SRC scan. startScanSrc resets it, and being a set,
     * repeated advertisements from one device count once when SRC occurrences are tallied.
     */
    HashSet<String> srcSet;

    private BluetoothLeService mBluetoothLeService;
    private ScanCallback mScanCallback;
    private ScanCallback mScanCallback4Check;
    private ScanCallback mScanCallback4SRC;
    private String TAG = "robin";
    private String TAG1 = "btbt";

    /**
     * Static, so the discovered SRC is shared by every instance of this activity; bleCallback
     * writes it together with srcTemp.
     */
    static String srcSaved = "";
    static String srcTemp = AppConfig.SRC_TEMP;
    String deviceAddress;
    private String mDeviceName = "";
    /**
     * Read by the SRC timeout task. It is true only after bleCallback accepted a device and its
     * follow-up did not throw.
     */
    boolean deviceFound = false; // 扫描完src,找到了设备
    /**
     * Set to true only when a device with an "Nn" name is connected through a serial-number match.
     */
    boolean isStack = false;

    /**
     * Selects what follows SRC discovery: 1 runs scanLeDevice, while 2, 3 and 4 request the
     * location. After a timeout it is reset to 0.
     */
    int currentScanProcess = 0;
    /**
     * Three-character label typed by the user. It is cleared after a connection made through a
     * label match, so later results cannot match it again.
     */
    String newBTInputNum = "";
    /**
     * Six characters expected at name positions 9-15, and mProductCode is the two characters at
     * 0-2. Both come from a scanned QR code.
     */
    private String mDeviceSNO = "";
    private String mProductCode = "";
    private String mOldQrCode = "";
    int status;
    int machineNotFoundType = 1;
    ProgressDialog pdialog;
    ProgressDialog progressDialog;
    int deviceCount = 0;
    /**
     * Built for stack machines as the device's own label, "/#", and the next label, for example
     * "041/#042".
     */
    String stackLable;

    /**
     * Creates all three scan callbacks, but only when SDK_INT is above 21; otherwise the fields
     * are left unset. The branches of mScanCallback are tried in order, and the first match wins.
     */
    protected void initScanCallback() {

        if (Build.VERSION.SDK_INT > 21) {
            mScanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    BluetoothDevice device = null;
                    if (result.getDevice() != null)
                        device = result.getDevice();
                    if (device != null && mBluetoothLeService != null) {
                        String sDeviceName = device.getName();
                        if (sDeviceName != null && sDeviceName.length() == 18) {
                            Log.i("BTSCAN", "onScanResult: sDeviceName==" + sDeviceName + "   SRC==" + AppConfig.SRC + "   mDeviceName" +
                                    "==" + mDeviceName);
                        }


                        // Device names are matched by fixed slices of an 18-character name: 0-2
                        // product code, 2-9 SRC (8-15 in the first branch), 9-15 serial number, 15-18 label. Only names of
                        // exactly that length are considered, so substring calls cannot go out of
                        // range.
                        if (sDeviceName != null && sDeviceName.length() == 18 &&
                                sDeviceName.substring(8, 15).equalsIgnoreCase(AppConfig.SRC) &&
                                sDeviceName.substring(15, 18).equals(mDeviceName)) { // 根据输入label id连接。
                            // mDeviceName is overwritten with the full 18-character name of the
                            // device being connected, replacing the three-character label it was
                            // compared against.
                            mDeviceName = sDeviceName;
                            mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                            deviceAddress = device.getAddress();
                            mBluetoothLeService.connect(deviceAddress);
                            mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);

                        } else if (sDeviceName != null && sDeviceName.length() == 18
                                && sDeviceName.substring(2, 9).equalsIgnoreCase(AppConfig.SRC) &&
                                sDeviceName.substring(15, 18).equals(newBTInputNum)) {

                            // Match on a typed label: SRC at positions 2-9 and the typed label at
                            // 15-18. The address is kept in deviceAddress before connecting.
                            mDeviceName = sDeviceName;
                            mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                            deviceAddress = device.getAddress();
                            Log.i("BTSCAN", "onScanResult: 输入labelID  " + deviceAddress);
                            mBluetoothLeService.connect(deviceAddress);
                            mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                            newBTInputNum = "";
                        } else if (sDeviceName != null && sDeviceName.length() == 18 && sDeviceName.substring(0, 2).equals(mProductCode)
                                && sDeviceName.substring(9, 15).equals(mDeviceSNO)) { // 扫描qrcode，连接

                            // QR-code match: product code at 0-2 and serial at 9-15. Both values
                            // are cleared after connecting so the same scan cannot trigger another
                            // connection.
                            Log.i("BTSCAN", "onScanResult: 扫描qrcode");
                            mDeviceName = sDeviceName;
                            mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                            deviceAddress = device.getAddress();
                            mBluetoothLeService.connect(deviceAddress);
                            mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                            mDeviceSNO = "";
                            mProductCode = "";
                        } else if (sDeviceName != null && sDeviceName.length() == 18 && sDeviceName.substring(0, 2).equals("Nn")) { // new
                            // Only names starting with "Nn" reach this branch, and the last three
                            // characters are taken as the label.
                            String checkLastBTString = sDeviceName.substring(15, 18); // 取后三位
                            // A label of "xxx" in any case leads to the empty branch, so nothing
                            // is connected.
                            if (checkLastBTString.equalsIgnoreCase("xxx")) { // xxx是新机，连接不上
                            } else {
                                String nextBTString = sDeviceName.substring(15, 18);
                                // The next label is the last three characters plus one,
                                // left-padded back to three digits: "041" gives 42, then "042";
                                // "999" gives "1000", which stays four characters and so never
                                // equals a three-character input. A non-numeric tail other than
                                // "xxx" is skipped, not connected.
                                String nextBT;
                                try {
                                    nextBT = "" + (Integer.parseInt(sDeviceName.substring(15, 18)) + 1);
                                } catch (NumberFormatException e) {
                                    return;
                                }

                                // Re-parsing and padding restores three digits, for example "007"
                                // gives 8, which becomes "008". Two-digit results such as 42
                                // become "042".
                                if (nextBT.length() == 1) {
                                    nextBT = "00" + Integer.parseInt(nextBT);
                                } else if (nextBT.length() == 2) {
                                    nextBT = "0" + Integer.parseInt(nextBT);
                                }
                                // A serial match alone is enough for "Nn" devices. The device is
                                // connected as a stack, and its label and successor are recorded
                                // in stackLable.
                                if (sDeviceName.substring(9, 15).equals(mDeviceSNO)) {
                                    mDeviceName = sDeviceName;
                                    Log.i("robin", "onScanResult: 扫描stack machine，mDeviceSNO==" + mDeviceSNO);
                                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                                    deviceAddress = device.getAddress();
                                    mBluetoothLeService.connect(deviceAddress);
                                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                                    mDeviceSNO = "";
                                    isStack = true;
                                    stackLable = nextBTString + "/#" + nextBT;
                                } // 输入label id，相邻的都连接。
                                else if ((sDeviceName.substring(2, 9).equalsIgnoreCase(AppConfig.SRC) && nextBTString.equals
                                        (newBTInputNum)) ||
                                        (sDeviceName.substring(2, 9).equalsIgnoreCase(AppConfig.SRC) && nextBT.equals(newBTInputNum)) ||
                                        (sDeviceName.substring(2, 9).equalsIgnoreCase(AppConfig.SRC) && nextBTString.equals(mOldQrCode)) ||
                                        (sDeviceName.substring(2, 9).equalsIgnoreCase(AppConfig.SRC) && nextBT.equals(mOldQrCode))) {
                                    // Reached when the SRC matches and the typed label or the old
                                    // QR label equals either this device's label or the next one.
                                    // For example, a device labelled "041" is also chosen for
                                    // input "042".
                                    mDeviceName = sDeviceName;
                                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                                    deviceAddress = device.getAddress();
                                    mBluetoothLeService.connect(deviceAddress);
                                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                                    newBTInputNum = "";
                                    mOldQrCode = "";
                                }
                            }
                        }  // old 适配老的qrcode
                        else if (sDeviceName != null && sDeviceName.length() == 18 && sDeviceName.substring(2, 9).equalsIgnoreCase
                                (AppConfig.SRC) && sDeviceName.substring(15, 18).equals(mOldQrCode)) {
                            // Old QR codes carry only a label, so the SRC at 2-9 plus the label at
                            // 15-18 identify the device.
                            mDeviceName = sDeviceName;
                            Log.i("robin", "onScanResult: " + "扫描labelID");
                            mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                            deviceAddress = device.getAddress();
                            mBluetoothLeService.connect(deviceAddress);
                            mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                            mOldQrCode = "";
                        }  // qrcode
                        else if (sDeviceName != null && sDeviceName.length() == 18 && sDeviceName.substring(9, 15).equals
                                (mDeviceSNO)) {
                            // The last fallback matches on the serial slice 9-15 alone, with no
                            // product code or SRC check.
                            Log.i("robin", "onScanResult: 扫描老的qrcode");
                            mDeviceName = sDeviceName;
                            mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                            deviceAddress = device.getAddress();
                            mBluetoothLeService.connect(deviceAddress);
                            mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                            mOldQrCode = "";
                        }

                    }
                }
            };


            mScanCallback4Check = new ScanCallback() {  // 检查
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    // Used for the machine check: every device whose upper-cased name matches the
                    // bt_name_matches pattern is recorded.
                    BluetoothDevice device = result.getDevice();
                    String name = device.getName();
                    String mac = device.getAddress();
                    if (!TextUtils.isEmpty(name)) {
                        if (name.toUpperCase().matches(getString(R.string.bt_name_matches))) {
                            Log.i(TAG1, "onScanResult: " + Thread.currentThread().getName() + "   name==" + name + "   mac==" +
                                    mac);
                            CheckMachine machine = new CheckMachine();
                            machine.setMachineName(name);
                            // The map is keyed by MAC address, so repeated advertisements replace
                            // the same entry instead of adding duplicates.
                            checkMachineMap.put(mac, machine);
                        }
                    }
                }
            };
            // Picks the SRC source device for startScanSrc. It skips unset SRCs and those starting
            // with "DS" or "BOX", and accepts only the first qualifying result, counted by
            // deviceCount.
            mScanCallback4SRC = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    BluetoothDevice device = result.getDevice();
                    if (device != null) {
                        String deviceName = device.getName();

                        String sunStr = "",
                                subSrc = "";
                        if (deviceName != null && deviceName.length() == 18) {
                            subSrc = deviceName.substring(2, 9);
                            // "XXXXXXX" at positions 2-9 marks a device with no SRC set, so it
                            // cannot supply one.
                            if((subSrc.toUpperCase()).equals("XXXXXXX"))
                                return;
                            sunStr = subSrc.substring(0, 2);
                            if ("DS".equals(sunStr.toUpperCase()) || "BOX".equals(subSrc.substring(0,3).toUpperCase()) ) { // 过滤掉 DS 和 BOX
                                return;
                            }
                            Log.i(TAG, "onScanResult: deviceCount[0]==" + deviceCount + " " + deviceName);
                            srcSet.add(deviceName);

                            // A foreign SRC is accepted only once at least two distinct names in
                            // srcSet carry it. The first device with SRC "1234567" gives a count
                            // of 1 and is ignored; a second, different name with that SRC gives 2
                            // and is accepted. The own SRC is accepted at once.
                            if (!subSrc.equals(AppConfig.SRC)) {  // 不是自己的SRC
                                int nSize = 0;
                                for (String sss : srcSet) {
                                    if (subSrc.equals(sss.substring(2, 9))) { // 判断是否出现一次以上的src
                                        nSize++;
                                    }
                                }
                                if (nSize >= 2) {
                                    deviceCount++;
                                    if (mBluetoothLeService != null) {
                                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                                    }
                                    // Results can keep arriving until the scan stops, so the check
                                    // on deviceCount makes bleCallback run for the first accepted
                                    // device only.
                                    if (deviceCount == 1) { // 只取第一个
                                        bleCallback(device);
                                    }
                                }
                            } else { // 是自己的SRC

                                deviceCount++;
                                if (mBluetoothLeService != null) {
                                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                                }
                                if (deviceCount == 1) { // 只取第一个
                                    bleCallback(device);
                                }

                            }
                        }
                    }
                }
            };
        }

    }



    /**
     * Begins SRC discovery. mBluetoothLeService is dereferenced directly, so the service must
     * already be bound, and initScanCallback must already have run.
     */
    private void startScanSrc() {
        deviceCount = 0;
        deviceFound = false;

        srcSet = new HashSet<>();
        Log.i(TAG, "startScanSrc: mBluetoothLeService==" + mBluetoothLeService);
        mBluetoothLeService.startScan(mScanCallback4SRC, mLeScanCallback4SRC);
        try {
            mTimerScanSrc = new Timer();
            TimerTask mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's background thread. It stops the SRC scan and, if no
                    // device was accepted, hands the timeout handling to the UI thread, since the
                    // dialogs and the progress bar must be touched there.
                    if (mBluetoothLeService != null) {
                        mBluetoothLeService.stopScan(mScanCallback4SRC, mLeScanCallback4SRC);
                    }

                    if (!deviceFound) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i(TAG, "run: auto detect 超时了");
                                // On timeout, process 1 still goes on to scanLeDevice with the
                                // current SRC. Processes 2 and 3 show a dialog telling the user
                                // what to do in the laundry room, and process 4 only gets reset.
                                if (currentScanProcess == 1) {  // auto detect btn
                                    scanLeDevice(true, machineNotFoundType);
                                } else if (currentScanProcess == 3) {
                                    if (progressBar.isShown()){
                                        progressBarOff();
                                    }
                                    CommonDialog.openSingleDialog(mContext, "Initial Refill:", "To continue, please walk into " +
                                            "laundry room and select \"Refill my account\"");
                                } else if (currentScanProcess == 2) {
                                    if (progressBar.isShown()){
                                        progressBarOff();
                                    }
                                    CommonDialog.openSingleDialog(mContext, "Initial Refill:", "To continue, please walk into " +
                                            "laundry room and select \"Edit credit card\"");

                                }

                                currentScanProcess = 0;
                            }
                        });
                    }
                }
            };
            // The task runs once, 5000 ms after the scan starts, unless bleCallback cancels the
            // timer first.
            mTimerScanSrc.schedule(mTimerTask, 5000);
        } catch (Exception e) {
            e.printStackTrace();
            Log.w(TAG, "Timer was canceled");
        }

    }

    /**
     * Stores the SRC from the accepted device and continues the flow. Names starting with
     * "TTICRBT" carry the SRC at positions 8-15; all other names carry it at 2-9. mTimerScanSrc
     * must exist, so this is reached only after startScanSrc.
     */
    private void bleCallback(BluetoothDevice device) {
        if (device == null) return;
        String sDeviceName = device.getName();
        if (sDeviceName == null) return;
        if (sDeviceName.toUpperCase().startsWith("TTICRBT")) {
            deviceFound = true;
            if (mBluetoothLeService != null) {
                mBluetoothLeService.stopScan(mScanCallback4SRC, mLeScanCallback4SRC);
            }
            // Cancelling keeps the timeout task from also running and showing a dialog.
            mTimerScanSrc.cancel();
            try {
                // The same slice goes to the static fields, to ConfigManager for persistence and
                // to AppConfig.SRC, which the connection matching in mScanCallback compares
                // against.
                srcSaved = sDeviceName.substring(8, 15);
                srcTemp = sDeviceName.substring(8, 15);
                ConfigManager.saveTempSrc(srcTemp);
                AppConfig.SRC = sDeviceName.substring(8, 15);
                if (currentScanProcess == 1) {  // auto detect btn
                    scanLeDevice(true, machineNotFoundType);
                } else if (currentScanProcess == 3 || currentScanProcess == 2 || currentScanProcess == 4) {
                    WbApiModule.getLocation(locationCallback, srcTemp);
                }

            } catch (Exception e) {
                // If storing the SRC or the follow-up call throws, the device is treated as not
                // found. The timer is already cancelled at this point.
                deviceFound = false;
            }
        } else {
            deviceFound = true;
            if (mBluetoothLeService != null) {
                mBluetoothLeService.stopScan(mScanCallback4SRC, mLeScanCallback4SRC);
            }
            mTimerScanSrc.cancel();
            // Logged at error level even though this is the normal path for non-TTICRBT names.
            Log.e(TAG, "bleCallback: " + device.getName());
            try {
                srcSaved = sDeviceName.substring(2, 9);
                srcTemp = sDeviceName.substring(2, 9);
                ConfigManager.saveTempSrc(srcTemp);
                AppConfig.SRC = sDeviceName.substring(2, 9);
                if (currentScanProcess == 1) {  // auto detect btn
                    scanLeDevice(true, machineNotFoundType);
                } else if (currentScanProcess == 3 || currentScanProcess == 2 || currentScanProcess == 4) {
                    WbApiModule.getLocation(locationCallback, srcTemp);
                }

            } catch (Exception e) {
                deviceFound = false;
            }

        }

    }


    // 检查机器状态并上传有问题的机器
    private void uploadCheckMachine() {
        // Compares each checked machine against every other: SRC or label unset ("XXX"), shared
        // serial, shared label, and differing SRC. Each flag is stored on the CheckMachine,
        // offending names are collected into comma lists, and an upload is sent only when some
        // list is non-empty.
        StringBuffer problem_label_id = new StringBuffer();
        StringBuffer problem_serial_number = new StringBuffer();
        StringBuffer problem_SRC = new StringBuffer();
        StringBuffer problem_XXX = new StringBuffer();
        Set<String> btMacSet = checkMachineMap.keySet();
        for (String btMac : btMacSet) {
            CheckMachine machine = checkMachineMap.get(btMac);
            if (machine.getMachineName().substring(2, 9).equalsIgnoreCase("XXXXXXX") || machine.getMachineName().substring
                    (15).equalsIgnoreCase("XXX")) {
                machine.setXXXCheck(1);
                problem_XXX.append(machine.getMachineName() + ",");
            } else {
                machine.setXXXCheck(0);
            }
            // A copy minus the current MAC keeps a machine from being compared with itself. With a
            // single machine the loops below do not run, so its serial, label and SRC flags stay
            // unset.
            HashMap<String, CheckMachine> iCheckMachineMap = new HashMap<String, CheckMachine>(checkMachineMap);
            iCheckMachineMap.remove(btMac);
            Set<String> macSet = iCheckMachineMap.keySet();
            for (String mac : macSet) {
                // On the first other machine with the same serial, the flag is set to 1 and the
                // name appended once, thanks to break. If machines A and B share a serial, both
                // appear in the list.
                if (machine.getMachineName().substring(9, 15).equals(iCheckMachineMap.get(mac).getMachineName().substring(9, 15))) {
                    machine.setSerialNumberCheck(1);
                    problem_serial_number.append(machine.getMachineName() + ",");
                    break;
                } else {
                    machine.setSerialNumberCheck(0);
                }
            }
            for (String mac : macSet) {
                // Unset labels ("XXX") are excluded, so many unconfigured machines are not
                // reported as duplicate labels.
                if (!machine.getMachineName().substring(15).equalsIgnoreCase("XXX") && machine.getMachineName().substring(15).equals(iCheckMachineMap.get(mac).getMachineName().substring(15))) {
                    machine.setLabelIdCheck(1);
                    problem_label_id.append(machine.getMachineName() + ",");
                    break;
                } else {
                    machine.setLabelIdCheck(0);
                }

            }

            for (String mac : macSet) {
                // Both SRCs must be set and different. Here 0 is stored when a mismatch is found
                // and 1 otherwise.
                if (!machine.getMachineName().substring(2, 9).equalsIgnoreCase("XXXXXXX") && !iCheckMachineMap.get(mac)
                        .getMachineName().substring(2, 9).equalsIgnoreCase("XXXXXXX") &&
                        !machine.getMachineName().substring(2, 9).equals(iCheckMachineMap.get(mac).getMachineName().substring(2, 9))) {
                    machine.setSrcCheck(0);
                    problem_SRC.append(machine.getMachineName() + ",");
                    break;
                } else {
                    machine.setSrcCheck(1);
                }

            }
        }
        // Drops the trailing separator, so "A,B," becomes "A,B"; the same is done for the other
        // three lists.
        if (problem_label_id.toString().endsWith(",")) {
            problem_label_id.delete(problem_label_id.length() - 1, problem_label_id.length());

        }
        if (problem_serial_number.toString().endsWith(",")) {
            problem_serial_number.delete(problem_serial_number.length() - 1, problem_serial_number.length());

        }
        if (problem_SRC.toString().endsWith(",")) {
            problem_SRC.delete(problem_SRC.length() - 1, problem_SRC.length());

        }
        if (problem_XXX.toString().endsWith(","))
            problem_XXX.delete(problem_XXX.length() - 1, problem_XXX.length());

        Log.w(TAG1, "check: problem_label_id==" + problem_label_id);
        Log.w(TAG1, "check: problem_serial_number==" + problem_serial_number);
        Log.w(TAG1, "check: problem_src==" + problem_SRC);
        Log.w(TAG1, "check: problem_XXX==" + problem_XXX);
        // The label-duplicate list is sent under the key problem_machine_number, and the
        // unset-machine list under problem_not_setup.
        Map<String, String> params = new HashMap<String, String>();
        params.put("location_id", AppConfig.LOCATION_ID);
        params.put("problem_serial_number", problem_serial_number.toString());
        params.put("problem_machine_number", problem_label_id.toString());
        params.put("problem_src", problem_SRC.toString());
        params.put("problem_not_setup", problem_XXX.toString());
        if (!TextUtils.isEmpty(problem_serial_number.toString()) || !TextUtils.isEmpty(problem_label_id.toString()) || !TextUtils
                .isEmpty(problem_SRC.toString()) || !TextUtils.isEmpty(problem_XXX.toString())) {
            // Both callbacks are empty, so the server's reply and any failure are ignored.
            WbApiModule.uploadCheckMachine(new retrofit2.Callback<NormalResponse>() {
                @Override
                public void onResponse(Call<NormalResponse> call, Response<NormalResponse> response) {
                }

                @Override
                public void onFailure(Call<NormalResponse> call, Throwable t) {
                }
            }, params);

        }
    }


    /**
     * Resets status to 0 and shows pdialog only if it is not already visible; any exception from
     * show is caught and printed.
     */
    private void openProgressDialogGetToken(String message) {
        status = 0;
        if (!pdialog.isShowing()) {
            try {
                pdialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Returns early while the activity is finishing, so no dialog is shown on a window being torn
     * down. The message is updated only when the dialog is not already showing.
     */
    private void openProgressDialog(String message) {
        if (isFinishing()) {
            return;
        }

        if (!progressDialog.isShowing()) {
            progressDialog.setMessage(message);
            progressDialog.show();
        }

    }


}
