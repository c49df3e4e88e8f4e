/*
 * Callback for a confirmed number picker choice; the Bundle carries the picker type and the chosen
 * index.
 */
package com.quavilin.android.fragments;

import android.os.Bundle;

public interface NumberPickerListener {

    public void onNumberPicked(Bundle extras);
}
