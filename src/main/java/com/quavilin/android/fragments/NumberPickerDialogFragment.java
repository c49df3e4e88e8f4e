/*
 * Shows an AlertDialog holding a NumberPicker whose rows are string labels taken from a Bundle.
 * The constructor reads the type, labels, starting index and title from that Bundle, and
 * onCreateDialog builds the picker from them, inflating a plain or a theme-wrapped layout
 * depending on API level. On Ok, OkClickListener reads the chosen index through getPickerValue and
 * reports it with pickerType to the NumberPickerListener; Cancel reports nothing.
 */
package com.quavilin.android.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.quavilin.android.R;

public class NumberPickerDialogFragment extends DialogFragment {
    NumberPickerListener listener;
    /**
     * Copied unchanged into the result Bundle; 0 when the argument is absent.
     */
    int pickerType;
    private String[] displayedValues;
    private int defaultValue;
    private String title;
    private Bundle arguments;

    /**
     * The arguments are read here, so every field is set before onCreateDialog runs; a null Bundle
     * leaves the ints at 0 and the array and title null.
     */
    public NumberPickerDialogFragment(NumberPickerListener listener, Bundle arguments) {
        this.listener = listener;
        this.arguments = arguments;
        readArguments();
    }

    /**
     * Returns the picker's current value, which is an index into displayedValues rather than the
     * label itself.
     */
    @SuppressLint("NewApi")
    int getPickerValue(View pickerView) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            NumberPicker picker = (NumberPicker) pickerView;
            return picker.getValue();
        } else {
            NumberPicker picker = (NumberPicker) pickerView;
            return picker.getValue();
        }
    }

    private void readArguments() {
        if (arguments != null) {
            // Missing int keys fall back to 0; a missing array or title comes back null.
            pickerType = arguments.getInt("com.quavilin.android.EXTRA_NUMBER_PICKER_TYPE", 0);
            displayedValues = arguments.getStringArray("com.quavilin.android.EXTRA_NUMBER_PICKER_VALUE_ARRAY");
            defaultValue = arguments.getInt("com.quavilin.android.EXTRA_NUMBER_PICKER_DEFAULT_VALUE", 0);
            title = arguments.getString("com.quavilin.android.EXTRA_NUMBER_PICKER_TITLE");
        }
    }

    @SuppressLint("NewApi")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View pickerLayout;
        LinearLayout picker;
        // API 11 and up inflate their own layout directly; older versions inflate a separate
        // layout through an inflater cloned with NumberPickerTheme.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            pickerLayout = View.inflate(getActivity(), R.layout.number_picker_layout_api_11_and_up, null);
            // Both branches set the range to 0..length-1 so each value indexes one label: five
            // labels give values 0 to 4, and defaultValue must lie in that range. Wrapping is off,
            // so scrolling stops at the first and last label.
            picker = (NumberPicker) pickerLayout.findViewById(R.id.numberPicker);
            ((NumberPicker) picker).setMaxValue(displayedValues.length - 1);
            ((NumberPicker) picker).setMinValue(0);
            ((NumberPicker) picker).setWrapSelectorWheel(false);
            ((NumberPicker) picker).setDisplayedValues(displayedValues);
            ((NumberPicker) picker).setValue(defaultValue);
        } else {
            ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.NumberPickerTheme);
            pickerLayout = getActivity().getLayoutInflater().cloneInContext(ctw).inflate(R.layout.number_picker_layout_under_api_11, null);
            picker = (NumberPicker) pickerLayout.findViewById(R.id.numberPicker);
            ((NumberPicker) picker).setMaxValue(displayedValues.length - 1);
            ((NumberPicker) picker).setMinValue(0);
            ((NumberPicker) picker).setWrapSelectorWheel(false);
            ((NumberPicker) picker).setDisplayedValues(displayedValues);
            ((NumberPicker) picker).setValue(defaultValue);
        }
        // Together these keep the picker container and its child views from taking focus or
        // clicks.
        picker.setFocusable(false);
        picker.setClickable(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // OkClickListener holds the picker and reads its value only when Ok is pressed.
        builder.setPositiveButton("Ok", new OkClickListener(this, picker));
        builder.setNegativeButton("Cancel", new CancelClickListener(this));
        builder.setView(pickerLayout);
        builder.setTitle(title);
        return builder.create();
    }
}
