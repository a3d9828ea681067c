/*
 * Lets the user turn auto-refill on or off, pick a refill amount from a server list or a custom
 * value, set the balance threshold and change the payment card, then saves the choice to the
 * server. onCreate starts two requests at once: the amount list, whose result goes to the
 * main-thread handler to select the current amount, and the last payment method, which fills the
 * card row. Every selection updates the amount, threshold and on/off fields and then calls
 * checkConfirmStatue. That method enables Confirm only when the choice differs from the stored
 * settings and a card exists. Confirm posts the choice through setAutoRefill, writes it into
 * AppConfig and closes the screen with result 123.
 */
package com.daltafen.cpmobile.ui.autoRefill;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import com.daltafen.cpmobile.models.CardResponse;
import com.daltafen.cpmobile.models.FundsResponse;
import com.daltafen.cpmobile.models.LastPayResponse;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.RegisterResponse;
import com.daltafen.cpmobile.ui.NewBaseAcivity;
import com.daltafen.cpmobile.ui.addfuns.AddBandCardActivity;
import com.daltafen.cpmobile.ui.addfuns.AddPaymentActivity;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.EdgeToEdgeHelper;
import com.daltafen.cpmobile.utils.LoadingDialog;
import com.daltafen.cpmobile.utils.LogUtils;
import com.daltafen.cpmobile.utils.NewKeyUtil;
import com.daltafen.cpmobile.utils.TalkBackUtils;
import com.daltafen.cpmobile.utils.Utils;
import com.google.gson.Gson;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AutoRefillV2Activity extends NewBaseAcivity implements Handler.Callback {

    /**
     * Log tag used by every log call here except one in onViewClicked.
     */
    private String TAG = "AutoRefillV2";

    /**
     * Message code posted by getAddList once the amount list is filled and consumed by
     * handleMessage; onStop removes any pending copy.
     */
    static final int GET_ADD_FUNDS = 1;
    RecyclerView recycleViewMoneyList;
    ImageView cardLogo;
    LinearLayout slLLRoot;
    TextView cardNumber;
    private String card_type;
    private String card_num;
    private AddFundsAdapter autoRefillAdapter;
    /**
     * The adapter gets this same instance in onCreate and getAddList refills it in place, so
     * positions from the adapter's item callback index straight into it.
     */
    private List<FundsResponse> list = new ArrayList<>();
    /**
     * Gate for the Confirm title button; only checkConfirmStatue sets it, and the click handler
     * ignores taps while it is false.
     */
    boolean canConfirm = false;
    TextView tvHintMini, tvAddAmount;
    ImageView ivCheckAdd, ivTurnOff;

    LinearLayout llTrunOffAutoRefill, llOthermoney, llPayment, llOtherBtn;

    // 当前状态下设置的金额，这里是美分 e.g 500
    String autoRefillAmount, otherAmount;

    /**
     * Baseline from the stored settings, in cents as dollar2Cent produces them (for example "5.00"
     * gives "500"); checkConfirmStatue compares the current choice against these to decide whether
     * anything changed.
     */
    String previousAmount, previousThreshold;

    /**
     * Whether the choice being edited turns auto-refill on; it is sent as auto_status "1" or "0"
     * and compared with AppConfig.AUTO_REFILL.
     */
    public boolean autoRefillIsOn;

    TextView tvConfirmBtn, tvTitleHint;

    /**
     * Bound to the main looper with this activity as callback, so handleMessage always runs on the
     * UI thread even when a network callback posts to it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), this);

    /**
     * Threshold in whole dollars as a string, for example "5"; it is multiplied by 100 wherever it
     * is compared or sent.
     */
    String autoRefillThreshold;
    /**
     * Opens the amount screen in threshold mode (type false) with the current threshold; the
     * result comes back under request code 122. updateThreshold attaches this listener to the
     * underlined part of the title hint.
     */
    private View.OnClickListener termsClickListener = new View.OnClickListener() {
        public void onClick(View widget) {
            Intent intent = new Intent(AutoRefillV2Activity.this, AutoRefillV2AddAmountActivity.class);
            intent.putExtra("type", false);
            intent.putExtra("amount", autoRefillThreshold);
            startActivityForResult(intent, 122);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_auto_refill_v2);

        initStatusBar();
        initv();

        // The fromHome extra only chooses the analytics source label; the screen behaves the same
        // either way.
        if (getIntent().getBooleanExtra("fromHome", false)) {
            AnalyticsUtil.screen(this, "auto refill", new Properties().putValue("source", "homeaccountcard"));
        } else {
            AnalyticsUtil.screen(this, "auto refill", new Properties().putValue("source", "myaccountautorefill"));
        }

        // The right-hand title text is Confirm; taps do nothing until checkConfirmStatue has set
        // canConfirm.
        setTitleWithBothText("Auto-Refill", "Cancel", "Confirm", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canConfirm) {
                    setAutoRefill();
                }
            }
        });
        tv_leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtil.setAutoRefillCancel(AutoRefillV2Activity.this);
                finish();
            }
        });

        // Confirm starts greyed out and is announced as inactive, matching the initial false value
        // of canConfirm.
        tvConfirmBtn.setTextColor(getResources().getColor(R.color.col16));
        tv_rightText.setContentDescription(getString(R.string.talk_myaccount_confirm_btn_inactive));
        tv_leftText.setContentDescription("Cancel button");
        // The request starts before the adapter exists, but its result reaches the adapter only
        // through mHandler, which cannot run until onCreate returns on the main thread, so the
        // adapter is always set by then.
        getAddList();
        autoRefillAdapter = new AddFundsAdapter(list);
        recycleViewMoneyList.setLayoutManager(new LinearLayoutManager(this));
        recycleViewMoneyList.setAdapter(autoRefillAdapter);
        // Choosing a preset clears the custom-amount and turn-off checks, marks the preset as
        // selected and switches auto-refill on with that preset's money value as the amount.
        autoRefillAdapter.setCommonItemClickCallBack(new CommonItemClickCallBack() {
            @Override
            public void onItemClickCallBack(View view, int pos) {
                ivCheckAdd.setImageResource(R.drawable.check_off);
                ivTurnOff.setImageResource(R.drawable.check_off);
                if (list != null && list.size() > 0) {
                    autoRefillAdapter.setChenck(pos);
                    autoRefillAmount = list.get(pos).getMoney();
                    autoRefillIsOn = true;
                    checkConfirmStatue();
                }
            }
        });
        getLastPayMethod();

        // The stored amount is in dollars, such as "5.00", and is converted to cents below only
        // when auto-refill is on. A stored threshold of "0" is shown as "5".
        autoRefillAmount = AppConfig.AUTO_REFILL_AMOUNT;
        autoRefillThreshold = "0".equals(AppConfig.AUTO_REFILL_THRESHOLD) ? "5" : AppConfig.AUTO_REFILL_THRESHOLD;
        previousAmount = dollar2Cent(AppConfig.AUTO_REFILL_AMOUNT);
        previousThreshold = dollar2Cent(autoRefillThreshold);
        autoRefillIsOn = AppConfig.AUTO_REFILL.equals("1");
        LogUtils.e(TAG, (AppConfig.AUTO_REFILL.equals("1") ? "On" : "Off") + ". AUTO_REFILL_AMOUNT: " + autoRefillAmount + ". AUTO_REFILL_THRESHOLD: " + AppConfig.AUTO_REFILL_THRESHOLD + "autoRefillThreshold: " + autoRefillThreshold);

        // Draws the threshold sentence with the current value before any list or card data
        // arrives.
        updateThreshold();
        //没有选择金额时，其他金额不可点击
        llOtherBtn.setClickable(false);

        // With auto-refill on, the turn-off row is shown and the dollar amount becomes cents so
        // handleMessage can match it against preset values. For example "12.50" gives
        // Math.round(1250.0) = "1250", and an amount that cannot be parsed falls back to 5
        // dollars, giving "500".
        if ("1".equals(AppConfig.AUTO_REFILL)) {
            llTrunOffAutoRefill.setVisibility(View.VISIBLE);
            double amountDollars;
            try {
                amountDollars = Double.parseDouble(autoRefillAmount);
            } catch (Exception e) {
                e.printStackTrace();
                amountDollars = 5;
            }
            String amountCents = Math.round(amountDollars * 100) + "";
            LogUtils.e(TAG, "amountDollars : " + amountDollars);

            autoRefillAmount = amountCents;
        }
    }

    private void initStatusBar() {
        EdgeToEdgeHelper.applyEdgeToEdge(this,
            findViewById(R.id.root_container),
            findViewById(R.id.status_bar_bg),
            findViewById(R.id.content_container),
            false,
            ContextCompat.getColor(this, R.color.col04_theme));
    }

    /**
     * Looks up the views and routes all row clicks to onViewClicked; it must run before anything
     * touches these fields.
     */
    private void initv() {
        recycleViewMoneyList = findViewById(R.id.recycleView_money_list_v2);
        cardLogo = findViewById(R.id.af_cardLogo);
        cardNumber = findViewById(R.id.af_cardNumber);

        tvHintMini = findViewById(R.id.tv_hint_mini);
        tvAddAmount = findViewById(R.id.tv_addAmount);
        ivCheckAdd = findViewById(R.id.iv_check_add);
        tvTitleHint = findViewById(R.id.tv_title_hint);

        tvConfirmBtn = findViewById(R.id.title_right_text);

        llTrunOffAutoRefill = findViewById(R.id.ll_turn_off);
        ivTurnOff = findViewById(R.id.iv_turnoff);

        llOthermoney = findViewById(R.id.ll_othermoney);
        llPayment = findViewById(R.id.ll_payment);
        llOtherBtn = findViewById(R.id.ll_other_checkbtn);
        slLLRoot = findViewById(R.id.sl_ll_root);

        llOthermoney.setOnClickListener(this::onViewClicked);
        llPayment.setOnClickListener(this::onViewClicked);
        llTrunOffAutoRefill.setOnClickListener(this::onViewClicked);
        llOtherBtn.setOnClickListener(this::onViewClicked);
        tvTitleHint.setOnClickListener(this::onViewClicked);
    }

    /**
     * Converts a dollar string to a whole-cent string through a BigDecimal built from
     * Double.toString, so the multiply avoids binary rounding: "12.5" becomes 12.5 × 100.0 = 1250.
     * Input that cannot be parsed counts as 0, and intValue cuts off fractions of a cent.
     */
    private String dollar2Cent(String dollar) {
        double dd;
        try {
            dd = Double.parseDouble(dollar);
        } catch (Exception e) {
            e.printStackTrace();
            dd = 0;
        }
        BigDecimal amount = new BigDecimal(Double.toString(dd));
        BigDecimal a = new BigDecimal(Double.toString(100));

        LogUtils.e(TAG, "format_cent : " + dollar + " to " + amount.multiply(a).intValue());

        //0.00这种金额转分为0，应该为0.00
        if ((amount.multiply(a)).intValue() == 0) {
            return "0.00";
        }

        return "" + (amount.multiply(a)).intValue();
    }

    /**
     * Recomputes canConfirm from the current choice. Confirm stays disabled when the on/off flag,
     * the amount in cents and the threshold in cents all equal the stored baseline, or when no
     * card number is stored. Example: stored settings are on, "500" and "500", and the user picks
     * threshold "10"; "1000" differs, so Confirm turns active. A threshold that cannot be parsed
     * counts as 1 dollar, the same fallback setAutoRefill sends.
     */
    private void checkConfirmStatue() {
        int tempThreshold;
        try {
            tempThreshold = Integer.parseInt(autoRefillThreshold);
        } catch (Exception e) {
            e.printStackTrace();
            tempThreshold = 1;
        }

        LogUtils.e(TAG, "Old_Amount: " + previousAmount + ", Now: " + autoRefillAmount);
        LogUtils.e(TAG, "Old_Threshold: " + previousThreshold + ", Now: " + tempThreshold * 100 + ", on?" + autoRefillIsOn);
        String isOnNow = autoRefillIsOn ? "1" : "0";
        if ((AppConfig.AUTO_REFILL.equals(isOnNow) && previousAmount.equals(autoRefillAmount) && previousThreshold.equals("" + tempThreshold * 100)) || TextUtils.isEmpty(AppConfig.CARD_NO)) {
            tvConfirmBtn.setTextColor(getResources().getColor(R.color.col16));
            tv_rightText.setContentDescription(getString(R.string.talk_myaccount_confirm_btn_inactive));
            canConfirm = false;
        } else {
            // An amount of "0.00" leaves the button in whatever state it already had, so a zero
            // amount alone never activates Confirm.
            if ("0.00".equals(autoRefillAmount)) return;
            tvConfirmBtn.setTextColor(getResources().getColor(R.color.col01));
            tv_rightText.setContentDescription(getString(R.string.talk_myaccount_confirm_btn_active));
            canConfirm = true;
        }
    }

    /**
     * Fetches the preset refill amounts. Entries that are empty or not numeric are dropped; the
     * rest are appended to list, sorted by FundsResponse's own ordering, and handed to
     * handleMessage for the UI update. An empty or missing list posts nothing, so the presets stay
     * blank. A network failure shows a dialog that closes the screen when dismissed.
     */
    private void getAddList() {

        WbApiModule.getAddFundsLists(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        Gson gson = new Gson();
                        String json = response.body().string();
                        Log.e(TAG, "onResponse: " + json);
                        AddFundsBean accountInfo = gson.fromJson(json, AddFundsBean.class);
                        if (accountInfo != null && accountInfo.getAdd_funds_list() != null && accountInfo.getAdd_funds_list().size() > 0) {
                            List<AddFundsBean.AddFundsListBean> add_funds_list = accountInfo.getAdd_funds_list();
                            for (int i = 0; i < add_funds_list.size(); i++) {
                                if (!TextUtils.isEmpty(add_funds_list.get(i).getAmount()) && Utils.isNumeric(add_funds_list.get(i).getAmount())) {
                                    list.add(new FundsResponse(add_funds_list.get(i).getAmount()));
                                }
                            }
                            Log.e(TAG, "onResponse list: " + list.size());

                            Collections.sort(list);
                            mHandler.sendEmptyMessage(GET_ADD_FUNDS);
                        }
                    } else {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onResponse: " + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LoadingDialog.dismiss();
                CommonDialog.openSingleDialog(AutoRefillV2Activity.this,
                    "No Internet Connection",
                    "Make sure your device is connected to the internet",
                    "",
                    new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
            }
        });
    }

    /**
     * Formats the title hint with the threshold and turns the text from the word "below" to the
     * end into a link that opens the threshold picker through termsClickListener. The span
     * receives taps only because LinkMovementMethod is set.
     */
    private void updateThreshold() {
        String text = getString(R.string.auto_refill_v2_title_hint, "" + autoRefillThreshold);
        int postion = text.indexOf("below");

        SpannableString spanster = new SpannableString(text);

        spanster.setSpan(new MyClickable(termsClickListener), postion, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTitleHint.setText(spanster);
        tvTitleHint.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows a custom amount with two decimals, for example 25 as "25.00".
     */
    DecimalFormat df = new DecimalFormat("0.00");

    /**
     * Single click handler for the rows wired up in initv; every branch that changes the choice
     * ends in checkConfirmStatue.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ll_othermoney) {
            Intent intent = new Intent(this, AutoRefillV2AddAmountActivity.class);
            intent.putExtra("title", "Auto-Refill");
            // The custom amount label reads like "$25.00"; the dollar sign and the fraction are
            // stripped so the picker gets "25". Without a dollar sign no amount extra is sent.
            String amount = tvAddAmount.getText().toString().trim();
            if (amount.contains("$")) {
                amount = amount.substring(1);
                String[] amountTemp = amount.split("\\.");
                if (amountTemp.length > 0) {
                    amount = amountTemp[0];
                }
                LogUtils.e("AutoRefill-v2", "set Amount: " + amount);
                intent.putExtra("amount", amount);
            }
            Analytics.with(this).track("auto refill set custom amount", null);
            startActivityForResult(intent, 107);
        } else if (view.getId() == R.id.ll_payment) {
            Intent intent = new Intent(this, AddPaymentActivity.class);
            if (!TextUtils.isEmpty(card_type)) {
                intent.putExtra("carNumber", card_num);
                intent.putExtra("carType", card_type);
                intent.putExtra("title", "Auto-Refill");
                startActivityForResult(intent, 106);
            } else {
                intent.setClass(this, AddBandCardActivity.class);
                intent.putExtra("source", "autorefill");
                startActivityForResult(intent, 101);
            }
        } else if (view.getId() == R.id.ll_turn_off) {
            // Turning off clears every amount check but keeps the amount itself, which is still
            // sent along with auto_status "0".
            ivCheckAdd.setImageResource(R.drawable.check_off); //other
            autoRefillAdapter.cleanCheck();
            ivTurnOff.setImageResource(R.drawable.check_on);
            autoRefillIsOn = false;
            checkConfirmStatue();
        } else if (view.getId() == R.id.ll_other_checkbtn) {
            // Reselects the stored custom amount. onCreate makes this row unclickable and only a
            // returned custom amount or a stored non-preset amount enables it, so otherAmount is
            // set by the time it can be tapped.
            AnalyticsUtil.autorefillOhterAmount(this);
            autoRefillAdapter.cleanCheck();
            ivCheckAdd.setVisibility(View.VISIBLE);
            ivCheckAdd.setImageResource(R.drawable.check_on);
            ivTurnOff.setImageResource(R.drawable.check_off);
            autoRefillIsOn = true;
            autoRefillAmount = otherAmount;
            checkConfirmStatue();
        } else if (view.getId() == R.id.tv_title_hint) {
            // The whole hint view reacts only when accessibility is enabled; otherwise taps go to
            // the span set in updateThreshold.
            if (TalkBackUtils.isAccessibilityEnabled(this)) {
                Intent intent = new Intent(this, AutoRefillV2AddAmountActivity.class);
                intent.putExtra("type", false);
                intent.putExtra("amount", autoRefillThreshold);
                startActivityForResult(intent, 122);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both payment paths refresh the card row from AppConfig.CARD_NO and CARD_TYPE, not from
        // the returned data.
        if (requestCode == 106 && (resultCode == 109 || resultCode == 108)) {
            handlerCardInfo(AppConfig.CARD_NO, AppConfig.CARD_TYPE);
        } else if (requestCode == 101 && resultCode == 101) {
            AnalyticsUtil.changePayment(AutoRefillV2Activity.this, 1, "3");
            CardResponse cardResponse = data.getParcelableExtra("cardResponse");
            if (cardResponse != null)
                handlerCardInfo(AppConfig.CARD_NO, AppConfig.CARD_TYPE);
        } else if (requestCode == 107 && resultCode == RESULT_OK) {
            // A custom amount comes back in whole dollars, and text that cannot be parsed falls
            // back to 5. Example: "25" shows "$25.00" and becomes "2500" cents, which is stored
            // both as the active amount and as otherAmount for later reselection.
            String addAmount = data.getStringExtra("addAmount");
            tvHintMini.setVisibility(View.GONE);
            ivCheckAdd.setVisibility(View.VISIBLE);
            llOtherBtn.setClickable(true);
            ivCheckAdd.setImageResource(R.drawable.check_on);
            ivTurnOff.setImageResource(R.drawable.check_off);
            autoRefillAdapter.cleanCheck();
            int increaseLimit;
            try {
                increaseLimit = Integer.parseInt(addAmount);
            } catch (Exception e) {
                increaseLimit = 5;
                e.printStackTrace();
            }

            tvAddAmount.setText("$" + df.format(increaseLimit));
            String amountCents = increaseLimit * 100 + "";
            LogUtils.e(TAG, "dd : " + increaseLimit);
            if (amountCents.contains("."))
                amountCents = amountCents.substring(0, amountCents.indexOf("."));

            LogUtils.e(TAG, "amountCents: " + amountCents);
            otherAmount = amountCents;
            autoRefillAmount = amountCents;
            autoRefillIsOn = true;
            checkConfirmStatue();
        } else if (requestCode == 122 && resultCode == RESULT_OK) {
            // An empty result leaves everything unchanged; otherwise dots are stripped so the
            // threshold parses as an integer in checkConfirmStatue and setAutoRefill.
            String tempAddAmount = data.getStringExtra("addAmount");
            if (TextUtils.isEmpty(tempAddAmount)) {
                return;
            }
            autoRefillThreshold = tempAddAmount.replace(".", "");
            updateThreshold();
            checkConfirmStatue();
        }
    }

    /**
     * Sends the current choice. The amount is already in cents, and the whole-dollar threshold is
     * multiplied by 100 here, so "5" goes out as "500". On 200 the stored settings are updated and
     * the screen closes after a short pause. On 403 a new key is fetched and the whole request
     * repeats. Other codes show the server's error message and keep the screen open.
     */
    private void setAutoRefill() {
        LoadingDialog.show(this, "Processing…");
        Map<String, String> map = new HashMap<>();
        map.put("location_id", AppConfig.LOCATION_ID);
        map.put("token", AppConfig.USER_TOKEN);
        map.put("account_number", AppConfig.ACNT_NO);
        map.put("auto_status", autoRefillIsOn ? "1" : "0");
        map.put("auto_amount", autoRefillAmount);
        int threshold;
        try{
            threshold = Integer.parseInt(autoRefillThreshold);
        } catch (Exception e) {
            threshold = 1;
            e.printStackTrace();
        }

        map.put("auto_threshold", (threshold * 100) + "");
        WbApiModule.setAutoRefillV2(new Callback<RegisterResponse>() {
            @Override
            public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                if (response.code() == 200) {
                    LoadingDialog.setText("Successful");
                    AnalyticsUtil.setAutoRefillSuccess(AutoRefillV2Activity.this);
                    String result = autoRefillIsOn ? "1" : "0";
                    LogUtils.e(TAG, "api-result: " + result);
                    AppConfig.AUTO_REFILL = result;
                    AppConfig.AUTO_REFILL_THRESHOLD = autoRefillThreshold;
                    if (!autoRefillIsOn) {
                        AnalyticsUtil.closeAutoRefill(AutoRefillV2Activity.this);
                    }
                    double dd = 0;
                    try {
                        dd = Double.parseDouble(autoRefillAmount) / 100;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Stores the amount back in dollars, for example "2500" cents becomes "25.00",
                    // the format onCreate reads on the next visit.
                    AppConfig.AUTO_REFILL_AMOUNT = new DecimalFormat("0.00").format(dd);
                    ConfigManager.saveUserInfo();
                    // The 800 ms delay lets the "Successful" text show before the dialog closes
                    // and the caller receives result 123.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            LoadingDialog.dismiss();
                            setResult(123);
                            finish();
                        }
                    }, 800);

                } else if (response.code() == 403) {

                    LoadingDialog.dismiss();
                    LoadingDialog.show(AutoRefillV2Activity.this);

                    NewKeyUtil.getNewKey(new NewKeyUtil.keyResponse() {
                        @Override
                        public void onSuccess() {
                            setAutoRefill();
                        }

                        @Override
                        public void onFail() {
                            // A failed key refresh reuses the network failure path, which closes
                            // the screen after its dialog.
                            onFailure(call, null);
                        }
                    });
                } else {
                    LoadingDialog.dismiss();
                    try {
                        String message = Utils.getErrorFromResponse(response);
                        CommonDialog.openSingleDialog(AutoRefillV2Activity.this, "", message, "", new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<RegisterResponse> call, Throwable t) {
                LoadingDialog.dismiss();
                CommonDialog.openSingleDialog(AutoRefillV2Activity.this,
                    "No Internet Connection",
                    "Make sure your device is connected to the internet",
                    "",
                    new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
            }
        }, map);
    }

    /**
     * Loads the saved payment method and shows the card row. The request is signed with the
     * current Unix seconds and a key made from those seconds, "csc" and today's date in New York
     * time, passed through encrypByMd5.
     */
    public void getLastPayMethod() {
        LoadingDialog.show(this);
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
        TimeZone timeZoneNY = TimeZone.getTimeZone("America/New_York");
        sdf.setTimeZone(timeZoneNY);
        String date = sdf.format(Long.parseLong(String.valueOf(System.currentTimeMillis())));
        String key_tmp = String.valueOf(System.currentTimeMillis() / 1000) + "csc" + date;
        String key = encrypByMd5(key_tmp);

        WbApiModule.getLastPayMethod(String.valueOf(System.currentTimeMillis() / 1000), key, new Callback<LastPayResponse>() {
            @Override
            public void onResponse(Call<LastPayResponse> call, Response<LastPayResponse> response) {
                LoadingDialog.setText("Successful");
                LoadingDialog.dismiss();
                if (response.code() == 200) {
                    slLLRoot.setVisibility(View.VISIBLE);
                    // Only entries with payment_type "3" fill the card row; when several match,
                    // the last one wins.
                    int size = response.body().getPayment_types().size();
                    if (size <= 0) {
                        LogUtils.e(TAG, "size == 0");
                        return;
                    }
                    List<LastPayResponse.PaymentTypesBean> paymentTypes = response.body().getPayment_types();
                    for (LastPayResponse.PaymentTypesBean aPaymentTypes : paymentTypes) {
                        String card_type = aPaymentTypes.getPayment_type();
                        if (card_type.equals("3")) {
                            AutoRefillV2Activity.this.card_num = aPaymentTypes.getCard_num();
                            AutoRefillV2Activity.this.cardNumber.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            AutoRefillV2Activity.this.cardNumber.setTextColor(Color.parseColor("#434343"));
                            AutoRefillV2Activity.this.cardNumber.setText("···· " + AutoRefillV2Activity.this.card_num);
                            AutoRefillV2Activity.this.card_type = aPaymentTypes.getCard_type();
                            if (!TextUtils.isEmpty(AutoRefillV2Activity.this.card_type)) {
                                cardLogo.setVisibility(View.VISIBLE);
                                //加载不同的log
                                switch (AutoRefillV2Activity.this.card_type) {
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
                            }
                        }
                    }
                    return;
                } else if (response.code() == 403) {
                    LoadingDialog.show(AutoRefillV2Activity.this);
                    NewKeyUtil.getNewKey(new NewKeyUtil.keyResponse() {
                        @Override
                        public void onSuccess() {
                            getLastPayMethod();
                        }

                        @Override
                        public void onFail() {
                            onFailure(call, null);
                        }
                    });
                    return;
                } else {
                    LoadingDialog.dismiss();
                    finish();
                    return;
                }
            }

            @Override
            public void onFailure(Call<LastPayResponse> call, Throwable t) {
                LoadingDialog.dismiss();
                CommonDialog.openSingleDialog(AutoRefillV2Activity.this,
                    "No Internet Connection",
                    "Make sure your device is connected to the internet",
                    "",
                    new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
            }
        });
    }

    /**
     * Builds the 32-character lowercase MD5 hex digest, two characters per byte with a leading
     * zero below 16, and returns only the last 16 characters. The string's bytes use the platform
     * default charset, and null is returned if the digest cannot be created.
     */
    public static String encrypByMd5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("md5").digest(string.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            if ((b & 255) < 16)
                hex.append("0");
            hex.append(Integer.toHexString(b & 255));
        }
        return hex.toString().substring(16, hex.length());
    }

    /**
     * Shows the card number from AppConfig.CARD_NO (the card_num argument is only stored) and
     * picks a logo by type; an empty type shows card_4. It ends with checkConfirmStatue because a
     * stored card number counts toward enabling Confirm.
     */
    private void handlerCardInfo(String card_num, String card_type) {
        this.card_num = card_num;
        cardNumber.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        cardNumber.setTextColor(Color.parseColor("#434343"));
        cardNumber.setText("···· " + AppConfig.CARD_NO);

        this.card_type = card_type;
        if (!TextUtils.isEmpty(this.card_type)) {
            cardLogo.setVisibility(View.VISIBLE);
            //加载不同的log
            switch (this.card_type) {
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


    @Override
    protected void onStop() {
        super.onStop();
        // Drops a pending list update so handleMessage does not touch views after the screen
        // stops.
        mHandler.removeMessages(GET_ADD_FUNDS);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case GET_ADD_FUNDS:
                Log.e(TAG, "handleMessage: 收到list，刷新autoRefillAmount" + autoRefillAmount);
                if ("1".equals(AppConfig.AUTO_REFILL)) {
                    boolean contains = false;
                    for (int i=0; i<list.size(); i++) {
                        if (!TextUtils.isEmpty(list.get(i).getMoney()) && list.get(i).getMoney().equals(autoRefillAmount)) {
                            autoRefillAdapter.setChenck(i);
                            contains = true;
                        }
                    }
                    if (!contains) {
                        otherAmount = autoRefillAmount;
                        tvAddAmount.setText(Utils.formatMoney(autoRefillAmount));
                        tvHintMini.setVisibility(View.GONE);
                        ivCheckAdd.setVisibility(View.VISIBLE);
                        llOtherBtn.setClickable(true);
                        ivCheckAdd.setImageResource(R.drawable.check_on);
                    }
                }
                autoRefillAdapter.upDateFundsAdapter(list);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Clickable span that forwards taps to the given listener and draws its text underlined in
     * colorSplash.
     */
    class MyClickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public MyClickable(View.OnClickListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(View widget) {
            mListener.onClick(widget);
        }

        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.colorSplash));
            ds.setUnderlineText(true);
        }
    }
}
