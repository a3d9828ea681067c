package com.daltafen.cpmobile.ui.serviceRequest.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.daltafen.cpmobile.R;

/**
 * First step of the request flow: offers a machine option and an other option and forwards the
 * choice to the hosting activity.
 */
public class MyServiceRequest1Fragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    ImageView machineInfo;
    TextView other;

    private OnFragment1InteractionListener mListener;

    public MyServiceRequest1Fragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @return A new instance of fragment MyServiceRequest1Fragment.
     */
    public static MyServiceRequest1Fragment newInstance(String param1, String param2) {
        MyServiceRequest1Fragment fragment = new MyServiceRequest1Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the empty constructor instead of
        // newInstance, so both params stay null then.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_service_request1, container, false);
        ButterKnife.bind(this, view);

        // Views are looked up by hand after ButterKnife.bind, so these fields are filled by initv
        // and not by binding.
        initv(view);
        return view;
    }


    private void initv(View view){
        machineInfo = (ImageView)view.findViewById(R.id.machine_info);
        other = (TextView)view.findViewById(R.id.other);

        // Both views share one handler, which branches on the view id.
        machineInfo.setOnClickListener(this::onViewClicked);
        other.setOnClickListener(this::onViewClicked);
    }

    public void onMachinePressed() {
        // The listener is null after onDetach, so a click arriving then is dropped.
        if (mListener != null) {
            mListener.onClickMachine();
        }
    }

    public void onOtherPressed() {
        if (mListener != null) {
            mListener.onClickOther();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragment1InteractionListener or attaching fails at once with a
        // RuntimeException.
        if (context instanceof OnFragment1InteractionListener) {
            mListener = (OnFragment1InteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the activity after detaching.
        mListener = null;
    }


    private void onViewClicked(View view) {
        // Dispatch clicks on the machine and other options
        if(view.getId() == R.id.machine_info)
            onMachinePressed();
        else if(view.getId() == R.id.other)
            onOtherPressed();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragment1InteractionListener {
        void onClickMachine();
        void onClickOther();
    }
}
