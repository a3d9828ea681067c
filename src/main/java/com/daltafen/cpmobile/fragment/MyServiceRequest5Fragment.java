/*
 * Screen for sending a free-text service request not tied to a machine: a comment box with a live
 * character counter and a submit button. Submitting needs a network connection and a non-empty
 * description; it then sends the comment through WbApiModule.sendProblem with "none" as the
 * problem and empty machine fields. The host must be a MyServiceRequestActivity implementing
 * MyServiceRequest3Fragment.OnFragment3InteractionListener, which supplies the progress bar and is
 * told when submission is done. If the request fails outright, the report is appended to local
 * storage and the flow proceeds as on success.
 */
package com.daltafen.cpmobile.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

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
 * {@link MyServiceRequest3Fragment.OnFragment3InteractionListener} interface
 * to handle interaction events.
 * Use the {@link MyServiceRequest5Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyServiceRequest5Fragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    MyServiceRequestActivity mContext;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.submit)
    TextView submit;
    private String mParam1;
    private String mParam2;

    /**
     * Uses the listener type of MyServiceRequest3Fragment, so one host callback handles completion
     * of both screens.
     */
    private MyServiceRequest3Fragment.OnFragment3InteractionListener mListener;

    /**
     * Kept from ButterKnife.bind so onDestroyView can clear the view fields; each new view
     * replaces it.
     */
    Unbinder unbinder;

    public MyServiceRequest5Fragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MyServiceRequest5Fragment.
     */
    public static MyServiceRequest5Fragment newInstance(String param1, String param2) {
        MyServiceRequest5Fragment fragment = new MyServiceRequest5Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_service_request5, container, false);
        unbinder = ButterKnife.bind(this, view);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // E.g. after typing "Noisy" the counter reads "(5/1000)".
                tvNumber.setText("(" + etContent.getText().length() + "/1000)");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }

    public void onSubmitPressed() {
        if (mContext.isNetworkAvailable()) {
            // The emptiness check uses the untrimmed text, while the comment that is sent and
            // saved is trimmed.
            if (!TextUtils.isEmpty(etContent.getText().toString())) {
                if (mContext != null)
                    mContext.progressBarOn();
                final String comment = etContent.getText().toString().trim();
                // Same record layout as MyServiceRequest3Fragment with every machine field empty:
                // five ":::" separators give fifteen colons, then "none" in the problem slot; e.g.
                // "Noisy" becomes "Noisy:::::::::::::::none/=0=/".
                final String temp = comment + ":::::::::::::::" + "none" + "/=0=/";
                Callback<SendProblemResponse> callback = new Callback<SendProblemResponse>() {
                    @Override
                    public void onResponse(Call<SendProblemResponse> call, Response<SendProblemResponse> response) {
                        if (mContext != null)
                            mContext.progressBarOff();
                        // Only 200 is success; any other status shows the error from the response,
                        // and nothing is saved.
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
                        // Appended to any records already stored, so unsent reports build up in
                        // one string.
                        ConfigManager.saveMyRequestService(strSave);
                        Log.i("tracer", "onFailure: " + ConfigManager.getMyRequestService());
                        // Reports success even though the request failed, so the user leaves this
                        // screen with the report kept locally.
                        if (mListener != null)
                            mListener.onClickSubmitSuccess();
                    }
                };
                // Problem "none" and empty serial, room, type and label match the fields of the
                // saved record.
                WbApiModule.sendProblem(callback, "none", comment, "", "", "", "");
            } else {
                CommonDialog.openSingleDialog(mContext, "", "You must enter the description");
            }
        } else {
            CommonDialog.openSingleDialog(mContext, "Submit Failed", "Please check your internet");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the listener interface is checked; the next cast also requires a
        // MyServiceRequestActivity, or it throws ClassCastException.
        if (context instanceof MyServiceRequest3Fragment.OnFragment3InteractionListener) {
            mContext = (MyServiceRequestActivity) context;
            mListener = (MyServiceRequest3Fragment.OnFragment3InteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Keeps the progress bar from staying on if the fragment leaves with a request pending;
        // later callbacks skip the progress bar and listener calls once these references are null.
        if (mContext != null)
            mContext.progressBarOff();
        mListener = null;
        mContext = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields when the view goes away; the activity and listener
        // references remain until onDetach.
        unbinder.unbind();
    }

    @OnClick(R.id.submit)
    public void onViewClicked() {
        onSubmitPressed();
    }

    /**
     * Callback for interaction events from this fragment.
     */
    public interface OnFragment5InteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
