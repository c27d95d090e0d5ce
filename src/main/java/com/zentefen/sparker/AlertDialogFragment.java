/*
 * Builds a plain alert from a title, a message and up to two buttons, all stored on the fragment
 * before it is shown. The setters only fill fields, and onCreateDialog reads them when the dialog
 * is made, so everything must be set before show.
 */
package com.zentefen.sparker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

// A button runs its listener, if any, and closes the alert
public class AlertDialogFragment extends DialogFragment {
    String title, message, neutralLabel, positiveLabel;
    View.OnClickListener neutralListener, positiveListener;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void addNeutralButton(String label, View.OnClickListener listener) {
        neutralLabel = label;
        neutralListener = listener;
    }

    public void addPositiveButton(String label, View.OnClickListener listener) {
        positiveLabel = label;
        positiveListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A label that was never set stays null, and Android's alert leaves out a button with no
        // text, so showAlert's alert has only its neutral button.
        return new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
                .setNeutralButton(neutralLabel, run(neutralListener))
                .setPositiveButton(positiveLabel, run(positiveListener)).create();
    }

    /**
     * Adapts a View listener to the dialog's listener type; the wrapped listener gets a null view,
     * so it must not read the view it is given.
     */
    private DialogInterface.OnClickListener run(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null)
                    listener.onClick(null);
            }
        };
    }
}
