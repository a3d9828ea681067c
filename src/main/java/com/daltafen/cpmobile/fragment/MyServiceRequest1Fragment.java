package com.daltafen.cpmobile.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltafen.cpmobile.R;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnFragment1InteractionListener} interface
 * to handle interaction events.
 * Use the {@link MyServiceRequest1Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyServiceRequest1Fragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.machine_info)
    ImageView machineInfo;
    @BindView(R.id.other)
    TextView other;
    private String mParam1;
    private String mParam2;

    private OnFragment1InteractionListener mListener;

    public MyServiceRequest1Fragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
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
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_my_service_request1, container, false);
        // Binding must run after inflation; the returned Unbinder is dropped here, so views are
        // never unbound when the view is destroyed.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Does nothing if the fragment is not attached, since mListener is only set between onAttach
     * and onDetach.
     */
    public void onMachinePressed() {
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
        // The host activity must implement the listener; any other host fails fast at attach time
        // rather than on the first click.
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
        // Cleared so clicks arriving after detach do not call into a destroyed activity.
        mListener = null;
    }

    /**
     * Both views share one handler; the view id picks which listener callback fires, and other ids
     * are ignored.
     */
    @OnClick({R.id.machine_info, R.id.other})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.machine_info:
                onMachinePressed();
                break;
            case R.id.other:
                onOtherPressed();
                break;
        }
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
