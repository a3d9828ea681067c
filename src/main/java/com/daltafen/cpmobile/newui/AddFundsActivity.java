/*
 * Two requests start together when the screen opens: one loads the location's preset amounts and
 * its fee and limit settings into addFundsBean and the shared list, and the other selects the
 * saved credit card. The choice lives in selectedAmount (cents) and payType, and every path that
 * changes either one ends in checkConfirmStatue, the only place that enables Confirm. Sub-screens
 * report back through onActivityResult by request and result code. A call answered with 403
 * refreshes the key through NewKeyUtil and repeats itself, and a network failure while loading
 * shows an offline dialog that closes the screen.
 */
package com.daltafen.cpmobile.newui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.adapters.AddFundsAdapter;
import com.daltafen.cpmobile.callback.CommonItemClickCallBack;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.models.AddFundsBean;
import com.daltafen.cpmobile.models.FundsResponse;
import com.daltafen.cpmobile.models.LastPayResponse;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.ui.NewBaseAcivity;
import com.daltafen.cpmobile.ui.addfuns.AddAmountActivity;
import com.daltafen.cpmobile.ui.addfuns.AddBandCardActivity;
import com.daltafen.cpmobile.ui.addfuns.AddPaymentActivity;
import com.daltafen.cpmobile.ui.autoRefill.AutoRefillV2Activity;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.EdgeToEdgeHelper;
import com.daltafen.cpmobile.utils.LoadingDialog;
import com.daltafen.cpmobile.utils.LogUtils;
import com.daltafen.cpmobile.utils.NewKeyUtil;
import com.daltafen.cpmobile.utils.Utils;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Add Funds, opened from the home screen's add-funds button (request 123). The user picks a
 * preset amount or enters another one (AddAmountActivity), keeps or changes the payment method
 * (AddPaymentActivity / AddBandCardActivity) and confirms; the refill is charged through
 * WbApiModule.refillAccountCredit. On success the new balance is kept in AppConfig and the screen
 * returns result 123, on which home reloads the account.
 */
public class AddFundsActivity extends NewBaseAcivity implements Handler.Callback {

    /**
     * Log tag for the Log and LogUtils output.
     */
    private String TAG = "AddFundsActivity";

    /**
     * The what code handleMessage acts on; it is sent once the preset list reply has been
     * processed and is removed in onStop.
     */
    static final int GET_ADD_FUNDS = 1;
    /**
     * The payment method codes AddPaymentActivity returns: a saved credit card, a student card.
     */
    static final String PAY_CARD = "3";
    static final String PAY_STUDENT_CARD = "4";

    RecyclerView recycleViewMoneyList;
    ImageView cardLogo;
    TextView cardNumber;
    LinearLayout slLLRoot;
    TextView tvHintMini, tvAddAmount, tvFeeMsg;
    ImageView ivCheckAdd;
    LinearLayout llOthermoney, llPayment;

    /**
     * Built once over the list field, so presets added later in getAddList reach it through
     * upDateFundsAdapter.
     */
    private AddFundsAdapter addFundsAdapter;
    /**
     * Preset amounts, filled only in getAddList with numeric entries and then sorted; item clicks
     * index into it by position.
     */
    private List<FundsResponse> list = new ArrayList<>();
    /**
     * The location's refill settings; null until the preset reply parses, and until then
     * feeApplies, showFeeMessage and checkAmountLimits act as if there were no fee and no limits.
     */
    private AddFundsBean addFundsBean;

    /**
     * Set only by handlerCardInfo; while both this and AppConfig.STUDENT_CARD_NO are empty, the
     * payment row goes straight to adding a card.
     */
    private String card_type;
    private String card_num;
    /**
     * The chosen payment method, PAY_CARD or PAY_STUDENT_CARD; empty until one is known.
     */
    private String payType = "";
    /**
     * The number sent with the refill when payType is PAY_STUDENT_CARD.
     */
    private String studentCardNumber;

    // 选中的金额，单位美分 e.g 500
    private String selectedAmount;
    /**
     * Mirrors the Confirm state set by checkConfirmStatue; the Confirm listener does nothing while
     * it is false.
     */
    boolean canConfirm = false;

    /**
     * Main-looper handler with this activity as its callback, used for the list update message and
     * for the delayed close after a successful refill.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), this);
    /**
     * Two-decimal pattern for the other-amount text, e.g. 12.5 is shown as 12.50.
     */
    DecimalFormat df = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_funds);
        initStatusBar();
        initv();

        // Confirm calls confirmRefill only once both an amount and a payment method are chosen.
        setTitleWithBothText("Add Funds", "Cancel", "Confirm", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canConfirm) {
                    confirmRefill();
                }
            }
        });
        tv_leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes without setting a result, so home does not reload the account.
                AnalyticsUtil.refillCancel(AddFundsActivity.this);
                finish();
            }
        });
        tv_leftText.setContentDescription("Cancel button");
        AnalyticsUtil.screen(this, tv_textTitle.getText().toString().toLowerCase(), null);

        addFundsAdapter = new AddFundsAdapter(list);
        recycleViewMoneyList.setLayoutManager(new LinearLayoutManager(this));
        recycleViewMoneyList.setAdapter(addFundsAdapter);
        addFundsAdapter.setCommonItemClickCallBack(new CommonItemClickCallBack() {
            @Override
            public void onItemClickCallBack(View view, int pos) {
                // Picking a preset clears the other-amount tick so only one amount looks chosen;
                // the list check ignores clicks that arrive before any presets.
                ivCheckAdd.setImageResource(R.drawable.check_off);
                if (list != null && list.size() > 0) {
                    addFundsAdapter.setChenck(pos);
                    selectedAmount = list.get(pos).getMoney();
                    checkConfirmStatue();
                }
            }
        });
        // Greys Confirm out at the start, since nothing is chosen yet.
        checkConfirmStatue();
        // The two requests run independently, and either may answer first.
        getAddList();
        getLastPayMethod();
    }

    private void initStatusBar() {
        EdgeToEdgeHelper.applyEdgeToEdge(this,
            findViewById(R.id.root_container),
            findViewById(R.id.status_bar_bg),
            findViewById(R.id.content_container),
            false,
            ContextCompat.getColor(this, R.color.col04_theme));
    }

    private void initv() {
        recycleViewMoneyList = findViewById(R.id.recycleView_money_list);
        cardLogo = findViewById(R.id.af_cardLogo);
        cardNumber = findViewById(R.id.af_cardNumber);
        tvHintMini = findViewById(R.id.tv_hint_mini);
        tvAddAmount = findViewById(R.id.tv_addAmount);
        tvFeeMsg = findViewById(R.id.tv_fee_msg);
        ivCheckAdd = findViewById(R.id.iv_check_add);
        llOthermoney = findViewById(R.id.ll_othermoney);
        llPayment = findViewById(R.id.ll_payment);
        slLLRoot = findViewById(R.id.sl_ll_root);

        llOthermoney.setOnClickListener(this::onViewClicked);
        llPayment.setOnClickListener(this::onViewClicked);
    }

    /**
     * Opens the screen for the tapped row; each request code (107, 106, 101) is matched in
     * onActivityResult.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ll_othermoney) {
            Intent intent = new Intent(this, AddAmountActivity.class);
            intent.putExtra("title", "Add Funds");
            String amount = tvAddAmount.getText().toString().trim();
            // The current other amount is passed without its leading dollar sign, e.g. "$12.50"
            // gives "12.50"; before any other amount is set, nothing is passed.
            if (amount.contains("$")) {
                intent.putExtra("amount", amount.substring(1));
            }
            startActivityForResult(intent, 107);
        } else if (view.getId() == R.id.ll_payment) {
            AnalyticsUtil.refillPayment(this);
            Intent intent = new Intent(this, AddPaymentActivity.class);
            // The chooser opens when a saved card brand or a student card number is known;
            // otherwise there is nothing to choose, and the card entry screen opens instead.
            if (!TextUtils.isEmpty(card_type) || !TextUtils.isEmpty(AppConfig.STUDENT_CARD_NO)) {
                intent.putExtra("title", "Add Funds");
                intent.putExtra("last_pay_type", payType);
                // There is no Google Pay client in this app, so that option is not offered.
                intent.putExtra("supportGooglePay", false);
                startActivityForResult(intent, 106);
            } else {
                intent.setClass(this, AddBandCardActivity.class);
                intent.putExtra("source", "addfund");
                startActivityForResult(intent, 101);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // From the chooser, 108 carries the picked method, 109 or 101 reselects the saved card,
        // and 125 refreshes the student card number only while that card is the selected method.
        if (requestCode == 106) {
            if (resultCode == 108) {
                String payMethod = data.getStringExtra("payMethod");
                if (PAY_CARD.equals(payMethod)) {
                    // The picked card is read from AppConfig, not from the result extras.
                    handlerCardInfo(AppConfig.CARD_NO, AppConfig.CARD_TYPE);
                } else if (PAY_STUDENT_CARD.equals(payMethod)) {
                    // A number given in the result takes the place of the stored one.
                    handlerStudentCard(data.hasExtra("student_card_number")
                            ? data.getStringExtra("student_card_number") : AppConfig.STUDENT_CARD_NO);
                }
            } else if (resultCode == 109 || resultCode == 101) {
                // The saved card was added or changed there.
                handlerCardInfo(AppConfig.CARD_NO, AppConfig.CARD_TYPE);
            } else if (resultCode == 125 && PAY_STUDENT_CARD.equals(payType)) {
                handlerStudentCard(AppConfig.STUDENT_CARD_NO);
            }
        } else if (requestCode == 101 && resultCode == 101) {
            AnalyticsUtil.changePayment(AddFundsActivity.this, 1, PAY_CARD);
            // A card just added through the direct path becomes the payment method.
            handlerCardInfo(AppConfig.CARD_NO, AppConfig.CARD_TYPE);
        } else if (requestCode == 107 && resultCode == 120) {
            // AddAmountActivity returns dollars, e.g. "12" or "12.5".
            String addAmount = data.getStringExtra("addAmount");
            // BigDecimal keeps the dollar text exact: "12.5" is shown as "$12.50", and
            // movePointRight(2).intValue() gives 1250 cents; digits past the cents are dropped, so
            // "12.345" gives 1234.
            BigDecimal dollars = new BigDecimal(addAmount);
            tvHintMini.setVisibility(View.GONE);
            ivCheckAdd.setVisibility(View.VISIBLE);
            ivCheckAdd.setImageResource(R.drawable.check_on);
            // The preset tick is cleared so the other amount is the only selection.
            addFundsAdapter.cleanCheck();
            tvAddAmount.setText("$" + df.format(dollars));
            selectedAmount = "" + dollars.movePointRight(2).intValue();
            LogUtils.e(TAG, "other amount: " + selectedAmount);
            checkConfirmStatue();
        }
    }

    private void checkConfirmStatue() {
        // Confirm is enabled only for a non-empty amount other than "0" together with a chosen
        // payment type.
        if (!TextUtils.isEmpty(selectedAmount) && !"0".equals(selectedAmount) && !TextUtils.isEmpty(payType)) {
            tv_rightText.setTextColor(getResources().getColor(R.color.col01));
            tv_rightText.setContentDescription(getString(R.string.talk_myaccount_confirm_btn_active));
            canConfirm = true;
        } else {
            tv_rightText.setTextColor(getResources().getColor(R.color.col16));
            tv_rightText.setContentDescription(getString(R.string.talk_myaccount_confirm_btn_inactive));
            canConfirm = false;
        }
    }

    /**
     * The fee applies when the location charges one (AddFundsBean.getSupportFee) and the amount is
     * under the fee threshold; a location without a threshold charges it on every refill.
     */
    private boolean feeApplies(String amount) {
        // No settings yet, no fee support or no amount all mean no fee.
        if (addFundsBean == null || !addFundsBean.getSupportFee() || TextUtils.isEmpty(amount)) {
            return false;
        }
        String threshold = addFundsBean.getE_commerce_config().getFee_threshold();
        if (TextUtils.isEmpty(threshold) || !Utils.isNumeric(threshold)) {
            return true;
        }
        // Both values are cents: with a threshold of "2000", an amount of "1500" pays the fee and
        // "2000" does not.
        return Long.parseLong(amount) < Long.parseLong(threshold);
    }

    /**
     * The fee note is shown while the location charges a refill fee.
     */
    private void showFeeMessage() {
        if (addFundsBean != null && addFundsBean.getSupportFee()) {
            tvFeeMsg.setText(getString(R.string.refill_fee_message));
            tvFeeMsg.setVisibility(View.VISIBLE);
        } else {
            tvFeeMsg.setVisibility(View.GONE);
        }
    }

    /**
     * The location's refill limits, in cents; an amount outside them is refused with a message.
     */
    private boolean checkAmountLimits(long amount) {
        if (addFundsBean == null) {
            return true;
        }
        String min = addFundsBean.getRefill_account_minumum();
        String max = addFundsBean.getRefill_account_maxumum();
        // Limits that are empty or not numeric are skipped; with a minimum of "500", an amount of
        // 400 is refused and the refill stops before any request is sent.
        if (!TextUtils.isEmpty(min) && Utils.isNumeric(min) && amount < Long.parseLong(min)) {
            CommonDialog.openSingleDialog(this, "", "Minimum " + Utils.formatMoney(min));
            return false;
        }
        if (!TextUtils.isEmpty(max) && Utils.isNumeric(max) && amount > Long.parseLong(max)) {
            CommonDialog.openSingleDialog(this, "", "Amount cannot exceed " + Utils.formatMoney(max) + ".");
            return false;
        }
        return true;
    }

    private void confirmRefill() {
        // Confirm only fires after checkConfirmStatue has seen a non-empty amount, which is parsed
        // here as cents.
        final long amount = Long.parseLong(selectedAmount);
        if (!checkAmountLimits(amount)) {
            return;
        }
        // The fee is added only when it applies and its value is numeric; otherwise the charge
        // equals the amount.
        long fee = 0;
        if (feeApplies(selectedAmount) && Utils.isNumeric(addFundsBean.getE_commerce_config().getFee_value())
                && !TextUtils.isEmpty(addFundsBean.getE_commerce_config().getFee_value())) {
            // E.g. an amount of 1500 with a fee value of "100" gives a total of 1600.
            fee = Long.parseLong(addFundsBean.getE_commerce_config().getFee_value());
        }
        // Both go in cents: the amount credited, and the amount charged with the fee.
        String totalAmount = "" + (amount + fee);
        // The number sent depends on the method: the student card number, or the saved card digits
        // set by handlerCardInfo.
        String payCardNumber = PAY_STUDENT_CARD.equals(payType) ? studentCardNumber : card_num;
        LoadingDialog.show(this, "Processing…");
        WbApiModule.refillAccountCredit("CreditCard", selectedAmount, totalAmount, "", AppConfig.USER_ID,
                AppConfig.VALUE_TOKEN, payCardNumber, new Callback<LastPayResponse>() {
            @Override
            public void onResponse(Call<LastPayResponse> call, Response<LastPayResponse> response) {
                if (response.code() == 200) {
                    LoadingDialog.setText("Successful");
                    // The local balance grows by the credited amount, not by the fee: "500" plus
                    // 1500 becomes "2000", and an empty balance counts as 0.
                    long balance = TextUtils.isEmpty(AppConfig.ACNT_BALANCE) ? 0 : Long.parseLong(AppConfig.ACNT_BALANCE);
                    AppConfig.ACNT_BALANCE = "" + (balance + amount);
                    // Persisted so the new balance outlasts this screen.
                    ConfigManager.saveUserInfo();
                    LogUtils.e(TAG, "refill " + selectedAmount + ", balance now " + AppConfig.ACNT_BALANCE);
                    // The success text stays up briefly, then home is told to reload (result 123).
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog.dismiss();
                            setResult(123);
                            finish();
                        }
                    }, 800);
                } else if (response.code() == 403) {
                    // An expired key is refreshed and the whole confirm runs again, limits and fee
                    // included, with its own loading dialog.
                    NewKeyUtil.getNewKey(new NewKeyUtil.keyResponse() {
                        @Override
                        public void onSuccess() {
                            LoadingDialog.dismiss();
                            confirmRefill();
                        }

                        @Override
                        public void onFail() {
                            LoadingDialog.dismiss();
                            // The message shown comes from the original 403 reply.
                            CommonDialog.openSingleDialog(AddFundsActivity.this, "", Utils.getErrorFromResponse(response));
                        }
                    });
                } else {
                    LoadingDialog.dismiss();
                    String message = Utils.getErrorFromResponse(response);
                    CommonDialog.openSingleDialog(AddFundsActivity.this, "", message);
                }
            }

            @Override
            public void onFailure(Call<LastPayResponse> call, Throwable t) {
                LoadingDialog.dismiss();
                CommonDialog.openSingleDialog(AddFundsActivity.this,
                    "No Internet Connection",
                    "Make sure your device is connected to the internet");
            }
        });
    }

    private void getAddList() {
        WbApiModule.getAddFundsLists(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        // The body is read as text once and parsed by Gson; a read or parse error
                        // lands in the catch, and no list update is sent.
                        String json = response.body().string();
                        Log.e(TAG, "onResponse: " + json);
                        addFundsBean = new Gson().fromJson(json, AddFundsBean.class);
                        if (addFundsBean != null && addFundsBean.getAdd_funds_list() != null && addFundsBean.getAdd_funds_list().size() > 0) {
                            List<AddFundsBean.AddFundsListBean> add_funds_list = addFundsBean.getAdd_funds_list();
                            for (int i = 0; i < add_funds_list.size(); i++) {
                                // Only non-empty numeric amounts become rows; the others are
                                // dropped without notice.
                                if (!TextUtils.isEmpty(add_funds_list.get(i).getAmount()) && Utils.isNumeric(add_funds_list.get(i).getAmount())) {
                                    list.add(new FundsResponse(add_funds_list.get(i).getAmount()));
                                }
                            }
                            // The order comes from FundsResponse's own comparison.
                            Collections.sort(list);
                        }
                        // Sent even when there are no presets, so the fee note and the
                        // other-amount setting still apply.
                        mHandler.sendEmptyMessage(GET_ADD_FUNDS);
                    } else if (response.code() == 403) {
                        NewKeyUtil.getNewKey(new NewKeyUtil.keyResponse() {
                            @Override
                            public void onSuccess() {
                                // Retries the whole request after a new key.
                                getAddList();
                            }

                            @Override
                            public void onFail() {
                                closeOffline();
                            }
                        });
                    }
                } catch (Exception e) {
                    // Errors are only logged; the screen stays open with no presets.
                    Log.e(TAG, "onResponse: " + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                closeOffline();
            }
        });
    }

    /** Offline: the message, and closing it closes this screen. */
    private void closeOffline() {
        // Also dismisses any loading dialog left open by getLastPayMethod.
        LoadingDialog.dismiss();
        CommonDialog.openSingleDialog(AddFundsActivity.this,
            "No Internet Connection",
            "Make sure your device is connected to the internet",
            "",
            new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    // Closing the dialog closes the screen, without a result.
                    finish();
                }
            });
    }

    public void getLastPayMethod() {
        // Dismissed when the reply arrives, whatever its code.
        LoadingDialog.show(this);
        // The date is formatted as MM-dd-yyyy in New York time, whatever the device's zone.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
        TimeZone timeZoneNY = TimeZone.getTimeZone("America/New_York");
        sdf.setTimeZone(timeZoneNY);
        String date = sdf.format(Long.parseLong(String.valueOf(System.currentTimeMillis())));
        // The key is made from the same seconds that are sent with it.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        // The key is computed by AutoRefillV2Activity.encrypByMd5 over the seconds, a fixed text
        // and that date.
        String key = AutoRefillV2Activity.encrypByMd5(time + "csc" + date);

        WbApiModule.getLastPayMethod(time, key, new Callback<LastPayResponse>() {
            @Override
            public void onResponse(Call<LastPayResponse> call, Response<LastPayResponse> response) {
                LoadingDialog.dismiss();
                if (response.code() == 200) {
                    // The content becomes visible only after a 200 reply.
                    slLLRoot.setVisibility(View.VISIBLE);
                    List<LastPayResponse.PaymentTypesBean> paymentTypes = response.body().getPayment_types();
                    // With no saved methods, payType stays empty, so Confirm stays off until a
                    // method is picked.
                    if (paymentTypes == null || paymentTypes.size() <= 0) {
                        LogUtils.e(TAG, "size == 0");
                        return;
                    }
                    // Only credit card entries are applied; if several are present, the last one
                    // stays selected.
                    for (LastPayResponse.PaymentTypesBean aPaymentTypes : paymentTypes) {
                        if (PAY_CARD.equals(aPaymentTypes.getPayment_type())) {
                            handlerCardInfo(aPaymentTypes.getCard_num(), aPaymentTypes.getCard_type());
                        }
                    }
                } else if (response.code() == 403) {
                    // The loading dialog comes back while the key refreshes, and the retried call
                    // dismisses it.
                    LoadingDialog.show(AddFundsActivity.this);
                    NewKeyUtil.getNewKey(new NewKeyUtil.keyResponse() {
                        @Override
                        public void onSuccess() {
                            getLastPayMethod();
                        }

                        @Override
                        public void onFail() {
                            closeOffline();
                        }
                    });
                } else {
                    // Any other status closes the screen.
                    finish();
                }
            }

            @Override
            public void onFailure(Call<LastPayResponse> call, Throwable t) {
                closeOffline();
            }
        });
    }

    /**
     * Shows the saved credit card (last four digits and brand logo) and selects it for payment.
     */
    private void handlerCardInfo(String card_num, String card_type) {
        this.card_num = card_num;
        this.card_type = card_type;
        // Choosing the card also makes it the payment type, which can enable Confirm.
        payType = PAY_CARD;
        cardNumber.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        cardNumber.setTextColor(Color.parseColor("#434343"));
        // Only the digits received are shown after the dot mask, e.g. "···· 4242".
        cardNumber.setText("···· " + card_num);
        if (!TextUtils.isEmpty(card_type)) {
            cardLogo.setVisibility(View.VISIBLE);
            //加载不同的log
            switch (card_type) {
                case "MASTERCARD":
                    cardLogo.setImageResource(R.drawable.card_1);
                    break;
                case "DISCOVER":
                    cardLogo.setImageResource(R.drawable.card_2);
                    break;
                case "VISA":
                    cardLogo.setImageResource(R.drawable.card_3);
                    break;
                case "AMERICAN E":
                    cardLogo.setImageResource(R.drawable.card_4);
                    break;
            }
        } else {
            cardLogo.setImageResource(R.drawable.card_4);
        }
        checkConfirmStatue();
    }

    /**
     * Shows the student (Transact) card as the payment method and selects it.
     */
    private void handlerStudentCard(String number) {
        studentCardNumber = number;
        payType = PAY_STUDENT_CARD;
        cardNumber.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        cardNumber.setTextColor(Color.parseColor("#434343"));
        // Only a label is shown, not the card number.
        cardNumber.setText("Transact Card");
        cardLogo.setVisibility(View.VISIBLE);
        cardLogo.setImageResource(R.mipmap.icon_transacts);
        checkConfirmStatue();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops a list update that is still queued when the screen stops.
        mHandler.removeMessages(GET_ADD_FUNDS);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case GET_ADD_FUNDS:
                // The location can hide the other-amount row.
                if (addFundsBean != null && "1".equals(addFundsBean.getHide_input_amount())) {
                    llOthermoney.setVisibility(View.GONE);
                }
                // Runs after addFundsBean is set, so the fee note reflects the loaded settings.
                showFeeMessage();
                // Re-binds the shared list now that getAddList has filled it.
                addFundsAdapter.upDateFundsAdapter(list);
                break;
            default:
                // Other codes are not handled here, so Handler falls back to its own
                // handleMessage.
                return false;
        }
        return true;
    }
}
