/*
 * Lets a signed-in user replace the stored mobile number with a new one, with live US-style
 * formatting of the input field. Typing runs through PhoneEditLis, which reformats US numbers,
 * strips formatting into newPhone and turns Save on or off. Save calls checknewPhone, which asks
 * the server whether the number is free and, if so, opens SendSMSCodeActivity for verification.
 * When that screen answers with code 105, this activity returns 103 to its caller and closes. The
 * field countryCode is shared by the picker, the watcher, the Done-key check and the server call,
 * so each of them follows the current choice.
 */
package com.daltafen.cpmobile.ui.myaccount;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.NormalResponse;
import com.daltafen.cpmobile.ui.NewBaseAcivity;
import com.daltafen.cpmobile.ui.signUp.SendSMSCodeActivity;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommmonPopWindow;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.EdgeToEdgeHelper;
import com.daltafen.cpmobile.utils.LoadingDialog;
import com.daltafen.cpmobile.utils.LogUtils;
import com.daltafen.cpmobile.utils.NewAppUtils;
import com.daltafen.cpmobile.utils.NewKeyUtil;
import com.daltafen.cpmobile.utils.customview.PhoneEditextView;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModifyPhoneActivity extends NewBaseAcivity {

    PhoneEditextView mphPetPhone;
    TextView mphTvTip;
    LinearLayout mphLlPhone;
    ImageView imagePhone;
    TextView mphTvCountryCode;//国家号
    /**
     * Starts at 1, but onCreate overwrites it with the parsed AppConfig.COUNTRY_CODE; the picker
     * changes it later.
     */
    int countryCode=1;//us
    private String newPhone;

    /**
     * Read once when the activity is built, and used both to prefill the field and to keep Save
     * disabled while the input equals the current number.
     */
    private String oldPhone= AppConfig.USER_PHONE;
    private String TAG="ModifyPhoneActivity";
    /**
     * Limits the 403 key-refresh retry to one per Save tap; the Save click resets it.
     */
    private boolean keyRetried=false;

    /**
     * Views are bound in initv before any listener or text is set, because the listeners below
     * touch those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        initStatusBar();
        initv();
        setTitleWithBothText("Edit Mobile Number", "Cancel", "Save", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag here gives each Save tap its own single retry on a 403 reply.
                keyRetried=false;
                checknewPhone(newPhone,countryCode);
            }
        });
        tv_leftText.setContentDescription("Cancel button");
        LogUtils.e(TAG,"AppConfig.COUNTRY_CODE= "+AppConfig.COUNTRY_CODE);
        // Must run before the prefill below, which picks the US format only when this value is 1.
        countryCode=Integer.parseInt(AppConfig.COUNTRY_CODE);
        // Gives focus to the container rather than the field, so PhoneOnFocus does not switch to
        // the active style when the screen opens.
        mphLlPhone.setFocusable(true);
        mphLlPhone.setFocusableInTouchMode(true);
        mphLlPhone.requestFocus();
        // The watcher is attached before the prefill, so the setText below already fills newPhone;
        // it equals oldPhone, so Save stays disabled.
        mphPetPhone.setOnEditorActionListener(new PhoneEditorActionLis());
        mphPetPhone.addTextChangedListener(new PhoneEditLis());
        mphPetPhone.setOnFocusChangeListener(new PhoneOnFocus());


        mphTvCountryCode.setText("+"+countryCode);
        //拼接
        if(countryCode==1){
            //美国
            mphPetPhone.setText("("+oldPhone.substring(0,3)+") "+oldPhone.substring(3,6)+"-"+oldPhone.substring(6,oldPhone.length()));
            // Fourteen characters is exactly the formatted US shape, for example "(181) 125-1234",
            // which holds ten digits.
            mphPetPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
        }else{
            // Numbers outside the US are shown without formatting and may have up to 15
            // characters.
            mphPetPhone.setText(oldPhone);
            mphPetPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        }


        // Save stays disabled until the user enters a number that differs from the current one.
        setNextButton(false);
        AnalyticsUtil.commonTrack(this,4,false);
    }
    /**
     * Applies edge-to-edge layout with the theme header colour behind the status bar and marks the
     * background as not light.
     */
    private void initStatusBar() {

        View rootContainer = findViewById(R.id.root_container);
        View statusBarBg = findViewById(R.id.status_bar_bg);
        View contentContainer = findViewById(R.id.content_container);

        int headerColor = ContextCompat.getColor(this, R.color.col04_theme);
        boolean isLightBackground = false; // 是否是浅色背景

        EdgeToEdgeHelper.applyEdgeToEdge(
                this,
                rootContainer,
                statusBarBg,
                contentContainer,
                isLightBackground,
                headerColor
        );
    }

    private void initv() {
        mphTvTip = (TextView)findViewById(R.id.mph_tv_tip);
        mphPetPhone = (PhoneEditextView)findViewById(R.id.mph_pet_phone);
        mphLlPhone = (LinearLayout)findViewById(R.id.mph_ll_phone);
        mphTvCountryCode = (TextView)findViewById(R.id.mph_tv_countryCode);
        // Tapping the country code opens the picker in onViewClicked.
        mphTvCountryCode.setOnClickListener(v -> onViewClicked());
        imagePhone = (ImageView)findViewById(R.id.image_phone);
    }

    /**
     * The keyboard is hidden first so the picker popup is not covered.
     */
    void onViewClicked() {
        NewAppUtils.hideSoftKeyboard(ModifyPhoneActivity.this, mphPetPhone);
        CommmonPopWindow.showUser(ModifyPhoneActivity.this, mphTvCountryCode, new CommmonPopWindow.UserClickListener() {
            @Override
            public void getUserPositon(int userPositon) {

                // The picker's callback value is used directly as the dialling code, and later
                // shows as "+" followed by that number.
                countryCode = userPositon;
                mphPetPhone.setFocusable(true);
                mphPetPhone.setFocusableInTouchMode(true);
                mphPetPhone.requestFocus();
                mphTvCountryCode.setText("+"+countryCode);
                // Only checks whether the field held anything; the digits are thrown away, because
                // a number typed for the old country is cleared.
                String oldPhone=getPhoneNum(mphPetPhone);
                if(countryCode==1){
                    mphPetPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
                }else{
                    mphPetPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                }
                // Setting empty text fires the watcher, which sets newPhone to "" and disables
                // Save.
                if(!TextUtils.isEmpty(oldPhone)){
                    mphPetPhone.setText("");
                    setBgAndText(mphPetPhone,1,mphLlPhone,mphTvTip,imagePhone,"Mobile Number");

                }

            }
        });
    }

    /**
     * 判断新号码
     * @param phoneNum 新号码
     * @param countryCode 国家号
     */
    public  void checknewPhone(String phoneNum,int countryCode) {
        // The loading dialog is dismissed in every branch except the first 403, where it stays up
        // until the key refresh answers.
        LoadingDialog.show(this);
        WbApiModule.checkNewPhone(countryCode, phoneNum, new Callback<NormalResponse>() {
            @Override
            public void onResponse(Call<NormalResponse> call, Response<NormalResponse> response) {
                // 200 means the number may be used; request code 105 is the one onActivityResult
                // waits for.
                if (response.code() == 200) {
                    LoadingDialog.dismiss();
                    Intent intent = new Intent(ModifyPhoneActivity.this, SendSMSCodeActivity.class);
                    intent.putExtra("countryCode", countryCode);
                    intent.putExtra("phoneNum", phoneNum);
                    startActivityForResult(intent, 105);
                } else if (response.code() == 203) {
                    LoadingDialog.dismiss();
                    String message="";
                    // For US numbers the message is built from the raw digits; "1811251234"
                    // becomes "(181) 125-1234". Other countries use the server's own message.
                    if(countryCode==1){
                        message = "The phone number (" +phoneNum.substring(0,3)+") "+phoneNum.substring(3,6)+"-"+phoneNum.substring(6,phoneNum.length())  +
                                " is already registered, please use another one.";
                    }else{
                        message=response.body().getMessage();
                    }
                    CommonDialog.openSingleDialog(ModifyPhoneActivity.this, "", message);

                } else if (response.code() == 400) {
                    LoadingDialog.dismiss();
                    try {
                        // On 400 the reason is read from the "message" field of the JSON error
                        // body; if parsing fails, only a stack trace is printed and no dialog is
                        // shown.
                        String message = new JSONObject(response.errorBody().string()).getString("message");
                        CommonDialog.openSingleDialog(ModifyPhoneActivity.this, "", message);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (response.code() == 403 && !keyRetried) {
                    // Set before the refresh, so a second 403 in the retry falls through to the
                    // generic error branch.
                    keyRetried=true;

                    // On 403 the key is refreshed and the check is retried once with the current field
                    // values, whether the refresh succeeds or fails.
                    NewKeyUtil.getNewKey(new NewKeyUtil.keyResponse() {
                        @Override
                        public void onSuccess() {
                            LoadingDialog.dismiss();
                            checknewPhone(newPhone, ModifyPhoneActivity.this.countryCode);
                        }

                        @Override
                        public void onFail() {
                            LoadingDialog.dismiss();
                            checknewPhone(newPhone, ModifyPhoneActivity.this.countryCode);
                        }
                    });
                } else {
                    // Covers any other status code, and a repeated 403.
                    LoadingDialog.dismiss();
                    CommonDialog.openSingleDialog(ModifyPhoneActivity.this, "", "Something went wrong, please try again later.");
                }
            }

            @Override
            public void onFailure(Call<NormalResponse> call, Throwable t) {
                // Transport failures, where no HTTP response came back, are reported as a
                // connectivity problem.
                LoadingDialog.dismiss();
                CommonDialog.openSingleDialog(ModifyPhoneActivity.this, "No Internet Connection", "Make sure your device is connected to the internet");
            }
        });
    }

    /**
     * 下一步按钮的状态
     * @param isShow 是否可用
     */
    public void setNextButton(boolean isShow) {
        // The check image next to the field follows the Save state, so it shows only while the
        // input is acceptable.
        if (isShow) {
            imagePhone.setVisibility(View.VISIBLE);
            tv_rightText.setClickable(true);
            tv_rightText.setContentDescription(getString(R.string.talk_myaccount_save_btn_active));
            tv_rightText.setTextColor(getResources().getColor(R.color.col01));
        } else {
            imagePhone.setVisibility(View.GONE);
            tv_rightText.setClickable(false);
            tv_rightText.setContentDescription(getString(R.string.talk_myaccount_save_btn_inactive));
            tv_rightText.setTextColor(getResources().getColor(R.color.col16));
        }
    }

    /**
     *
     * @param et 输入框
     * @param type 1为0渐变，2为抹灰，3为红色
     * @param layout 输入框背景
     * @param errorView 文本显示
     * @param imageView 对号图片显示
     * @param tip 提示
     */
    public void setBgAndText(EditText et, int type, LinearLayout layout, TextView errorView, ImageView imageView, String tip) {
        // The tip text is always replaced, whatever the type; a type other than 1, 2 or 3 changes
        // only the text.
        errorView.setText(tip);
        switch (type) {
            case 1 ://0渐变
                layout.setBackground(getResources().getDrawable(R.drawable.shape_textinput_checked));
                errorView.setTextColor(getResources().getColor(R.color.colorSplash));
                errorView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                et.setHint("");
                break;
            case 2://抹灰
                layout.setBackground(getResources().getDrawable(R.drawable.shape_textinput_nocheck));
                errorView.setTextColor(getResources().getColor(R.color.col07));
                // Type 2 shows the check image but leaves the tip's visibility unchanged.
                imageView.setVisibility(View.VISIBLE);
                break;
            case 3://红
                layout.setBackground(getResources().getDrawable(R.drawable.shape_textinput_errr));
                errorView.setTextColor(getResources().getColor(R.color.col06));
                errorView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * 获取号码
     * @param mPhoneEdit 输入框
     * @return 去掉格式字符后的号码
     */
    public String getPhoneNum(EditText mPhoneEdit) {
        // Returns "" for a blank field; otherwise it removes dashes, brackets and spaces, so
        // "(181) 125-1234" gives "1811251234".
        String account = mPhoneEdit.getText().toString().trim();
        //清除空格
        if (!TextUtils.isEmpty(account)) {
            String newPhone = account.replace("-", "").replace("(", "").replace(")", "").replace(" ", "");
            return newPhone;
        } else {
            return "";
        }
    }


    /**
     * Handles the keyboard's Done key by checking the length of newPhone and hiding the keyboard.
     */
    class PhoneEditorActionLis implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            if (actionId == EditorInfo.IME_ACTION_DONE) {

                // Moving focus away from the field keeps the red error style from being replaced
                // at once by the focus style.
                mphLlPhone.setFocusable(true);
                mphLlPhone.setFocusableInTouchMode(true);
                mphLlPhone.requestFocus();
                // US numbers under 10 digits, or other numbers under 3, get a red error tip;
                // numbers long enough leave the style unchanged.
                if(countryCode==1){
                    if (newPhone.length()<10) {
                        setBgAndText(mphPetPhone,3,mphLlPhone,mphTvTip,imagePhone,"Mobile number must be 10 digits");
                    }
                }else{
                    if (newPhone.length() < 3) {
                        setBgAndText(mphPetPhone,3,mphLlPhone,mphTvTip,imagePhone,"Please enter valid mobile number");
                    }
                }

                NewAppUtils.hideSoftKeyboard(ModifyPhoneActivity.this, mphPetPhone);
                // Returning true consumes Done, so the default action does not also run.
                return true;
            }
            return false;
        }
    }

    class PhoneOnFocus implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean isFocus) {
            // Only gaining focus restyles the field; losing focus leaves the current style as it
            // is.
            if (isFocus) {
                setBgAndText(mphPetPhone,1,mphLlPhone,mphTvTip,imagePhone,"Mobile Number");
            }
        }
    }



    /**
     * Rebuilds the US format as the user types or deletes, then recomputes newPhone and the Save
     * state after every change.
     */
    class PhoneEditLis implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //添加方法，达到手机号两截拼接
            if(countryCode==1){
                // count is the number of characters just inserted: 0 means a deletion and 1 means
                // a single typed character. A paste of several characters is not reformatted.
                String sb=s.toString();
                int sbLeg=sb.length();
                if(count==0){
                    if(sbLeg==5){
                        // Deleting back to "(181)" (5 characters) removes the brackets and leaves
                        // "181".
                        setTextStr(s.subSequence(1,4).toString());//181
                    }
                    if(sbLeg==10){
                        // Deleting the digit after the dash, "(181) 125-" (10 characters), also
                        // drops the dash, leaving "(181) 125".
                        setTextStr(s.subSequence(0,9).toString());//(181) 125-
                    }
                }
                if(count==1){
                    if(sbLeg==4){
                        // Typing a fourth digit, "1811", wraps the first three: "(181) 1".
                        setTextStr("("+s.subSequence(0,3).toString()+") "+s.subSequence(3,sbLeg).toString());//(181) 1
                    }
                    if(sbLeg==10){
                        // Typing the tenth character, "(181) 1251", puts a dash before the last
                        // digit: "(181) 125-1".
                        setTextStr(s.subSequence(0,9).toString()+"-"+s.subSequence(9,sbLeg).toString());//(181) 125-1
                    }
                }
            }

            // Reads the field after any setTextStr call, so newPhone always holds the reformatted
            // digits.
            String phone = getPhoneNum(mphPetPhone);
            newPhone=phone;

            //限制位数-------------------------------------
            if(countryCode==1){
                // Save is enabled only for a new number: exactly 10 digits in the US, or at least
                // 3 digits elsewhere.
                if (phone.length() == 10 && !phone.equals(oldPhone)) {
                    setNextButton(true);
                } else {
                    setNextButton(false);
                }
            }else{
                if (phone.length() >= 3 && !phone.equals(oldPhone)) {
                    setNextButton(true);
                } else {
                    setNextButton(false);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
        /**
         * The watcher is removed while the text is replaced; otherwise setText would call
         * onTextChanged again inside itself.
         */
        public void setTextStr(String str){
            //取消当前输入框的监听
            mphPetPhone.removeTextChangedListener(this);
            mphPetPhone.setText(str);
            // Puts the cursor at the end, since setText would otherwise leave it at the start.
            mphPetPhone.setSelection(mphPetPhone.getText().length());
            //重新监听
            mphPetPhone.addTextChangedListener(this);
        }

    }
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 105 from the SMS screen opened with request 105 closes this screen, passing
        // result 103 back to the caller.
        if (requestCode == 105 && resultCode == 105) {
            setResult(103);
            finish();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard when the screen leaves the foreground, so it does not stay open over
        // the next screen.
        NewAppUtils.hideSoftKeyboard(this,mphPetPhone);
    }
}
