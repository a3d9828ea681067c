/*
 * Runs the first page of a three-field sign-up form (email, password, mobile number) and sends
 * those values to the server's user-validation call before passing them on to the host activity.
 * Each field has a focus listener and a text watcher. They restyle the field through setBgAndText
 * and set one of three validity flags; setNextButton enables the submit label only when all three
 * flags are true. Email is checked two seconds after each edit through a Handler. Phone text is
 * reformatted as "(123) 456-7890" while the country code is 1. On submit, the values are checked
 * again, put into a map and posted. A 200 reply hands the phone and map to the host through
 * OnFormFragmentListener.
 */
package com.daltafen.cpmobile.fragment.V3;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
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

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.RegistrationV3Activity;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.models.ValidateUserResponse;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.newui.CommWebActivity;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CenterDialog;
import com.daltafen.cpmobile.utils.CommmonPopWindow;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.Utils;
import com.daltafen.cpmobile.utils.Validation;
import com.daltafen.cpmobile.utils.customview.ultraviewpager.PhoneEditextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.segment.analytics.Properties;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationFormV3Fragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "RegFormV3";
    private TextView tv_cancle;
    private EditText mEmail, mPassword;
    private PhoneEditextView reg_phoneNew;
    private TextView tv_note2;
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

    /**
     * The selected country code. It starts at 1 and is replaced by the number picked in the popup.
     * A value of 1 switches on US-style formatting, a 14-character limit and the exact 10-digit
     * rule; any other value only needs at least 3 digits.
     */
    int countryCode = 1;
    /**
     * Digits-only phone number, refreshed by the phone watcher and focus listener. It is what gets
     * validated and sent as "phone". It stays null until the phone field first changes or gains
     * focus.
     */
    String regSendPhone;
    String email;
    String password;

    /**
     * Validity flags read by setNextButton. bemail is set only by the delayed handler check, bpsw
     * by the password watcher, and bphone by the phone watcher.
     */
    private boolean bemail = false;
    private boolean bphone = false;
    private boolean bpsw = false;

    private CenterDialog privacyDialog;
    /**
     * True while the password is shown as plain text; setEye flips it each time it runs.
     */
    private boolean isSee = false;


    public static RegistrationFormV3Fragment newInstance() {
        return new RegistrationFormV3Fragment();
    }

    public RegistrationFormV3Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_registration_form_v3, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tv_cancle = (TextView) view.findViewById(R.id.tv_cancel);
        mEmail = (EditText) view.findViewById(R.id.reg_email);
        mPassword = (EditText) view.findViewById(R.id.reg_pwrd);
        reg_phoneNew = (PhoneEditextView) view.findViewById(R.id.reg_phone);
        tv_note2 = (TextView) view.findViewById(R.id.tv_note2);
        tv_submit =  (TextView) view.findViewById(R.id.tv_submit);

        text_countryCode =(TextView) view.findViewById(R.id.text_countryCode);

        imageEmail = (ImageView) view.findViewById(R.id.image_email);
        tipEmail = (TextView) view.findViewById(R.id.tip_email);
        llEmail = (LinearLayout) view.findViewById(R.id.ll_email);

        tipPassword = (TextView) view.findViewById(R.id.tip_password);
        llPassword = (LinearLayout) view.findViewById(R.id.ll_password);
        imagePassword = (ImageView) view.findViewById(R.id.image_password);

        tipPhone = (TextView) view.findViewById(R.id.tip_phone);
        llPhone = (LinearLayout) view.findViewById(R.id.ll_phone);
        imagePhone = (ImageView) view.findViewById(R.id.image_phone);
        imageOpen = view.findViewById(R.id.image_open);

        text_countryCode.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        imageOpen.setOnClickListener(this);
        setNextButton();

        // The first span covers indices 13 to 18, the word "Terms" and the space after it. The
        // second covers 23 to 36, "Privacy Policy". Changing the sentence means recounting these
        // offsets.
        SpannableString spannableStringBuilder = new SpannableString("agree to our Terms and Privacy Policy");
        spannableStringBuilder.setSpan(new TermsClickable(termsClickListener), 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) ;
        spannableStringBuilder.setSpan(new PrivacyClickable(privacyClickListener), 23, 37, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_note2.setText(spannableStringBuilder);
        // LinkMovementMethod is what makes the ClickableSpans react to taps; without it the text
        // only shows their colour.
        tv_note2.setMovementMethod(LinkMovementMethod.getInstance());

        mEmail.setOnFocusChangeListener(new EmaiFocusLis());
        mEmail.addTextChangedListener(new EmailEditLis());

        mPassword.setOnFocusChangeListener(new PasswordFocusLis());
        mPassword.addTextChangedListener(new PswditLis());

        // 14 characters fits a full formatted US number, "(123) 456-7890". The country popup swaps
        // this filter for an unlimited one when the code is not 1.
        reg_phoneNew.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
        reg_phoneNew.setOnFocusChangeListener(new PhoneFocusLis());
        reg_phoneNew.addTextChangedListener(new PhoneEditLis());

        mEmail.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mEmail.setFocusable(true);
        mEmail.setFocusableInTouchMode(true);
        mEmail.requestFocus();

        // Returning false lets the default IME handling run as well. performClick calls the submit
        // listener directly, so the full check in onClick runs.
        reg_phoneNew.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // submit when the keyboard's "go" action is pressed
                if (actionId == EditorInfo.IME_ACTION_GO) {
                            tv_submit.performClick();
                }
                return false;
            }
        });

        // When the number parsed from the portal version string is below 2300, the country picker
        // is hidden. Submit then forces country code 1.
        if(2300 > Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {
            text_countryCode.setVisibility(View.GONE);
        }else {
            text_countryCode.setVisibility(View.VISIBLE);
        }

        // The 500 ms delay gives the field time to take focus and get a window before the keyboard
        // is shown.
        mEmail.postDelayed(new Runnable() {
            @Override
            public void run() {
                //弹出软键盘
                showSoftKeyboard(getActivity());
            }
        },500);
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsUtil.screen(getActivity(), getString(R.string.title_account_reg).toLowerCase(), new Properties());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener. Attaching to any other context fails at
        // once instead of failing later on submit.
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

        // Drops any pending delayed email checks so the handler does not restyle views after the
        // fragment is gone. A plain new Message() has what 0, which is what the email watcher
        // queues.
        if(handler != null) {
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
        final Activity activity = getActivity();
        final int vId = v.getId();
        switch (vId) {
            case R.id.tv_cancel:
                hideSoftKeyboard(getActivity());
                getActivity().onBackPressed();
                break;
            case R.id.tv_submit:
                hideSoftKeyboard(getActivity());
                email = mEmail.getText().toString();
                password = mPassword.getText().toString();

                // The same version threshold as in onViewCreated. It makes sure a hidden picker
                // can never leave a code other than 1 in use.
                if(2300 > Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {
                    countryCode = 1;
                }

                // Fields are checked in order (email, password, phone), and only the first failure
                // is marked. For example, a bad email and a short password only flag the email.
                // This check uses the raw password length, while the watcher trims first.
                if (!Validation.isValidEmail(email)) {
                    setBgAndText(mEmail, 3, llEmail, tipEmail, imageEmail, "Email must be valid");
                } else if (password.length() < 6 || password.length() > 16) {
                    setBgAndText(mPassword, 3, llPassword, tipPassword, imagePassword, "Password must be 6-16 characters");
                } else if (countryCode == 1){
                    if (regSendPhone.length() != 10) {
                        setBgAndText(reg_phoneNew, 3, llPhone, tipPhone, imagePhone, "Mobile number must be 10 digits");
                    }else {
                        if (activity != null) {
                            ((RegistrationV3Activity) activity).progressBarOn();
                        }

                        // All fields are reset to the valid style before the request, so any
                        // earlier error tip is replaced.
                        setBgAndText(mEmail, 2, llEmail, tipEmail, imageEmail, "Email");
                        setBgAndText(mPassword, 2, llPassword, tipPassword, imagePassword, "Password");
                        setBgAndText(reg_phoneNew, 2, llPhone, tipPhone, imagePhone, "Mobile Number");

                        AnalyticsUtil.email(activity, mEmail.getText().toString());
                        AnalyticsUtil.regSubmit(activity, email, regSendPhone, "standard", "B");
                        toValidate();
                    }
                }else {
                    // For non-1 country codes the only rule is a minimum of 3 digits; there is no
                    // upper bound.
                    if (regSendPhone.length() < 3) {
                        setBgAndText(reg_phoneNew, 3, llPhone, tipPhone, imagePhone, "Please enter valid mobile number");
                    }else {
                        if (activity != null) {
                            ((RegistrationV3Activity) activity).progressBarOn();
                        }

                        setBgAndText(mEmail, 2, llEmail, tipEmail, imageEmail, "Email");
                        setBgAndText(mPassword, 2, llPassword, tipPassword, imagePassword, "Password");
                        setBgAndText(reg_phoneNew, 2, llPhone, tipPhone, imagePhone, "Mobile Number");

                        AnalyticsUtil.email(activity, mEmail.getText().toString());
                        AnalyticsUtil.regSubmit(activity, email, regSendPhone, "standard", "B");
                        toValidate();
                    }
                }
                break;
            case R.id.text_countryCode:
                hideSoftKeyboard(getActivity());
                CommmonPopWindow.showUser(getActivity(), text_countryCode, new CommmonPopWindow.UserClickListener() {
                    @Override
                    public void getUserPositon(int position) {
                        // The popup's selected position is used directly as the country code and
                        // shown as "+" plus that number.
                        if (countryCode != position){
                            countryCode = position;
                        }
                        reg_phoneNew.setFocusable(true);
                        reg_phoneNew.setFocusableInTouchMode(true);
                        reg_phoneNew.requestFocus();

                        text_countryCode.setText("+"+countryCode);
                        String phoneNum = getPhoneNum(reg_phoneNew);
                        // The length filter follows the new code: 14 characters for the formatted
                        // US form, unlimited otherwise.
                        if(countryCode == 1) {
                            reg_phoneNew.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
                        }else {
                            reg_phoneNew.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.MAX_VALUE)});
                        }
                        // Existing digits are cleared because they were typed under the old code's
                        // rules. setText("") also fires PhoneEditLis, which empties regSendPhone,
                        // clears bphone and disables submit.
                        if(!TextUtils.isEmpty(phoneNum)) {
                            reg_phoneNew.setText("");
                            setBgAndText(reg_phoneNew,
                                    1,
                                    llPhone, tipPhone, imagePhone,
                                    "Mobile Number");
                        }
                    }
                });
                break;
            case R.id.image_open:
                // Both branches pass the current isSee. setEye does the toggling itself, so each
                // tap flips between hidden and shown.
                if (isSee){
                    setEye(isSee);
                }else {
                    setEye(isSee);
                }
               break;
        }
    }

    /**
     * Pass the current visibility. true masks the password again and shows the closed-eye icon;
     * false shows plain text and the open-eye icon. The cursor is put back at the end, because
     * changing the transformation method can move it.
     */
    public void setEye(boolean isSee){
        if(isSee) {
            mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            imageOpen.setImageResource(R.drawable.see_passworld_no);
            Editable etable = mPassword.getText();
            Selection.setSelection(etable,etable.toString().length());
            this.isSee = false;
        }else {
            mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            imageOpen.setImageResource(R.drawable.see_passworld);
            Editable etable = mPassword.getText();
            Selection.setSelection(etable, etable.toString().length());
            this.isSee = true;
        }
    }

    /**
     * Builds the request body from the email, password and regSendPhone values captured in
     * onClick. The password is sent twice, as "password" and "confirm_password", since this form
     * has only one password field.
     */
    private void toValidate() {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("email", email);
        data.put("password", password);

        data.put("confirm_password", password);
        data.put("sitecode", AppConfig.SITE_CODE);
        data.put("location_code", AppConfig.LOCATION_CODE);
        data.put("phone",regSendPhone);
        data.put("country_code",countryCode+"");
        // The map is kept in mData so onSubmitSuccess can pass the exact values that were
        // validated to the host.
        mData = data;
        WbApiModule.validateUser(validateCallback, data);
    }

    /**
     * Forwards to the host only while attached; mListener is cleared in onDetach.
     */
    public void onSubmitSuccess(String phone) {
        if (mListener != null) {
            mListener.onFormPageSubmitSuccess(phone, mData);
        }
    }

    /**
     * Handles the reply to toValidate and turns off the progress bar that onClick turned on. The
     * activity cast assumes the host is RegistrationV3Activity.
     */
    Callback<ValidateUserResponse> validateCallback = new Callback<ValidateUserResponse>() {
        @Override
        public void onResponse(Call<ValidateUserResponse> call, Response<ValidateUserResponse> response) {
            if (getActivity() != null) {
                ((RegistrationV3Activity) getActivity()).progressBarOff();
            }

            // Only HTTP 200 counts as success. Any other code shows the server's error text, and
            // on dismissal the focus and keyboard go back to the email field.
            int code = response.code();
            String error = Utils.getErrorFromResponse(response);
            if (code == 200) {
                onSubmitSuccess(regSendPhone);
            } else {
                CommonDialog.openSingleDialog(getActivity(), "", error, "", new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mEmail.setFocusable(true);
                        mEmail.setFocusableInTouchMode(true);
                        mEmail.requestFocus();
                        mEmail.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //弹出软键盘
                                showSoftKeyboard(getActivity());
                            }
                        },500);
                    }
                });
            }
        }

        @Override
        public void onFailure(Call<ValidateUserResponse> call, Throwable e) {
            if (getActivity() != null) {
                ((RegistrationV3Activity) getActivity()).progressBarOff();
            }

            CommonDialog.openSingleDialog(getActivity(), "No Internet Connection", "Please check your setting or try again later");
            ThrowableExtension.printStackTrace(e);
        }
    };

    /**
     * Runs when the phone field loses focus and applies the same digit-count rules as submit to
     * the stripped number. It only restyles the field and does not change bphone.
     */
    private void judgePhoneNum() {
        String phoneNum = getPhoneNum(reg_phoneNew);
        if (countryCode == 1){
            if (phoneNum.length()==10) setBgAndText(reg_phoneNew, 2, llPhone, tipPhone, imagePhone, "Mobile Number");
            else setBgAndText(reg_phoneNew, 3, llPhone, tipPhone, imagePhone, "Mobile number must be 10 digits");
        }else {
            if (phoneNum.length()<3) setBgAndText(reg_phoneNew, 3, llPhone, tipPhone, imagePhone, "Please enter valid mobile number");
            else setBgAndText(reg_phoneNew, 2, llPhone, tipPhone, imagePhone, "Mobile Number");
        }
    }

    private OnFormFragmentListener mListener;

    /**
     * Shows the terms text in a dialog that can only be closed with its OK button, because
     * setCancelable(false) blocks back and outside taps.
     */
    private View.OnClickListener termsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideSoftKeyboard(getActivity());
            privacyDialog = new CenterDialog(getActivity(), R.layout.dialog_reg_terms, new int[]{R.id.tv_ok});
            privacyDialog.setOnCenterItemClickListener(new CenterDialog.OnCenterItemClickListener() {
                @Override
                public void OnCenterItemClick(CenterDialog dialog, View view) {
                    switch (view.getId()) {
                        case R.id.tv_ok:

                            break;
                        default:
                            break;
                    }
                }
            });
            privacyDialog.setCancelable(false);
            privacyDialog.show();
        }
    };

    private View.OnClickListener privacyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideSoftKeyboard(getActivity());
            privacyDialog = new CenterDialog(getActivity(), R.layout.dialog_reg_privacy, new int[]{R.id.tv_ok});

            // Opens the privacy policy page in the app's web activity, with the title and URL
            // passed as extras.
            Intent i = new Intent(getActivity(), CommWebActivity.class);
            i.putExtra("title", "Privacy Policy");
            i.putExtra("openUrl", "https://www.vendor.example/privacy-policy/");
            startActivity(i);
        }
    };

    /**
     * A link span that sends taps to the given listener and paints the link in the splash colour.
     * Only the colour is set here, so the default underline is not applied.
     */
    class TermsClickable extends ClickableSpan{
        private final View.OnClickListener mListener;

        public TermsClickable(View.OnClickListener mListener) {
            this.mListener = mListener;
        }

        @Override
        public void onClick(View widget) {
            mListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.colorSplash));
        }
    }

    /**
     * The same as TermsClickable but used for the privacy span; the two differ only in the
     * listener they are given.
     */
    class PrivacyClickable extends ClickableSpan{
        private final View.OnClickListener mListener;

        public PrivacyClickable(View.OnClickListener mListener) {
            this.mListener = mListener;
        }

        @Override
        public void onClick(View widget) {
            mListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.colorSplash));
        }
    }

    class EmaiFocusLis implements View.OnFocusChangeListener{

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus){
                setBgAndText(mEmail, 1, llEmail, tipEmail, imageEmail, "Email");
                // On focus the field is styled as "active" (status 1), which hides the check icon.
                // The icon is then shown again if the current text is already a valid email.
                if(Validation.isValidEmail(mEmail.getText().toString().trim())){
                    imageEmail.setVisibility(View.VISIBLE);
                }else {
                    imageEmail.setVisibility(View.GONE);
                }
            }else {
                // On blur the email is validated right away for display, but bemail is left
                // unchanged; only the delayed handler check sets it.
                if(Validation.isValidEmail(mEmail.getText().toString().trim())){
                    setBgAndText(mEmail, 2, llEmail, tipEmail, imageEmail, "Email");
                    AnalyticsUtil.email(getActivity(), mEmail.getText().toString());
                } else {
                    setBgAndText(mEmail, 3, llEmail, tipEmail, imageEmail, "Email must be valid");
                }
            }
        }
    }

    class EmailEditLis implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            //检查邮箱输入
           if(!TextUtils.isEmpty(s.toString().trim())) {
               Message message = new Message();
               message.obj = s.toString().trim();
               handler.sendMessageDelayed(message, 2000);
           }else {
               // Clearing the field cancels the pending checks and returns it to the active style.
               // bemail keeps its previous value.
               if(handler != null) {
                   handler.removeMessages(0);

               }
               setBgAndText(mEmail, 1, llEmail, tipEmail, imageEmail, "Email");
           }
        }
    }

    /**
     * Runs the delayed email checks on the thread that created it. It updates the field style,
     * bemail and the submit state. Returning false means the message counts as not fully handled
     * here.
     */
    Handler handler= new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(Validation.isValidEmail((String)msg.obj)){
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

    class PasswordFocusLis implements View.OnFocusChangeListener{

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Same pattern as the email focus listener, using the 6 to 16 character rule on the
            // trimmed password.
            if(hasFocus){
                setBgAndText(mPassword, 1, llPassword, tipPassword, imagePassword, "Password");
                String  newPsd = mPassword.getText().toString().trim();
                if (newPsd.length() >= 6 && newPsd.length() <= 16){
                    imagePassword.setVisibility(View.VISIBLE);
                } else {
                    imagePassword.setVisibility(View.GONE);
                }
            }else {
                String  newPsd = mPassword.getText().toString().trim();
                if (newPsd.length() >= 6 && newPsd.length() <= 16){
                    setBgAndText(mPassword, 2, llPassword, tipPassword, imagePassword, "Password");
                } else {
                    setBgAndText(mPassword, 3, llPassword, tipPassword, imagePassword, "Password must be 6-16 characters");
                }
            }
            TextUtils.isEmpty(mPassword.getText().toString().trim());
        }
    }

    class PswditLis implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Re-checks the trimmed password on every keystroke. For example, "abc12" (5
            // characters) gives the error style and disables submit, and typing a sixth character
            // makes it valid.
            String  newPsd = mPassword.getText().toString().trim();
            if (newPsd.length() >= 6 && newPsd.length() <= 16){
                setBgAndText(mPassword, 2, llPassword, tipPassword, imagePassword, "Password");
                bpsw = true;
            } else {
                setBgAndText(mPassword, 3, llPassword, tipPassword, imagePassword, "Password must be 6-16 characters");
                bpsw = false;
            }
            setNextButton();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    class PhoneEditLis implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // US formatting is done as the user types. The text is set to a new value whenever
            // certain lengths are reached. That setText calls this watcher again with count equal
            // to the whole new length, so the nested call does not match the single-character
            // cases below.
            if (countryCode == 1) {
                int length = s.toString().length();
                // count 0 means a deletion. At length 5 the text was "(123" plus ")", and it
                // becomes the bare "123". At length 10, "(123) 456-" loses its dash and becomes
                // "(123) 456".
                if (count == 0) {
                    if (length == 5) {
                        reg_phoneNew.setText(s.subSequence(1, 4));
                        reg_phoneNew.setSelection(reg_phoneNew.getText().length());
                    }
                    if (length == 10) {
                        reg_phoneNew.setText(s.subSequence(0, 9));
                        reg_phoneNew.setSelection(reg_phoneNew.getText().length());
                    }
                }
                // count 1 means a single character was typed. At length 4, "1234" becomes "(123)
                // 4". At length 10, "(123) 4567" becomes "(123) 456-7". This builds "(123)
                // 456-7890" one key at a time.
                if (count == 1) {
                    String extractedNum;
                    if (length == 4) {
                        extractedNum = s.subSequence(0, 3).toString();
                        String input = s.subSequence(3, length).toString();
                        reg_phoneNew.setText("(" + extractedNum + ") " + input);
                        reg_phoneNew.setSelection(reg_phoneNew.getText().length());
                    }
                    if (length == 10) {
                        extractedNum = s.subSequence(0, 9).toString();
                        String input = s.subSequence(9, length).toString();
                        reg_phoneNew.setText(extractedNum + "-" + input);
                        reg_phoneNew.setSelection(reg_phoneNew.getText().length());
                    }
                }
            }

            // After any reformatting, the digits are read back. For code 1 the check icon shows
            // only at exactly 10 digits.
            regSendPhone = getPhoneNum(reg_phoneNew);
            if(countryCode == 1){
                if (regSendPhone.length() == 10){
                    imagePhone.setVisibility(View.VISIBLE);
                }else {
                    imagePhone.setVisibility(View.GONE);
                }

            }else {
                // For other codes, a valid number sets the icon to INVISIBLE instead of VISIBLE.
                // This marks it as valid without showing the check mark.
                if (regSendPhone.length()>=3){
                    imagePhone.setVisibility(View.INVISIBLE);
                }else {
                    imagePhone.setVisibility(View.GONE);
                }
            }

            // bphone is taken from the icon state: VISIBLE or INVISIBLE means valid and GONE means
            // not valid. Changing the icon logic above changes the flag as well.
            if ((imagePhone.getVisibility() == View.VISIBLE) || (imagePhone.getVisibility() == View.INVISIBLE)){
                bphone = true;
            }else {
                bphone = false;
            }
            setNextButton();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * On focus the field is set to the active style and the icon is recomputed with the watcher's
     * rules. On blur the error or valid styling comes from judgePhoneNum.
     */
    class PhoneFocusLis implements View.OnFocusChangeListener{

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus){
                setBgAndText(reg_phoneNew, 1, llPhone, tipPhone, imagePhone, "Mobile Number");
                regSendPhone = getPhoneNum(reg_phoneNew);
                if(countryCode == 1){
                    if (regSendPhone.length() == 10){
                        imagePhone.setVisibility(View.VISIBLE);
                    }else {
                        imagePhone.setVisibility(View.GONE);
                    }
                }else {
                    if (regSendPhone.length()>=3){
                        imagePhone.setVisibility(View.INVISIBLE);
                    }else {
                        imagePhone.setVisibility(View.GONE);
                    }
                }
            }else {
                judgePhoneNum();
            }
        }
    }

    /**
     * Implemented by the host activity. onFormPageSubmitSuccess receives the stripped phone number
     * and the request map used for validation.
     */
    public interface OnFormFragmentListener {
        void onFormPageSubmitSuccess(String phone, HashMap<String, String> data);

        void onFormPageSubmitFailed();
    }

    /**
     * The last request map built by toValidate. It is null until the first submit that passes the
     * checks.
     */
    HashMap<String, String> mData;

    /**
     * Trims the text and removes dashes, parentheses and spaces. For example, "(123) 456-7890"
     * gives "1234567890". Empty or blank text gives "", never null.
     */
    public String getPhoneNum(EditText edt){
        String regPhone = edt.getText().toString().trim();
        if (!TextUtils.isEmpty(regPhone)) {
            regPhone = regPhone.replace("-", "");
            regPhone = regPhone.replace("(", "");
            regPhone = regPhone.replace(")", "");
            regPhone = regPhone.replace(" ", "");
            return regPhone;
        }
        return "";
    }

    /**
     * @param edt
     * @param status 1 未输入 2 输入无错误 3输入错误
     *
     */
    public void  setBgAndText(EditText edt, int status, LinearLayout ll, TextView tip, ImageView image, String title){
        // The tip label always becomes visible with the given title; status then sets the colours.
        tip.setText(title);
        tip.setVisibility(View.VISIBLE);
        // Status 1 is the active or empty style: checked background, splash-coloured tip, no icon
        // and the hint cleared. Status 2 is valid: plain background and the icon shown. Status 3
        // is an error: error background and the icon hidden. Any other value only changes the tip
        // text.
        switch (status){
            case 1:
                ll.setBackground(getResources().getDrawable(R.drawable.shape_textinput_checked));
                tip.setTextColor(getResources().getColor(R.color.colorSplash));
                image.setVisibility(View.GONE);
                edt.setHint("");
                break;
            case 2:
                ll.setBackground(getResources().getDrawable(R.drawable.shape_textinput_nocheck));
                tip.setTextColor(getResources().getColor(R.color.col07));
                image.setVisibility(View.VISIBLE);
                break;
            case 3:
                ll.setBackground(getResources().getDrawable(R.drawable.shape_textinput_errr));
                tip.setTextColor(getResources().getColor(R.color.col06));
                image.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The submit label is only clickable when all three flags are true; the text colour shows the
     * state. getActivity() must not be null here, because the colours are read through the
     * activity.
     */
    public void setNextButton(){
        if (bemail && bpsw && bphone){
            tv_submit.setClickable(true);
            tv_submit.setTextColor(getActivity().getResources().getColor(R.color.col01));
        } else {
            tv_submit.setClickable(false);
            tv_submit.setTextColor(getActivity().getResources().getColor(R.color.col16));
        }
    }

    // ==========================================================================================

    private void hideSoftKeyboard(Context context) {
        // mEmail's window token identifies the whole window, so this hides the keyboard whichever
        // field has focus. It does nothing before the views are bound or when there is no context.
        if (mEmail != null && context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }
            imm.hideSoftInputFromWindow(mEmail.getWindowToken(), 0);
        }
    }

    private void showSoftKeyboard(Context context) {
        if (mEmail != null && context != null) {
            //得到InputMethodManager的实例
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }
            // SHOW_FORCED keeps the keyboard up for the email field even when it was opened by
            // code and not by a user tap.
            imm.showSoftInput(mEmail, InputMethodManager.SHOW_FORCED);
        }
    }
}
