/*
 * Collects a problem code and a comment for one machine and sends them as a service request.
 * onCreate reads the machine from the Intent, fills the read-only labels, loads the problem list
 * chosen by machine type, and wires the toolbar button to submit. submit writes the user's choices
 * into the same MachineData object and hands it to WebServiceClient, which later calls
 * submitRequestCallback. That callback stops the progress bar, logs the outcome to analytics, and
 * either reports an error or, on success, restarts at the home screen.
 */
package com.daltafen.cpmobile.ui.serviceRequest;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.ui.BaseActivity;
import com.daltafen.cpmobile.ui.MainActivityV2;
import com.daltafen.cpmobile.ui.serviceRequest.dal.objects.MachineData;
import com.daltafen.cpmobile.ui.serviceRequest.dal.objects.SubmitResponse;
import com.daltafen.cpmobile.ui.serviceRequest.dal.web.WebServiceClient;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.Utils;

/**
 * Second step of a service request: shows the machine that ServiceRequestActivity looked up
 * (extras MACHINE_DATA and MACHINE_ID), lets the user pick the problem from the list for that
 * machine type and add a comment, and submits it to the service request web service. The toolbar's
 * save button is the submit button.
 */
public class ProblemEntryActivity extends BaseActivity {

    /**
     * Both are read from the Intent in onCreate and used again by submit and the callback.
     * machineData is also the object that gets sent, so submit changes it in place.
     */
    private MachineData machineData;
    private String machineId;

    private Spinner problemSpinner;
    private EditText commentEdittext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame(R.layout.activity_problem_entry);
        this.mTitle.setText(getString(R.string.navi_sr));
        this.mNavigationView.getMenu().findItem(R.id.nav_service_request).setChecked(true);

        // Precondition: the MACHINE_DATA extra must be present, because machineData is read below
        // without a check.
        machineData = (MachineData) getIntent().getSerializableExtra("MACHINE_DATA");
        machineId = getIntent().getStringExtra("MACHINE_ID");

        TextView siteNameTextview = findViewById(R.id.site_name_textview);
        TextView machineIdTextview = findViewById(R.id.machine_id_textview);
        TextView machineTypeTextview = findViewById(R.id.machine_type_textview);
        problemSpinner = findViewById(R.id.problem_spinner);
        commentEdittext = findViewById(R.id.comment_edittext);

        siteNameTextview.setText(machineData.getAddress());
        machineIdTextview.setText(machineId);
        machineTypeTextview.setText(machineData.MachineType_2);

        // The spinner's entries come from the string array that problemsFor picks. The text of the
        // selected entry later becomes the problem code.
        ArrayAdapter<CharSequence> problemAdapter = ArrayAdapter.createFromResource(this, problemsFor(machineData), android.R.layout.simple_spinner_item);
        problemAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        problemSpinner.setAdapter(problemAdapter);
        problemSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every selection change is logged with the item's text, so the log can hold
                // several codes before one is submitted.
                AnalyticsUtil.selectProblemCode(mContext, parent.getItemAtPosition(position).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mSaveBtn.setText(getString(R.string.btn_submit));
        mSaveBtn.setVisibility(View.VISIBLE);
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventCritClick(v, 500);
                submit();
            }
        });
    }

    /**
     * The problem list that matches the machine's type; an unknown type gets the full list.
     */
    private int problemsFor(MachineData md) {
        switch (md.getMachineTypeEnum()) {
            case Washer:
                return R.array.washer_problems;
            case Dryer:
                return R.array.dryer_problems;
            case AirMachine:
                return R.array.air_machine_problems;
            case CardReader:
                return R.array.card_reader_problems;
            case Changer:
                return R.array.changer_problems;
            default:
                return R.array.machine_problems_all;
        }
    }

    private void submit() {
        // Without a connection nothing is changed or sent, and the user stays on the form.
        if (!isNetworkAvailable()) {
            CommonDialog.openSingleDialog(mContext, "No Internet Connection", "Make sure your device is connected to the internet");
            return;
        }
        // The problem code is the spinner text itself. The comment is trimmed, so a comment of
        // only spaces is sent as an empty string.
        machineData.ProblemCode = problemSpinner.getSelectedItem().toString();
        machineData.Note = commentEdittext.getText().toString().trim();
        machineData.Email = AppConfig.USER_NAME;
        // The progress bar turned on here is turned off first thing in submitRequestCallback,
        // whatever the outcome.
        this.progressBarOn();
        // The web client calls back the method named here by reflection, so renaming
        // submitRequestCallback breaks the callback.
        WebServiceClient.submitRequest(this, "submitRequestCallback", true, this, null,
                "Submitting Request", true, machineData);
    }

    /**
     * Callback for the submitRequest web service. A successful submit shows the service's message
     * and then returns home; a refused one shows the service's error message.
     */
    public void submitRequestCallback(SubmitResponse sr, Exception error) {
        progressBarOff();
        // A missing response with no exception is handled like a failure and logged as "no
        // response".
        if (error != null || sr == null) {
            if (error != null) {
                error.printStackTrace();
            }
            // Each branch logs the same fields; only the outcome text differs: the exception text,
            // "success", or the service's error message.
            AnalyticsUtil.submitRequest(mContext, machineData.MachineType_2, machineId, machineData.ProblemCode,
                    error != null ? error.toString() : "no response", machineData.Note);
            CommonDialog.openSingleDialog(mContext, "Error",
                    "There was an error submitting your request.  Please try again.\n"
                            + "\nIf the problem persists, please call Acme Laundry Support at 800-555-0100.");
        } else if (sr.Success) {
            AnalyticsUtil.submitRequest(mContext, machineData.MachineType_2, machineId, machineData.ProblemCode,
                    "success", machineData.Note);
            // The success dialog shows the service's own message. The home screen opens only when
            // that dialog is dismissed, whether by OK or otherwise.
            CommonDialog.openSingleDialog(mContext, getString(R.string.thank_you), sr.Message, "",
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // NEW_TASK together with CLEAR_TASK drops this screen and the earlier
                            // request steps from the task, so Back from home does not return to
                            // them.
                            Intent intent = new Intent(ProblemEntryActivity.this, MainActivityV2.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }
                    });
        } else {
            AnalyticsUtil.submitRequest(mContext, machineData.MachineType_2, machineId, machineData.ProblemCode,
                    sr.ErrorMessage, machineData.Note);
            // A refused request leaves the form and its inputs in place, so the user can change
            // them and submit again.
            CommonDialog.openSingleDialog(mContext, "Error", sr.ErrorMessage);
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer closes first; otherwise Back returns to the machine lookup.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
