/*
 * Hosts a pheeds search screen and a channels search screen inside a wrapper frame and shows one
 * at a time. Both screens are built once in the constructor with the shared request queue, image
 * loader and callback. switchView attaches the chosen one and records it in currentView. Most
 * ScreenController calls are forwarded to currentView and do nothing until switchView has run.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quavilin.android.R;
import com.quavilin.android.listeners.ScreenController;
import com.quavilin.android.listeners.SimpleCallback;

public class HomeContainerView extends FrameLayout implements ScreenController {

	FrameLayout container;
	/**
	 * Starts true at inflation and then holds the last showPheeds value. getCurrentView reads this
	 * flag rather than currentView.
	 */
	boolean pheedsSelected;
	
	private SearchPheedsView pheedsView;
	private SearchChannelsView channelsView;
	
	private com.android.volley.RequestQueue requestQueue;
	private com.android.volley.toolbox.ImageLoader imageLoader;
	private ScreenController currentView;
	private SimpleCallback listener;
	
	public HomeContainerView(Context context, com.android.volley.RequestQueue queue, com.android.volley.toolbox.ImageLoader imageLoader, SimpleCallback listener) {
		super(context);
		this.requestQueue = queue;
		this.imageLoader = imageLoader;
		this.listener = listener;
		createChildViews();
		inflateLayout(context);
	}

	private void inflateLayout(Context context) {
		pheedsSelected = true;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.search_channels_joined, this, true);
		container = (FrameLayout) findViewById(R.id.wrapper);
	}

	private void createChildViews() {
		channelsView = new SearchChannelsView(getContext(), requestQueue, imageLoader, listener);
		pheedsView = new SearchPheedsView(getContext(), requestQueue, imageLoader, listener);
	}

	@Override
	public void refresh() {
		if (currentView != null)
		{
			currentView.refresh();
		}
	}

	public void dispatchIntent (Intent intent)
	{
		// Nothing happens until a screen has been shown. After that, the intent always goes to the
		// channels view, whichever screen is current.
		if (currentView != null)
		{
			channelsView.handleIntent(intent);
		}
	}

	@Override
	public void showItem(Object item) {
	}

	@Override
	public void showMessage(String string) {
		if (currentView != null)
		{
			currentView.showMessage(string);
		}
	}

	@Override
	public void showDialog(String string, Object item, boolean cancel, boolean dismiss) {

		if (currentView != null)
		{
			// Only the channels view receives the item; the pheeds view is passed null instead.
			Object userData = null;
			if (currentView instanceof SearchChannelsView)
			{
				userData = item;
			}
			currentView.showDialog(string, userData, cancel, dismiss);
		}
	} 
	
	public void switchView (boolean showPheeds, Object item) {
		
		// Only the wrapper's first child is examined. The wrapper is cleared and refilled only
		// when that child is of the other type, so repeating the current choice keeps the attached
		// view.
		View v = container.getChildAt(0);
		FrameLayout toShow = showPheeds ? pheedsView : channelsView;
		if (v == null) {
			container.addView(toShow);
		} else {
			if (showPheeds) {
				if (!(v instanceof SearchPheedsView)) {
					container.removeAllViews();
					container.addView(toShow);
				}
			} else {
				if (!(v instanceof SearchChannelsView)) {
					container.removeAllViews();
					container.addView(toShow);
				}
			}
		}
		
		// This is set even when no swap happened, so later forwarded calls reach the chosen
		// screen.
		currentView = (ScreenController)toShow;
		// pass the item on to the view now shown
		if (item != null) {
			currentView.showItem(item);
		}
		pheedsSelected = showPheeds;
	}

	@Override
	public void hideLoading() {
		if (currentView != null)
		{
			currentView.hideLoading();
		}
		
	}

	@Override
	public void navigateTo(String url) {
		if (currentView != null)
		{
			currentView.navigateTo(url);
		}
	}

	@Override
	public void goBack() {
		if (currentView != null)
		{
			currentView.goBack();
		}
	}

	public void refreshChannels ()
	{
		// channelsView is assigned in the constructor, so this check only guards calls made before
		// that.
		if (channelsView != null)
		{
			channelsView.hideProgress();
		}
	}
	
	public SearchChannelsView getChannelsView() {
		return channelsView;
	}

	@Override
	public ScreenController getCurrentView() {
		
		// Because this answers from pheedsSelected, it returns the pheeds view even before
		// switchView has ever run.
		return (ScreenController) (pheedsSelected ? pheedsView : channelsView);
	}

	public SearchPheedsView getPheedsView() {
		return pheedsView;
	}

	@Override
	public void setNetworkAvilibility(boolean networkAvilibility) {
		if (currentView != null)
		{
			currentView.setNetworkAvilibility(networkAvilibility);
		}
	}

	public void setFromTabBar(boolean flag) {
		
	}

}
