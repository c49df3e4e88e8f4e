/*
 * Positive-button handler that packs the dialog's picker type and the picker's chosen index into a
 * new Bundle and passes it to the dialog's listener, if one is set.
 */
package com.quavilin.android.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;

class OkClickListener implements DialogInterface.OnClickListener {

    final NumberPickerDialogFragment dialog;
    final LinearLayout picker;

    OkClickListener(NumberPickerDialogFragment dialog, LinearLayout picker) {
        this.dialog = dialog;
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Bundle extras = new Bundle();
        extras.putInt("com.quavilin.android.EXTRA_NUMBER_PICKER_TYPE", dialog.pickerType);
        // The value is an index into the dialog's displayedValues, not a label.
        extras.putInt("com.quavilin.android.EXTRA_NUMBER_PICKER_CURRENT_VALUE", dialog.getPickerValue(picker));
        if (dialog.listener != null) {
            dialog.listener.onNumberPicked(extras);
        }
    }
}
