/*
 * Dialog fragment that asks for a student card number and passes the trimmed text to its host
 * activity through InputProcessListener. The host must implement that interface, because
 * getActivity() is cast to it when the view is created. Confirm with blank input shows a toast and
 * keeps the dialog open. Both buttons dismiss the dialog before calling the listener.
 */
package com.daltafen.cpmobile.ui.addfuns;

import android.app.Dialog;
import android.app.Service;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.daltafen.cpmobile.R;

public class CardInputDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student_card_input, container);

        EditText contentEditText = view.findViewById(R.id.contentEditText);
        contentEditText.setSelection(0);
        // Posted so the toggle runs after the view is attached. toggleSoftInput flips the keyboard
        // state, so it opens the keyboard only if it was hidden.
        contentEditText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        // Throws ClassCastException during view creation if the hosting activity does not
        // implement InputProcessListener.
        InputProcessListener listener = (InputProcessListener) getActivity();
        TextView cancelTextView = view.findViewById(R.id.cancelTextView);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onInputCancel();
            }
        });
        TextView confirmTextView = view.findViewById(R.id.confirmTextView);
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input of only spaces counts as empty and is rejected.
                String inputContent = contentEditText.getText().toString().trim();
                if (!inputContent.equals("")) {
                    dismiss();
                    listener.onSingleLineInputComplete(inputContent);
                } else {
                    Toast.makeText(getContext(), "Please enter Student Card Number", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    /**
     * Implemented by the host activity to receive the entered number or the cancel event.
     */
    public interface InputProcessListener {
        void onSingleLineInputComplete(String str);

        void onInputCancel();
    }
}
