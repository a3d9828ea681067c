/*
 * Hosts the phone-registration flow as two fragments sharing one container: a form page that
 * collects a phone number, and an SMS-code page. The launch intent's toReg value picks the
 * starting page. When the form succeeds, the activity builds the SMS page and swaps to it by
 * hiding one fragment and showing the other. The SMS page hands back its resend TextView, and the
 * activity drives a countdown on it: a fixed one-minute timer for the form flow, or a countdown
 * resumed from a value stored in MMKV for redirects from sign-in. Back presses pass through one
 * handler that respects the SMS page's canback and isCountdown flags.
 */
package com.daltafen.cpmobile;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daltafen.cpmobile.fragment.V3.RegistrationFormV3Fragment;
import com.daltafen.cpmobile.fragment.V3.RegistrationSMSCodeV3Fragment;
import com.daltafen.cpmobile.models.FinishPageEvent;
import com.tencent.mmkv.MMKV;

import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegistrationV3Activity extends BaseActivity implements RegistrationFormV3Fragment.OnFormFragmentListener, RegistrationSMSCodeV3Fragment.OnSMSCodeFragmentInteractionListener {
    private RegistrationFormV3Fragment mFragment1;
    private RegistrationSMSCodeV3Fragment mFragment2;
    private Fragment currentFragment;
    /**
     * True while the one-minute resend timer is idle. onTick sets it false and onFinish sets it
     * back, so onSMSSendListener does not restart a countdown that is already running. Its current
     * value is also passed to each new SMS fragment.
     */
    private boolean needStartTimer = true;
    private TextView mTvSendNewCode;
    //验证码未收到的倒计时
    public static int ONE_MINUTE = 60 * 1000;
    public static int MILLISECOND = 200;
    /**
     * Comes from the intent. Null or empty means the flow started on the form page, and
     * onBackAction uses that to decide whether back returns to the form or leaves the activity.
     */
    String phone = "";
    HashMap<String, String> dataFromSignin;
    private String source;
    /**
     * 0 means the flow starts on the form page; otherwise it holds one of the REDIRECT_FROM_
     * values, which onSMSSendListener uses to choose a timer.
     */
    private int currentProgress = 0;
    /**
     * Length in seconds of the next bind-phone countdown. It is shortened when a saved countdown
     * is resumed and reset to 60 when one finishes.
     */
    private int countdownSeconds = 60;
    //sign_in_v3 signUp_v3
    public static final int REDIRECT_FROM_ORIGINAL_NEW_USER = 1;
    public static final int REDIRECT_FROM_ORIGINAL_OLD_USER = 2;
    public static final int REDIRECT_FROM_3rd_NEW_USER = 3;
    public static final int REDIRECT_FROM_3rd_OLD_USER = 4;

    /**
     * Countdown used by the redirect flows. Each bingPhoneTime call creates a new one, and
     * onDestroy cancels it.
     */
    private CountDownTimer mTimeBindPhone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.main_frame);

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Replaces whatever the base layout put in main_frame with this screen's content, before
        // ButterKnife binds views.
        frameLayout.removeAllViews();
        View contentView = inflater.inflate(R.layout.content_registration_form_v2, null, false);
        frameLayout.addView(contentView);

        // Request location permissions
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 4);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 3);

        if (drawer != null)
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        ButterKnife.bind(this);

        abl_main.setVisibility(View.GONE);
        Intent mintent = getIntent();
        phone = mintent.getStringExtra("phone");
        // A missing or empty source falls back to "standard"; the value is forwarded to each SMS
        // fragment.
        source = TextUtils.isEmpty(mintent.getStringExtra("source")) ? "standard" : mintent.getStringExtra("source");
        dataFromSignin = (HashMap<String, String>) mintent.getSerializableExtra("data");
        currentProgress = mintent.getIntExtra("toReg", 0);//标记跳转到注册的地点，为变量做准备

        // Values 2, 3 and 4 start directly on the SMS page, using the phone and data supplied by
        // the caller. Any other nonzero value, including 1, adds no fragment here.
        if (currentProgress == 0) {
            mFragment1 = RegistrationFormV3Fragment.newInstance();
            currentFragment = mFragment1;
            getSupportFragmentManager().beginTransaction().add(R.id.registration_fragment_container, mFragment1).commit();
        } else if (currentProgress == REDIRECT_FROM_ORIGINAL_OLD_USER) {
            mFragment2 = RegistrationSMSCodeV3Fragment.newInstance(phone, needStartTimer, dataFromSignin, currentProgress, source);
            currentFragment = mFragment2;
            getSupportFragmentManager().beginTransaction().add(R.id.registration_fragment_container, mFragment2).commit();
        } else if (currentProgress == REDIRECT_FROM_3rd_NEW_USER) {
            mFragment2 = RegistrationSMSCodeV3Fragment.newInstance(phone, needStartTimer, dataFromSignin, currentProgress, source);
            currentFragment = mFragment2;
            getSupportFragmentManager().beginTransaction().add(R.id.registration_fragment_container, mFragment2).commit();
        } else if (currentProgress == REDIRECT_FROM_3rd_OLD_USER) {
            mFragment2 = RegistrationSMSCodeV3Fragment.newInstance(phone, needStartTimer, dataFromSignin, currentProgress, source);
            currentFragment = mFragment2;
            getSupportFragmentManager().beginTransaction().add(R.id.registration_fragment_container, mFragment2).commit();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMachineFinish(FinishPageEvent event) {
        if (event.isFinish()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A CountDownTimer keeps delivering callbacks until it is cancelled, and the ticks of both
        // timers write to mTvSendNewCode, one of them also to MMKV.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimeBindPhone != null) {
            mTimeBindPhone.cancel();
        }
    }

    private void onBackAction() {
        // While a progress overlay is shown, back only dismisses it and leaves the current page in
        // place.
        if (progressIsOn) {
            progressBarOff();
        } else {
            if (currentFragment instanceof RegistrationSMSCodeV3Fragment) {
                // The SMS page can block back entirely through canback. While it reports a running
                // countdown, back is swallowed and only logged.
                if (!((RegistrationSMSCodeV3Fragment) currentFragment).canback) {
                    return;
                }
                InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                if (((RegistrationSMSCodeV3Fragment) currentFragment).isCountdown) {
                    Log.e("robin", "onBackAction: ");
                } else {
                    if (TextUtils.isEmpty(this.phone)) {
                        //说明用户是输入手机号过程
                        switchFragment(mFragment1);
                    } else {
                        //从短信输码页面回到登录页
                        super.onBackPressed();
                    }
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

    @Override
    public void onFormPageSubmitSuccess(String phoneNumber, HashMap<String, String> data) {
        // 1 equals REDIRECT_FROM_ORIGINAL_NEW_USER, so the SMS page that follows uses the
        // one-minute mTimer instead of the resumable countdown.
        currentProgress = 1;
        // A new SMS fragment is built on every successful submit. switchFragment hides the form
        // and adds this fragment, because it is not yet added.
        mFragment2 = RegistrationSMSCodeV3Fragment.newInstance(phoneNumber, needStartTimer, data, currentProgress, source);
        switchFragment(mFragment2);
    }

    @Override
    public void onFormPageSubmitFailed() {
    }

    @Override
    public void onContinueClick() {
        Intent intent = new Intent(mContext, MainActivityV2.class);
        startActivity(intent);
        // Posts FinishPageEvent(true) so that every subscriber registered for it can close; this
        // activity's own finish() runs either way.
        EventBus.getDefault().post(new FinishPageEvent(true));
        finish();
    }

    @Override
    public void onSMSSendListener(TextView mSendView) {
        mTvSendNewCode = mSendView;
        // Redirect flows use bingPhoneTime, which can resume a countdown saved earlier; the form
        // flow uses mTimer.
        if (currentProgress == REDIRECT_FROM_3rd_NEW_USER || currentProgress == REDIRECT_FROM_3rd_OLD_USER || currentProgress == REDIRECT_FROM_ORIGINAL_OLD_USER) {
            // Resume the countdown saved as "<timestamp>-<remaining seconds>"
            String codeTime = MMKV.defaultMMKV().decodeString("codeTime");
            if (!TextUtils.isEmpty(codeTime)){
                // split[0] is the save time in milliseconds and split[1] the seconds left at that
                // moment. Example: a saved "T-40" read at T+15000 ms gives passedTime 15 and
                // countdownSeconds 25. If 40 or more seconds have passed, the full 60 is used.
                String[] split = codeTime.split("-");
                Date date = new Date();
                long overTime = date.getTime() - (Long.parseLong(split[0]));
                int passedTime = (int) (overTime / 1000);
                int remainTime = Integer.parseInt(split[1]);
                if (remainTime>passedTime){
                    countdownSeconds=remainTime-passedTime;
                }else{
                    countdownSeconds=60;
                }
            }
            // Starts a countdown even when nothing was saved, using the current countdownSeconds.
            bingPhoneTime();
        } else {
            if (needStartTimer)
                mTimer.start();
        }

    }

    /**
     * //倒数60秒
     */
    private CountDownTimer mTimer = new CountDownTimer(ONE_MINUTE, MILLISECOND) {
        @Override
        public void onTick(long millisUntilFinished) {
            needStartTimer = false;
            if (mTvSendNewCode != null) {
                mTvSendNewCode.setClickable(false);
                // MILLISECOND * 5 is 1000, so this shows whole seconds: with 45300 ms left it
                // shows 45 S.
                mTvSendNewCode.setText("      " + millisUntilFinished / (MILLISECOND * 5) + " S" + "      ");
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

    /**
     * Does nothing when the target is already the current fragment. Pages are hidden rather than
     * removed, so the form keeps its state when it is shown again.
     */
    private void switchFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (currentFragment != fragment) {
            ft.hide(currentFragment);
            currentFragment = fragment;
            if (!fragment.isAdded()) {
                ft.add(R.id.registration_fragment_container, fragment).show(fragment).commit();
            } else {
                ft.show(fragment).commit();
            }
        }
    }

    /**
     * 点击发送验证码后时间初始化
     */
    public void bingPhoneTime() {
        // Ticks once per second, starting from countdownSeconds.
        mTimeBindPhone = new CountDownTimer(countdownSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                if (mTvSendNewCode != null) {
                    mTvSendNewCode.setClickable(false);
                    mTvSendNewCode.setText("      " + millisUntilFinished / 1000 + " S" + "      ");
                    long temp = millisUntilFinished / 1000;
                    // Saves "<now ms>-<seconds left>" on every tick so onSMSSendListener can
                    // resume the countdown later. The value is written only while a send view is
                    // attached.
                    MMKV.defaultMMKV().encode("codeTime", String.valueOf(System.currentTimeMillis() + "-" + temp));
                }

            }

            @Override
            public void onFinish() {
                if (mTvSendNewCode != null) {
                    mTvSendNewCode.setClickable(true);
                    mTvSendNewCode.setText("Send Again");
                    // Resetting both the seconds and the stored value makes the next send start
                    // from a full 60 seconds. This reset is skipped when no send view is set.
                    countdownSeconds = 60;
                    MMKV.defaultMMKV().encode("codeTime", "");
                }
            }
        }.start();
    }

}
