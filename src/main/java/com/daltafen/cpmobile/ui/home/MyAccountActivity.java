/*
 * Shows the signed-in user's account screen: laundry location, saved payment card, Transact card,
 * auto refill, email, phone, and the password and delete-account entries. Each time the screen
 * resumes, it requests the account info and copies the reply into shared AppConfig fields. It then
 * requests the encrypted wallet balance list, fetching the server public key first when none is
 * stored. Only after that balance reply are the payment rows and the wallet selection redrawn. The
 * loading dialog stays open across this chain, and whichever step ends it closes the dialog. Row
 * taps open sub-screens with request codes, and onActivityResult refreshes what those screens may
 * have changed.
 */
package com.daltafen.cpmobile.ui.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.models.AccountBalance;
import com.daltafen.cpmobile.models.AccountInfoResponse;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.ui.MainActivityV2;
import com.daltafen.cpmobile.ui.NewBaseAcivity;
import com.daltafen.cpmobile.ui.addfuns.AddBandCardActivity;
import com.daltafen.cpmobile.ui.autoRefill.AutoRefillV2Activity;
import com.daltafen.cpmobile.ui.myaccount.DeleteAccountActivity;
import com.daltafen.cpmobile.ui.myaccount.ModifyEmailActivity;
import com.daltafen.cpmobile.ui.myaccount.ModifyPasswordActivity;
import com.daltafen.cpmobile.ui.myaccount.ModifyPhoneActivity;
import com.daltafen.cpmobile.ui.myaccount.SelectLocationActivity;
import com.daltafen.cpmobile.ui.payments.PayMethodsActivity;
import com.daltafen.cpmobile.ui.payments.TransactCardBindActivity;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.EdgeToEdgeHelper;
import com.daltafen.cpmobile.utils.Encrypt;
import com.daltafen.cpmobile.utils.LoadingDialog;
import com.daltafen.cpmobile.utils.LogUtils;
import com.daltafen.cpmobile.utils.NewKeyUtil;
import com.daltafen.cpmobile.utils.Utils;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The drawing methods read static AppConfig values written by the two network replies rather than
 * taking arguments, so they show correct rows only when run after those replies have updated that
 * shared state.
 */
public class MyAccountActivity extends NewBaseAcivity{
    private static final String TAG ="MyAccountActivity" ;
    /**
     * Root of the account content. It is hidden at creation and at the start of every account
     * request, and shown only when a reply with a body arrives, so stale or empty fields are never
     * on screen during loading.
     */
    LinearLayout llAllView;
    LinearLayout myaLlSetLocation;
    LinearLayout myaLlAutoRefill;
    LinearLayout myaLLTransactCard;
    LinearLayout myaLLCC;

    /**
     * Wallet section title, shown only when Utils.isKiosoftWallet() is true.
     */
    TextView mya_tv_title;
    /**
     * Two alternative add-payment rows; setCardInfo picks which one, if any, is visible from the
     * bound-card and Transact-support flags.
     */
    LinearLayout myaLLAddPaymentMethods;
    LinearLayout myaLLAddPaymentMethods2;
    TextView tvAutoOnOff;


    TextView myaTvLocation;
    TextView myaTvCCNumber;
     /**
      * Holds either the add-payment label or, when the location src is the hardcoded one, a long
      * hint asking the user to set a location first.
      */
     TextView myaBtnSetPayment;

    TextView myaTvEmail;
    LinearLayout myaLlChangeEmail;
    TextView myaTvPhone;
    LinearLayout myaLlChangeMP;
    LinearLayout myaLlChangePsw;

    ImageView myaIvLocation;
    ImageView myaIvCardLogo;
    LinearLayout llCardImg;

    Button deleteAccountTv;

    /**
     * Stays 1 until setPhoneView parses AppConfig.COUNTRY_CODE; the value 1 selects the "(xxx)
     * xxx-xxxx" phone format.
     */
    int countryCode = 1;
    /**
     * Compared with AppConfig.APP_LOGIN_FROM; a match hides the delete-account and change-password
     * entries in showAccountInfo. The balance reply checks the same literal value to reorder
     * wallets.
     */
    static final String CBORD_LOGIN = "8";
    /**
     * Set while the account info request is repeated once after a 403 and a new key fetch.
     */
    private boolean keyRetried = false;

    /**
     * Tells the user the account could not be loaded, then closes the screen.
     */
    private void showAccountError() {
        // The dialog has an empty title and button text. Dismissing it in any way closes the
        // activity, so the user never stays on a half-loaded screen.
        CommonDialog.openSingleDialog(MyAccountActivity.this, "", "Something went wrong, please try again later.", "",
                dialog -> MyAccountActivity.this.finish());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState) ;
        setContentView(R.layout.activity_my_account);
        initStatusBar();
        // Views must be bound before anything below or onResume touches them, because both the
        // visibility calls and the account request write to these fields.
        initv();
        setTitleWithLeft("Done", "My Account") ;

        LogUtils.e(TAG, "AppConfig.SRC= "+AppConfig.SRC) ;
        LogUtils.e(TAG, "AppConfig.BIND_CARD= "+AppConfig.BIND_CARD) ;
        LogUtils.e(TAG, "AppConfig.USER_NAME= "+AppConfig.USER_NAME) ;
        LogUtils.e(TAG, "AppConfig.USER_PHONE= "+AppConfig.USER_PHONE) ;
        LogUtils.e(TAG, "AppConfig.COUNTRY_CODE= "+AppConfig.COUNTRY_CODE) ;
        // Content stays hidden until getAccountInfomation receives a body; onResume starts that
        // request right after creation.
        llAllView.setVisibility(View.GONE);

        // The email is filled at once from the cached user name, since the account reply does not
        // rewrite this field.
        myaTvEmail.setText(AppConfig.USER_NAME);

        tv_leftText.setContentDescription("Done, button");

        AnalyticsUtil.screen(this, "my account", null);
    }

    /**
     * The status bar background and content container are laid out edge to edge using the theme
     * colour.
     */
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

    /**
     * Binds every view once. All clickable rows share the single onViewClicked dispatcher, which
     * branches on the view id.
     */
    private void initv() {
        llAllView =findViewById(R.id.ll_allView);
        myaLlSetLocation =findViewById(R.id.mya_ll_setLocation);
        myaLlAutoRefill =findViewById(R.id.mya_ll_autorefill);
        myaLLTransactCard=findViewById(R.id.mya_ll_transact_card);
        myaLLCC=findViewById(R.id.mya_ll_cc);
        mya_tv_title=findViewById(R.id.mya_tv_title);
        myaLLAddPaymentMethods=findViewById(R.id.mya_ll_setPayment);
        myaLLAddPaymentMethods2=findViewById(R.id.mya_ll_second_set_payment);
        tvAutoOnOff=findViewById(R.id.tv_on_or_off);
        myaTvLocation=findViewById(R.id.mya_tv_location);
        myaTvCCNumber=findViewById(R.id.mya_tv_cc_num);
        myaBtnSetPayment=findViewById(R.id.mya_tv_setpayment);
        myaTvEmail=findViewById(R.id.mya_tv_email);
        myaLlChangeEmail=findViewById(R.id.mya_ll_changeEmail);
        myaTvPhone=findViewById(R.id.mya_tv_phone);
        myaLlChangeMP=findViewById(R.id.mya_ll_changeMP);
        myaLlChangePsw=findViewById(R.id.mya_ll_changePsw);
        myaIvLocation=findViewById(R.id.mya_iv_location);
        myaIvCardLogo=findViewById(R.id.mya_iv_cardLogo);
        llCardImg=findViewById(R.id.ll_img_card);
        deleteAccountTv=findViewById(R.id.delete_account_tv);
        myaLlSetLocation.setOnClickListener(this::onViewClicked);
        myaLlAutoRefill.setOnClickListener(this::onViewClicked);
        myaLLAddPaymentMethods.setOnClickListener(this::onViewClicked);
        myaLLAddPaymentMethods2.setOnClickListener(this::onViewClicked);
        myaLlChangeEmail.setOnClickListener(this::onViewClicked);
        myaLlChangeMP.setOnClickListener(this::onViewClicked);
        myaLlChangePsw.setOnClickListener(this::onViewClicked);
        myaLLCC.setOnClickListener(this::onViewClicked);
        myaLLTransactCard.setOnClickListener(this::onViewClicked);
        deleteAccountTv.setOnClickListener(this::onViewClicked);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including after sub-screens close, so the account
        // data is reloaded each time. showAccountInfo first draws the entries from cached state
        // and runs again once the balance reply arrives.
        getAccountInfomation();
        showAccountInfo();
    }

    /**
     * The second block's decision wins over the first, except for the delete button in the
     * Google/Facebook branch. Example: a Google/Facebook login with wallet "7" that is not CBORD
     * ends with both entries hidden. An own account with no THIRD_USER and wallet "7" ends with
     * both entries visible.
     */
    private void showAccountInfo() {
        if(TextUtils.equals(AppConfig.APP_LOGIN_FROM, CBORD_LOGIN)
            || "7".equals(AppConfig.APP_SETTING_WALLET)) {
            deleteAccountTv.setVisibility(View.GONE);
            myaLlChangePsw.setVisibility(View.GONE);
        } else {
            deleteAccountTv.setVisibility(View.VISIBLE);
            myaLlChangePsw.setVisibility(View.VISIBLE);
        }
        // 三方的登录状态
        MMKV mmkv = MMKV.defaultMMKV();
        // The flag is read from the default MMKV store and counts as false when it was never
        // written.
        boolean isLoginGoogleAndFB = mmkv.decodeBool("fromGoogleAndFB", false);
        if (isLoginGoogleAndFB) { // 三方登录
            myaLlChangePsw.setVisibility(View.GONE);
            if (TextUtils.equals(AppConfig.APP_LOGIN_FROM, CBORD_LOGIN)) {
                deleteAccountTv.setVisibility(View.GONE);
            }
        } else { // 自有账号
            if (!TextUtils.isEmpty(AppConfig.THIRD_USER)) { // 三方账号
                deleteAccountTv.setVisibility(View.GONE);
                myaLlChangePsw.setVisibility(View.GONE);
            } else {
                deleteAccountTv.setVisibility(View.VISIBLE);
                myaLlChangePsw.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Request codes are 100 location, 101 any payment or card screen, 102 email, 103 phone, 104
     * password and 121 auto refill. Only 100 to 103 are handled in onActivityResult; code 101
     * reloads the account whatever result comes back.
     */
    private void onViewClicked(View view) {
        if (view.getId() == R.id.mya_ll_setLocation) {
            Intent mIntent = new Intent(MyAccountActivity.this, SelectLocationActivity.class);
            startActivityForResult(mIntent,100);
        }else if (view.getId() == R.id.mya_ll_second_set_payment) {
            // Payment rows need a network connection and a location src other than HARDCODE_SRC.
            // With the hardcoded src a tap does nothing, and setCardInfo shows a hint on that row
            // instead.
            if (Utils.isNetworkAvailable(this)) {
                if(!AppConfig.SRC.equals(AppConfig.HARDCODE_SRC)){
                    // When Transact is supported, the payment-method chooser opens; otherwise the
                    // card entry screen opens directly, tagged with source "myaccount".
                    if (isSupportTC()) {
                        startActivityForResult(new Intent(this, PayMethodsActivity.class), 101);
                    } else {
                        Intent mIntent = new Intent(this, AddBandCardActivity.class);
                        mIntent.putExtra("source", "myaccount");
                        startActivityForResult(mIntent, 101);
                    }
                }
            } else {
                CommonDialog.openSingleDialog(MyAccountActivity.this, "No Internet Connection", "Please check your setting or try again later");
            }
        }else if(view.getId() == R.id.mya_ll_setPayment){
            if (Utils.isNetworkAvailable(this)) {
                if(!AppConfig.SRC.equals(AppConfig.HARDCODE_SRC)){
                    if (isSupportTC()) {
                        startActivityForResult(new Intent(this, PayMethodsActivity.class), 101);
                    } else {
                        Intent mIntent = new Intent(this, AddBandCardActivity.class);
                        mIntent.putExtra("source", "myaccount");
                        startActivityForResult(mIntent, 101);
                    }
                }
            } else {
                CommonDialog.openSingleDialog(MyAccountActivity.this, "No Internet Connection", "Please check your setting or try again later");
            }

        }else if(view.getId() == R.id.mya_ll_changeEmail){
            Intent mIntent = new Intent(MyAccountActivity.this, ModifyEmailActivity.class);
            startActivityForResult(mIntent,102);

        }else if(view.getId() == R.id.mya_ll_changeMP){
            Intent mIntent = new Intent(MyAccountActivity.this, ModifyPhoneActivity.class);
            startActivityForResult(mIntent,103);
        }else if(view.getId() == R.id.mya_ll_changePsw){
            Intent mIntent = new Intent(MyAccountActivity.this, ModifyPasswordActivity.class);
            startActivityForResult(mIntent,104);

        }else if(view.getId() == R.id.mya_ll_autorefill){
            Intent mIntent = new Intent(MyAccountActivity.this, AutoRefillV2Activity.class);
            startActivityForResult(mIntent,121);
        }else if(view.getId() == R.id.mya_ll_cc){
            // Tapping the bound-card row opens the same card entry screen under the same network
            // and location checks.
            if (Utils.isNetworkAvailable(this)) {
                if(!AppConfig.SRC.equals(AppConfig.HARDCODE_SRC)){
                    Intent mIntent = new Intent(MyAccountActivity.this, AddBandCardActivity.class);
                    mIntent.putExtra("source", "myaccount");
                    startActivityForResult(mIntent,101);
                }
            } else {
                CommonDialog.openSingleDialog(this, "No Internet Connection", "Please check your setting or try again later");
            }
        }else if (view.getId() == R.id.mya_ll_transact_card){
            if (Utils.isNetworkAvailable(this)) {
                if (!AppConfig.SRC.equals(AppConfig.HARDCODE_SRC)){
                    Intent intent= new Intent(this, TransactCardBindActivity.class);
                    startActivityForResult(intent,101);
                }
            }else {
                CommonDialog.openSingleDialog(this, "No Internet Connection", "Please check your setting or try again later");
            }
        } else if (view.getId() == R.id.delete_account_tv) {
            // Started without a request code, so closing the delete screen triggers only the
            // onResume reload.
            startActivity(new Intent(this, DeleteAccountActivity.class));
            AnalyticsUtil.deleteMyCSCPayAccountEvents(this, "Delete My CSCPay Account");
        }
    }

    /**
     * Starts the account-info request. On a 200 reply with a body it stores the reply in
     * AppConfig, draws location, phone and auto refill, then chains into getNewBalance with the
     * loading dialog still open. A 403 triggers one new-key fetch and a repeat; a 401 closes
     * silently; other codes and a null body show the error dialog that closes the screen.
     */
    public void getAccountInfomation(){
        llAllView.setVisibility(View.GONE);
        LoadingDialog.show(MyAccountActivity.this);

        WbApiModule.getAccountInfo(new Callback<AccountInfoResponse>() {
            @Override
            public void onResponse(Call<AccountInfoResponse> call, Response<AccountInfoResponse> response) {
                // A success clears the retry flag, so a later 403 may again earn one key refresh.
                if(response.code() == 200 ){
                    keyRetried = false;
                    if (response.body()!=null){
                        llAllView.setVisibility(View.VISIBLE);

                        String src = response.body().getUser_location().getSrc() ;
                        // An empty src or the hardcoded src means no laundry location is set. The
                        // row then becomes a bold blue prompt instead of showing a location name.
                        if(TextUtils.isEmpty(src) || src.equals(AppConfig.HARDCODE_SRC)){
                            myaTvLocation.setText("Set Laundry Location"); // 不显示地址（不显示uln号）
                            myaTvLocation.setContentDescription("Set Laundry Location, button");
                            myaTvLocation.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            myaTvLocation.setTextColor(Color.parseColor("#25a9da"));

                        } else {
                            ConfigManager.saveSrc(response.body().getUser_location().getSrc()); // 保存 src
                            setLocationName(response.body().getUser_location().getLocation_name()); // 显示地址（不显示src,显示更新后响应的地址）
                        }

                        // Card type codes "1" to "4" map to the names setBindCardInfo uses for
                        // logos. Any other code leaves the previous CARD_TYPE in place.
                        AppConfig.BIND_CARD = response.body().getCard_bind();
                        if("1".equals(AppConfig.BIND_CARD)){
                            AppConfig.CARD_NO =  response.body().getBank_card();
                            if(!TextUtils.isEmpty(response.body().getCard_type())){
                                switch (response.body().getCard_type()){
                                    case "1":
                                        AppConfig.CARD_TYPE =  "AMERICAN E";
                                        break;
                                    case "2":
                                        AppConfig.CARD_TYPE =  "DISCOVER";
                                        break;
                                    case "3":
                                        AppConfig.CARD_TYPE =  "MASTERCARD";
                                        break;
                                    case "4":
                                        AppConfig.CARD_TYPE =  "VISA";
                                        break;
                                }
                            }

                        }

                        AppConfig.BIND_STUDENT_CARD= response.body().getTransact_card_bind(); //Transact card
                        if("1".equals(AppConfig.BIND_STUDENT_CARD)){
                            AppConfig.STUDENT_CARD_NO  =  response.body().getTransact_card_number();
                        }

                        AppConfig.AUTO_REFILL = response.body().getAuto_refill(); //auto_refill 1：on       0：off
                        // The auto-refill row is hidden for the hardcoded src or a non-Kiosoft
                        // wallet. A threshold of "0" is displayed as "5". The balance reply draws
                        // this row again after the amount and threshold below are stored.
                        if(AppConfig.HARDCODE_SRC.equals(AppConfig.SRC)){
                            myaLlAutoRefill.setVisibility(View.GONE);
                        }else {
                            if(Utils.isKiosoftWallet()){
                                myaLlAutoRefill.setVisibility(View.VISIBLE);
                                if(AppConfig.AUTO_REFILL.equals("1")){
                                    tvAutoOnOff.setText(getString(R.string.my_account_auto_refill_hint,
                                        AppConfig.AUTO_REFILL_AMOUNT,
                                        "0".equals(AppConfig.AUTO_REFILL_THRESHOLD) ? "5" : AppConfig.AUTO_REFILL_THRESHOLD));
                                } else{
                                    tvAutoOnOff.setText("Off");
                                }

                            }else {
                                myaLlAutoRefill.setVisibility(View.GONE);
                            }
                        }

                        AppConfig.AUTO_REFILL_THRESHOLD = response.body().getAuto_threshold();
                        AppConfig.AUTO_REFILL_AMOUNT = response.body().getAuto_amount();
                        AppConfig.COUNTRY_CODE = response.body().getCountry_code(); //bind phone
                        AppConfig.USER_PHONE = response.body().getUser_mobile();
                        setPhoneView();

                        // Persists the AppConfig fields just updated so they survive past this
                        // screen.
                        ConfigManager.saveUserInfo();//保存用户信息，如Location Code等

                        // Hands off with the loading dialog still showing; the balance or
                        // public-key callbacks close it.
                        getNewBalance();

                    } else {
                        LoadingDialog.dismiss();
                        showAccountError();
                    }

                }else if(response.code() == 403) {
                    LoadingDialog.dismiss();
                    if (keyRetried) {
                        keyRetried = false;
                        showAccountError();
                        return;
                    }
                    keyRetried = true;
                    // The dialog was dismissed just above, so it is shown again for the key fetch
                    // and the repeat request.
                    LoadingDialog.show(MyAccountActivity.this);
                    NewKeyUtil.getNewKey(new NewKeyUtil.keyResponse() {
                        @Override
                        public void onSuccess() {
                            getAccountInfomation();
                        }

                        @Override
                        public void onFail() {
                            getAccountInfomation();
                        }
                    });
                }else if(response.code() == 401){
                    // A 401 closes the screen without a message; the finish override may route
                    // back to the main screen.
                    LoadingDialog.dismiss();
                    finish();
                }else {
                    keyRetried = false;
                    LoadingDialog.dismiss();
                    showAccountError();
                }
            }

            @Override
            public void onFailure(Call<AccountInfoResponse> call, Throwable t) {
                // Any transport failure shows a connection dialog, and dismissing it closes the
                // screen.
                LoadingDialog.dismiss();
                LogUtils.e(TAG,""+t.getMessage());
                CommonDialog.openSingleDialog(MyAccountActivity.this, "No Internet Connection",
                        "Make sure your device is connected to the internet", "", new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                MyAccountActivity.this.finish();
                            }
                        });
            }
        });
    }

    /**
     * Redraws the saved-card row, Transact row and add-payment rows from AppConfig. The
     * getNewBalance reply calls it after wallet state is refreshed, and onActivityResult calls it
     * after a location change.
     */
    public void setCardInfo() {
        if(Utils.isKiosoftWallet()){
            mya_tv_title.setVisibility(View.VISIBLE);
        }else {
            mya_tv_title.setVisibility(View.GONE);
        }

        if(isBindCC() && Utils.isKiosoftWallet()) {
            myaLLCC.setVisibility(View.VISIBLE);
            setBindCardInfo(AppConfig.CARD_NO,AppConfig.CARD_TYPE);
            // In this branch the threshold is shown as stored, without the "0" to "5" substitution
            // used elsewhere.
            if(AppConfig.AUTO_REFILL.equals("1")){
                tvAutoOnOff.setText(getString(R.string.my_account_auto_refill_hint,
                        AppConfig.AUTO_REFILL_AMOUNT, AppConfig.AUTO_REFILL_THRESHOLD));
            } else{
                tvAutoOnOff.setText("Off");
            }
        }else {
            myaLLCC.setVisibility(View.GONE);
        }
        if (isBindTC() && isSupportTC() && Utils.isKiosoftWallet()){
            myaLLTransactCard.setVisibility(View.VISIBLE);
        }else {
            myaLLTransactCard.setVisibility(View.GONE);
        }
        if(!AppConfig.SRC.equals(AppConfig.HARDCODE_SRC)) {
            myaBtnSetPayment.setText(getString(R.string.add_payment_method_str));
            //whether  is support transact ?
            if ((isBindCC() && isBindTC() && isSupportTC()) || (isBindCC() && !isSupportTC())) {
                myaLLAddPaymentMethods.setVisibility(View.GONE);
                myaLLAddPaymentMethods2.setVisibility(View.GONE);
            } else if ((isBindCC() && !isBindTC()) || (!isBindCC() && isBindTC() && isSupportTC())) {
                myaLLAddPaymentMethods.setVisibility(View.GONE);
                myaLLAddPaymentMethods2.setVisibility(View.VISIBLE);
            } else {
                myaLLAddPaymentMethods.setVisibility(View.VISIBLE);
                myaLLAddPaymentMethods2.setVisibility(View.GONE);
                myaBtnSetPayment.setContentDescription("Add Payment Method, button");
                myaBtnSetPayment.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                myaBtnSetPayment.setTextColor(Color.parseColor("#25a9da"));
            }
        }else{
            // With the hardcoded src, the first row carries the location hint in normal weight;
            // the second row keeps whatever visibility it had.
            myaLLAddPaymentMethods.setVisibility(View.VISIBLE);
            myaBtnSetPayment.setText("To add a payment method, first set your Laundry Location or automatically detect it by opening the app with Bluetooth enabled in your laundry room.");
            myaBtnSetPayment.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        // For a non-Kiosoft wallet both add-payment rows are hidden, whatever the checks above
        // set.
        if(!Utils.isKiosoftWallet()){
            myaLLAddPaymentMethods.setVisibility(View.GONE);
            myaLLAddPaymentMethods2.setVisibility(View.GONE);
        }
    }

    //is support transact ?
    public boolean isSupportTC() {
        // True only for the exact string "1"; null or any other value reads as unsupported,
        // because the literal is the receiver of equals.
        if ("1".equals(AppConfig.IS_SUPPORT_TRANSACT)) {
            return true;
        }
        return false;
    }
    public  boolean isBindCC() {
        // Same rule for the card-bind flag: only "1" counts as bound, and null is false.
        if ("1".equals(AppConfig.BIND_CARD)) {
            return true;
        }
        return false;
    }
    public  boolean isBindTC() {
        // Same rule for the Transact-card bind flag.
        if ("1".equals(AppConfig.BIND_STUDENT_CARD)) {
            return true;
        }
        return false;
    }

    private void setBindCardInfo(String cardNum, String cardType) {
        llCardImg.setVisibility(View.VISIBLE);
        myaTvCCNumber.setText("\u00B7\u00B7\u00B7\u00B7 "+cardNum);
        myaTvCCNumber.setContentDescription("\u00B7\u00B7\u00B7\u00B7 "+cardNum+ ", button");
        switch (cardType) {
            case "VISA":
                myaIvCardLogo.setImageResource(R.drawable.card_3);
                break;
            case "MASTERCARD":
                myaIvCardLogo.setImageResource(R.drawable.card_1);
                break;
            case "AMERICAN E":
                myaIvCardLogo.setImageResource(R.drawable.card_4);
                break;
            case "DISCOVER":
                myaIvCardLogo.setImageResource(R.drawable.card_2);
                break;
        }

    }

    /**
     * With country code "1" the phone is split into 3, 3 and remaining digits; for example,
     * "5551234567" becomes "(555) 123-4567". Other codes show the number unchanged. An empty phone
     * hides the change-phone row, and this method never shows it again.
     */
    private void setPhoneView(){
        if(!TextUtils.isEmpty(AppConfig.COUNTRY_CODE)){
            countryCode = Integer.parseInt(AppConfig.COUNTRY_CODE);
            if(countryCode == 1 && !TextUtils.isEmpty(AppConfig.USER_PHONE)){
                myaTvPhone.setText("("+AppConfig.USER_PHONE.substring(0,3)+") "+AppConfig.USER_PHONE.substring(3,6) + "-" + AppConfig.USER_PHONE.substring(6, AppConfig.USER_PHONE.length()));
            }else if(!TextUtils.isEmpty(AppConfig.USER_PHONE)){
                myaTvPhone.setText(AppConfig.USER_PHONE);
            }else {
                myaLlChangeMP.setVisibility(View.GONE);
            }
        }else if(!TextUtils.isEmpty(AppConfig.USER_PHONE)){

            myaTvPhone.setText(AppConfig.USER_PHONE);
        }else {
            myaLlChangeMP.setVisibility(View.GONE);
        }

    }

    /**
     * Switches the location row from the bold blue prompt style to plain grey text and shows the
     * location icon.
     */
    public void setLocationName(String locationName){
        myaIvLocation.setVisibility(View.VISIBLE);
        myaTvLocation.setText(locationName);
        myaTvLocation.setContentDescription(locationName + ", button");
        myaTvLocation.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        myaTvLocation.setTextColor(Color.parseColor("#434343"));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Location result code 100 carries the name in "locationName". Payment rows depend on
        // AppConfig.SRC, so they are redrawn as well.
        if(requestCode == 100 && resultCode == 100){
            setLocationName(data.getStringExtra("locationName"));
            setCardInfo();
        }
        // Any result from a payment or card screen reloads the whole account, whatever the result
        // code.
        if (requestCode == 101){
            getAccountInfomation();
        }
        if(requestCode == 102 && resultCode == 102){
            // The email is redrawn from AppConfig.USER_NAME rather than from the returned intent.
            myaTvEmail.setText( AppConfig.USER_NAME);
        }
        if(requestCode == 103 && resultCode == 103){
            setPhoneView();
        }
    }

    @Override
    public void finish() {
        // Opened with extra "from" = "left", closing returns to MainActivityV2 with CLEAR_TOP and
        // the current src in "selectSRC". Every other caller simply closes.
        if("left".equals(getIntent().getStringExtra("from"))){
                Intent intent = new Intent(MyAccountActivity.this, MainActivityV2.class);
                intent.putExtra("selectSRC", AppConfig.SRC);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            super.finish();
        }
        else{
            super.finish();
        }
    }

    /**
     * Fetches the server's public key for the wallet balance request (a Base64 PEM text, JSON key
     * "public_key"), stores it and builds the request. Without a key the loading dialog is closed.
     */
    private void getPublicKey() {
        // The key request authenticates with the same user id and token used by the balance
        // request.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", AppConfig.USER_ID);
        map.put("token", AppConfig.USER_TOKEN);
        WbApiModule.getCertificatePublicKey(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        // A non-200 code, an empty key or any parse exception falls through to
                        // closing the loading dialog, leaving the balance part unloaded.
                        String key = new JSONObject(response.body().string()).optString("public_key");
                        if (!TextUtils.isEmpty(key)) {
                            ConfigManager.savePublicKey(key);
                            // Calls getNewBalance again to build the request now that a key has
                            // been saved.
                            getNewBalance();
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LoadingDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LoadingDialog.dismiss();
            }
        }, map);
    }

    /**
     * Builds an encrypted balance request for the current user and, on reply, decrypts the wallet
     * list. It then rebuilds the supported and successful wallet lists, picks the selected wallet
     * and redraws the payment, auto-refill and account entries. This is the last step of the
     * loading chain, so it closes the loading dialog.
     */
    private void getNewBalance() {
        // Without a stored public key no balance request is built: the key is fetched first, and
        // this request is built again once it is stored.
        if (!(ConfigManager.getLocalPublicKey().length() > 0)) {
            Log.e("robin", "toNextActivity: public为空");
            getPublicKey();
            return;
        }
        // The user id is left-padded with zeros to 12 characters; for example, "4821" becomes
        // "000000004821". Ids already 12 or more characters long are kept as they are.
        StringBuilder accountStringBuilder = new StringBuilder(AppConfig.USER_ID);
        while (accountStringBuilder.length() < 12) {
            accountStringBuilder.insert(0, "0");
        }

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        //先时间戳 再 2位随机数
        Random random = new Random();
        // The 14-digit yyyyMMddHHmmss timestamp plus two random single digits gives a 16-character
        // request id.
        String uuidS = sDateFormat.format(calendar.getTime()) + random.nextInt(9) + random.nextInt(9);

        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("trans_type", "0");
        requestMap.put("account_number", accountStringBuilder.toString());
        requestMap.put("card_number", "");
        requestMap.put("uln", AppConfig.LOCATION_CODE);
        requestMap.put("uuid", uuidS);

        String AP007EncryMes = Encrypt.encryString(JSON.toJSONString(requestMap));
        // The last 24 characters of the encrypted payload are split off. The rest goes out as
        // encryption_data, while those 24 characters travel RSA-encrypted in trans_conditions and
        // are kept locally to decrypt the reply.
        String AP007User_message = AP007EncryMes.substring(0, AP007EncryMes.length() - 24);

        String randomNumber = AP007EncryMes.substring(AP007EncryMes.length() - 24);

        //移除开头26个字符和结尾24个字符 RSA
        String AP007publicKey = new String(Base64.decode(AppConfig.USER_PUBLIC_KEY, Base64.NO_WRAP)).replaceAll("(\r\n|\r|\n|\n\r)", "");
        String AP007submitPubkey = AP007publicKey.substring(26, AP007publicKey.length() - 24);

        // The RSA plaintext is "FF", the current Unix time in seconds, and the 24-character tail;
        // randomNumber must not change before the reply arrives, since the same value decrypts it.
        String AP007transcon = "FF" + (System.currentTimeMillis() / 1000) + randomNumber;
        String AP007encryptionData = "";
        try {
            AP007encryptionData = Encrypt.RsaEncrypt(AP007transcon, AP007submitPubkey);
        } catch (Exception e) {
            LoadingDialog.dismiss();
            e.printStackTrace();
        }

        Map<String, String> map = new HashMap<>();
        map.put("user_id", AppConfig.USER_ID);
        map.put("encryption_data", AP007User_message);
        map.put("trans_conditions", AP007encryptionData);
        map.put("token", AppConfig.USER_TOKEN);

        WbApiModule.getNewBalance(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                // The dialog is closed as soon as any HTTP reply arrives, before parsing.
                LoadingDialog.dismiss();
                try {
                    if (response.code() == 200) {


                        // Both lists are emptied before parsing. On error_type "2" or a parse
                        // exception they stay empty, and nothing below runs.
                        AppConfig.APP_SUPPORT_WALLET_LIST.clear();
                        AppConfig.APP_SUCCESS_WALLET_LIST.clear();

                        JSONObject jsonObject = new JSONObject(response.body().string());
                        String messAp007 = jsonObject.getString("message");
                        if ("2".equals(jsonObject.getString("error_type"))) {
                            return;
                        }
                        //解密
                        String mAp007UserDataBalance = Encrypt.decodeString(messAp007, randomNumber);

                        Log.e(TAG, "okhttponResponse userData: " + mAp007UserDataBalance);

                        AccountBalance accountBalance = new Gson().fromJson(mAp007UserDataBalance, AccountBalance.class);
                        List<AccountBalance.AccountBalanceBean> accountBalanceList = accountBalance.getAccountBalance();

                        // CBORD 登录时把 trans_type 为 7 的钱包移到最前
                        if (AppConfig.APP_LOGIN_FROM.equals("8")) {
                            for (int i = 0; i < accountBalanceList.size(); i++) {
                                if ("7".equals(accountBalanceList.get(i).getTransType())) {
                                    accountBalanceList.add(0, accountBalanceList.get(i));
                                    accountBalanceList.remove(i + 1);
                                    break;
                                }
                            }
                        }


                        // isContain starts true, so it stays true when no entry matches the saved
                        // wallet; otherwise the last matching entry decides. SUPPORT_KIOSOFT
                        // follows the last type "1" entry and is left unchanged if none exists.
                        boolean isContain = true;
                        for (int i = 0; i < accountBalanceList.size(); i++) {
                            if ("1".equals(accountBalanceList.get(i).getTransType()) && "enable".equals(accountBalanceList.get(i).getPayment())) {
                                AppConfig.SUPPORT_KIOSOFT = true;
                            } else if ("1".equals(accountBalanceList.get(i).getTransType())) {
                                AppConfig.SUPPORT_KIOSOFT = false;
                            }
                            if (AppConfig.APP_SETTING_WALLET.equals(accountBalanceList.get(i).getTransType()) && "enable".equals(accountBalanceList.get(i).getPayment()) && ("success".equals(accountBalanceList.get(i).getStatus()))) {
                                isContain = true;
                            } else if (AppConfig.APP_SETTING_WALLET.equals(accountBalanceList.get(i).getTransType())) {
                                isContain = false;
                            }
                            ConfigManager.saveSupportWallet();

                            // The supported list holds every enabled wallet, and the success list
                            // holds the enabled wallets whose status is "success", in list order.
                            if ("enable".equals(accountBalanceList.get(i).getPayment())) {
                                AppConfig.APP_SUPPORT_WALLET_LIST.add(accountBalanceList.get(i));
                                Log.e("MyAccountActivity", "onResponse: " + accountBalanceList.get(i).getTransType());
                                if ("success".equals(accountBalanceList.get(i).getStatus())) {
                                    AppConfig.APP_SUCCESS_WALLET_LIST.add(accountBalanceList.get(i));

                                }
                            }

                        }

                        // The fallback choice order is: wallet "1" if Kiosoft is supported, else
                        // the first successful wallet, else the first supported wallet, else "1".
                        if (!isContain || AppConfig.APP_SUCCESS_WALLET_LIST.size() == 0) { //当缓存的钱包id不在支持的钱包中改为选则第一支持的钱包
                            if (AppConfig.SUPPORT_KIOSOFT) {
                                AppConfig.APP_SETTING_WALLET = "1";
                            } else {
                                if (AppConfig.APP_SUCCESS_WALLET_LIST.size() > 0) {
                                    AppConfig.APP_SETTING_WALLET = AppConfig.APP_SUCCESS_WALLET_LIST.get(0).getTransType();
                                } else {
                                    AppConfig.APP_SETTING_WALLET = AppConfig.APP_SUPPORT_WALLET_LIST.size() > 0 ? AppConfig.APP_SUPPORT_WALLET_LIST.get(0).getTransType() : "1";
                                }
                            }
                        }

                        LogUtils.e("okhttp APP_SUPPORT_WALLET_LIST ", "==" + AppConfig.APP_SUPPORT_WALLET_LIST.size());
                        LogUtils.e("okhttp APP_SUCCESS_WALLET_LIST ", "==" + AppConfig.APP_SUCCESS_WALLET_LIST.size());

                        ConfigManager.saveSupportWalletList(AppConfig.APP_SUPPORT_WALLET_LIST);

                        // Copies the selected wallet's name and success flag from the supported
                        // list. The card number is copied only for wallets other than "1". If the
                        // selection is not in the list, these fields keep their old values.
                        for (int i = 0; i < AppConfig.APP_SUPPORT_WALLET_LIST.size(); i++) {
                            if (AppConfig.APP_SETTING_WALLET.equals(AppConfig.APP_SUPPORT_WALLET_LIST.get(i).getTransType())) {
                                AppConfig.APP_SETTING_WALLETNAME = AppConfig.APP_SUPPORT_WALLET_LIST.get(i).getName();
                                AppConfig.APP_WALLETCARD_SUCCESS = "success".equals(AppConfig.APP_SUPPORT_WALLET_LIST.get(i).getStatus()) ? true : false;
                                if (!"1".equals(AppConfig.APP_SETTING_WALLET))
                                    AppConfig.APP_SETTING_CARDNUM = AppConfig.APP_SUPPORT_WALLET_LIST.get(i).getCardNumber();
                            }
                        }
                        // Stores the chosen wallet, then redraws the card rows and entries, which
                        // read the refreshed wallet state.
                        AppConfig.IS_GETBALANCE = false;
                        ConfigManager.saveWalletSelect(AppConfig.APP_SETTING_WALLET, 3);
                        setCardInfo();
                        showAccountInfo();

                        // The auto-refill row is redrawn here with the amount and threshold stored
                        // by the account reply; a threshold of "0" is shown as "5".
                        if(AppConfig.HARDCODE_SRC.equals(AppConfig.SRC)){
                            myaLlAutoRefill.setVisibility(View.GONE);
                        }else {
                            if(Utils.isKiosoftWallet()){
                                myaLlAutoRefill.setVisibility(View.VISIBLE);
                                if(AppConfig.AUTO_REFILL.equals("1")){
                                    tvAutoOnOff.setText(getString(R.string.my_account_auto_refill_hint,
                                            AppConfig.AUTO_REFILL_AMOUNT,
                                            "0".equals(AppConfig.AUTO_REFILL_THRESHOLD) ? "5" : AppConfig.AUTO_REFILL_THRESHOLD));
                                } else{
                                    tvAutoOnOff.setText("Off");
                                }

                            }else {
                                myaLlAutoRefill.setVisibility(View.GONE);
                            }
                        }

                        // A non-Kiosoft wallet hides the wallet title and the auto-refill row,
                        // whatever was set above.
                        if(Utils.isKiosoftWallet()){
                            mya_tv_title.setVisibility(View.VISIBLE);
                        }else {
                            mya_tv_title.setVisibility(View.GONE);
                            myaLlAutoRefill.setVisibility(View.GONE);
                        }

                        Log.e("robin", " AppConfig.APP_SUPPORT_WALLENT: " + AppConfig.APP_SETTING_WALLET);


                    }

                } catch (Exception ignore) {
                    // Any exception is only logged. Rows already drawn by the account reply stay
                    // as they were, and the dialog is already closed.
                    ignore.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a transport failure only the dialog closes, and the account rows drawn
                // earlier remain on screen.
                LoadingDialog.dismiss();

            }
        }, map);
    }
}
