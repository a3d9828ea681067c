/*
 * Shows the account-deletion screen, asks the user to confirm, and sends the deletion request.
 * onCreate binds the views through initv, styles three text blocks with spans and routes the back,
 * keep and delete controls to onClick. Delete opens a confirmation dialog whose yes button calls
 * deleteAccountApi, which posts the session token and the optional reason from optionalEdt and
 * branches on the HTTP status. Success and an expired session both end in logout, while 400 and
 * 500 open a failure dialog that offers a help page or a fresh copy of this screen.
 */
package com.daltafen.cpmobile.ui.myaccount;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.ui.BaseActivity;
import com.daltafen.cpmobile.ui.CommWebActivity;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.EdgeToEdgeHelper;
import com.daltafen.cpmobile.utils.LoadingDialog;
import com.daltafen.cpmobile.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so one onClick serves the back arrow and both account buttons,
 * told apart by view id.
 */
public class DeleteAccountActivity extends BaseActivity implements View.OnClickListener {
    TextView Text_1;
    TextView text_4;
    TextView Text_5;
    EditText optionalEdt;
    TextView keepAccountTv, deleteAccountTv;
    ImageView titleImageBack, titleRightImage;
    TextView titleLeftText, titleTextTitle, titleRightText;
    /**
     * Set to this in onCreate and used as the context of both dialogs, so it is null before
     * onCreate runs.
     */
    private Context mContext;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_account);
        mContext = this;
        initStatusBar();
        // initv must run before the title views are touched below, since the fields stay null
        // until findViewById fills them.
        initv();
        titleLeftText.setVisibility(View.GONE);
        titleImageBack.setVisibility(View.VISIBLE);
        titleTextTitle.setVisibility(View.VISIBLE);
        titleRightText.setVisibility(View.GONE);
        titleRightImage.setVisibility(View.GONE);
        titleTextTitle.setText(getString(R.string.delete_csc_pay_account));

        Spannable spn = new SpannableString(getString(R.string.text));

        // These are fixed character offsets into the texts they style; the R.string.text resource
        // must be at least 101 characters long, or setSpan throws IndexOutOfBoundsException, so
        // rewording that string means recounting these values.
        int index1 = 32, index2 = 101, index3 = 20, index4 = 40, index5 = 69, index6 = 83;
        spn.setSpan(new ForegroundColorSpan(Color.BLACK), index1, index2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The bold span is EXCLUSIVE_INCLUSIVE and would grow over text inserted at its end, while
        // the colour span would not; since the text is set once, both cover the same range.
        spn.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), index1, index2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // Offsets 20 to 40 cover "immediate and final.": "Account deletion is " is 20 characters,
        // and the nine letters, the spaces, "and" and "final." end at index 40.
        SpannableString spannableString = new SpannableString("Account deletion is immediate and final. There will be no way to restore your account.");
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), index3, index4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), index3, index4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        Text_1.setText(spn);

        Text_5.setText(spannableString);

        SpannableString pp = new SpannableString(getString(R.string.text_4));
        ClickableSpan clickablePP = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                Intent intent = new Intent(DeleteAccountActivity.this, CommWebActivity.class);
                intent.putExtra("title", "Privacy Policy");
                intent.putExtra("openUrl", "https://www.vendor-site.example/privacy-policy/");
                startActivity(intent);
            }
        };
        // index5 to index6 marks the tappable privacy-policy words in R.string.text_4, which must
        // be at least 83 characters long.
        pp.setSpan(clickablePP,index5,index6, 0);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, and the
        // link would do nothing.
        text_4.setMovementMethod(LinkMovementMethod.getInstance());
        // BufferType.SPANNABLE keeps the spans attached to the text the view stores.
        text_4.setText(pp, TextView.BufferType.SPANNABLE);
        text_4.setSelected(true);
        titleImageBack.setOnClickListener(this);
        keepAccountTv.setOnClickListener(this);
        deleteAccountTv.setOnClickListener(this);

        AnalyticsUtil.screen(this, "Viewed Delete CSCPay Account Screen", null);
    }

    private void initStatusBar() {
        View rootContainer = findViewById(R.id.root_container);
        View statusBarView = findViewById(R.id.status_bar_bg);
        View contentContainer = findViewById(R.id.content_container);
        EdgeToEdgeHelper.applyEdgeToEdge(
                this,
                rootContainer,
                statusBarView,
                contentContainer,
                false,
                ContextCompat.getColor(this, R.color.col04_theme)
        );
    }

    private void initv() {
        titleLeftText = findViewById(R.id.title_left_text);
        titleImageBack = findViewById(R.id.title_image_back);
        titleTextTitle = findViewById(R.id.title_text_title);
        titleRightText = findViewById(R.id.title_right_text);
        titleRightImage = findViewById(R.id.title_right_image);
        Text_1 = findViewById(R.id.text_1);
        text_4 = findViewById(R.id.text_4);
        Text_5 = findViewById(R.id.text_5);
        optionalEdt = findViewById(R.id.optional_edt);
        deleteAccountTv = findViewById(R.id.delete_account_tv);
        keepAccountTv = findViewById(R.id.keep_account_tv);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_image_back) {
            finish();
        } else if (view.getId() == R.id.keep_account_tv) {
            AnalyticsUtil.deleteMyCSCPayAccountEvents(this, "Keep my Account");
            finish();
        } else if (view.getId() == R.id.delete_account_tv) {
            AnalyticsUtil.deleteMyCSCPayAccountEvents(this, "Delete my Account");
            showDeleteDialog();
        }
    }

    private String getColoredSpanned(String text, String color) {
        return "<font color=" + color + ">" + text + "</font>";
    }

    private void showDeleteDialog() {
        // setCancelable(false) stops back presses and outside taps from closing the dialog, so
        // only its three controls dismiss it.
        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.delete_confirm_dialog);
        dialog.setCancelable(false);
        Button yesBtn = (Button) dialog.findViewById(R.id.yes_btn);
        Button goBackBtn = (Button) dialog.findViewById(R.id.go_back_btn);
        ImageView closeImg = (ImageView) dialog.findViewById(R.id.close_img);
        dialog.show();
        // getWindow is changed after show; the transparent background lets the layout's own shape
        // show, and MATCH_PARENT stretches the dialog to the screen width.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation is dismissed before the request, so the loading dialog is the
                // only one on screen.
                dialog.dismiss();
                deleteAccountApi();
            }
        });
        goBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AnalyticsUtil.deleteMyCSCPayAccountEvents(DeleteAccountActivity.this, "Go Back Don’t Delete");
            }
        });
    }

    private void deleteAccountApi() {
        Map<String, String> params = new HashMap<>();
        params.put("token", AppConfig.USER_TOKEN);
        // The reason is trimmed and is an empty string when the user typed nothing.
        params.put("reason", optionalEdt.getText().toString().trim());
        // Only the key names are logged, not the token or reason values.
        Log.d("params are....", params.keySet().toString());
        LoadingDialog.show(this, "Deleting Account");
        WbApiModule.deleteAccount(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LoadingDialog.dismiss();
                // Runs for every response before the status branch.
                Utils.getErrorFromResponse(response);
                // Only 200, 400, 401 and 500 are handled; any other status just dismisses the
                // loading dialog and leaves the screen as it was.
                if (response.code() == 200) {
                    // The reason is read from the field again when the response arrives, not taken
                    // from params.
                    AnalyticsUtil.trackDeleteAccountSuccess(DeleteAccountActivity.this, optionalEdt.getText().toString().trim());
                    logout("DeleteAccount_Logout");
                } else if (response.code() == 400) {
                    showFailureDialog();
                } else if (response.code() == 401) {
                    // A 401 logs out with the session-expired message instead of the deletion tag.
                    logout(getString(R.string.err_session_expired_msg));
                } else if (response.code() == 500) {
                    showFailureDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LoadingDialog.dismiss();
                // Every transport failure is reported as a lost connection, whatever the Throwable
                // is.
                CommonDialog.openSingleDialog(DeleteAccountActivity.this, "No Internet Connection", "Make sure your device is connected to the internet");
            }
        }, params);
    }

    private void showFailureDialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.delete_failure_dialog);
        dialog.setCancelable(false);
        Button contactUsBtn = (Button) dialog.findViewById(R.id.contact_us_btn);
        Button closeBtn = (Button) dialog.findViewById(R.id.close_btn);
        ImageView closeImg = (ImageView) dialog.findViewById(R.id.close_img);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Recorded each time the failure dialog opens, whether the status was 400 or 500.
        AnalyticsUtil.trackDeleteFailure(this);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        contactUsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AnalyticsUtil.deleteMyCSCPayAccountEvents(DeleteAccountActivity.this, "Contact Us");
                // The help page opens in the in-app web view, titled from R.string.title_help.
                Intent intent = new Intent(DeleteAccountActivity.this, CommWebActivity.class);
                intent.putExtra("title", getText(R.string.title_help));
                intent.putExtra("openUrl", "https://help.support-desk.example/hc/en-us/articles/360037987974-How-do-I-contact-Customer-Care-%22");
                startActivity(intent);
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Starts a new instance of this screen and finishes the current one, so the user
                // returns to an empty reason field.
                Intent intent = new Intent(mContext, DeleteAccountActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
