/*
 * Forwards ViewPager events to TimelineTutorialView: a selection sets the current page and dots,
 * and scroll progress drives the overlay fades; scroll-state changes are ignored.
 */
package com.quavilin.android.views;

class TutorialPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

	final TimelineTutorialView tutorialView;

	TutorialPageChangeListener(TimelineTutorialView timelineTutorialView) {
		this.tutorialView = timelineTutorialView;
	}

	@Override
	public void onPageSelected(int position) {
		tutorialView.setCurrentPage(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		tutorialView.fadeTabs(position, positionOffset);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
