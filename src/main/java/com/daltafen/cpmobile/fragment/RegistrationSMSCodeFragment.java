/*
 * Drives the SMS-code step of phone registration. Arguments supply a phone number, a send flag, a
 * form map and a mode; when the flag is set, a code is requested as soon as the view is built. On
 * continue, the four-character code is added to the map, and the map goes to the endpoint chosen
 * by the mode. Mode 1 registers and then signs in with the map's email and password. Modes 2 and 4
 * bind the phone to AppConfig.USER_ID, and mode 3 runs a third-party registration. Successful
 * results copy account fields into AppConfig's static fields, persist them through ConfigManager,
 * and then either notify the host listener or open MainActivityV2.
 */
package com.daltafen.cpmobile.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.daltafen.cpmobile.MainActivityV2;
import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.RegistrationV2Activity;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.models.RegisterWithPhoneRepository;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.SMSModel;
import com.daltafen.cpmobile.responseModels.SigninResponse;
import com.daltafen.cpmobile.responseModels.ThirdPartyRegisterResponse;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.Utils;
import com.daltafen.cpmobile.utils.customview.VerificationCodeView;
import com.segment.analytics.Properties;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationSMSCodeFragment extends Fragment {
    private static final String TAG = "RegSmsCode";
    /**
     * Argument keys written by newInstance and read back in onCreate; "time" holds the flag that
     * makes onCreateView request an SMS code.
     */
    private static final String ARG_PARAM1 = "phone";
    private static final String ARG_PARAM2 = "time";
    private static final String ARG_PARAM3 = "data";
    private static final String ARG_PARAM4 = "currentStatus";
    private static final String ARG_PARAM5 = "source";

    @BindView(R.id.tv_code_title)
    TextView tvCodeTitle;
    @BindView(R.id.vcv_bonus_code)
    VerificationCodeView vcvBonusCode;
    @BindView(R.id.tv_send_new_code)
    TextView tvSendNewCode;
    /**
     * Set in onCreateView and released in onDestroyView; it holds every view field and click
     * listener bound to this fragment.
     */
    Unbinder unbinder;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;

    /**
     * Starts as the raw number from the arguments but is overwritten with a display format in
     * onCreateView, so smsPhone keeps the raw copy for the API calls.
     */
    private String mPhone;
    private String smsPhone;
    private OnSMSCodeFragmentInteractionListener mListener;
    private RegistrationV2Activity mContext;
    private boolean mNeedStartTimer;
    /**
     * Form fields from the previous step; onViewClicked adds ver_code, and sometimes country_code
     * and user_id, before sending this same map as the request data.
     */
    private HashMap<String,String> mData;
    /**
     * Selects the request made on continue: 1 registers by phone, 2 and 4 bind the phone to the
     * current user, 3 does third-party registration; any other value sends nothing.
     */
    private int mCurrentStatus;
    /**
     * Replaced in onCreate by the "source" argument whenever arguments exist; passed on to the
     * analytics calls.
     */
    private String source = "standard";
    /**
     * Read from the map's "email" and "password" entries; used for the sign-in after a mode-1
     * registration and then stored in AppConfig.
     */
    private String userName;
    private String password;

    public RegistrationSMSCodeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Phone number.
     * @return A new instance of fragment RegistrationSMSCodeFragment.
     */
    public static RegistrationSMSCodeFragment newInstance(String param1, boolean param2,HashMap<String,String> param3,int param4,String param5) {
        RegistrationSMSCodeFragment fragment = new RegistrationSMSCodeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putBoolean(ARG_PARAM2, param2);
        // The map is stored as a Serializable, which is why onCreate casts it back to HashMap.
        args.putSerializable(ARG_PARAM3,param3);
        args.putInt(ARG_PARAM4 , param4);
        args.putString(ARG_PARAM5, param5);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPhone = getArguments().getString(ARG_PARAM1);
            // Copied before onCreateView reformats mPhone, so SMS requests always get the
            // unformatted digits.
            smsPhone = mPhone;
            mNeedStartTimer = getArguments().getBoolean(ARG_PARAM2);
            source = getArguments().getString(ARG_PARAM5);
            mData = (HashMap<String, String>) getArguments().getSerializable(ARG_PARAM3);
            mCurrentStatus = getArguments().getInt(ARG_PARAM4);
            if (mData != null) {
                // Held apart from the map because the sign-in callback needs them after
                // registration succeeds.
                userName = mData.get("email");
                password = mData.get("password");
            }
            // only the keys are logged, the data holds the password
            Log.i(TAG, "onCreate: mData keys==" + (mData != null ? mData.keySet() : null));
            Log.i(TAG, "onCreate: mCurrentStatus==" + mCurrentStatus);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_registration_smscode, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Gives focus to the content container instead of any child input when the screen appears.
        ll_content.setFocusable(true);
        ll_content.setFocusableInTouchMode(true);
        ll_content.requestFocus();

        // reformat number to phone style
        if (mPhone != null && mPhone.length()>=9){
            // Example: "5551234567" becomes "(555)-123-4567" and "555123456" becomes
            // "(555)-123-456"; numbers shorter than nine characters are shown unchanged.
            mPhone = "(" + mPhone.substring(0,3) + ")-" + mPhone.substring(3,6) + "-" + mPhone.substring(6,mPhone.length());
        }
        // The title shows the formatted number, not the raw one sent to the API.
        tvCodeTitle.setText(String.format(getString(R.string.reg_confirm_code), mPhone));

        if (mListener != null){
            // The host receives the resend view every time the screen is built and on every resend
            // tap; what it does with the view is up to the host.
            mListener.onSMSSendListener(tvSendNewCode);
        }
        if (mNeedStartTimer) {
            //Call API to Get SMS Verify.
            if (mData.get("country_code")!=null){
                // country_code is parsed as an int, so a non-numeric value throws
                // NumberFormatException here; without the key, the overload that takes no country
                // is used.
                WbApiModule.getSMSVerify(getVerifyCodeCallback,smsPhone,Integer.parseInt(mData.get("country_code")));
            }else{
                WbApiModule.getSMSVerify(getVerifyCodeCallback,smsPhone);
            }
        }
        return view;
    }

    /**
     * Called only after a successful sign-in in signinCallback; it hands the next step to the host
     * activity.
     */
    public void onContinuePressed() {
        if (mListener != null) {
            mListener.onContinueClick();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnSMSCodeFragmentInteractionListener) {
            // The host is cast to both types. mContext drives the progress bar, dialogs, analytics
            // and the MainActivityV2 launch, and it is cleared in onDetach so late callbacks skip
            // the progress-bar calls.
            mContext = (RegistrationV2Activity) context;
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
        // Clears the bound view fields and click listeners; the binding throws
        // IllegalStateException if unbind runs a second time.
        unbinder.unbind();
    }

    /**
     * Implemented by the host activity; onContinueClick moves past this step, and
     * onSMSSendListener receives the resend view whenever a code is sent.
     */
    public interface OnSMSCodeFragmentInteractionListener {
        void onContinueClick();

        void onSMSSendListener(TextView view);
    }

    @OnClick({R.id.tv_continue, R.id.tv_send_new_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_continue:
                // The code goes into the map before the length check, so a rejected code still
                // stays in mData until the next attempt overwrites it.
                mData.put("ver_code",vcvBonusCode.getInputContent());
                // When the number Utils.getNumberFromString extracts from
                // AppConfig.LAUNDRY_PORTAL_VERSION is below 2300, country_code is forced to "1",
                // replacing any earlier value.
                if (2300 > Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {
                    mData.put("country_code", "1");
                }
                // Only exactly four characters are sent; for example, "123" shows "Incorrect code"
                // and makes no request.
                if (vcvBonusCode.getInputContent() != null && vcvBonusCode.getInputContent().length() == 4) {
                    if (mContext!=null) {
                        // The progress bar turned on here is switched off in onResponse or
                        // onFailure of whichever callback handles the request.
                        mContext.progressBarOn();
                    }
                    if (mCurrentStatus == 1) {
                        WbApiModule.registerWithPhone(registerCallback, mData);
                    } else if (mCurrentStatus == 2) {
                        // user_id comes from the static AppConfig.USER_ID rather than the form,
                        // and bindUserPhone shares registerCallback with mode 1.
                        mData.put("user_id", AppConfig.USER_ID);
                        WbApiModule.bindUserPhone(registerCallback, mData);
                    }else if (mCurrentStatus == 3) {
                        WbApiModule.thirdPartyRegisterRequest(thirdPartyRegisterResponseCallback, mData);
                    } else if (mCurrentStatus == 4) {
                        mData.put("user_id", AppConfig.USER_ID);
                        WbApiModule.bindUserPhone(registerCallback, mData);
                    }
                } else {
                    CommonDialog.openSingleDialog(mContext,"","Incorrect code");
                }
                break;
            case R.id.tv_send_new_code:
                if (mListener != null){
                    mListener.onSMSSendListener(tvSendNewCode);
                }
                if (mData.get("country_code")!=null){
                    // Resend uses the same country_code rule as the request in onCreateView.
                    WbApiModule.getSMSVerify(getVerifyCodeCallback,smsPhone,Integer.parseInt(mData.get("country_code")));
                }else{
                    WbApiModule.getSMSVerify(getVerifyCodeCallback,smsPhone);
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Properties properties = new Properties();
        // The screen is reported under the lowercased confirm-account title.
        AnalyticsUtil.screen(mContext, getString(R.string.title_account_confirm).toLowerCase(), properties);
    }

    /**
     * Responses to code requests are ignored, whether they succeed or fail.
     */
    Callback<SMSModel> getVerifyCodeCallback = new Callback<SMSModel>() {
        @Override
        public void onResponse(Call<SMSModel> call, Response<SMSModel> response) {
        }

        @Override
        public void onFailure(Call<SMSModel> call, Throwable t) {
        }
    };

    /**
     * Shared by modes 1, 2 and 4; what happens after success depends on mCurrentStatus when the
     * success dialog is dismissed.
     */
    Callback<RegisterWithPhoneRepository> registerCallback = new Callback<RegisterWithPhoneRepository>() {
        @Override
        public void onResponse(Call<RegisterWithPhoneRepository> call, Response<RegisterWithPhoneRepository> response) {
            if (mContext !=null){
                mContext.progressBarOff();
            }
            int statusCode = response.code();
            // The error text is extracted before the status check but is shown only in the failure
            // dialog.
            String err = Utils.getErrorFromResponse(response);
            //registration success
            if(statusCode == 200) {
                response.body().getMessage();
                // The next step runs only after the user dismisses the success dialog, not when
                // the response arrives.
                DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Registration does not sign the user in, so mode 1 starts a sign-in with
                        // the stored email and password, and signinCallback handles the result.
                        if (mCurrentStatus == 1){
                            //first time registration, sign in with the new account
                            if (mContext!=null){
                                mContext.progressBarOn();
                            }
                            Map<String, String> params = new HashMap<>();

                            params.put("login", userName);
                            params.put("password", password);

                            WbApiModule.signinRequest(signinCallback, params);
                        }else if (mCurrentStatus == 2){
                            // Modes 2 and 4 persist the current AppConfig state, open
                            // MainActivityV2, and finish the registration activity.
                            ConfigManager.saveUserInfo();
                            Intent i = new Intent(RegistrationSMSCodeFragment.this.mContext, MainActivityV2.class);
                            startActivity(i);
                            mContext.finish();
                        }else if (mCurrentStatus == 4){
                            ConfigManager.saveUserInfo();
                            Intent i = new Intent(RegistrationSMSCodeFragment.this.mContext, MainActivityV2.class);
                            startActivity(i);
                            mContext.finish();
                        }
                    }
                };
                // The status code is passed to the dialog as a string.
                CommonDialog.openSingleDialog(mContext, getString(R.string.reg_success_title),"", statusCode + "", onDismissListener);
            }else{
                //registration fail
                CommonDialog.openSingleDialog(mContext, "",err, statusCode+"", new DialogInterface.OnDismissListener() {
                    // Dismissing the failure dialog does nothing, leaving the user on this screen
                    // to retry.
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
            }
        }

        @Override
        public void onFailure(Call<RegisterWithPhoneRepository> call, Throwable t) {
            if (mContext !=null){
                mContext.progressBarOff();
            }
            // A network failure only logs the stack trace; the user sees no dialog.
            t.printStackTrace();
        }
    };

    /**
     * Handles the sign-in that follows a mode-1 registration.
     */
    Callback<SigninResponse> signinCallback = new Callback<SigninResponse>() {
        @Override
        public void onResponse(Call<SigninResponse> call, Response<SigninResponse> response) {
            int statusCode = response.code();
            if (mContext!=null){
                mContext.progressBarOff();
            }
            if (statusCode == 200){
                // All account fields are assigned before ConfigManager.saveUserInfo below, so the
                // saved state includes every one of them.
                AppConfig.USER_ID = response.body().getUserId();
                AppConfig.ACNT_NO = response.body().getAccountNo();
                AppConfig.ACNT_BALANCE = response.body().getAccountBalance();
                AppConfig.USER_TOKEN = response.body().getToken();
                // The name and password come from the form map, not from the response.
                AppConfig.USER_NAME = userName;
                AppConfig.PWD = password;
                // With no card number, CARD_BALANCE is set to an empty string rather than left
                // holding a previous value.
                if (response.body().getCardNo() != null){// Have credit card
                    AppConfig.CARD_BALANCE = response.body().getCardBalance();
                }else{// No credit card
                    AppConfig.CARD_BALANCE ="";
                }

                AppConfig.IS_GET_BONUS = response.body().getBonus();
                AppConfig.REFERRING = response.body().getReferring();
                AppConfig.REFERRED = response.body().getReferred();
                AppConfig.USER_PHONE = response.body().getPhone();
                AppConfig.AMOUNT_REFERRED = response.body().getAccountReferred();
                if (response.body().getUserLevel() != null) {
                    AppConfig.USER_LEVEL = response.body().getUserLevel();
                }else{
                    AppConfig.USER_LEVEL ="";
                }

                //save user info
                ConfigManager.saveUserInfo();
                // The privacy flag is set to "1", saved, and the privacy list is saved under the
                // new user id.
                AppConfig.SHOW_PIRVACY = "1";
                ConfigManager.savePrivacy(AppConfig.SHOW_PIRVACY);
                ConfigManager.savePrivacyList(AppConfig.USER_ID);
                // Hands control to the host through onContinueClick before the analytics events
                // are sent.
                onContinuePressed();
                AnalyticsUtil.regSuccess(mContext, AppConfig.USER_NAME, AppConfig.USER_PHONE, source, "B");
                AnalyticsUtil.loginSuccess(mContext, "standard");
            }else{
                //sign-in failed
                CommonDialog.openSingleDialog(mContext, "Signin Failed","Account is deactivated.");
            }
        }

        @Override
        public void onFailure(Call<SigninResponse> call, Throwable t) {
            if (mContext !=null){
                mContext.progressBarOff();
            }
        }
    };

    /**
     * Third-party registration returns a full account, so this callback signs the user in directly
     * without a separate sign-in request.
     */
    private Callback<ThirdPartyRegisterResponse> thirdPartyRegisterResponseCallback = new Callback<ThirdPartyRegisterResponse>() {
        @Override
        public void onResponse(Call<ThirdPartyRegisterResponse> call, Response<ThirdPartyRegisterResponse> response) {
            if (mContext!=null){
                mContext.progressBarOff();
            }
            int statusCode = response.code();
            String err = Utils.getErrorFromResponse(response);
            //registration success
            if(statusCode == 200) {
                AppConfig.USER_ID = response.body().getUserId();
                AppConfig.ACNT_NO = response.body().getAccountNo();
                AppConfig.ACNT_BALANCE = response.body().getAccountBalance();
                AppConfig.USER_TOKEN = response.body().getToken();
                // USER_NAME comes from the response email here, and PWD is left untouched.
                AppConfig.USER_NAME = response.body().getEmail();
                AppConfig.USER_PHONE = response.body().getPhone();
                AppConfig.AUTO_REFILL = response.body().getAutorefill();

                AppConfig.IS_GET_BONUS = response.body().getBonus();
                AppConfig.REFERRING = response.body().getReferring();
                AppConfig.REFERRED = response.body().getReferred();
                AppConfig.AMOUNT_REFERRED = response.body().getAccountReferred();
                if (response.body().getCardNo() != null){// Have credit card
                    AppConfig.CARD_BALANCE = response.body().getCardBalance();
                }else{// No credit card
                    AppConfig.CARD_BALANCE ="";
                }
                if (response.body().getUserLevel() != null) {
                    AppConfig.USER_LEVEL = response.body().getUserLevel();
                }else{
                    AppConfig.USER_LEVEL ="";
                }
                //save user info
                ConfigManager.saveUserInfo();
                AnalyticsUtil.regSuccess(mContext, AppConfig.USER_NAME, AppConfig.USER_PHONE, source, "B");
                AnalyticsUtil.loginSuccess(mContext, source);

                // AppConfig is still filled and saved when the fragment is detached; only the
                // navigation is skipped.
                if (mContext!=null) {
                    Intent i = new Intent(RegistrationSMSCodeFragment.this.mContext, MainActivityV2.class);
                    startActivity(i);

                    mContext.finish();
                }
            }else{
                //registration fail
                if (err!=null && err.contains("This account is banned for a reason.")){
                    // A response containing the banned-account message is replaced by fixed text;
                    // any other error text is shown as received.
                    CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_signin),"Account is deactivated.");
                }else{
                    CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_signin),err);
                }
            }
        }

        @Override
        public void onFailure(Call<ThirdPartyRegisterResponse> call, Throwable t) {
            if (mContext!=null){
                mContext.progressBarOff();
            }
            // As with registration, a network failure is only logged.
            t.printStackTrace();
        }
    };
}
