/*
 * Collects an email address and a phone number with a country code on a sign-up screen, and checks
 * both before asking the server to validate the user. The focus listeners, the submit button and
 * the country picker all call setBgAndText to switch each field's frame and tip between input,
 * normal and error looks. For country code 1, a text watcher formats the phone as "(555)
 * 555-5555", and getPhoneNum strips it back to bare digits for checks and requests. On a 200
 * reply, the map passed in as "3rdData" goes on with phone, email and country code to
 * RegistrationV3Activity. This screen stays open until a FinishPageEvent arrives on the EventBus.
 */
package com.daltafen.cpmobile.ui.signIn;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.models.FinishPageEvent;
import com.daltafen.cpmobile.models.ValidateUserResponse;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.ui.signUp.RegistrationV3Activity;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommmonPopWindow;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.LogUtils;
import com.daltafen.cpmobile.utils.Utils;
import com.daltafen.cpmobile.utils.Validation;
import com.daltafen.cpmobile.utils.customview.PhoneEditextView;
import com.facebook.login.LoginManager;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmailActivity extends AppCompatActivity {

    private String TAG = EmailActivity.class.getSimpleName();

    Context mContext;
    EditText etEmail;
    Button btnSubmit;
    RelativeLayout progressBar;
    /**
     * Map read from the "3rdData" extra; submit adds "phone", "email" and "country_code" to it,
     * and it is sent both to validateUser and to the next screen.
     */
    HashMap<String, String> mData;

    TextView text_countryCode;
    PhoneEditextView reg_phone;
    ImageView btn_back,btnBack;
    /**
     * Starts at 1, so the 10-digit rule and the "(xxx) xxx-xxxx" formatting apply until another
     * code is picked.
     */
    int countryCode = 1;
    TextView tvTitle;

    TextView tipEmail;
    LinearLayout llEmail;
    private String source;

    TextView tipPhone;;
    LinearLayout  llPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email);
        mContext = this;
        ButterKnife.bind(this);

        initv();

        // Registration here is matched by the unregister in onDestroy; between the two,
        // onMachineFinish can close this screen.
        EventBus.getDefault().register(this);
        getWindow().setStatusBarColor(getColor(R.color.col04));
        mData = (HashMap<String, String>) getIntent().getSerializableExtra("3rdData");

        // Pre-fills the address saved by a previous submit, since submit writes
        // AppConfig.USER_EMAIL before validating.
        etEmail.setText(AppConfig.USER_EMAIL);

        etEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // A gained focus shows the tip in the input look; on blur the trimmed text is
                // checked and the field shows either the error or the normal look.
                if (b){
                    setBgAndText(etEmail,1, llEmail, tipEmail,"Email");
                }else {
                    if (!Validation.isValidEmail(etEmail.getText().toString().trim())){
                        setBgAndText(etEmail,3, llEmail, tipEmail,"Email must be valid");
                    }else {
                        setBgAndText(etEmail,2, llEmail, tipEmail,"Email");
                    }
                }
            }
        });

        source = getIntent().getStringExtra("source");

        // Hides the country code picker when the number taken from the portal version string is
        // below 2300, which leaves countryCode at 1.
        if (2300>Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)){
            text_countryCode.setVisibility(View.GONE);
        }else {
            text_countryCode.setVisibility(View.VISIBLE);
        }




        InputFilter[] FilterArray=new InputFilter[1];
        // 14 characters is the full length of a formatted US number, for example "(555) 555-5555"
        // (10 digits plus parentheses, a space and a dash).
        FilterArray[0] = new InputFilter.LengthFilter(14) ;
        reg_phone.setFilters(FilterArray);
        reg_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBgAndText(reg_phone,1,llPhone, tipPhone,"Mobile Number");
            }
        });

        reg_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    setBgAndText(reg_phone,1,llPhone, tipPhone,"Mobile Number");
                }else {
                    String phone = getPhoneNum(reg_phone);
                    // Empty input is an error for any country, and a length other than 10 digits
                    // is an error only for code 1.
                    if ((countryCode == 1 && (phone.length()!=10)) ||(phone.length()==0)){
                        setBgAndText(reg_phone,3,llPhone, tipPhone,"Mobile number must be 10 digits");

                    }else {
                        setBgAndText(reg_phone,2,llPhone, tipPhone,"Mobile Number");

                    }
                }
            }
        });
        reg_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (countryCode == 1){
                    int length = s.toString().length();
                    // count == 0 means characters were removed. Deleting the space of "(555) "
                    // leaves "(555)" (length 5), which becomes "555". Deleting the last digit of
                    // "(555) 555-5" leaves "(555) 555-" (length 10), which becomes "(555) 555".
                    if (count == 0) {
                        if (length == 5) {
                            reg_phone.setText(s.subSequence(1,4));
                        }
                        if (length == 10) {
                            reg_phone.setText(s.subSequence(0,9));
                        }
                    }
                    // count == 1 means one character was typed. Typing a 4th digit turns "5555"
                    // into "(555) 5". Typing the digit that makes "(555) 5555" (length 10) gives
                    // "(555) 555-5". The setText calls re-enter this watcher, but the new lengths
                    // match none of these cases.
                    if (count == 1) {
                        if (length == 4) {
                            String before1 = s.subSequence(0,3).toString();
                            String after = s.subSequence(3,length).toString();
                            reg_phone.setText("("+before1+") "+after);
                        }
                        if (length == 10) {
                            String before1 = s.subSequence(0,9).toString();
                            String after = s.subSequence(9,length).toString();
                            reg_phone.setText(before1 +"-"+after);
                        }
                    }

                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Puts the cursor at the end, since the setText calls above would otherwise leave
                // it at the start.
                reg_phone.setSelection(reg_phone.getText().toString().length());
            }
        });

        btn_back = (ImageView)findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends any Facebook login session before closing, so going back does not keep the
                // third-party sign-in.
                LoginManager.getInstance().logOut();

                finish();
            }
        });

        text_countryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommmonPopWindow.showUser(EmailActivity.this, text_countryCode, new CommmonPopWindow.UserClickListener() {
                    @Override
                    public void getUserPositon(int id) {
                        countryCode = id;
                        text_countryCode.setText("+"+countryCode);
                        // Focus is forced onto the phone field so the user can type right after
                        // picking a code.
                        reg_phone.setEnabled(true);
                        reg_phone.setFocusable(true);
                        reg_phone.setFocusableInTouchMode(true);
                        reg_phone.requestFocus();
                        // Only code 1 caps the length at 14 and gets automatic formatting; other
                        // codes have no length cap.
                        if (countryCode == 1){
                            InputFilter[] FilterArray2=new InputFilter[1];
                            FilterArray2[0] = new InputFilter.LengthFilter(14) ;
                            reg_phone.setFilters(FilterArray2);
                        }else {
                            InputFilter[] FilterArray2=new InputFilter[1];
                            FilterArray2[0] = new InputFilter.LengthFilter(Integer.MAX_VALUE) ;
                            reg_phone.setFilters(FilterArray2);
                        }

                        // Any number already typed is cleared, because its format and length rules
                        // belonged to the previous country code.
                        if (!TextUtils.isEmpty(getPhoneNum(reg_phone))){
                            reg_phone.setText("");
                            setBgAndText(reg_phone,1,llPhone, tipPhone,"Mobile Number");
                        }


                    }
                });
            }
        });

        reg_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The Go key on the keyboard acts like tapping submit. Returning true consumes
                // every editor action, not only Go.
                if (i==EditorInfo.IME_ACTION_GO){
                    btnSubmit.performClick();
                    btnSubmit.setFocusable(true);
                }
                return true;
            }
        });


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strEmail = etEmail.getText().toString().trim();
                String phoneNum = getPhoneNum(reg_phone);
                LogUtils.i(TAG,"onSubmitSuccess: "+countryCode);

                // Saved before validation, so even an invalid address is shown again the next time
                // this screen is created.
                AppConfig.USER_EMAIL = strEmail;

                // Checks run in order and only the first failure is shown: email format, then
                // empty phone, then the 10-digit rule for code 1. The request is sent only when
                // all pass.
                if (!Validation.isValidEmail(strEmail)){
                    setBgAndText(etEmail,3,llEmail,tipEmail,"Email must be valid");
                }else if (TextUtils.isEmpty(phoneNum)){
                    if (countryCode == 1){
                        setBgAndText(reg_phone,3,llPhone, tipPhone,"Mobile number must be 10 digits");

                    }else {
                        setBgAndText(reg_phone,3,llPhone,tipPhone,"Please enter valid mobile number");
                    }

                }else if ((countryCode == 1) && (phoneNum.length()!=10)){
                    setBgAndText(reg_phone,3,llPhone, tipPhone,"Mobile number must be 10 digits");

                }else {
                    setBgAndText(etEmail,2,llEmail,tipEmail,"Email");
                    setBgAndText(reg_phone,2,llPhone, tipPhone,"Mobile Number");
                    AnalyticsUtil.regSubmit(mContext,strEmail,phoneNum,source,"B");
                    AnalyticsUtil.email(mContext,strEmail);

                    // The phone is sent as bare digits, for example "5555555555" from "(555)
                    // 555-5555".
                    mData.put("phone",phoneNum);
                    mData.put("email",strEmail);
                    mData.put("country_code",""+countryCode);

                    // Shows the overlay that covers the form; both callback paths hide it again.
                    progressBar.setVisibility(View.VISIBLE);
                    WbApiModule.validateUser(validateCallback,mData);
                }
            }
        });
    }

    /**
     * Looks up the views by id (etEmail, btnSubmit, progressBar, the phone field, the tips and
     * frames), so it must run before onCreate attaches any listener.
     */
    private void initv(){
        etEmail =(EditText)findViewById(R.id.et_email);
        btnSubmit = (Button)findViewById(R.id.btn_submit);
        progressBar = (RelativeLayout) findViewById(R.id.progress_bar_signin);
        text_countryCode = (TextView)findViewById(R.id.text_countryCode);
        reg_phone = (PhoneEditextView) findViewById(R.id.reg_phone);
        btnBack = (ImageView)findViewById(R.id.btn_back);
        tvTitle = (TextView)findViewById(R.id.tv_title);

        tipEmail = (TextView)findViewById(R.id.tip_email);
        llEmail = (LinearLayout)findViewById(R.id.ll_email);

        tipPhone = (TextView)findViewById(R.id.tip_phone);
        llPhone = (LinearLayout)findViewById(R.id.ll_phone);
    }

    /**
     * Returns the trimmed text without dashes, parentheses or spaces, or "" when the field is
     * empty, so length checks count digits only.
     */
    public String getPhoneNum(EditText editText){
        String phoneStr = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(phoneStr)){
            return  phoneStr.replace("-","").replace("(","").replace(")","").replace(" ","");
        }
        return "";
    }

    /**
     * Reply to validateUser. Any non-200 code opens a dialog with the message from
     * Utils.getErrorFromResponse and the code. A transport failure always shows the no-internet
     * dialog, whatever the exception is.
     */
    Callback<ValidateUserResponse> validateCallback = new Callback<ValidateUserResponse>() {
        @Override
        public void onResponse(Call<ValidateUserResponse> call, Response<ValidateUserResponse> response) {
            progressBar.setVisibility(View.GONE);
            int code = response.code();
            String errorMsg = Utils.getErrorFromResponse(response);
            if (code == 200){
                response.body().getMessage();
                // Starts the next step without finishing this screen; it is closed later through
                // onMachineFinish.
                Intent intent = new Intent(EmailActivity.this, RegistrationV3Activity.class);
                intent.putExtra("data",mData);
                intent.putExtra("phone",mData.get("phone"));
                intent.putExtra("toReg",3);
                intent.putExtra("source",source);
                startActivity(intent);
            }else{
                CommonDialog.openSingleDialog(mContext, "",errorMsg,code+"");
            }
        }

        @Override
        public void onFailure(Call<ValidateUserResponse> call, Throwable t) {
            progressBar.setVisibility(View.GONE);
            CommonDialog.openSingleDialog(mContext,"No Internet Connection","Please check your setting or try again later");
            t.printStackTrace();
        }
    };

    /**
     * Runs on the main thread and closes this screen only when the event's isFinish() is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMachineFinish(FinishPageEvent event){
        if (event.isFinish()){
            finish();
        }
    }

    /**
     * type 1 is the input look (checked frame, tip shown, hint cleared), 2 is the normal look, and
     * 3 is the error look (tip shown). Type 2 leaves the tip's visibility unchanged, and any other
     * value only sets the tip text.
     */
    public void setBgAndText(EditText et,int type, LinearLayout ll,TextView tips,String msg){
        tips.setText(msg);
        switch (type){
            case 1:
                //输入状态
                Drawable focus = getResources().getDrawable(R.drawable.shape_textinput_checked);
                ll.setBackground(focus);
                tips.setTextColor(getResources().getColor(R.color.colorSplash));
                tips.setVisibility(View.VISIBLE);
                et.setHint("");
                break;
            case 2:
                //正常
                Drawable no = getResources().getDrawable(R.drawable.shape_textinput_nocheck);
                ll.setBackground(no);
                tips.setTextColor(getResources().getColor(R.color.col07));
                break;
            case 3:
                //错误
                Drawable err = getResources().getDrawable(R.drawable.shape_textinput_errr);
                ll.setBackground(err);
                tips.setTextColor(getResources().getColor(R.color.col06));
                tips.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
