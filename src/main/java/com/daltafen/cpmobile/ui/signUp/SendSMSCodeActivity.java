/*
 * Confirms a new mobile number with a four-digit SMS code. On creation it shows the number, then
 * either resumes a send countdown saved under MMKV "codeTime" or starts a fresh one and requests a
 * code. Entering four digits submits them through updateMobile. A 200 response stores the number
 * in AppConfig, saves user info, shows a success message for two seconds and finishes with result
 * 105; any other response clears the input and shows the error text.
 */
package com.daltafen.cpmobile.ui.signUp;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.NormalResponse;
import com.daltafen.cpmobile.responseModels.SMSModel;
import com.daltafen.cpmobile.ui.NewBaseAcivity;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.EdgeToEdgeHelper;
import com.daltafen.cpmobile.utils.LoadingDialog;
import com.daltafen.cpmobile.utils.NewAppUtils;
import com.daltafen.cpmobile.utils.NewKeyUtil;
import com.daltafen.cpmobile.utils.customview.CodeEditView;
import com.tencent.mmkv.MMKV;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendSMSCodeActivity extends NewBaseAcivity {

	TextView ssmTvCodeNotice;
	TextView ssmTvCodeError;
	CodeEditView ssmCetCodeBouns;
	TextView ssmTvSendAgain;

	private CountDownTimer codeTime;
	private String phoneNum;
	private int countryCode;
	private int countdownSeconds = 60;
	/**
	 * Set while a key-refresh retry is pending, so a second 403 in a row gives up instead of
	 * looping. It is cleared on every other outcome.
	 */
	private boolean smsKeyRetried = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_smscode);
		initStatusBar();
		initv();
		setTitleWithLeft("Cancel","Edit Mobile Number");
		phoneNum = getIntent().getStringExtra("phoneNum");
		// Country code defaults to 1 when the extra is missing.
		countryCode = getIntent().getIntExtra("countryCode",1);

		// For country code 1 and at least nine characters, the number is shown as "(AAA)
		// BBB-rest", e.g. "5551234567" becomes "(555) 123-4567". Other numbers appear unformatted.
		if (!TextUtils.isEmpty(phoneNum)&&phoneNum.length()>=9&&countryCode==1) {
			String area_code = phoneNum.substring(0, 3);
			String first_three_digits_of_phone_number = phoneNum.substring(3, 6);
			String last_four_digits_of_phone_number = phoneNum.substring(6, phoneNum.length());
			String temp = "("+area_code+")"+" "+first_three_digits_of_phone_number+"-"+ last_four_digits_of_phone_number;
			ssmTvCodeNotice.setText(String.format(getString(R.string.reg_confirm_code), temp));
		}else {
			ssmTvCodeNotice.setText(String.format(getString(R.string.reg_confirm_code),phoneNum));
		}

		// The resend button stays disabled until a countdown's onFinish enables it.
		ssmTvSendAgain.setClickable(false);
		String str = MMKV.defaultMMKV().decodeString("codeTime");
		if (!TextUtils.isEmpty(str)) {
			String[] split = str.split("-");
			int currentTime = (int) ((new Date().getTime() - Long.parseLong(split[0])) / 1000);
			int lastTime = Integer.parseInt(split[1]);
			// If the saved countdown still has time left (saved seconds minus seconds since
			// saving), it resumes without sending a new code. Otherwise a full 60-second countdown
			// starts and a code is requested.
			if (lastTime>currentTime){
				countdownSeconds = lastTime - currentTime;
				startCodeTime();
			}else {
				countdownSeconds = 60;
				startCodeTime();
				getSMSCode(phoneNum,countryCode);
			}
		} else {
			startCodeTime();
			getSMSCode(phoneNum,countryCode);
		}
		ssmCetCodeBouns.setOnInputEndCallBack(new CodeEditView.inputEndListener() {
			@Override
			public void input(String s) {
				// Only a complete four-digit entry is submitted, and the code is sent as an int.
				if (s.length() == 4) {
					ssmTvCodeError.setVisibility(View.GONE);
					LoadingDialog.show(SendSMSCodeActivity.this,true);
					NewAppUtils.hideSoftKeyboard(SendSMSCodeActivity.this,ssmCetCodeBouns);
					updateMobile(Integer.parseInt(s));
				}


			}
			@Override
			public void afterTextChanged(String s) {

			}
		});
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
		ssmTvCodeNotice = (TextView) findViewById(R.id.ssm_tv_codeNotice);
		ssmTvCodeError = (TextView) findViewById(R.id.ssm_tv_codeError);
		ssmCetCodeBouns = (CodeEditView) findViewById(R.id.ssm_cet_codeBouns);
		ssmTvSendAgain = (TextView) findViewById(R.id.ssm_tv_sendAgain);
		// The button only becomes clickable when a countdown finishes, which has already reset
		// countdownSeconds to 60.
		ssmTvSendAgain.setOnClickListener(view -> onViewClicked());
	}

	void onViewClicked() {
		ssmTvCodeError.setVisibility(View.GONE);
		startCodeTime();
		getSMSCode(phoneNum,countryCode);
	}

	public void getSMSCode(String phoneNum, int countryCode) {
		WbApiModule.getSMSVerify(new Callback<SMSModel>() {
			@Override
			public void onResponse(Call<SMSModel> call, Response<SMSModel> response) {
				// A 403 fetches a new key and retries the request once if fetching the key
				// succeeded; otherwise an error is shown.
				if (response.code()==403){
					// Reaching here means the retry after a key refresh also got a 403. The flag
					// is cleared so a later manual resend starts over.
					if (smsKeyRetried) {
						smsKeyRetried = false;
						CommonDialog.openSingleDialog(
								SendSMSCodeActivity.this, "Unable to Send Code", "Please try again later");
						return;
					}
					smsKeyRetried = true;
					NewKeyUtil.getNewKey(new NewKeyUtil.keyResponse() {
						@Override
						public void onSuccess() {
							// The retry reuses the same phone number and the activity's
							// countryCode.
							getSMSCode(phoneNum,SendSMSCodeActivity.this.countryCode);
						}

						@Override
						public void onFail() {
							smsKeyRetried = false;
							CommonDialog.openSingleDialog(
									SendSMSCodeActivity.this, "Unable to Send Code", "Please try again later");
						}
					});
				} else {
					smsKeyRetried = false;
					// A successful non-403 response needs no action here, because the caller has
					// already started the countdown.
					if (!response.isSuccessful()) {
						CommonDialog.openSingleDialog(
								SendSMSCodeActivity.this, "Unable to Send Code", "Please try again later");
					}
				}
			}

			@Override
			public void onFailure(Call<SMSModel> call, Throwable t) {
				smsKeyRetried = false;
				CommonDialog.openSingleDialog(
						SendSMSCodeActivity.this, "No Internet Connection", "Make sure your device is connected to the internet");
			}
		}, phoneNum, countryCode);
	}

	public void updateMobile(int code) {
		WbApiModule.updateMobile(countryCode, phoneNum, code, new Callback<NormalResponse>() {
			@Override
			public void onResponse(Call<NormalResponse> call, Response<NormalResponse> response) {
				// Only status 200 counts as success. Any other code, including other 2xx codes,
				// shows the inline error and reopens the keyboard for a new entry.
				if (response.code()==200){
					AppConfig.COUNTRY_CODE =String.valueOf(countryCode) ;
					AppConfig.USER_PHONE = phoneNum;
					ConfigManager.saveUserInfo();
					ssmTvCodeError.setVisibility(View.GONE);
					// The loading dialog stays open with this text until startUpdateTime dismisses
					// it.
					LoadingDialog.setText("Update\nsuccessful");
					startUpdateTime();
				}else {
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
				CommonDialog.openSingleDialog(
						SendSMSCodeActivity.this, "No Internet Connection", "Make sure your device is connected to the internet");
			}
		});
	}

	private void startCodeTime(){
		// Ticks each second and writes "<epoch millis>-<seconds left>" to MMKV, so the countdown
		// survives leaving the screen. Each call creates a new timer, and codeTime keeps only the
		// latest.
		codeTime = new CountDownTimer(countdownSeconds * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				ssmTvSendAgain.setClickable(false);
				ssmTvSendAgain.setText("      " + (millisUntilFinished / 1000) + " S      ");
				//记录时间
				MMKV.defaultMMKV()
						.encode(
								"codeTime",
								System.currentTimeMillis() + "-" + (millisUntilFinished / 1000)+"");
			}

			@Override
			public void onFinish() {
				ssmTvSendAgain.setClickable(true);
				ssmTvSendAgain.setText("Send Again");
				countdownSeconds = 60;
				// An empty record means the next opening of this screen sends a code immediately.
				MMKV.defaultMMKV().encode("codeTime", "");
			}
		}.start();
	}

	private void startUpdateTime(){
		// Ticks are ignored; the two-second timer only delays dismissal so the success text stays
		// visible.
		new CountDownTimer(2000,1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}
			@Override
			public void onFinish() {
				LoadingDialog.dismiss();
				setResult(105);
				finish();
			}
		}.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops ticks after destroy. The last saved MMKV record remains, so reopening
		// the screen resumes from it.
		if (codeTime != null) {
			codeTime.cancel();
		}
	}
}
