/*
 * Screen for reporting a machine problem: a problem list matched to the machine type, a free-text
 * comment with a live character counter, and a submit button. Machine identifiers arrive as
 * newInstance arguments and are read in onCreate; onCreateView builds the list, and submitting
 * sends them with the chosen problem and comment through WbApiModule.sendProblem. The host must be
 * a MyServiceRequestActivity implementing OnFragment3InteractionListener; it supplies the network
 * check, progress bar and dialogs, and is told when submission is done. If the request fails
 * outright, the report is appended to a locally stored string and the flow still proceeds.
 */
package com.daltafen.cpmobile.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltafen.cpmobile.MyServiceRequestActivity;
import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.models.SendProblemResponse;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnFragment3InteractionListener} interface
 * to handle interaction events.
 * Use the {@link MyServiceRequest3Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyServiceRequest3Fragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_labelId = "labelid";
    private static final String ARG_roomId = "roomid";
    private static final String ARG_machineType = "machineType";
    private static final String ARG_SNO = "serialnumber";
    /**
     * Host activity, set in onAttach and cleared in onDetach; used for the network check, the
     * progress bar and dialogs.
     */
    MyServiceRequestActivity mContext;
    @BindView(R.id.problem_spinner)
    Spinner problemSpinner;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.submit)
    TextView submit;
    /**
     * Machine identifiers from the arguments; all four go into both the server request and the
     * locally saved record.
     */
    private String labelId;
    private String roomId;
    private String machineType;
    private String sno;
    private OnFragment3InteractionListener mListener;

    public MyServiceRequest3Fragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param labelId     label id of the machine.
     * @param roomId      room id of the machine.
     * @param machineType type of the machine, e.g. a washer or a dryer.
     * @param sno         serial number of the machine.
     * @return A new instance of fragment MyServiceRequest3Fragment.
     */
    public static MyServiceRequest3Fragment newInstance(String labelId, String roomId, String machineType, String sno) {
        MyServiceRequest3Fragment fragment = new MyServiceRequest3Fragment();
        // Values travel in the arguments Bundle so they are still there when the system recreates
        // the fragment through the empty constructor.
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
        View view = inflater.inflate(R.layout.fragment_my_service_request3, container, false);
        ButterKnife.bind(this, view);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the whole current text after every edit, e.g. 12 characters shows
                // "(12/1000)".
                tvNumber.setText("(" + etContent.getText().length() + "/1000)");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Read again because the end of this method strips "_Stack" from the field; when the view
        // is recreated, the argument restores the suffix that the list choice depends on.
        if (getArguments() != null)
            machineType = getArguments().getString(ARG_machineType);
        ArrayAdapter<CharSequence> adapter = null;
        // Washer types ending in "_Stack" get machine_problems_all, other washers get
        // machine_problems_wp, and types starting with "Dryer" get machine_problems_dp; e.g.
        // "Washer_Stack" takes the first branch.
        if (machineType.startsWith("Washer")) {
            if (machineType.endsWith("_Stack")) {
                adapter = ArrayAdapter.createFromResource(mContext,
                        R.array.machine_problems_all, android.R.layout.simple_spinner_item);
            } else {
                adapter = ArrayAdapter.createFromResource(mContext,
                        R.array.machine_problems_wp, android.R.layout.simple_spinner_item);
            }
        } else if (machineType.startsWith("Dryer")) {
            adapter = ArrayAdapter.createFromResource(mContext,
                    R.array.machine_problems_dp, android.R.layout.simple_spinner_item);
        }
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        problemSpinner.setAdapter(adapter);
        // From here machineType holds the name without the suffix, e.g. "Washer_Stack" becomes
        // "Washer", and that is the value submission sends and saves.
        machineType = machineType.replace("_Stack", "");
        return view;
    }

    public void onSubmitPressed() {
        if (mContext.isNetworkAvailable()) {
            if (mContext != null)
                mContext.progressBarOn();
            // The selected problem and trimmed comment are captured before the call, so the
            // failure path saves exactly what was sent.
            final String problem = problemSpinner.getSelectedItem().toString();
            final String comment = etContent.getText().toString().trim();
            // Local record: six fields joined by ":::" in the order comment, serial number, room,
            // type, label, problem, ended by "/=0=/" so records can be concatenated; e.g.
            // "Leaks:::S1:::R2:::Washer:::L3:::Water on floor/=0=/".
            final String temp = comment + ":::" + sno + ":::" + roomId + ":::" + machineType + ":::" + labelId + ":::" + problem + "/=0=/";
            Callback<SendProblemResponse> callback = new Callback<SendProblemResponse>() {
                @Override
                public void onResponse(Call<SendProblemResponse> call, Response<SendProblemResponse> response) {
                    if (mContext != null)
                        mContext.progressBarOff();
                    // Only status 200 counts as success; any other status shows the error text
                    // taken from the response, and the report is not saved locally.
                    int code = response.code();
                    String err = Utils.getErrorFromResponse(response);
                    if (code == 200) {
                        if (mListener != null)
                            mListener.onClickSubmitSuccess();
                    } else {
                        CommonDialog.openSingleDialog(mContext, "", err);
                    }
                }

                @Override
                public void onFailure(Call<SendProblemResponse> call, Throwable t) {
                    if (mContext != null)
                        mContext.progressBarOff();
                    // keep the request locally so it can be sent later
                    String strSave = ConfigManager.getMyRequestService() + temp;
                    // onFailure means no response arrived; the record is appended to whatever is
                    // already stored, so several unsent reports build up in one string.
                    ConfigManager.saveMyRequestService(strSave);
                    Log.i("tracer", "onFailure: " + ConfigManager.getMyRequestService());
                    // The listener is told of success even here, so the user moves on while the
                    // report waits in storage.
                    if (mListener != null)
                        mListener.onClickSubmitSuccess();
                }
            };
            // The API receives the fields in a different order from the saved record, with the
            // problem first.
            WbApiModule.sendProblem(callback, problem, comment, sno, roomId, machineType, labelId);
        } else {
            CommonDialog.openSingleDialog(mContext, "Submit Failed", "Please check your internet");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the listener interface is checked; the next cast also requires the host to be a
        // MyServiceRequestActivity, or it throws ClassCastException.
        if (context instanceof OnFragment3InteractionListener) {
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
        // Switching the progress bar off keeps it from staying on if the fragment leaves while a
        // request is pending; later callbacks then skip the progress bar and listener calls
        // because the references are null.
        if (mContext != null)
            mContext.progressBarOff();
        mListener = null;
        mContext = null;
    }

    @OnClick(R.id.submit)
    public void onViewClicked() {
        onSubmitPressed();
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
