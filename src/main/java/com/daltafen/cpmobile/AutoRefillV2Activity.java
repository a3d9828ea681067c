/*
 * Lets the user turn automatic account refill on or off, pick a refill amount from four presets or
 * a custom value, and change the balance threshold, then sends the choice to the server. onCreate
 * seeds the state from AppConfig, converting saved dollar strings into cent strings, and calls
 * getLastPayMethod to show the saved card. Picking a preset, the custom amount or off updates the
 * selection fields and calls checkConfirmStatue, which enables Confirm only when the state differs
 * from the saved baseline. Custom amounts, thresholds and card changes come back through
 * onActivityResult under request codes 107, 122 and 106. setAutoRefill posts the values in cents
 * and, on success, writes them back to AppConfig and closes with result 123.
 */
package com.daltafen.cpmobile;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltafen.cpmobile.adapters.AddFundsAdapter;
import com.daltafen.cpmobile.callback.CommonItemClickCallBack;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.models.FundsResponse;
import com.daltafen.cpmobile.models.LastPayResponse;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.newui.AddPaymentActivity;
import com.daltafen.cpmobile.newui.NewBaseAcivity;
import com.daltafen.cpmobile.responseModels.RegisterResponse;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.LoadingDialog;
import com.daltafen.cpmobile.utils.Utils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.segment.analytics.Analytics;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Selection state lives in fields shared by the click handlers, the activity results and the
 * network callbacks, so each path must keep amounts in the same cent form.
 */
public class AutoRefillV2Activity extends NewBaseAcivity {

    private String TAG = "AutoRefillV2";

    @BindView(R.id.sl_ll_root)
    LinearLayout slLLRoot;
    @BindView(R.id.ll_payment)
    LinearLayout llPayment;
    @BindView(R.id.af_cardLogo)
    ImageView cardLogo;
    @BindView(R.id.af_cardNumber)
    TextView cardNumber;
    @BindView(R.id.recycleView_money_list_v2)
    RecyclerView recycleViewMoneyList;
    @BindView(R.id.tv_hint_mini)
    TextView tvHintMini;
    @BindView(R.id.tv_addAmount)
    TextView tvAddAmount;
    @BindView(R.id.iv_check_add)
    ImageView ivCheckAdd;
    @BindView(R.id.ll_other_checkbtn)
    LinearLayout llOtherBtn;
    @BindView(R.id.ll_othermoney)
    LinearLayout llOthermoney;
    @BindView(R.id.iv_turnoff)
    ImageView ivTurnOff;
    @BindView(R.id.ll_turn_off)
    LinearLayout llTrunOffAutoRefill;
    @BindView(R.id.tv_title_hint)
    TextView tvTitleHint;

    /**
     * Preset rows for the adapter; each money string is in cents, so index 0 ("500") is the row
     * that matches a saved amount of "5.00" in onCreate.
     */
    private List<FundsResponse> list = new ArrayList<>();
    private AddFundsAdapter autoRefillAdapter;
    /**
     * Last known card, set by getLastPayMethod or handlerCardInfo; an empty card_num makes a
     * preset pick or a returned custom amount set canPay to false.
     */
    private String card_num, card_type;
    /**
     * Chosen amount as a cent string such as "500" once onCreate or a selection has converted it;
     * it starts as the dollar string from AppConfig and stays in that form when auto-refill was
     * saved as off.
     */
    String autoRefillAmount;            //auto_amount
    /**
     * Threshold as whole-dollar text such as "5"; checkConfirmStatue and setAutoRefill multiply it
     * by 100 and use 1 when it does not parse as an int.
     */
    String autoRefillThreshold;         //auto_threshold
    /**
     * Gates setAutoRefill: while this is false, Confirm sends nothing to the server.
     */
    public boolean canPay = false;
    public boolean autoRefillIsOn;
    /**
     * otherAmount holds the custom amount in cents; previousAmount and previousThreshold are cent
     * strings of the saved values, the baseline checkConfirmStatue compares against.
     */
    String otherAmount, previousAmount, previousThreshold;

    @BindView(R.id.title_right_text)
    TextView tvConfirmBtn;
    /**
     * Written only by checkConfirmStatue; the Confirm handler calls setAutoRefill only while it is
     * true.
     */
    boolean canConfirm = false;

    /**
     * Tags passed to checkConfirmStatue by the amount, threshold and on/off handlers.
     */
    final int CHECK_TYPE_AMOUNT = 1;
    final int CHECK_TYPE_THRESHOLD = 2;
    final int CHECK_TYPE_ON_OFF = 3;

    /**
     * Formats a whole-dollar custom amount for its label, e.g. 12 becomes "12.00".
     */
    DecimalFormat df = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_refill_v2);
        ButterKnife.bind(this);
        // Confirm starts inert; the grey colour set below marks that disabled state until
        // checkConfirmStatue finds a change.
        setTitleWithBothText("Auto-Refill", "Cancel", "Confirm", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canConfirm) setAutoRefill();
            }
        });
        // Cancel closes without saving and without setting a result.
        tv_leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.with(AutoRefillV2Activity.this).track("set auto refill cancel", null);
                finish();
            }
        });
        tvConfirmBtn.setTextColor(getResources().getColor(R.color.col16));

        list.add(new FundsResponse("500"));
        list.add(new FundsResponse("1000"));
        list.add(new FundsResponse("2000"));
        list.add(new FundsResponse("3000"));

        autoRefillAdapter = new AddFundsAdapter(list);
        recycleViewMoneyList.setLayoutManager(new LinearLayoutManager(this));
        recycleViewMoneyList.setAdapter(autoRefillAdapter);

        // A preset tap clears the custom and off checks, takes the preset's cent value and treats
        // auto-refill as on; canPay depends on whether a card is known at that moment.
        autoRefillAdapter.setCommonItemClickCallBack(new CommonItemClickCallBack() {
            @Override
            public void onItemClickCallBack(View itemView, int position) {
                ivCheckAdd.setImageResource(R.drawable.check_off);
                ivTurnOff.setImageResource(R.drawable.check_off);
                autoRefillAdapter.setChenck(position);
                autoRefillAmount = list.get(position).getMoney();
                if (!TextUtils.isEmpty(card_num)) {
                    canPay = true;
                } else {
                    canPay = false;
                }
                autoRefillIsOn = true;
                checkConfirmStatue(CHECK_TYPE_AMOUNT);
            }
        });

        // Loads the saved card; its callback fills card_num, reveals the root layout, and closes
        // the screen on a non-200 reply.
        getLastPayMethod();
        autoRefillAmount = AppConfig.AUTO_REFILL_AMOUNT;
        // A saved threshold of "0" is shown as 5 dollars; previousThreshold is taken from this
        // adjusted value, so the substitution alone does not enable Confirm.
        autoRefillThreshold = "0".equals(AppConfig.AUTO_REFILL_THRESHOLD) ? "5" : AppConfig.AUTO_REFILL_THRESHOLD;
        // Baseline in cents for checkConfirmStatue, e.g. "5.00" becomes "500".
        previousAmount = dollar2Cent(AppConfig.AUTO_REFILL_AMOUNT);
        previousThreshold = dollar2Cent(autoRefillThreshold);
        // Only the exact string "1" counts as on.
        autoRefillIsOn = AppConfig.AUTO_REFILL.equals("1");

        Log.e(TAG,
                (AppConfig.AUTO_REFILL.equals("1") ? "On" : "Off") +
                        ". AUTO_REFILL_AMOUNT: " + autoRefillAmount +
                        ". AUTO_REFILL_THRESHOLD: " + AppConfig.AUTO_REFILL_THRESHOLD + "" +
                        "autoRefillThreshold: " + autoRefillThreshold);

        // Builds the hint text and its clickable threshold link from autoRefillThreshold.
        updateThreshold();

        // The custom-amount row is clickable only once a custom value exists, set in the default
        // branch below or after request 107.
        llOtherBtn.setClickable(false);
        if ("1".equals(AppConfig.AUTO_REFILL)) {
            llTrunOffAutoRefill.setVisibility(View.VISIBLE);
            canPay = true;
            // Maps a saved dollar amount to its preset row; any other value is shown as a custom
            // amount, e.g. "15.00" sets otherAmount to "1500" and the label to "$15.00".
            switch (autoRefillAmount) {
                case "5.00":
                    autoRefillAdapter.setChenck(0);
                    break;
                case "10.00":
                    autoRefillAdapter.setChenck(1);
                    break;
                case "20.00":
                    autoRefillAdapter.setChenck(2);
                    break;
                case "30.00":
                    autoRefillAdapter.setChenck(3);
                    break;
                default:
                    try {
                        //show custom amount option
                        otherAmount = dollar2Cent(autoRefillAmount);
                        tvAddAmount.setText("$" + autoRefillAmount);
                        tvHintMini.setVisibility(View.GONE);
                        ivCheckAdd.setVisibility(View.VISIBLE);
                        llOtherBtn.setClickable(true);
                        ivCheckAdd.setImageResource(R.drawable.check_on);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    break;
            }
            // Converts the saved dollars to a cent string; unparsable text falls back to 5
            // dollars. 5.0 * 100 renders as "500.0", so the part from the dot on is cut, leaving
            // "500".
            double d = 5;
            try {
                d = Double.parseDouble(autoRefillAmount);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            String tempD = d * 100 + "";
            Log.e(TAG, "dd : " + d);
            if (tempD.contains(".")) {
                tempD = tempD.substring(0, tempD.indexOf("."));
            }
            autoRefillAmount = tempD;
        }
    }

    /**
     * dollar 2 cent
     *
     * @return cents
     */
    private String dollar2Cent(String numString) {
        // Unparsable input counts as 0 dollars.
        double dollar = 0;
        try {
            dollar = Double.parseDouble(numString);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Building BigDecimal from the decimal text keeps "19.99" exact, so the product is 1999
        // instead of a binary double just under it; intValue then drops any fraction of a cent,
        // e.g. "12.345" gives 1234.
        BigDecimal bg = new BigDecimal(Double.toString(dollar));
        BigDecimal cent = new BigDecimal(Double.toString(100));
        Log.e(TAG, "format_cent : " + numString + " to " + bg.multiply(cent).intValue());
        // Zero returns "0.00", not "0"; checkConfirmStatue treats "0.00" as no usable amount.
        return bg.multiply(cent).intValue() == 0 ? "0.00" : (bg.multiply(cent).intValue() + "");
    }

    /**
     * check the confirm button color
     *
     * @param type: type CHECK_TYPE_XXX
     */
    private void checkConfirmStatue(int type) {
        // The threshold text must be a whole number of dollars; anything else, such as "5.00",
        // counts as 1. Times 100 it matches the cent form of previousThreshold, e.g. "5" gives 500
        // against "500".
        int threshold;
        try {
            threshold = Integer.parseInt(autoRefillThreshold);
        } catch (Exception e) {
            threshold = 1;
            ThrowableExtension.printStackTrace(e);
        }
        threshold *= 100;
        Log.e(TAG, "Old_Amount: " + previousAmount + ", Now: " + autoRefillAmount);
        Log.e(TAG, "Old_Threshold: " + previousThreshold + ", Now: " + threshold
                + ", on?" + autoRefillIsOn);
        // Confirm is disabled only when on/off state, amount and threshold all equal the saved
        // baseline.
        String temp = autoRefillIsOn ? "1" : "0";
        if (AppConfig.AUTO_REFILL.equals(temp)
                && previousAmount.equals(autoRefillAmount)
                && previousThreshold.equals(threshold + "")) {
            tvConfirmBtn.setTextColor(getResources().getColor(R.color.col16));
            canConfirm = false;
        } else {
            // A "0.00" amount leaves Confirm and canConfirm as they were instead of enabling them.
            if ("0.00".equals(autoRefillAmount)) {
                return;
            }
            tvConfirmBtn.setTextColor(getResources().getColor(R.color.col01));
            canConfirm = true;
        }
    }

    /**
     * Opens the amount screen in threshold mode (type false) with the current threshold; the
     * result comes back under request 122.
     */
    private final View.OnClickListener termsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View widget) {
            Intent thresholdIntent = new Intent(AutoRefillV2Activity.this, AutoRefillV2AddAmountActivity.class);
            thresholdIntent.putExtra("type", false);
            thresholdIntent.putExtra("amount", autoRefillThreshold);
            startActivityForResult(thresholdIntent, 122);
        }
    };

    private void updateThreshold() {
        // The span runs from the word "below" to the end, so the formatted string must contain
        // "below"; otherwise start is -1 and setSpan throws.
        String s = getString(R.string.auto_refill_v2_title_hint, autoRefillThreshold);
        int start = s.indexOf("below");
        SpannableString spanStr = new SpannableString(s);
        spanStr.setSpan(new MyClickable(termsClickListener), start, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTitleHint.setText(spanStr);
        // LinkMovementMethod is what routes taps on the TextView to the ClickableSpan.
        tvTitleHint.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick({R.id.ll_payment, R.id.ll_other_checkbtn, R.id.ll_turn_off, R.id.ll_othermoney})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_payment:
                // Passes the current card so the payment screen can show it; a reply under 106
                // with code 108 or 109 updates the card here.
                Intent addPaymentIntent = new Intent(AutoRefillV2Activity.this, AddPaymentActivity.class);
                if (!TextUtils.isEmpty(card_type)) {
                    addPaymentIntent.putExtra("carNumber", card_num);
                    addPaymentIntent.putExtra("carType", card_type);

                }
                addPaymentIntent.putExtra("title", "Auto-Refill");
                startActivityForResult(addPaymentIntent, 106);
                break;
            case R.id.ll_other_checkbtn:
                // Reselects the stored custom amount and sets canPay without looking at card_num,
                // unlike the preset path and request 107.
                Analytics.with(this).track("auto refill set custom amount", null);
                autoRefillAdapter.cleanCheck();
                ivCheckAdd.setVisibility(View.VISIBLE);
                ivCheckAdd.setImageResource(R.drawable.check_on);
                ivTurnOff.setImageResource(R.drawable.check_off);
                canPay = true;
                autoRefillIsOn = true;
                autoRefillAmount = otherAmount;
                checkConfirmStatue(CHECK_TYPE_AMOUNT);
                break;
            case R.id.ll_turn_off:
                // Turning off clears both amount checks but keeps autoRefillAmount and canPay, so
                // the request still carries the last amount with auto_status "0" and only goes out
                // if canPay was already true.
                ivCheckAdd.setImageResource(R.drawable.check_off);
                autoRefillAdapter.cleanCheck();
                ivTurnOff.setImageResource(R.drawable.check_on);
                autoRefillIsOn = false;
                checkConfirmStatue(CHECK_TYPE_ON_OFF);
                break;
            case R.id.ll_othermoney:
                Intent otherIntent = new Intent(AutoRefillV2Activity.this, AutoRefillV2AddAmountActivity.class);
                otherIntent.putExtra("title", "Auto-Refill");
                // Sends the custom amount as whole dollars, e.g. label "$12.50" becomes "12";
                // while the label holds no "$", no amount extra is sent.
                String tempM = tvAddAmount.getText().toString().trim();
                if (tempM.contains("$")) {
                    tempM = tempM.substring(1);
                    String[] mms;
                    if ((mms = tempM.split("\\.")).length > 0) {
                        tempM = mms[0];
                    }
                    Log.e("AutoRefill-v2", "set Amount: " + tempM);
                    otherIntent.putExtra("amount", tempM);
                }
                Analytics.with(this).track("auto refill set custom amount", null);
                startActivityForResult(otherIntent, 107);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Card updates arrive with result code 108 or 109; data is read directly, so these results
        // must carry an Intent.
        if (requestCode == 106 && (resultCode == 109 || resultCode == 108)) {
            Log.e(TAG, "AutoRefill_onActivityResult_card_info_update");
            handlerCardInfo(data.getStringExtra("cNum"), data.getStringExtra("cType"));
        } else if (requestCode == 107 && resultCode == RESULT_OK) {
            // The returned amount must be whole dollars; a non-integer falls back to 5. For 12 the
            // label shows "$12.00" and both otherAmount and autoRefillAmount become "1200".
            String addAmount = data.getStringExtra("addAmount");
            tvHintMini.setVisibility(View.GONE);
            ivCheckAdd.setVisibility(View.VISIBLE);
            llOtherBtn.setClickable(true);
            ivCheckAdd.setImageResource(R.drawable.check_on);
            ivTurnOff.setImageResource(R.drawable.check_off);
            // A custom amount replaces any preset selection.
            autoRefillAdapter.cleanCheck();
            int d;
            try {
                d = Integer.parseInt(addAmount);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                d = 5;
            }
            tvAddAmount.setText("$" + df.format(d));
            String temp = d * 100 + "";
            Log.e(TAG, "dd : " + d);
            if (temp.contains(".")) {
                temp = temp.substring(0, temp.indexOf("."));
            }
            Log.e(TAG, "tempD: " + temp);
            otherAmount = temp;
            autoRefillAmount = temp;
            autoRefillIsOn = true;
            if (!TextUtils.isEmpty(card_num)) {
                canPay = true;
            } else {
                canPay = false;
            }
            checkConfirmStatue(CHECK_TYPE_AMOUNT);
        } else if (requestCode == 122 && resultCode == RESULT_OK) {
            // An empty result leaves everything unchanged; otherwise dots are stripped before the
            // threshold is stored and redrawn.
            String addAmount = data.getStringExtra("addAmount");
            if (TextUtils.isEmpty(addAmount)) return;
            autoRefillThreshold = addAmount.replace(".", "");
            updateThreshold();
            checkConfirmStatue(CHECK_TYPE_THRESHOLD);
        }
    }

    /**
     * set autoReFill
     */
    private void setAutoRefill() {
        // Returns without a request while canPay is false; the loading dialog is shown only after
        // this check.
        if (!canPay) return;

        LoadingDialog.show(this, "Processing…");
        Map<String, String> params = new HashMap<>();
        params.put("location_id", AppConfig.LOCATION_ID);
        params.put("token", AppConfig.USER_TOKEN);
        params.put("account_number", AppConfig.ACNT_NO);
        // auto_amount goes out as the cent string held in autoRefillAmount.
        params.put("auto_status", autoRefillIsOn ? "1" : "0");
        params.put("auto_amount", autoRefillAmount);
        // The threshold goes out in cents; unparsable text counts as 1 dollar, sent as "100".
        int threshold = 1;
        try {
            threshold = Integer.parseInt(autoRefillThreshold);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        params.put("auto_threshold", (threshold * 100 + ""));

        WbApiModule.setAutoRefillV2(new Callback<RegisterResponse>() {
            @Override
            public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                if (response.code() == 200) {
                    LoadingDialog.setText("Transaction\nsuccessful");
                    AnalyticsUtil.set_auto_refill_success(AutoRefillV2Activity.this);
                    String autoStatue = autoRefillIsOn ? "1" : "0";
                    Log.e(TAG, "api-result: " + autoStatue);
                    // The sent values become the new saved baseline: status "1" or "0", threshold
                    // as dollar text, and the amount turned back into dollars, e.g. "1200" becomes
                    // "12.00", before ConfigManager.saveUserInfo is called.
                    AppConfig.AUTO_REFILL = autoStatue;
                    AppConfig.AUTO_REFILL_THRESHOLD = autoRefillThreshold;
                    if (!autoRefillIsOn){
                        AnalyticsUtil.close_auto_refill(AutoRefillV2Activity.this);
                    }
                    double d= 0;
                    try {
                        d= Double.parseDouble(autoRefillAmount) / 100;
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    AppConfig.AUTO_REFILL_AMOUNT = new DecimalFormat("0.00").format(d);
                    ConfigManager.saveUserInfo();
                    // The TimerTask runs on the Timer's own thread after 800 ms, keeping the
                    // success text up until it closes the screen with result 123.
                    Timer t = new Timer();
                    t.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            LoadingDialog.dismiss();
                            setResult(123);
                            finish();
                        }
                    }, 800);
                } else {
                    // A non-200 reply shows the server's error text and leaves the screen open, so
                    // the user can confirm again.
                    LoadingDialog.dismiss();
                    try {
                        String errorMsg = Utils.getErrorFromResponse(response);
                        CommonDialog.openSingleDialog(AutoRefillV2Activity.this, "", errorMsg, "", new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                            }
                        });
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<RegisterResponse> call, Throwable t) {
                // A network failure closes the screen once the dialog is dismissed.
                LoadingDialog.dismiss();
                CommonDialog.openSingleDialog(AutoRefillV2Activity.this, "No Internet Connection", "Make sure your device is connected to the internet", "", new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        AutoRefillV2Activity.this.finish();
                    }
                });
            }
        }, (HashMap<String, String>) params);
    }

    /**
     * getLastPayMethod
     */
    public void getLastPayMethod() {
        // The loading dialog is dismissed on every reply before the status is checked.
        LoadingDialog.show(this);
        WbApiModule.getLastPayMethod(new Callback<LastPayResponse>() {
            @Override
            public void onResponse(Call<LastPayResponse> call, Response<LastPayResponse> response) {
                LoadingDialog.setText("Transaction\nsuccessful");
                LoadingDialog.dismiss();
                if (response.code() == 200) {
                    // The root layout is made visible only here, after a successful reply.
                    slLLRoot.setVisibility(View.VISIBLE);
                    LastPayResponse lastPayResponse = response.body();
                    // The reply must hold at least one payment type; only the first is used.
                    LastPayResponse.PaymentTypesBean paymentBean = lastPayResponse.getPayment_types().get(0);
                    // Types "1" and "2" leave the card row as it is; "3" shows the number and
                    // brand logo; any other type shows only the number.
                    switch (paymentBean.getPayment_type()) {
                        case "1":
                            break;
                        case "2":
                            break;
                        case "3":
                            card_num = paymentBean.getCard_num();
                            cardNumber.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            cardNumber.setTextColor(Color.parseColor("#434343"));
                            cardNumber.setText("···· " + card_num);
                            card_type = paymentBean.getCard_type();
                            if (!TextUtils.isEmpty(card_type)) {
                                cardLogo.setVisibility(View.VISIBLE);
                                // Brands map to logo drawables; an unlisted brand leaves the logo
                                // image unchanged, and an empty brand falls back to card_4 without
                                // changing visibility.
                                switch (card_type) {
                                    case "VISA":
                                        cardLogo.setImageResource(R.drawable.card_3);
                                        break;
                                    case "MASTERCARD":
                                        cardLogo.setImageResource(R.drawable.card_1);
                                        break;
                                    case "AMERICAN E":
                                        cardLogo.setImageResource(R.drawable.card_4);
                                        break;
                                    case "DISCOVER":
                                        cardLogo.setImageResource(R.drawable.card_2);
                                        break;
                                }
                            } else {
                                cardLogo.setImageResource(R.drawable.card_4);
                            }
                            break;
                        default:
                            card_num = paymentBean.getCard_num();
                            cardNumber.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            cardNumber.setTextColor(Color.parseColor("#434343"));
                            cardNumber.setText("···· " + card_num);
                    }
                } else {
                    // Any non-200 reply closes the screen.
                    AutoRefillV2Activity.this.finish();
                }
            }

            @Override
            public void onFailure(Call<LastPayResponse> call, Throwable t) {
                // As in setAutoRefill, a network failure ends the screen when its dialog is
                // dismissed.
                LoadingDialog.dismiss();
                CommonDialog.openSingleDialog(AutoRefillV2Activity.this, "No Internet Connection", "Make sure your device is connected to the internet", "", new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        AutoRefillV2Activity.this.finish();
                    }
                });
            }
        });
    }

    /**
     * update card info
     *
     * @param num
     * @param type
     */
    private void handlerCardInfo(String num, String type) {
        //update card info
        card_num = num;
        // A non-empty number enables paying; an empty one leaves canPay as it was.
        if (!TextUtils.isEmpty(card_num)) {
            canPay = true;
        }
        cardNumber.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        cardNumber.setTextColor(Color.parseColor("#434343"));
        // The digits shown come from AppConfig.CARD_NO, not from the num argument.
        cardNumber.setText("···· " + AppConfig.CARD_NO);
        card_type = type;
        // Same brand-to-logo mapping as in getLastPayMethod.
        if (!TextUtils.isEmpty(card_type)) {
            cardLogo.setVisibility(View.VISIBLE);
            switch (card_type) {
                case "VISA":
                    cardLogo.setImageResource(R.drawable.card_3);
                    break;
                case "MASTERCARD":
                    cardLogo.setImageResource(R.drawable.card_1);
                    break;
                case "AMERICAN E":
                    cardLogo.setImageResource(R.drawable.card_4);
                    break;
                case "DISCOVER":
                    cardLogo.setImageResource(R.drawable.card_2);
                    break;
            }
        } else {
            cardLogo.setImageResource(R.drawable.card_4);
        }
    }


    /**
     * 自定义ClickableSpan
     */
    class MyClickable extends ClickableSpan {
        /**
         * Receives the span's taps; updateThreshold passes termsClickListener.
         */
        private final View.OnClickListener mListener;

        public MyClickable(View.OnClickListener mListener) {
            this.mListener = mListener;
        }

        @Override
        public void onClick(View widget) {
            // Forwards the span tap to the wrapped listener, which opens the threshold screen.
            mListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws the link text in colorSplash and underlined, overriding the default link
            // paint.
            ds.setColor(getResources().getColor(R.color.colorSplash));
            ds.setUnderlineText(true);
        }
    }
}
