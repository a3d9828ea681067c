/*
 * Runs the SMS code step of phone sign-up. It shows the number, requests a code by SMS, takes a
 * four-digit code, and submits it with the collected form data to one of three server calls chosen
 * by mCurrentStatus. newInstance packs the phone, timer flag, data map, status and source into
 * arguments; onCreate unpacks them, onAttach binds the host activity as listener, and onCreateView
 * builds the views and may send the first SMS. Finishing code entry and pressing continue both go
 * through commitsms, which writes into the shared mData map and switches to a spinner via
 * judgeSubmit. The Retrofit callbacks then either store the account in AppConfig and leave for the
 * main screen, or restore the input with an error. A 403 from any call refreshes the key through
 * NewKeyUtil and resends the same request if that refresh succeeds.
 */
package com.daltafen.cpmobile.ui.signUp.V3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.models.FinishPageEvent;
import com.daltafen.cpmobile.models.RegisterWithPhoneRepository;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.SMSModel;
import com.daltafen.cpmobile.responseModels.SigninResponse;
import com.daltafen.cpmobile.responseModels.ThirdPartyRegisterResponse;
import com.daltafen.cpmobile.ui.MainActivityV2;
import com.daltafen.cpmobile.ui.signUp.RegistrationV3Activity;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.LogUtils;
import com.daltafen.cpmobile.utils.NewAppUtils;
import com.daltafen.cpmobile.utils.NewKeyUtil;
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
 * Implements the CodeEditView input-end callback, so completing the code entry submits it without
 * a button press.
 */
public class RegistrationSMSCodeV3Fragment extends Fragment implements CodeEditView.inputEndListener{

    private final static String TAG = "RegistrationSMSCodeV3Fragment";
    /**
     * Argument keys that newInstance writes and onCreate reads back, so each value must use the
     * same key on both sides.
     */
    private static final String ARG_PARAM1 = "phone";
    private static final String ARG_PARAM2 = "time";
    private static final String ARG_PARAM3 = "data";
    private static final String ARG_PARAM4 = "currentStatus";
    private static final String ARG_PARAM5 = "source";

    LinearLayout ll_content;
    /**
     * Follows judgeSubmit's argument: false while a submit request is in flight, true once the
     * input is shown again.
     */
    public boolean canback = true;
    /**
     * True during the 1.5-second delay before leaving the screen after a success, and reset when
     * that timer finishes.
     */
    public boolean isCountdown = false;
    /**
     * Host activity cast from the attach context and cleared in onDetach, which is why the
     * callbacks check it for null before touching the activity.
     */
    private RegistrationV3Activity mContext;
    TextView tvCodeTitle;
    CodeEditView vcvBonusCode;
    /**
     * Starts as the raw number, but onCreateView may replace it with a formatted display string,
     * so smsPhone keeps the raw copy for the API calls.
     */
    private String mPhone;
    /**
     * Spinner rotation created anew on each switch to the submitting state; the success handlers
     * cancel it.
     */
    private RotateAnimation myAlphaAnimation;
    TextView tvSendNewCode, mtv_code_err, mtv_cancel, textTitle;
    LinearLayout mly_send_new_code;
    ImageView msign_update_image;
    private String smsPhone;
    /**
     * Read from the data map's email and password entries, and used to sign in after a phone
     * registration succeeds.
     */
    private String  userName, password;
    private TextView tv_continue;
    /**
     * When true, onCreateView requests an SMS as soon as the view is built.
     */
    private boolean mNeedStartTimer;
    /**
     * Analytics source label, overwritten in onCreate by the argument, which is null when that key
     * is absent from the bundle.
     */
    private String source = "standard";


    /**
     * Request body shared by every submit and retry. commitsms adds ver_code, referring_uid and
     * possibly country_code and user_id, and the 403 retries resend this same map.
     */
    private HashMap<String, String> mData;
    /**
     * Picks the submit path: 1 registers with the phone and then signs in, 2 and 4 bind the phone
     * to AppConfig.USER_ID, and 3 uses the third-party registration call.
     */
    private int mCurrentStatus;

    /**
     * Host activity seen as the listener; set in onAttach and set back to null in onDetach.
     */
    private OnSMSCodeFragmentInteractionListener mListener;
    /**
     * Puts every input into the argument bundle so that the fragment can read them back after
     * recreation; the data map is stored as a Serializable.
     */
    public static RegistrationSMSCodeV3Fragment newInstance(String phone, boolean needStartTimer, HashMap<String, String> data, int fromWhereToThisOne, String source1) {
        RegistrationSMSCodeV3Fragment fragment = new RegistrationSMSCodeV3Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, phone);
        args.putBoolean(ARG_PARAM2, needStartTimer);
        args.putSerializable(ARG_PARAM3, data);
        args.putInt(ARG_PARAM4, fromWhereToThisOne);
        args.putString(ARG_PARAM5, source1);
        fragment.setArguments(args);
        return fragment;
    }

    public RegistrationSMSCodeV3Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, every field keeps its default and mData stays null.
        if (getArguments() != null) {
            mPhone = getArguments().getString(ARG_PARAM1);
            smsPhone = mPhone;
            mNeedStartTimer = getArguments().getBoolean(ARG_PARAM2);
            source = getArguments().getString(ARG_PARAM5);
            mData = (HashMap<String, String>) getArguments().getSerializable(ARG_PARAM3);
            mCurrentStatus = getArguments().getInt(ARG_PARAM4);
            if (mData != null) {
                userName = mData.get("email");
                password = mData.get("password");
            }
            // Logs only the key names of the data map, not its values.
            LogUtils.i(TAG, "onCreate: mData keys==" + (mData != null ? mData.keySet() : null));
            LogUtils.i(TAG, "onCreate: mCurrentStatus==" + mCurrentStatus);
        }

    }

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_registration_smscode_v3, container, false);
        // The ButterKnife binding is kept so onDestroyView can release it; the views themselves
        // are looked up in initv.
        unbinder = ButterKnife.bind(this, view);
        initv(view);
        // Focus is given to the container, so it starts there rather than on an input.
        ll_content.setFocusable(true);
        ll_content.setFocusableInTouchMode(true);
        ll_content.requestFocus();
        // Completing the code calls input, which submits at once.
        vcvBonusCode.setOnInputEndCallBack(this);
        // For country code 1 and at least nine digits, the shown number becomes (AAA) BBB-rest;
        // for example 1234567890 gives (123) 456-7890, while smsPhone keeps the plain digits.
        if (mPhone != null && mPhone.length() >= 9 && "1".equals(mData.get("country_code"))) {
            String area_code = mPhone.substring(0, 3);
            String exchange_code = mPhone.substring(3, 6);
            mPhone = "(" + area_code + ") " + exchange_code + "-" + mPhone.substring(6, mPhone.length());
        }
        tvCodeTitle.setText(String.format(getString(R.string.reg_confirm_code), mPhone));
        if (mListener != null) {
            // Hands the resend label to the host before any SMS is requested.
            mListener.onSMSSendListener(tvSendNewCode);
        }
        if (mNeedStartTimer) {
            // The country code is passed as a number when present; Integer.parseInt throws on a
            // value that is not numeric.
            if (mData.get("country_code") != null) {
                WbApiModule.getSMSVerify(getVerifyCodeCallback, smsPhone,Integer.parseInt(mData.get("country_code")));
            } else {
                WbApiModule.getSMSVerify(getVerifyCodeCallback, smsPhone);
            }

        }
        mtv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewAppUtils.hideSoftKeyboard(getActivity(), mtv_cancel);
                // Cancel behaves exactly like the back button.
                getActivity().onBackPressed();
            }
        });
            // Statuses 2, 3 and 4 replace the title with the account-confirm text.
            if (mCurrentStatus == 2 || mCurrentStatus == 3 || mCurrentStatus == 4) {
                textTitle.setText(getString(R.string.title_account_confirm));
            }
        return view;
    }

    /**
     * Finds each view by id and sends clicks on both the resend and continue labels to
     * onViewClicked.
     */
    private void initv(View view) {
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        tvCodeTitle = (TextView) view.findViewById(R.id.tv_code_title);
        vcvBonusCode = (CodeEditView) view.findViewById(R.id.vcv_bonus_code);
        tvSendNewCode = (TextView) view.findViewById(R.id.tv_send_new_code);
        tvSendNewCode.setOnClickListener(this::onViewClicked);
        mtv_code_err = (TextView) view.findViewById(R.id.tv_code_err);
        mly_send_new_code = (LinearLayout) view.findViewById(R.id.ly_send_new_code);
        msign_update_image = (ImageView) view.findViewById(R.id.sign_update_image);
        mtv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        textTitle = (TextView) view.findViewById(R.id.text_title);

        tv_continue = (TextView) view.findViewById(R.id.tv_continue);
        tv_continue.setOnClickListener(this::onViewClicked);
    }

    /**
     * Resend hides the old error and asks for a new SMS only when a network is available, else it
     * shows a dialog; continue submits just as finishing the input does.
     */
    void onViewClicked(View v) {
        if (v.getId() == R.id.tv_send_new_code) {
            if (Utils.isNetworkAvailable(getActivity())) {

                if (mListener != null) {
                    mtv_code_err.setVisibility(View.GONE);
                    mListener.onSMSSendListener(tvSendNewCode);
                }

                if (mData.get("country_code") != null) {
                    WbApiModule.getSMSVerify(getVerifyCodeCallback, smsPhone, Integer.parseInt( mData.get("country_code")));
                } else {
                    WbApiModule.getSMSVerify(getVerifyCodeCallback, smsPhone);
                }

            } else {
                CommonDialog.openSingleDialog(getActivity(),
                        "No Internet Connection", "Make sure your device is connected to the internet");
            }

        } else if (v.getId() == R.id.tv_continue) {
            commitsms();
        }
    }

        /**
         * Tells the host to move on; the sign-in success timer calls this.
         */
        public void onContinuePressed() {
        if (mListener != null) {
            mListener.onContinueClick();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, and the cast to RegistrationV3Activity also
        // requires it to be that activity.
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
        super.onDetach();
        mListener = null;
        mContext = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding made in onCreateView.
        unbinder.unbind();
    }


    @Override
    public void input(String content) {
        commitsms();
    }
    /**
     * Writes the code into mData before checking it, so even a wrong-length code is in the map,
     * and only four characters pass. It then hides the keyboard, shows the spinner and calls the
     * endpoint for mCurrentStatus; any other status only hides the keyboard.
     */
    private void commitsms() {
        mtv_code_err.setVisibility(View.GONE);
        mData.put("ver_code", vcvBonusCode.getInputContent());
        mData.put("referring_uid", AppConfig.referring_uid);
        // When the number parsed from the portal version string is below 2300, country_code is set
        // to 1, whatever was collected.
        if (( 2300L > Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION) ) ) {
            mData.put("country_code", "1");
        }
        // A null code, or one of any length other than four, shows the error and stops before any
        // request.
        if (vcvBonusCode.getInputContent() == null || vcvBonusCode.getInputContent().length() != 4) {
            mtv_code_err.setVisibility(View.VISIBLE);
            return;
        }
        NewAppUtils.hideSoftKeyboard(getActivity(), vcvBonusCode);

        if (mCurrentStatus == 1) {
            judgeSubmit(false);
            WbApiModule.registerWithPhone(registerCallback, mData);
        } else if (mCurrentStatus == 2) {
            judgeSubmit(false);
            // The bind endpoints also get the signed-in user id along with the code.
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
    }

    // true brings back the code input, false hides it and shows the submitting spinner
    private void judgeSubmit(boolean isstart) {
        // canback is therefore false only between a submit and the restore of the input.
        canback = isstart;
        if (isstart) {
            vcvBonusCode.setVisibility(View.VISIBLE);
            vcvBonusCode.getEditFocus();
            mly_send_new_code.setVisibility(View.VISIBLE);
            //下面就是将之前的刷新动画清除
            myAlphaAnimation.cancel();
            msign_update_image.clearAnimation();
            msign_update_image.setVisibility(View.GONE);
            if (myAlphaAnimation != null)
                myAlphaAnimation.cancel();
            mtv_code_err.setVisibility(View.VISIBLE);
        } else {
            msign_update_image.setVisibility(View.VISIBLE);
            msign_update_image.setImageResource(R.drawable.sign_update_pic);
            // Spins around its own centre once per second at a steady rate, repeated 100 times
            // after the first turn, so about 101 seconds unless cancelled first.
            myAlphaAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            myAlphaAnimation.setRepeatCount(100);
            myAlphaAnimation.setDuration(1000);
            myAlphaAnimation.setInterpolator(new LinearInterpolator());
            msign_update_image.setAnimation(myAlphaAnimation);
            vcvBonusCode.setVisibility(View.GONE);
            mly_send_new_code.setVisibility(View.GONE);
            mtv_code_err.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports the screen name to analytics in lower case every time the fragment starts.
        AnalyticsUtil.screen(mContext, getString(R.string.title_account_confirm).toLowerCase(), new Properties());
    }

    @Override
    public void afterTextChanged(String data) {

    }


    /**
     * Host contract: it gets the resend label when the view is created and on each resend, and
     * onContinueClick after sign-in succeeds.
     */
    public interface OnSMSCodeFragmentInteractionListener {
        void onSMSSendListener(TextView tvSendNewCode);

        void onContinueClick();
    }

    /**
     * Serves the SMS requests made on creation, on resend and after a key refresh; a success shows
     * nothing, and only errors reach the user.
     */
    Callback<SMSModel> getVerifyCodeCallback = new Callback<SMSModel>() {
        @Override
        public void onResponse(Call<SMSModel> call, Response<SMSModel> response) {
            // A 403 is treated as an expired key. A new key is fetched, and the request is resent
            // if that fetch succeeds. Other error responses show the server's message.
            if (response.code() == 403) {
                NewKeyUtil.getNewKey(new NewKeyUtil.keyResponse() {
                    @Override
                    public void onSuccess() {
                        if (mData.get("country_code") != null) {
                            WbApiModule.getSMSVerify(getVerifyCodeCallback, smsPhone, Integer.parseInt(mData.get("country_code")));
                        } else {
                            WbApiModule.getSMSVerify(getVerifyCodeCallback, smsPhone);
                        }
                    }

                    @Override
                    public void onFail() {
                        // A failed key refresh is reported like a network failure, with no
                        // throwable.
                        onFailure(call, null);
                    }
                });
            } else if (!response.isSuccessful() && mContext != null) {
                CommonDialog.openSingleDialog(mContext, "", Utils.getErrorFromResponse(response));
            }
        }

        @Override
        public void onFailure(Call<SMSModel> call, Throwable t) {
            // Once detached, the dialog is skipped.
            if (mContext == null) return;
            CommonDialog.openSingleDialog(mContext,
                    "No Internet Connection", "Please check your setting or try again later");

        }
    };
    //普通邮箱，手机验证码
    Callback<RegisterWithPhoneRepository> registerCallback = new Callback<RegisterWithPhoneRepository>() {
        @Override
        public void onResponse(Call<RegisterWithPhoneRepository> call, Response<RegisterWithPhoneRepository> response) {
            if (mContext != null)
                mContext.progressBarOff();
            int responseCode = response.code();
            Utils.getErrorFromResponse(response);
            if (responseCode == 200) {
                response.body().getMessage();
                if (mCurrentStatus == 1) {
                    Map<String, String> data = new HashMap<>();
                    // The email from the original form data serves as the login.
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
                    // Status 2 is logged as a standard login with fromGoogleAndFB cleared; status
                    // 4 is logged under the passed source with that flag set.
                    if (mCurrentStatus == 2){
                        AnalyticsUtil.loginSuccess(mContext, "standard");
                        MMKV.defaultMMKV().encode("fromGoogleAndFB", false);
                    }else{
                        MMKV.defaultMMKV().encode("fromGoogleAndFB", true);
                        AnalyticsUtil.loginSuccess(mContext, source);
                    }

                    // After 1.5 seconds, opens the main screen, posts FinishPageEvent(true) on the
                    // default bus and finishes the host; if the fragment was detached by then, it
                    // only clears the flag.
                    new CountDownTimer(1500, 400) {
                        @Override
                        public void onTick(long l) {
                            isCountdown = true;
                        }

                        @Override
                        public void onFinish() {
                            if (mContext == null) {
                                isCountdown = false;
                                return;
                            }
                            Intent intent = new Intent(mContext, MainActivityV2.class);
                            startActivity(intent);
                            EventBus.getDefault().post(new FinishPageEvent(true));
                            isCountdown = false;
                            mContext.finish();
                        }
                    }.start();
                }
            } else if (responseCode == 403) {
                NewKeyUtil.getNewKey(new NewKeyUtil.keyResponse() {
                    @Override
                    public void onSuccess() {
                        // Resends to the endpoint that matches the status: bind for 2 and 4, phone
                        // registration otherwise.
                        if (mCurrentStatus == 2 || mCurrentStatus == 4) {
                            WbApiModule.bindUserPhone(registerCallback, mData);
                        } else {
                            WbApiModule.registerWithPhone(registerCallback, mData);
                        }
                    }

                    @Override
                    public void onFail() {
                        // If the key cannot be refreshed, the input comes back cleared with the
                        // code error hint.
                        judgeSubmit(true);
                        vcvBonusCode.clearText();
                        mtv_code_err.setText(getResources().getString(R.string.code_err_hint));
                    }
                });
            } else {
                judgeSubmit(true);
                vcvBonusCode.clearText();
                mtv_code_err.setText(getResources().getString(R.string.code_err_hint));
            }
        }
        @Override
        public void onFailure(Call<RegisterWithPhoneRepository> call, Throwable t) {
            // Once detached, the failure is dropped without touching any views.
            if (mContext == null) return;
            if (mContext != null)
                mContext.progressBarOff();
            judgeSubmit(true);
            vcvBonusCode.clearText();
            mtv_code_err.setText(getResources().getString(R.string.code_err_hint));
            CommonDialog.openSingleDialog(mContext,
                    "No Internet Connection", "Please check your setting or try again later");
            t.printStackTrace();
        }
    };
    //普通用户登录
    Callback<SigninResponse> signinCallback = new Callback<SigninResponse>() {
        @Override
        public void onResponse(Call<SigninResponse> call, Response<SigninResponse> response) {
            int code = response.code();
            if (mContext != null)
                mContext.progressBarOff();
            if (code == 200) {
                myAlphaAnimation.cancel();
                msign_update_image.setImageResource(R.drawable.sign_update_success);
                AppConfig.USER_ID = response.body().getUserId();
                AppConfig.ACNT_NO = response.body().getAccountNo();
                AppConfig.ACNT_BALANCE = response.body().getAccountBalance();
                AppConfig.USER_TOKEN = response.body().getToken();
                AppConfig.USER_NAME = userName;
                AppConfig.PWD = password;
                // The card balance is taken only when a card number exists; otherwise it is stored
                // as empty.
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
                if (response.body().getUserLevel() != null)
                    AppConfig.USER_LEVEL = response.body().getUserLevel();
                else
                    AppConfig.USER_LEVEL = "";

                ConfigManager.saveUserInfo();
                // The privacy flag is set to 1 and saved, together with the privacy list for this
                // user id.
                AppConfig.SHOW_PIRVACY = "1";
                ConfigManager.savePrivacy(AppConfig.SHOW_PIRVACY);
                ConfigManager.savePrivacyList(AppConfig.USER_ID);
                msign_update_image.setImageResource(R.drawable.sign_update_success);
                mly_send_new_code.setVisibility(View.VISIBLE);
                tvSendNewCode.setText("Send Again");
                tvSendNewCode.setClickable(false);

                new CountDownTimer(1500, 400) {
                    @Override
                    public void onTick(long l) {
                        isCountdown = true;
                    }

                    @Override
                    public void onFinish() {
                        isCountdown = false;
                        onContinuePressed();

                    }
                }.start();
                AnalyticsUtil.regSuccess(mContext, AppConfig.USER_NAME, AppConfig.USER_PHONE, source, "B");
                AnalyticsUtil.loginSuccess(mContext, "standard");
                MMKV.defaultMMKV().encode("fromGoogleAndFB", false);
            } else if (code == 403) {
                // Builds the same login map again for the retry after the key refresh.
                Map<String, String> data = new HashMap<>();
                data.put("login", userName);
                data.put("password", password);
                NewKeyUtil.getNewKey(new NewKeyUtil.keyResponse() {
                    @Override
                    public void onSuccess() {
                        WbApiModule.signinRequest(signinCallback, data);
                    }

                    @Override
                    public void onFail() {
                        judgeSubmit(true);
                        vcvBonusCode.clearText();
                        mtv_code_err.setText(getResources().getString(R.string.code_err_hint));
                    }
                });
            } else {
                // Any other code restores the input, clears the typed code and shows the code
                // error hint.
                judgeSubmit(true);
                vcvBonusCode.clearText();
                mtv_code_err.setText(getResources().getString(R.string.code_err_hint));
            }
        }
        @Override
        public void onFailure(Call<SigninResponse> call, Throwable t) {
            // Once detached, nothing is restored; otherwise the input returns and a connection
            // dialog is shown.
            if (mContext == null) return;
           judgeSubmit(true);
            vcvBonusCode.clearText();
            if (mContext != null)
                mContext.progressBarOff();
            mtv_code_err.setText(getResources().getString(R.string.code_err_hint));
            CommonDialog.openSingleDialog(mContext, "No Internet Connection",
                    "Please check your setting or try again later");

        }
    };

    /**
     * Handles registration for status 3. The response carries the whole account, so on 200 it
     * fills AppConfig, saves it, logs, and opens the main screen at once, without the delay timer.
     */
    private Callback<ThirdPartyRegisterResponse> thirdPartyRegisterResponseCallback = new Callback<ThirdPartyRegisterResponse>() {
        @Override
        public void onResponse(Call<ThirdPartyRegisterResponse> call, Response<ThirdPartyRegisterResponse> response) {
            if (mContext != null)
                mContext.progressBarOff();
            int code = response.code();
            String error = Utils.getErrorFromResponse(response);
            if (code == 200) {
                AppConfig.USER_ID = response.body().getUserId();
                AppConfig.ACNT_NO = response.body().getAccountNo();
                AppConfig.ACNT_BALANCE = response.body().getAccountBalance();
                AppConfig.USER_TOKEN = response.body().getToken();
                // The user name comes from the email in the response, not from the form data.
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
                if (response.body().getUserLevel() != null)
                    AppConfig.USER_LEVEL = response.body().getUserLevel();
                else
                    AppConfig.USER_LEVEL = "";

                ConfigManager.saveUserInfo();
                myAlphaAnimation.cancel();
                AnalyticsUtil.regSuccess(mContext, AppConfig.USER_NAME, AppConfig.USER_PHONE, source, "B");
                AnalyticsUtil.loginSuccess(mContext, source);
                MMKV.defaultMMKV().encode("fromGoogleAndFB", true);
                Intent intent = new Intent(mContext, MainActivityV2.class);
                startActivity(intent);
                EventBus.getDefault().post(new FinishPageEvent(true));
                if (mContext != null)
                    mContext.finish();
            } else if (code == 403) {
                // On 403, the key is refreshed and the same mData is sent again to the third-party
                // registration call.
                NewKeyUtil.getNewKey(new NewKeyUtil.keyResponse() {
                    @Override
                    public void onSuccess() {
                        WbApiModule.thirdPartyRegisterRequest(thirdPartyRegisterResponseCallback, mData);
                    }

                    @Override
                    public void onFail() {
                        judgeSubmit(true);
                        vcvBonusCode.clearText();
                        mtv_code_err.setText(getResources().getString(R.string.code_err_hint));
                    }
                });
            } else {
                // Any other code restores the input and clears the typed code before setting the
                // error text.
                judgeSubmit(true);
                vcvBonusCode.clearText();
                if (error != null && error.contains("This account is banned for a reason.")) {
                    mtv_code_err.setText(getResources().getString(R.string.code_err_hint));
                } else {
                    mtv_code_err.setText(getResources().getString(R.string.code_err_hint));
                }
            }
        }
        @Override
        public void onFailure(Call<ThirdPartyRegisterResponse> call, Throwable t) {
            // Once detached, the failure is dropped; otherwise the spinner state ends and a
            // connection dialog appears.
            if (mContext == null) return;
            if (mContext != null)
                mContext.progressBarOff();
            judgeSubmit(true);
            vcvBonusCode.clearText();
            mtv_code_err.setText(getResources().getString(R.string.code_err_hint));
            CommonDialog.openSingleDialog(mContext, "No Internet Connection",
                    "Please check your setting or try again later");
            t.printStackTrace();
        }
    };
}
