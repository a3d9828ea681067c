/*
 * Fragment that collects a four-character SMS code for a phone number, asks the server to send
 * codes, and submits the code to one of several endpoints. newInstance packs the arguments,
 * onCreate unpacks them, and onCreateView binds the views, formats the phone for display and can
 * request the first SMS. commitsms runs from the Continue button or when the code view reports the
 * end of input, and sends the request chosen by mCurrentStatus. judgeSubmit switches between a
 * spinning progress image and the input controls. The Retrofit callbacks fill AppConfig, save it
 * and either open MainActivityV2 or hand control back to the host activity, which must be a
 * RegistrationV3Activity implementing OnSMSCodeFragmentInteractionListener.
 */
package com.daltafen.cpmobile.fragment.V3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.daltafen.cpmobile.MainActivityV2;
import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.RegistrationV3Activity;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.models.FinishPageEvent;
import com.daltafen.cpmobile.models.RegisterWithPhoneRepository;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.SMSModel;
import com.daltafen.cpmobile.responseModels.SigninResponse;
import com.daltafen.cpmobile.responseModels.ThirdPartyRegisterResponse;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.NewAppUtils;
import com.daltafen.cpmobile.utils.Utils;
import com.daltafen.cpmobile.utils.customview.CodeEditView;
import com.segment.analytics.Properties;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements CodeEditView.inputEndListener so the code view can call input() once the user
 * finishes typing, and submission starts without pressing Continue.
 */
public class RegistrationSMSCodeV3Fragment extends Fragment implements CodeEditView.inputEndListener {
  // the fragment initialization parameters
  private static final String ARG_PARAM1 = "phone";
  /**
   * The "time" flag decides whether onCreateView requests an SMS code right away; the map under
   * "data" becomes the request body for every submission.
   */
  private static final String ARG_PARAM2 = "time";
  private static final String ARG_PARAM3 = "data";
  /**
   * currentStatus selects the submit path: 1 registers with phone and then signs in, 2 and 4 bind
   * the phone to AppConfig.USER_ID, 3 does a third-party registration.
   */
  private static final String ARG_PARAM4 = "currentStatus";
  private static final String ARG_PARAM5 = "source";
  private static final String TAG = "RegSmsCode";
  Unbinder unbinder;

  @BindView(R.id.ll_content)
  LinearLayout ll_content;

  @BindView(R.id.text_title)
  TextView textTitle;
  /**
   * Set to true by the success countdown timers' onTick and back to false in onFinish, so it is
   * true only during the roughly 1.5 s pause before navigation.
   */
  public boolean isCountdown = false;
  /**
   * Mirrors the last argument given to judgeSubmit: false while a submission is in flight, true
   * once the input controls are shown again.
   */
  public boolean canback = true;
  /**
   * userName and password come from the "email" and "password" entries of mData and are reused as
   * sign-in credentials after a status 1 registration succeeds.
   */
  private String userName;
  private String password;
  private RegistrationV3Activity mContext;
  @BindView(R.id.vcv_bonus_code)
  CodeEditView vcvBonusCode;
  @BindView(R.id.tv_code_title)
  TextView tvCodeTitle;
  @BindView(R.id.tv_send_new_code)
  TextView tvSendNewCode;
  @BindView(R.id.tv_cancel)
  TextView mtv_cancel;
  /**
   * mPhone can be rewritten into a display format in onCreateView, so smsPhone keeps the
   * unformatted value that the SMS requests send.
   */
  private String mPhone;
  private String source = "standard";
  private String smsPhone;
  private boolean mNeedStartTimer;
  /**
   * Request body shared by all submit paths; commitsms adds "ver_code", "referring_uid" and
   * sometimes "user_id" or "country_code" to it. onCreateView reads it without a null check, so
   * callers must pass a map.
   */
  private HashMap<String, String> mData;
  private OnSMSCodeFragmentInteractionListener mListener;
  private int mCurrentStatus;
  @BindView(R.id.sign_update_image)
  ImageView msign_update_image;
  @BindView(R.id.ly_send_new_code)
  LinearLayout mly_send_new_code;
  @BindView(R.id.tv_code_err)
  TextView mtv_code_err;
  /**
   * Built only in judgeSubmit(false), which every submit branch calls before its request, so the
   * success callbacks can cancel it.
   */
  private RotateAnimation myAlphaAnimation;

  public RegistrationSMSCodeV3Fragment() {
  }

  /**
   * Use this factory method to create a new instance of
   * this fragment using the provided parameters.
   */
  public static RegistrationSMSCodeV3Fragment newInstance(String phone, boolean time,
                                                          HashMap<String, String> data, int currentStatus, String source) {
    // Values go into the arguments Bundle rather than fields, so the framework hands them back to
    // onCreate when it recreates the fragment.
    RegistrationSMSCodeV3Fragment fragment = new RegistrationSMSCodeV3Fragment();
    Bundle args = new Bundle();
    args.putString(ARG_PARAM1, phone);
    args.putBoolean(ARG_PARAM2, time);
    args.putSerializable(ARG_PARAM3, data);
    args.putInt(ARG_PARAM4, currentStatus);
    args.putString(ARG_PARAM5, source);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      mPhone = getArguments().getString(ARG_PARAM1);
      smsPhone = mPhone;
      mNeedStartTimer = getArguments().getBoolean(ARG_PARAM2);
      source = getArguments().getString(ARG_PARAM5);
      // Unchecked cast of the serialized map; it can still be null when no map was passed, hence
      // the guard before reading the credentials.
      mData = (HashMap<String, String>) getArguments().getSerializable(ARG_PARAM3);
      mCurrentStatus = getArguments().getInt(ARG_PARAM4);
      if (mData != null) {
        userName = mData.get("email");
        password = mData.get("password");
      }
      Log.i(TAG, "onCreate: mData keys==" + (mData != null ? mData.keySet() : null));
      Log.i(TAG, "onCreate: mCurrentStatus==" + mCurrentStatus);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_registration_smscode_v3, container, false);
    unbinder = ButterKnife.bind(this, view);
    ll_content.setFocusable(true);
    ll_content.setFocusableInTouchMode(true);
    ll_content.requestFocus();
    vcvBonusCode.setOnInputEndCallBack(this);
    // Only numbers with country code "1" and at least 9 characters are reformatted, e.g.
    // "5551234567" becomes "(555) 123-4567" and "555123456" becomes "(555) 123-456".
    if (mPhone != null && mPhone.length() >= 9 && "1".equals(mData.get("country_code"))) {
      mPhone = "(" + mPhone.substring(0, 3) + ") " + mPhone.substring(3, 6) + "-" + mPhone.substring(6, mPhone.length());
    }
    tvCodeTitle.setText(String.format(getString(R.string.reg_confirm_code), mPhone));
    // Gives the host the resend TextView each time a code is requested, here and again on every
    // "send new code" click.
    if (mListener != null) {
      mListener.onSMSSendListener(tvSendNewCode);
    }

    // The country code is sent as an int when present; Integer.parseInt throws
    // NumberFormatException if the stored value is not numeric.
    if (mNeedStartTimer) {
      if (mData.get("country_code") != null) {
        WbApiModule.getSMSVerify(getVerifyCodeCallback, smsPhone, Integer.parseInt(mData.get("country_code")));
      } else {
        WbApiModule.getSMSVerify(getVerifyCodeCallback, smsPhone);
      }
    }

    // Hides the soft keyboard first so it does not stay open over the previous screen, then
    // delegates to the activity's back handling.
    mtv_cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // 隐藏软键盘
        NewAppUtils.hideSoftKeyboard(getActivity(), mtv_cancel);
        getActivity().onBackPressed();


      }
    });

    // Statuses 2, 3 and 4 work on an existing or third-party account, so they show the
    // account-confirm title instead of the layout's default.
    if (mCurrentStatus == 2 || mCurrentStatus == 3 || mCurrentStatus == 4) {
      textTitle.setText(getString(R.string.title_account_confirm));
    }

    return view;
  }

  /**
   * Reached from the sign-in success countdown; the host's onContinueClick decides where the flow
   * goes after a status 1 registration.
   */
  public void onContinuePressed() {
    if (mListener != null) {
      mListener.onContinueClick();
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // mContext is cast to RegistrationV3Activity as well, so a host that implements the listener
    // but is a different activity fails with ClassCastException.
    if (context instanceof OnSMSCodeFragmentInteractionListener) {
      mContext = (RegistrationV3Activity) context;
      mListener = (OnSMSCodeFragmentInteractionListener) context;
    } else {
      throw new RuntimeException(context.toString()
          + " must implement OnSMSCodeFragmentInteractionListener");
    }
  }

  @Override
  public void onDetach() {
    // Clearing these lets the network callbacks detect a detached fragment; they check mContext
    // before calling progressBarOff.
    super.onDetach();
    mListener = null;
    mContext = null;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Releases the ButterKnife bindings made in onCreateView so the fragment does not keep
    // references to views that have been destroyed.
    unbinder.unbind();
  }

  @OnClick({R.id.tv_continue, R.id.tv_send_new_code})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_send_new_code:
        // A resend needs connectivity. Without it a dialog is shown and no request is made; with
        // it the old error hint is hidden before the new request.
        if (Utils.isNetworkAvailable(getActivity())) {
          if (mListener != null) {
            mtv_code_err.setVisibility(View.GONE);
            mListener.onSMSSendListener(tvSendNewCode);
          }
          if (mData.get("country_code") != null) {
            WbApiModule.getSMSVerify(getVerifyCodeCallback, smsPhone, Integer.parseInt(mData.get("country_code")));

          } else {
            WbApiModule.getSMSVerify(getVerifyCodeCallback, smsPhone);
          }
        } else {
          CommonDialog.openSingleDialog(getActivity(), "No Internet Connection", "Make sure your device is connected to the internet");
        }
        break;
      case R.id.tv_continue:
        commitsms();
        break;
      default:
        break;
    }
  }

  private void commitsms() {
    // ver_code is written into mData before the length check, so a rejected code still replaces
    // the previous value in the shared map.
    mtv_code_err.setVisibility(View.GONE);
    mData.put("ver_code", vcvBonusCode.getInputContent());
    mData.put("referring_uid", AppConfig.referring_uid);
    // portal versions below 2300 get the default country code
    if (2300L > Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {
      mData.put("country_code", "1");
    }
    // Only a code of exactly four characters is submitted; anything else just shows the error hint
    // and sends nothing.
    if (vcvBonusCode.getInputContent() != null && vcvBonusCode.getInputContent().length() == 4) {
      NewAppUtils.hideSoftKeyboard(getActivity(), vcvBonusCode);
      // A status outside 1 to 4 hides the keyboard and sends nothing, leaving the input showing.
      if (mCurrentStatus == 1) {
        judgeSubmit(false);
        WbApiModule.registerWithPhone(registerCallback, mData);
      } else if (mCurrentStatus == 2) {
        judgeSubmit(false);
        // Binding needs the signed-in user's id, which is read from AppConfig at submit time
        // rather than taken from the arguments.
        mData.put("user_id", AppConfig.USER_ID);
        WbApiModule.bindUserPhone(registerCallback, mData);
      } else if (mCurrentStatus == 3) {
        judgeSubmit(false);
        WbApiModule.thirdPartyRegisterRequest(thirdPartyRegisterResponseCallback, mData);
      } else if (mCurrentStatus == 4) {
        judgeSubmit(false);
        mData.put("user_id", AppConfig.USER_ID);
        WbApiModule.bindUserPhone(registerCallback, mData);
      }
    } else {
      mtv_code_err.setVisibility(View.VISIBLE);
    }
  }

  /**
   * false shows the spinning image and hides the code input, resend row and error text; true
   * reverses this, refocuses the input and shows the error text for the hint the callbacks then
   * set.
   */
  private void judgeSubmit(boolean canback) {
    this.canback = canback;
    if (canback) {
      vcvBonusCode.setVisibility(View.VISIBLE);
      vcvBonusCode.getEditFocus();
      mly_send_new_code.setVisibility(View.VISIBLE);
      myAlphaAnimation.cancel();
      msign_update_image.clearAnimation();
      msign_update_image.setVisibility(View.GONE);
      if (myAlphaAnimation != null) {
        myAlphaAnimation.cancel();
      }
      mtv_code_err.setVisibility(View.VISIBLE);
    } else {
      msign_update_image.setVisibility(View.VISIBLE);
      msign_update_image.setImageResource(R.drawable.sign_update_pic);
      // Rotates the image about its own centre, 0 to 360 degrees, one second per turn with linear
      // speed, repeated 100 times, so it spins for up to about 101 s unless cancelled.
      myAlphaAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
          Animation.RELATIVE_TO_SELF, 0.5f);
      myAlphaAnimation.setRepeatCount(100);
      myAlphaAnimation.setDuration(1000);
      myAlphaAnimation.setInterpolator(new LinearInterpolator());//设置一个插值器
      msign_update_image.setAnimation(myAlphaAnimation);
      vcvBonusCode.setVisibility(View.GONE);
      mly_send_new_code.setVisibility(View.GONE);
      mtv_code_err.setVisibility(View.GONE);
    }
  }

  /**
   * Called by CodeEditView when input ends, and takes the same path as the Continue button,
   * including the four-character check.
   */
  @Override
  public void input(String content) {
    commitsms();
  }

  @Override
  public void afterTextChanged(String code) {
  }

  @Override
  public void onStart() {
    super.onStart();
    // Reports the screen under the lower-cased account-confirm title, whichever status this
    // fragment is showing.
    AnalyticsUtil.screen(mContext, getString(R.string.title_account_confirm).toLowerCase(), new Properties());
  }

  /**
   * This interface must be implemented by activities that contain this
   * fragment to allow an interaction in this fragment to be communicated
   * to the activity.
   */
  public interface OnSMSCodeFragmentInteractionListener {

    void onSMSSendListener(TextView view);

    void onContinueClick();
  }

  /**
   * Successful SMS responses need no handling here; only a transport failure is reported, as a
   * connectivity dialog.
   */
  Callback<SMSModel> getVerifyCodeCallback = new Callback<SMSModel>() {
    @Override
    public void onResponse(Call<SMSModel> call, Response<SMSModel> response) {
    }

    @Override
    public void onFailure(Call<SMSModel> call, Throwable t) {
      CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
    }
  };

  /**
   * Shared by the status 1 register request and the status 2 and 4 bind requests, so onResponse
   * branches on mCurrentStatus again.
   */
  Callback<RegisterWithPhoneRepository> registerCallback = new Callback<RegisterWithPhoneRepository>() {

    @Override
    public void onResponse(Call<RegisterWithPhoneRepository> call, Response<RegisterWithPhoneRepository> response) {
      if (mContext != null) {
        mContext.progressBarOff();
      }
      int code = response.code();
      // The extracted error text is not used here; any non-200 code gives the generic code error
      // hint.
      Utils.getErrorFromResponse(response);

      if (code == 200) {
        response.body().getMessage();
        // Registration does not return a session, so status 1 signs in with the email and password
        // from mData and signinCallback finishes the flow.
        if (mCurrentStatus == 1) {
          Map<String, String> data = new HashMap<>();
          data.put("login", userName);
          data.put("password", password);
          WbApiModule.signinRequest(signinCallback, data);
        } else if (mCurrentStatus == 2 || mCurrentStatus == 4) {
          ConfigManager.saveUserInfo();
          myAlphaAnimation.cancel();
          msign_update_image.setImageResource(R.drawable.sign_update_success);
          mly_send_new_code.setVisibility(View.VISIBLE);
          tvSendNewCode.setText("Send Again");
          tvSendNewCode.setClickable(false);
          // Status 2 records a standard login and stores fromGoogleAndFB as false; status 4
          // records the fragment's source and stores true.
          if (mCurrentStatus == 2) {
            AnalyticsUtil.loginSuccess(mContext, "standard");
            MMKV.defaultMMKV().encode("fromGoogleAndFB", false);
          } else {
            MMKV.defaultMMKV().encode("fromGoogleAndFB", true);
            AnalyticsUtil.loginSuccess(mContext, source);
          }
          // Runs for 1500 ms and ticks about every 400 ms, keeping isCountdown true. onFinish then
          // opens MainActivityV2, posts FinishPageEvent so listening screens can close, and
          // finishes the host.
          CountDownTimer countDownTimer = new CountDownTimer(1500, 400) {

            @Override
            public void onTick(long millisUntilFinished) {
              isCountdown = true;
            }

            @Override
            public void onFinish() {
              Intent intent = new Intent(mContext, MainActivityV2.class);
              startActivity(intent);
              EventBus.getDefault().post(new FinishPageEvent(true));
              isCountdown = false;
              mContext.finish();
            }

          };
          countDownTimer.start();
        }
      } else {
        // On a non-200 reply the input is restored and cleared so the user can type a fresh code.
        judgeSubmit(true);
        vcvBonusCode.clearText();
        mtv_code_err.setText(getResources().getString(R.string.code_err_hint));

      }
    }

    @Override
    public void onFailure(Call<RegisterWithPhoneRepository> call, Throwable t) {
      if (mContext != null) {
        mContext.progressBarOff();
      }
      judgeSubmit(true);
      vcvBonusCode.clearText();
      mtv_code_err.setText(getResources().getString(R.string.code_err_hint));
      CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
      t.printStackTrace();
    }
  };

  /**
   * Completes the status 1 flow: a 200 reply fills AppConfig with the session and profile, and any
   * other outcome returns to the code input.
   */
  Callback<SigninResponse> signinCallback = new Callback<SigninResponse>() {
    @Override
    public void onResponse(Call<SigninResponse> call, Response<SigninResponse> response) {
      int code = response.code();
      if (mContext != null) {
        mContext.progressBarOff();
      }
      if (code == 200) {
        myAlphaAnimation.cancel();
        msign_update_image.setImageResource(R.drawable.sign_update_success);
        AppConfig.USER_ID = response.body().getUserId();
        AppConfig.ACNT_NO = response.body().getAccountNo();
        AppConfig.ACNT_BALANCE = response.body().getAccountBalance();
        AppConfig.USER_TOKEN = response.body().getToken();
        AppConfig.USER_NAME = userName;
        AppConfig.PWD = password;
        // Card balance is copied only when a card number exists; otherwise it is stored as an
        // empty string. USER_LEVEL below follows the same rule.
        if (response.body().getCardNo() != null) {
          AppConfig.CARD_BALANCE = response.body().getCardBalance();
        } else {
          AppConfig.CARD_BALANCE = "";
        }
        AppConfig.IS_GET_BONUS = response.body().getBonus();
        AppConfig.REFERRING = response.body().getReferring();
        AppConfig.REFERRED = response.body().getReferred();
        AppConfig.USER_PHONE = response.body().getPhone();
        AppConfig.AMOUNT_REFERRED = response.body().getAccountReferred();
        if (response.body().getUserLevel() != null) {
          AppConfig.USER_LEVEL = response.body().getUserLevel();
        } else {
          AppConfig.USER_LEVEL = "";
        }
        ConfigManager.saveUserInfo();
        // Marks the privacy notice as shown and saves it, together with the privacy list for the
        // new user id.
        AppConfig.SHOW_PIRVACY = "1";
        ConfigManager.savePrivacy(AppConfig.SHOW_PIRVACY);
        ConfigManager.savePrivacyList(AppConfig.USER_ID);
        msign_update_image.setImageResource(R.drawable.sign_update_success);
        mly_send_new_code.setVisibility(View.VISIBLE);
        tvSendNewCode.setText("Send Again");
        tvSendNewCode.setClickable(false);
        // After the same 1.5 s pause as the bind path, control passes to the host through
        // onContinuePressed instead of opening MainActivityV2 here.
        CountDownTimer countDownTimer = new CountDownTimer(1500, 400) {

          @Override
          public void onTick(long millisUntilFinished) {
            isCountdown = true;
          }

          @Override
          public void onFinish() {
            isCountdown = false;
            onContinuePressed();
          }

        };
        countDownTimer.start();
        // Records both registration and login, with "B" as the last argument, and stores
        // fromGoogleAndFB as false because this path used email and password.
        AnalyticsUtil.regSuccess(mContext, AppConfig.USER_NAME, AppConfig.USER_PHONE, source, "B");
        AnalyticsUtil.loginSuccess(mContext, "standard");
        MMKV.defaultMMKV().encode("fromGoogleAndFB", false);
      } else {
        judgeSubmit(true);
        vcvBonusCode.clearText();
        mtv_code_err.setText(getResources().getString(R.string.code_err_hint));
      }
    }

    @Override
    public void onFailure(Call<SigninResponse> call, Throwable t) {
      // Restores the input before clearing the progress bar, then shows the hint and a
      // connectivity dialog.
      judgeSubmit(true);
      vcvBonusCode.clearText();
      if (mContext != null) {
        mContext.progressBarOff();
      }
      mtv_code_err.setText(getResources().getString(R.string.code_err_hint));
      CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
    }
  };

  /**
   * Status 3 callback. On 200 it copies the profile from the reply into AppConfig and saves it,
   * then navigates at once with no countdown.
   */
  private Callback<ThirdPartyRegisterResponse> thirdPartyRegisterResponseCallback = new Callback<ThirdPartyRegisterResponse>() {
    @Override
    public void onResponse(Call<ThirdPartyRegisterResponse> call, Response<ThirdPartyRegisterResponse> response) {
      if (mContext != null) {
        mContext.progressBarOff();
      }
      int code = response.code();
      String errorMsg = Utils.getErrorFromResponse(response);

      if (code == 200) {
        AppConfig.USER_ID = response.body().getUserId();
        AppConfig.ACNT_NO = response.body().getAccountNo();
        AppConfig.ACNT_BALANCE = response.body().getAccountBalance();
        AppConfig.USER_TOKEN = response.body().getToken();
        AppConfig.USER_NAME = response.body().getEmail();
        AppConfig.USER_PHONE = response.body().getPhone();
        AppConfig.AUTO_REFILL = response.body().getAutorefill();
        AppConfig.IS_GET_BONUS = response.body().getBonus();
        AppConfig.REFERRING = response.body().getReferring();
        AppConfig.REFERRED = response.body().getReferred();
        AppConfig.AMOUNT_REFERRED = response.body().getAccountReferred();
        if (response.body().getCardNo() != null) {
          AppConfig.CARD_BALANCE = response.body().getCardBalance();
        } else {
          AppConfig.CARD_BALANCE = "";
        }
        if (response.body().getUserLevel() != null) {
          AppConfig.USER_LEVEL = response.body().getUserLevel();
        } else {
          AppConfig.USER_LEVEL = "";
        }
        ConfigManager.saveUserInfo();
        myAlphaAnimation.cancel();
        AnalyticsUtil.regSuccess(mContext, AppConfig.USER_NAME, AppConfig.USER_PHONE, source, "B");
        AnalyticsUtil.loginSuccess(mContext, source);
        MMKV.defaultMMKV().encode("fromGoogleAndFB", true);
        // FinishPageEvent is posted before MainActivityV2 starts so other open screens can close,
        // and the host finishes only if still attached.
        EventBus.getDefault().post(new FinishPageEvent(true));
        Intent intent = new Intent(mContext, MainActivityV2.class);
        startActivity(intent);
        if (mContext != null) {
          mContext.finish();
        }
      } else {
        judgeSubmit(true);
        vcvBonusCode.clearText();
        // Both branches set the same code error hint, so the banned-account message is shown the
        // same way as any other rejection.
        if (errorMsg != null && errorMsg.contains("This account is banned for a reason.")) {
          mtv_code_err.setText(getResources().getString(R.string.code_err_hint));
        } else {
          mtv_code_err.setText(getResources().getString(R.string.code_err_hint));
        }
      }
    }

    @Override
    public void onFailure(Call<ThirdPartyRegisterResponse> call, Throwable t) {
      if (mContext != null) {
        mContext.progressBarOff();
      }
      // A transport failure returns to the code input with the hint and also shows a connectivity
      // dialog, as the other callbacks do.
      judgeSubmit(true);
      vcvBonusCode.clearText();
      mtv_code_err.setText(getResources().getString(R.string.code_err_hint));
      CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
      t.printStackTrace();
    }
  };
}
