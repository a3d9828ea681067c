/*
 * Hosts the registration steps: a form fragment and an SMS-code fragment that swap inside one
 * container. The extras "toReg", "phone", "source" and "data" decide whether the form or the SMS
 * step is shown first, and after the form succeeds onFormPageSubmitSuccess puts the SMS step on
 * the back stack. The SMS fragment reports each send through onSMSSendListener, which starts the
 * shared one-minute countdown that disables its resend text. Back handling depends on the fragment
 * in the container, the phone extra and currentProgress, and ends either by popping the back stack
 * or by starting the sign-in or email screen.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daltafen.cpmobile.fragment.RegistrationFormFragment;
import com.daltafen.cpmobile.fragment.RegistrationSMSCodeFragment;

import java.util.HashMap;

public class RegistrationV2Activity extends BaseActivity implements RegistrationFormFragment
        .OnFormFragmentListener, RegistrationSMSCodeFragment.OnSMSCodeFragmentInteractionListener {
    private static String TAG = "robin";
    private RegistrationFormFragment mFragment1;
    private RegistrationSMSCodeFragment mFragment2;
    /**
     * True while no countdown is running; the timer clears it on the first tick and sets it back
     * on finish, and it is also passed to each SMS fragment.
     */
    private boolean needStartTimer = true;
    private TextView mTvSendNewCode;
    /**
     * Defaults to "standard" when the extra is missing or empty.
     */
    private String source;
    HashMap<String, String> dataFromSignin;
    /**
     * Only assigned from the "phone" extra in onCreate, so it stays null when that extra is
     * absent, and the phone passed to onFormPageSubmitSuccess does not change it.
     */
    String phone = "";
    private int currentProgress = 0;  //0: form page; 1: sms verfiy page;2: old user confirm phone page;
    public static final int REDIRECT_FROM_ORIGINAL_NEW_USER = 1;
    public static final int REDIRECT_FROM_ORIGINAL_OLD_USER = 2;
    public static final int REDIRECT_FROM_3rd_NEW_USER = 3;
    public static final int REDIRECT_FROM_3rd_OLD_USER = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = findViewById(R.id.main_frame);
        LayoutInflater inflater =
                (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //Remove all of old views/widgets from current activity
        frameLayout.removeAllViews();
        // The registration layout replaces whatever the base frame held, so the fragment container
        // id exists before any transaction below.
        frameLayout.addView(inflater.inflate(
                R.layout.content_registration_form_v2, null, false));
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 4);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                .ACCESS_COARSE_LOCATION}, 3);

        // Locks the navigation drawer shut for the whole flow.
        if (drawer != null)
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        ButterKnife.bind(this);

        // Set here by hand so that the title icon acts as back through onBackAction.
        mMenuBtn = findViewById(R.id.actionbar_menu_icon);
        mMenuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackAction();
            }
        });
        mMenuBtn.setImageResource(R.drawable.btn_title_return);
        mTitle.setText(getString(R.string.title_account_reg));

        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        source = TextUtils.isEmpty(intent.getStringExtra("source")) ? "standard" : intent
                .getStringExtra("source");
        dataFromSignin = (HashMap<String, String>) intent.getSerializableExtra("data");
        // "toReg" values 2, 3 and 4 open the SMS step directly, 0 or a missing extra opens the
        // form, and any other value matches no branch and adds no fragment.
        currentProgress = intent.getIntExtra("toReg", 0);

        if (currentProgress == 0) {
            mFragment1 = RegistrationFormFragment.newInstance("", "");
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.replace(R.id.registration_fragment_container, mFragment1);
            transaction.commit();
        } else {
            // Only the third-party branches add the transaction to the back stack; for an old
            // original user the SMS step is the root, so a plain back closes the activity.
            if (currentProgress == REDIRECT_FROM_ORIGINAL_OLD_USER) {
                mTitle.setText(getString(R.string.title_account_confirm));
                mFragment2 = RegistrationSMSCodeFragment.newInstance(phone,
                        needStartTimer, dataFromSignin, currentProgress, source);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.replace(R.id.registration_fragment_container, mFragment2);
                transaction.commit();
            } else if (currentProgress == REDIRECT_FROM_3rd_NEW_USER) {
                mTitle.setText(getString(R.string.title_account_confirm));
                mFragment2 = RegistrationSMSCodeFragment.newInstance(phone,
                        needStartTimer, dataFromSignin, currentProgress, source);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.replace(R.id.registration_fragment_container, mFragment2);
                transaction.addToBackStack(null);
                transaction.commit();
            } else if (currentProgress == REDIRECT_FROM_3rd_OLD_USER) {
                mTitle.setText(getString(R.string.title_account_confirm));
                mFragment2 = RegistrationSMSCodeFragment.newInstance(phone,
                        needStartTimer, dataFromSignin, currentProgress, source);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.replace(R.id.registration_fragment_container, mFragment2);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so the countdown does not keep writing to the resend view after the
        // screen is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private void onBackAction() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.registration_fragment_container);
        // While progress is showing, back only hides it and does nothing else.
        if (progressIsOn) {
            progressBarOff();
        } else {
            if (f instanceof RegistrationSMSCodeFragment) {
                // Worked case: reaching the SMS step from the form leaves phone null, so back
                // restores the registration title and pops to the form. A phone extra means the
                // activity was opened with one, so back leaves for the email screen (third-party
                // new user) or for sign-in.
                if (TextUtils.isEmpty(phone)) {
                    mTitle.setText(getString(R.string.title_account_reg));
                    super.onBackPressed();
                } else {
                    if (currentProgress == REDIRECT_FROM_3rd_NEW_USER) {
                        Intent intent = new Intent(this, EmailActivity.class);
                        intent.putExtra("3rdData", dataFromSignin);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent backActivity = new Intent(this, SigninActivityV2.class);
                        backActivity.putExtra("redirect", "fromRegV2");
                        startActivity(backActivity);
                        finish();
                    }
                    super.onBackPressed();
                }
            } else if (f instanceof RegistrationFormFragment) {
                // From the form, back always returns to sign-in and finishes this activity.
                startActivity(new Intent(this, SigninActivityV2.class));
                finish();
                super.onBackPressed();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onBackPressed() {
        onBackAction();
    }


    /* RegistrationFormFragment interactions */
    @Override
    public void onFormPageSubmitSuccess(String phone, HashMap<String, String> d) {
        mTitle.setText(getString(R.string.title_account_confirm));
        // 1 marks the SMS step reached from the form and is passed to the fragment as its mode.
        currentProgress = 1;
        mFragment2 = RegistrationSMSCodeFragment.newInstance(phone, needStartTimer, d, currentProgress, source);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.registration_fragment_container, mFragment2);
        transaction.addToBackStack(null);
        // Does not throw if the state is already saved, at the cost that this step may be lost if
        // the activity is later recreated.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onFormPageSubmitFailed() {

    }

    /* RegistrationSMSCodeFragment interactions */
    @Override
    public void onContinueClick() {
        startActivity(new Intent(mContext, MainActivityV2.class));
        finish();
    }

    @Override
    public void onSMSSendListener(TextView textView) {
        mTvSendNewCode = textView;
        // A resend within the minute does not restart the countdown, because needStartTimer stays
        // false until onFinish.
        if (needStartTimer) mTimer.start();
    }

    /* Counter started after the SMS sent */
    public static int ONE_MINUTE = 60 * 1000;
    /**
     * With a one-minute total and a 200 ms interval, onTick fires about five times a second.
     */
    public static int MILLISECOND = 200;
    private CountDownTimer mTimer = new CountDownTimer(ONE_MINUTE, MILLISECOND) {
        @Override
        public void onTick(long millisUntilFinished) {
            needStartTimer = false;
            if (mTvSendNewCode != null) {
                mTvSendNewCode.setClickable(false);
                // MILLISECOND * 5 is 1000, so the label shows whole seconds left; for example,
                // 42,600 ms remaining prints 42.
                mTvSendNewCode.setText("      " + millisUntilFinished / (MILLISECOND * 5) + " " +
                        "S      ");
            }
        }

        @Override
        public void onFinish() {
            // Reopens resending: the text becomes clickable again, and the next send starts a new
            // countdown.
            needStartTimer = true;
            if (mTvSendNewCode != null) {
                mTvSendNewCode.setClickable(true);
                mTvSendNewCode.setText("Send Again");
            }
        }
    };
}
