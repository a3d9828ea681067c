/*
 * Runs the sign-up form page that collects an email, a password and a mobile number, checks each
 * field as the user types or moves focus, and only enables the submit button once all three checks
 * pass. Text watchers and focus listeners restyle each field and set one flag per field;
 * setNextButton reads the three flags. On submit the fields are checked again, a request map is
 * built and sent to the user-validation call. A 200 reply hands the phone and the map to the host
 * through OnFormFragmentListener, and a 403 reply fetches a new key and resends. onResume picks
 * the accessible or standard pair of email and password fields, so mEmail and mPassword stay null
 * until the first resume.
 */
package com.daltafen.cpmobile.ui.signUp.V3;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.models.ValidateUserResponse;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.ui.CommWebActivity;
import com.daltafen.cpmobile.ui.signIn.SigninFormActivity;
import com.daltafen.cpmobile.ui.signUp.RegistrationV3Activity;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CenterDialog;
import com.daltafen.cpmobile.utils.CommmonPopWindow;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.LogUtils;
import com.daltafen.cpmobile.utils.NewKeyUtil;
import com.daltafen.cpmobile.utils.TalkBackUtils;
import com.daltafen.cpmobile.utils.Utils;
import com.daltafen.cpmobile.utils.Validation;
import com.daltafen.cpmobile.utils.customview.PhoneEditextView;
import com.segment.analytics.Properties;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registration email form page
 */
public class RegistrationFormV3Fragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "RegistrationFormV3Fragment";
    private TextView tv_cancle;
    private EditText mEmailNormal;
    private EditText mPasswordNormal;
    /**
     * Alternate email and password fields, shown in place of the normal EditTexts while
     * accessibility is enabled.
     */
    private PhoneEditextView mEmailFixed;
    private PhoneEditextView mPasswordFixed;

    private PhoneEditextView reg_phoneNew;
    private TextView tv_submit;
    private TextView text_countryCode;
    private ImageView imageEmail;
    private TextView tipEmail;
    private LinearLayout llEmail;
    private TextView tipPassword;
    private LinearLayout llPassword;
    private ImageView imagePassword;
    private TextView tipPhone;
    private LinearLayout llPhone;
    private ImageView imagePhone;
    private ImageView imageOpen;
    private TextView tv_term;
    private TextView tv_privacy;
    LinearLayout llSignInBtn;

    /**
     * Host callback, set in onAttach and cleared in onDetach; onSubmitSuccess checks it for null
     * before calling it.
     */
    private OnFormFragmentListener mListener;
    private CenterDialog privacyDialog;

    /**
     * Selected dialling code, 1 by default and changed through the country popup. When it is 1,
     * the phone is formatted as it is typed and must have exactly 10 digits; any other code needs
     * at least 3 digits. Submit resets it to 1 when the portal version is below 2300.
     */
    int countryCode = 1;

    /**
     * Phone digits with formatting removed, refreshed by the phone watcher and by the phone focus
     * listener; submit checks it and sends it as "phone".
     */
    String regSendPhone;
    /**
     * Map from the last request, kept so that a successful reply can pass it to the host.
     */
    HashMap<String, String> mData;
    /**
     * Point at whichever email and password pair setUpEmailPassword made visible; every other
     * method reads the fields through these.
     */
    private EditText mEmail;
    private EditText mPassword;
    String email;
    String password;

    /**
     * Validity flags for the three fields; setNextButton makes submit clickable only when all of
     * them are true.
     */
    private boolean bemail = false;
    private boolean bphone = false;
    private boolean bpsw = false;

    /**
     * True while the password is shown as plain text.
     */
    private boolean isSee = false;

    public RegistrationFormV3Fragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment RegistrationFormV3Fragment.
     */
    public static RegistrationFormV3Fragment newInstance() {
        RegistrationFormV3Fragment fragment = new RegistrationFormV3Fragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_registration_form_v3, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_cancle = (TextView) view.findViewById(R.id.tv_cancel);
        mEmailNormal = (EditText) view.findViewById(R.id.reg_email);
        mPasswordNormal = (EditText) view.findViewById(R.id.reg_pwrd);
        mEmailFixed = (PhoneEditextView) view.findViewById(R.id.reg_email_fixed);
        mPasswordFixed = (PhoneEditextView) view.findViewById(R.id.reg_pwrd_fixed);
        reg_phoneNew = (PhoneEditextView) view.findViewById(R.id.reg_phone);
        tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        text_countryCode = (TextView) view.findViewById(R.id.text_countryCode);
        imageEmail = (ImageView) view.findViewById(R.id.image_email);
        tipEmail = (TextView) view.findViewById(R.id.tip_email);
        llEmail = (LinearLayout) view.findViewById(R.id.ll_email);
        tipPassword = (TextView) view.findViewById(R.id.tip_password);
        llPassword = (LinearLayout) view.findViewById(R.id.ll_password);
        imagePassword = (ImageView) view.findViewById(R.id.image_password);
        tipPhone = (TextView) view.findViewById(R.id.tip_phone);
        llPhone = (LinearLayout) view.findViewById(R.id.ll_phone);
        imagePhone = (ImageView) view.findViewById(R.id.image_phone);
        imageOpen = (ImageView) view.findViewById(R.id.image_open);
        tv_term = view.findViewById(R.id.tv_terms_btn);
        tv_privacy = view.findViewById(R.id.tv_privacy_btn);
        llSignInBtn = view.findViewById(R.id.ll_new_sign_in_btn);
        text_countryCode.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        imageOpen.setOnClickListener(this);
        llSignInBtn.setOnClickListener((new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(!getActivity().isFinishing()) {
                    // Go to the sign-in screen
                    startActivity(new Intent(getActivity(), SigninFormActivity.class));
                    getActivity().finish();
                }
            }
        }));
        // All three flags start false, so the submit button starts unclickable and greyed.
        setNextButton();
        tv_term.setOnClickListener(termsClickListener);
        tv_privacy.setOnClickListener(privacyClickListener);
        imageOpen.setContentDescription(getString(R.string.talk_signup_eyes_inactive));
        // 14 characters is exactly the formatted form "(123) 456-7890" of a 10-digit number under
        // code 1.
        reg_phoneNew.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
        reg_phoneNew.setOnFocusChangeListener(new PhoneFocusLis());
        reg_phoneNew.addTextChangedListener(new PhoneEditLis());
        reg_phoneNew.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Go action runs the submit branch of onClick; returning false
                // leaves default IME handling in place.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    tv_submit.performClick();
                }
                return false;
            }
        });
        // Country code selection is only available from portal version 2300
        if (2300L <= Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {
            text_countryCode.setVisibility(View.VISIBLE);
        } else {
            text_countryCode.setVisibility(View.GONE);
        }
        text_countryCode.setContentDescription("country code + " + countryCode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a change in accessibility while the page was in the background
        // is applied when it returns.
        setUpEmailPassword();
    }

    // With accessibility on, the fixed fields are shown instead of the normal ones;
    // any text already typed is moved to the fields being shown.
    private void setUpEmailPassword() {
        if(TalkBackUtils.isAccessibilityEnabled(getContext())) {
            LogUtils.e(TAG, "## Voice Over On");
            // Trimmed text moves from the hidden pair to the pair being shown, so nothing typed is
            // lost when the mode switches.
            if(mEmailNormal.getText().toString().trim().length() != 0) {
                mEmailFixed.setText(mEmailNormal.getText().toString().trim());
                mEmailNormal.setText("");
            }
            if(mPasswordNormal.getText().toString().trim().length() != 0) {
                mPasswordFixed.setText(mPasswordNormal.getText().toString().trim());
                mPasswordNormal.setText("");
            }
            mEmail = mEmailFixed;
            mPassword = mPasswordFixed;
            mEmailFixed.setVisibility(View.VISIBLE);
            mPasswordFixed.setVisibility(View.VISIBLE);
            mEmailNormal.setVisibility(View.GONE);
            mPasswordNormal.setVisibility(View.GONE);
        } else {
            LogUtils.e(TAG, "## Standard");
            if(mEmailFixed.getText().toString().trim().length() != 0) {
                mEmailNormal.setText(mEmailFixed.getText().toString().trim());
                mEmailFixed.setText("");
            }
            if(mPasswordFixed.getText().toString().trim().length() != 0) {
                mPasswordNormal.setText(mPasswordFixed.getText().toString().trim());
                mPasswordFixed.setText("");
            }
            mEmail = mEmailNormal;
            mPassword = mPasswordNormal;
            mEmailNormal.setVisibility(View.VISIBLE);
            mPasswordNormal.setVisibility(View.VISIBLE);
            mEmailFixed.setVisibility(View.GONE);
            mPasswordFixed.setVisibility(View.GONE);
        }

        // Listeners go on whichever pair is active. They must be attached after mEmail and
        // mPassword are assigned.
        mEmail.setOnFocusChangeListener(new EmaiFocusLis());
        mEmail.addTextChangedListener(new EmailEditLis());
        mPassword.setOnFocusChangeListener(new PasswordFocusLis());
        mPassword.addTextChangedListener(new PswditLis());
        mEmail.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mEmail.setFocusable(true);
        mEmail.setFocusableInTouchMode(true);
        mEmail.requestFocus();
        // The keyboard is shown 500 ms after focus is requested, once the field can take input.
        mEmail.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftKeyboard(getActivity());
           }
        }, 500);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Screen event named by the lower-cased registration title.
        AnalyticsUtil.screen(getActivity(), getString(R.string.title_account_reg).toLowerCase(), new Properties());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFormFragmentListener, or attaching fails with a
        // RuntimeException.
        if (context instanceof OnFormFragmentListener) {
            mListener = (OnFormFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFormFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        hideSoftKeyboard(getActivity());
        if (handler != null) {
            // Email checks are posted as messages with what = 0, the default of new Message(), so
            // this drops any pending check before the fragment detaches.
            handler.removeMessages(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftKeyboard(getActivity());
    }

    @Override
    public void onClick(View v) {
        if (v == tv_cancle) {
            hideSoftKeyboard(getActivity());
            getActivity().onBackPressed();
        } else if (v == imageOpen) {
            // The current isSee is passed in and setEye flips it.
            setEye(isSee);
        } else if (v == text_countryCode) {
            hideSoftKeyboard(getActivity());
            CommmonPopWindow.showUser(getActivity(), text_countryCode, new CommmonPopWindow.UserClickListener() {
                @Override
                public void getUserPositon(int positon) {
                    // The popup reports the chosen code as a position value, and that value is
                    // stored directly as countryCode.
                    if (countryCode != positon) {
                        countryCode = positon;
                    }
                    reg_phoneNew.setFocusable(true);
                    reg_phoneNew.setFocusableInTouchMode(true);
                    reg_phoneNew.requestFocus();
                    text_countryCode.setText("+" + countryCode);
                    text_countryCode.setContentDescription("country code + " + countryCode);
                    String phone = getPhoneNum(reg_phoneNew);

                    // Code 1 keeps the 14-character limit of the formatted number; other codes
                    // have no length limit.
                    if (countryCode == 1) {
                        reg_phoneNew.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
                    } else {
                        reg_phoneNew.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.MAX_VALUE)});
                    }
                    // Changing the code clears a typed number and resets the field to its focused
                    // style, because the old digits were checked against the old code.
                    if (!TextUtils.isEmpty(phone)) {
                        reg_phoneNew.setText("");
                        setBgAndText(reg_phoneNew, 1, llPhone, tipPhone, imagePhone, "Mobile Number");
                    }
                }
            });
        } else if (v == tv_submit) {
            hideSoftKeyboard(getActivity());
            email = mEmail.getText().toString();
            password = mPassword.getText().toString();
            // Below portal version 2300 no picker is shown, so the number is always treated as a
            // code-1 number.
            if (2300L > Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {
                countryCode = 1;
            }
            if (!Validation.isValidEmail(email)) {
                setBgAndText(mEmail, 3, llEmail, tipEmail, imageEmail, "Email must be valid");
                return;
            }
            // The raw length is checked here, while the password watcher checks the trimmed
            // length.
            if (password.length() < 6 || password.length() > 16) {
                setBgAndText(mPassword, 3, llPassword, tipPassword, imagePassword, "Password must be 6-16 characters");
                return;
            }
            if (countryCode != 1) {
                if (regSendPhone.length() < 3) {
                    setBgAndText(reg_phoneNew, 3, llPhone, tipPhone, imagePhone, "Please enter valid mobile number");
                    return;
                }
            } else {
                if (regSendPhone.length() != 10) {
                    setBgAndText(reg_phoneNew, 3, llPhone, tipPhone, imagePhone, "Mobile number must be 10 digits");
                    return;
                }
            }
            // The progress bar calls cast the host to RegistrationV3Activity, so the host must be
            // that activity.
            if(getActivity() != null) {
                ((RegistrationV3Activity) getActivity()).progressBarOn();
            }
            // All three fields are redrawn in their valid style before the request goes out.
            setBgAndText(mEmail, 2, llEmail, tipEmail, imageEmail, "Email");
            setBgAndText(mPassword, 2, llPassword, tipPassword, imagePassword, "Password");
            setBgAndText(reg_phoneNew, 2, llPhone, tipPhone, imagePhone, "Mobile Number");
            AnalyticsUtil.email(getActivity(), mEmail.getText().toString());
            AnalyticsUtil.regSubmit(getActivity(), email, regSendPhone, "standard", "B");
            toValidate();
        }
    }

    public void setEye(boolean isSee) {
        if (isSee) {
            mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            imageOpen.setImageResource(R.drawable.see_passworld_no);
            mPassword.setSelection(mPassword.getText().toString().length());
            imageOpen.setContentDescription(getString(R.string.talk_signup_eyes_inactive));
            this.isSee = false;
        } else {
            mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            imageOpen.setImageResource(R.drawable.see_passworld);
            mPassword.setSelection(mPassword.getText().toString().length());
            imageOpen.setContentDescription(getString(R.string.talk_signup_eyes_active));
            this.isSee = true;
        }
    }

    /**
     * Builds the request from the values captured at submit, with the password repeated as
     * confirm_password and the site and location codes taken from AppConfig. The map is saved to
     * mData before sending. The 403 retry calls this again and resends the same captured values.
     */
    private void toValidate() {
        //sitecode,location_code,email,phone
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("email", email);
        data.put("password", password);
        data.put("confirm_password", password);
        data.put("sitecode", AppConfig.SITE_CODE);
        data.put("location_code", AppConfig.LOCATION_CODE);
        data.put("phone", regSendPhone);
        data.put("country_code", "" + countryCode);
        mData = data;
        WbApiModule.validateUser(validateCallback, data);
    }

    // Result of the user validation request
    Callback<ValidateUserResponse> validateCallback = new Callback<ValidateUserResponse>() {
        @Override
        public void onResponse(Call<ValidateUserResponse> call, Response<ValidateUserResponse> response) {
            if(getActivity() != null) {
                ((RegistrationV3Activity) getActivity()).progressBarOff();
            }
            int code = response.code();
            // The error text is read before branching, so the 403 failure dialog and the generic
            // error dialog both use it.
            String message = Utils.getErrorFromResponse(response);
            if (code == 200) {
                onSubmitSuccess(regSendPhone);
            } else if (code == 403) {
                // A 403 reply triggers a key refresh. On success the progress bar comes back and
                // the same request is resent. On failure the server message is shown.
                NewKeyUtil.getNewKey(new NewKeyUtil.keyResponse() {
                    @Override
                    public void onSuccess() {
                        if(getActivity() != null) {
                            ((RegistrationV3Activity) getActivity()).progressBarOn();
                        }
                        toValidate();
                    }

                    @Override
                    public void onFail() {
                        CommonDialog.openSingleDialog(getActivity(), "", message);
                    }
                });
            } else if (getActivity() != null) {
                // Any other status shows the server message; closing the dialog puts focus back on
                // the email field and shows the keyboard 500 ms later.
                CommonDialog.openSingleDialog(getActivity(), "", message, "", new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mEmail.setFocusable(true);
                        mEmail.setFocusableInTouchMode(true);
                        mEmail.requestFocus();
                        mEmail.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showSoftKeyboard(getActivity());
                            }
                        }, 500);
                    }
                });
            }
        }

        @Override
        public void onFailure(Call<ValidateUserResponse> call, Throwable t) {
            if(getActivity() != null) {
                ((RegistrationV3Activity) getActivity()).progressBarOff();
            }
            // Any transport failure is reported as a lost connection, while the fragment is attached.
            if (getActivity() != null) {
                CommonDialog.openSingleDialog(getActivity(), "No Internet Connection", "Please check your setting or try again later");
            }
            t.printStackTrace();
        }
    };

    /**
     * The phone goes as the first argument of onFormPageSubmitSuccess, together with the map built
     * in toValidate.
     */
    public void onSubmitSuccess(String phone) {
        if (mListener != null) {
            mListener.onFormPageSubmitSuccess(phone, mData);
        }
    }

    //judge phone num input if is valided
    private void judgePhoneNum() {
        // Runs when the phone field loses focus. Under code 1, "(123) 456-78" strips to 8 digits
        // and gets the 10-digit error; under another code, "12" gets the invalid-number error.
        String num = getPhoneNum(reg_phoneNew);
        if (countryCode == 1) {
            if (num.length() == 10) {
                setBgAndText(reg_phoneNew, 2, llPhone, tipPhone, imagePhone, "Mobile Number");
            } else {
                setBgAndText(reg_phoneNew, 3, llPhone, tipPhone, imagePhone, "Mobile number must be 10 digits");
            }
        } else {
            if (num.length() < 3) {
                setBgAndText(reg_phoneNew, 3, llPhone, tipPhone, imagePhone, "Please enter valid mobile number");
            } else {
                setBgAndText(reg_phoneNew, 2, llPhone, tipPhone, imagePhone, "Mobile Number");
            }
        }
    }

    /**
     * phone
     */
    class PhoneEditLis implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i_before, int i_count) {
            if (countryCode == 1) {
                int char_count = charSequence.toString().length();
                // A deletion (count 0) trims punctuation. "(123)" with 5 characters becomes "123",
                // and "(123) 456-" with 10 becomes "(123) 456". Each setText here runs this
                // watcher again on the new text.
                if (i_count == 0) {
                    if (char_count == 5) {
                        reg_phoneNew.setText(charSequence.subSequence(1, 4));
                    }
                    if (char_count == 10) {
                        reg_phoneNew.setText(charSequence.subSequence(0, 9));
                    }
                }
                // A single typed character adds punctuation. "1234" becomes "(123) 4", and "(123)
                // 4567" becomes "(123) 456-7". The cursor then moves to the end.
                if (i_count == 1) {
                    if (char_count == 4) {
                        String s1 = charSequence.subSequence(0, 3).toString();
                        String s2 = charSequence.subSequence(3, char_count).toString();
                        reg_phoneNew.setText("(" + s1 + ") " + s2);
                        reg_phoneNew.setSelection(reg_phoneNew.getText().length());
                    }
                    if (char_count == 10) {
                        String s1 = charSequence.subSequence(0, 9).toString();
                        String s2 = charSequence.subSequence(9, char_count).toString();
                        reg_phoneNew.setText(s1 + "-" + s2);
                        reg_phoneNew.setSelection(reg_phoneNew.getText().length());
                    }
                }
            }
            regSendPhone = getPhoneNum(reg_phoneNew);

            if (countryCode == 1) {
                if (regSendPhone.length() == 10) {
                    imagePhone.setVisibility(View.VISIBLE);
                } else {
                    imagePhone.setVisibility(View.GONE);
                }
            } else {
                if (regSendPhone.length() >= 3) {
                    imagePhone.setVisibility(View.INVISIBLE);
                } else {
                    imagePhone.setVisibility(View.GONE);
                }
            }
            // bphone follows the icon state set just above: VISIBLE or INVISIBLE means valid, and
            // GONE means invalid.
            if (imagePhone.getVisibility() == View.VISIBLE || imagePhone.getVisibility() == View.INVISIBLE) {
                bphone = true;
            } else {
                bphone = false;
            }
            setNextButton();

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * phone
     */
    class PhoneFocusLis implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View view, boolean b) {
            // On focus gain, the focused style hides the icon, and the icon is then shown again by
            // the same digit-count rules as the watcher. On focus loss, judgePhoneNum sets the
            // valid or error style.
            if (b) {
                setBgAndText(reg_phoneNew, 1, llPhone, tipPhone, imagePhone, "Mobile Number");
                regSendPhone = getPhoneNum(reg_phoneNew);
                if (countryCode == 1) {
                    if (regSendPhone.length() == 10) {
                        imagePhone.setVisibility(View.VISIBLE);
                    } else {
                        imagePhone.setVisibility(View.GONE);
                    }
                } else {
                    if (regSendPhone.length() >= 3) {
                        imagePhone.setVisibility(View.INVISIBLE);
                    } else {
                        imagePhone.setVisibility(View.GONE);
                    }
                }
            } else {
                judgePhoneNum();
            }
        }
    }

    /**
     * Removes dashes, brackets and spaces, so "(123) 456-7890" gives "1234567890". Empty text is
     * returned unchanged.
     */
    public String getPhoneNum(EditText editText) {
        String pnum = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(pnum)) {
            pnum = pnum.replace("-", "").replace("(", "").replace(")", "").replace(" ", "");
        }
        return pnum;
    }

    /**
     * password
     */
    class PswditLis implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Reads the field itself rather than the callback's text and trims it. A length of 6
            // to 16 sets the valid style and bpsw; any other length sets the error style and
            // clears bpsw.
            String psd1 = mPassword.getText().toString().trim();
            if (psd1.length() >= 6 && psd1.length() <= 16) {
                setBgAndText(mPassword, 2, llPassword, tipPassword, imagePassword, "Password");
                bpsw = true;
            } else {
                setBgAndText(mPassword, 3, llPassword, tipPassword, imagePassword, "Password must be 6-16 characters");
                bpsw = false;
            }
            setNextButton();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    class PasswordFocusLis implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View view, boolean b) {
            // Focus gain shows the check icon only for a valid length; focus loss sets the valid
            // or error style by the same 6 to 16 rule. bpsw is left to the watcher.
            if (b) {
                setBgAndText(mPassword, 1, llPassword, tipPassword, imagePassword, "Password");
                String psd = mPassword.getText().toString().trim();
                if (psd.length() >= 6 && psd.length() <= 16) {
                    imagePassword.setVisibility(View.VISIBLE);
                } else {
                    imagePassword.setVisibility(View.GONE);
                }
            } else {
                String psd = mPassword.getText().toString().trim();
                if (psd.length() >= 6 && psd.length() <= 16) {
                    setBgAndText(mPassword, 2, llPassword, tipPassword, imagePassword, "Password");
                } else {
                    setBgAndText(mPassword, 3, llPassword, tipPassword, imagePassword, "Password must be 6-16 characters");
                }
            }
            TextUtils.isEmpty(mPassword.getText().toString().trim());
        }
    }

    /**
     * email
     */
    class EmailEditLis implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Each non-empty change posts the trimmed text for checking 2000 ms later. A new
            // keystroke does not cancel earlier messages, so every snapshot is checked in turn and
            // the last one sets the final state.
            if (!TextUtils.isEmpty(editable.toString().trim())) {
                Message message = new Message();
                message.obj = editable.toString().trim();
                handler.sendMessageDelayed(message, 2000);
            } else {
                if (handler != null) {
                    handler.removeMessages(0);
                }
                // Emptying the field drops pending checks and returns the field to its focused
                // style.
                setBgAndText(mEmail, 1, llEmail, tipEmail, imageEmail, "Email");
            }
        }
    }

    class EmaiFocusLis implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View view, boolean b) {
            // Focus changes only restyle the field; bemail is set only by the delayed handler.
            // Leaving the field with a valid address also sends the email to analytics.
            if (b) {
                setBgAndText(mEmail, 1, llEmail, tipEmail, imageEmail, "Email");
                if (Validation.isValidEmail(mEmail.getText().toString().trim())) {
                    imageEmail.setVisibility(View.VISIBLE);
                } else {
                    imageEmail.setVisibility(View.GONE);
                }
            } else {
                if (Validation.isValidEmail(mEmail.getText().toString().trim())) {
                    setBgAndText(mEmail, 2, llEmail, tipEmail, imageEmail, "Email");
                    AnalyticsUtil.email(getActivity(), mEmail.getText().toString());
                } else {
                    setBgAndText(mEmail, 3, llEmail, tipEmail, imageEmail, "Email must be valid");
                }
            }
        }
    }

    /*
     * interface
     * */
    public interface OnFormFragmentListener {
        void onFormPageSubmitSuccess(String email, HashMap<String, String> data);

        void onFormPageSubmitFailed();

    }

    /**
     * Receives the delayed email snapshots, validates each one, sets bemail and refreshes the
     * submit button. It is built with the looper of the thread that constructs the fragment.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (Validation.isValidEmail((String) message.obj)) {
                setBgAndText(mEmail, 2, llEmail, tipEmail, imageEmail, "Email");
                bemail = true;
            } else {
                setBgAndText(mEmail, 3, llEmail, tipEmail, imageEmail, "Email must be valid");
                bemail = false;
            }
            setNextButton();
            return false;
        }
    });

    /**
     * border   color text
     */
    public void setBgAndText(EditText editText, int status, LinearLayout linearLayout, TextView textView, ImageView imageView, String str) {
        textView.setText(str);
        textView.setVisibility(View.VISIBLE);
        switch (status) {
            case 1:
                linearLayout.setBackground(getResources().getDrawable(R.drawable.shape_textinput_checked));
                textView.setTextColor(getResources().getColor(R.color.colorSplash));
                imageView.setVisibility(View.GONE);
                editText.setHint("");
                break;
            case 2:
                linearLayout.setBackground(getResources().getDrawable(R.drawable.shape_textinput_nocheck));
                textView.setTextColor(getResources().getColor(R.color.col07));
                imageView.setVisibility(View.VISIBLE);
                break;
            case 3:
                linearLayout.setBackground(getResources().getDrawable(R.drawable.shape_textinput_errr));
                textView.setTextColor(getResources().getColor(R.color.col06));
                imageView.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * sumbit button Clickable
     */
    public void setNextButton() {
        // Called from the watchers and handler, so it needs getActivity to be non-null. When not
        // all flags hold, the button becomes unclickable, greyed, and gets the inactive spoken
        // label.
        if (bemail && bpsw && bphone) {
            tv_submit.setClickable(true);
            tv_submit.setTextColor(getActivity().getResources().getColor(R.color.col01));
            tv_submit.setContentDescription(getString(R.string.talk_signup_next_btn_active));
        } else {
            tv_submit.setClickable(false);
            tv_submit.setTextColor(getActivity().getResources().getColor(R.color.col16));
            tv_submit.setContentDescription(getString(R.string.talk_signup_next_btn_inactive));
        }
    }

    private View.OnClickListener termsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideSoftKeyboard(getActivity());
            // Opens the terms page in CommWebActivity, passing the title and URL as the "title"
            // and "openUrl" extras.
            Intent intent = new Intent(getActivity(), CommWebActivity.class);
            intent.putExtra("title", getText(R.string.title_terms));
            intent.putExtra("openUrl", "https://www.laundryco.example/terms-conditions/");
            startActivity(intent);
        }
    };

    private View.OnClickListener privacyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideSoftKeyboard(getActivity());
            // Builds a CenterDialog from the privacy layout with tv_ok as its button id and stores
            // it in privacyDialog. The privacy page is then opened in CommWebActivity the same way
            // as the terms page.
            privacyDialog = new CenterDialog(getActivity(), R.layout.dialog_reg_privacy, new int[]{R.id.tv_ok});
            Intent intent = new Intent(getActivity(), CommWebActivity.class);
            intent.putExtra("title", "Privacy Policy");
            intent.putExtra("openUrl", "https://www.laundryco.example/privacy-policy/");
            startActivity(intent);
        }
    };

    /**
     * term
     */
    class TermsClickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public TermsClickable(View.OnClickListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(View view) {
            mListener.onClick(view);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.colorSplash));
        }
    }

    /**
     * privacy
     */
    class PrivacyClickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public PrivacyClickable(View.OnClickListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(View view) {
            mListener.onClick(view);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.colorSplash));
        }
    }

    private void hideSoftKeyboard(Context context) {
        // Uses mEmail's window token, so it does nothing before the first onResume has assigned
        // mEmail, or without a context.
        if (mEmail == null || context == null) {
            return;
        }
        InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMgr == null) {
            return;
        }
        inputMgr.hideSoftInputFromWindow(mEmail.getWindowToken(), 0);
    }

    private void showSoftKeyboard(Context context) {
        if (mEmail == null || context == null) {
            return;
        }
        InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMgr == null) {
            return;
        }
        // SHOW_FORCED opens the keyboard for mEmail even without a user touch, which is what the
        // delayed focus calls need.
        inputMgr.showSoftInput(mEmail, InputMethodManager.SHOW_FORCED);
    }
}
