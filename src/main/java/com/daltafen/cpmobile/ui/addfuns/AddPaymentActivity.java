/*
 * Lets the user pick how to pay (Google Pay, the stored card or a student card) and hands the
 * choice back to the caller through setResult with a "payMethod" extra, or opens a card editing
 * screen and refreshes the shown card when it returns. Card number, card type, student card number
 * and the transact flag are read from static AppConfig fields, which the editing screen may change
 * while this one waits. payType, previousCardNumber and last_pay_type carry state from the click
 * and result handlers to dealWithSegemnt, which every finish call runs to report the payment
 * change to analytics.
 */
package com.daltafen.cpmobile.ui.addfuns;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.ui.NewBaseAcivity;
import com.daltafen.cpmobile.ui.payments.PayMethodsActivity;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.EdgeToEdgeHelper;
import com.daltafen.cpmobile.utils.LogUtils;

public class AddPaymentActivity extends NewBaseAcivity implements CardInputDialog.InputProcessListener {

    TextView textAddAndModify;
    LinearLayout llGoogle, llStudentCard;
    ImageView myaIvCardLogo;
    TextView myaTvPayment;
    LinearLayout llCard, llRoot, llModify;

    private boolean supportGooglePay;
    private String title;
    private String TAG = AddPaymentActivity.class.getSimpleName();
    /**
     * Card number seen at open; dealWithSegemnt compares it with AppConfig.CARD_NO to tell whether
     * the card was replaced while this screen was up.
     */
    private String previousCardNumber = "";
    /**
     * payType stays empty until a method is picked, and dealWithSegemnt treats empty as "nothing
     * chosen".
     */
    private String payType = "", last_pay_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_payment);
        initStatusBar();
        initv();
        title = getIntent().getStringExtra("title");
        // last_pay_type may be null if the caller omits it. dealWithSegemnt and onActivityResult
        // only pass it to equals.
        last_pay_type = getIntent().getStringExtra("last_pay_type");
        setTitleWithLeft("Cancel", title);
        // The caller must pass a "title" extra, since it is dereferenced here and in later
        // handlers.
        if (title.equals("Auto-Refill")) {
            AnalyticsUtil.screen(this, "Auto Refill".toLowerCase(), null);
        } else {
            AnalyticsUtil.screen(this, tv_textTitle.getText().toString().toLowerCase(), null);
            // The student card row is shown only when a student card number exists and
            // IS_SUPPORT_TRANSACT is "1"; on Auto-Refill its visibility is left as the layout sets
            // it.
            if (TextUtils.isEmpty(AppConfig.STUDENT_CARD_NO) || !"1".equals(AppConfig.IS_SUPPORT_TRANSACT)) {
                llStudentCard.setVisibility(View.GONE);
            } else {
                llStudentCard.setVisibility(View.VISIBLE);
            }
        }
        tv_leftText.setContentDescription("Cancel, button");
        if (!TextUtils.isEmpty(AppConfig.CARD_NO)) {
            previousCardNumber = AppConfig.CARD_NO;
            handlerCardInfo(AppConfig.CARD_NO, AppConfig.CARD_TYPE);
        }
        supportGooglePay = getIntent().getBooleanExtra("supportGooglePay", false);
        // The heading is picked in order, and the first match wins. For example, a card on file
        // with IS_SUPPORT_TRANSACT "0" skips the first branch and gets "Update Credit Card".
        if (!TextUtils.isEmpty(AppConfig.CARD_NO) && !TextUtils.isEmpty(AppConfig.STUDENT_CARD_NO) && "1".equals(AppConfig.IS_SUPPORT_TRANSACT) && !"Auto-Refill".equals(title)) {
            textAddAndModify.setText("Update Payment Method");
            textAddAndModify.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else if (!TextUtils.isEmpty(AppConfig.CARD_NO) && !"1".equals(AppConfig.IS_SUPPORT_TRANSACT)) {
            textAddAndModify.setText("Update Credit Card");
            textAddAndModify.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else if (!TextUtils.isEmpty(AppConfig.CARD_NO) && title.equals("Auto-Refill")) {
            textAddAndModify.setText("Update Credit Card");
            textAddAndModify.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            textAddAndModify.setText(getString(R.string.add_payment_method_str));
            textAddAndModify.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        // Google Pay is offered only when the caller passes supportGooglePay true and the screen
        // is not Auto-Refill; otherwise the row keeps its layout visibility.
        if (!supportGooglePay || title.equals("Auto-Refill")) {
            LogUtils.e(TAG, "GooglePay gone");
        } else {
            llGoogle.setVisibility(View.VISIBLE);
        }
        tv_leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initStatusBar() {
        EdgeToEdgeHelper.applyEdgeToEdge(
                this,
                findViewById(R.id.root_container),
                findViewById(R.id.status_bar_bg),
                findViewById(R.id.content_container),
                false,
                ContextCompat.getColor(this, R.color.col04_theme)
        );
    }

    private void initv() {
        textAddAndModify = findViewById(R.id.text_addAndModify);
        llGoogle = findViewById(R.id.ll_google);
        llStudentCard = findViewById(R.id.ll_studentcard);
        myaIvCardLogo = findViewById(R.id.mya_iv_cardLogo);
        myaTvPayment = findViewById(R.id.mya_tv_payment);
        llCard = findViewById(R.id.ll_card);
        llRoot = findViewById(R.id.ll_root);
        llModify = findViewById(R.id.ll_modify);
        llGoogle.setOnClickListener(this::onViewClicked);
        llCard.setOnClickListener(this::onViewClicked);
        llModify.setOnClickListener(this::onViewClicked);
        llStudentCard.setOnClickListener(this::onViewClicked);
    }

    public void onViewClicked(View view) {
        Intent intent = new Intent();
        // Each direct choice sets payType before finish, because finish runs dealWithSegemnt,
        // which reads it. All three return result code 108 with the method code in "payMethod".
        if (view.getId() == R.id.ll_google) {
            payType = "1";
            intent.putExtra("payMethod", "1");
            this.setResult(108, intent);
            finish();
        } else if (view.getId() == R.id.ll_card) {
            payType = "3";
            intent.putExtra("payMethod", "3");
            this.setResult(108, intent);
            finish();
        } else if (view.getId() == R.id.ll_modify) {
            // Auto-Refill, or any screen without transact support, edits the card in
            // AddBandCardActivity. Only the "Add Funds" title sends source "addfund", and every
            // other title sends "autorefill".
            if (title.equals("Auto-Refill")
                    || !"1".equals(AppConfig.IS_SUPPORT_TRANSACT))
            {
                intent.setClass(this, AddBandCardActivity.class);
                if (title.equals("Add Funds")) {
                    intent.putExtra("source", "addfund");
                } else {
                    intent.putExtra("source", "autorefill");
                }
            } else {
                intent.setClass(this, PayMethodsActivity.class);
            }
            // Request code 126 is the only one onActivityResult handles.
            startActivityForResult(intent, 126);
        } else if (view.getId() == R.id.ll_studentcard) {
            payType = "4";
            intent.putExtra("payMethod", "4");
            this.setResult(108, intent);
            finish();
        }
    }

    public void dealWithSegemnt() {
        // Nothing picked: only "Add Funds" reports, with code 2 and no type. A picked type on "Add
        // Funds" reports code 1 when a card pick comes with a changed card number or the type
        // differs from last_pay_type (a null last_pay_type always differs). Example: last "3",
        // picked "3", same card gives code 2. Other titles report only a changed card number.
        if (TextUtils.isEmpty(payType)) {
            if (title.equals("Add Funds")) {
                AnalyticsUtil.changePayment(this, 2, null);
            }
        } else {
            if (title.equals("Add Funds")) {
                if ((payType.equals("3") && !previousCardNumber.equals(AppConfig.CARD_NO)) || !payType.equals(last_pay_type)) {
                    AnalyticsUtil.changePayment(this, 1, payType);
                } else {
                    AnalyticsUtil.changePayment(this, 2, null);
                }
            } else {
                if (!previousCardNumber.equals(AppConfig.CARD_NO)) {
                    AnalyticsUtil.changePayment(this, 1, payType);
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every exit, including Cancel, so each close is reported once.
        dealWithSegemnt();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 126) {
            // After an edit, the result code depends on last_pay_type. Auto-Refill or "3" gives
            // 109 and sets payType to "3", so the exit is reported as a card pick. "4" gives 125.
            // Any other value except "1", null included, gives 101. "1" leaves the earlier result.
            // setResult does not close the screen; the code reaches the caller when the user
            // leaves.
            if (resultCode == 101) {
                if (title.equals("Auto-Refill")) {
                    if (!TextUtils.isEmpty(AppConfig.CARD_NO)) {
                        handlerCardInfo(AppConfig.CARD_NO, AppConfig.CARD_TYPE);
                    }
                } else {
                    showCardView();
                }
                Intent mIntent = new Intent();
                if (title.equals("Auto-Refill")
                        || "3".equals(last_pay_type)) {
                    payType = "3";
                    setResult(109, mIntent);
                } else if ("4".equals(last_pay_type)) {
                    setResult(125);
                } else if (!"1".equals(last_pay_type)) {
                    setResult(101);
                }
            }
            // Example: last_pay_type "3" returns 101, null returns 125, and "1" leaves the result
            // unchanged.
            if (resultCode == 125) {
                showCardView();
                if ("3".equals(last_pay_type)) {
                    setResult(101);
                } else if (!"1".equals(last_pay_type)) {
                    setResult(125);
                }
            }
        }
    }

    /**
     * Unlike onCreate, this never hides the student row and does not check for Auto-Refill. With
     * no card on file the heading is left as it was.
     */
    public void showCardView() {
        if (!TextUtils.isEmpty(AppConfig.CARD_NO)) {
            handlerCardInfo(AppConfig.CARD_NO, AppConfig.CARD_TYPE);
        }
        if ("1".equals(AppConfig.IS_SUPPORT_TRANSACT)) {
            if (!TextUtils.isEmpty(AppConfig.STUDENT_CARD_NO)) {
                llStudentCard.setVisibility(View.VISIBLE);
            }
        }
        if (!TextUtils.isEmpty(AppConfig.CARD_NO) && !TextUtils.isEmpty(AppConfig.STUDENT_CARD_NO) && "1".equals(AppConfig.IS_SUPPORT_TRANSACT)) {
            textAddAndModify.setText("Update Payment Method");
            textAddAndModify.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else if (!TextUtils.isEmpty(AppConfig.CARD_NO) && !"1".equals(AppConfig.IS_SUPPORT_TRANSACT)) {
            textAddAndModify.setText("Update Credit Card");
            textAddAndModify.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * Shows the card and modify rows and sets a masked label with the number appended after the
     * dots. An empty type falls back to the card_4 logo.
     */
    private void handlerCardInfo(String cardNum, String cardType) {
        llCard.setVisibility(View.VISIBLE);
        llModify.setVisibility(View.VISIBLE);
        myaTvPayment.setText("···· " + cardNum);
        if (!TextUtils.isEmpty(cardType)) {
            myaIvCardLogo.setVisibility(View.VISIBLE);
            if (cardType.equals("TRANSACT")) {
                // A TRANSACT card replaces the masked number with a fixed label.
                myaTvPayment.setText("Transact Card");
                myaIvCardLogo.setImageResource(R.mipmap.icon_transacts);
            } else {
                // The switch reads AppConfig.CARD_TYPE, not the parameter; every shown caller
                // passes that same field, so both agree. An unlisted type keeps the previous
                // image.
                switch (AppConfig.CARD_TYPE) {
                    case "VISA":
                        myaIvCardLogo.setImageResource(R.drawable.card_3);
                        break;
                    case "DISCOVER":
                        myaIvCardLogo.setImageResource(R.drawable.card_2);
                        break;
                    case "MASTERCARD":
                        myaIvCardLogo.setImageResource(R.drawable.card_1);
                        break;
                    case "AMERICAN E":
                        myaIvCardLogo.setImageResource(R.drawable.card_4);
                        break;
                    default:
                        break;
                }
            }
        } else {
            myaIvCardLogo.setImageResource(R.drawable.card_4);
        }
    }

    @Override
    public void onSingleLineInputComplete(String str) {
        Intent intent = new Intent();
        intent.putExtra("payMethod", "4");
        intent.putExtra("student_card_number", str);
        this.setResult(108, intent);
        finish();
    }

    @Override
    public void onInputCancel() {

    }
}
