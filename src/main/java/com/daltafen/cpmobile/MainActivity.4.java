/*
 * Retrofit callbacks that drive MainActivity's balance display, account flags, auto-refill notice,
 * new-message dialog and a Bluetooth LE token hand-off. verifyTokenCallback sits at the centre: in
 * step 3 of the currentProcess sequence it sends the returned token to the device with "FC", or on
 * failure caches it and asks for the firmware version with "GV", and after any 200 it starts
 * verifyToken4bgCallback. That callback works through a file-backed map of device names to pending
 * tokens, one request at a time, rewriting the file after each change. Balances are fetched as a
 * chain, credit first and then bonus, with cached AppConfig values shown when a request fails.
 */
package com.daltafen.cpmobile;
import android.app.ProgressDialog;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.models.AccountInfoResponse;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.AutoRefillResponse;
import com.daltafen.cpmobile.responseModels.BalanceResponse;
import com.daltafen.cpmobile.responseModels.NewMessageResponse;
import com.daltafen.cpmobile.responseModels.VerifyTokenResponse;
import com.daltafen.cpmobile.services.BluetoothLeService;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CenterDialog;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements CenterDialog.OnCenterItemClickListener {

    @BindView(R.id.balance_card)
    TextView cardBalance;
    @BindView(R.id.balance_bonus)
    TextView bonusBalace;
    @BindView(R.id.bonus_bal_container)
    LinearLayout bonusBalContainer;
    @BindView(R.id.balance_credit)
    TextView creditBalance;
    @BindView(R.id.view1)
    View view1;

    private String TAG = "robin";
    ProgressDialog progressDialog;
    Gson gson;

    /* myactivity自定义的service */
    private BluetoothLeService mBluetoothLeService;

    /**
     * Cleared whenever verifyTokenCallback gets a response; none of the code here sets it back to
     * true.
     */
    boolean isStartCycle = false;
    /**
     * Reset to false on both success and failure of verifyTokenCallback, so it only stays true
     * while a verify request is in flight.
     */
    boolean tokenApiCalled = false;

    /**
     * Step counter read and advanced by verifyTokenCallback: 0 requests a new token via
     * getToken(1), 3 means a token is being verified for the device, 4 follows a successful "FC"
     * send, and 5 follows a "GV" firmware-version request.
     */
    int currentProcess = 0;

    /**
     * Passed with savedToken to saveUpdateToken when verification fails or errors during step 3.
     */
    boolean canUpdate = false;

    String savedToken = "";

    /**
     * Pending tokens keyed by device name, parsed with Gson from the file from
     * Utils.readStringFromFile and written back as JSON after every removal.
     */
    private HashMap<String, ArrayList<String>> bgUploadMap;
    /**
     * Device name and token of the entry whose background verification is in flight;
     * verifyToken4bgCallback uses them to find and remove the entry once the server answers.
     */
    String targetDeviceName = "";
    String targetDeviceNameToken = "";

    /**
     * A verified token goes out over Bluetooth only while this is true and currentProcess is 3; a
     * successful send clears it.
     */
    boolean bBleStartCycleProcess = false;

    /**
     * Processes the background queue one token at a time and re-registers itself for the next one.
     * A non-200 response, a failure, a missing device key or a token no longer in the list ends
     * the chain and leaves the file as it is.
     */
    private Callback<VerifyTokenResponse> verifyToken4bgCallback = new Callback<VerifyTokenResponse>() {
        @Override
        public void onResponse(Call<VerifyTokenResponse> call, Response<VerifyTokenResponse> response) {

            if (response.code() != 200) {
                return;
            }

            // Rereads the file on each response, so the decision uses what is on disk rather than
            // the map held from an earlier call.
            String tokenFile = Utils.readStringFromFile();

            if (!TextUtils.isEmpty(tokenFile)) {
                bgUploadMap = gson.fromJson(tokenFile, new TypeToken<HashMap<String, ArrayList<String>>>() {
                }.getType());
                if (bgUploadMap != null) {
                    ArrayList<String> currentDeviceList = bgUploadMap.get(targetDeviceName);

                    if (currentDeviceList != null) {
                        // Removes the processed token and saves at once, so a crash later in this
                        // method cannot make the same token be sent again.
                        if (currentDeviceList.contains(targetDeviceNameToken)) { //已处理掉
                            currentDeviceList.remove(targetDeviceNameToken);

                            Utils.writeStringToFile(gson.toJson(bgUploadMap)); //更新缓存数据

                            // With the device's list empty, the device is dropped and the loop
                            // looks for the next device with pending tokens. Example:
                            // {"A":["UPDATE-x"],"B":[]} after x is verified drops A, then drops
                            // the empty B through the iterator, and the chain ends with an empty
                            // map on disk.
                            if (currentDeviceList.size() <= 0) {
                                bgUploadMap.remove(targetDeviceName);

                                Utils.writeStringToFile(gson.toJson(bgUploadMap)); //删除该设备

                                Iterator<String> keyIterator = bgUploadMap.keySet().iterator();
                                while (keyIterator.hasNext()) {
                                    String key = keyIterator.next();
                                    Log.i("robin1", "onReceive: key= " + key + "  value= " + bgUploadMap.get(key));

                                    ArrayList<String> list = bgUploadMap.get(key);
                                    if (list != null && list.size() > 0) {
                                        targetDeviceName = key;
                                        targetDeviceNameToken = list.get(0); //第1个

                                        // Stored entries keep the "UPDATE-" prefix so contains and
                                        // remove match them, but the prefix is stripped from what
                                        // is sent. The break keeps only one request in flight.
                                        WbApiModule.verifyTokenBackground(verifyToken4bgCallback, list.get(0).replace("UPDATE-", ""));
                                        break;

                                    } else {
                                        // Removing through the iterator avoids a
                                        // ConcurrentModificationException while walking the key
                                        // set; the file is rewritten after each removal.
                                        keyIterator.remove();
                                        Utils.writeStringToFile(gson.toJson(bgUploadMap)); //删除整个key设备
                                    }
                                }

                            } else {
                                // The same device still has tokens, so targetDeviceName stays as
                                // it is. Index 0 is now the next token because the processed one
                                // was removed.
                                targetDeviceNameToken = currentDeviceList.get(0);
                                WbApiModule.verifyTokenBackground(verifyToken4bgCallback, currentDeviceList.get(0).replace("UPDATE-", ""));
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<VerifyTokenResponse> call, Throwable t) {

        }
    };


    /**
     * Handles foreground token verification; its result decides the next Bluetooth step and starts
     * the background queue.
     */
    private Callback<VerifyTokenResponse> verifyTokenCallback = new Callback<VerifyTokenResponse>() {
        @Override
        public void onResponse(Call<VerifyTokenResponse> call, Response<VerifyTokenResponse> response) {
            tokenApiCalled = false;

            if (progressBar.isShown()) {
                progressBarOff();
            }

            isStartCycle = false;

            Utils.getErrorFromResponse(response);

            int code = response.code();
            if (code == 200) {
                ConfigManager.removeTokenList();


                // A 200 response is assumed to carry a body; a null body would throw here.
                String token = response.body().getToken();

                if (currentProcess == 3 && bBleStartCycleProcess) {
                    // The verified token is sent to the device with command "FC". Credit balance
                    // is fetched afterwards only when AUTO_REFILL is not "1".
                    if (mBluetoothLeService.sendDatabyString(token, "FC")) {  //token 向远端发送
                        bBleStartCycleProcess = false;
                        currentProcess = 4;
                        if (!"1".equals(AppConfig.AUTO_REFILL)) {
                            WbApiModule.getCreditBalance(creditBalanceCallback);
                        }

                    } else {
                        Log.w(TAG, "verifyTokenCallback");

                        CommonDialog.openSingleDialog(
                                mContext,
                                getString(R.string.err_cannot_connect_title),
                                getString(R.string.err_cannot_connect_msg)
                        );

                        // If the send fails, an error dialog is shown and the Bluetooth link is
                        // dropped instead of advancing to step 4.
                        disconnectBt();
                    }
                } else if (currentProcess == 0) {
                    getToken(1);
                }


                // Every successful verification starts the background queue from the first device
                // whose list is not empty; devices with empty or null lists met on the way are
                // purged from the map and the file.
                String tokenFile = Utils.readStringFromFile();
                Log.i(TAG, "onResponse: tokenFile==" + tokenFile);
                Log.i(TAG, "onResponse: !TextUtils.isEmpty(tokenFile)==" + !TextUtils.isEmpty(tokenFile));
                if (!TextUtils.isEmpty(tokenFile)) {
                    bgUploadMap = gson.fromJson(tokenFile, new TypeToken<HashMap<String, ArrayList<String>>>() {
                    }.getType());
                    if (bgUploadMap != null) {
                        Iterator<String> keyIterator = bgUploadMap.keySet().iterator();
                        while (keyIterator.hasNext()) {
                            String key = keyIterator.next();
                            Log.i("robin1", "onReceive: key= " + key + "  value= " + bgUploadMap.get(key));

                            ArrayList<String> list = bgUploadMap.get(key);
                            if (list != null && list.size() > 0) {
                                targetDeviceName = key;
                                targetDeviceNameToken = list.get(0); //第1个

                                WbApiModule.verifyTokenBackground(verifyToken4bgCallback, list.get(0).replace("UPDATE-", ""));
                                break;

                            } else {
                                keyIterator.remove();
                                Utils.writeStringToFile(gson.toJson(bgUploadMap)); //删除整个key设备
                            }

                        }
                    }
                }

            } else {
                // A 401 logs out, but the step-3 handling below still runs afterwards.
                if (code == 401) {
                    logout(getString(R.string.err_session_expired_msg));
                }

                // When verification is rejected during step 3, the token is kept locally through
                // saveUpdateToken and the flow moves on by asking the device for its firmware
                // version ("GV"), reaching step 5 if the send succeeds.
                if (currentProcess == 3) {// 缓存的数据更新
                    saveUpdateToken(canUpdate, savedToken); //缓存正常数据，便于后续操作
                    if (mBluetoothLeService.sendData(null, "GV")) {   // 请求固件版本号
                        currentProcess = 5;
                        progressBarOff();
                    } else {
                        CommonDialog.openSingleDialog(
                                mContext,
                                getString(R.string.err_cannot_get_information_title),
                                getString(R.string.err_cannot_connect_msg)
                        );

                        disconnectBt();
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<VerifyTokenResponse> call, Throwable t) {
            tokenApiCalled = false;

            // On a network failure the cached credit and bonus values from AppConfig are shown.
            // The bonus row is hidden only when the cached value is exactly the string "0".
            progressBarOff();
            t.printStackTrace();

            // 请求不通获取缓存信息(失败处理)
            creditBalance.setText(Utils.formatMoney(AppConfig.CREDIT_BALANCE));
            Log.w("----verifyTokenCallback", "AppConfig.CREDIT_BALANCE=====" + AppConfig.CREDIT_BALANCE);
            if ("0".equals(AppConfig.BONUS_BALANCE)) {
                bonusBalContainer.setVisibility(View.GONE);
            } else {
                bonusBalContainer.setVisibility(View.VISIBLE);
                bonusBalace.setText(Utils.formatMoney(AppConfig.BONUS_BALANCE));
            }
            // Same fallback as a non-200 response at step 3: cache the token, then request the
            // firmware version or disconnect.
            if (currentProcess == 3) {
                saveUpdateToken(canUpdate, savedToken);
                if (mBluetoothLeService.sendData(null, "GV")) {
                    currentProcess = 5;
                    progressBarOff();
                } else {
                    CommonDialog.openSingleDialog(
                            mContext,
                            getString(R.string.err_cannot_get_information_title),
                            getString(R.string.err_cannot_connect_msg)
                    );

                    disconnectBt();
                }
            }
        }
    };

    /**
     * First link of the balance chain. On 200 it saves the credit balance and requests the bonus
     * balance; bonusBalanceCallback then fills in both labels.
     */
    private Callback<BalanceResponse> creditBalanceCallback = new Callback<BalanceResponse>() {
        @Override
        public void onResponse(Call<BalanceResponse> call, Response<BalanceResponse> response) {
            Utils.getErrorFromResponse(response);

            int code = response.code();

            if (code == 200) {

                if (progressBar.isShown()) {
                    progressBarOff();
                }

                String creditBal = response.body().getCreditBalance();
                ConfigManager.saveCreditBalance(creditBal);

                // Turns the progress bar back on for the chained bonus request unless the progress
                // dialog or bar is already visible.
                if (!progressDialog.isShowing() && !progressBar.isShown()) {
                    progressBarOn();
                }

                WbApiModule.getBonusBalance(bonusBalanceCallback);

            } else {
                if (progressBar.isShown()) {
                    progressBarOff();
                }

                // Any non-200 shows placeholder text in both labels and stops the chain.
                creditBalance.setText("$-.--");
                bonusBalace.setText("$-.--");
            }
        }

        @Override
        public void onFailure(Call<BalanceResponse> call, Throwable t) {
            progressBarOff();
            creditBalance.setText("$-.--");
            bonusBalace.setText("$-.--");
        }
    };


    /**
     * Stores the account balance in AppConfig.ACNT_BALANCE without touching any view; a network
     * failure is ignored.
     */
    private Callback<BalanceResponse> accountBalanceCallback = new Callback<BalanceResponse>() {
        @Override
        public void onResponse(Call<BalanceResponse> call, Response<BalanceResponse> response) {
            if (progressBar.isShown()) {
                progressBarOff();
            }

            int code = response.code();

            if (code == 200) {
                String acntBal = response.body().getAccountBalance();
                AppConfig.ACNT_BALANCE = acntBal;
            } else if (code == 401) {
                logout(getString(R.string.err_session_expired_msg));
            }
        }

        @Override
        public void onFailure(Call<BalanceResponse> call, Throwable t) {
        }
    };

    /**
     * Second link of the balance chain. It shows the credit balance from AppConfig.CREDIT_BALANCE,
     * saves the bonus, and also shows the card balance when hasCardBalance() is true.
     */
    private Callback<BalanceResponse> bonusBalanceCallback = new Callback<BalanceResponse>() {
        @Override
        public void onResponse(Call<BalanceResponse> call, Response<BalanceResponse> response) {
            if (progressBar.isShown()) {
                progressBarOff();
            }

            Utils.getErrorFromResponse(response);

            int code = response.code();

            if (code == 200) {
                String bonusBal = response.body().getBonusBalance();
                creditBalance.setText(Utils.formatMoney(AppConfig.CREDIT_BALANCE));  //set credit balance
                ConfigManager.saveBonusBalance(bonusBal);
                // Only the exact string "0" hides the bonus row, so a value like "0.00" stays
                // visible.
                if ("0".equals(bonusBal)) {
                    bonusBalContainer.setVisibility(View.GONE);
                } else {
                    bonusBalContainer.setVisibility(View.VISIBLE);
                    bonusBalace.setText(Utils.formatMoney(bonusBal));
                }

                // The bonus text is set even when the row was just hidden, so the label is current
                // if the row is shown later.
                bonusBalace.setText(Utils.formatMoney(bonusBal));
                Log.w("----bonusBalance", "bonusBal=====" + bonusBal);

                if (hasCardBalance()) {
                    cardBalance.setText(Utils.formatMoney(AppConfig.CARD_BALANCE));
                }
            } else {
                bonusBalace.setText("$-.--");
            }
        }

        @Override
        public void onFailure(Call<BalanceResponse> call, Throwable t) {
            progressBarOff();
            bonusBalace.setText("$-.--");
        }
    };


    /**
     * Copies the account flags into AppConfig, saves them through ConfigManager, then shows or
     * hides navigation items. Non-200 responses change nothing but the progress bar.
     */
    private Callback<AccountInfoResponse> accountInfoCallback = new Callback<AccountInfoResponse>() {
        @Override
        public void onResponse(Call<AccountInfoResponse> call, Response<AccountInfoResponse> response) {
            if (progressBar.isShown()) {
                progressBarOff();
            }

            if (response.code() == 200) {

                AccountInfoResponse accountInfo = response.body();
                AppConfig.HIDE_REFUND = accountInfo.getHide_refund();
                AppConfig.REFERRING = accountInfo.getReferring();
                AppConfig.AUTO_REFILL = accountInfo.getAuto_refill();
                AppConfig.AUTO_REFILL_THRESHOLD = response.body().getAuto_threshold();
                AppConfig.AUTO_REFILL_AMOUNT = response.body().getAuto_amount();
                // Appending "" turns the referral ability into a string, so the "0" comparison
                // below works whatever type the getter returns.
                AppConfig.REFERAL_Ability = accountInfo.getReferral_ability() + "";

                ConfigManager.saveUserInfo();
                ConfigManager.saveLocationInfo();

                // The refund item is hidden only for "1"; any other value, including null, shows
                // it.
                if ("1".equals(AppConfig.HIDE_REFUND)) {
                    mNavigationView.getMenu().findItem(R.id.nav_refund).setVisible(false);
                } else {
                    mNavigationView.getMenu().findItem(R.id.nav_refund).setVisible(true);
                }

                // The refer item is hidden only for "0"; a null ability becomes "null" and keeps
                // the item visible.
                if ("0".equals(AppConfig.REFERAL_Ability)) {
                    mNavigationView.getMenu().findItem(R.id.nav_refer).setVisible(false);
                } else {
                    mNavigationView.getMenu().findItem(R.id.nav_refer).setVisible(true);
                }

                // Referral details are fetched only when REFERRING is "1".
                if ("1".equals(AppConfig.REFERRING)) {
                    getReferring();
                }
            }
        }

        @Override
        public void onFailure(Call<AccountInfoResponse> call, Throwable t) {
            progressBarOff();
        }
    };

    /**
     * On 200 it records analytics, tells the user the refill amount and new balance, stores that
     * balance and requests a fresh token. Other codes do nothing further; a failure falls back to
     * fetching the credit balance.
     */
    private Callback<AutoRefillResponse> autoRefillCallback = new Callback<AutoRefillResponse>() {
        @Override
        public void onResponse(Call<AutoRefillResponse> call, Response<AutoRefillResponse> response) {
            if (progressBar.isShown()) {
                progressBarOff();
            }

            Utils.getErrorFromResponse(response);

            int code = response.code();

            if (code == 200) {

                String refillAmount = response.body().getRefillAmount();
                String acntBalance = response.body().getAcntBalance();

                // substring(1) drops the first character of the formatted amount, so a result such
                // as "$12.00" is logged as "12.00".
                AnalyticsUtil.autoRefillSuccess(mContext, Utils.formatMoney(refillAmount).substring(1), Utils.formatMoney(acntBalance).substring(1), "cc");

                CommonDialog.openSingleDialog(
                        mContext,
                        "",
                        "Your account has been auto-refilled for " + Utils.formatMoney(refillAmount) + ". Updated balance " + Utils.formatMoney(acntBalance)
                );

                AppConfig.ACNT_BALANCE = response.body().getAcntBalance();
                getToken(1);

            }
        }

        @Override
        public void onFailure(Call<AutoRefillResponse> call, Throwable t) {
            progressBarOff();
            bonusBalace.setText("$-.--");
            WbApiModule.getCreditBalance(creditBalanceCallback);
        }
    };

    /**
     * Shows new messages one at a time in a dialog that cannot be cancelled; the body's own status
     * field, not the HTTP code, has to be 200.
     */
    private Callback<NewMessageResponse> messageResponseCallback = new Callback<NewMessageResponse>() {
        @Override
        public void onResponse(Call<NewMessageResponse> call, Response<NewMessageResponse> response) {

            NewMessageResponse messageResponse = response.body();
            if (messageResponse != null) {
                final ArrayList<NewMessageResponse.MsgsBean> beanList = messageResponse.getMsgs();
                if (messageResponse.getStatus() == 200 && beanList.size() > 0) {// 有新消息
                    // A one-element array acts as a mutable 1-based position that the click
                    // listener can change while being captured as final.
                    final int[] index = {1};
                    String title = beanList.get(0).getTitle();
                    String body = beanList.get(0).getBody();
                    // Only the first message's datetime is saved, whichever messages the user goes
                    // on to read.
                    ConfigManager.saveUpdateDate(beanList.get(0).getDatetime());

                    final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(MainActivity.this);
                    View dialogView = getLayoutInflater().inflate(R.layout.dialog_new_message, null);
                    builder.setView(dialogView);
                    TextView okView = dialogView.findViewById(R.id.tv_ok);
                    final TextView item_title = dialogView.findViewById(R.id.item_title);
                    final TextView tv_content = dialogView.findViewById(R.id.tv_content);
                    final TextView tv_message_number = dialogView.findViewById(R.id.tv_message_number);
                    final ScrollView mScroll = dialogView.findViewById(R.id.sc_content);
                    item_title.setText(title);
                    tv_content.setText(body);

                    tv_message_number.setText(String.format(getString(R.string.message_number), "1", "" + beanList.size()));    // 设置 message 条数
                    // A single message hides the "n of m" counter; it stays visible otherwise.
                    if (beanList.size() == 1) {
                        tv_message_number.setVisibility(View.GONE);
                    } else {
                        tv_message_number.setVisibility(View.VISIBLE);
                    }

                    // 创建dialog
                    final android.support.v7.app.AlertDialog dialog = builder.create();
                    dialog.setCancelable(false);
                    // If the activity is finishing the dialog is not shown, but the listener is
                    // still attached to its view.
                    if (!isFinishing())
                        dialog.show();
                    else
                        Log.e(TAG, "showSingleDialog: main activity 死掉了");
                    okView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each OK advances the position. With 3 messages, the first click
                            // shows message 2 of 3, the second shows 3 of 3, and the third makes
                            // index 4, which exceeds the size and cancels the dialog.
                            index[0]++;
                            if (beanList.size() >= index[0]) {
                                item_title.setText(beanList.get(index[0] - 1).getTitle());
                                // Scrolls back to the top so each new message body is read from
                                // its start.
                                mScroll.fullScroll(ScrollView.FOCUS_UP);
                                tv_content.setText(beanList.get(index[0] - 1).getBody());
                                tv_message_number.setText(String.format(getString(R.string.message_number), index[0] + "", beanList.size() + ""));    // 设置 message 条数
                            } else {
                                dialog.cancel();

                            }
                        }
                    });
                }
            }
        }

        // A failed message request is dropped without retrying or informing the user.
        @Override
        public void onFailure(Call<NewMessageResponse> call, Throwable t) {

        }
    };
}
