/*
 * Ends the tutorial when skip is tapped, except on the last page (index 4), where the button is
 * also hidden.
 */
package com.quavilin.android.views;

import android.view.View;

class TutorialSkipClickListener implements View.OnClickListener {

	final TimelineTutorialView tutorialView;

	TutorialSkipClickListener(TimelineTutorialView tutorialView) {
		this.tutorialView = tutorialView;
	}

	@Override
	public void onClick(View v) {

		if (tutorialView.currentPage != 4) {
			tutorialView.finishTutorial();
		}

	}

}
