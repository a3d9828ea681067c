/*
 * Base activity that builds the shared title bar. Every setTitle method first calls initView,
 * which looks the bar's views up by id, so the activity's content view must already contain them.
 * The method then shows the requested side views and applies text and listeners. By default the
 * left text and the back image finish the activity. The public view fields stay null until one
 * setTitle method has run.
 */
package com.daltafen.cpmobile.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.daltafen.cpmobile.R;

public class NewBaseAcivity extends AppCompatActivity {

  /**
   * These fields are bound by initView and are null before any setTitle call.
   */
  public TextView tv_leftText;
  public ImageView img_ltftImage;
  public TextView tv_textTitle;
  public TextView tv_rightText;
  public ImageView img_rightImage;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * A null or empty argument leaves the layout's existing text, but the left text is still made
   * visible.
   */
  public void setTitleWithLeft(String leftText,String title) {
    initView();
    tv_leftText.setVisibility(View.VISIBLE);
    if(!TextUtils.isEmpty(leftText)){
      tv_leftText.setText(leftText);
    }
    if(!TextUtils.isEmpty(title)){
      tv_textTitle.setText(title);
    }
  }

  /**
   * The right-text listener is attached only when rightText is non-empty; otherwise the view is
   * shown with no click handling added here.
   */
  public void setTitleWithRightText(String title, String rightText, View.OnClickListener rightTextListener) {
    initView();
    tv_rightText.setVisibility(View.VISIBLE);
    if(!TextUtils.isEmpty(title)){
      tv_textTitle.setText(title);
    }
    if(!TextUtils.isEmpty(rightText)){
      tv_rightText.setText(rightText);
      tv_rightText.setOnClickListener(rightTextListener);
    }
  }
  public void setTitleWithBothText(String title,String leftText,String rightText,View.OnClickListener rightTextListener){
    initView();
    tv_leftText.setVisibility(View.VISIBLE);
    tv_rightText.setVisibility(View.VISIBLE);
    if(!TextUtils.isEmpty(leftText)){
      tv_leftText.setText(leftText);
    }
    if(!TextUtils.isEmpty(title)){
      tv_textTitle.setText(title);
    }
    if(!TextUtils.isEmpty(rightText)){
      tv_rightText.setText(rightText);
      tv_rightText.setOnClickListener(rightTextListener);
    }
  }
  /**
   * imageListener replaces the finish() listener that initView just put on the back image.
   */
  public void setTitleWithLeftImage(String title, int image, View.OnClickListener imageListener) {
    initView();
    img_ltftImage.setVisibility(View.VISIBLE);
    if(!TextUtils.isEmpty(title)){
      tv_textTitle.setText(title);
    }
    img_ltftImage.setImageResource(image);
    img_ltftImage.setOnClickListener(imageListener);
  }

  public void setTitleWithRightImage(String title, int image, View.OnClickListener imageListener) {
    initView();
    img_rightImage.setVisibility(View.VISIBLE);
    if(!TextUtils.isEmpty(title)){
      tv_textTitle.setText(title);
    }
    img_rightImage.setImageResource(image);
    img_rightImage.setOnClickListener(imageListener);
  }

  /**
   * This runs again on every setTitle call. Each call looks the views up afresh and resets the
   * left text and back image to finish().
   */
  private void initView() {
    tv_leftText = findViewById(R.id.title_left_text);
    img_ltftImage = findViewById(R.id.title_image_back);
    tv_textTitle = findViewById(R.id.title_text_title);
    tv_rightText = findViewById(R.id.title_right_text);
    img_rightImage = findViewById(R.id.title_right_image);

    tv_leftText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    img_ltftImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }
}
