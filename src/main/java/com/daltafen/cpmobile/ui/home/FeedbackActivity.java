/*
 * Lets the user type feedback, shows a live character count, and sends the trimmed text to the
 * server. A successful send swaps the form for a thank-you message and starts a three-second timer
 * that opens MainActivityV2 and finishes this screen. Network loss, empty input and failed
 * requests each open a single-button dialog instead. initv must run before onCreate changes the
 * form and message views, because it looks them up.
 */
package com.daltafen.cpmobile.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.NormalResponse;
import com.daltafen.cpmobile.ui.BaseActivity;
import com.daltafen.cpmobile.ui.MainActivityV2;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.LogUtils;
import com.daltafen.cpmobile.utils.NewAppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackActivity extends BaseActivity {

    EditText etContent;
    TextView tvNumber, tvTitle, tvMessage;
    RelativeLayout rlContent;
    TextView submit;

    // returns to the main screen a few seconds after a successful submit
    CountDownTimer timer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The tick only logs the remaining time and the thread name; the countdown is not
            // shown on screen.
            LogUtils.i("FeedbackActivity", "onTick: millisUntilFinished" + millisUntilFinished + "    "+Thread.currentThread().getName());
        }

        @Override
        public void onFinish() {
            Intent mainIntent = new Intent(FeedbackActivity.this, MainActivityV2.class);
            startActivity(mainIntent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame(R.layout.activity_feedback);
        ButterKnife.bind(this);
        initv();

        mNavigationView.getMenu().findItem(R.id.nav_feedback).setChecked(true);
        mTitle.setText(getText(R.string.title_feedback));

        rlContent.setVisibility(View.VISIBLE);
        tvMessage.setVisibility(View.GONE);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count is the current length of the field shown against 400, so 37 typed
                // characters read "(37/400)"; the code here does not stop typing past 400.
                tvNumber.setText("(" + etContent.getText().length() + "/400)");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void initv(){
        tvTitle = findViewById(R.id.tv_title);
        etContent = findViewById(R.id.et_content);
        tvNumber = findViewById(R.id.tv_number);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(view -> {
            NewAppUtils.hideSoftKeyboard(FeedbackActivity.this,etContent);
            // The network check runs before the empty check, so with no connection the user sees
            // the internet message even for an empty form.
            if (isNetworkAvailable()){
                // The emptiness check is made on the untrimmed text, so text of only spaces passes
                // and is sent as an empty string after trim.
                if (!TextUtils.isEmpty(etContent.getText().toString())){
                    progressBarOn();
                    String content = etContent.getText().toString().trim();
                    WbApiModule.sendFeedback(new Callback<NormalResponse>() {
                        @Override
                        public void onResponse(Call<NormalResponse> call, Response<NormalResponse> response) {
                            progressBarOff();
                            // Any non-2xx response keeps the form open with its text, so the user
                            // can press submit again.
                            if (!response.isSuccessful()) {
                                CommonDialog.openSingleDialog(mContext, "Submit Failed", "Please try again");
                                return;
                            }
                            // On success the form is hidden and the message shown before the timer
                            // starts the return to the main screen.
                            tvMessage.setVisibility(View.VISIBLE);
                            rlContent.setVisibility(View.GONE);
                            timer.start();
                        }
                        @Override
                        public void onFailure(Call<NormalResponse> call, Throwable throwable) {
                            progressBarOff();
                            CommonDialog.openSingleDialog(mContext, "Submit Failed", "Please check your internet");
                        }
                    }, content);
                }else {
                    CommonDialog.openSingleDialog(mContext,"","You must enter the description");
                }
            }else {
                CommonDialog.openSingleDialog(mContext, "Submit Failed", "Please check your internet");
            }
        });


        // These two views are looked up after the click listener is set; the listener only uses
        // them when a response arrives, by which time they are bound.
        rlContent = findViewById(R.id.rl_content);
        tvMessage = findViewById(R.id.tv_message);
    }
}
