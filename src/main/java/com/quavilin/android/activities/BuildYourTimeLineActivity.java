/*
 * Shows a list of featured channels for the user to pick while building a timeline, with back and
 * next buttons in the navigation bar. onCreate registers a lifecycle listener, builds the response
 * callback and the views, then takes the channel map from the shared ObjectStore if it is cached
 * there, or else requests it from the server and hands the reply to BuildTimeLineListener.
 * Package-visible fields such as featuredChannels, adapter and timelinePopup are left open so the
 * helper listener classes can read and fill them.
 */
package com.quavilin.android.activities;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quavilin.android.R;
import com.quavilin.android.adapters.ChannelListAdapter;
import com.quavilin.android.api.ChannelRequests;
import com.quavilin.android.api.DefaultResponseListener;
import com.quavilin.android.lib.registry.ActivityListenerRegistry;
import com.quavilin.android.lib.utils.ObjectStore;
import com.quavilin.android.listeners.ReceiverProvider;
import com.quavilin.android.models.User2;
import com.quavilin.android.views.NavigationBarView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class BuildYourTimeLineActivity extends QuavilinBaseActivity implements ReceiverProvider{

	/**
	 * Channels keyed by id; the LinkedHashMap keeps the cached insertion order, which is the order
	 * the adapter lists them in.
	 */
	LinkedHashMap<Long, User2> featuredChannels;
	ArrayList<Long> channelIds;
	/**
	 * Number of featured channels the user already subscribes to, filled by countOwnedChannels.
	 */
	int preselectedCount = 0;
	
	ListView friendsListView;
	RelativeLayout timelinePopup;
	private NavigationBarView navigationBar; 
	ChannelListAdapter adapter;
	ObjectStore cache;
	
	private DefaultResponseListener channelsCallback;
	
	private View.OnClickListener nextClickListener = new BuildTimeLineJoinClickListener(this);
	
	private void initCallback(){
		channelsCallback = new BuildTimeLineListener(this, this);
	}

	/**
	 * Adds one for each channel with a non-null subscription; the field is not reset, so a second
	 * call would count the same channels twice.
	 */
	private void countOwnedChannels(){
		for (User2 user : featuredChannels.values()){
			if (user.getSubscription() != null)
				preselectedCount++;
		}
	}

	private void initViews(){
		navigationBar = (NavigationBarView) findViewById(R.id.navigation_bar);
		navigationBar.getBackButton().setVisibility(View.VISIBLE);
		navigationBar.getNextButton().setVisibility(View.VISIBLE);
		navigationBar.getTitle().setText(getString(R.string.featured_channels_title));
		navigationBar.getBackButton().setOnClickListener(new BuildYourTimeLineBackClickListener(this));
		navigationBar.getNextButton().setOnClickListener(nextClickListener);
		navigationBar.getNextButton().setEnabled(true);
		
		friendsListView = (ListView) findViewById(R.id.friends_lv);
		timelinePopup = (RelativeLayout) findViewById(R.id.build_your_timeline_popup_fl);
		timelinePopup.setOnTouchListener(new HideControlsTouchListener(this));
	}

	@Override
	public BroadcastReceiver getReceiver(){
		// A new receiver instance is built on each call rather than kept in a field.
		return new BuildTimeLineReceiver(this);
	}
	
	@Override
	public void onBackPressed(){
		// While the popup is showing, Back only hides it; the activity is left only once the popup
		// is gone.
		if (timelinePopup.getVisibility() == View.VISIBLE)
			timelinePopup.setVisibility(View.GONE);
		else
			super.onBackPressed();
	}

	@SuppressWarnings("unchecked")
	@Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The registry is given this activity together with its listener.
        ActivityListenerRegistry.getInstance().register(this, new TimeLineListener(this));
        // Has to run before the request below, which is passed channelsCallback.
        initCallback();
        overridePendingTransition(R.anim.slide_in_rtl, R.anim.slide_out_rtl);
        setContentView(R.layout.build_your_time_line_activity);
        // Must come before the cache check, because the cached branch uses timelinePopup and
        // friendsListView.
        initViews();
        cache = ObjectStore.getInstance();
        // A cache miss starts a network request and leaves the list empty until the callback fills
        // it; a hit builds the list at once from the cached map.
        if (cache.get("com.quavilin.android.KEY_FEATURED_CHANNELS") == null){
        	ChannelRequests channelReq = new ChannelRequests(this);
        	channelReq.getFeaturedChannels(11, 1, "84x84", channelsCallback);
        }
        else{
        	// With cached data the popup is hidden straight away.
        	timelinePopup.setVisibility(View.GONE);
            featuredChannels = (LinkedHashMap<Long, User2>)cache.get("com.quavilin.android.KEY_FEATURED_CHANNELS");
			adapter = new ChannelListAdapter(this, featuredChannels, false, true);
			adapter.setShowFiller(false);
			friendsListView.setAdapter(adapter);
			adapter.setFooterVisible(false);
			adapter.notifyDataSetChanged();
			// Runs only on the cached path, so preselectedCount stays 0 when the channels come
			// from the network request.
			countOwnedChannels();
        }
	}
	

	@Override
    protected void onPause(){
    	super.onPause();
    	// Sets the left-to-right animation for leaving, the reverse of the right-to-left one set
    	// in onCreate.
    	overridePendingTransition(R.anim.slide_in_ltr, R.anim.slide_out_ltr);
    }
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
}
