/*
 * Handles taps on the filter buttons: a tap on the expanded bar picks that filter, and each tap
 * then asks the bar to toggle.
 */
package com.quavilin.android.views;

import android.view.View;
import android.widget.ImageView;

import com.quavilin.android.R;

class FilterClickListener implements View.OnClickListener {

	final FiltersBar filtersBar;

	FilterClickListener(FiltersBar filtersBar) {
		this.filtersBar = filtersBar;
	}

	@Override
	public void onClick(View v) {
		ImageView iView = (ImageView) filtersBar.findViewById(R.id.filter_all);

		// Change the filter
		if (filtersBar.expanded && !filtersBar.animating) {
			// The chosen filter id is stored as the tag of the "all" button, which the collapse
			// listener later reads.
			Object tag = (v.getId() == R.id.filter_all) ? 0 : v.getTag();
			iView.setTag(tag);
			filtersBar.selectedView.setSelected(false);
			v.setSelected(true);
			filtersBar.selectedView = (ImageView) v;
		}

		filtersBar.toggleExpansion();
	}

}
