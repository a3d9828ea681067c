/*
 * Lets the user replace the stored mobile number. The field is prefilled from the current number
 * and, when the country code is 1, reformatted as "(XXX) XXX-XXXX" while typing. Save is enabled
 * only when the digits form an acceptable number that differs from the old one. Save sends the
 * digits and country code to a server check: a 200 reply opens SMS verification with request code
 * 105, and when that screen returns 105 this activity finishes with result 103. The text watcher
 * keeps newPhone in step with the field, and the Save handler, the done-key check and the country
 * picker all read newPhone and countryCode.
 */
package com.daltafen.cpmobile.newui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.NormalResponse;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommmonPopWindow;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.LoadingDialog;
import com.daltafen.cpmobile.utils.NewAppUtils;
import com.daltafen.cpmobile.utils.customview.ultraviewpager.PhoneEditextView;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModifyPhoneActivity extends NewBaseAcivity {

    /**
     * Digits of the field with "(", ")", "-" and spaces stripped, recomputed on each text change;
     * onCreate's prefilling setText runs the watcher, so it is filled before the user can act.
     */
    private String newPhone;
    /**
     * Starts at 1, then is replaced in onCreate from AppConfig.COUNTRY_CODE and later by the
     * country picker; it selects formatting, length cap and validation rules.
     */
    int countryCode = 1;
    /**
     * Read once when the activity is constructed; Save stays disabled while newPhone equals it,
     * and for code 1 onCreate slices it at 3 and 6, so it needs at least 6 characters there.
     */
    private String oldPhone = AppConfig.USER_PHONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        ButterKnife.bind(this);
        // The Save handler always submits the latest stripped digits; whether it can be tapped is
        // decided by setNextButton.
        setTitleWithBothText("Edit Mobile Number", "Cancel", "Save", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checknewPhone(newPhone, countryCode);

            }
        });
        Log.e("ModifyPhoneActivity", "AppConfig.COUNTRY_CODE= " + AppConfig.COUNTRY_CODE);
        // Integer.parseInt throws NumberFormatException if the stored code is not a plain integer.
        countryCode = Integer.parseInt(AppConfig.COUNTRY_CODE);
        mphLlPhone.setFocusable(true);
        mphLlPhone.setFocusableInTouchMode(true);
        // Focus goes to the container rather than the field, so PhoneOnFocus does not switch the
        // field to its editing style on entry.
        mphLlPhone.requestFocus();
        mphPetPhone.setOnEditorActionListener(new ModifyPhoneActivity.PhoneEditorActionLis());
        mphPetPhone.addTextChangedListener(new ModifyPhoneActivity.PhoneEditLis());
        mphPetPhone.setOnFocusChangeListener(new ModifyPhoneActivity.PhoneOnFocus());
        mphTvCountryCode.setText("+"+countryCode);
        if (countryCode == 1) {
            // Example: oldPhone "5551234567" becomes "(555) 123-4567", 14 characters, matching the
            // cap below; the watcher then sets newPhone equal to oldPhone, so Save stays off.
            mphPetPhone.setText("(" + oldPhone.substring(0, 3) + ") " + oldPhone.substring(3, 6) + "-" + oldPhone.substring(6, oldPhone.length()));
            InputFilter[] filters = new InputFilter[1];
            // 14 = 10 digits plus "(", ")", the space and "-".
            filters[0] = new InputFilter.LengthFilter(14);
            mphPetPhone.setFilters(filters);
        } else {
            mphPetPhone.setText(oldPhone);
            InputFilter[] filters = new InputFilter[1];
            // Other codes keep the number unformatted, capped at 15 characters.
            filters[0] = new InputFilter.LengthFilter(15);
            mphPetPhone.setFilters(filters);
        }
        setNextButton(false);
        AnalyticsUtil.commonTrack(this, 4);

    }

    @BindView(R.id.mph_tv_tip)
    TextView mphTvTip;
    @BindView(R.id.mph_pet_phone)
    PhoneEditextView mphPetPhone;
    @BindView(R.id.mph_ll_phone)
    LinearLayout mphLlPhone;
    @BindView(R.id.mph_tv_countryCode)
    TextView mphTvCountryCode;
    @BindView(R.id.image_phone)
    ImageView imagePhone;

    @OnClick(R.id.mph_tv_countryCode)
    public void onViewClicked() {
        NewAppUtils.hideSoftKeyboard(this, mphPetPhone);
        CommmonPopWindow.showUser(this, mphTvCountryCode, new CommmonPopWindow.UserClickListener() {
            @Override
            public void getUserPositon(int position) {
                // The value handed back by the picker is used directly as the new country code.
                countryCode = position;
                mphPetPhone.setFocusable(true);
                mphPetPhone.setFocusableInTouchMode(true);
                mphPetPhone.requestFocus();
                mphTvCountryCode.setText("+" + countryCode);
                // Digits are read before the cap changes; the new filter applies only to later
                // input.
                String phoneNum = getPhoneNum(mphPetPhone);
                if (countryCode == 1) {
                    InputFilter[] filters = new InputFilter[1];
                    filters[0] = new InputFilter.LengthFilter(14);
                    mphPetPhone.setFilters(filters);
                } else {
                    InputFilter[] filters = new InputFilter[1];
                    filters[0] = new InputFilter.LengthFilter(15);
                    mphPetPhone.setFilters(filters);
                }
                // Existing text is cleared because its formatting and length belong to the
                // previous code; the clear runs the watcher, which disables Save since the digits
                // are empty.
                if (!TextUtils.isEmpty(phoneNum)) {
                    mphPetPhone.setText("");
                    setBgAndText(mphPetPhone, 1, mphLlPhone, mphTvTip, imagePhone, "Mobile Number");
                }

            }
        });
    }

    /**
     * A loading dialog covers the request and is dismissed in both callbacks. 200 moves on to
     * verification, 203 means the number is taken, 400 shows the server's message; any other code
     * only dismisses the dialog.
     */
    public void checknewPhone( String newPhone, int countryCode) {
        LoadingDialog.show(this);
        WbApiModule.checkNewPhone(countryCode, newPhone, new Callback<NormalResponse>() {
            @Override
            public void onResponse(Call<NormalResponse> call, Response<NormalResponse> response) {
                LoadingDialog.dismiss();
                if(response.code() == 200){
                    Intent intent = new Intent(ModifyPhoneActivity.this, SendSMSCodeActivity.class);
                    intent.putExtra("countryCode",countryCode);
                    intent.putExtra("phoneNum",newPhone);
                    // Request code 105 is matched in onActivityResult.
                    startActivityForResult(intent, 105);
                }else if(response.code() == 203){
                    String msg;
                    if(countryCode == 1){
                        //国家代码为1时，提示框中的号码需要格式化
                        msg = "The phone number ("+newPhone.substring(0,3)+") "+newPhone.substring(3,6)+"-"+newPhone.substring(6,newPhone.length()) +" is already registered, please use another one.";
                    }else{
                        //其他国家的电话号码,提示框不需要格式化
                        msg =response.body().getMessage();
                    }
                    CommonDialog.openSingleDialog(ModifyPhoneActivity.this, "", msg);
                }else if(response.code() == 400){
                    try {
                        // On 400 the payload is in errorBody, not body; if reading or JSON parsing
                        // fails, the trace is only printed and no dialog appears.
                        String errorString = response.errorBody().string();
                        JSONObject jsonObject = new JSONObject(errorString);
                        String message = jsonObject.getString("message");
                        CommonDialog.openSingleDialog(ModifyPhoneActivity.this, "", message);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalResponse> call, Throwable t) {
                LoadingDialog.dismiss();
                CommonDialog.openSingleDialog(ModifyPhoneActivity.this, "No Internet Connection", "Make sure your device is connected to the internet");

            }
        });

    }


    /**
     * Toggles the clickability, colour and accessibility description of the Save text
     * (tv_rightText, from the base title bar) together with the check icon.
     */
    public void setNextButton(boolean isShow) {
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
     * Index 1 is the editing style (label shown, hint cleared, icon hidden), 2 the idle style
     * (icon shown), 3 the error style (label shown in error colour, icon hidden). The label text
     * is set first for every index; any other index changes nothing else.
     */
    public void setBgAndText(EditText pet, int index, LinearLayout linearLayout, TextView textView, ImageView imageView, String text) {
        textView.setText(text);
        switch (index) {
            case 1:
                linearLayout.setBackground(getResources().getDrawable(R.drawable.shape_textinput_checked));
                textView.setTextColor(getResources().getColor(R.color.colorSplash));
                textView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                pet.setHint("");
                break;
            case 2:
                linearLayout.setBackground(getResources().getDrawable(R.drawable.shape_textinput_nocheck));
                textView.setTextColor(getResources().getColor(R.color.col07));
                imageView.setVisibility(View.VISIBLE);
                break;
            case 3:
                linearLayout.setBackground(getResources().getDrawable(R.drawable.shape_textinput_errr));
                textView.setTextColor(getResources().getColor(R.color.col06));
                textView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Example: "(555) 123-4567" gives "5551234567". Empty or whitespace-only input gives "".
     */
    public String getPhoneNum(EditText editText) {
        String phone = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(phone)) {
            phone = phone.replace("-", "").replace("(", "").replace(")", "").replace(" ", "");
        } else {
            phone = "";
        }
        return phone;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the verification screen's success result 105 is turned into 103 for this activity's
        // caller before closing.
        if(requestCode == 105 && resultCode == 105){
            setResult(103);
            finish();
        }
    }

    /**
     * Only gaining focus changes the style; losing focus leaves it unchanged.
     */
    class PhoneOnFocus implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                setBgAndText(mphPetPhone, 1, mphLlPhone, mphTvTip, imagePhone, "Mobile Number");

            }
        }
    }

    /**
     * The done key moves focus to the container and hides the keyboard. A too-short number gets
     * the error style, but Save's state is set only by the watcher. Returning true consumes the
     * action.
     */
    class PhoneEditorActionLis implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            //判断是否是“done”键
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mphLlPhone.setFocusable(true);
                mphLlPhone.setFocusableInTouchMode(true);
                mphLlPhone.requestFocus();
                if (countryCode == 1) {
                    if (newPhone.length() < 10) {
                        setBgAndText(mphPetPhone, 3, mphLlPhone, mphTvTip, imagePhone, "Mobile number must be 10 digits");

                    }
                } else {
                    if (newPhone.length() < 3) {
                        setBgAndText(mphPetPhone, 3, mphLlPhone, mphTvTip, imagePhone, "Please enter valid mobile number");

                    }
                }
                NewAppUtils.hideSoftKeyboard(ModifyPhoneActivity.this, mphPetPhone);
                return true;
            }
            return false;
        }
    }

    /**
     * onTextChanged formats code 1 input in place using count (characters inserted) and the new
     * length, then recomputes newPhone and the Save state.
     */
    class PhoneEditLis implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //表示文本改变了
            if (countryCode == 1) {
                String texts = s.toString();
                int length = texts.length();
                // count 0 is a deletion. Deleting the space from "(555) " leaves "(555)", length
                // 5, rewritten to "555". Deleting "4" from "(555) 123-4" leaves length 10, trimmed
                // to "(555) 123".
                if (count == 0) {
                    if (length == 5 ) {
                        setTextStr(s.subSequence(1, 4).toString());
                    }
                    if (length == 10) {
                        setTextStr(s.subSequence(0, 9).toString());
                    }
                }
                // count 1 is a single typed character. "5551", length 4, becomes "(555) 1"; "(555)
                // 1234", length 10, becomes "(555) 123-4".
                if (count == 1) {
                    if (length == 4 ) {
                        setTextStr("(" + s.subSequence(0, 3).toString() + ") " + s.subSequence(3, length).toString());

                    }
                    if (length == 10) {
                        setTextStr(s.subSequence(0, 9).toString() + "-" + s.subSequence(9, length).toString());
                    }
                }
            }

            // This runs after any rewrite above, so it reads the reformatted text.
            newPhone = getPhoneNum(mphPetPhone);
            if (countryCode == 1) {
                // Code 1 needs exactly 10 digits that differ from the current number.
                if (newPhone.length() == 10 && !newPhone.equals(oldPhone)) {
                    setNextButton(true);
                } else {
                    setNextButton(false);

                }
            } else {
                // Other codes need at least 3 digits that differ from the current number.
                if (newPhone.length() >= 3 && !newPhone.equals(oldPhone)) {
                    setNextButton(true);
                } else {
                    setNextButton(false);

                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        /**
         * The watcher is detached during setText so the rewrite does not re-enter onTextChanged
         * and format again.
         */
        public void setTextStr(String str) {
            mphPetPhone.removeTextChangedListener(this);
            mphPetPhone.setText(str);
            mphPetPhone.addTextChangedListener(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        NewAppUtils.hideSoftKeyboard(this,mphPetPhone);
    }
}
