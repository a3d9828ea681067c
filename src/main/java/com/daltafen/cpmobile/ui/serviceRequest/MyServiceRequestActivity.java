/*
 * Runs a multi-step service request flow inside one fragment container. Each listener callback
 * from the step fragments replaces the container with the next step and pushes that change onto
 * the back stack, so Back walks the steps in reverse. Choosing a machine leads to step two and the
 * other choice to step five. A successful connection passes site details into step three, and a
 * successful submit opens step four. onPageClose, and Back on step one, both return to
 * MainActivityV2. One static dialog reference is shared between openSingleDialog and onPageClose.
 */
package com.daltafen.cpmobile.ui.serviceRequest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.ui.BaseActivity;
import com.daltafen.cpmobile.ui.MainActivityV2;
import com.daltafen.cpmobile.ui.serviceRequest.fragment.MyServiceRequest1Fragment;
import com.daltafen.cpmobile.ui.serviceRequest.fragment.MyServiceRequest2Fragment;
import com.daltafen.cpmobile.ui.serviceRequest.fragment.MyServiceRequest3Fragment;
import com.daltafen.cpmobile.ui.serviceRequest.fragment.MyServiceRequest4Fragment;
import com.daltafen.cpmobile.ui.serviceRequest.fragment.MyServiceRequest5Fragment;
import com.daltafen.cpmobile.utils.LogUtils;

public class MyServiceRequestActivity extends BaseActivity implements MyServiceRequest1Fragment.OnFragment1InteractionListener, MyServiceRequest2Fragment.OnFragment2InteractionListener,
        MyServiceRequest3Fragment.OnFragment3InteractionListener, MyServiceRequest4Fragment.OnFragment4InteractionListener {
    private static final String TAG = "robin";
    /**
     * Static, so it is shared by every instance of this activity; it holds the last dialog built
     * by openSingleDialog, and onPageClose cancels it before leaving.
     */
    private static AlertDialog vDialog;

    /**
     * Each of these holds the last instance this activity created for that step; fields are not
     * restored, so a recreated activity starts with them null.
     */
    private MyServiceRequest1Fragment mFragment1;
    private MyServiceRequest2Fragment mFragment2;
    private MyServiceRequest3Fragment mFragment3;
    private MyServiceRequest4Fragment mFragment4;
    private MyServiceRequest5Fragment mFragment5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame(R.layout.activity_my_service_request);
        // Binding runs after initFrame has received the layout, since ButterKnife looks up
        // annotated views in the activity's current content.
        ButterKnife.bind(this);
        mTitle.setText(getString(R.string.navi_sr));
        // Marks the service request entry as the checked item in the navigation drawer menu.
        Menu menu = mNavigationView.getMenu();
        MenuItem ic_menu_service_request = menu.findItem(R.id.nav_service_request);
        ic_menu_service_request.setChecked(true);
        // The first step is created here only on a fresh start, and it is also added to the back
        // stack, so popping it would leave the container empty; onBackPressed handles that step
        // separately.
        if (savedInstanceState == null) {
            mFragment1 = MyServiceRequest1Fragment.newInstance("", "");
            FragmentTransaction ft1 = getSupportFragmentManager().beginTransaction();
            // Every step change in this activity uses the same open transition, so forward moves
            // look alike.
            ft1.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

            ft1.replace(R.id.service_request_fragment_container, mFragment1);
            ft1.addToBackStack(null);
            ft1.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only to step two, since it is the only fragment this activity
        // hands them to; after a recreation the restored step two is taken from the container.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.service_request_fragment_container);
        // instanceof is false for null, so an empty container leaves mFragment2 unchanged.
        if (current instanceof MyServiceRequest2Fragment) {
            mFragment2 = (MyServiceRequest2Fragment) current;
        }
        // If step two was never created and is not on screen, the result is only logged.
        if (mFragment2 != null) {
            mFragment2.onActivityResult(requestCode, resultCode, data);
        }
        LogUtils.i(TAG, "activity onActivityResult: requestCode==" + requestCode + "  resultCode==" + resultCode
                + "  data==" + data);
    }

    @Override
    public void onBackPressed() {
        // The visible step is read before any branch runs, because the step-one case depends on
        // it.
        Fragment cFragment = getSupportFragmentManager().findFragmentById(R.id.service_request_fragment_container);
        LogUtils.i(TAG, "onBackPressed: progressIsOn=" + progressIsOn);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back is consumed in a fixed order: first an open drawer is closed, then a visible
        // progress indicator is hidden, and only then does fragment navigation happen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // progressIsOn comes from BaseActivity; while it is set, Back only hides the progress
            // indicator and the current step stays.
            if (progressIsOn) {
                progressBarOff();
            } else if (cFragment instanceof MyServiceRequest1Fragment) {
                Intent intent = new Intent(this, MainActivityV2.class);
                startActivity(intent);
                finish();
                super.onBackPressed();
            } else {
                // On any later step, the default handling pops the last transaction; for example,
                // Back from step three shows step two again.
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClickMachine() {
        // A fresh step-two fragment is made on every call, and adding it to the back stack lets
        // Back return to the previous step.
        mFragment2 = MyServiceRequest2Fragment.newInstance("", "");
        FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
        ft2.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft2.replace(R.id.service_request_fragment_container, mFragment2);
        ft2.addToBackStack(null);
        ft2.commit();
    }

    @Override
    public void onClickOther() {
        // Step five is the branch for the other choice; it is pushed the same way, so Back returns
        // to the step that raised it.
        mFragment5 = MyServiceRequest5Fragment.newInstance("", "");
        FragmentTransaction ft5 = getSupportFragmentManager().beginTransaction();
        ft5.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft5.replace(R.id.service_request_fragment_container, mFragment5);
        ft5.addToBackStack(null);
        ft5.commit();
    }

    @Override
    public void onConnectMachineSuccess(String siteID, String siteName, String siteAddress, String siteCity) {
        // The four site values from the connection step become the arguments of step three.
        mFragment3 = MyServiceRequest3Fragment.newInstance(siteID, siteName, siteAddress, siteCity);
        FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
        ft2.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft2.replace(R.id.service_request_fragment_container, mFragment3);
        ft2.addToBackStack(null);
        ft2.commit();
    }

    @Override
    public void onClickSubmitSuccess() {
        // Step four follows a successful submit and is also put on the back stack.
        mFragment4 = MyServiceRequest4Fragment.newInstance("", "");
        FragmentTransaction ft4 = getSupportFragmentManager().beginTransaction();
        ft4.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft4.replace(R.id.service_request_fragment_container, mFragment4);
        ft4.addToBackStack(null);
        ft4.commit();
    }

    @Override
    public void onPageClose() {
        // vDialog is static, so this closes whichever dialog was last opened, even one opened
        // through another instance.
        if (vDialog != null) {
            vDialog.cancel();
        }
        Intent intent = new Intent(MyServiceRequestActivity.this, MainActivityV2.class);
        startActivity(intent);
        // Finishing removes the flow from the task, so Back from the main screen does not reopen
        // it.
        finish();
    }

    /**
     * Shows a non-cancelable dialog with a title, a message and one OK button. Any dialog still
     * showing is dismissed first, so vDialog points to at most one visible dialog. The dismiss
     * listener, when given, runs once the dialog closes.
     */
    public void openSingleDialog(Context content, String titleDialog, String contentDialog, DialogInterface.OnDismissListener dismissListener) {
        // A failure while dismissing the old dialog is only logged, and building the new dialog is
        // still attempted.
        try {
            if (vDialog != null && vDialog.isShowing()) {
                vDialog.dismiss();
            }
        } catch (Exception e) {
            if (content != null && content.getClass() != null)
                LogUtils.i(TAG, "context==" + content.getClass().getSimpleName());
            LogUtils.i(TAG, "openSingleDialog==>catch");
            e.printStackTrace();
        }

        // After a normal dismiss isShowing is false, so this branch runs; the else branch is
        // reached only when the old dialog is still showing, for example after dismiss threw.
        if (vDialog == null || vDialog != null && !vDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(content);
            // Back and outside taps do not close the dialog; only the OK button does.
            builder.setCancelable(false);
            builder.setTitle(titleDialog);
            builder.setMessage(contentDialog);
            // With a null click listener, OK just dismisses the dialog, which then triggers
            // dismissListener.
            builder.setPositiveButton(R.string.dialog_ok, null);
            if (dismissListener != null) {
                builder.setOnDismissListener(dismissListener);
            }
            vDialog = builder.create();
            // A failed show is only logged, and vDialog keeps the unshown dialog.
            try {
                LogUtils.i(TAG, "openSingleDialog: vDialog.show();");
                vDialog.show();
            } catch (Exception e) {
                LogUtils.e(TAG, e.getMessage());
            }
        } else {
            LogUtils.i(TAG, "else    vDialog==" + vDialog);
        }
    }
}
