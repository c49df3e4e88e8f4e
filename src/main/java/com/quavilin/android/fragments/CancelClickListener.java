/*
 * Negative-button handler for the number picker dialog; its click runs no code, so the dialog
 * closes and no listener is told.
 */
package com.quavilin.android.fragments;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final NumberPickerDialogFragment dialog;

    CancelClickListener(NumberPickerDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
