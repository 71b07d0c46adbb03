/*
 * Builds its dialog from string resources alone, so it needs no arguments; the positive button has
 * no listener, which leaves closing to the dialog's default handling.
 */
package com.jalviro.alphabettutor.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.jalviro.alphabettutor.tutor.R;

/**
 * Tells how to use the app; OK closes it.
 */
public class HelpDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.help)
                .setMessage(R.string.help_text)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
