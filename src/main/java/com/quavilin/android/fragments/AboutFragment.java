/*
 * Builds the About screen. onCreateView inflates the layout, then onFirst looks up the navigation
 * bar and each list row in rootView, sets their text and background selectors, and gives each a
 * click listener that holds this fragment. The version row shows the app version and distribution
 * name and gets a tap-counting listener. fadeAwesomo fades the view with id awesomo in or out
 * after a short delay. It keeps at most one animator at a time in fadeAnimator.
 */
package com.quavilin.android.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quavilin.android.R;
import com.quavilin.android.lib.AnalyticsTracker;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.views.ArrowListItem;
import com.quavilin.android.views.ArrowListItemWithLabel;
import com.quavilin.android.views.NavigationBarView;

public class AboutFragment extends BaseFragment {

	/* **************************************************
	 * Members.
	 ************************************************** */
	// Main View.
	protected FrameLayout rootView;

	// Sub elements.
	protected NavigationBarView navigationBar;
	/**
	 * Rows of the About list. onFirst finds each one by id in rootView, hides its image and sets
	 * its text and click listener.
	 */
	protected ArrowListItem communityGuidelinesItem;
	protected ArrowListItem tosItem;
	protected ArrowListItem privacyPolicyItem;
	protected ArrowListItem copyrightPledgeItem;
	protected ArrowListItem termsOfSaleItem;
	/**
	 * Version row, the only one with a side label. It is filled from AppConfig in onFirst.
	 */
	protected ArrowListItemWithLabel versionItem;

	// AwesoMo stuff.
	protected View awesomoView;
	/**
	 * Animator for the latest fade of awesomoView, kept so the next fade can cancel it. It stays
	 * null until the first fade.
	 */
	protected com.nineoldandroids.animation.ObjectAnimator fadeAnimator;

	// Taps magic.
	long createdAt;
	int clickCount = 0;

	/* **************************************************
	 * Private methods.
	 ************************************************** */
	void fadeAwesomo(boolean visible) {
		// Cancel any running fade first so that two animators never drive the view's alpha at
		// once.
		if(fadeAnimator != null) {
			fadeAnimator.cancel();
			fadeAnimator = null;
		}

		if(visible) {
			fadeAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(awesomoView, "alpha", new float[] {0.0F, 1.0F});
		} else {
			fadeAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(awesomoView, "alpha", new float[] {1.0F, 0.0F});
		}
		// Both directions wait 500 ms before the alpha starts to change.
		fadeAnimator.setStartDelay(500);

		if(!visible) {
			// The direction decides which listener is attached: fading out gets
			// HidingAnimationListener, fading in gets PagerVisibilityAnimatorListener.
			fadeAnimator.addListener(new HidingAnimationListener(this));
		} else {
			fadeAnimator.addListener(new PagerVisibilityAnimatorListener(this));
		}
		fadeAnimator.start();
		
		// Make it clickable while it is visible.
		if(visible) {
			awesomoView.setClickable(true);

			// new Handler() binds to the calling thread's Looper, so this method must run on a
			// thread that has one, such as the main thread. The runnable fires 6000 ms after the
			// fade-in is started.
			new Handler().postDelayed(new DeferredRefreshRunnable(this), 6000);
		}
	}
	
	/* **************************************************
	 * Reusable.
	 ************************************************** */
	protected void onFirst() {
		// Awesomo.
		awesomoView = rootView.findViewById(R.id.awesomo);
		
		// Nav bar.
		navigationBar = (NavigationBarView) rootView.findViewById(R.id.navigation_bar);
		// Every lookup below needs rootView to be inflated already, which is why onCreateView
		// calls onFirst only after inflating.
		navigationBar.getTitle().setText(getString(R.string.about));
		// GONE also removes the next button from layout, not just from view.
		navigationBar.getNextButton().setVisibility(View.GONE);
		navigationBar.getBackButton().setOnClickListener(new BackPressClickListener(this));
		
		// Community Guidelines.
		communityGuidelinesItem = (ArrowListItem) rootView.findViewById(R.id.item_community_guidelines);
		communityGuidelinesItem.setImageVisibility(View.GONE);
		// The first row uses the top selector and the version row uses the bottom one; the rows in
		// between keep their default background.
		communityGuidelinesItem.setBackgroundSelector(R.drawable.row_selector_top);
		communityGuidelinesItem.setText(getString(R.string.community_guidelines));
		communityGuidelinesItem.setBackgroundSelector(R.drawable.row_selector_top);
		communityGuidelinesItem.setOnClickListener(new CommunityGuidelinesClickListener(this));
		
		// Terms Of Service.
		tosItem = (ArrowListItem) rootView.findViewById(R.id.item_tos);
		tosItem.setImageVisibility(View.GONE);
		tosItem.setText(getString(R.string.terms_of_use));
		// Terms of use and terms of sale share TermsClickListener, but only this row passes a
		// title string.
		tosItem.setOnClickListener(new TermsClickListener(this, "Terms of Use"));
		
		// Privacy Policy.
		privacyPolicyItem = (ArrowListItem) rootView.findViewById(R.id.item_privacy_policy);
		privacyPolicyItem.setImageVisibility(View.GONE);
		privacyPolicyItem.setText(getString(R.string.privacy_policy));
		privacyPolicyItem.setOnClickListener(new PrivacyPolicyClickListener(this));
		
		// Copyright.
		copyrightPledgeItem = (ArrowListItem) rootView.findViewById(R.id.item_copyright_pledge);
		copyrightPledgeItem.setImageVisibility(View.GONE);
		copyrightPledgeItem.setText(getString(R.string.copyright_pledge));
		copyrightPledgeItem.setOnClickListener(new CopyrightClickListener(this));
		
		// Terms of sale.
		termsOfSaleItem = (ArrowListItem) rootView.findViewById(R.id.item_terms_of_sale);
		termsOfSaleItem.setImageVisibility(View.GONE);
		termsOfSaleItem.setText(getString(R.string.terms_of_sale));
		termsOfSaleItem.setOnClickListener(new TermsClickListener(this));

		// Version.
		versionItem = (ArrowListItemWithLabel) rootView.findViewById(R.id.item_version);
		versionItem.setImageVisibility(View.GONE);
		versionItem.setBackgroundSelector(R.drawable.row_selector_bottom);
		versionItem.setText(getString(R.string.version));
		versionItem.setBackgroundSelector(R.drawable.row_selector_bottom);
		// Plain string concatenation, so for example version 3.1 and distName beta give the label
		// "3.1 beta".
		versionItem.setLabel(AppConfig.appVersion + " " + AppConfig.distName);
		versionItem.attachTouchListener();
		// The click listener gets this fragment so it can work with the tap fields createdAt and
		// clickCount.
		versionItem.setOnClickListener(new TapCounterListener(this));
	}
	
	/* **************************************************
	 * Overrides.
	 ************************************************** */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the view.
		rootView = (FrameLayout) inflater.inflate(R.layout.about_layout, container, false);

		// Run stuff.
		onFirst();

		// Track analytics.
		AnalyticsTracker.trackScreen("/about");
		
		// The screen is tracked each time onCreateView runs, including when the view is recreated
		// for an existing fragment.
		return rootView;
	}
}
