/*
 * Shows a thank-you layout and, three seconds after its view is created, calls onPageClose on the
 * host activity. The host must implement OnFragment4InteractionListener, which onAttach checks.
 * The delayed call goes through a main-thread Handler and is cancelled when the view is destroyed.
 * It is also skipped if the fragment has been detached by then.
 */
package com.daltafen.cpmobile.ui.serviceRequest.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.daltafen.cpmobile.R;

/**
 * The last step of the service request flow: the thank-you message shown after a request was
 * sent (or queued). After a short pause it asks the host to close the flow, which returns home.
 */
public class MyServiceRequest4Fragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * How long the message stays before the flow closes.
     */
    private static final long CLOSE_DELAY = 3000L;

    private String mParam1;
    private String mParam2;

    private OnFragment4InteractionListener mListener;
    /**
     * Bound to the main looper, so closeTask and the host's onPageClose run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable closeTask = new Runnable() {
        @Override
        public void run() {
            // The listener is null after onDetach, so a close that fires after the fragment has
            // left its activity does nothing.
            if (mListener != null) {
                mListener.onPageClose();
            }
        }
    };

    public MyServiceRequest4Fragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment MyServiceRequest4Fragment.
     */
    public static MyServiceRequest4Fragment newInstance(String param1, String param2) {
        MyServiceRequest4Fragment fragment = new MyServiceRequest4Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are present only when the fragment was made by newInstance. With the plain
        // constructor, both values stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_service_request4, container, false);
        // Posted on every view creation. A view recreated after a back-stack return starts a fresh
        // three-second countdown, because onDestroyView already removed the old one.
        mHandler.postDelayed(closeTask, CLOSE_DELAY);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving this step by Back cancels the pending close.
        mHandler.removeCallbacks(closeTask);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener makes attaching fail at once with a
        // RuntimeException, rather than later when the close fires.
        if (context instanceof OnFragment4InteractionListener) {
            mListener = (OnFragment4InteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragment4InteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragment4InteractionListener {
        void onPageClose();
    }
}
