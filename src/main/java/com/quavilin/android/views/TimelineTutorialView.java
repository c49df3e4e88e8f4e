/*
 * Builds a five-page timeline tutorial: a ViewPager whose adapter and page-change listener call
 * back into this view, overlay images of the filter bar and tabs that fade as pages scroll, five
 * page-indicator dots and a skip button. Scroll offsets drive fadeTabs, page selection drives
 * setCurrentPage, and finishing sends a broadcast asking for the tutorial to be hidden. initLayout
 * must run before initViews, because the lookups need the inflated layout.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavilin.android.QuavilinApplication;
import com.quavilin.android.R;

public class TimelineTutorialView extends LinearLayout {

	private LayoutInflater inflater;
	private ViewPager viewPager;
	private ImageView filterBarImage;
	private ImageView homeTabImage;
	private ImageView searchTabImage;
	private ImageView createTabImage;
	private ImageView notificationTabImage;
	private ImageView accountTabImage;
	private ImageView[] dotImages;
	private Button skipButton;
	/**
	 * Index of the selected page, 0 to 4; read by the skip listener and by goToPreviousPage.
	 */
	int currentPage = 0;

	public TimelineTutorialView(Context context) {
		super(context);
		initLayout(context);
		initViews();
	}

	/**
	 * Skip is hidden on the last page (index 4), where tapping the page itself ends the tutorial.
	 */
	void setCurrentPage(int i) {
		currentPage = i;
		skipButton.setVisibility(currentPage == 4 ? View.GONE : View.VISIBLE);
		updateDots(i);

	}

	/**
	 * i is the page left of the scroll and positionOffset the fraction toward the next one.
	 * Scrolling 0→1 fades the tabs in, 1→2 swaps them for the filter bar, 2→3 fades the bar out
	 * and 3→4 fades the create tab back in. E.g. halfway from page 1 to 2 (0.5), bar and tabs both
	 * sit at alpha 0.5.
	 */
	void fadeTabs(int i, float positionOffset) {
		switch (i) {
		case 0:
			setImageAlpha(homeTabImage, positionOffset);
			setImageAlpha(searchTabImage, positionOffset);
			setImageAlpha(createTabImage, positionOffset);
			setImageAlpha(notificationTabImage, positionOffset);
			setImageAlpha(accountTabImage, positionOffset);
			break;
		case 1:
			setImageAlpha(filterBarImage, positionOffset);
			setImageAlpha(homeTabImage, 1.0f - positionOffset);
			setImageAlpha(searchTabImage, 1.0f - positionOffset);
			setImageAlpha(createTabImage, 1.0f - positionOffset);
			setImageAlpha(notificationTabImage, 1.0f - positionOffset);
			setImageAlpha(accountTabImage, 1.0f - positionOffset);
			break;
		case 2:
			setImageAlpha(filterBarImage, 1.0f - positionOffset);
			break;
		case 3:
			setImageAlpha(createTabImage, positionOffset);
			break;
		}
	}

	private void initLayout(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.timeline_tutorial_layout, this, true);
	}

	/**
	 * Below API 11 only ImageView's int overload (0–255) is used, so percent is scaled: 0.4
	 * becomes 102.
	 */
	private void setImageAlpha(ImageView imageView, float percent) {

		if (Build.VERSION.SDK_INT < 11) {

			imageView.setAlpha((int) (255 * percent));
			return;
		}
		imageView.setAlpha(percent);
	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.tutorial_view_pager);
		viewPager.setAdapter(new TutorialPagerAdapter(this));
		viewPager.setOnPageChangeListener(new TutorialPageChangeListener(this));

		filterBarImage = (ImageView) findViewById(R.id.filter_bar_image_view);
		setImageAlpha(filterBarImage, 0.0f);

		homeTabImage = (ImageView) findViewById(R.id.home_tab);
		setImageAlpha(homeTabImage, 0.0f);

		searchTabImage = (ImageView) findViewById(R.id.search_tab);
		setImageAlpha(searchTabImage, 0.0f);

		createTabImage = (ImageView) findViewById(R.id.create_tab);
		setImageAlpha(createTabImage, 0.0f);

		notificationTabImage = (ImageView) findViewById(R.id.notification_tab);
		setImageAlpha(notificationTabImage, 0.0f);

		accountTabImage = (ImageView) findViewById(R.id.account_tab);
		setImageAlpha(accountTabImage, 0.0f);
		skipButton = (Button) findViewById(R.id.skip_button);
		skipButton.setOnClickListener(new TutorialSkipClickListener(this));

		dotImages = new ImageView[5];
		dotImages[0] = (ImageView) findViewById(R.id.dot_1);
		dotImages[1] = (ImageView) findViewById(R.id.dot_2);
		dotImages[2] = (ImageView) findViewById(R.id.dot_3);
		dotImages[3] = (ImageView) findViewById(R.id.dot_4);
		dotImages[4] = (ImageView) findViewById(R.id.dot_5);

		updateDots(0);

	}

	/**
	 * The dot for page i is fully opaque and every other dot sits at 0.4.
	 */
	private void updateDots(int i) {
		for (int j = 0; j < 5; j++) {
			if (j == i) {
				setImageAlpha(dotImages[j], 1.0f);
			} else {
				setImageAlpha(dotImages[j], 0.4f);
			}
		}
	}

	final void finishTutorial() {
		broadcastHideTutorial();
	}

	/**
	 * Sends the show-tutorial action with EXTRA_SHOW false through the application context, asking
	 * receivers to hide the tutorial.
	 */
	private void broadcastHideTutorial() {
		Intent intent = new Intent("com.quavilin.android.ACTION_SHOW_TUTORIAL");
		intent.putExtra("com.quavilin.android.EXTRA_SHOW", false);
		QuavilinApplication.getAppContext().sendBroadcast(intent);
	}

	/**
	 * On the first page, going back ends the tutorial; otherwise the pager scrolls one page back
	 * with animation.
	 */
	public void goToPreviousPage() {
		if (currentPage == 0) {
			finishTutorial();
		} else {
			viewPager.setCurrentItem(currentPage - 1, true);
		}

	}
}
