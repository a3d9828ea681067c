/*
 * Base activity for login-style screens. On creation it fetches a new API key in the background
 * and stores it in AppConfig, persisting it through ConfigManager. It also supplies link spans and
 * listeners that open the terms and privacy pages in CommWebActivity, plus helpers that restyle an
 * input row by a state code and strip phone formatting. The listeners hide the keyboard using
 * tv_textTitle from NewBaseAcivity. That field is set only after one of the parent's setTitle
 * methods has run.
 */
package com.daltafen.cpmobile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.WashboardKeyResponse;
import com.daltafen.cpmobile.utils.CenterDialog;
import com.daltafen.cpmobile.utils.NewAppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginBaseActivty extends NewBaseAcivity {
  private CenterDialog privacyDialog;

  /**
   * Forwards clicks to the given listener and colours the linked text with colorSplash. Because
   * updateDrawState does not call super, the ClickableSpan default underline is not applied.
   */
  public class PrivacyClickable extends ClickableSpan {
    private final View.OnClickListener mListener;
    public PrivacyClickable(View.OnClickListener listener) {
      mListener = listener;
    }
    @Override
    public void onClick(View widget) {
      mListener.onClick(widget);
    }
    @Override
    public void updateDrawState(TextPaint ds) {
      ds.setColor(getResources().getColor(R.color.colorSplash));      //设置文字颜色
    }
  }
  /**
   * Behaves identically to PrivacyClickable: it delegates clicks and draws the text in colorSplash
   * with no underline.
   */
  public class TermsClickable extends ClickableSpan {
    private final View.OnClickListener mListener;
    public TermsClickable(View.OnClickListener listener) {
      mListener = listener;
    }
    @Override
    public void onClick(View widget) {
      mListener.onClick(widget);
    }
    @Override
    public void updateDrawState(TextPaint ds) {
      ds.setColor(getResources().getColor(R.color.colorSplash));      //设置文字颜色
    }
  }
  /**
   * Opens the terms page in CommWebActivity through the "title" and "openUrl" extras. The keyboard
   * is hidden first, which needs tv_textTitle to be bound already.
   */
  public View.OnClickListener termsClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      NewAppUtils.hideSoftKeyboard(LoginBaseActivty.this,tv_textTitle);
      Intent intent = new Intent(LoginBaseActivty.this, CommWebActivity.class);
      intent.putExtra("title", getText(R.string.title_terms));
      intent.putExtra("openUrl", "https://www.vendor.example/terms-conditions/");
      startActivity(intent);
    }
  };
  /**
   * Same flow as termsClickListener, but the title is a literal string instead of a string
   * resource.
   */
  public View.OnClickListener privacyClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      NewAppUtils.hideSoftKeyboard(LoginBaseActivty.this,tv_textTitle);
      Intent intent = new Intent(LoginBaseActivty.this, CommWebActivity.class);
      intent.putExtra("title", "Privacy Policy");
      intent.putExtra("openUrl", "https://www.vendor.example/privacy-policy/");
      startActivity(intent);
    }
  };
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The key request does not block the screen. Only an HTTP 200 replaces AppConfig.WASHBOARD_KEY
    // and saves it. Any other status or a failure leaves the previous key in place, and a 200 is
    // assumed to carry a non-null body.
    WbApiModule.getNewApiKey(new Callback<WashboardKeyResponse>() {
      @Override
      public void onResponse(Call<WashboardKeyResponse> call, Response<WashboardKeyResponse> response) {
        if (response.code() == 200) {
          AppConfig.WASHBOARD_KEY = response.body().getApi_key();
          ConfigManager.saveWashboardConfig();
        }
      }

      @Override
      public void onFailure(Call<WashboardKeyResponse> call, Throwable t) {

      }
    });
  }

  /**
   * The state codes are 3 for error styling, 1 for checked styling and 2 for unchecked styling;
   * any other value only sets the text. Case 2 does not touch visibility, so tvInfo keeps whatever
   * visibility it had. Case 1 clears the hint because the label text now shows in tvInfo.
   */
  public void setBgAndText(EditText editText, int postion, LinearLayout linearLayout, TextView tvInfo, String hintStr) {
    switch (postion) {
      case 3:
        linearLayout.setBackground(getResources().getDrawable(R.drawable.shape_textinput_errr));
        tvInfo.setTextColor(getResources().getColor(R.color.col06));
        tvInfo.setVisibility(View.VISIBLE);
        tvInfo.setText(hintStr);
        break;
      case 1:
        linearLayout.setBackground(getResources().getDrawable(R.drawable.shape_textinput_checked));
        tvInfo.setTextColor(getResources().getColor(R.color.colorSplash));
        tvInfo.setVisibility(View.VISIBLE);
        tvInfo.setText(hintStr);
        editText.setHint("");
        break;
      case 2:
        linearLayout.setBackground(getResources().getDrawable(R.drawable.shape_textinput_nocheck));
        tvInfo.setTextColor(getResources().getColor(R.color.col07));
        tvInfo.setText(hintStr);
        break;
      default:
        tvInfo.setText(hintStr);
        break;
    }
  }
  /**
   * Variant for rows with an icon. tvInfo always gets hintStr and is made visible before the
   * switch, and the icon appears only in state 2. In state 1, hintStr "password" with isEye "yes"
   * restores the "Password" hint and hides the label again. hintStr must be non-null.
   */
  public void setBgAndText(EditText editText, int postion, LinearLayout linearLayout, TextView tvInfo, ImageView imageView, String hintStr, String isEye) {
    tvInfo.setText(hintStr);
    tvInfo.setVisibility(View.VISIBLE);
    switch (postion) {
      case 3:
        tvInfo.setTextColor(getResources().getColor(R.color.col06));
        imageView.setVisibility(View.GONE);
        break;
      case 1:
        tvInfo.setTextColor(getResources().getColor(R.color.colorSplash));
        imageView.setVisibility(View.GONE);
        editText.setHint("");
        if (hintStr.equalsIgnoreCase("password") && isEye.equalsIgnoreCase("yes")) {
          editText.setHint("Password");
          tvInfo.setTextColor(getResources().getColor(R.color.colb6));
          tvInfo.setVisibility(View.GONE);
        }
        break;
      case 2:
        tvInfo.setTextColor(getResources().getColor(R.color.col07));
        imageView.setVisibility(View.VISIBLE);
        break;
      default:
        break;
    }
  }

  /**
   * Example: "(555) 123-4567" becomes "5551234567". Only '-', '(', ')' and spaces are removed, so
   * '+' or '.' remain. Empty or whitespace-only input returns "".
   */
  public String getPhoneNum(EditText editText){
    String temp = editText.getText().toString().trim();
    if(!TextUtils.isEmpty(temp)){
      temp =  temp.replace("-","");
      temp = temp.replace("(","");
      temp = temp.replace(")","");
      temp = temp.replace(" ","");
      return temp;
    }
    return "";
  }
}
