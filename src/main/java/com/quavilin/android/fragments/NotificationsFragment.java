/*
 * Shows a paged list of notifications with an optional web banner above it, and a footer holding a
 * loading animation and a divider. Loads go through NotificationsManager with a
 * NotificationsLoadListener callback, which fills the adapter and records lastLoadTime and
 * lastNid. Data counts as stale when it is over ten minutes old or when needsRefresh is set, which
 * a receiver registered in onCreate does on a broadcast. footerView must be inflated before
 * findListView and configureToolbar run, because both read it.
 */
package com.quavilin.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavilin.android.QuavilinApplication;
import com.quavilin.android.R;
import com.quavilin.android.adapters.NotificationListAdapter;
import com.quavilin.android.listeners.LifecycleListener;
import com.quavilin.android.lib.utils.NotificationsManager;
import com.quavilin.android.models.EmbedObject;
import com.quavilin.android.models.NotificationList;
import com.quavilin.android.models.QuavilinNotificationsObject;
import com.quavilin.android.views.BannerState;
import com.quavilin.android.views.BannerWebView;

import java.util.Map;

public class NotificationsFragment extends BaseListFragment {
    protected  ViewGroup footerView;
    private FrameLayout progressBarView;
    private FrameLayout dividerView;
    /**
     * Pager callbacks from the host. Set them before createAdapter and findListView, because those
     * pass the value current at that moment to the adapter and the banner view.
     */
    LifecycleListener notificationPagerInterface;
    BannerWebView bannerView;
    EmbedObject banner;
    NotificationsManager loader = new NotificationsManager();
    /**
     * Stops ChannelAddListener from sending a second add broadcast until onResume clears it.
     */
    boolean channelAddInProgress = false;
    /**
     * Paging cursor: the nid of the last item in the latest feed that has a non-zero nid. It is
     * reset to 0 on refresh.
     */
    private int lastNid = 0;
    /**
     * Set by NotificationsReceiver, or when a refresh could not start; it makes isStale true.
     */
    private boolean needsRefresh = false;
    /**
     * Time of the last successful load in milliseconds. 0 means no load yet, which turns off the
     * age test in isStale.
     */
    long lastLoadTime = 0;
    /**
     * True from the start of a refresh until a load ends without being stale. While it is true,
     * isStale returns false, so refreshes do not pile up.
     */
    boolean loadPending = false;
    private ResumeState resumeState = ResumeState.REGULAR_RESUME;
    /**
     * Banner position and height are saved in onDestroyView and passed to loadBanner;
     * refreshNotifications resets the height to -1.
     */
    BannerState bannerMovementState = BannerState.CLOSED;
    int bannerHeight = -1;
    
    
    @Override
    protected void readArguments()
    {}
    
    @Override
    protected void inflateLayout(LayoutInflater inflater, ViewGroup container)
    {
    	super.inflateLayout(inflater, container);
    	

        footerView = (ViewGroup) inflater.inflate(R.layout.combined_list_footer_layout, null);
    }
    
    public void setNotificationPagerInterface(LifecycleListener l) {
    	notificationPagerInterface = l;
    }

	@Override
	protected void createAdapter() {
		// create notifications adapter
		adapter = new NotificationListAdapter(getActivity());
		((NotificationListAdapter) adapter).setActionHandler(
				notificationPagerInterface);
		((NotificationListAdapter) adapter).setListener(new ChannelAddListener(this));
	}

	
	
	@Override
	protected void displayResults(Map data) {
		
	}

	
	/**
	 * Starts a full reload only when nothing is loading and the pager count is zero; otherwise it
	 * sets needsRefresh for a later isStale check. A reload resets paging to page 1 and lastNid 0,
	 * then loads with the refreshed flag, limit 0 and after 0.
	 */
	public void refreshNotifications() {
		if (!loading && notificationPagerInterface.getCount() == 0) {
			if (null != notificationPagerInterface) {
				notificationPagerInterface.onReset();
			}
			loadPending = true;
			hideEmptyView();
			loading = true;
			hasLoaded = false;
			needsRefresh = false;
			page = 1;
	        lastNid= 0;
	        canLoadMore = true;
	        bannerHeight = -1;
	        sendTabRedDotBroadcast();
	    	showProgressBar();
	    	loadNotifications(true, 0, 0);
		} else {
			needsRefresh = true;
		}
	}
	

    @Override
    protected int getLayoutId() {
        return R.layout.notifications_tab_layout;
    }

    public boolean isStale() {
    	// Example: a load 11 minutes ago gives 660000 ms, which is above the 600000 ms limit, so
    	// the data is stale unless loadPending is true.
    	return ((lastLoadTime > 0 && System.currentTimeMillis() - lastLoadTime > 10 * 60 * 1000) || needsRefresh) && !loadPending;
    }
    
    
    public void setupList() {
    	if (isStale()) {
    		sendTabRedDotBroadcast();
    		refreshNotifications();
    	}
    }
    
    /**
     * Broadcasts that the red dot on the notifications tab should be hidden
     */
    private void sendTabRedDotBroadcast() {
        Intent intent = new Intent("com.quavilin.android.NTF_TAB_RED_DOT");
        intent.putExtra("com.quavilin.android.EXTRA_NTF_RED_DOT_VISIBILITY", View.GONE);
        getActivity().sendBroadcast(intent);
    }
    
    
    @Override
    protected String getEmptyText() {
    	return getString(R.string.no_notifications);
    }
    
    @Override
    protected boolean shouldShowEmpty() {
    	// A null or empty banner tag counts as no banner, and only then is the empty text allowed.
    	return (bannerView == null || bannerView.getBannerTag() == null || bannerView.getBannerTag().equals(""));
    }
    
    @Override
    protected void onResumeLoad() {
    	refreshNotifications();
    }
    
    
    @Override
    protected boolean isLoadingLocked() {
    	return isStale();
    }
    
    @Override
    protected void configureToolbar() {
    	AnimationDrawable frameAnimation =
                (AnimationDrawable) ((ImageView)footerView.findViewById(R.id.loading_pb)).getBackground();
        frameAnimation.start();
        listView.addFooterView(footerView);
    }

    private void showProgressBar() {
    	progressBarView.setVisibility(View.VISIBLE);
    }

    private void loadNotifications(boolean refreshed, int limit, int after) {
    	loader.loadNotifications(requestQueue, new NotificationsLoadListener(this, refreshed, after), limit, after, refreshed);
    }
    
    @Override
    protected void setLoadingIndicator(boolean loading) {
    	if (!loading) {
    		progressBarView.setVisibility(View.GONE);        
    	}
    	// The divider shows only when the adapter has a view-more item, and it stays hidden while
    	// there is no adapter.
    	boolean viewMore = adapter == null ? false : ((NotificationListAdapter) adapter).hasViewMoreItem() ;
        dividerView.setVisibility(viewMore ? View.VISIBLE : View.GONE);
        
    }
    
   
    
    @Override
    protected void findListView() {
    	super.findListView();
    	progressBarView = (FrameLayout) footerView.findViewById(R.id.progress_bar_view);
    	dividerView = (FrameLayout) footerView.findViewById(R.id.optional_divider);
        bannerView = (BannerWebView)rootView.findViewById(R.id.bannerView);
        bannerView.setNotificationPagerInterface(notificationPagerInterface);
        
    }
    
    
    
    
    @Override
    public void onCreate(Bundle b) {
    	super.onCreate(b);
    	lastLoadTime = 0;
    	resumeState = ResumeState.REGULAR_RESUME;
    	// Registered on the application context rather than on the fragment's lifetime, so it
    	// stays registered until onDestroy removes it.
    	QuavilinApplication.getAppContext().registerReceiver(refreshReceiver, new IntentFilter("com.quavilin.android.ACTION_SET_LOCAL_SHOULD_REFRESH"));
    }
   
	@Override
	public void onDestroy() {
		super.onDestroy();
		QuavilinApplication.getAppContext().unregisterReceiver(refreshReceiver);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		resumeState = ResumeState.VIEW_WAS_DESTROYED;
		// Saved so that a recreated view can load the banner back in the same state and at the
		// same height.
		bannerMovementState = bannerView.getMovementState();
		bannerHeight = bannerView.getCurrentHeight();
	}

    @Override
    public void onPause() {
        super.onPause();
        if (null != loader) {
            loader.cancelLoad();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        channelAddInProgress = false;
        if (isVisible() && notificationPagerInterface.getCount() == 0) {
        	sendTabRedDotBroadcast();
        }
        // RESUME_FOLLOWING_VIEW_DESTROYED is kept if it is already set; every other state becomes
        // REGULAR_RESUME.
        resumeState = resumeState == ResumeState.RESUME_FOLLOWING_VIEW_DESTROYED ? ResumeState.RESUME_FOLLOWING_VIEW_DESTROYED : ResumeState.REGULAR_RESUME;

    }
    
    

	

    boolean isLastPage(NotificationList feed) {
        // A fallback feed marks the last page; a null feed does not.
        return feed != null && feed.isFallback();
    }
    
    
    /**
     * Example: nids [12, 9, 0, 0] give lastNid 9, and all zeros give 0. A null or empty feed
     * leaves lastNid unchanged.
     */
    void updateLastNid(NotificationList feed) {
    	if (null != feed && feed.getNotifications().size() > 0) {
    		int indCount = feed.getNotifications().size() - 1;
    		lastNid = ((QuavilinNotificationsObject) feed.getNotifications().get(indCount)).getNid();
    		indCount--;
    		// walk back until an item with a non-zero nid is found
    		while (lastNid == 0 && indCount >= 0) {
    			lastNid = ((QuavilinNotificationsObject) feed.getNotifications().get(indCount)).getNid();
    			indCount--;
    		}
    	}
    	
    }
    
  

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onFirst() {
    if (bannerView != null && banner != null) {
    	bannerView.loadBanner(banner, rootView.findViewById(R.id.bannerViewParent), bannerMovementState, bannerHeight);
    }
    }

    @Override
    protected void loadPage(int page) {
    	// The fetch is skipped only in the RESUME_FOLLOWING_VIEW_DESTROYED state, and the state is
    	// reset afterwards, so at most one call is skipped.
    	if (resumeState != ResumeState.RESUME_FOLLOWING_VIEW_DESTROYED) {
	    	if (page == 1) {
	        	
	        	  loadNotifications(false, 0 ,0);
	          } else {
	        	  loadNotifications(false, 0, lastNid);
	          }
    	}
    	resumeState = ResumeState.REGULAR_RESUME;
      
    }

	public void setNeedsRefresh(boolean needsRefresh) {
		this.needsRefresh = needsRefresh;
	}
	
	 private BroadcastReceiver refreshReceiver = new NotificationsReceiver(this);

}
