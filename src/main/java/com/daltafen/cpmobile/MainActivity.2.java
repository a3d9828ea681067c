/*
 * Runs the Bluetooth LE vend session with a machine reader as a state machine inside MainActivity,
 * driven by broadcasts from BluetoothLeService. Connection events reset per-session counters and
 * load the pending-upload map from file. Service discovery sends VI with the stored token. Each
 * complete reply packet is then dispatched on currentProcess: vendor check, price and status read,
 * start-cycle confirmation, then a chain of GV and GI queries that fills a RoomStatus before the
 * CO command is sent. The finished status goes into the static CountDownActivity.statusMap and
 * parentList, with one countdown timer per room and label kept in machineTimerMap.
 */
package com.daltafen.cpmobile;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.le.ScanCallback;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daltafen.cpmobile.adapters.MachineStatusAdapter;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.models.RoomStatus;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.LocationResponse;
import com.daltafen.cpmobile.services.BluetoothLeService;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CenterDialog;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.LogToFile;
import com.daltafen.cpmobile.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

public class MainActivity extends BaseActivity implements CenterDialog.OnCenterItemClickListener {

    /**
     * Countdown timer most recently started by the default branch; static, so every MainActivity
     * instance sees the same reference, and it is replaced on each successful start.
     */
    public static CountDownActivity.MyCountDownTimer ct;
    /**
     * Source value passed to WbApiModule.getLocation when the vendor-check reply arrives; static,
     * so it is shared across activity instances.
     */
    static String srcSaved = "";

    /**
     * Machine list for the room being updated; once a room exists in CountDownActivity.statusMap
     * this is reassigned to that room's list, so adding to it also changes the stored map entry.
     */
    private static List<RoomStatus> childrenList = new ArrayList<>();

    /**
     * Maps "roomName,labelId" to the countdown timer running for that machine, so a repeat start
     * on the same machine can cancel its old timer before starting a new one.
     */
    private static HashMap<String, CountDownActivity.MyCountDownTimer> machineTimerMap = new HashMap<>();

    /**
     * Map of string keys to string lists, read from file as JSON on every GATT connect; it is set
     * to an empty map when the file string is empty.
     */
    private HashMap<String, ArrayList<String>> bgUploadMap;

    /**
     * Instruction text in the bottom sheet; set to the "you pay" string when a price reply opens
     * the sheet.
     */
    TextView bottomSheetInst;

    /**
     * Machine label shown in the bottom sheet; filled from stackLable, inputLabelId or the device
     * name suffix, in that order of preference.
     */
    TextView bottomSheetLabelId;

    /**
     * Formatted price shown in the bottom sheet; rewritten when a start reply reports a price
     * different from the one first read.
     */
    TextView bottomSheetMoney;

    /**
     * Made visible together with bottomSheetMoney when the price reply opens the bottom sheet.
     */
    TextView bottomSheetToStart;

    /**
     * Success count loaded from ConfigManager after a start; on disconnect a rating prompt is
     * shown only when it is at least 32 and a multiple of 32, e.g. 32 or 64 prompt while 33 does
     * not.
     */
    int currentCount;
    /**
     * Dialog shown while the reader reports the magTagCode price with bit 1 of the flag byte set;
     * other price branches dismiss it if it is showing.
     */
    Dialog cycleDialog;
    /**
     * Four token bytes sent with GP, kept after the vendor-check reply.
     */
    byte[] gpData;
    /**
     * Used only to parse bgUploadMap from the stored JSON string.
     */
    Gson gson;
    private MachineStatusAdapter mAdapter;
    private BluetoothLeService mBluetoothLeService;
    /**
     * Passed with mLeScanCallback to stopScan once services are discovered, so scanning ends
     * before the command exchange starts.
     */
    private ScanCallback mScanCallback;

    //start cycle:
    Timer mTimer;
    /**
     * Token bytes decoded from the hex string AppConfig.VALUE_TOKEN; bytes 6 to 9 form the GP
     * payload, the whole array is appended to the price for SE, and it is reloaded after a
     * confirmed start.
     */
    byte[] mToken;
    /**
     * Two price bytes read from reply offsets 6 and 7; they are compared with magTagCode to pick a
     * dialog flow and form the first two bytes of the SE payload.
     */
    byte[] mVendPrice;
    /**
     * One byte read from offset 9 of the VI reply when the reply has at least 10 bytes; when it
     * equals pulsesCode the pulse-machine flow is used.
     */
    byte[] machineType;
    ProgressDialog progressDialog;
    /**
     * Price string taken from the GP reply; checked against the account balance in the
     * pulse-machine flow.
     */
    String pulseMoney;
    /**
     * Collects hex text from DATA_RETURNED chunks until the bytes form one complete packet, then
     * it is cleared for the next packet.
     */
    StringBuffer responseBuf;
    /**
     * Receives the same chunks as responseBuf, but is cleared only outside state 5, so text keeps
     * accumulating while the session is in state 5.
     */
    StringBuffer responseBuf1;
    /**
     * Label shown in the bottom sheet instead of the device label when isStack is true.
     */
    String stackLable;
    /**
     * Epoch-millisecond deadline set to 60000 ms after GP is first sent; GP is resent every 2 s
     * only while the current time is before it.
     */
    long timeout;
    private String TAG = "cpm_dev";
    /**
     * Incremented each time a delayed GP resend runs.
     */
    int gpCount = 0;
    /**
     * The bottom sheet falls back to its last three characters as the machine label, e.g. "ABC123"
     * gives "123"; names of three characters or fewer are used whole.
     */
    private String mDeviceName = "";
    /**
     * Set true when the GATT connection is made.
     */
    boolean mProgressed = false;
    /**
     * Passed to toggleBottomSheet to open the sheet; BOTTOM_SHEET_CLOSE closes it.
     */
    boolean BOTTOM_SHEET_OPEN = true;
    boolean BOTTOM_SHEET_CLOSE = false;
    /**
     * Selects stackLable as the bottom sheet label when true.
     */
    boolean isStack = false;
    /**
     * Session state that picks how the next complete packet is read: 1 after VI, 2 after GP, 3
     * after SE, 5 after GV, 6 to 8 after the three GI queries, and 9 after CO; 0 after an
     * unexpected disconnect.
     */
    int currentProcess = 0;
    /**
     * Two-byte value compared with mVendPrice; when they match, the price reply opens a cycle
     * dialog instead of the bottom sheet.
     */
    byte[] magTagCode = {-1, -1};
    /**
     * One-byte value compared with machineType; when they match, the pulse-machine flow is used.
     */
    byte[] pulsesCode = {7};

    /**
     * Set true once the price reply is handled; a disconnect while it is true shows the inactivity
     * dialog and restarts the activity. Data arrival, failure paths and the start reply clear it.
     */
    private boolean isTimeOut=false;
    /**
     * Set true after a start is completed; together with currentCount it decides whether a normal
     * disconnect shows the rating prompt, and each connect clears it.
     */
    private boolean isStartSucc=false;
    /**
     * Status of the connected machine; a new one is created when the GV reply arrives and it is
     * filled by states 5 to 8 before the default branch stores it.
     */
    private RoomStatus mStatus = new RoomStatus();
    /**
     * Prefix for the room text; becomes "Room Name: " when the reader's room id matches a stored
     * room, otherwise "Room Number: ".
     */
    public String room_name_or_number = "Room";
    /**
     * Bits 2 to 5 of the GP reply flag byte set this field and the next three; see the parsing in
     * state 2.
     */
    boolean startButtonEnable=false;
    boolean startButtonPressed=false;
    boolean canDoTopOff=false;
    boolean canDoSuperCycle=false;
    /**
     * Zero marks the first price read of a session; state 2 branches on it and both disconnect
     * paths reset it.
     */
    int topOffShowTimes=0;
    /**
     * Formatted top-off price read from reply offset 9; topOffTime is the byte at offset 11, or
     * "0" when the top-off bytes were not copied.
     */
    String topOffMoneyNeeded="";
    String topOffTime="";
    /**
     * Incremented on each coin-collection reply and reset on disconnect; it takes part in the
     * top-off dialog condition in state 9.
     */
    int startMachineTimes=0;
    private String inputLabelId = "";
    /**
     * True when the start reply is longer than 6 bytes and byte 5 is not 0x11; passed to
     * saveUpdateToken on the offline path.
     */
    boolean canUpdate = false;
    /**
     * Hex form of the verified token from the last start reply, saved for offline upload.
     */
    String savedToken = "";
    /**
     * Room id text parsed from a type-2 record in the GV reply; also sent with the start analytics
     * event.
     */
    private String readerRoomId = "";
    /**
     * This field and newOrAdd are passed unchanged to the start analytics event.
     */
    private String startMachineMoney = "$0.00";
    private String newOrAdd = "new start";
    /**
     * Entry type reported in the analytics event sent on GATT connect.
     */
    private String machineEntryType = "";
    /**
     * Set true just before verifyToken is called on the online start path.
     */
    boolean bBleStartCycleProcess = false;

    /**
     * Receives the BluetoothLeService action broadcasts and advances the session; each action
     * string is compared with equals on the literal, so a null action matches no branch.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.ubix.kiosoft.ACTION_GATT_CONNECTED".equals(action)) {
                isStartSucc=false;
                mProgressed = true;
                invalidateOptionsMenu();
                // The pending-upload map is rebuilt from the stored JSON on each connect; the
                // TypeToken carries the generic map type, which Gson needs because plain class
                // tokens lose the list element type.
                String s = Utils.readStringFromFile();
                if(TextUtils.isEmpty(s)){
                    bgUploadMap = new HashMap<>();
                }else {
                    bgUploadMap = gson.fromJson(s, new TypeToken<HashMap<String, ArrayList<String>>>() {}.getType());
                }
                Log.d(TAG,"Connected=="+s+"    bgUploadMap=="+bgUploadMap);
                // Records a successful machine entry with the configured location for analytics.
                AnalyticsUtil.machineEntrySuccess(mContext, machineEntryType, "", AppConfig.LOCATION_ULN, "");
            } else if ("com.ubix.kiosoft.ACTION_GATT_DISCONNECTED".equals(action)) {
                // Normal disconnect: resets the per-session counters so the next session's first
                // price read takes the first-read branches, then closes any open dialogs.
                topOffShowTimes=0;
                startMachineTimes=0;
                dismissBottomDialog();
                dismissProgressDialog();

                // The inactivity dialog finishes this activity on dismiss and starts a fresh
                // MainActivity.
                if (isTimeOut) {
                    CommonDialog.openSingleDialog(MainActivity.this, "", "Connection was terminated due to inactivity", null, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            finish();
                            Intent intent1 = new Intent(MainActivity.this, MainActivity.class);
                            startActivity(intent1);
                        }
                    });
                }
                // Cleared so that a later disconnect event does not show the inactivity dialog
                // again.
                isTimeOut = false;
                Log.d(TAG, "Disconnected");
                invalidateOptionsMenu();
                // Rating prompt after a successful start, only when online; isStartSucc is cleared
                // first so one session prompts at most once. E.g. currentCount 64 passes (64 >= 32
                // and 64 % 32 == 0).
                if(isStartSucc && currentCount>=32 && (currentCount%32==0) && Utils.isNetworkAvailable(mContext)) {
                    isStartSucc=false;
                    // Chooses the older rating dialog when the number taken from the portal
                    // version string is below 2300, otherwise the newer one.
                    if(2300L > Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)){
                        //显示对话框请求评级
                        showRatingDialog();
                    }else{
                        //新版评级Dialog
                        showRatingDialogNew();
                    }
                }
                progressBarOff();
                progressBarOff1();
            } else if ("com.ubix.kiosoft.ACTION_GATT_UNEXPECTED_DISCONNECT".equals(action)) {
                // Unexpected disconnect: like the normal path but it also closes the bottom sheet,
                // shows an error dialog when no inactivity timeout is pending, resets
                // currentProcess to 0 and cancels mTimer; no rating prompt is shown here.
                Log.d(TAG, "onReceive: UNEXPECTED_DISCONNECT");
                topOffShowTimes=0;
                startMachineTimes=0;
                dismissBottomDialog();
                toggleBottomSheet(BOTTOM_SHEET_CLOSE);
                dismissProgressDialog();

                if (isTimeOut) {
                    CommonDialog.openSingleDialog(MainActivity.this, "", "Connection was terminated due to inactivity", null, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            finish();
                            Intent intent1 = new Intent(MainActivity.this, MainActivity.class);
                            startActivity(intent1);
                        }
                    });
                } else {
                    CommonDialog.openSingleDialog(mContext, getString(R.string.err_unexpected_disconnect_title), getString(R.string.err_unexpected_disconnect_msg));
                }
                isTimeOut = false;

                // Turns the first progress bar off only if it is showing; the second is turned off
                // unconditionally.
                if(progressBar.isShown()) {
                    progressBarOff();
                }
                progressBarOff1();
                currentProcess = 0;
                if(mTimer != null) {
                    mTimer.cancel();
                }
            } else if ("com.ubix.kiosoft.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                // Services found: scanning is stopped, the token is reloaded and VI is sent to
                // begin the exchange.
                Log.d(TAG, "onReceive: SERVICES_DISCOVERED");

                mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);

                // The token is decoded again here, so a token saved by an earlier session is used.
                mToken = Utils.hexStringToByteArray(AppConfig.VALUE_TOKEN);
                if(mTimer != null) mTimer.cancel();
                // With an empty or null token, VI is not sent; the dialog's dismiss handler
                // disconnects.
                if(mToken == null || mToken.length == 0){
                    CommonDialog.openSingleDialog(mContext, "Invalid Token", "Token data is not valid.\nPlease try again.", null, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            dismissProgressDialog();
                            Log.d("Disconnect", "in token data not valid");
                            mBluetoothLeService.disconnect();
                        }
                    });
                    return;
                }
                Log.i(TAG, "onReceive: ");
                // sendData returns whether the write was accepted; only then does the session move
                // to state 1, otherwise an error is shown and the link is dropped.
                boolean b = mBluetoothLeService.sendData(sendVI(), "VI");
                if (b) {
                    currentProcess = 1;
                    progressBarOff();
                } else {
                    Log.w(TAG, "ACTION_GATT_SERVICES_DISCOVERED");
                    CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_connect_title), getString(R.string.err_cannot_connect_msg));
                    disconnectBt();
                    return;
                }
            } else if ("com.ubix.kiosoft.ACTION_GATT_SERVICES_ERROR".equals(action)) {
                // Service UUID mismatch reported by the service: an error dialog is shown and the
                // link is dropped when it is dismissed.
                Log.d(TAG, "onReceive: SERVICES_ERROR");
                CommonDialog.openSingleDialog(mContext, "UUID doesn't match", "Bluetooth Service UUID doesn't match\nUUID: 0000ffe0-0000-1000-8000-00805f9b34fb", null, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        disconnectBt();
                    }
                });
            } else if ("com.ubix.kiosoft.ACTION_GATT_CHARACTERISTIC_ERROR".equals(action)) {
                // Characteristic UUID mismatch: same handling as the service error, disconnecting
                // on dismiss.
                Log.d(TAG, "onReceive: CHARACTERISTIC_ERROR");

                CommonDialog.openSingleDialog(mContext, "UUID doesn't match", "Bluetooth Characteristic UUID doesn't match\nUUID: 0000ffe1-0000-1000-8000-00805f9b34fb", null, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        disconnectBt();
                    }
                });

            } else if ("com.ubix.kiosoft.ACTION_DATA_AVAILABLE".equals(action)) {
                // Any incoming data counts as activity, so a pending inactivity timeout is
                // cleared.
                Log.d(TAG, "onReceive: DATA_AVAILABLE,currentProcess==" + currentProcess);
                isTimeOut = false;
            } else if ("com.ubix.kiosoft.ACTION_DATA_RETURNED".equals(action)) {
                // A reply can arrive in several chunks of hex text; both buffers collect them and
                // spaces are removed before the text is converted to bytes.
                Log.d(TAG, "onReceive: DATA_RETURNED");
                //Value from characteristic
                    responseBuf.append(intent.getStringExtra("com.ubix.kiosoft.EXTRA_DATA"));
                    responseBuf1.append(intent.getStringExtra("com.ubix.kiosoft.EXTRA_DATA"));
                    Log.i(TAG, "onReceive: responseBuf.toString()=="+ responseBuf.toString());
                    byte[] tmpByte =  Utils.hexStringToByteArray(responseBuf.toString().replace(" ", ""));
                    Log.i(TAG, "onReceive: tmpByte=="+Arrays.toString(tmpByte));

                    //Checking the length
                    if((tmpByte.length - 5) == Utils.getLengthFromToken(tmpByte)){
                        // Reaching here means the packet is complete: its byte count is five more
                        // than the length the header reports, e.g. a header length of 4 needs 9
                        // bytes. Shorter data stays in the buffers until more chunks arrive.
                        byte[] tmpByte2=new byte[2];
                        byte[] tmpByte3=new byte[1];

                        responseBuf.setLength(0);
                        if(currentProcess != 5){
                            responseBuf1.setLength(0);
                        }
                        // If checkErrorcode rejects the packet the link is dropped and no state
                        // handling runs.
                        if(!Utils.checkErrorcode(mContext, tmpByte)) {
                            Log.d("Disconnect", "in check error code");
                            disconnectBt();
                        } else {
                            // Fresh four-byte array for each packet; only state 1 fills it, with
                            // token bytes 6 to 9.
                            byte[] tmpByte1 = new byte[4];
                            Utils.printByteAsHex(tmpByte, "Packet from Device");

                            // States 8 and 9 have no break: state 8 runs into the case 9 label,
                            // whose guard fails, so it continues into default; state 9 breaks out
                            // of its own block.
                            switch (currentProcess) {
                                case 1:
                                    // State 1 handles the VI reply: it builds the GP payload from
                                    // the token and reads the machine type byte.
                                    Log.d(TAG, "Check Vendor Id");
                                    for (int i = 0; i < 4; i++) {
                                        if(mToken==null){
                                            tmpByte1[i] = 00;
                                        }else{
                                            tmpByte1[i] =mToken[i+6];
                                        }
                                    }

                                    gpData = new byte[4];
                                    gpData = tmpByte1;

                                    Log.w(TAG,"tmpByte.length=="+tmpByte.length);
                                    machineType = new byte[1];
                                    // Replies shorter than 10 bytes leave machineType as a zero
                                    // byte, so the pulse-machine branch is not taken later.
                                    if(tmpByte.length >= 10) {
                                        System.arraycopy(tmpByte, 9, machineType, 0, 1);
                                    }
                                    // GP asks for the price; the location request below is made
                                    // whether or not GP was sent.
                                    boolean c = mBluetoothLeService.sendData(tmpByte1, "GP");

                                    if (c) {
                                        // E.g. GP sent at time t sets the deadline to t + 60000
                                        // ms, which bounds the 2-second GP resends in state 2.
                                        long currentTime1 = System.currentTimeMillis();

                                        //gp命令最大延迟1分钟
                                        timeout=currentTime1+60000;
                                        currentProcess = 2;
                                        Log.w(TAG,"currentTime1=="+currentTime1);
                                        Log.w(TAG,"timeout=="+timeout);

                                    } else {
                                        Log.w(TAG, "CHECK_VENDOR_ID");
                                        CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_connect_title), getString(R.string.err_cannot_connect_msg));
                                        disconnectBt();
                                    }
                                    // loc msg
                                    WbApiModule.getLocation(locationCallback,srcSaved);
                                    break;
                                case 2:
                                    // State 2 handles the GP reply: bytes 6 and 7 are the price,
                                    // byte 8 is the flag byte, and when top-off or super cycle is
                                    // allowed, bytes 9 and 10 hold the top-off price and byte 11
                                    // the top-off time.
                                    Log.d(TAG, "Get Price");
                                    // At least 9 bytes are needed to read the flag byte at offset
                                    // 8.
                                    if (tmpByte.length < 9) {
                                        CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_connect_title), getString(R.string.err_cannot_connect_msg));
                                        disconnectBt();
                                        return;
                                    }
                                    // From here on, a disconnect is treated as inactivity unless a
                                    // later step clears the flag.
                                    isTimeOut=true;
                                    mVendPrice = new byte[2];
                                    byte[] flagByte=new byte[1];
                                    System.arraycopy(tmpByte, 6, mVendPrice, 0, 2);
                                    System.arraycopy(tmpByte, 8, flagByte, 0, 1);
                                    byte b1=flagByte[0];
                                    Utils.printByteAsHex(mVendPrice, "GET_PRICE,Vendor Price");
                                    String priceFromValue = Utils.getPriceFromValue(tmpByte);
                                    pulseMoney = priceFromValue;
                                    Utils.printByteAsHex(mVendPrice);

                                    Log.w(TAG,"mVendPrice"+Utils.byteToHexString(mVendPrice));
                                    Log.w(TAG,"b & 2"+(b1 & 0x02));
                                    // 状态字节按8位二进制展开
                                    String b2 = Integer.toBinaryString(Integer.parseInt(Utils.byteToHexString(flagByte), 16));
                                    String b2s="";
                                    for (int i = 0; i <8-b2.length(); i++) {
                                        b2s="0"+b2s;
                                    }
                                    b2=b2s+b2;
                                    startButtonEnable="1".equals(b2.substring(5, 6));
                                    startButtonPressed="1".equals(b2.substring(4, 5));
                                    canDoTopOff="1".equals(b2.substring(3, 4));
                                    canDoSuperCycle="1".equals(b2.substring(2, 3));


                                    // The top-off bytes are read only when one of these bits is
                                    // set, and then the reply must reach offset 11, so it needs at
                                    // least 12 bytes.
                                    if(canDoTopOff || canDoSuperCycle){
                                        if (tmpByte.length < 12) {
                                            isTimeOut = false;
                                            CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_connect_title), getString(R.string.err_cannot_connect_msg));
                                            disconnectBt();
                                            return;
                                        }
                                        System.arraycopy(tmpByte, 9, tmpByte2, 0, 2);
                                        System.arraycopy(tmpByte, 11, tmpByte3, 0, 1);
                                    }

                                    // Computed even when the top-off bits are clear; in that case
                                    // tmpByte3 is still zero and topOffTime becomes "0".
                                    topOffMoneyNeeded=Utils.formatMoney(Utils.getPriceFromValue(tmpByte,9));
                                    topOffTime=String.valueOf(tmpByte3[0]);

                                    Log.i(TAG, "onReceive: canDoTopOff=="+canDoTopOff+"   canDoSuperCycle=="+canDoSuperCycle);

                                    // The order of checks decides the flow: magTagCode price with
                                    // flag bit 1 polls with the cycle dialog; magTagCode price
                                    // alone opens a confirm dialog; a pulse machine type uses the
                                    // pulse flow; any other reply uses the bottom sheet or sends
                                    // SE directly.
                                    if (Arrays.equals(magTagCode, mVendPrice) && (b1&(0x02)) != 0) {
                                        Log.w(TAG,"---------new");
                                        if (cycleDialog == null || !cycleDialog.isShowing()) {
                                            openCycleDialog(mContext, tmpByte1);
                                        }
                                        Log.d(TAG, "magTagCode");

                                        long currentTime2 = System.currentTimeMillis();
                                        Log.w(TAG,"currentTime2=="+currentTime2);
                                        // Before the deadline, GP is sent again after 2000 ms and
                                        // currentProcess stays 2, so each new reply re-enters this
                                        // branch; once the deadline passes the link is dropped.
                                        if(currentTime2<timeout){
                                            // 2秒后重发GP
                                            new Handler().postDelayed(
                                                    new Runnable() {
                                                        public void run() {
                                                            mBluetoothLeService.sendData(tmpByte1, "GP");
                                                            gpCount++;
                                                        }
                                                    },
                                                    2000);


                                        }else {
                                            disconnectBt();
                                            cycleDialog.dismiss();
                                        }
                                    }else if (Arrays.equals(magTagCode, mVendPrice)) {
                                        // magTagCode price with flag bit 1 clear: the confirm
                                        // dialog takes over and the progress dialog is closed.
                                        Log.w(TAG,"---------old");
                                        LogToFile.w(TAG,"magTagCode");
                                        openConfirmCycleDialog(tmpByte1);
                                        if(progressDialog!=null && progressDialog.isShowing()){
                                            progressDialog.dismiss();
                                        }

                                    } else if (Arrays.equals(pulsesCode, machineType)) {
                                        // Pulse-machine flow; the cycle dialog, if showing, is
                                        // closed first.
                                        if (cycleDialog!= null && cycleDialog.isShowing()){
                                            cycleDialog.dismiss();
                                        }

                                        // On the first price read the pulse dialog is opened if
                                        // the balance covers pulseMoney; on later reads SE is sent
                                        // directly.
                                        if(topOffShowTimes==0){
                                            if(progressDialog!=null && progressDialog.isShowing()){
                                                progressDialog.dismiss();
                                            }
                                            Log.w(TAG,"AppConfig.ACNT_BALANCE=="+AppConfig.ACNT_BALANCE);
                                            Log.w(TAG,"pulseMoney=="+pulseMoney);
                                            // An insufficient balance clears the inactivity flag
                                            // before disconnecting, so the "insufficient funds"
                                            // message is not followed by the inactivity dialog.
                                            if (Utils.enoughBalance(AppConfig.ACNT_BALANCE, pulseMoney)) {
                                                //Go to pulse boot flow
                                                openPulseDialog(mContext, mDeviceName);
                                            } else {
                                                isTimeOut = false;
                                                CommonDialog.openSingleDialog(mContext, "Insufficient funds", "Please refill your account");
                                                disconnectBt();
                                                return;
                                            }
                                        }else{
                                            progressBarOn1();
                                            if(Utils.enoughBalance(AppConfig.ACNT_BALANCE, pulseMoney)){
                                                // The SE payload is the two price bytes followed by
                                                // the whole token, so an n-byte token gives n + 2
                                                // bytes.
                                                byte[] byteMVendPrice = mVendPrice;
                                                byte[] byteMToken = mToken;
                                                byte[] tmpByte4 = new byte[byteMVendPrice.length + byteMToken.length];

                                                System.arraycopy(byteMVendPrice, 0, tmpByte4, 0, byteMVendPrice.length);
                                                System.arraycopy(byteMToken, 0, tmpByte4, byteMVendPrice.length, byteMToken.length);
                                                boolean a  = mBluetoothLeService.sendData(tmpByte4, "SE");
                                                if (a) {
                                                    // State 3 waits for the start reply.
                                                    currentProcess = 3;
                                                } else {
                                                    CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_connect_title), getString(R.string.err_cannot_connect_msg));
                                                    disconnectBt();
                                                    return;
                                                }
                                            }else{
                                                isTimeOut = false;
                                                CommonDialog.openSingleDialog(mContext, "Insufficient funds", "Please refill your account");
                                                disconnectBt();
                                                return;
                                            }
                                        }

                                    } else {
                                        // Standard machine flow: the bottom sheet is shown on the
                                        // first read, or when neither top-off nor super cycle is
                                        // allowed; otherwise SE is sent at once.
                                        Log.e(TAG,"onReceive: ~~~~~~~~~~~~~~~~~~~~~~~~~~topOffShowTimes=="+topOffShowTimes+"   "+!(canDoTopOff||canDoSuperCycle));
                                        if (cycleDialog!= null && cycleDialog.isShowing()){
                                            cycleDialog.dismiss();
                                        }
                                        if(topOffShowTimes==0 || !(canDoTopOff||canDoSuperCycle)){
                                            Log.d(TAG, "bottomSheetMoney");
                                            LogToFile.w(TAG,"bottomSheetMoney");
                                            bottomSheetMoney.setVisibility(View.VISIBLE);
                                            bottomSheetToStart.setVisibility(View.VISIBLE);
                                            bottomSheetMoney.setText(Utils.formatMoney(priceFromValue));
                                            bottomSheetInst.setText(R.string.bottomsheet_youpay);
                                            // Bottom Sheet的状态文本

                                            String mDeviceId = mDeviceName.length()>3?mDeviceName.substring(mDeviceName.length()-3):mDeviceName;

                                            // Label priority: stackLable when isStack is set, then
                                            // inputLabelId if it is not empty, then the last three
                                            // characters of the device name.
                                            if (isStack) {
                                                bottomSheetLabelId.setText(getString(R.string.bottomsheet_machineid, stackLable));
                                            }else {
                                                if (!TextUtils.isEmpty(inputLabelId)) {
                                                    bottomSheetLabelId.setText(getString(R.string.bottomsheet_machineid, inputLabelId));
                                                }else{
                                                    bottomSheetLabelId.setText(getString(R.string.bottomsheet_machineid, mDeviceId));
                                                }
                                            }

                                            // The sheet opens only if the balance covers the price
                                            // read from this reply; otherwise the user is told and
                                            // the link is dropped.
                                            if (Utils.enoughBalance(AppConfig.ACNT_BALANCE, priceFromValue)) {
                                                Log.w(TAG,"toggleBottomSheet1");
                                                //Pop up the window
                                                toggleBottomSheet(BOTTOM_SHEET_OPEN);
                                            } else {

                                                isTimeOut = false;

                                                CommonDialog.openSingleDialog(mContext, "Insufficient funds", "Please refill your account");
                                                disconnectBt();
                                                return;
                                            }
                                        } else {
                                            // A repeat read with top-off or super cycle allowed
                                            // skips the sheet and sends SE with the current price
                                            // and token.
                                            progressBarOn1();
                                            Log.i(TAG, "onReceive: "+Utils.enoughBalance(AppConfig.ACNT_BALANCE, priceFromValue));
                                            if(Utils.enoughBalance(AppConfig.ACNT_BALANCE, priceFromValue)){
                                                byte[] byteMVendPrice = mVendPrice;
                                                byte[] byteMToken = mToken;
                                                byte[] tmpByte4 = new byte[byteMVendPrice.length + byteMToken.length];

                                                System.arraycopy(byteMVendPrice, 0, tmpByte4, 0, byteMVendPrice.length);
                                                System.arraycopy(byteMToken, 0, tmpByte4, byteMVendPrice.length, byteMToken.length);
                                                boolean a  = mBluetoothLeService.sendData(tmpByte4, "SE");
                                                if (a) {
                                                    currentProcess = 3;
                                                } else {
                                                    CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_connect_title), getString(R.string.err_cannot_connect_msg));
                                                    disconnectBt();
                                                    return;
                                                }
                                            }else{
                                                isTimeOut = false;
                                                CommonDialog.openSingleDialog(mContext, "Insufficient funds", "Please refill your account");
                                                disconnectBt();
                                                return;
                                            }
                                        }
                                    }
                                break;
                                case 3:
                                    // State 3 handles the start reply: the sheet closes and the
                                    // returned token is verified before the price is compared.
                                    isTimeOut = false;
                                    toggleBottomSheet(BOTTOM_SHEET_CLOSE);
                                    Log.d(TAG, "Start Cycle Extend");

                                    byte[] verifiedToken = Utils.packVerify(tmpByte);


                                    // When priceMismached reports no mismatch, the start is
                                    // accepted: the new token is saved, mToken is reloaded from
                                    // AppConfig.VALUE_TOKEN and the balance is read from it.
                                    if(!Utils.priceMismached(tmpByte)){
                                        //如果前后两次数据的金额对的上
                                        ConfigManager.saveValueToken(Utils.getMyTFromTs(verifiedToken));
                                        mToken = Utils.hexStringToByteArray(AppConfig.VALUE_TOKEN);

                                        String acntBalance = Utils.getBalanceFromValue(mToken, false);
                                        Log.d(TAG, "acntBal===" + acntBalance);
                                        ConfigManager.saveAcntBalance(acntBalance);
                                        // The balance read from the new token is both saved and
                                        // passed to calculateBalance.
                                        calculateBalance(acntBalance);
                                        //tokenByteToString
                                        String tmpToken = Utils.byteToHexString(verifiedToken);
                                        // The verified token's hex text is added to the stored
                                        // token list and kept in savedToken.
                                        ConfigManager.saveTokenList(tmpToken);
                                        Log.e(TAG, "onReceive: \u6536\u5230\u7684\u6570\u636e\u662f\uff1a" + Arrays.toString(tmpByte));
                                        Log.e(TAG, "onReceive: \u51c6\u5907\u4e0a\u4f20\u7684Token\u662f\uff1a"+ Utils.byteToHexString(verifiedToken));
                                        savedToken = tmpToken;
                                        if (tmpByte.length > 5) {
                                            Log.e(TAG, "onReceive: tmpByte[5]=="+tmpByte[5]);
                                        }
                                        // E.g. a reply with byte 5 equal to 0x11 sets canUpdate
                                        // false; any reply of 6 bytes or fewer also gives false.
                                        canUpdate = tmpByte.length>6&&tmpByte[5]!=0x11;
                                        // Online, the token goes through verifyToken and the
                                        // dialog flag is saved as true; offline, the token is
                                        // saved for later upload and GV is sent at once, moving to
                                        // state 5.
                                        if(isNetworkAvailable()){
                                            bBleStartCycleProcess = true;
                                            verifyToken();
                                            ConfigManager.saveNeedShowDialog(true);
                                        }else{
                                            // 无网络时离线启动
                                            saveUpdateToken(canUpdate, savedToken);
                                            ConfigManager.saveNeedShowDialog(false);
                                            boolean h = mBluetoothLeService.sendData(null, "GV");
                                            if(h){
                                                currentProcess = 5;
                                                progressBarOff();
                                            }else{
                                                CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_get_information_title), getString(R.string.err_cannot_connect_msg));
                                                disconnectBt();
                                            }
                                        }
                                    }else{
                                        // On a price mismatch the new price at offsets 6 and 7
                                        // replaces mVendPrice, which needs at least 8 bytes, and
                                        // the sheet is shown again so the user can confirm it.
                                        if (tmpByte.length < 8) {
                                            CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_connect_title), getString(R.string.err_cannot_connect_msg));
                                            disconnectBt();
                                            return;
                                        }
                                        System.arraycopy(tmpByte, 6, mVendPrice, 0, 2);
                                        String m1 = Utils.getPriceFromValue(tmpByte);
                                        bottomSheetMoney.setText(Utils.formatMoney(m1));
                                        // The new price must also be covered by the balance before
                                        // the sheet reopens.
                                        if (Utils.enoughBalance(AppConfig.ACNT_BALANCE, m1)) {
                                            Log.w(TAG,"toggleBottomSheet2");
                                            //Pop up the window
                                            toggleBottomSheet(BOTTOM_SHEET_OPEN);
                                        } else {
                                            isTimeOut = false;
                                            CommonDialog.openSingleDialog(mContext, "Insufficient funds", "Please refill your account");
                                            disconnectBt();
                                            return;
                                        }
                                    }
                                    break;
                                case 4:
                                    // State 4 only sends GV and moves to state 5.
                                    isTimeOut = false;
                                    Log.i(TAG, "onReceive: END_CYCLE");
                                    boolean i = mBluetoothLeService.sendData(null, "GV");
                                    if(i){
                                        currentProcess = 5;
                                        progressBarOff();
                                    }else{
                                        CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_get_information_title), getString(R.string.err_cannot_connect_msg));
                                        disconnectBt();
                                    }
                                    break;
                                case 5:
                                    // State 5 reads the GV reply: byte 6 is the record count and
                                    // records start at offset 7, each holding a type byte, a
                                    // length byte and that many value bytes.
                                    Log.i(TAG, "onReceive: GET_FIRMWARES_VERSION");
                                    // A new RoomStatus is created here, so nothing from an earlier
                                    // machine carries over into states 6 to 8.
                                    mStatus = new RoomStatus();
                                    int position = 7;
                                    byte subCount = 0;
                                    // At least 7 bytes are needed to read the record count at
                                    // offset 6.
                                    if (tmpByte.length < 7) {
                                        CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_get_information_title), getString(R.string.err_cannot_connect_msg));
                                        disconnectBt();
                                        return;
                                    }
                                    // 获取固件号
                                    for (int j = 0; j < tmpByte[6]; j++) {
                                        // The next record starts after the previous value:
                                        // position grows by the previous length here and by 2 at
                                        // the end of the loop. E.g. a type-2 record of length 3 at
                                        // offset 7 puts the next record at 7 + 2 + 3 = 12.
                                        position+=subCount;
                                        // The type and length bytes must both lie inside the
                                        // packet, or the session ends with an error.
                                        if (position < 0 || (position + 1) >= tmpByte.length) {
                                            CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_get_information_title), getString(R.string.err_cannot_connect_msg));
                                            disconnectBt();
                                            return;
                                        }
                                        subCount = tmpByte[position + 1];
                                        Log.i(TAG, "onReceive: position=="+position+"  subCount=="+subCount);
                                        // The last value byte, at position + subCount + 1, must
                                        // also lie inside the packet.
                                        if (subCount > 0 && (position + subCount + 1) >= tmpByte.length) {
                                            CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_get_information_title), getString(R.string.err_cannot_connect_msg));
                                            disconnectBt();
                                            return;
                                        }
                                        /*解析room_id*/
                                        if (String.valueOf(tmpByte[position]).equals("2")) {
                                            /*获取room_name*/
                                            StringBuffer stringBuffer = new StringBuffer();
                                            // Value bytes start two past the record start; zero
                                            // bytes are skipped and every other byte becomes one
                                            // character, so a padded field gives trimmed text.
                                            for (int k = 1; k <= subCount; k++) {
                                                if (tmpByte[position + k + 1] != 0) {

                                                    stringBuffer.append(((char) Integer.parseInt(String.valueOf(tmpByte[position + k + 1]))));
                                                }
                                            }
                                            readerRoomId = stringBuffer.toString();

                                            //获取name by id
                                            Log.i("cpm_dev1", "onReceive: readerRoomId=="+readerRoomId);
                                            // Room lookup: a stored room whose true id equals
                                            // readerRoomId gives "Room Name: " plus its name and
                                            // ends the loop. Each non-matching entry sets "Room
                                            // Number: " plus the id, which a later match
                                            // overwrites. An empty list, a null list or an
                                            // exception also gives the room number.
                                            try {
                                                String roomName = null;
                                                List<LocationResponse.Room> list = ConfigManager.getRoomList();
                                                Log.i("cpm_dev1", "onReceive: list=="+list);
                                                if(list!=null&&list.size()>0){
                                                    for(int y=0;y<list.size();y++){
                                                        LocationResponse.Room rt = list.get(y);
                                                        if(rt!=null ){

                                                            if(readerRoomId.equals(rt.getRoomIdTrue())) {
                                                                room_name_or_number = "Room Name: ";
                                                                roomName = rt.getRoomName();
                                                                mStatus.setRoomName(room_name_or_number + roomName);
                                                                break;
                                                            }
                                                            else{
                                                                room_name_or_number = "Room Number: ";
                                                                roomName=readerRoomId;
                                                                mStatus.setRoomName(room_name_or_number + roomName);
                                                            }
                                                        }
                                                    }
                                                }else{
                                                    room_name_or_number = "Room Number: ";
                                                    roomName=readerRoomId;
                                                    mStatus.setRoomName(room_name_or_number + roomName);
                                                }

                                            }catch (Exception e){
                                                room_name_or_number = "Room Number: ";
                                                String roomName=readerRoomId;
                                                mStatus.setRoomName(room_name_or_number + roomName);
                                                Log.i("cpm_dev1", "onReceive: catch=="+e.getMessage());
                                                e.printStackTrace();
                                            }
                                        }

                                        /*解析machine_id*/
                                        else if (String.valueOf(tmpByte[position]).equals("3")) {
                                            /*获取machine_name*/
                                            StringBuffer stringBuffer = new StringBuffer();
                                            // Type 3 records carry the machine id as text; records
                                            // of other types are stepped over without being read.
                                            for (int k = 1; k <= subCount; k++) {
                                                if (tmpByte[position + k + 1] != 0) {
                                                    stringBuffer.append(((char) Integer.parseInt(String.valueOf(tmpByte[position + k + 1]))));
                                                }
                                            }
                                            Log.e("cpm_dev2", "machine_id --> " + stringBuffer.toString());
                                            mStatus.setMachineId(stringBuffer.toString());
                                        }
                                        /*解析label_id*/
                                        else if (String.valueOf(tmpByte[position]).equals("4")) {
                                            /*获取label_id*/
                                            StringBuffer stringBuffer = new StringBuffer();
                                            // Type 4 records carry the label id, which the default
                                            // branch uses to find a repeat machine in the same
                                            // room.
                                            for (int k = 1; k <= subCount; k++) {
                                                if (tmpByte[position + k + 1] != 0) {
                                                    stringBuffer.append(((char) Integer.parseInt(String.valueOf(tmpByte[position + k + 1]))));
                                                }
                                            }
                                            Log.e("cpm_dev2", "machine_label_id --> " + stringBuffer.toString());
                                            mStatus.setLabelId(stringBuffer.toString());

                                        }

                                        // 跳过类型字节和长度字节
                                        position = position + 2;
                                    }
                                    // GI with index 0 asks for the remaining time; the session
                                    // moves to state 6.
                                    byte[] initByte = new byte[1];
                                    initByte[0] = 0;
                                    boolean l = mBluetoothLeService.sendData(initByte, "GI");
                                    if(l){
                                        currentProcess = 6;
                                    }else{
                                        CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_get_information_title), getString(R.string.err_cannot_connect_msg));
                                        disconnectBt();
                                    }
                                    break;
                                case 6:
                                    // The remaining time is used only when bytes 5 and 6 are 0x00
                                    // and 0x00, and byte 7 is read as minutes, e.g. 45 becomes 45
                                    // * 1000 * 60 = 2700000 ms.
                                    Log.i(TAG, "onReceive: GET_INFORMATION_REMANIN_TIME");
                                    if (tmpByte.length >= 8) {
                                        if ((tmpByte[5] == 0x00) && (tmpByte[6] == 0x00)) {
                                            mStatus.setRemainingTime((long) (Long.parseLong(String.valueOf(tmpByte[7])) * 1000 * 60));
                                        }
                                    }
                                    // GI with index 1 asks for the machine type; the session moves
                                    // to state 7.
                                    byte[] initByte1 = new byte[1];
                                    initByte1[0] = 1;
                                    boolean p = mBluetoothLeService.sendData(initByte1, "GI");
                                    if(p){
                                        currentProcess = 7;
                                    }else{
                                        CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_get_information_title), getString(R.string.err_cannot_connect_msg));
                                        disconnectBt();
                                    }
                                    break;
                                case 7:
                                    // The type is read when bytes 5 and 6 are 0x00 and 0x01: byte
                                    // value 0 becomes "Dryer", 1 becomes "Washer", and any other
                                    // value stays as its number text.
                                    Log.i(TAG, "onReceive: GET_INFORMATION_MACHINE_TYPE");
                                //获得machine type
                                    if (tmpByte.length >= 8) {
                                        if ((tmpByte[5] == 0x00) && (tmpByte[6] == 0x01)) {
                                            mStatus.setMachineType(String.valueOf((int) Integer.parseInt(String.valueOf(tmpByte[7]))));
                                            if ("0".equals(mStatus.getMachineType())) {
                                                mStatus.setMachineType("Dryer");
                                            } else if ("1".equals(mStatus.getMachineType())) {
                                                mStatus.setMachineType("Washer");
                                            }
                                        }
                                    }
                                    // GI with index 2 asks for the machine status; the session
                                    // moves to state 8.
                                    byte[] initByte2 = new byte[1];
                                    initByte2[0] = 2;
                                    boolean q = mBluetoothLeService.sendData(initByte2, "GI");
                                    if(q){
                                        currentProcess = 8;
                                    }else{
                                        CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_get_information_title), getString(R.string.err_cannot_connect_msg));
                                        disconnectBt();
                                    }
                                break;
                                case 8:
                                    // The status is read when bytes 5 and 6 are 0x00 and 0x02;
                                    // there is no break, so control goes on through case 9 into
                                    // default.
                                    Log.i(TAG, "onReceive: GET_INFORMATION_MACHINE_STATUS");
                                    //获得machine status，之后继续执行default的启动流程
                                    if (tmpByte.length >= 8) {
                                        if ((tmpByte[5] == 0x00) && (tmpByte[6] == 0x02)) {
                                            mStatus.setMachineStatus(String.valueOf((int) Integer.parseInt(String.valueOf(tmpByte[7]))));
                                        }
                                    }
                                case 9:
                                    // Only a real state 9 packet, the reply to CO, enters this
                                    // block; state 8 packets pass the guard and reach default.
                                    if (currentProcess == 9) {
                                        startMachineTimes+=1;
                                        Log.i(TAG, "onReceive: ###################################DO_COIN_COLLECTION");
                                        // The coin-collection result is sent only when online and
                                        // byte 5 of the reply is 0x00.
                                        if(Utils.isNetworkAvailable(mContext)){
                                            if(tmpByte.length >= 6){
                                                if(tmpByte[5] == 0x00){
                                                    sendCoinCollectResult(tmpByte);
                                                }
                                            }
                                        }
                                        // && binds tighter than ||. Because startMachineTimes was
                                        // just incremented, the first half holds whenever
                                        // canDoTopOff is true; the second half needs super cycle
                                        // and a first price read. Otherwise the session ends here.
                                        if( canDoTopOff &&  startMachineTimes>0 || canDoSuperCycle && topOffShowTimes==0){
                                            openTopOffDialog();
                                        }else {
                                            disconnectBt();
                                        }
                                        break;
                                    }
                                // Start completion, reached after state 8 or for any unlisted
                                // state value: the status is stored and timed, success counters
                                // are updated, and CO is sent.
                                default:
                                    // 如果mStatus赋值了，并且获取了RemTime这个值
                                    if (mStatus != null && mStatus.getRemainingTime() != 0) {
                                        // Only a status with a nonzero remaining time is stored in
                                        // CountDownActivity.statusMap and given a countdown timer.
                                        Log.i("cpm_dev1", "onReceive: mStatus=="+mStatus.toString());

                                        // 存放所有的房间状态的Map对象
                                        Map<String, List<RoomStatus>> map = CountDownActivity.statusMap;
                                        // Each room name is added once to the parent list used as
                                        // the group headers.
                                        if (map != null) {
                                            // 是否发现同一房间的重复机器
                                            boolean isReplie = false;
                                            // 存放父节点的List，当前的房间名作为父节点
                                            List<String> listParent = CountDownActivity.parentList;
                                            if (listParent != null && !listParent.contains(mStatus.getRoomName())) {
                                                listParent.add(mStatus.getRoomName());
                                            }

                                            // With an empty map, the status is appended to the
                                            // static childrenList, which is then stored under this
                                            // room's name below.
                                            if (map.isEmpty()) {
                                                childrenList.add(mStatus);
                                            } else {
                                                if (map.keySet().contains(mStatus.getRoomName())) {
                                                    // 获得此房间下面的所有机器status对象
                                                    childrenList = map.get(mStatus.getRoomName());
                                                    // A known room: a machine with the same label id
                                                    // gets the new remaining time and is marked as a
                                                    // repeat instead of being added again.
                                                    for (int j = 0; j < childrenList.size(); j++) {
                                                        if (mStatus.getLabelId() != null && mStatus.getLabelId().equals(childrenList.get(j).getLabelId())) {
                                                            // 设置当前这一台机器的新的RemaingTime
                                                            childrenList.get(j).setRemainingTime(mStatus.getRemainingTime());
                                                            isReplie = true;
                                                        }
                                                    }
                                                    if (!isReplie) {
                                                        childrenList.add(mStatus);
                                                    }
                                                } else {
                                                    // 从未到过此房间
                                                    childrenList = new ArrayList<>();
                                                    // A room not yet in the map starts a new list
                                                    // holding only this status.
                                                    childrenList.add(mStatus);
                                                }
                                            }
                                            // The list is stored under the room name and the
                                            // adapter is set again so the status list redraws.
                                            map.put(mStatus.getRoomName(), childrenList);
                                            elv_cycleStatus.setAdapter(mAdapter);

                                            // Timers are keyed by room name and label, e.g. "Room
                                            // Name: Lobby,12". A repeat machine's old timer is
                                            // cancelled before a new one with a 60000 ms interval
                                            // is started and stored under the same key.
                                            if (isReplie) {
                                                ct = machineTimerMap.get(mStatus.getRoomName() + "," + mStatus.getLabelId());
                                                ct.cancel();
                                                ct = MainActivity.this.new MyCountDownTimer(mStatus.getRemainingTime(), 60000L, CountDownActivity.statusMap, CountDownActivity.parentList, mStatus);
                                                ct.start();
                                                machineTimerMap.put(mStatus.getRoomName() + "," + mStatus.getLabelId(), ct);
                                            } else {
                                                ct = MainActivity.this.new MyCountDownTimer(mStatus.getRemainingTime(), 60000L, CountDownActivity.statusMap, CountDownActivity.parentList, mStatus);
                                                ct.start();
                                                machineTimerMap.put(mStatus.getRoomName() + "," + mStatus.getLabelId(), ct);
                                            }

                                            // Logs every room entry in statusMap after the update.
                                            Set<String> keySet = CountDownActivity.statusMap.keySet();
                                            for (String key : keySet) {
                                                Log.i("cpm_dev1", "onReceive: key= " + key + "  value= " + CountDownActivity.statusMap.get(key));
                                            }
                                        }
                                    }
                                    Log.d(TAG, "default");

                                    // The analytics event uses the formatted balance with its
                                    // first character dropped, together with the money, start type
                                    // and room id fields.
                                    Toast.makeText(MainActivity.this, "Started Successfully", Toast.LENGTH_LONG).show();
                                    if(mStatus != null) {
                                        AnalyticsUtil.startWash(mContext, mStatus.getMachineType(), "", mStatus.getMachineId(), AppConfig.LOCATION_ULN, Utils.formatMoney(AppConfig.ACNT_BALANCE).substring(1), startMachineMoney, newOrAdd, readerRoomId);
                                    }

                                    // A stored count of -1 is left as it is; otherwise the count
                                    // grows by one, but only on the first start of a session
                                    // (topOffShowTimes is 0).
                                    currentCount = ConfigManager.getSuccTimes();

                                    // Marks the session so that the next normal disconnect can
                                    // show the rating prompt.
                                    isStartSucc=true;
                                    if(currentCount!=-1 && topOffShowTimes==0){
                                        currentCount++;
                                        ConfigManager.saveSuccTimes(currentCount);
                                    }

                                    // The referral mark is set only online, when REFERRED is "1"
                                    // and AMOUNT_REFERRED is "0".
                                    if(("1".equals(AppConfig.REFERRED)) && ("0".equals(AppConfig.AMOUNT_REFERRED)) && Utils.isNetworkAvailable(mContext)){
                                        setReferredMark();
                                    }

                                    // This second counter grows on every start, with no session or
                                    // -1 condition.
                                    ConfigManager.saveSuccTimes4Normal(ConfigManager.getSuccTimes4Normal()+1);
                                    // The CO request is built from the fixed 8-byte text: a check
                                    // value, then the request, then packet framing, then
                                    // Utils.devideBytes with size 20 gives the chunks that are
                                    // written in order.
                                    byte A_coinCollectData[] = "12345678".getBytes();
                                    byte[] checkValue = buildCheckValue(A_coinCollectData, true);

                                    byte[] requestData = buildRequestData(A_coinCollectData, true, checkValue);
                                    byte[] dataPak = Utils.packetFormater(requestData);
                                    byte[][] Pack_CO_Data = Utils.devideBytes(dataPak, 20);

                                    Log.i(TAG, "onReceive: ###################################\u53d1CO\u547d\u4ee4");
                                    boolean boolean_CO = mBluetoothLeService.sendData(Pack_CO_Data);
                                    // When the chunks are accepted the session moves to state 9,
                                    // so the CO reply is handled by the coin-collection block;
                                    // otherwise the link is dropped.
                                    if (boolean_CO) {
                                        currentProcess = 9;
                                        progressBarOff();
                                    } else {
                                        disconnectBt();
                                    }

                                    break;
                            }


                        }
                    }
            }
        }
    };
}
