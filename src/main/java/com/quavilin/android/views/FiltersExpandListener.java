/*
 * Finishes an expand: the "all" button gets its generic icon while the column is open, and the bar
 * is marked expanded and idle.
 */
package com.quavilin.android.views;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.quavilin.android.R;

class FiltersExpandListener implements Animation.AnimationListener {

	final FiltersBar filtersBar;

	FiltersExpandListener(FiltersBar filtersBar) {
		this.filtersBar = filtersBar;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		ImageView iView = (ImageView) filtersBar.findViewById(R.id.filter_all);
		iView.setImageResource(R.drawable.media_all);

		// Only now may FilterClickListener treat taps as filter choices.
		filtersBar.expanded = true;
		filtersBar.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
};
