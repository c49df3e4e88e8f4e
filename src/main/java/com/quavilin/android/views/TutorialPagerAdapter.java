/*
 * Supplies the tutorial's five pages to the ViewPager by inflating one layout per position with
 * the application context and adding it to the pager; destroyItem removes it again. Only the last
 * page gets a click listener, which ends the tutorial.
 */
package com.quavilin.android.views;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.quavilin.android.QuavilinApplication;
import com.quavilin.android.R;

class TutorialPagerAdapter extends android.support.v4.view.PagerAdapter {

	final TimelineTutorialView tutorialView;

	TutorialPagerAdapter(TimelineTutorialView timelineTutorialView) {
		this.tutorialView = timelineTutorialView;
	}

	@Override
	public Object instantiateItem(View view, int position) {

		ViewGroup pageLayout = null;

		// Positions outside 0–4 leave pageLayout null, and getCount() keeps the count at 5.
		switch (position) {
		case 0:
			pageLayout = (ViewGroup) View.inflate(
					QuavilinApplication.getAppContext(),
					R.layout.timeline_tutorial_page_0, null);
			break;
		case 1:
			pageLayout = (ViewGroup) View.inflate(
					QuavilinApplication.getAppContext(),
					R.layout.timeline_tutorial_page_1, null);
			break;
		case 2:
			pageLayout = (ViewGroup) View.inflate(
					QuavilinApplication.getAppContext(),
					R.layout.timeline_tutorial_page_2, null);
			break;
		case 3:
			pageLayout = (ViewGroup) View.inflate(
					QuavilinApplication.getAppContext(),
					R.layout.timeline_tutorial_page_3, null);
			break;
		case 4:
			pageLayout = (ViewGroup) View.inflate(
					QuavilinApplication.getAppContext(),
					R.layout.timeline_tutorial_page_4, null);
			// This is why TimelineTutorialView hides the skip button on page 4.
			pageLayout.setOnClickListener(new TutorialPageClickListener(this));
			break;
		}

		((ViewPager) view).addView(pageLayout, 0);

		return pageLayout;
	}

	@Override
	public void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The identity check works because instantiateItem(View, int) returns the page view itself.
		return view == (View) object;
	}

	@Override
	public int getCount() {
		// Kept in step with the five cases in instantiateItem, the five dots and the page index 4
		// checked by the skip logic.
		return 5;
	}

}
