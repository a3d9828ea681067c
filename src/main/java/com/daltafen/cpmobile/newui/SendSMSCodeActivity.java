/*
 * Verifies a new mobile number with a 4-digit SMS code and saves it on success. A 60-second resend
 * cooldown is shown on the Send Again button and saved in MMKV under "codeTime", so reopening the
 * screen resumes the cooldown rather than sending a new code. Typing a full code calls
 * updateMobile, and success sets result 105 after a two-second message.
 */
package com.daltafen.cpmobile.newui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.NormalResponse;
import com.daltafen.cpmobile.responseModels.SMSModel;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.LoadingDialog;
import com.daltafen.cpmobile.utils.NewAppUtils;
import com.daltafen.cpmobile.utils.customview.CodeEditView;
import com.tencent.mmkv.MMKV;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Response;

public class SendSMSCodeActivity extends NewBaseAcivity {
    @BindView(R.id.ssm_tv_codeNotice)
    TextView ssmTvCodeNotice;
    @BindView(R.id.ssm_tv_codeError)
    TextView ssmTvCodeError;
    @BindView(R.id.ssm_cet_codeBouns)
    CodeEditView ssmCetCodeBouns;
    @BindView(R.id.ssm_tv_sendAgain)
    TextView ssmTvSendAgain;
    private String phoneNum;
    private int codeTime1 = 60;
    private int countryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_smscode);
        ButterKnife.bind(this);
        setTitleWithLeft("Cancel", "Edit Mobile Number");
        phoneNum = getIntent().getStringExtra("phoneNum");
        // countryCode defaults to 1 when the extra is absent.
        countryCode = getIntent().getIntExtra("countryCode", 1);
        // Country code 1 with 9 or more digits is shown in grouped form, so "1234567890" becomes
        // "(123) 456-7890". Any other number is shown as it is.
        if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() >= 9 && countryCode == 1)
            ssmTvCodeNotice.setText(String.format(getString(R.string.reg_confirm_code), "(" + phoneNum.substring(0, 3) + ") " + phoneNum.substring(3, 6) + "-" + phoneNum.substring(6, phoneNum.length())));
        else {
            ssmTvCodeNotice.setText(String.format(getString(R.string.reg_confirm_code), phoneNum));
        }
        ssmTvSendAgain.setClickable(false);
        String codeTime =MMKV.defaultMMKV().decodeString("codeTime");
        //保存的格式  时间戳-时间
        //先比较两个时间戳返回codeTime1为多少
        if(!TextUtils.isEmpty(codeTime)){
            // The stored value is "<epoch millis>-<seconds left>". If it was saved 20 s ago with
            // 45 s left, compare is 20, and a 25 s countdown resumes without sending a code. With
            // 15 s left it would restart at 60 and send a new code.
            String [] times = codeTime.split("-");
            int compare = (int) ((new Date().getTime() - Long.parseLong(times[0])) / 1000);
            int remain = Integer.parseInt(times[1]);
            if(remain>compare){
                codeTime1= remain -compare;
                startCodeTime();
            }else{
                codeTime1 = 60;
                startCodeTime();
                getSMSCode(phoneNum, countryCode);
            }

        }else{
            startCodeTime();
            getSMSCode(phoneNum, countryCode);
        }
        ssmCetCodeBouns.setOnInputEndCallBack(new CodeEditView.inputEndListener() {
            @Override
            public void input(String text) {
                Log.e("SendSMSCodeActivity", text);
                // The request starts only when exactly four characters have been entered.
                if (text.length() == 4) {
                    ssmTvCodeError.setVisibility(View.GONE);
                    LoadingDialog.show(SendSMSCodeActivity.this, true);
                    //在这里发送验证，
                    NewAppUtils.hideSoftKeyboard(SendSMSCodeActivity.this, ssmCetCodeBouns);
                    updateMobile(Integer.parseInt(text));

                }

            }

            @Override
            public void afterTextChanged(String text) {

            }
        });
    }


    @OnClick(R.id.ssm_tv_sendAgain)
    public void onViewClicked() {
        ssmTvCodeError.setVisibility(View.GONE);
        startCodeTime();
        getSMSCode(phoneNum, countryCode);
    }

    public void getSMSCode(String phone, int countryCode) {
        WbApiModule.getSMSVerify(new retrofit2.Callback<SMSModel>() {
            @Override
            public void onResponse(Call<SMSModel> call, Response<SMSModel> response) {
                // A rejected send stops the countdown and calls onFinish directly. This enables
                // Send Again at once, resets codeTime1 to 60 and clears the stored cooldown. A
                // network failure only shows a dialog and lets the countdown keep running.
                if (!response.isSuccessful()) {
                    if (codeTime != null) {
                        codeTime.cancel();
                        codeTime.onFinish();
                    }
                    CommonDialog.openSingleDialog(SendSMSCodeActivity.this, "Code Not Sent", "The verification code could not be sent. Please try again.");
                }
            }

            @Override
            public void onFailure(Call<SMSModel> call, Throwable t) {
                CommonDialog.openSingleDialog(SendSMSCodeActivity.this, "No Internet Connection", "Make sure your device is connected to the internet");
            }
        }, phone, countryCode);
    }

    public void updateMobile(int verifyCode) {
        WbApiModule.updateMobile(countryCode, phoneNum, verifyCode, new retrofit2.Callback<NormalResponse>() {

            @Override
            public void onResponse(Call<NormalResponse> call, Response<NormalResponse> response) {

                // On 200, the new country code and phone are stored in AppConfig and saved. Any
                // other status shows the error line, clears the code boxes and forces the keyboard
                // back for another try.
                if (response.code() == 200) {
                    AppConfig.COUNTRY_CODE = countryCode + "";
                    AppConfig.USER_PHONE = phoneNum;
                    ConfigManager.saveUserInfo();
                    ssmTvCodeError.setVisibility(View.GONE);
                    LoadingDialog.setText("Update\nsuccessful");
                    startUpdateTime();
                } else {
                    LoadingDialog.dismiss();
                    ssmTvCodeError.setVisibility(View.VISIBLE);
                    ssmCetCodeBouns.clearText();
                    ssmCetCodeBouns.getEditFocus();
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                }
            }

            @Override
            public void onFailure(Call<NormalResponse> call, Throwable t) {
                LoadingDialog.dismiss();
                ssmCetCodeBouns.clearText();
                CommonDialog.openSingleDialog(SendSMSCodeActivity.this, "No Internet Connection", "Make sure your device is connected to the internet");
            }

        });
    }

    private void startCodeTime() {
        // Counts down from codeTime1 seconds. Each tick writes the current time and the seconds
        // left, and this is what onCreate reads back.
        codeTime = new CountDownTimer(codeTime1 * 1000, 1000) {

            @Override
            public void onTick(long l) {
                ssmTvSendAgain.setClickable(false);
                ssmTvSendAgain.setText("      " + l / 1000 + " S      ");
                MMKV.defaultMMKV().encode("codeTime",String.valueOf(System.currentTimeMillis()+"-"+l/1000));
            }

            @Override
            public void onFinish() {
                ssmTvSendAgain.setClickable(true);
                ssmTvSendAgain.setText("Send Again");
                // After a resumed partial countdown, this reset makes the next Send Again run a
                // full 60 s.
                codeTime1 = 60;
                MMKV.defaultMMKV().encode("codeTime","");
            }
        }.start();
    }

    private void startUpdateTime() {
        new CountDownTimer(2000, 1000) {

            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                LoadingDialog.dismiss();
                SendSMSCodeActivity.this.setResult(105);
                SendSMSCodeActivity.this.finish();
            }
        }.start();
    }

    /**
     * Holds the running cooldown timer, so the send callback and onDestroy can cancel it.
     */
    private CountDownTimer codeTime;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (codeTime != null) {
            // cancel does not call onFinish, so the stored "codeTime" remains and a reopened
            // screen resumes the cooldown.
            codeTime.cancel();
        }
    }
}
