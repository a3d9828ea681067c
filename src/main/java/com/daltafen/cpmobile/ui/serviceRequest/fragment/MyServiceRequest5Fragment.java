/*
 * Sends a free-text service request that carries no machine details. A description must be typed
 * in before it is sent. It uses the same WbApiModule.sendProblem flow as
 * MyServiceRequest3Fragment, with "none" as the problem and empty serial, room, type and label. On
 * a transport failure it appends a record to ConfigManager's stored string and still notifies the
 * host. It reports through MyServiceRequest3Fragment.OnFragment3InteractionListener, so one host
 * handles success for both screens. ButterKnife's binding is kept in unbinder and released in
 * onDestroyView.
 */
package com.daltafen.cpmobile.ui.serviceRequest.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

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

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link MyServiceRequest3Fragment.OnFragment3InteractionListener} interface
 * to handle interaction events.
 * Use the {@link MyServiceRequest5Fragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class MyServiceRequest5Fragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * This is set in onAttach from the host cast and cleared in onDetach, so the callbacks check
     * it for null.
     */
    MyServiceRequestActivity mContext;

    EditText etContent;
    TextView tvNumber;
    TextView submit;

    /**
     * This is the listener interface of MyServiceRequest3Fragment, not
     * OnFragment5InteractionListener below.
     */
    private MyServiceRequest3Fragment.OnFragment3InteractionListener mListener;
    Unbinder unbinder;

    private static final String TAG = "MyServiceRequest5Fragment";

    public MyServiceRequest5Fragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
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
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_service_request5, container, false);
        // The Unbinder is kept so onDestroyView can release the binding when the view is torn
        // down.
        unbinder = ButterKnife.bind(this, view);
        initv(view);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count is for display only, for example "(0/1000)" after the text is cleared.
                // Nothing here enforces the limit.
                tvNumber.setText("(" + etContent.getText().length() + "/1000)");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }

    private void initv(View view){
        tvNumber = (TextView) view.findViewById(R.id.tv_number);
        etContent = (EditText) view.findViewById(R.id.et_content);
        submit = (TextView) view.findViewById(R.id.submit);

        submit.setOnClickListener((v) -> onSubmitPressed());
    }

    public void onSubmitPressed() {

        if (mContext.isNetworkAvailable()) {

            // The check is made on the untrimmed text. Input of only spaces passes it and is then
            // sent as an empty description after trim().
            if (!TextUtils.isEmpty(etContent.getText().toString())) {
                if (mContext != null) mContext.progressBarOn();

                String serviceDescription =  etContent.getText().toString().trim();
                // The record puts the description first, then ":::" separators with empty fields,
                // and ends with "none" and the "/=0=/" terminator. The other fragment's record
                // uses the same delimiters.
                String serviceFormat = serviceDescription + ":::::::::::::::none" + "/=0=/";
                // The arguments after the callback are "none" as the problem, the trimmed
                // description, and empty strings for serial number, room, machine type and label.
                WbApiModule.sendProblem(new Callback<SendProblemResponse>() {
                    @Override
                    public void onResponse(Call<SendProblemResponse> call, Response<SendProblemResponse> response) {
                        if (mContext != null) mContext.progressBarOff();
                        int code = response.code();
                        String errorFromResponse = Utils.getErrorFromResponse(response);
                        // Only HTTP 200 moves the host on. Other codes show the server's error
                        // text and leave the screen in place.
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
                        // The new record is appended to any records already stored from earlier
                        // failed sends.
                        ConfigManager.saveMyRequestService(ConfigManager.getMyRequestService() + serviceFormat);
                        LogUtils.i(TAG, "onFailure: " + ConfigManager.getMyRequestService());
                        if (mListener != null) {
                            // A failed send still ends in the success notice, after the record has
                            // been queued.
                            mListener.onClickSubmitSuccess();
                        }
                    }
                }, "none",serviceDescription , "", "", "", "");
            } else {
                // The network is checked first, so with no network this empty-text dialog never
                // appears.
                CommonDialog.openSingleDialog(mContext, "", "You must enter the description");
            }

        } else CommonDialog.openSingleDialog(mContext, "Submit Failed", "Please check your internet");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement MyServiceRequest3Fragment's listener and also be a
        // MyServiceRequestActivity, or the cast on the next line throws.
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
        // This stops a progress bar left on by a request still in flight when the fragment
        // detaches.
        if (mContext != null) mContext.progressBarOff();
        mListener = null;
        mContext = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This releases the ButterKnife binding made in onCreateView. The fields filled by
        // findViewById in initv are not reset by it.
        unbinder.unbind();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragment5InteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
