/*
 * Collects an email, a password typed twice, a phone number and consent to the terms, checks them
 * locally, and sends them to a user-validation API before handing control back to the hosting
 * activity. onCreateView binds the views, adds the clickable terms and privacy links, and picks
 * one of two phone layouts from the configured portal version. saveBtnListener reads the fields
 * using the same version test, runs the checks and calls toValidate, which stores the request map
 * in mData. validateCallback then either reports success through onSubmitSuccess, which passes the
 * phone and that same map to the activity set in onAttach, or shows a dialog.
 */
package com.daltafen.cpmobile.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.RegistrationV2Activity;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.models.ValidateUserResponse;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CenterDialog;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.Utils;
import com.daltafen.cpmobile.utils.Validation;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.segment.analytics.Properties;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationFormFragment extends Fragment {
    private static final String TAG = "regform";
    /**
     * Argument keys, read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    @BindView(R.id.ll_content)
    LinearLayout ll_content;

    @BindView(R.id.reg_email)
    EditText mEmail;

    @BindView(R.id.reg_pwrd)
    EditText mPassword;

    @BindView(R.id.reg_pwrd_confirm)
    EditText mPasswordConf;

    @BindView(R.id.sp_area)
    Spinner spArea;

    @BindView(R.id.reg_phone)
    EditText mPhone;

    @BindView(R.id.reg_phone2)
    EditText mPhone2;

    @BindView(R.id.cb_note2)
    CheckBox cb_note2;

    @BindView(R.id.tv_note2)
    TextView tv_note2;

    @BindView(R.id.tv_submit)
    TextView tv_submit;

    @BindView(R.id.rl_phone)
    RelativeLayout rl_phone;


    @BindView(R.id.ll_new_phone)
    LinearLayout ll_new_phone;

    @BindView(R.id.text_countryCode)
    TextView text_countryCode;

    /**
     * Captured on each submit; toValidate and the response callback read them later, so a response
     * uses whatever the last submit stored.
     */
    String email, password, pwrdConfirm, regSendPhone;

    /**
     * Parallel to the R.array.phone_area entries: spinner position i maps to phone_area_code[i].
     * It is loaded only on the newer-version path in onCreateView and stays null otherwise.
     */
    int[] phone_area_code;

    /**
     * Set from the spinner, or forced to 1 on older portal versions, and sent as a string in the
     * request map.
     */
    int  countryCode;

    private OnFormFragmentListener mListener;

    private CenterDialog privacyDialog;

    /**
     * The same object as mListener, cast to the concrete activity so progressBarOn/Off can be
     * called; null while detached.
     */
    private RegistrationV2Activity mContext;

    /**
     * The last request map built by toValidate, passed on unchanged to the listener on success.
     */
    HashMap<String, String> mData;

    /**
     * Stores the two strings in the arguments bundle, so they are kept when the fragment is
     * recreated and are read back in onCreate.
     */
    public static RegistrationFormFragment newInstance(String param1, String param2) {
        RegistrationFormFragment fragment = new RegistrationFormFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public RegistrationFormFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragView = inflater.inflate(R.layout.fragment_registration_form, container, false);
        // Must run before any bound field is touched below, because it fills every @BindView field
        // from fragView.
        ButterKnife.bind(this, fragView);

        //Set Click Listener for the button in xml
        tv_submit.setOnClickListener(saveBtnListener);

        //Create Clickable text
        SpannableString str = new SpannableString(getResources().getString(R.string.reg_send_note2));
        // The span bounds are fixed character offsets into R.string.reg_send_note2, so changing
        // that string's text means moving them as well; 35–55 becomes the terms link and 60–74 the
        // privacy link, with the end excluded.
        str.setSpan(new TermsClickable(termsClickListener), 35, 55, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new PrivacyClickable(privacyClickListener), 60, 74, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_note2.setText(str);
        // Without LinkMovementMethod the ClickableSpans are drawn but never receive taps.
        tv_note2.setMovementMethod(LinkMovementMethod.getInstance());


        // Logs the email to analytics each time the field loses focus.
        mEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    AnalyticsUtil.email(mContext, mEmail.getText().toString());
                }
            }
        });

        mPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Go key on the phone keyboard submits through the same listener as the
                // button; the event is reported as unhandled in both branches.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    tv_submit.performClick();
                    return false;
                }

                return false;
            }
        });


        // The version string is turned into a number. Below 2300 only the single phone field
        // mPhone2 in rl_phone is shown, with no country picker; otherwise the spinner layout with
        // mPhone is shown. saveBtnListener repeats this exact test, so the two places must stay in
        // step.
        if (Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION) < 2300) {
            ll_new_phone.setVisibility(View.GONE);
            rl_phone.setVisibility(View.VISIBLE);
        } else {
            phone_area_code = getResources().getIntArray(R.array.phone_area_code);

            ArrayAdapter<CharSequence> phone_area_adapter;
            // mContext is set in onAttach, which runs before onCreateView, so it is available
            // here.
            phone_area_adapter = ArrayAdapter.createFromResource(mContext, R.array.phone_area, R.layout.spinner_item);
            phone_area_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spArea.setAdapter(phone_area_adapter);

            spArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Example: if phone_area_code holds 1 at the selected position, the label
                    // reads "+1".
                    countryCode = phone_area_code[position];
                    text_countryCode.setText("+" + countryCode);

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            ll_new_phone.setVisibility(View.VISIBLE);
            rl_phone.setVisibility(View.GONE);
        }
        return fragView;
    }

    private View.OnClickListener saveBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hides the keyboard before any dialog opens; current focus can be null, and then
            // there is no window token to pass.
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = mContext.getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            email = mEmail.getText().toString();
            // While the email field still has focus its blur listener has not fired, so the
            // address is logged here instead.
            if (mEmail.hasFocus()) {
                AnalyticsUtil.email(mContext, email);
            }
            password = mPassword.getText().toString();
            pwrdConfirm = mPasswordConf.getText().toString();
            // Reads the phone from whichever field the version test in onCreateView made visible.
            if (Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION) < 2300) {
                regSendPhone = mPhone2.getText().toString().isEmpty() ? "" : mPhone2.getText().toString();
            } else
                regSendPhone = mPhone.getText().toString().isEmpty() ? "" : mPhone.getText().toString();

            // Older versions have no spinner and phone_area_code was never loaded, so the code is
            // fixed at 1. Newer versions take the array value at the spinner's current position.
            if (Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION) < 2300) {
                countryCode = 1;

            } else {
                countryCode = phone_area_code[spArea.getSelectedItemPosition()];
            }

            Log.i(TAG, "onSubmitSuccess: " + countryCode);

            // Checks stop at the first failure and show one dialog, in this order: email format,
            // password match, length 6 to 16 inclusive, consent, non-empty phone. Example: "abc12"
            // typed twice passes the match but fails the length check (5 < 6), so the length
            // dialog appears and no request is sent.
            if (!Validation.isValidEmail(email))
                CommonDialog.openSingleDialog(mContext, "Registration Unsuccessful", "Email is not Valid");
            else if (!password.equals(pwrdConfirm))
                CommonDialog.openSingleDialog(mContext, "Registration Unsuccessful", "Password confirmation doesn't match Password");
            else if (password.length() < 6 || password.length() > 16 || pwrdConfirm.length() < 6 || pwrdConfirm.length() > 16)
                CommonDialog.openSingleDialog(mContext, "Password must be between 6 and 16 characters", "Please re-enter the password");
            else if (!cb_note2.isChecked())
                CommonDialog.openSingleDialog(mContext, "", "You Must agree to the Terms and Conditions and Privacy Policy.");
            else if (TextUtils.isEmpty(regSendPhone))
                CommonDialog.openSingleDialog(mContext, "Registration Unsuccessful", "Please enter a valid number");
            else {
                // The progress bar stays on until validateCallback turns it off, on either
                // response or failure.
                if (mContext != null) {
                    mContext.progressBarOn();
                }

                toValidate();
            }


            // Runs after every tap, whether or not validation passed.
            AnalyticsUtil.regSubmit(mContext, email, regSendPhone, "standard", "B");
        }
    };

    /**
     * Forwards the phone and the stored request map; does nothing once detached.
     */
    public void onSubmitSuccess(String phone) {
        if (mListener != null) {
            mListener.onFormPageSubmitSuccess(phone, mData);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logged each time the fragment starts, using the lowercased screen title.
        AnalyticsUtil.screen(mContext, getString(R.string.title_account_reg).toLowerCase(), new Properties());
    }

    public void onSubmitFailed() {
        if (mListener != null) {
            mListener.onFormPageSubmitFailed();
        }
    }

    /**
     * The host must implement OnFormFragmentListener or a RuntimeException is thrown; it is also
     * cast to RegistrationV2Activity, so the host has to be that activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFormFragmentListener) {
            mContext = (RegistrationV2Activity) context;
            mListener = (OnFormFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFormFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once these are cleared, late network callbacks see null and skip dialog and progress-bar
        // work.
        mListener = null;
        mContext = null;
    }


    /**
     * Implemented by the host activity to receive the outcome of the form.
     */
    public interface OnFormFragmentListener {

        void onFormPageSubmitSuccess(String phone, HashMap<String, String> data);

        void onFormPageSubmitFailed();
    }

    //Start call
    private void toValidate() {
        // The keys are the field names the validation call receives; country_code goes as a
        // string, so 1 becomes "1".
        HashMap<String, String> data = new HashMap<>();
        data.put("email", email);
        data.put("password", password);
        data.put("confirm_password", pwrdConfirm);
        data.put("sitecode", AppConfig.SITE_CODE);
        data.put("location_code", AppConfig.LOCATION_CODE);
        data.put("phone", regSendPhone);
        data.put("country_code", countryCode + "");
        // Kept so that onSubmitSuccess can pass on the exact submitted values.
        mData = data;
        WbApiModule.validateUser(validateCallback, data);
    }

    /**
     * Handles the validation reply. Only HTTP 200 counts as success; any other status shows the
     * message taken from the response.
     */
    Callback<ValidateUserResponse> validateCallback = new Callback<ValidateUserResponse>() {
        @Override
        public void onResponse(Call<ValidateUserResponse> call, Response<ValidateUserResponse> response) {
            if (mContext != null) {
                mContext.progressBarOff();
            }

            int code = response.code();

            // The error text is extracted even for a 200 reply, where it goes unused.
            String msg = Utils.getErrorFromResponse(response);
            if (code == 200) {
                // Passes the phone as it was stored at submit time.
                onSubmitSuccess(regSendPhone);

            } else if (mContext != null) {
                CommonDialog.openSingleDialog(mContext, "", msg);
            }
        }

        @Override
        public void onFailure(Call<ValidateUserResponse> call, Throwable t) {
            // A call that produced no response at all is reported as a connection problem, and the
            // stack trace is printed to the log.
            if (mContext != null) {
                mContext.progressBarOff();
            }

            if (mContext != null) {
                CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Please check your setting or try again later");
            }
            ThrowableExtension.printStackTrace(t);
        }
    };
    //End call


    //Find and set clickable span
    class TermsClickable extends ClickableSpan {
        /**
         * Supplied by onCreateView; taps on the span are handed to it.
         */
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
            // Draws the link text in the app's default colour and underlined, in place of the
            // span's default look.
            ds.setColor(getResources().getColor(R.color.col_android_default));
            ds.setUnderlineText(true);
        }
    }

    /**
     * Works like TermsClickable but is wired to the privacy listener.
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
            ds.setColor(getResources().getColor(R.color.col_android_default));
            ds.setUnderlineText(true);
        }
    }

    private View.OnClickListener termsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each tap builds a new dialog from the terms layout, registers tv_ok as its clickable
            // item, and stores it in privacyDialog, replacing any earlier one.
            privacyDialog = new CenterDialog(mContext, R.layout.dialog_reg_terms, new int[]{R.id.tv_ok});
            privacyDialog.setOnCenterItemClickListener(new CenterDialog.OnCenterItemClickListener() {
                @Override
                public void OnCenterItemClick(CenterDialog dialog, View view) {
                    // The tv_ok case takes no action of its own here.
                    switch (view.getId()) {
                        case R.id.tv_ok: {


                        }
                        break;
                        default:
                            break;
                    }
                }
            });

            // The dialog is shown as not cancelable.
            privacyDialog.setCancelable(false);
            privacyDialog.show();

        }
    };

    private View.OnClickListener privacyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same flow as the terms listener but with the privacy layout; both share the
            // privacyDialog field.
            privacyDialog = new CenterDialog(mContext, R.layout.dialog_reg_privacy, new int[]{R.id.tv_ok});
            privacyDialog.setOnCenterItemClickListener(new CenterDialog.OnCenterItemClickListener() {
                @Override
                public void OnCenterItemClick(CenterDialog dialog, View view) {
                    switch (view.getId()) {
                        case R.id.tv_ok: {

                        }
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
}
