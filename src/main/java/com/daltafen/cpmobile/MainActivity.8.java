/*
 * Drives the main screen's vend flow: a machine label is entered or scanned, a token is fetched or
 * the app falls back to a Bluetooth scan when offline, and a price sheet or cycle-confirm dialog
 * leads to sending the vend command over BluetoothLeService. It also keeps the credit and bonus
 * balances: it deducts a vend price locally and re-fetches the balances after referral or bonus
 * actions. Network results arrive through retrofit callbacks, which hide the progress bar before
 * acting on the response. Flags such as currentProcess, currentScanProcess and mProgressed record
 * which step of the flow is active, and disconnectBt resets them. The progress indicators
 * (progressDialog, pdialog, progressBar) and the dialogs are shared by all these steps.
 */
package com.daltafen.cpmobile;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.services.BluetoothLeService;
import com.daltafen.cpmobile.utils.CenterDialog;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.LogToFile;
import com.daltafen.cpmobile.utils.Utils;
import com.daltafen.cpmobile.utils.customview.VerificationCodeView;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements
        CenterDialog.OnCenterItemClickListener {

    /**
     * Log tag passed to LogToFile and Log calls in this class.
     */
    private String TAG = "robin";



    /**
     * initScanType sets the image and click listener of primaryBtn and secondaryBtn, so which
     * action each button starts depends on the launch type.
     */
    @BindView(R.id.start_btn)
    ImageView primaryBtn;

    @BindView(R.id.manual_btn)
    TextView secondaryBtn;

    @BindView(R.id.tv_or)
    TextView tv_or;
    /**
     * openInputVendor clears this, then sets it to the padded machine number; an empty value there
     * means no machine was entered.
     */
    private String mDeviceName="";
    ProgressDialog progressDialog;
    /**
     * Reset to false both when manual input opens and in disconnectBt.
     */
    boolean mProgressed=false;

    Dialog priceDialog;
    ProgressDialog pdialog;
    Dialog cycleDialogOld;
    Dialog topOffDialog;
    boolean tokenApiCalled=false;
    /**
     * Named values for toggleBottomSheet's argument; that method compares its argument only with
     * BOTTOM_SHEET_OPEN, so true shows the sheet and any other value closes it.
     */
    boolean BOTTOM_SHEET_OPEN=true;
    boolean BOTTOM_SHEET_CLOSE=false;

    TextView bottomSheetMoney;
    TextView bottomSheetLabelId;
    TextView bottomSheetInst;
    TextView bottomSheetToStart;
    boolean isStack=false;

    /**
     * disconnectBt sets this to 0; the cycle dialog's OK button sets it to 2 once the GP data has
     * been sent.
     */
    int currentProcess=0;
    /**
     * Set to 1 just before the offline scan that starts after a manual entry.
     */
    int currentScanProcess=0;
    /**
     * Bytes that the cycle dialog's OK button sends with the "GP" tag.
     */
    byte[] gpData;
    //Voucher/Bonus Balance
    @BindView(R.id.bonus_bal_container)
    LinearLayout bonusBalContainer;
    @BindView(R.id.balance_credit)
    TextView creditBalance;
    @BindView(R.id.balance_bonus)
    TextView bonusBalace;
    /**
     * Value most recently passed to getToken; openInputVendor passes 3.
     */
    int tokenOnCreate;

    /**
     * Two-byte price that calculateBalance decodes with Utils.twoBytesToInt for machines that are
     * not pulse machines.
     */
    byte[] mVendPrice;

    //Pulse Vend Start
    byte[] pulsesCode = new byte[]{0x07};
    byte[] machineType;
    String newBTInputNum="";
    //Pulse Vend End

    private BluetoothLeService mBluetoothLeService;

    private boolean isTimeOut=false;
    /**
     * Multiplier for pulseMoney on pulse machines; it starts at 1.
     */
    int pulses = 1;
    private String inputLabelId="";
    /**
     * Parsed as an integer in calculateBalance; a null or non-numeric value makes that method
     * return false.
     */
    String pulseMoney;


    /**
     * Progress counter for pdialog; the getToken thread raises it one step per second and
     * mHandler1 shows it.
     */
    int status = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs there and may update pdialog even though the counter changes on a worker
     * thread.
     */
    private Handler mHandler1 = new Handler() {

        public void handleMessage(Message msg) {

            // 0x111 is the only message this handler acts on; getToken's thread sends it after
            // each increment.
            if (msg.what == 0x111) {

                pdialog.setProgress(status);

            }

        }

    };


    /**
     * Opens the token progress dialog, starts a timer thread that moves it forward, and requests a
     * token whose result goes to tokenCallback. progressDialog must already exist, because its
     * isShowing is called without a null check.
     */
    private void getToken(int tokenOnCreate) {
        openProgressDialogGetToken("Getting token...");
        new Thread(){
            @Override
            public void run() {
                super.run();
                // The counter goes up by one each second until it reaches 5, so a full run takes
                // about five seconds and sends five 0x111 messages.
                while (status < 5) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    status = status + 1;
                    mHandler1.sendEmptyMessage(0x111);
                }
            }
        }.start();
        tokenApiCalled=true;
        // Only when called with 1 does it also show the progress bar, and only if neither progress
        // indicator is already visible, so there is never a second spinner.
        if (tokenOnCreate==1&&!progressDialog.isShowing()&&!progressBar.isShown()){
            progressBarOn();
        }
        this.tokenOnCreate=tokenOnCreate;
        // The argument is saved before the request so tokenCallback can read which caller started
        // it.
        WbApiModule.getToken(tokenCallback);
    }

    /**
     * Like getToken, it marks a token call as made and shows the progress bar only when no other
     * indicator is visible; the result goes to verifyTokenCallback.
     */
    private void verifyToken() {
        tokenApiCalled=true;
        if (!progressDialog.isShowing()&&!progressBar.isShown()){
            progressBarOn();
        }
        WbApiModule.verifyToken(verifyTokenCallback);
    }

    private void refreshUserInfo() {
        if (!progressDialog.isShowing()&&!progressBar.isShown()){
            progressBarOn();
        }

        // The account-info request is sent only when the number read from the portal version
        // string is greater than 2100.
        if (2100L<Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)){
            WbApiModule.getAccountInfo(accountInfoCallback);
        }


    }


    /**
     * Assigns the two entry buttons by launch type: "2" makes label entry primary and QR scan
     * secondary, "3" swaps them, and any other number shows only label entry and hides the "or"
     * text.
     */
    private void initScanType(String luanchType) {
        // Integer.valueOf throws NumberFormatException for a null or non-numeric launch type, so
        // callers must pass a numeric string.
        switch (Integer.valueOf(luanchType)) {
            case 2:
                secondaryBtn.setVisibility(View.VISIBLE);
                tv_or.setVisibility(View.VISIBLE);
                primaryBtn.setVisibility(View.VISIBLE);
                primaryBtn.setOnClickListener(manualInputBtnListener);
                primaryBtn.setImageResource(R.mipmap.enter_labelid);

                secondaryBtn.setOnClickListener(scanQrBtnListener);
                secondaryBtn.setBackground(getResources().getDrawable(R.mipmap.scan_qrcode));
                break;
            case 3:
                secondaryBtn.setVisibility(View.VISIBLE);
                tv_or.setVisibility(View.VISIBLE);
                primaryBtn.setVisibility(View.VISIBLE);
                primaryBtn.setOnClickListener(scanQrBtnListener);
                primaryBtn.setImageResource(R.mipmap.scan_qrcode);

                secondaryBtn.setOnClickListener(manualInputBtnListener);
                secondaryBtn.setBackground(getResources().getDrawable(R.mipmap.enter_labelid));
                break;

            default:
                //only label input

                primaryBtn.setVisibility(View.VISIBLE);
                primaryBtn.setOnClickListener(manualInputBtnListener);
                primaryBtn.setImageResource(R.mipmap.enter_labelid);

                secondaryBtn.setVisibility(View.GONE);
                tv_or.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Skips all work while the activity is finishing, so no dialog is shown on or dismissed from a
     * window that is going away.
     */
    private void toggleBottomSheet(boolean open) {
        if (isFinishing()){
            return;
        }
        if (open==BOTTOM_SHEET_OPEN){
            dismissProgressDialog();
            // priceDialog is dereferenced without a null check, so initPriceDialog must run before
            // the sheet is opened.
            priceDialog.show();
        }else {
            if (priceDialog != null && priceDialog.isShowing()) {
                priceDialog.dismiss();
            }
        }
    }

    /**
     * Builds the price sheet once and caches its text views, so later code can fill in the money,
     * label and instruction texts before the sheet is shown.
     */
    private void initPriceDialog(){
        View priceView = LayoutInflater.from(mContext).inflate(R.layout.bottomsheet_main, null);
        bottomSheetMoney = (TextView) priceView.findViewById(R.id.bottomsheet_money);
        bottomSheetLabelId=(TextView)priceView.findViewById(R.id.bottomsheet_labelid);
        bottomSheetInst=(TextView)priceView.findViewById(R.id.text_bottomsheet_inst);
        bottomSheetToStart=(TextView)priceView.findViewById(R.id.text_bottomsheet_tostart);
        Button cancelBtn = (Button) priceView.findViewById(R.id.btn_bottomsheet_cancel);
        cancelBtn.setOnClickListener(bottomSheetCancelListener);
        Button okBtn = (Button) priceView.findViewById(R.id.btn_bottomsheet_ok);
        okBtn.setOnClickListener(bottomSheetOkListener);

        priceDialog=new Dialog(mContext,R.style.dialog2);
        // Not cancelable, so the sheet closes only through its cancel or OK button or through
        // toggleBottomSheet.
        priceDialog.setCancelable(false);
        priceDialog.setContentView(priceView);

        Window window =priceDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d = new DisplayMetrics() ;
        window.getWindowManager().getDefaultDisplay().getMetrics(d);
        // The sheet spans the full screen width and is pinned to the bottom, with a fixed height
        // of 400 dp converted to pixels.
        lp.width =d.widthPixels;
        lp.height =(int)Utils.dp2px(400,this);
        priceDialog.getWindow().setAttributes(lp);
    }

    /*****Manual input board num********/
    private void openInputVendor(){
        // Clears the state from any earlier machine choice before the dialog asks for a new
        // number.
        mProgressed=false;
        dismissProgressDialog();
        mDeviceName="";
        inputLabelId="";
        AlertDialog.Builder customizeDialog =
                new AlertDialog.Builder(mContext);
        customizeDialog.setTitle(getString(R.string.washbaord_input_label_title));
        customizeDialog.setMessage(getString(R.string.washbaord_input_label_msg));
        final View inputVendorIdIView = getLayoutInflater()
                .inflate(R.layout.item_input_vendorid, null);
        customizeDialog.setView(inputVendorIdIView);
        customizeDialog.setNegativeButton(getString(R.string.dialog_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Cancel also drops the Bluetooth connection; unlike disconnectBt, this
                        // needs mBluetoothLeService to be non-null.
                        mBluetoothLeService.disconnect();
                    }
                });
        customizeDialog.setPositiveButton(getString(R.string.dialog_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        EditText vendorIdEt= (EditText) inputVendorIdIView
                                .findViewById(R.id.item_input_vendorid);
                        String str= vendorIdEt.getText().toString();
                        // left-pad short numbers with zeros up to three digits
                        if(str.length()!=3&&str.length() > 0) {
                            // The bound is checked again on every pass as str grows: "5" becomes
                            // "05" and then "005", and "12" becomes "012". Entries of three or
                            // more characters are left unchanged.
                            for(int i =0 ; i<= (3- str.length()); i++) {
                                str = "0" + str;
                            }
                        }
                        // The padded number is stored in three fields because the token path, the
                        // Bluetooth input and the pulse flow each read their own copy.
                        inputLabelId=str;
                        newBTInputNum = str;
                        //for pulse
                        pulseEnterMachineLabelId=str;


                        if(!"".equals(str)) {
                            mDeviceName = str;
                        }
                        // mDeviceName was cleared on entry, so this is false only when nothing was
                        // typed.
                        if (!"".equals(mDeviceName)){
                            // Online, the flow goes on through getToken(3) and its callback.
                            if (isNetworkAvailable()){
                                getToken(3);
                            }else {
                                // Offline, the flow goes on only when AppConfig.OFFLINE is not
                                // "0"; in that case it starts a Bluetooth scan marked as scan step
                                // 1 with not-found type 2.
                                if ("0".equals(AppConfig.OFFLINE)){
                                    CommonDialog.openSingleDialog(mContext,"No Internet Connection","Make sure your device is connected to the internet");
                                }else {
                                    openProgressDialog(getString(R.string.washboard_process_popup));
                                    currentScanProcess=1;
                                    machineNotFoundType = 2;
                                    startScanSrc();
                                }

                            }
                        }else {
                            // When the field is empty, an error is shown and dismissing it reopens
                            // this same input dialog, so the user stays in the loop until they
                            // enter a number or cancel.
                            CommonDialog.openSingleDialog(mContext,"Machine Number Invalid","Enter the number found on the machine.",null,
                                    new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            openInputVendor();
                                        }
                                    });
                        }
                        // Hides the keyboard that the dialog forced open.
                        InputMethodManager imm= (InputMethodManager) getSystemService(MainActivity.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                });
        AlertDialog boxDialog = customizeDialog.create();
        boxDialog.setCancelable(false);
        Window window = boxDialog.getWindow();
        // Opens the soft keyboard together with the dialog so the number can be typed at once.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        boxDialog.show();
    }

    /**
     * Copy of the padded machine number for the pulse vend flow.
     */
    String pulseEnterMachineLabelId="";
    /**
     * Defaults to 1; the offline manual-entry path sets it to 2 before scanning.
     */
    int machineNotFoundType = 1;
    /**
     * Returns the screen to idle: it hides every progress indicator and the price sheet, drops the
     * Bluetooth link if the service is bound, and resets the step flags. The flow can restart from
     * any step after this.
     */
    private void disconnectBt(){
        dismissProgressDialog();
        progressBarOff();
        progressBarOff1();
        toggleBottomSheet(BOTTOM_SHEET_CLOSE);
        if(mBluetoothLeService!=null) {
            mBluetoothLeService.disconnect();
        }
        currentProcess=0;
        mProgressed=false;
    }

    /**
     * Dismisses the token progress dialog only when it exists and is showing, and does nothing
     * while the activity is finishing.
     */
    private void dismissProgressDialogGetToken() {
        if (isFinishing()){
            return;
        }
        if (pdialog!=null&&pdialog.isShowing()){
            pdialog.dismiss();
        }

    }

    private void dismissProgressDialog() {
        if (isFinishing()){
            return;
        }
        if (progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
    /**
     * Closes the top-off dialog under the same finishing and null checks as the other dismiss
     * helpers.
     */
    private void dismissBottomDialog() {
        if (isFinishing()){
            return;
        }
        if (topOffDialog!=null&&topOffDialog.isShowing()){
            topOffDialog.dismiss();
        }
    }

    /******* Direct Confirm Dialog******/
    private void openConfirmCycleDialog(byte[] gp) {
        // Builds a new bottom dialog at half the screen height each time it is called. Cancel
        // resets the timeout and stack flags and disconnects; OK sends the GP data and marks step
        // 2.
        LogToFile.w(TAG,"openConfirmCycleDialogOld");
        RelativeLayout cycleView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.bottomsheet_cycle_old, null);
        cycleDialogOld=new Dialog(mContext,R.style.dialog);
        Window window =cycleDialogOld.getWindow();
        // The dialog is shown before its content and size are set; the layout params are applied
        // after show through setAttributes.
        cycleDialogOld.show();
        cycleDialogOld.getWindow().setContentView(cycleView);
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = cycleDialogOld.getWindow().getAttributes();
        DisplayMetrics d = new DisplayMetrics() ;
        window.getWindowManager().getDefaultDisplay().getMetrics(d);
        int lpWidth = d.widthPixels;
        int lpHeight=d.heightPixels;
        lp.width = lpWidth ;
        lp.height =lpHeight/2;
        cycleDialogOld.getWindow().setAttributes(lp);

        Button cancelBtn = (Button) cycleView.findViewById(R.id.btn_bottomsheetcycle_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTimeOut = false;
                isStack = false;
                disconnectBt();
                cycleDialogOld.dismiss();
            }
        });
        Button okBtn = (Button) cycleView.findViewById(R.id.btn_bottomsheetcycle_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the send reports failure, the user sees a cannot-connect error and the whole
                // flow is reset through disconnectBt.
                if(mBluetoothLeService.sendData(gpData, "GP")) {
                    currentProcess = 2;
                }else {
                    CommonDialog.openSingleDialog(mContext,getString(R.string.err_cannot_connect_title),getString(R.string.err_cannot_connect_msg));
                    disconnectBt();
                }
                cycleDialogOld.dismiss();
            }
        });
    }

    /**
     * Deducts the vend price from the stored balances, spending bonus first and then credit, and
     * updates the balance views. It returns false if any number fails to parse; the raw balance
     * string is saved before that point either way.
     */
    private boolean calculateBalance(String data){
        ConfigManager.saveAcntBalance(data);
        try {
            int vendPrice=0;
            // Pulse machines are priced as pulseMoney times pulses, for example 200 × 3 = 600;
            // other machines use the two-byte vend price.
            if (Arrays.equals(pulsesCode,machineType)){
                vendPrice = Integer.parseInt(pulseMoney)*pulses;
            }else {
                vendPrice =Utils.twoBytesToInt(mVendPrice);
            }
            int creditBal=Integer.parseInt(AppConfig.CREDIT_BALANCE);
            int bonusBalance=Integer.parseInt(AppConfig.BONUS_BALANCE);
            // With a bonus of 300 and a price of 500, the remainder is -200, so credit drops by
            // 200 and the bonus becomes 0; with a bonus of 800, the bonus simply becomes 300 and
            // credit is unchanged.
            int remainBalance =bonusBalance-vendPrice;
            // bonus balance is spent first, the rest comes from credit
            if(remainBalance < 0) {
                creditBal = creditBal+ remainBalance;
                bonusBalance = 0;
            }else {
                bonusBalance=remainBalance;
            }
            // The new values are saved through ConfigManager, while the views below read
            // AppConfig's balance fields.
            ConfigManager.saveCreditBalance(String.valueOf(creditBal));
            ConfigManager.saveBonusBalance(String.valueOf(bonusBalance));

            //Display Balance
            creditBalance.setText(Utils.formatMoney(AppConfig.CREDIT_BALANCE));
            Log.w("----calculateBalance","AppConfig.BONUS_BALANCE====="+AppConfig.BONUS_BALANCE);
            // The bonus row is hidden when the stored bonus is exactly "0".
            if ("0".equals(AppConfig.BONUS_BALANCE)){
                bonusBalContainer.setVisibility(View.GONE);
            }else {
                bonusBalContainer.setVisibility(View.VISIBLE);
                bonusBalace.setText(Utils.formatMoney(AppConfig.BONUS_BALANCE));
            }
            return true;
        }catch (Exception ex) {
            return false;
        }
    }

    /**
     * True when a card number is stored, that is, when AppConfig.CARD_NO is not empty.
     */
    private boolean hasCardBalance(){
        return !("".equals(AppConfig.CARD_NO));
    }

    /**
     * Sends the credit and account balance requests at the same time; each callback handles its
     * own result.
     */
    private void refreshBlance(){
        if (!progressDialog.isShowing()&&!progressBar.isShown()){
            progressBarOn();
        }
        WbApiModule.getCreditBalance(creditBalanceCallback);
        WbApiModule.getAccountBalance(accountBalanceCallback);
    }

    /**
     * Reports the referred mark to the server. A body whose "success" field reads "true" records
     * the referral locally and refreshes the balances.
     */
    private void setReferredMark() {
        progressBarOn();
        WbApiModule.setReferredMark(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressBarOff();
                // The body or the error body is parsed the same way, so an error status can still
                // carry a success flag; optString returns "" for a missing field, which counts as
                // not successful.
                JSONObject obj=new JSONObject();
                try {
                    if (response.code()==200){
                        obj=new JSONObject(response.body().string());
                    }else{
                        obj=new JSONObject(response.errorBody().string());
                    }
                    if ("true".equals(obj.optString("success"))){
                        ConfigManager.saveReferred("1","1");
                        refreshBlance();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressBarOff();
            }
        });

    }

    /**
     * Asks for a four-digit verification code and sends it with the registration phone to claim a
     * bonus. Empty input, and error responses of type "1", reopen this dialog.
     */
    private void showGetBonusDialog(){
        final VerificationCodeView et = new VerificationCodeView(this);
        et.setEtNumber(4);
        new android.support.v7.app.AlertDialog.Builder(this).setTitle("Please enter the Verification Code you received.").setView(et)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String code=et.getInputContent();
                        // An empty code shows a prompt, and closing the prompt calls this method
                        // again, so a new dialog is built each time.
                        if (TextUtils.isEmpty(code)){
                            CommonDialog.openSingleDialog(mContext,"","Please enter the Verification Code.",null,
                                    new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            dialog.dismiss();
                                            showGetBonusDialog();
                                        }
                                    });
                        }else {
                            progressBarOn();
                            WbApiModule.updateUserBonus(new retrofit2.Callback<ResponseBody>() {
                                /**
                                 * Invoked for a received HTTP response.
                                 * <p>
                                 * Note: An HTTP response may still indicate an application-level failure such as a 404 or 500.
                                 * Call {@link Response#isSuccessful()} to determine if the response indicates success.
                                 */
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    progressBarOff();
                                    try {
                                        // On 200 the bonus is marked as received and the server
                                        // message is shown; the balances are refreshed when that
                                        // message is dismissed.
                                        if (response.code() == 200) {
                                            //update success
                                            ConfigManager.saveIsGetBonus("1");
                                            String jsonData = response.body().string();
                                            JSONObject obj = new JSONObject(jsonData);
                                            String message = obj.optString("message");
                                            CommonDialog.openSingleDialog(mContext, "", message, null, new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    refreshBlance();
                                                }
                                            });
                                        } else {
                                            //update error
                                            ConfigManager.saveIsGetBonus("0");
                                            // On any other status the bonus is marked as not
                                            // received; only an error_type of "1" shows the
                                            // message and lets the user retry, and other types end
                                            // without a dialog.
                                            String jsonErrorData = response.errorBody().string();
                                            JSONObject errorObj = new JSONObject(jsonErrorData);
                                            final String errorMessage = errorObj.optString("message");
                                            String errorType = errorObj.optString("error_type");
                                            if ("1".equals(errorType)) {
                                                //retry
                                                CommonDialog.openSingleDialog(mContext, "", errorMessage, null, new DialogInterface.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(DialogInterface dialog) {
                                                        dialog.dismiss();
                                                        showGetBonusDialog();
                                                    }
                                                });
                                            }

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }



                                }

                                /**
                                 * Invoked when a network exception occurred talking to the server or when an unexpected
                                 * exception occurred creating the request or processing the response.
                                 */
                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    // A transport failure hides the spinner and shows the
                                    // no-connection message without reopening the code dialog.
                                    progressBarOff();
                                    CommonDialog.openSingleDialog(mContext,"No Internet Connection","Make sure your device is connected to the internet");
                                }
                            }, code,RegistrationActivity.REG_PHONE);
                            // The flag is cleared as soon as the request is sent, before any
                            // response arrives; Cancel clears it as well.
                            RegistrationActivity.RECEIVE_CODE=false;
                        }

                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                RegistrationActivity.RECEIVE_CODE=false;
            }
        })
                .setCancelable(false)
                .show();
    }

    /**
     * Fetches the referral reward. On success it shows the amount in dollars and, when the user
     * confirms, claims it through getAmountReferred.
     */
    private void getReferring() {
        progressBarOn();
        WbApiModule.getReferring(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressBarOff();
                JSONObject obj=new JSONObject();
                try {
                    if (response.code()==200){
                        obj=new JSONObject(response.body().string());
                    }else{
                        obj=new JSONObject(response.errorBody().string());
                    }
                    if ("true".equals(obj.optString("success"))){
                        String referAmount=obj.optString("amount");
                        Log.i(TAG, "onResponse: referAmount=="+referAmount);
                        // amount comes in cents; insert the decimal point
                        if (!TextUtils.isEmpty(referAmount)){
                            // Cents become dollars by length: "5" gives "0.05", "25" gives "0.25",
                            // and "1250" gives "12.50". An empty amount is left as it is.
                            if (referAmount.length()==1){
                                referAmount = "0.0"+referAmount;
                            }else if (referAmount.length()==2){
                                referAmount = "0."+referAmount;
                            }else {
                                referAmount = referAmount.substring(0,referAmount.length()-2)+"."+referAmount.substring(referAmount.length()-2);
                            }
                        }
                        // Only the OK button has a listener, and it alone starts the claim.
                        CommonDialog.openDoubleDialog(mContext,getString(R.string.dialog_ok),"","Thanks for your referral", "Your account has been awarded a bonus balance of $"+referAmount+" ."
                                ,new DialogInterface.OnClickListener(){
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        getAmountReferred();
                                    }
                                },null,null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressBarOff();
            }
        });

    }

    /**
     * Claims the referral reward on the server and refreshes both balances when the response
     * reports success.
     */
    private void getAmountReferred() {
        progressBarOn();
        WbApiModule.updateReferring(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressBarOff();
                JSONObject obj=new JSONObject();
                try {
                    if (response.code()==200){
                        obj=new JSONObject(response.body().string());
                    }else{
                        obj=new JSONObject(response.errorBody().string());
                    }
                    // Error bodies are parsed as well, so the balances are refreshed whenever
                    // "success" reads "true", whatever the status code.
                    if ("true".equals(obj.optString("success"))){
                        refreshBlance();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressBarOff();
            }
        });
    }

}
