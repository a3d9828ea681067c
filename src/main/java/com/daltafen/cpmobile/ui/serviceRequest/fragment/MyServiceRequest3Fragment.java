/*
 * Collects a problem report for one machine. The label, room, machine type and serial number
 * arrive through the arguments Bundle. The spinner's problem list is chosen from the machine type,
 * and a counter shows the description length. On submit it calls WbApiModule.sendProblem. An HTTP
 * 200 or a transport failure both notify the host through onClickSubmitSuccess, and a failure also
 * appends a delimited record to the string stored by ConfigManager. Any other status shows an
 * error dialog. The host must be a MyServiceRequestActivity that implements the listener; onAttach
 * casts it and onDetach clears both references.
 */
package com.daltafen.cpmobile.ui.serviceRequest.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.models.SendProblemResponse;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.ui.serviceRequest.MyServiceRequestActivity;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.LogUtils;
import com.daltafen.cpmobile.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyServiceRequest3Fragment extends Fragment {

    private static final String ARG_labelId = "labelid";
    private static final String ARG_roomId = "roomid";
    private static final String ARG_machineType = "machineType";
    private static final String ARG_SNO = "serialnumber";

    /**
     * This is set only in onAttach and nulled in onDetach, which is why the network callbacks
     * check it before each use.
     */
    MyServiceRequestActivity mContext;

    private String labelId;
    private String machineType;
    private String roomId;
    private String sno;

    Spinner problemSpinner;
    EditText etContent;
    TextView tvNumber;
    TextView submit;

    private OnFragment3InteractionListener mListener;
    private String TAG = "MyServiceRequest3Fragment";

    public MyServiceRequest3Fragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment MyServiceRequest3Fragment.
     */
    public static MyServiceRequest3Fragment newInstance(String labelId, String roomId, String machineType, String sno) {
        // The values go into the arguments Bundle rather than fields, so the system can restore
        // them when it recreates the fragment.
        MyServiceRequest3Fragment fragment = new MyServiceRequest3Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_labelId, labelId);
        args.putString(ARG_roomId, roomId);
        args.putString(ARG_machineType, machineType);
        args.putString(ARG_SNO, sno);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the four fields stay null.
        if (getArguments() != null) {
            labelId = getArguments().getString(ARG_labelId);
            roomId = getArguments().getString(ARG_roomId);
            machineType = getArguments().getString(ARG_machineType);
            sno = getArguments().getString(ARG_SNO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_service_request3, container, false);
        ButterKnife.bind(this, view);
        initv(view);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This only shows the count, for example 12 characters gives "(12/1000)". Nothing
                // here limits the length.
                tvNumber.setText("(" + etContent.getText().length() + "/1000)");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Read again, since a view recreated from the back stack finds the suffix already stripped.
        if (getArguments() != null)
            machineType = getArguments().getString(ARG_machineType);
        ArrayAdapter<CharSequence> problemAdapter = null;
        // For example, "Washer_Stack" gets the machine_problems_all list, "Washer" gets
        // machine_problems_wp, and any type starting with "Dryer" gets machine_problems_dp.
        if (machineType.startsWith("Washer")) {
            if (machineType.endsWith("_Stack")) {
                problemAdapter = ArrayAdapter.createFromResource(mContext, R.array.machine_problems_all, android.R.layout.simple_spinner_item);
            } else {
                problemAdapter = ArrayAdapter.createFromResource(mContext, R.array.machine_problems_wp, android.R.layout.simple_spinner_item);
            }
        } else if (machineType.startsWith("Dryer")) {
            problemAdapter = ArrayAdapter.createFromResource(mContext, R.array.machine_problems_dp, android.R.layout.simple_spinner_item);
        }
        problemAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        problemSpinner.setAdapter(problemAdapter);
        // This removes every "_Stack" from the type, so "Washer_Stack" is submitted and recorded
        // as "Washer". The list was already picked from the full value above.
        this.machineType = machineType.replace("_Stack", "");
        return view;
    }

    private void initv(View view) {
        problemSpinner = (Spinner) view.findViewById(R.id.problem_spinner);
        etContent = (EditText) view.findViewById(R.id.et_content);
        tvNumber = (TextView) view.findViewById(R.id.tv_number);
        submit = (TextView) view.findViewById(R.id.submit);
        submit.setOnClickListener((v) -> onSubmitPressed());
    }


    /**
     * The network is checked first. If it is missing, only a dialog is shown and nothing is
     * queued.
     */
    public void onSubmitPressed() {

        if (mContext.isNetworkAvailable()) {
            if (mContext != null) mContext.progressBarOn();
            String problem = problemSpinner.getSelectedItem().toString();
            String serviceDescription =  etContent.getText().toString().trim();
            // The record is built before the call because only onFailure uses it. For example,
            // description "Leak", sno "S1", room "R2", type "Washer", label "L3" and problem
            // "Noise" give "Leak:::S1:::R2:::Washer:::L3:::Noise/=0=/".
            String serviceFormat = serviceDescription + ":::" +sno + ":::" + roomId + ":::" + machineType + ":::" + labelId + ":::" + problem + "/=0=/";
            // The arguments after the callback run in this order: problem, description, serial
            // number, room, machine type, label.
            WbApiModule.sendProblem(new Callback<SendProblemResponse>() {
                @Override
                public void onResponse(Call<SendProblemResponse> call, Response<SendProblemResponse> response) {
                    if (mContext != null) mContext.progressBarOff();
                    int code = response.code();
                    String errorFromResponse = Utils.getErrorFromResponse(response);
                    // Only status 200 counts as success. Any other code, such as 201 or 500, shows
                    // the text from Utils.getErrorFromResponse in a dialog.
                    if (code == 200) {
                        if (mListener != null) {
                            mListener.onClickSubmitSuccess();
                        }
                    }else if (mContext != null) {
                        CommonDialog.openSingleDialog(mContext, "", errorFromResponse);
                    }
                }

                @Override
                public void onFailure(Call<SendProblemResponse> call, Throwable t) {
                    if (mContext != null) mContext.progressBarOff();
                    // Each failed submit adds its record to the end of what is already stored, so
                    // records pile up, each ending with "/=0=/".
                    ConfigManager.saveMyRequestService(ConfigManager.getMyRequestService() + serviceFormat);
                    LogUtils.i(TAG, "onFailure: " + ConfigManager.getMyRequestService());
                    if (mListener != null) {
                        // After a failure the host is sent the same success notice as after a 200,
                        // once the record is stored.
                        mListener.onClickSubmitSuccess();
                    }
                }
            }, problem, serviceDescription, sno, roomId, machineType, labelId);
        } else CommonDialog.openSingleDialog(mContext, "Submit Failed", "Please check your internet");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragment3InteractionListener) {
            // Both references point at the same host object. A host that implements the listener
            // but is not a MyServiceRequestActivity makes this cast throw ClassCastException.
            mContext = (MyServiceRequestActivity) context;
            mListener = (OnFragment3InteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The progress bar is turned off here so it does not stay on if the fragment leaves while
        // a request is still running.
        if (mContext != null) mContext.progressBarOff();
        mListener = null;
        mContext = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragment3InteractionListener {
        void onClickSubmitSuccess();
    }
}
