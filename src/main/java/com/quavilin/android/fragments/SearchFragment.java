/*
 * Fragment hosting a two-page search screen: page 0 is a HomeContainerView that switches between a
 * pheeds view and a channels view, and page 1 is a HashtagSearchView. Helper classes in this
 * package (listeners, receivers, runnables and the pager adapter) read and write its
 * package-private fields directly, so activeView, currentPage, searchActive, showingTabs and the
 * saved states are shared among them. Page views are built with the fragment's Volley queue and
 * outlive view recreation: onDestroyView saves their states, and the adapter or page-change
 * listener hands a saved state back once and then clears all three. Receivers are paired
 * onCreate/onDestroy and onStart/onStop.
 */
package com.quavilin.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.nineoldandroids.animation.ValueAnimator;
import com.quavilin.android.R;
import com.quavilin.android.listeners.ReceiverProvider;
import com.quavilin.android.listeners.ScreenController;
import com.quavilin.android.listeners.SimpleCallback;
import com.quavilin.android.lib.utils.UiUtils;
import com.quavilin.android.models.BitmapCache;
import com.quavilin.android.views.CustomViewPager;
import com.quavilin.android.views.EventfulEditText;
import com.quavilin.android.views.HashtagSearchView;
import com.quavilin.android.views.HomeContainerView;
import com.quavilin.android.views.SearchChannelsView;

import org.apache.commons.lang3.StringUtils;

public class SearchFragment extends BaseFragment implements ReceiverProvider {

	/**
	 * Pager positions: 0 holds searchContainer and 1 holds channelSearchView.
	 */
	private final int pheedsPageIndex = 0;
	private final int channelsPageIndex = 1;

	/**
	 * Page view states captured in onDestroyView and handed back after the next view creation;
	 * each is typed Object because it holds whatever the view's getState returned. Whoever applies
	 * one of them calls clearSavedStates, which drops all three.
	 */
	Object pheedsSavedState = null;
	Object channelsSavedState = null;
	Object hashtagsSavedState = null;

	private FrameLayout refreshSpinnerWrapper;
	Button refreshButton;
	FrameLayout tabIndicator;
	View tabsWrapper;
	private View tabIndicatorMark;
	private ImageView clearButton;
	View channelsTab;
	View hashtagsTab;

	protected RequestQueue requestQueue;
	ImageLoader imageLoader;

	/**
	 * True from onCreateView until the adapter's first instantiateItem call, which is the only
	 * call that restores saved state and picks activeView.
	 */
	boolean pendingInstantiate = true;
	
	/**
	 * findViews copies this back into the edit text when it is non-null; clearing and resetting
	 * set it to an empty string.
	 */
	String searchQuery;
	
	/**
	 * Screen width in pixels, set in onCreate before any view exists; the tab indicator is sized
	 * and placed at half of it per tab.
	 */
	int screenWidth;

	private IntentFilter connectivityFilter = null;

	/**
	 * Index of the selected page, kept by SearchPageChangeListener and restored into the pager by
	 * findViews; updateHint handles only 0 and 1.
	 */
	int currentPage = 0;
	boolean showingTabs = true;

	/**
	 * Page view currently in front; set by the adapter and the page-change listener and nulled in
	 * onDestroyView, so most callers check it for null.
	 */
	ScreenController activeView;
	EventfulEditText searchEditText;
	ViewPager pager;
	LinearLayout rootView;
	
	HomeContainerView searchContainer;
	HashtagSearchView channelSearchView;
	
	/**
	 * True while the search field is in use: set on focus, and cleared on submission and by the
	 * leave-search broadcast.
	 */
	boolean searchActive = false;

	public SimpleCallback searchCallback = new SearchDismissListener(this);

	// broadcast receivers
	private BroadcastReceiver stopRefreshReceiver = new ShowSpinnerReceiver(this);
	private BroadcastReceiver leaveSearchReceiver = new ClearSearchActiveReceiver(this);

	/**
	 * Written by NetworkStateReceiver and passed to each page through showDialog; it is true until
	 * the first connectivity broadcast says otherwise.
	 */
	boolean networkAvailable = true;
	private BroadcastReceiver connectivityReceiver = new NetworkStateReceiver(this);

	private PagerAdapter pagerAdapter =
		new SearchPagerAdapter(this);
	private ViewPager.OnPageChangeListener pageChangeListener =
		new SearchPageChangeListener(this);
	private View.OnClickListener tabClickListener =
		new SearchTabClickListener(this);
	private TextView.OnEditorActionListener editorActionListener =
		new SearchEditorActionListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The queue and image loader must exist before createSubViews, because both page views are
		// built with them; onDestroy stops the queue.
		requestQueue = Volley.newRequestQueue(getActivity());
		imageLoader =
			new ImageLoader(requestQueue,
				new BitmapCache(BitmapCache.getDefaultCacheSize()));
		Display display =
			((WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		
		// getSize exists from API 13 onwards; older devices fall back to getWidth.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
		} else {
		    screenWidth = display.getWidth();
		}
		
		// The leave-search receiver lives for the whole fragment, from here until onDestroy,
		// unlike the connectivity and stop-refresh receivers, which are tied to onStart and
		// onStop.
		IntentFilter filter =
			new IntentFilter("com.quavilin.android.ACTION_LEAVE_SEARCH");
		getActivity().registerReceiver(leaveSearchReceiver, filter);
		createSubViews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Reset so that the adapter's next instantiateItem restores saved state into the recreated
		// pager.
		pendingInstantiate = true;

		rootView = (LinearLayout) inflater.inflate(R.layout.search_layout_new, container, false);
		findViews();
		// Rebuilds the page views that onDestroyView nulled; when they still exist, nothing
		// happens.
		createSubViews();
		return rootView;
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(leaveSearchReceiver);
		requestQueue.stop();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// States are captured before the views are dropped; the next onCreateView builds fresh
		// views that receive them.
		if (searchContainer != null) {
			channelsSavedState = searchContainer.getChannelsView().getState();
			pheedsSavedState = searchContainer.getPheedsView().getState();	
		}
		if (channelSearchView != null) {
			hashtagsSavedState = channelSearchView.getState();
		}
		// With searchContainer null, SearchIntentReceiver writes into channelsSavedState instead
		// of dispatching to a view.
		pager = null;
		searchContainer = null;
		channelSearchView = null;
		activeView = null;
		super.onDestroyView();
	}


	/**
	 * Any broadcast the base class routes here shows the refresh spinner and fully resets the
	 * search, including goBack on the container when it is in front.
	 */
	@Override
	protected void handleBroadcast(Intent intent) {
		super.handleBroadcast(intent);
		showRefreshSpinner();
		resetSearch(true);

	}

	@Override
	public void onPause() {
		// The visible page is refreshed each time the fragment pauses; after onDestroyView there
		// is none.
		if (activeView != null) {
			activeView.refresh();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		// tabVisible, an inherited field, is false while super.onResume runs if a search is
		// active, and is set back to true afterwards in every case.
		if (searchActive) {
			tabVisible = false;
		}
		super.onResume();

		tabVisible = true;

		if (searchActive && searchEditText != null) {
			// After 100 ms, the edit text is looked up again from rootView, the keyboard is
			// toggled and focus is requested, returning the user to the active search.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					EventfulEditText editText =
						(EventfulEditText) rootView
							.findViewById(R.id.search_et);
					toggleKeyboard(editText);
					editText.requestFocus();
				}
			}, 100);
		}
	}


	@Override
	public void onStart() {
		super.onStart();

		// The filter is built once and reused across start/stop cycles.
		if (connectivityFilter == null) {
			connectivityFilter =
				new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		}

		// Both receivers are unregistered in onStop, so they are active only while the fragment is
		// started.
		getActivity().registerReceiver(connectivityReceiver,
			connectivityFilter);
		getActivity().registerReceiver(stopRefreshReceiver,
			new IntentFilter("com.quavilin.android.ACTION_STOP_REFRESH"));
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i(SearchFragment.class.getSimpleName(),
			"canceling all requests");
		// Every pending Volley request is cancelled, because CancelAllRequestsFilter accepts each
		// request.
		cancelAllRequests();
		getActivity().unregisterReceiver(connectivityReceiver);
		getActivity().unregisterReceiver(stopRefreshReceiver);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// isBlank treats null, empty and whitespace-only text alike as empty.
		boolean editTextEmpty =
			StringUtils.isBlank(searchEditText.getText());

		// Tabs open and the refresh button hides only when the field holds a query; an empty field
		// collapses the tabs.
		animateTabsVisible(!editTextEmpty);
        if (!editTextEmpty) {
            refreshButton.setVisibility(View.GONE);
        }
        
		// An empty field restores the pheeds view with its saved state, and otherwise the channels
		// view with its state; the states are not cleared here.
		searchContainer.switchView(editTextEmpty,
			editTextEmpty ?
				this.pheedsSavedState :
				this.channelsSavedState);
	}


	/**
	 * Paging is enabled only while tabs are visible, so the hashtags page cannot be swiped to with
	 * the tabs collapsed; the cast requires the pager to be a CustomViewPager.
	 */
	void animateTabsVisible(boolean visible) {
		((CustomViewPager) pager).setPagingEnabled(visible);
		// Animates tabsWrapper's height over 150 ms from its measured height to 40 dp, or to 0
		// when hiding; TabHeightUpdateListener applies each value, and
		// TabIndicatorAnimatorListener shows or hides the indicator when the animation ends.
		ValueAnimator anim =
			ValueAnimator.ofInt(tabsWrapper.getMeasuredHeight(),
				visible ?
					UiUtils.dpToPx(getActivity().getApplicationContext(),
						40) : 0);
		anim.setDuration(150);

		anim.addUpdateListener(new TabHeightUpdateListener(this));
		anim.addListener(new TabIndicatorAnimatorListener(this, visible));

		anim.start();
	}

	/**
	 * Create all the child view objects to keep references
	 */
	private void createSubViews() {
		// Because of the null checks, repeated calls keep the existing views and rebuild only
		// those that onDestroyView nulled.
		if (searchContainer == null) {
			searchContainer =
				new HomeContainerView(getActivity(), requestQueue,
					imageLoader, searchCallback);
		}

		if (channelSearchView == null) {
			channelSearchView =
				new HashtagSearchView(getActivity(), requestQueue,
					searchCallback);
		}
	}

	/**
	 * Requires rootView to be inflated and screenWidth to be set; it wires every listener of the
	 * new view hierarchy.
	 */
	private void findViews() {
		refreshSpinnerWrapper = (FrameLayout)rootView.findViewById(R.id.refresh_spinner_wrapper);
		refreshButton = (Button) rootView.findViewById(R.id.btn_refresh);

		refreshButton.setOnClickListener(new SearchRefreshClickListener(this));

		tabIndicator = (FrameLayout) rootView.findViewById(R.id.tab_indicator);
		tabsWrapper = rootView.findViewById(R.id.tabs_wrapper);
		tabIndicatorMark = tabIndicator.findViewById(R.id.tab_indicator_purple_mark);
		ViewGroup.LayoutParams layoutParams = tabIndicatorMark.getLayoutParams();
		// The indicator mark spans one of the two tabs, which is half the screen, for example 540
		// px on a 1080 px screen.
		layoutParams.width = (screenWidth/2);
		tabIndicatorMark.setLayoutParams(layoutParams);
		clearButton = (ImageView) rootView.findViewById(R.id.search_delete_iv);

		// initialize view pager
		pager = (ViewPager) rootView.findViewById(R.id.view_pager);
		((CustomViewPager) pager).setPagingEnabled(false);
		// Paging starts disabled until animateTabsVisible enables it; the adapter instantiates
		// pages later and restores saved state once, through pendingInstantiate.
		pager.setAdapter(pagerAdapter);			
		// currentPage survives view recreation, so the pager reopens on the last selected page.
		pager.setCurrentItem(currentPage);
		pager.setOnPageChangeListener(pageChangeListener);

		channelsTab = rootView.findViewById(R.id.search_channels_tab);
		channelsTab.setOnClickListener(tabClickListener);
		hashtagsTab = rootView.findViewById(R.id.search_hashtags_tab);
		hashtagsTab.setOnClickListener(tabClickListener);

		searchEditText = (EventfulEditText) rootView.findViewById(R.id.search_et);
		
		// The query is restored before the text watcher is attached, so restoring it does not
		// notify SearchQueryTextWatcher.
		if (searchQuery != null) {
		    searchEditText.setText(searchQuery);
		}

		searchEditText.addTextChangedListener(new SearchQueryTextWatcher(this));
		searchEditText.setOnEditorActionListener(editorActionListener);
		searchEditText.setAntiStrenuous(true);

		clearButton.setOnClickListener(new ClearSearchClickListener(this));

		searchEditText.setOnKeyboardHiddenInterface(new SearchKeyboardHiddenListener(this));
		searchEditText.setOnFocusChangeListener(new SearchFocusChangeListener(this));
		
		// Places the indicator under the restored page.
		setIndicatorOffset(currentPage);
	}
	
	/**
	 * Leaves search mode: the clear button is hidden, focus moves from the field to rootView, and
	 * searchActive is cleared.
	 */
	final void onSearchSubmitted() {
		setClearButtonVisible(false);
		
		rootView.requestFocus();
		searchActive = false;
		
		boolean isEmptyQuery =
			StringUtils.isBlank(searchEditText.getText());
		
		// A blank field brings the first page back to pheeds with their saved state, and then all
		// saved states are dropped.
		if (isEmptyQuery) {
			searchContainer.switchView(true, this.pheedsSavedState);
			clearSavedStates();
		}
		// After 150 ms, DelayedSearchRunnable shows the tabs, and for a blank query it also
		// returns to page 0 and collapses them.
		new Handler().postDelayed(new DelayedSearchRunnable(this, isEmptyQuery), 150);

		updateHint(!isEmptyQuery);
	}
	

	
	/**
	 * Enters search mode: hides the spinner and the refresh button, sets searchActive, and shows
	 * the clear button only if the field already holds text.
	 */
	final void onSearchFocused() {
		refreshSpinnerWrapper.setVisibility(View.GONE);
		refreshButton.setVisibility(View.GONE);
		
		searchActive = true;
	
		if (searchEditText != null) {
			CharSequence text =
				searchEditText.getText();
			setClearButtonVisible(text != null && text.length() > 0);
		}

		// destroyed is inherited; while tabs are showing, the active page gets an empty-query
		// dialog, and then the tab row is hidden.
		if (!destroyed) {
			if (showingTabs) {
				updateHint(true);

				if (activeView != null) {
					activeView.showDialog("", null, false,
						networkAvailable);
				}
			}

			setTabVisibility(View.GONE);
		}
	}

	/**
	 * Shows the hashtags hint with the field marked selected while tabs are hidden or a search is
	 * active, and otherwise the generic hint, unselected; the channels and pheeds variants below
	 * follow the same rule.
	 */
	protected void updateHintForHashtags() {
		if (!showingTabs || searchActive) {
			searchEditText.setSelected(true);
			searchEditText.setHint(this.getActivity().getString(R.string.search_hashtags_hint));
		} else {
			searchEditText.setSelected(false);
			searchEditText
				.setHint(this.getActivity().getString(
					R.string.search_hint));
		}
	}

	protected void updateHintForChannels() {
		if (!showingTabs || searchActive) {
			searchEditText.setSelected(true);
			searchEditText.setHint(this.getActivity().getString(R.string.search_channels_hint));
		} else {
			searchEditText.setSelected(false);
			searchEditText
				.setHint(this.getActivity().getString(
					R.string.search_hint));
		}
	}    

	protected void updateHintForPheeds() {
		if (!showingTabs || searchActive) {
			searchEditText.setSelected(true);
			searchEditText.setHint(this.getActivity().getString(R.string.search_pheeds_hint));
		} else {
			searchEditText.setSelected(false);
			searchEditText
				.setHint(this.getActivity().getString(
					R.string.search_hint));
		}
	}

	// the hint is chosen from the current page and search state only
	void updateHint(boolean active) {
		// On page 0, the generic hint shows only when no search is active, the field is blank and
		// the container is not showing its channels view; every other case gets the channels hint,
		// for example a blank field while searchActive is true.
		if (currentPage == 0) {
			if (!searchActive
				&& !StringUtils.isNotBlank(searchEditText.getText())
				&& !searchContainer.getCurrentView().equals(
					searchContainer.getChannelsView())) {
				searchEditText.setHint(this.getActivity().getString(
					R.string.search_hint));
				searchEditText.setSelected(false);
			} else {
				searchEditText.setHint(this.getActivity().getString(
					R.string.search_channels_hint));
				searchEditText.setSelected(true);
			}
		}
		// Page 1 uses the same test without the view check and otherwise chooses the hashtags
		// hint.
		if (currentPage == 1) {
			if (!searchActive
				&& !StringUtils.isNotBlank(searchEditText.getText())) {
				searchEditText.setHint(this.getActivity().getString(
					R.string.search_hint));
				searchEditText.setSelected(false);
			} else {
				searchEditText.setHint(this.getActivity().getString(
					R.string.search_hashtags_hint));
				searchEditText.setSelected(true);
			}
		}
	}

	/**
	 * Left and bottom padding stay at 4 dp; right padding grows to 45 dp while the clear button is
	 * visible and returns to 4 dp when it is hidden.
	 */
	void updateEditPadding(boolean visible) {
		int dp2 = UiUtils.dpToPx(getActivity(), 4);
		int dp45 =
			UiUtils.dpToPx(getActivity(), visible ? 45 : 4);
		searchEditText.setPadding(dp2, 0, dp45, dp2);
	}

	/**
	 * All three states are dropped together, and callers invoke this after applying any single
	 * one, so a saved state is applied at most once.
	 */
	void clearSavedStates() {
		pheedsSavedState = null;
		channelsSavedState = null;
		hashtagsSavedState = null;
	}

	/**
	 * Visibility and edit text padding are always changed together.
	 */
	void setClearButtonVisible(boolean visible) {
		clearButton.setVisibility(visible ? View.VISIBLE : View.GONE);
		updateEditPadding(visible);
	}

	private void cancelAllRequests() {
		requestQueue.cancelAll(new CancelAllRequestsFilter(this));
	}

	void hideRefreshSpinner() {
		// Acts only when the pheeds page is in front and leaves the spinner unchanged on any other
		// page; the spinner's background must be an AnimationDrawable for the cast.
		if (isPheedsTabActive()) {
			refreshButton.setVisibility(View.VISIBLE);
			refreshSpinnerWrapper.setVisibility(View.GONE);
			ImageView spinnerImageView = (ImageView)refreshSpinnerWrapper.findViewById(R.id.spinner_view);
			AnimationDrawable d = (AnimationDrawable)spinnerImageView.getBackground();
			if (d != null) {
				d.stop();
			}
		}
	}

	public boolean isPheedsTabActive() {
		// True when page 0's container is active and showing anything other than a
		// SearchChannelsView.
		return activeView != null && activeView.equals(searchContainer) && !(activeView.getCurrentView() instanceof SearchChannelsView);
	}

	/**
	 * If page 0 is not active, it jumps there without animation and sets the pheeds hint; if it is
	 * active, the active view goes back instead.
	 */
	public void onTabSelected() {
		boolean goBack = true;
		if (activeView != searchContainer) {
			goBack = false;
			setIndicatorOffset(pheedsPageIndex);
			pager.setCurrentItem(pheedsPageIndex, false);
			updateHintForPheeds();
		}
		if (goBack && activeView != null) {
			activeView.goBack();
		}	    
	}

	/**
	 * Counterpart of hideRefreshSpinner that runs on every page: it hides the button and starts
	 * the spinner animation.
	 */
	void showRefreshSpinner() {
		refreshButton.setVisibility(View.GONE);
		refreshSpinnerWrapper.setVisibility(View.VISIBLE);
		ImageView spinnerImageView = (ImageView)refreshSpinnerWrapper.findViewById(R.id.spinner_view);
		AnimationDrawable d = (AnimationDrawable)spinnerImageView.getBackground();
		if (d != null) {
			d.start();
		}
	}

	/**
	 * Submits the search, then after 150 ms shows the tabs and moves focus to the root layout.
	 */
	public void onFirst() {
		onSearchSubmitted();
		
		new Handler().postDelayed(new FocusRequestRunnable(this), 150);
	}
	
	public void setIndicatorOffset(int page) {
	    // Each page shifts the indicator by half the screen: on a 1080 px screen, page 0 gives 0
	    // px and page 1 gives 540 px.
	    int pixelOffset = (screenWidth*page)/2;
	    tabIndicator.setPadding(pixelOffset, 0, 0, 0);
	}

	/**
	 * Returns to the initial state: tabs mode on, an empty query, the pheeds view with no saved
	 * state, page 0 and collapsed tabs.
	 */
	public void resetSearch(boolean goBack) {
		showingTabs = true;
		setClearButtonVisible(false);
		// The field is cleared only when a query has been stored and the edit text exists.
		if (searchQuery != null && searchEditText != null) {
			searchQuery = "";
			searchEditText.setText(searchQuery);
		}

		searchContainer.getPheedsView().setFromTabBar(true);
		if (activeView != null) {
			activeView.hideLoading();
		}
		searchContainer.switchView(true, null);
		// If another page or no page is in front, the pager moves to page 0; if the container is
		// in front, goBack runs only when requested.
		if (activeView != searchContainer) {
			pager.setCurrentItem(0);
		} else if (activeView != null && goBack) {
			activeView.goBack();
		}

		clearSavedStates();
		if (searchEditText != null) {
			updateHint(false);
		}
		animateTabsVisible(false);
	}

	@Override
	public void markActive() {
	}

	@Override
	public void hideKeyboard(View v) {
		// The keyboard is hidden only while a search is active; otherwise the call is ignored.
		if (searchActive) {
			super.hideKeyboard(v);
		}
	}

	@Override
	public BroadcastReceiver getReceiver() {
		// Each call returns a new receiver instance bound to this fragment.
		return new SearchIntentReceiver(this);
	}

}
