/*
 * Runs the payment side of a Bluetooth LE machine session: it checks the account balance, shows
 * the terms dialog when consent is needed, and offers bottom sheets for top-off, pulse purchase
 * and cycle. The pulse sheet's OK button builds a payload of price bytes followed by mToken and
 * sends it through mBluetoothLeService. The top-off sheet instead calls getToken(5). Shared fields
 * link these steps: isStack picks the label, isTimeOut, newOrAdd and startMachineMoney record the
 * session state, and every cancel path clears flags and calls disconnectBt. A nested receiver also
 * disconnects when the user leaves with the Home or Recents key.
 */
package com.daltafen.cpmobile;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.services.BluetoothLeService;
import com.daltafen.cpmobile.utils.CenterDialog;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.LogToFile;
import com.daltafen.cpmobile.utils.Utils;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity
        implements CenterDialog.OnCenterItemClickListener {
    /**
     * Log tag shared by Log and LogToFile calls, including those in the nested receiver.
     */
    private String TAG = "robin";
    private BluetoothLeService mBluetoothLeService;
    /**
     * Token bytes appended after the price in the pulse payload; it must be non-null before the
     * pulse OK button is tapped, because its length is read directly.
     */
    byte[] mToken;
    private CenterDialog privacyDialog;
    Dialog pulsesDialog;
    Dialog topOffDialog;
    Dialog cycleDialog;
    /**
     * Price of one pulse as a decimal integer string; each click handler parses it with
     * Integer.parseInt and multiplies it by pulses, so a non-numeric value throws there.
     */
    String pulseMoney;
    String stackLable;
    boolean startButtonEnable = false;
    boolean startButtonPressed = false;
    /**
     * When true, the pulse sheet shows stackLable instead of the derived label; cancel paths and
     * pulse OK reset it.
     */
    boolean isStack = false;
    /**
     * Set when the top-off sheet opens; cancel paths and the insufficient-funds branch clear it.
     */
    private boolean isTimeOut = false;
    /**
     * Counts top-off sheet openings; only the first one gets the first instruction text.
     */
    int topOffShowTimes = 0;
    /**
     * Pulse count chosen in the sheet, kept between 1 and 30 by the plus and minus buttons.
     */
    int pulses = 1;
    boolean canDoTopOff = false;
    boolean canDoSuperCycle = false;
    String topOffMoneyNeeded = "";
    String topOffTime = "";
    String pulseEnterMachineLabelId = "";
    /**
     * Formatted amount with a one-character currency prefix, which the pulse OK handler strips
     * with substring(1) before parsing.
     */
    private String startMachineMoney = "$0.00";
    /**
     * Holds either "new start" or "add time", set by the top-off and pulse OK handlers.
     */
    private String newOrAdd = "new start";
    ProgressDialog progressDialog;
    int currentProcess = 0;

    /**
     * Returns true only if ACNT_BALANCE parses to a number above zero, for example "12.50". A null
     * or unparsable balance shows a toast and returns false. A value such as "0" or "-3" returns
     * false with no toast.
     */
    private boolean validateBalance() {
        boolean result = false;
        if (AppConfig.ACNT_BALANCE != null) {
            try {
                double acct = Double.parseDouble(AppConfig.ACNT_BALANCE);
                Log.i(TAG, "validateBalance: acct==" + acct);
                if (acct > 0) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
                Toast.makeText(this, "Get your balance failed, please login again", Toast.LENGTH_SHORT).show();

            }
        } else {
            Toast.makeText(this, "Get your balance failed, please login again", Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    // if true, show dialog, need agreement
    // if false, don't show terms dialog
    private boolean showPrivacy_or_Terms() {
        List<String> userList = new ArrayList<>();
        boolean needAgree = true;
        // A null list leaves needAgree true, so consent is asked. A match anywhere in the list
        // clears it, and a duplicate entry changes nothing.
        List<String> privacyList = ConfigManager.getPrivacyList();
        if (privacyList != null) {
            for (int i = 0; i < privacyList.size(); i++) {
                if (AppConfig.USER_ID.equals(privacyList.get(i))) {
                    needAgree = false;
                }
            }
        }
        // The SHOW_PIRVACY flag "0" forces the dialog even for users already in the list.
        if (("0".equals(AppConfig.SHOW_PIRVACY)) || needAgree) {
            return true;
        } else {
            return false;
        }
    }

    // show different content of Terms
    private void showTerms() {
        // show Terms Dialog
        privacyDialog = new CenterDialog(this, R.layout.dialog_terms, new int[]{R.id.dialog_privacy_cancel, R.id.dialog_privacy_ok});
        privacyDialog.setOnCenterItemClickListener(this);
        // can't cancel the event
        privacyDialog.setCancelable(false);
        privacyDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // logout
                logout(null);
            }
        });
        privacyDialog.show();
    }

    /**
     * Shows the top-off bottom sheet; its buttons are enabled after a short delay
     */
    private void openTopOffDialog() {
        isTimeOut = true;
        // Closes any open progress spinner first, so the sheet is not left under it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Incremented before the check below, so the first opening sees 1.
        topOffShowTimes++;
        LogToFile.w(TAG, "openTopOffDialog");
        RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.bottomsheet_topoff, null);
        TextView tv_inst = contentView.findViewById(R.id.tv_inst);
        TextView bottomsheet_topoff_time = contentView.findViewById(R.id.bottomsheet_topoff_time);
        TextView bottomsheet_topoff_money = contentView.findViewById(R.id.bottomsheet_topoff_money);

        if (topOffShowTimes == 1) {
            tv_inst.setText(getString(R.string.bottomsheet_topoff_1));
        } else {
            tv_inst.setText(getString(R.string.bottomsheet_topoff_4));
        }
        // topOffTime and topOffMoneyNeeded must be filled before this call; they default to empty
        // strings.
        bottomsheet_topoff_time.setText(topOffTime);
        bottomsheet_topoff_money.setText(topOffMoneyNeeded);

        topOffDialog = new Dialog(mContext, R.style.dialog2);
        Window window = topOffDialog.getWindow();
        topOffDialog.setCancelable(false);
        topOffDialog.show();
        topOffDialog.getWindow().setContentView(contentView);
        //让dialog下沉
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = topOffDialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int x = dm.widthPixels;
        int y = dm.heightPixels;
        params.width = x;
        // Full screen width with a fixed height of 400dp, converted to pixels by Utils.dp2px.
        params.height = (int) Utils.dp2px(400, this);
        topOffDialog.getWindow().setAttributes(params);

        Button btnCancel = contentView.findViewById(R.id.btn_bottomsheet_cancel);
        // Both buttons stay disabled for 2000 ms after the sheet appears; each has its own delayed
        // re-enable.
        btnCancel.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                btnCancel.setEnabled(true);
            }
        }, 2000);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears every session flag and drops the Bluetooth connection.
                isTimeOut = false;
                isStack = false;
                canDoTopOff = false;
                canDoSuperCycle = false;
                topOffDialog.dismiss();
                disconnectBt();
            }
        });
        Button btnOK = contentView.findViewById(R.id.btn_bottomsheet_ok);
        btnOK.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                btnOK.setEnabled(true);
            }
        }, 2000);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newOrAdd = "add time";
                // Records the shown top-off amount as the new start money, then requests a token
                // and closes the sheet.
                startMachineMoney = bottomsheet_topoff_money.getText().toString();
                getToken(5);
                topOffDialog.dismiss();
            }
        });
    }

    public void openPulseDialog(Context context, String deviceName) {
        // Each opening starts again at one pulse, whatever was chosen last time.
        pulses = 1;
        RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.bottomsheet_pulses, null);
        TextView bottomsheet_pulse_money = contentView.findViewById(R.id.bottomsheet_pulse_money);
        TextView bottomsheet_pulse_labelid = contentView.findViewById(R.id.bottomsheet_pulse_labelid);
        Log.w(TAG, "deviceName==" + deviceName);
        if (TextUtils.isEmpty(pulseEnterMachineLabelId)) {
            // Keeps the last three characters of the device name, so "CPM-1042" gives "042"; names
            // of three characters or fewer are used whole. It is only derived while the label is
            // empty, and pulse cancel and OK clear it again.
            pulseEnterMachineLabelId = deviceName.length() > 3 ? deviceName.substring(deviceName.length() - 3) : deviceName;
        }
        if (isStack) {
            bottomsheet_pulse_labelid.setText(getString(R.string.bottomsheet_machineid, stackLable));
        } else {
            bottomsheet_pulse_labelid.setText(getString(R.string.bottomsheet_machineid, pulseEnterMachineLabelId));
        }

        // Initially shows the price of a single pulse.
        bottomsheet_pulse_money.setText(Utils.formatMoney(pulseMoney));

        pulsesDialog = new Dialog(context, R.style.dialog);
        Window window = pulsesDialog.getWindow();
        pulsesDialog.setCancelable(false);
        pulsesDialog.show();
        pulsesDialog.getWindow().setContentView(contentView);
        //让dialog下沉
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = pulsesDialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int x = dm.widthPixels;
        int y = dm.heightPixels;
        params.width = x;
        // Sheet height is half the screen height.
        params.height = y / 2;
        pulsesDialog.getWindow().setAttributes(params);
        ImageView btn_add = contentView.findViewById(R.id.btn_add);
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 30 further taps do nothing to the count but still redraw the price. For
                // example, pulseMoney "25" with 4 pulses shows the formatted "100". Despite its
                // name, priceHex holds a decimal product here.
                if (pulses < 30) {
                    pulses++;
                }
                String priceHex = String.valueOf(Integer.parseInt(pulseMoney) * pulses);
                bottomsheet_pulse_money.setText(Utils.formatMoney(priceHex));
            }
        });

        ImageView btn_minus = contentView.findViewById(R.id.btn_minus);
        btn_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count never drops below 1.
                if (pulses > 1) {
                    pulses--;
                }
                String priceHex = String.valueOf(Integer.parseInt(pulseMoney) * pulses);
                bottomsheet_pulse_money.setText(Utils.formatMoney(priceHex));
            }
        });
        Button btn_pulse_cancel = contentView.findViewById(R.id.btn_pulse_cancel);
        btn_pulse_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTimeOut = false;
                isStack = false;
                disconnectBt();
                pulsesDialog.dismiss();
                // Clearing the label makes the next opening derive it again from the device name.
                pulseEnterMachineLabelId = "";
            }
        });

        Button btn_pulse_ok = contentView.findViewById(R.id.btn_pulse_ok);
        btn_pulse_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pulseEnterMachineLabelId = "";
                // The total is hex-encoded and left-padded to four digits. For example, pulseMoney
                // "50" and 3 pulses give 150, then "96", then "0096", then the bytes 0x00 0x96.
                // Totals above 0xFFFF keep every hex digit and are neither padded nor cut.
                String priceHex = Integer.toHexString(Integer.parseInt(pulseMoney) * pulses);
                Log.w(TAG, "priceHex==" + priceHex);
                if (priceHex.length() < 4) {
                    // pad to 4 hex digits
                    String padded = priceHex;
                    for (int i = 0; i < 4 - priceHex.length(); i++) {
                        padded = "0" + padded;
                    }
                    priceHex = padded;
                }
                byte[] priceByte = Utils.hexStringToByteArray(priceHex);
                // Payload layout: price bytes first, then the whole token.
                byte[] packagepayload = new byte[priceByte.length + mToken.length];
                System.arraycopy(priceByte, 0, packagepayload, 0, priceByte.length);
                System.arraycopy(mToken, 0, packagepayload, priceByte.length, mToken.length);

                // Stack mode ends here whether or not the send succeeds.
                isStack = false;
                //send pulse command to machine
                // check if actual balance is enough, AcntBalance >pulse
                if (Utils.enoughBalance(AppConfig.ACNT_BALANCE, String.valueOf(Integer.parseInt(pulseMoney) * pulses))) {

                    // sendData reports success as a boolean; false shows the cannot-connect dialog
                    // and disconnects.
                    if (mBluetoothLeService.sendData(packagepayload, "SE")) {
                        try {
                            // Compares the new total with the previous start money after stripping
                            // each one's first character. For example, "$1.50" against "$2.00"
                            // gives "add time", while a larger total or any parse failure gives
                            // "new start".
                            double topOffMoney = Double.parseDouble((bottomsheet_pulse_money.getText().toString().substring(1)));
                            double startMachine = Double.parseDouble((startMachineMoney.substring(1)));
                            if (topOffMoney <= startMachine) {
                                newOrAdd = "add time";
                            } else {
                                newOrAdd = "new start";
                            }
                        } catch (Exception e) {
                            newOrAdd = "new start";
                        }
                        // Stored after the comparison, so the next purchase is compared with this
                        // one.
                        startMachineMoney = bottomsheet_pulse_money.getText().toString();
                        currentProcess = 3;
                        // The first progress text is used only when the start button is enabled
                        // but not yet pressed; every other case uses popup2.
                        if (startButtonEnable) {
                            if (startButtonPressed) {
                                openProgressDialog(getString(R.string.washboard_process_popup2));
                            } else {
                                openProgressDialog(getString(R.string.washboard_process_popup));
                            }
                        } else {
                            openProgressDialog(getString(R.string.washboard_process_popup2));
                        }

                        pulsesDialog.dismiss();
                    } else {
                        CommonDialog.openSingleDialog(mContext, getString(R.string.err_cannot_connect_title), getString(R.string.err_cannot_connect_msg));
                        disconnectBt();
                        pulsesDialog.dismiss();
                    }
                } else {
                    // On insufficient funds, the timeout flag is cleared and the session is closed
                    // without sending.
                    isTimeOut = false;
                    CommonDialog.openSingleDialog(mContext, "Insufficient funds", "Please refill your account");
                    disconnectBt();
                    pulsesDialog.dismiss();
                }
            }
        });
    }

    /**
     * 展示 cycle dialog
     *
     * @param mContext context the dialog is shown in
     */
    public void openCycleDialog(Context mContext, byte[] deviceName) {
        // The cycle sheet has only a cancel button. Once it is shown, the progress bar and
        // progress dialog are switched off so the sheet is not covered.
        RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.bottomsheet_cycle, null);
        cycleDialog = new Dialog(mContext, R.style.dialog);
        Window window = cycleDialog.getWindow();
        cycleDialog.setCancelable(false);
        cycleDialog.show();
        cycleDialog.getWindow().setContentView(contentView);
        //让dialog下沉
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = cycleDialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int x = dm.widthPixels;
        int y = dm.heightPixels;
        params.width = x;
        params.height = y / 2;
        cycleDialog.getWindow().setAttributes(params);
        Button btn_cycle_cancel = contentView.findViewById(R.id.btn_cycle_cancel);
        btn_cycle_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTimeOut = false;
                isStack = false;
                disconnectBt();
                cycleDialog.dismiss();
            }
        });

        progressBarOff();

        dismissProgressDialog();
    }

    /**
     * Listens for ACTION_CLOSE_SYSTEM_DIALOGS and reads the "reason" extra; only the Home and
     * Recents reasons drop the connection, and other reasons or a missing extra are ignored.
     */
    public class HomeWatcherReceiverMainAct extends BroadcastReceiver {
        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                Log.i(TAG, "reason =" + reason);
                if (TextUtils.equals(SYSTEM_DIALOG_REASON_HOME_KEY, reason) ||
                        TextUtils.equals(SYSTEM_DIALOG_REASON_RECENT_APPS, reason)) {
                    //表示按了home键,程序直接到后台
                    disconnectBt();
                }
            }
        }
    }
}
