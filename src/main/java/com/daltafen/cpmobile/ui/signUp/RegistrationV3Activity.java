/*
 * Hosts a two-step sign-up flow: a form fragment and an SMS code fragment share one container. The
 * "toReg" extra picks which one opens first, and the flow moves to the code step when the form
 * reports success. The activity also runs the "Send Again" countdown on the TextView that the code
 * fragment hands over through onSMSSendListener. After a form submit it uses a fixed one-minute
 * timer; for the redirected entries it uses a resumable timer saved in MMKV under "codeTime". Back
 * presses go through onBackAction so the code step can block or redirect them, and a
 * FinishPageEvent closes the screen.
 */
package com.daltafen.cpmobile.ui.signUp;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.models.FinishPageEvent;
import com.daltafen.cpmobile.ui.BaseActivity;
import com.daltafen.cpmobile.ui.MainActivityV2;
import com.daltafen.cpmobile.ui.signUp.V3.RegistrationFormV3Fragment;
import com.daltafen.cpmobile.ui.signUp.V3.RegistrationSMSCodeV3Fragment;
import com.daltafen.cpmobile.utils.LogUtils;
import com.tencent.mmkv.MMKV;

import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements both fragment listener interfaces, so each fragment reports its events back to this
 * activity.
 */
public class RegistrationV3Activity extends BaseActivity
    implements RegistrationFormV3Fragment.OnFormFragmentListener,
        RegistrationSMSCodeV3Fragment.OnSMSCodeFragmentInteractionListener {

  /**
   * True until mTimer ticks, and true again after it finishes. It is passed to each new code
   * fragment and checked before starting mTimer, so a running countdown is not restarted.
   */
  private boolean needStartTimer = true;
  private Fragment currentFragment;
  /**
   * Values carried in currentProgress: 0 shows the form, 1 is set after a form submit, and 2, 3
   * and 4 open directly on the code step with the resumable timer. Any other "toReg" value adds no
   * fragment.
   */
  public static final int REDIRECT_FROM_ORIGINAL_NEW_USER = 1;
  public static final int REDIRECT_FROM_ORIGINAL_OLD_USER = 2;
  public static final int REDIRECT_FROM_3rd_NEW_USER = 3;
  public static final int REDIRECT_FROM_3rd_OLD_USER = 4;
  /**
   * MILLISECOND * 5 is 1000, which mTimer uses to turn milliseconds into whole seconds.
   */
  public static int MILLISECOND = 200;
  public static int ONE_MINUTE = 60 * 1000;

  String phone = "";
  HashMap<String, String> dataFromSignin;

  private RegistrationFormV3Fragment mFragment1;

  private RegistrationSMSCodeV3Fragment mFragment2;
  private String source;

  /**
   * Fixed 60-second countdown ticking every 200 ms. It only changes the view once
   * onSMSSendListener has supplied mTvSendNewCode.
   */
  private CountDownTimer mTimer =
      new CountDownTimer(ONE_MINUTE, MILLISECOND) {

        @Override
        public void onTick(long millisUntilFinished) {
          needStartTimer = false;

          if (mTvSendNewCode != null) {
            mTvSendNewCode.setClickable(false);
            // Example: 42,800 ms left divided by 1000 gives "42 S", padded with spaces.
            mTvSendNewCode.setText(
                "      " + millisUntilFinished / (MILLISECOND * 5) + " S      ");
          }
        }

        @Override
        public void onFinish() {
          needStartTimer = true;

          if (mTvSendNewCode != null) {
            mTvSendNewCode.setClickable(true);
            mTvSendNewCode.setText("Send Again");
          }
        }
      };
  private TextView mTvSendNewCode;
  private int currentProgress = 0;
  /**
   * Timer created by bingPhoneTime. Only the latest one is kept, so onDestroy can cancel it.
   */
  private CountDownTimer mTimeBindPhone;
  /**
   * Length in seconds of the next bingPhoneTime countdown. It is shortened from the MMKV record
   * and reset to 60 when a countdown ends.
   */
  private int countdownSeconds = 60;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FrameLayout f = (FrameLayout) findViewById(R.id.main_frame);

    LayoutInflater layoutInflater =
        (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Replaces whatever main_frame holds with the registration layout before ButterKnife binds the
    // views.
    f.removeAllViews();
    f.addView(layoutInflater.inflate(R.layout.content_registration_form_v2, null, false));
    // Fine and coarse location are requested in two separate calls, with request codes 4 and 3.
    ActivityCompat.requestPermissions(this, new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION}, 4);
    ActivityCompat.requestPermissions(this, new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION}, 3);
    if (drawer != null) {
      drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }
    ButterKnife.bind(this);
    abl_main.setVisibility(View.GONE);

    Intent intent = getIntent();
    phone = intent.getStringExtra("phone");
    // A missing or empty "source" extra falls back to "standard", which is passed on to every code
    // fragment.
    source =
        TextUtils.isEmpty(intent.getStringExtra("source"))
            ? "standard"
            : intent.getStringExtra("source");
    // The "data" extra is cast to HashMap<String,String> and handed unchanged to the code
    // fragment.
    dataFromSignin = (HashMap<String, String>) intent.getSerializableExtra("data");
    currentProgress = intent.getIntExtra("toReg", 0);
    if (currentProgress == 0) {
      mFragment1 = RegistrationFormV3Fragment.newInstance();
      currentFragment = mFragment1;
      getSupportFragmentManager()
          .beginTransaction()
          .add(R.id.registration_fragment_container, mFragment1)
          .commit();
    } else if (currentProgress == 2) {
      mFragment2 =
          RegistrationSMSCodeV3Fragment.newInstance(
              phone, needStartTimer, dataFromSignin, currentProgress, source);
      currentFragment = mFragment2;
      getSupportFragmentManager()
          .beginTransaction()
          .add(R.id.registration_fragment_container, mFragment2)
          .commit();

    } else if (currentProgress == REDIRECT_FROM_3rd_NEW_USER) {
      // new user
      mFragment2 =
          RegistrationSMSCodeV3Fragment.newInstance(
              phone, needStartTimer, dataFromSignin, currentProgress, source);
      currentFragment = mFragment2;
      getSupportFragmentManager()
          .beginTransaction()
          .add(R.id.registration_fragment_container, mFragment2)
          .commit();
    } else if (currentProgress == REDIRECT_FROM_3rd_OLD_USER) {
      mFragment2 =
          RegistrationSMSCodeV3Fragment.newInstance(
              phone, needStartTimer, dataFromSignin, currentProgress, source);
      currentFragment = mFragment2;
      getSupportFragmentManager()
          .beginTransaction()
          .add(R.id.registration_fragment_container, mFragment2)
          .commit();
    }
  }

  /**
   * Any FinishPageEvent with its flag set closes this screen; onContinueClick posts one after
   * opening the main screen.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMachineFinish(FinishPageEvent event) {
    if (event.isFinish()) {
      finish();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Both timers write to this activity's TextView, so they are cancelled here to stop ticks
    // after destroy.
    if (null != mTimer) {
      mTimer.cancel();
    }
    if (null != mTimeBindPhone) {
      mTimeBindPhone.cancel();
    }
  }

  private void onBackAction() {
    // While the progress overlay is on, back only turns it off.
    if (progressIsOn) {
      progressBarOff();
    } else {
      if (currentFragment instanceof RegistrationSMSCodeV3Fragment) {
        // The code fragment's canback flag gates back entirely; when it is false the press is
        // ignored.
        if (((RegistrationSMSCodeV3Fragment) currentFragment).canback) {
          InputMethodManager imm =
              (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(
              getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
          // During the fragment's countdown, back does nothing but log. Otherwise, with no "phone"
          // extra the flow returns to the form fragment; with a phone it leaves the activity.
          if (((RegistrationSMSCodeV3Fragment) currentFragment).isCountdown) {
            LogUtils.e("RegistrationV3Activity", "onBackAction: ");
          } else {
            if (TextUtils.isEmpty(phone)) {
              switchFragment(mFragment1);
            } else {
              super.onBackPressed();
            }
          }
        } else {
          return;
        }
      } else if (currentFragment instanceof RegistrationFormV3Fragment) {
        super.onBackPressed();
      }
    }
  }

  @Override
  public void onBackPressed() {
    onBackAction();
  }

  /////////////////// implementation ////////////////////////
  @Override
  public void onFormPageSubmitSuccess(String phone, HashMap<String, String> data) {
    // Progress 1 makes onSMSSendListener use the fixed mTimer instead of the saved countdown.
    currentProgress = 1;
    mFragment2 =
        RegistrationSMSCodeV3Fragment.newInstance(phone, needStartTimer, data, 1, source);
    switchFragment(mFragment2);
  }

  @Override
  public void onFormPageSubmitFailed() {}

  @Override
  public void onContinueClick() {
    startActivity(new Intent(mContext, MainActivityV2.class));
    // Posted so that screens subscribed to FinishPageEvent also close; this activity also finishes
    // explicitly.
    EventBus.getDefault().post(new FinishPageEvent(true));
    finish();
  }

  @Override
  public void onSMSSendListener(TextView tv) {
    mTvSendNewCode = tv;
    if (currentProgress == 2 || currentProgress == 4 || currentProgress == 3) {
      String str = MMKV.defaultMMKV().decodeString("codeTime");
      if (!TextUtils.isEmpty(str)) {
        String[] split = str.split("-");
        // "codeTime" holds "<epoch millis>-<seconds left>". Example: a record written 15 s ago
        // with 40 s left gives currentTime 15 and countdownSeconds 25. One written 50 s ago gives
        // 60, a full new minute.
        int currentTime = (int) ((new Date().getTime() - Long.parseLong(split[0])) / 1000);
        int lastTime = Integer.parseInt(split[1]);
        if (lastTime > currentTime) {
          countdownSeconds = lastTime - currentTime;
        } else {
          countdownSeconds = 60;
        }
      }
      bingPhoneTime();
    } else {
      // Progress 0 or 1 uses mTimer, started only if it is not already counting.
      if (needStartTimer) {
        mTimer.start();
      }
    }
  }

  //////////// functions /////////

  private void switchFragment(Fragment fragment) {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // Passing the fragment that is already current changes nothing and leaves the transaction
    // uncommitted.
    if (currentFragment != fragment) {
      // The old fragment is hidden rather than removed, so its state survives a switch back.
      transaction.hide(currentFragment);
      currentFragment = fragment;
      if (!fragment.isAdded()) {
        // 隐藏当前的fragment，add下一个到Activity中
        transaction
            .add(R.id.registration_fragment_container, fragment)
            .show(fragment)
            .commit();
      } else {
        // 隐藏当前的fragment，显示下一个
        transaction.show(fragment).commit();
      }
    }
  }
  public void bingPhoneTime() {
    // Each tick rewrites the MMKV record with the current time and the remaining seconds, so a new
    // screen can resume the countdown where it stopped.
    mTimeBindPhone = new CountDownTimer(countdownSeconds * 1000, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        if (mTvSendNewCode != null) {
          mTvSendNewCode.setClickable(false);
          mTvSendNewCode.setText(
                  "      " + (millisUntilFinished / 1000) + " S      ");
          MMKV.defaultMMKV()
                  .encode(
                          "codeTime",
                          System.currentTimeMillis() + "-" + (millisUntilFinished / 1000)+"");
        }

      }

      @Override
      public void onFinish() {
        if (mTvSendNewCode != null) {
          mTvSendNewCode.setClickable(true);
          mTvSendNewCode.setText("Send Again");
          countdownSeconds = 60;
          // Clearing the record makes the next reader start from the full 60 seconds.
          MMKV.defaultMMKV().encode("codeTime", "");
        }
      }
    }.start();
  }
}
