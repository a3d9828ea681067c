/*
 * Shows the user's saved payment card and returns the user's choice to the calling screen as an
 * activity result. On start it either uses the card passed in the "carNumber"/"carType" extras or
 * fetches the card from the server through getCardInfo. handlerCardInfo draws the card and sets
 * result 109 with its details, so leaving by Back or Cancel still reports the card shown. Tapping
 * the card row sets result 108 and finishes, while the modify row opens AddBandCardActivity and
 * the screen refetches the card when that returns. dealWithSegemnt compares the card shown at
 * entry with the current one to log a cancel or success analytics event.
 */
package com.daltafen.cpmobile.newui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.models.LastPayResponse;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.LoadingDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddPaymentActivity extends NewBaseAcivity {

    @BindView(R.id.ll_google)
    LinearLayout llGoogle;
    @BindView(R.id.mya_iv_cardLogo)
    ImageView myaIvCardLogo;
    @BindView(R.id.mya_tv_payment)
    TextView myaTvPayment;
    @BindView(R.id.ll_card)
    LinearLayout llCard;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.ll_modify)
    LinearLayout llModify;
    /**
     * Read from the "title" extra and compared with "Add Funds" and "Auto-Refill" through equals,
     * so the extra must be present or onCreate throws.
     */
    private String title;
    /**
     * Sent as the "payMethod" extra in every result this screen sets.
     */
    private String payCard = "3";
    private String payGoogle = "1";
    /**
     * Card handed in by the caller, left as "" when there is none, so dealWithSegemnt never calls
     * equals on null.
     */
    private String previousCardNumber = "";
    private String previousCardType = "";
    /**
     * Card currently on screen; only handlerCardInfo sets these, so they stay null until a card
     * has been shown.
     */
    private String cardNumber;
    private String cardType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_payment);
        ButterKnife.bind(this);
        title = getIntent().getStringExtra("title");
        setTitleWithLeft("Cancel", title);

        // "Auto-Refill" is logged as "auto refill"; any other title is logged as the lowercased
        // title text.
        if (title.equals("Auto-Refill")) {
            AnalyticsUtil.screen(AddPaymentActivity.this, "Auto Refill".toLowerCase(), null);
        } else {
            AnalyticsUtil.screen(AddPaymentActivity.this, tv_textTitle.getText().toString().toLowerCase(), null);
        }

        // With a card in the extras there is no network call and the root is shown at once;
        // otherwise getCardInfo hides the root until the server answers.
        if (getIntent().hasExtra("carNumber")) {
            previousCardNumber = getIntent().getStringExtra("carNumber");
            previousCardType = getIntent().getStringExtra("carType");
            llRoot.setVisibility(View.VISIBLE);
            handlerCardInfo(previousCardNumber, previousCardType);
        } else {
            getCardInfo();
        }

        // Cancel logs the analytics event and then finishes with whatever result handlerCardInfo
        // last set, or with none if no card was shown.
        tv_leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dealWithSegemnt();
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The activity finishes with the result already set, and the analytics event is logged
        // after that.
        super.onBackPressed();
        dealWithSegemnt();
    }

    @OnClick({R.id.ll_google, R.id.ll_card, R.id.ll_modify})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            // The Google row returns result 108 with only "payMethod" and no card extras.
            case R.id.ll_google:
                intent.putExtra("payMethod", payCard);
                setResult(108, intent);
                finish();
                break;
            // The card row returns result 108 with the card on screen, replacing the 109 result
            // that handlerCardInfo preset.
            case R.id.ll_card:
                intent.putExtra("payMethod", payCard);
                intent.putExtra("cType", cardType);
                intent.putExtra("cNum", cardNumber);
                setResult(108, intent);
                dealWithSegemnt();
                finish();
                break;
            // "source" tells the card entry screen which flow opened it, and request code 101 is
            // the code onActivityResult checks for.
            case R.id.ll_modify:
                intent.setClass(AddPaymentActivity.this, AddBandCardActivity.class);
                if (title.equals("Add Funds")) {
                    intent.putExtra("source", "addfund");
                } else {
                    intent.putExtra("source", "autorefill");
                }
                startActivityForResult(intent, 101);
                break;
        }
    }

    /**
     * The visit counts as a cancel when either the number or the type matches the card at entry,
     * and only the "Add Funds" title logs that cancel. Any other outcome logs success with "cc".
     * For example, an entry card of 1234/VISA and a new card of 5678/VISA share a type, so this
     * takes the cancel branch.
     */
    public void dealWithSegemnt() {
        Log.e("mmmmm", "previousCardNumber:" + previousCardNumber + " cardNumber: " + cardNumber + " previousCardType: " + previousCardType + " cardType: " + cardType);
        if (previousCardNumber.equals(cardNumber) || previousCardType.equals(cardType)) {
            if (title.equals("Add Funds")) {
                AnalyticsUtil.add_payment_cancel(AddPaymentActivity.this);
            }
        } else {
            AnalyticsUtil.add_payment_success(AddPaymentActivity.this, "cc");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result from card entry triggers a refetch, a cancelled one included.
        if (requestCode == 101) {
            getCardInfo();
        }
    }

    /**
     * Shows the loader and hides the card row until the server responds, so no stale card is
     * visible during the fetch.
     */
    public void getCardInfo() {
        LoadingDialog.show(this);
        llRoot.setVisibility(View.GONE);
        WbApiModule.getCardInfo(new Callback<LastPayResponse>() {

            @Override
            public void onResponse(Call<LastPayResponse> call, Response<LastPayResponse> response) {
                LoadingDialog.dismiss();
                // Only HTTP 200 updates the screen. Any other code dismisses the loader and leaves
                // the root hidden.
                if (response.code() == 200) {
                    llRoot.setVisibility(View.VISIBLE);
                    handlerCardInfo(response.body().getCard_num(), response.body().getCard_type());
                    // Caches the card in the global AppConfig fields, then persists the user info
                    // so other screens see the new card.
                    AppConfig.CARD_TYPE = response.body().getCard_type();
                    AppConfig.CARD_NO = response.body().getCard_num();
                    ConfigManager.saveUserInfo(); // 将新的支付信息保存到userInfo中
                }

            }

            @Override
            public void onFailure(Call<LastPayResponse> call, Throwable t) {
                LoadingDialog.dismiss();
                // A network failure shows a dialog, and dismissing it closes this screen.
                CommonDialog.openSingleDialog(AddPaymentActivity.this, "No Internet Connection", "Make sure your device is connected to the internet", "", new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
            }

        });
    }

    /**
     * Renders the card as "···· " followed by the number, then picks a logo from the card type.
     */
    private void handlerCardInfo(String card_num, String card_type) {
        llModify.setVisibility(View.VISIBLE);
        cardNumber = card_num;
        cardType = card_type;
        myaTvPayment.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        myaTvPayment.setTextColor(Color.parseColor("#434343"));
        myaTvPayment.setText("···· " + cardNumber);
        if (!TextUtils.isEmpty(cardType)) {
            myaIvCardLogo.setVisibility(View.VISIBLE);
            // A type not listed here leaves the logo visible with whatever image it already had.
            switch (cardType) {
                case "MASTERCARD":
                    myaIvCardLogo.setImageResource(R.drawable.card_1);
                    break;
                case "AMERICAN E":
                    myaIvCardLogo.setImageResource(R.drawable.card_4);
                    break;
                case "VISA":
                    myaIvCardLogo.setImageResource(R.drawable.card_3);
                    break;
                case "DISCOVER":
                    myaIvCardLogo.setImageResource(R.drawable.card_2);
                    break;
            }
        } else {
            // An empty or null type gets the card_4 image, but the logo's visibility is not
            // changed.
            myaIvCardLogo.setImageResource(R.drawable.card_4);
        }
        // Presets result 109 so that any exit without a row tap still hands back the card shown,
        // and a later row tap overrides it with 108.
        Intent intent = new Intent();
        intent.putExtra("cType", cardType);
        intent.putExtra("cNum", cardNumber);
        intent.putExtra("payMethod", payCard);
        setResult(109, intent);
    }
}
