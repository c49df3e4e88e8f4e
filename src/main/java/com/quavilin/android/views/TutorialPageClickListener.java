/*
 * Set on the last tutorial page, so a tap anywhere on that page finishes the tutorial through the
 * adapter's tutorial view.
 */
package com.quavilin.android.views;

import android.view.View;

class TutorialPageClickListener implements View.OnClickListener {

	final TutorialPagerAdapter pagerAdapter;

	TutorialPageClickListener(TutorialPagerAdapter pagerAdapter) {
		this.pagerAdapter = pagerAdapter;
	}

	@Override
	public void onClick(View v) {
		pagerAdapter.tutorialView.finishTutorial();
	}

}
