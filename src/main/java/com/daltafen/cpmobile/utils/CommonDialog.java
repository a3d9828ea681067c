/*
 * Builds standard AlertDialogs for messages and choices, plus one Dialog with the app's own
 * layout. Every public method first returns without showing anything when the context is an
 * Activity that is finishing. The AlertDialog methods then use the private builder helper to add
 * the title and message only when they are non-empty, add the requested buttons, and show the
 * dialog at once. Callers get no dialog reference back, so closing happens through the buttons,
 * the dismiss listener or cancelling.
 */
package com.daltafen.cpmobile.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.databinding.CustomMsgAlertDialogBinding;

/**
 * The app's message dialogs. An empty title or message is left out of the dialog, and an empty
 * button text leaves that button out. Nothing is shown over an Activity that is finishing.
 */
public class CommonDialog {

    /**
     * Title, message and an OK button.
     */
    public static void openSingleDialog(Context context, String title, String message) {
        // Passes null for both the code and the listener, so the text is just the message.
        openSingleDialog(context, title, message, null, null);
    }

    /**
     * As the three-argument form; a non-empty code (e.g. an HTTP status) is added under the
     * message.
     */
    public static void openSingleDialog(Context context, String title, String message, String code) {
        openSingleDialog(context, title, message, code, null);
    }

    /**
     * As the four-argument form; onDismissListener runs when the dialog goes away, however it is
     * closed.
     */
    public static void openSingleDialog(Context context, String title, String message, String code,
                                        DialogInterface.OnDismissListener onDismissListener) {
        if (isFinishing(context)) {
            return;
        }
        // A null message is treated as empty, so a code alone still shows: a null message with
        // code 500 gives a line break followed by "Error code: 500".
        String text = message == null ? "" : message;
        if (!TextUtils.isEmpty(code)) {
            // Example: message "Failed" with code 500 gives "Failed", a line break, then "Error
            // code: 500".
            text = text + "\nError code: " + code;
        }
        AlertDialog.Builder builder = builder(context, title, text);
        // The OK button only dismisses. Any follow-up action belongs in onDismissListener, which
        // also runs when the dialog is cancelled.
        builder.setPositiveButton(context.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        if (onDismissListener != null) {
            builder.setOnDismissListener(onDismissListener);
        }
        builder.show();
    }

    /**
     * Positive and negative buttons (the negative one only when its text is not empty), with an
     * optional custom view under the message.
     */
    public static void openDoubleDialog(Context context, String positiveText, String negativeText, String title,
                                        String message, DialogInterface.OnClickListener positiveListener,
                                        DialogInterface.OnClickListener negativeListener, View view) {
        if (isFinishing(context)) {
            return;
        }
        AlertDialog.Builder builder = builder(context, title, message);
        if (view != null) {
            builder.setView(view);
        }
        // With both texts empty the dialog has no buttons. It then closes only by cancelling,
        // which stays at the builder's default here.
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        builder.show();
    }

    /**
     * Up to three buttons (each only when its text is not empty), an optional icon (-1 for none)
     * and whether back or a touch outside may close it.
     */
    public static void openDialog(Context context, String positiveText, String neutralText, String negativeText,
                                  String title, String message, int iconId, boolean cancelable,
                                  DialogInterface.OnClickListener positiveListener,
                                  DialogInterface.OnClickListener neutralListener,
                                  DialogInterface.OnClickListener negativeListener,
                                  DialogInterface.OnDismissListener onDismissListener) {
        if (isFinishing(context)) {
            return;
        }
        AlertDialog.Builder builder = builder(context, title, message);
        // -1 means no icon; any other value is passed to setIcon as a resource id.
        if (iconId != -1) {
            builder.setIcon(iconId);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (!TextUtils.isEmpty(neutralText)) {
            builder.setNeutralButton(neutralText, neutralListener);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        // When cancelable is false, Back and outside touches cannot close the dialog, so it goes
        // away only through a button.
        builder.setCancelable(cancelable);
        if (onDismissListener != null) {
            builder.setOnDismissListener(onDismissListener);
        }
        builder.show();
    }

    /**
     * The app's own message layout (custom_msg_alert_dialog): title, message and an OK text that
     * closes it.
     */
    public static void openCustomDialog(Context context, String title, String message) {
        if (isFinishing(context)) {
            return;
        }
        // A plain Dialog rather than an AlertDialog: the title bar is removed and the window
        // background is made transparent, so only the inflated layout's own drawing shows.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        CustomMsgAlertDialogBinding binding = CustomMsgAlertDialogBinding.inflate(LayoutInflater.from(context));
        dialog.setContentView(binding.getRoot());
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        binding.titleTv.setText(title);
        // Only the title is hidden when empty; the message view always stays visible, even with
        // empty text.
        binding.titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        binding.msgTv.setText(message);
        binding.okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** A dialog builder with the title and the message, each only when it is not empty. */
    private static AlertDialog.Builder builder(Context context, String title, String message) {
        // Uses the context's default dialog theme, since no theme id is passed.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        return builder;
    }

    private static boolean isFinishing(Context context) {
        // Contexts that are not Activities, such as an application context, are never counted as
        // finishing, so a dialog is always attempted for them.
        return context instanceof Activity && ((Activity) context).isFinishing();
    }
}
