/*
 * Inflates the single-selection item layout as this frame's child through the owning
 * SingleSelectionFragment's layoutInflater, keeping a reference to that fragment.
 */
package com.quavilin.android.fragments;

import android.content.Context;
import android.widget.FrameLayout;

import com.quavilin.android.R;

/**
 * Single selection activity item view.
 */
class SingleSelectionItemView extends FrameLayout {

	final SingleSelectionFragment	selectionPanel;

	public SingleSelectionItemView(SingleSelectionFragment selectionPanel, Context context) {
		super(context);
		this.selectionPanel = selectionPanel;
		selectionPanel.layoutInflater.inflate(R.layout.single_selection_activity_item, this, true);
	}
}
