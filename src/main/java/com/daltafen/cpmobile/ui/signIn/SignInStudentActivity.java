/*
 * Signs a student in with email and password. On each resume it picks which pair of input fields
 * to show (the PhoneEditextView pair when accessibility is on, the plain EditText pair otherwise),
 * points etEmail and etPwd at that pair and attaches the validation listeners. Email is checked on
 * focus loss or two seconds after typing through the Handler, and password on every change. The
 * bemail and bpsw flags set the login button's look. Submitting builds a form map and sends it
 * through WbApiModule. The callback then either fills AppConfig and opens MainActivityV2, retries
 * once after a key refresh on 403, or shows the error panel.
 */
package com.daltafen.cpmobile.ui.signIn;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.callbacks.SimpleTextWatcher;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.models.CbordAccountInfo;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.ui.MainActivityV2;
import com.daltafen.cpmobile.manager.ActivityCallcycleManager;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.EdgeToEdgeHelper;
import com.daltafen.cpmobile.utils.NewAppUtils;
import com.daltafen.cpmobile.utils.NewKeyUtil;
import com.daltafen.cpmobile.utils.TalkBackUtils;
import com.daltafen.cpmobile.utils.Utils;
import com.daltafen.cpmobile.utils.Validation;
import com.daltafen.cpmobile.utils.customview.PhoneEditextView;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignInStudentActivity extends AppCompatActivity {

	private String TAG = "SigninFormActivity";
	Context mContext;
	/**
	 * These point at whichever input pair setUpEmailPassword made visible. Every listener,
	 * validator and the submit path read them, so they stay null until the first onResume.
	 */
	private EditText etEmail, etPwd;
	PhoneEditextView mEmailFixed;
	PhoneEditextView mPasswordFixed;

	EditText mEmailNormal;
	EditText mPasswordNormal;

	ImageView image_open, img_back, cancel_img;
	TextView tip_email, tv_cancel, tip_password, tv_home;
	LinearLayout ll_error;
	Button log_in_btn;
	/**
	 * True while the password is masked. It starts masked and the eye icon flips it.
	 */
	private boolean isSee = true;
	/**
	 * Set by checkEmail and PswditLis; setNextButton shows the enabled style only when both are
	 * true.
	 */
	private boolean bemail = false;
	private boolean bpsw = false;
	private String tiedPhone = "";
	private int countryCode = 1;
	/**
	 * Limits the 403 key-refresh retry to one per button press. onViewClicked resets it before
	 * submitting, and the 403 branch sets it when the retry starts.
	 */
	private boolean keyRefreshRetried = false;
	private static int TO_REG;
	RelativeLayout progressBar;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_signin_student);
		initStatusBar();
		mContext = this;
		initv();
	}

	private void initStatusBar() {
		EdgeToEdgeHelper.applyEdgeToEdge(this,
				findViewById(R.id.root_container),
				findViewById(R.id.status_bar_bg),
				findViewById(R.id.content_container),
				false,
				ContextCompat.getColor(this, R.color.col04_theme));
	}

	private HashMap<String, String> mData;
	/**
	 * Static copies of the last submitted credentials, written in signinRequest and read by
	 * signinCallback. The locals of the same names in onSubmitPressed shadow them.
	 */
	private static String emailStr = "", pwdStr = "";


	private void initv() {
		progressBar = (RelativeLayout) findViewById(R.id.progress_bar_signin_form);
		tip_email = findViewById(R.id.tip_email);
		tip_password = findViewById(R.id.tip_password);
		ll_error = findViewById(R.id.ll_error);
		mEmailNormal = findViewById(R.id.et_email);
		mPasswordNormal = findViewById(R.id.et_pwd);
		mEmailFixed = findViewById(R.id.et_email_fixed);
		mPasswordFixed = findViewById(R.id.et_pwd_fixed);

		image_open = findViewById(R.id.image_open);
		log_in_btn = findViewById(R.id.log_in_btn);
		cancel_img = findViewById(R.id.cancel_img);
		tv_cancel = findViewById(R.id.tv_cancel);
		tv_home = findViewById(R.id.tv_home);
		img_back = findViewById(R.id.img_back);

		tv_cancel.setOnClickListener(this::onViewClicked);
		img_back.setOnClickListener(this::onViewClicked);
		log_in_btn.setOnClickListener(this::onViewClicked);
		cancel_img.setOnClickListener(this::onViewClicked);
		image_open.setOnClickListener(this::onViewClicked);
		tv_home.setOnClickListener(this::onViewClicked);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so if accessibility was toggled while the screen was in the
		// background, the visible input pair switches on return. initdata must run after it
		// because it writes into etEmail, which is assigned here.
		setUpEmailPassword();
		setNextButton();
		initdata();
	}

	private void setUpEmailPassword() {
		// Resets all four labels to the neutral state. With "yes", the password label is hidden
		// and the hint "Password" is shown instead.
		setBgAndText(mEmailFixed, 1, tip_email, "Email", "yes");
		setBgAndText(mPasswordFixed, 1, tip_password, "Password", "yes");
		setBgAndText(mEmailNormal, 1, tip_email, "Email", "yes");
		setBgAndText(mPasswordNormal, 1, tip_password, "Password", "yes");


		// Voice control, TalkBack
		if (TalkBackUtils.isAccessibilityEnabled(this)){
			// If there is input, move the content of Normal to Fixed
			if (mEmailNormal.getText().toString().trim().length() != 0){
				// Carries the typed text across so switching modes keeps the input. The source
				// field is then emptied, so only the visible pair holds text.
				mEmailFixed.setText(mEmailNormal.getText().toString().trim());
				mEmailNormal.setText("");
			}

			if (mPasswordNormal.getText().toString().trim().length() != 0){
				mPasswordFixed.setText(mPasswordNormal.getText().toString().trim());
				mPasswordNormal.setText("");
			}
			etEmail = mEmailFixed;
			etPwd = mPasswordFixed;
			mEmailFixed.setVisibility(View.VISIBLE);
			mPasswordFixed.setVisibility(View.VISIBLE);
			mEmailNormal.setVisibility(View.GONE);
			mPasswordNormal.setVisibility(View.GONE);
		} else {
			// If you enter normal mode, set the input of fixed to normal
			if (mEmailFixed.getText().toString().trim().length() != 0){
				mEmailNormal.setText(mEmailFixed.getText().toString().trim());
				mEmailFixed.setText("");
			}

			if (mPasswordFixed.getText().toString().trim().length() != 0){
				mPasswordNormal.setText(mPasswordFixed.getText().toString().trim());
				mPasswordFixed.setText("");
			}
			etEmail = mEmailNormal;
			etPwd = mPasswordNormal;
			mEmailNormal.setVisibility(View.VISIBLE);
			mPasswordNormal.setVisibility(View.VISIBLE);
			mEmailFixed.setVisibility(View.GONE);
			mPasswordFixed.setVisibility(View.GONE);
		}


		// Listeners attach to the pair chosen above, not to the hidden one.
		etEmail.setOnFocusChangeListener(new EmaiFocusLis());
		etEmail.addTextChangedListener(new EmailEditLis());

		etPwd.setOnFocusChangeListener(new PasswordFocusLis());
		etPwd.addTextChangedListener(new PswditLis());
		etPwd.setOnEditorActionListener(new PassEditorActionLis());
		etPwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setBgAndText(etPwd, 1, tip_password, "Password", "no");
			}
		});
		etEmail.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

		etEmail.setFocusable(true);
		etEmail.setFocusableInTouchMode(true);
		etEmail.requestFocus();

		// The keyboard is requested 500 ms after focus is requested, not at once.
		etEmail.postDelayed(new Runnable() {
			@Override
			public void run() {
				NewAppUtils.showSoftKeyboard(SignInStudentActivity.this, etEmail);
			}
		}, 500);
	}


	private void initdata() {
		// Prefills only when no email is held. signinRequest clears USER_EMAIL, and a successful
		// sign-in sets fromGoogleAndFB, so on a later visit USER_NAME is blanked first and the
		// field starts empty.
		if (AppConfig.USER_EMAIL == null || "".equals(AppConfig.USER_EMAIL)) {
			if (MMKV.defaultMMKV().decodeBool("fromGoogleAndFB", false)) {
				AppConfig.USER_NAME = "";
			}

			etEmail.setText(AppConfig.USER_NAME);
			etEmail.setSelection(etEmail.getText().length());
		}
	}

	class EmailEditLis extends SimpleTextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (etEmail.getText().toString().trim().length() == 0) {
				cancel_img.setVisibility(View.GONE);
			} else {
				cancel_img.setVisibility(View.VISIBLE);
			}

			// Each non-empty change queues a what=0 message, so checkEmail runs two seconds after
			// that change. Earlier queued messages stay queued, so quick typing leads to several
			// checks. Clearing the field removes all pending checks and resets the label.
			if (!TextUtils.isEmpty(s.toString().trim())) {
				Message message = new Message();
				handler.sendMessageDelayed(message, 2000);
			}else{
				if(handler != null){
					handler.removeMessages(0);
				}
				setBgAndText(etEmail, 1, tip_email, "Email", "no");
			}
		}
	}

	class EmaiFocusLis implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				setBgAndText(etEmail, 1, tip_email, "Email", "no");
			} else {
				// Losing focus validates at once with mode 2, the mode that also logs an analytics
				// event.
				checkEmail(2);
			}
		}
	}

	class PasswordFocusLis implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				setBgAndText(etPwd, 1, tip_password, "Password", "no");
			} else {
				checkPassWord();
			}
		}
	}

	class PassEditorActionLis implements TextView.OnEditorActionListener {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Only the Done action is consumed; any other action returns false so default handling
			// applies.
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				checkPassWord();
				NewAppUtils.hideSoftKeyboard(SignInStudentActivity.this, etPwd);
				return true;
			}
			return false;
		}

	}

	@Override
	public void onBackPressed() {
		// Back first closes the error panel and restores the cancel text. Only when the panel is
		// hidden does it leave for EntranceActivityV2.
		if (ll_error.getVisibility() == View.VISIBLE) {
			ll_error.setVisibility(View.GONE);
			img_back.setVisibility(View.GONE);
			tv_cancel.setVisibility(View.VISIBLE);
		} else {
			startActivity(new Intent(this, EntranceActivityV2.class));
			finish();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Hides the keyboard on any touch while a view holds focus, then dispatches the touch as
		// usual.
		if (getCurrentFocus() != null){
			((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		return super.dispatchTouchEvent(ev);
	}

	@SuppressLint("NonConstantResourceId")
	void onViewClicked(View view) {
		if (view.getId() == R.id.tv_cancel) {
			onBackPressed();
		} else if (view.getId() == R.id.img_back) {
			onBackPressed();
		} else if (view.getId() == R.id.log_in_btn) {
			// The retry flag is reset here, not in onSubmitPressed, because the 403 path calls
			// onSubmitPressed directly and must keep its flag set.
			if (!NewAppUtils.isFastDoubleClick()) {
				keyRefreshRetried = false;
				onSubmitPressed();
			}
		} else if (view.getId() == R.id.cancel_img) {
			// Clearing the text fires EmailEditLis, which hides this icon and removes pending
			// email checks.
			etEmail.setText("");
		} else if (view.getId() == R.id.image_open) {
			if (isSee) {
				isSee = false;
			} else {
				isSee = true;
			}
			setEye(isSee);
		} else if (view.getId() == R.id.tv_home) {
			startActivity(new Intent(this, EntranceActivityV2.class));
			finish();
		}
	}

	/**
	 * The error panel swaps the cancel text for the back icon; onBackPressed reverses this.
	 */
	private void showError() {

		ll_error.setVisibility(View.VISIBLE);
		img_back.setVisibility(View.VISIBLE);
		tv_cancel.setVisibility(View.GONE);
	}

	public void onSubmitPressed() {
		// Only emptiness is checked before sending. If either trimmed value is empty, the error
		// panel is shown instead.
		String emailStr = etEmail.getText().toString().trim();
		String pwdStr = etPwd.getText().toString().trim();
		if (!TextUtils.isEmpty(emailStr) && !TextUtils.isEmpty(pwdStr)) {
			setBgAndText(etEmail, 2, tip_email, "Email", "no");
			setBgAndText(etPwd, 2, tip_password, "Password", "no");

			// When offline, a dialog is shown and no request is made.
			if (Utils.isNetworkAvailable(mContext)) {
				progressBar.setVisibility(View.VISIBLE);
				NewAppUtils.hideSoftKeyboard(mContext, etPwd);
				signinRequest(emailStr, pwdStr);
			} else {
				CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later", null, null);
			}
		} else {
			showError();
		}
	}

	private void signinRequest(String emailStr, String pwdStr) {
		AnalyticsUtil.loginAttempt(mContext, emailStr, "standard");

		Map<String, String> postParms = new HashMap<>();
		postParms.put("app_type", "2");
		postParms.put("app_token", AppConfig.uniqueID);
		postParms.put("username", emailStr);
		postParms.put("password", pwdStr);
		postParms.put("institutionId", AppConfig.CBORD_INSTITUTION);
		postParms.put("location_code", AppConfig.LOCATION_CODE);

		// Stored for signinCallback, which reads the statics rather than these parameters.
		SignInStudentActivity.emailStr = emailStr;
		SignInStudentActivity.pwdStr = pwdStr;
		AppConfig.USER_EMAIL = "";

		// When signinRequestCbord returns false, the spinner shown by onSubmitPressed is hidden
		// here; otherwise signinCallback hides it.
		if (!WbApiModule.signinRequestCbord(signinCallback, postParms)) {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * 200 fills the session from the body; a blank email in the body falls back to the typed one.
	 * 403 fetches a new key and resubmits once from the current fields, whether or not the key
	 * refresh succeeded; a further 403 shows the error panel. Any other code shows the error panel.
	 */
	private Callback<CbordAccountInfo> signinCallback = new Callback<CbordAccountInfo>() {
		@Override
		public void onResponse(Call<CbordAccountInfo> call, Response<CbordAccountInfo> response) {
			progressBar.setVisibility(View.GONE);

			int code = response.code();
			Utils.getErrorFromResponse(response);
			if (code == 200) {

				CbordAccountInfo bean = response.body();
				AppConfig.USER_NAME = TextUtils.isEmpty(bean.getEmail()) ? emailStr : bean.getEmail();
				AppConfig.PWD = pwdStr;
				AppConfig.USER_PHONE = bean.getPhone();
				AppConfig.USER_ID = bean.getUserId();
				AppConfig.ACNT_NO = bean.getAccountNo();
				AppConfig.ACNT_BALANCE = bean.getAccountBalance();
				AppConfig.USER_TOKEN = bean.getToken();
				AppConfig.THIRD_BOARD = "8";
				AppConfig.APP_LOGIN_FROM = "8";
				AppConfig.AUTO_REFILL = bean.getAutoRefill();
				AppConfig.IS_GET_BONUS = bean.getBonus();
				AppConfig.REFERRING = bean.getReferring();
				AppConfig.REFERRED = bean.getReferred();
				AppConfig.AMOUNT_REFERRED = bean.getAccountReferred();
				AppConfig.CARD_NO = bean.getCardNo();
				AppConfig.CARD_BALANCE = bean.getCardBalance();

				ConfigManager.saveWalletSelect("7", 0);
				ConfigManager.saveUserLevel(bean.getUserLevel());
				// This flag is what initdata reads to blank the prefill on a later visit.
				MMKV.defaultMMKV().encode("fromGoogleAndFB", true);

				AnalyticsUtil.loginSuccess(mContext, "8");
				Utils.initialiseIterbale(true, SignInStudentActivity.this);

				ConfigManager.saveUserInfo();

				Intent intent = new Intent(SignInStudentActivity.this, MainActivityV2.class);
				SignInStudentActivity.this.startActivity(intent);
				ActivityCallcycleManager.getInstance().killAllActivities();
			} else if (code == 403 && keyRefreshRetried) {
				showError();
			} else if (code == 403) {
				// Set before the asynchronous key fetch, so a 403 on the resubmission takes the
				// showError branch above.
				keyRefreshRetried = true;
				// Refresh the key, then retry the sign-in
				NewKeyUtil.getNewKey(new NewKeyUtil.keyResponse() {
					@Override
					public void onSuccess() {
						onSubmitPressed();
					}

					@Override
					public void onFail() {
						onSubmitPressed();
					}
				});
			} else {
				progressBar.setVisibility(View.GONE);
				showError();
			}
		}

		@Override
		public void onFailure(Call<CbordAccountInfo> call, Throwable t) {
			// Any transport failure is reported as a connection problem, whatever the Throwable
			// is.
			progressBar.setVisibility(View.GONE);
			CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later", null, null);

			t.printStackTrace();
		}
	};


	/**
	 * @param select
	 * true masks the password, false shows it
	 */
	public void setEye(boolean select) {
		if (select) {
			etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			image_open.setImageResource(R.drawable.ic_hide_password);
			// The caret is put back at the end after the transformation changes; the other branch
			// does the same.
			etPwd.setSelection(etPwd.getText().toString().length());
			image_open.setContentDescription(getString(R.string.talk_signup_eyes_inactive));
		} else {
			image_open.setContentDescription(getString(R.string.talk_signup_eyes_active));
			etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			image_open.setImageResource(R.drawable.ic_password_show);
			etPwd.setSelection(etPwd.getText().toString().length());
		}
	}

	/**
	 * Tag 1 is the neutral state (colorSplash label, hint cleared), tag 2 colors the label col07
	 * on valid input, and tag 3 colors it col06 with the given error text. The label is always
	 * made visible first.
	 */
	public void setBgAndText(EditText editText, int tag, TextView view, String text, String isNormal) {
		view.setText(text);
		view.setVisibility(View.VISIBLE);
		switch (tag) {
			case 1:
				view.setTextColor(getResources().getColor(R.color.colorSplash));
				editText.setHint("");
				// Only the password field in the "yes" reset case hides its label and shows the
				// hint.
				if (text.equalsIgnoreCase("password") && isNormal.equalsIgnoreCase("yes")) {
					editText.setHint("Password");
					view.setTextColor(getResources().getColor(R.color.colb6));
					view.setVisibility(View.GONE);
				}
				break;
			case 2:
				view.setTextColor(getResources().getColor(R.color.col07));
				break;
			case 3:
				view.setTextColor(getResources().getColor(R.color.col06));
				break;
		}
	}

	/**
	 * Only the look and clickability change; the text color is the same in both branches.
	 */
	public void setNextButton() {
		if (bemail && bpsw) {
			log_in_btn.setClickable(true);
			log_in_btn.setTextColor(getResources().getColor(R.color.col01));
			log_in_btn.setBackground(getResources().getDrawable(R.drawable.btn_reg));
		} else {
			log_in_btn.setClickable(false);
			log_in_btn.setTextColor(getResources().getColor(R.color.col01));
			log_in_btn.setBackground(getResources().getDrawable(R.drawable.btn_reg_un_selected));
		}
	}

	/**
	 * isFocuse is 1 from the delayed handler and 2 from focus loss. Only 2 logs analytics, sending
	 * the label text, which has just been set to "Email".
	 */
	private void checkEmail(int isFocuse) {
		if (Validation.isValidEmail(etEmail.getText().toString().trim())) {
			setBgAndText(etEmail, 2, tip_email, "Email", "no");
			bemail = true;
			if (isFocuse == 2) {
				AnalyticsUtil.email(SignInStudentActivity.this, tip_email.getText().toString());
			}
		} else {
			bemail = false;
			setBgAndText(etEmail, 3, tip_email, "Email must be valid", "no");
		}
	}

	/**
	 * Built during construction on the main thread, so it uses that thread's looper and the
	 * delayed checks run on the UI thread.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(@NonNull Message msg) {
			checkEmail(1);//对email字段的设置
			setNextButton();
			return false;
		}
	});

	private void checkPassWord() {
		String psw = etPwd.getText().toString().trim();
		// Trimmed length must be 6 to 16 inclusive. For example, "abcde" (5) shows the error,
		// while "abcdef" (6) passes.
		if (psw.length() >= 6 && psw.length() <= 16) {
			setBgAndText(etPwd, 2, tip_password, "Password", "no");
		} else {
			setBgAndText(etPwd, 3, tip_password, "Password must be 6-16 characters", "no");
		}
	}

	/**
	 * 输入密码的监听
	 */
	class PswditLis extends SimpleTextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Uses the same range as checkPassWord, then refreshes the button so it follows every
			// keystroke.
			String psw = etPwd.getText().toString().trim();
			if (psw.length() >= 6 && psw.length() <= 16) {
				bpsw = true;
			} else {
				bpsw = false;
			}
			checkPassWord();
			setNextButton();
		}
	}
}
