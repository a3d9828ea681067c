package com.daltafen.cpmobile;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.services.BluetoothLeService;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.LogToFile;
import com.daltafen.cpmobile.utils.Utils;

public class MainActivityV2 extends BaseActivity implements Handler.Callback {

    private String TAG = MainActivityV2.class.getSimpleName();
    private boolean isStack = false;
    /**是否超时*/
    private boolean isTimeOut = false;
    private boolean startButtonEnable = false;
    private boolean startButtonPressed = false;
    private boolean canDoTopOff = false;
    private boolean canDoSuperCycle = false;
    private byte[] gpData;
    /**机器支付金额*/
    private String startMachineMoney = "$0.00";
    private String stackLable = "";
    private String pulseMoney = "";
    private String topOffMoneyNeeded = "";
    private int pulses = 1;
    private int currentProcess = 0;
    /**token*/
    private byte[] mToken;
    private byte[] mVendPrice;
    private Dialog topOffDialog;
    private Dialog cycleDialog;
    private Dialog cycleDialogOld;
    private Dialog pulsesDialog;
    private ProgressDialog progressDialog;
    private BluetoothLeService mBluetoothLeService;
    private Dialog priceDialog;

    private void openPriceDialog(final String vandPriece, String name) {
        dismissSelectcycleDialog();
        dismissProgressDialog();
        View v = LayoutInflater.from(mContext).inflate(R.layout.bottomsheet_main, null);
        final TextView bottomSheetMoney = (TextView) v.findViewById(R.id.bottomsheet_money);
        TextView bottomSheetLableid = (TextView) v.findViewById(R.id.bottomsheet_labelid);
        bottomSheetMoney.setText(vandPriece);
        bottomSheetLableid.setText(getString(R.string.bottomsheet_machineid, name));
        Button bottomSheetCancel = (Button) v.findViewById(R.id.btn_bottomsheet_cancel);
        bottomSheetCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTimeOut = false;
                disconnectBt();
                dismissPriceDialog();
            }
        });
        Button bottomSheetOk = (Button) v.findViewById(R.id.btn_bottomsheet_ok);
        bottomSheetOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SE payload is vend price bytes followed by token bytes. mVendPrice and
                // mToken must both be set before OK is pressed, or this throws.
                byte[] data = new byte[mVendPrice.length + mToken.length];
                System.arraycopy(mVendPrice, 0, data, 0, mVendPrice.length);
                System.arraycopy(mToken, 0, data, mVendPrice.length, mToken.length);
                dismissPriceDialog();
                if (mBluetoothLeService.isEnable()) {
                    // On a successful send the flow moves to process 3. The progress text depends
                    // on whether the machine's start button is enabled and whether it has already
                    // been pressed.
                    if (mBluetoothLeService.sendData(data, "SE")) {
                        startMachineMoney = bottomSheetMoney.getText().toString();
                        currentProcess = 3;
                        if (!startButtonEnable) {
                            openProgressDialog(getString(R.string.washboard_process_popup2));
                        } else {
                            if (startButtonPressed) {
                                openProgressDialog(getString(R.string.washboard_process_popup2));
                            } else {
                                openProgressDialog(getString(R.string.washboard_process_popup));
                            }
                        }
                    } else {
                        Log.w(TAG, "bottomSheetOkListener");
                        CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_connect_title),
                                getString(R.string.err_cannot_connect_msg));
                        disconnectBt();
                    }
                } else {
                    CommonDialog.openSingleDialog(mContext, getString(R.string.err_unexpected_disconnect_title),
                            getString(R.string.err_unexpected_disconnect_msg));
                }
            }
        });

        priceDialog = new Dialog(mContext,R.style.dialog2);
        // These dialogs are not cancelable, so they only close through their own buttons or the
        // dismiss helpers.
        priceDialog.setCancelable(false);
        priceDialog.setContentView(v);
        Window dialogWindow = priceDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = priceDialog.getWindow().getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        Display display = dialogWindow.getWindowManager().getDefaultDisplay();
        display.getMetrics(d);
        lp.width =d.widthPixels;
        // 400dp converted to pixels for this display.
        lp.height  = (int)Utils.dp2px(400,this);
        priceDialog.getWindow().setAttributes(lp);
        priceDialog.show();
    }

    private void openConfirmCycleDialog(byte[] gpData) {
        dismissProgressDialog();
        LogToFile.w(TAG, "openConfirmCycleDialogOld");
        View v = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.bottomsheet_cycle_old, null);
        cycleDialogOld = new Dialog(mContext,R.style.dialog2);
        cycleDialogOld.setCancelable(false);

        Window dialogWindow = cycleDialogOld.getWindow();
        // The dialog is shown before setContentView and the layout params are set, so the window
        // exists when the size is applied. The same order is used in the other bottom dialogs.
        cycleDialogOld.show();
        cycleDialogOld.getWindow().setContentView(v);
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = cycleDialogOld.getWindow().getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        Display display = dialogWindow.getWindowManager().getDefaultDisplay();
        display.getMetrics(d);
        int width = d.widthPixels;
        int height = d.heightPixels;
        lp.width =width;
        // Takes the full screen width and half the screen height. The price and top-off dialogs
        // use a fixed 400dp height instead.
        lp.height  = height/2;
        cycleDialogOld.getWindow().setAttributes(lp);

        Button bottomSheetCycleCancel = (Button) v.findViewById(R.id.btn_bottomsheetcycle_cancel);
        bottomSheetCycleCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTimeOut = false;
                disconnectBt();
                cycleDialogOld.dismiss();
            }
        });

        Button bottomSheetCycleOk = (Button) v.findViewById(R.id.btn_bottomsheetcycle_ok);
        bottomSheetCycleOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This sends the gpData field, not the gpData parameter passed to the method, so
                // the field must already hold the GP payload.
                if (mBluetoothLeService.sendData(MainActivityV2.this.gpData, "GP")) {
                    currentProcess = 2;
                } else {
                    CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_connect_title),
                            getString(R.string.err_cannot_connect_msg));
                    disconnectBt();
                }
                cycleDialogOld.dismiss();
            }
        });

    }

    private void openTopOffDialog() {
        // Marks a timeout as in progress while the top-off offer is open; both the cancel paths
        // here and elsewhere clear it again.
        isTimeOut = true;
        dismissProgressDialog();
        dismissSelectcycleDialog();

        LogToFile.w(TAG, "openTopOffDialog");
        View v = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.bottomsheet_topoff, null);
        TextView tvInst = (TextView) v.findViewById(R.id.tv_inst);
        TextView tvTime = (TextView) v.findViewById(R.id.bottomsheet_topoff_time);
        final TextView tvMoney = (TextView) v.findViewById(R.id.bottomsheet_topoff_money);
        tvInst.setText(getString(R.string.bottomsheet_topoff_1));
        // An empty top-off time is shown as "0" rather than blank.
        tvTime.setText(TextUtils.isEmpty(listRoomStatus.getTopffTime()) ? "0" : listRoomStatus.getTopffTime());
        tvMoney.setText(Utils.formatMoney(topOffMoneyNeeded));

        topOffDialog = new Dialog(mContext, R.style.dialog2);
        Window dialogWindow = topOffDialog.getWindow();
        topOffDialog.setCancelable(false);
        topOffDialog.show();
        topOffDialog.getWindow().setContentView(v);
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = topOffDialog.getWindow().getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        Display display = dialogWindow.getWindowManager().getDefaultDisplay();
        display.getMetrics(d);
        int width = d.widthPixels;
        int height = d.heightPixels;
        lp.width =width;
        lp.height  = (int)Utils.dp2px(400,this);;
        topOffDialog.getWindow().setAttributes(lp);
        final Button bottomSheetCancel = (Button) v.findViewById(R.id.btn_bottomsheet_cancel);
        // Both buttons stay disabled for 2 seconds after showing, so a tap carried over from the
        // previous screen cannot choose for the user.
        bottomSheetCancel.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomSheetCancel.setEnabled(true);
            }
        }, 2000);
        bottomSheetCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTimeOut = false;
                // Cancelling clears both the top-off and super-cycle eligibility before the link
                // is dropped.
                canDoTopOff = false;
                canDoSuperCycle = false;
                dismissBottomDialog();
                disconnectBt();
            }
        });

        final Button bottomSheetOk = (Button) v.findViewById(R.id.btn_bottomsheet_ok);
        bottomSheetOk.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomSheetOk.setEnabled(true);
            }
        }, 2000);
        bottomSheetOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same SE payload and flow as the price dialog, but the recorded amount is the
                // top-off money shown here.
                dismissBottomDialog();
                byte[] data = new byte[mVendPrice.length + mToken.length];
                System.arraycopy(mVendPrice, 0, data, 0, mVendPrice.length);
                System.arraycopy(mToken, 0, data, mVendPrice.length, mToken.length);

                dismissPriceDialog();
                if (mBluetoothLeService.isEnable()) {
                    if (mBluetoothLeService.sendData(data, "SE")) {
                        startMachineMoney = tvMoney.getText().toString();
                        currentProcess = 3;
                        if (!startButtonEnable) {
                            openProgressDialog(getString(R.string.washboard_process_popup2));
                        } else {
                            if (startButtonPressed) {
                                openProgressDialog(getString(R.string.washboard_process_popup2));
                            } else {
                                openProgressDialog(getString(R.string.washboard_process_popup));
                            }
                        }
                    } else {
                        CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_connect_title),
                                getString(R.string.err_cannot_connect_msg));
                        disconnectBt();
                    }
                } else {
                    CommonDialog.openSingleDialog(mContext, getString(R.string.err_unexpected_disconnect_title),
                            getString(R.string.err_unexpected_disconnect_msg));
                }
            }
        });
    }

    public void openPulseDialog(final Context context, String name) {
        dismissProgressDialog();
        // Resets the count on each open, so a new dialog starts at one pulse whatever the last
        // session chose.
        pulses = 1;
        View v = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.bottomsheet_pulses, null);
        final TextView bottomSheetMoney = (TextView) v.findViewById(R.id.bottomsheet_pulse_money);
        TextView bottomSheetLableid = (TextView) v.findViewById(R.id.bottomsheet_pulse_labelid);
        Log.w(TAG, "deviceName==" + name);
        // Only the last 3 characters of the device name are shown as the machine id; shorter names
        // are kept as they are.
        if (name.length() > 3) {
            name = name.substring(name.length() - 3);
        }

        // For stacked machines the label comes from stackLable instead of the device name.
        if (isStack) {
            bottomSheetLableid.setText(getString(R.string.bottomsheet_machineid, stackLable));
        } else {
            bottomSheetLableid.setText(getString(R.string.bottomsheet_machineid, name));
        }
        bottomSheetMoney.setText(Utils.formatMoney(pulseMoney));

        pulsesDialog = new Dialog(context, R.style.dialog2);
        Window dialogWindow = pulsesDialog.getWindow();
        pulsesDialog.setCancelable(false);
        pulsesDialog.show();
        pulsesDialog.getWindow().setContentView(v);
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = pulsesDialog.getWindow().getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        Display display = dialogWindow.getWindowManager().getDefaultDisplay();
        display.getMetrics(d);
        int width = d.widthPixels;
        int height = d.heightPixels;
        lp.width =width;
        lp.height  = height/2;
        pulsesDialog.getWindow().setAttributes(lp);

        ImageView btnAdd = (ImageView) v.findViewById(R.id.btn_add);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pulses stay in the range 1..30. The displayed amount is always recomputed from
                // pulseMoney, which must parse as an integer or the click throws.
                if (pulses < 30) {
                    pulses++;
                }
                bottomSheetMoney.setText(Utils.formatMoney(
                        String.valueOf(Integer.parseInt(pulseMoney) * pulses)));
            }
        });

        ImageView btnMinus = (ImageView) v.findViewById(R.id.btn_minus);
        btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pulses > 1) {
                    pulses--;
                }
                bottomSheetMoney.setText(Utils.formatMoney(
                        String.valueOf(Integer.parseInt(pulseMoney) * pulses)));
            }
        });
        Button bottomSheetPuleCancel = (Button) v.findViewById(R.id.btn_pulse_cancel);
        bottomSheetPuleCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTimeOut = false;
                disconnectBt();
                dismissPulsesPriceDialog();
            }
        });

        Button bottomSheetPulseOk = (Button) v.findViewById(R.id.btn_pulse_ok);
        bottomSheetPulseOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price sent is pulseMoney times pulses, written in hex and left-padded to at
                // least 4 digits, so it converts to at least 2 bytes. For example, 125 * 3 = 375 =
                // "177", which becomes "0177" and then bytes 01 77. Values above 0xFFFF give 5 or
                // more digits and are not truncated.
                String priceHex = Integer.toHexString(Integer.parseInt(pulseMoney) * pulses);
                Log.w(TAG, "priceHex==" + priceHex);
                if (priceHex.length() < 4) {
                    String sbPrice = priceHex;
                    for (int i = 0; i < 4 - priceHex.length(); i++) {
                        sbPrice = "0" + sbPrice;
                    }
                    priceHex = sbPrice;
                }
                byte[] priceValue = Utils.hexStringToByteArray(priceHex);
                byte[] data = new byte[priceValue.length + mToken.length];
                System.arraycopy(priceValue, 0, data, 0, priceValue.length);
                System.arraycopy(mToken, 0, data, priceValue.length, mToken.length);
                // The balance is checked against the same product that is sent, so the amount
                // shown, checked and sent all match.
                boolean result = Utils.enoughBalance(AppConfig.ACNT_BALANCE, String.valueOf(Integer.parseInt(pulseMoney) * pulses));
                if (result) {
                    if (mBluetoothLeService.sendData(data, "SE")) {
                        startMachineMoney = bottomSheetMoney.getText().toString();
                        currentProcess = 3;
                        if (!startButtonEnable) {
                            openProgressDialog(getString(R.string.washboard_process_popup2));
                        } else {
                            if (startButtonPressed) {
                                openProgressDialog(getString(R.string.washboard_process_popup2));
                            } else {
                                openProgressDialog(getString(R.string.washboard_process_popup));
                            }
                        }
                        dismissPulsesPriceDialog();
                    } else {
                        CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_connect_title),
                                getString(R.string.err_cannot_connect_msg));
                        disconnectBt();
                        dismissPulsesPriceDialog();
                    }
                } else {
                    // Insufficient funds ends the session: the timeout flag is cleared, the user
                    // is told, the link is dropped and the dialog closed.
                    isTimeOut = false;
                    CommonDialog.openSingleDialog(mContext, "Insufficient funds", "Please refill your account");
                    disconnectBt();
                    dismissPulsesPriceDialog();
                }
            }
        });
    }

    /**
     * Only the cancel button is wired here; the data parameter is not used in this method.
     */
    public void openCycleDialog(final Context context, byte[] data) {
        dismissProgressDialog();

        View v = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.bottomsheet_cycle, null);
        cycleDialog = new Dialog(context,R.style.dialog2);
        Window groupsWindow = cycleDialog.getWindow();
        cycleDialog.setCancelable(false);
        cycleDialog.show();
        cycleDialog.getWindow().setContentView(v);
        groupsWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = cycleDialog.getWindow().getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        Display display = groupsWindow.getWindowManager().getDefaultDisplay();
        display.getMetrics(d);
        int width = d.widthPixels;
        int height = d.heightPixels;
        lp.width =width;
        lp.height  = height/2;
        cycleDialog.getWindow().setAttributes(lp);
        Button bottomSheetCycleCancel = (Button) v.findViewById(R.id.btn_cycle_cancel);
        bottomSheetCycleCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTimeOut = false;
                disconnectBt();
                dismissSelectcycleDialog();
            }
        });

    }
    /**
     * 关闭进度条
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    private void dismissPriceDialog() {
        if (priceDialog != null && priceDialog.isShowing()) {
            priceDialog.dismiss();
        }
    }

    private void dismissPulsesPriceDialog() {
        if (pulsesDialog != null && pulsesDialog.isShowing()) {
            pulsesDialog.dismiss();
        }
    }

    private void dismissBottomDialog() {
        if (topOffDialog != null && topOffDialog.isShowing()) {
            topOffDialog.dismiss();
        }
    }

    public void dismissSelectcycleDialog() {
        if (cycleDialog != null && cycleDialog.isShowing()) {
            cycleDialog.dismiss();
        }
    }

    /**
     * Closes every bottom dialog and the progress dialog. cycleDialogOld has no isShowing check
     * here, unlike the others, which all go through helpers that check it.
     */
    public void closeAllDialog() {
        dismissPriceDialog();
        dismissBottomDialog();
        dismissProgressDialog();
        dismissSelectcycleDialog();
        dismissPulsesPriceDialog();
        if (cycleDialogOld != null) {
            cycleDialogOld.dismiss();
        }
    }


    /**
     * Builds the vendor-ID frame: VENDOR_ID bytes, then "TTI", then a trailing byte of 1. The
     * buffer is sized as VENDOR_ID.length() + 4, i.e. 3 bytes for "TTI" plus 1 for the flag, so
     * VENDOR_ID must encode to exactly one byte per char or the copy and the flag index no longer
     * line up.
     */
    private byte[] sendVI() {
        byte[] buffer = new byte[AppConfig.VENDOR_ID.length() + 4];
        byte[] vendor = AppConfig.VENDOR_ID.getBytes();
        byte[] machine = "TTI".getBytes();
        System.arraycopy(vendor, 0, buffer, 0, vendor.length);
        System.arraycopy(machine, 0, buffer, vendor.length, machine.length);
        // The flag sits right after vendor and machine bytes; with a 5-char vendor ID the buffer
        // is 9 bytes and this writes index 8.
        buffer[vendor.length + machine.length] = 1;
        return buffer;
    }

    /**
     * Layout before encryption is "CO" + nonce + one mode byte: 0x00 when isAPO, 0x01 otherwise. A
     * 4-byte nonce gives a 7-byte plaintext. Returns null if encryption throws, so callers must
     * handle null.
     */
    private byte[] buildCheckValue(byte[] nonce, boolean isAPO) {
        byte[] data = "CO".getBytes();
        byte[] params = new byte[data.length + nonce.length + 1];
        System.arraycopy(data, 0, params, 0, data.length);
        System.arraycopy(nonce, 0, params, data.length, nonce.length);
        params[params.length - 1] = (byte) (isAPO ? 0x00 : 0x01);
        try {
            return mEncrypt.encryptData(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same "CO" + nonce + mode byte prefix as buildCheckValue, but deviceId is appended after the
     * mode byte and the result is returned unencrypted. A 4-byte nonce and 6-byte deviceId give
     * 2+4+1+6 = 13 bytes, with the mode byte at index 6.
     */
    private byte[] buildRequestData(byte[] nonce, boolean isAPO, byte[] deviceId) {

        byte[] data = "CO".getBytes();
        byte[] params = new byte[data.length + nonce.length + deviceId.length + 1];
        System.arraycopy(data, 0, params, 0, data.length);
        System.arraycopy(nonce, 0, params, data.length, nonce.length);
        params[data.length + nonce.length] = (byte) (isAPO ? 0x00 : 0x01);
        System.arraycopy(deviceId, 0, params, data.length + nonce.length + 1, deviceId.length);
        return params;
    }

    /**
     * Drops a 6-byte header and the last 2 bytes, and reports the rest only when its first byte is
     * positive. The input must be at least 9 bytes, or the array sizes go negative or realData[0]
     * is out of range.
     */
    private void dealErrorReportResult(byte[] value) {
        byte[] tmpData = new byte[value.length - 6];
        System.arraycopy(value, 6, tmpData, 0, tmpData.length);

        byte[] realData = new byte[tmpData.length - 2];
        System.arraycopy(tmpData, 0, realData, 0, realData.length);
        // The byte is signed, so first bytes of 0x80 or above count as negative and are not
        // reported either.
        if (realData[0] > 0) {
            requsetErrorReport(Utils.byteToHexString(realData));
        }
    }
}
