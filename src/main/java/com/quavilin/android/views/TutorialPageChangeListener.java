package com.quavilin.android.views;

/**
 * Forwards pager events: the page index to setCurrentPage and the scroll progress to fadeTabs.
 */
class TutorialPageChangeListener implements android.support.v4.view.bm {

	final TimelineTutorialView tutorialView;

	TutorialPageChangeListener(TimelineTutorialView timelineTutorialView) {
		this.tutorialView = timelineTutorialView;
	}

	@Override
	public void a(int position) {
		tutorialView.setCurrentPage(position);
	}

	@Override
	public void a(int position, float positionOffset, int positionOffsetPixels) {
		tutorialView.fadeTabs(position, positionOffset);
	}

	@Override
	public void b(int state) {
	}

}
