/*
 * Shows a paged list of channels whose source depends on the request type read from the arguments.
 * Types 1 to 7 choose both the toolbar title or image and the URL that loadPage builds. Each page
 * load cancels every queued request, then issues a GetChannelsRequest. Its listeners hand
 * successful maps to onMapReceived; on an error or unsuccessful response they call setupList,
 * which runs decrementPage one second later. Results go to ChannelLoadTask, and subscribe
 * broadcasts update matching rows through the receiver that getReceiver returns.
 */
package com.quavilin.android.fragments;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.quavilin.android.R;
import com.quavilin.android.adapters.ChannelListAdapter;
import com.quavilin.android.adapters.ChannelListener;
import com.quavilin.android.api.ChannelUrls;
import com.quavilin.android.api.GetChannelsRequest;
import com.quavilin.android.api.QuavilinUrls;
import com.quavilin.android.listeners.ReceiverProvider;
import com.quavilin.android.models.User2;
import com.quavilin.android.views.NavigationBarView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reusable channel list for love detector, heartache, remix info,
 * featured channels, subscribers, subscribing and staff picks.
 */
public class ChannelsListFragment extends BaseListFragment implements ReceiverProvider {

	/**
	 * Read from EXTRA_QUAVILIN_ID; only request types 1 to 3 use it.
	 */
	long quavilinId;
	/**
	 * A value outside 1 to 7 leaves the title unset and the request URL null.
	 */
	int requestType;
	boolean refreshPending = false;
	private String title;
	private int titleImageRes;

	NavigationBarView navigationBar;

	/**
	 * createAdapter replaces this with a new map and passes that map to the adapter.
	 */
	LinkedHashMap<Long, User2> channels = new LinkedHashMap<Long, User2>();

	private ChannelListener itemListener = new ChannelCallbackListener(this);

	private View.OnClickListener backClickListener = new ChannelsListBackClickListener(this);
	
	@Override
	protected void loadPage(int page) {
		// AcceptAllFilter matches every request, so any earlier page still in flight is cancelled
		// before the new one is queued.
		requestQueue.cancelAll(new AcceptAllFilter(this));

		String channelUrl = null;
		
		Bundle arguments = getArguments();
		// Defaults to 0 when absent; only types 5 and 6 use it.
		long originId = arguments.getLong("com.quavilin.android.EXTRA_CHANNEL_ID", 0);
		switch (requestType) {

		case 1:
			channelUrl = QuavilinUrls.getLdlUrl(quavilinId, "84x84", page);
			break;

		case 2:
			channelUrl = QuavilinUrls.getLdlUrl(quavilinId, "84x84", page);
			break;
	
		case 3:
			channelUrl = QuavilinUrls.getRemixInfoUrl(quavilinId, "84x84", page);
			break;
	
		case 4:
			channelUrl = ChannelUrls.getFeaturedChannelsUrl(11, 1, "84x84", page);
			break;
			
		case 5:
			channelUrl = ChannelUrls.getSubscribersUrl(originId, page);
			break;
	
		case 6:
			channelUrl = ChannelUrls.getSubscribingUrl(originId, page);
			break;
		
		case 7:
			channelUrl = ChannelUrls.getStaffUrl();
			break;

		}
		requestQueue.add(
				new GetChannelsRequest(
						0, 
						channelUrl, 
						null, 
						new ChannelsResponseListener(this), 
						new ChannelsErrorListener(this, getActivity().getApplicationContext())));
	}

	@Override
	protected void displayResults(Map results) {
		new ChannelLoadTask(this).execute(new Map[]{results});
	}

	@Override
	protected void findListView() {
		super.findListView();
		navigationBar = (NavigationBarView) rootView
				.findViewById(R.id.navigation_bar);
	}

	@Override
	protected void configureToolbar() {
		navigationBar.getBackButton().setVisibility(View.VISIBLE);
		navigationBar.getNextButton().setVisibility(View.GONE);
		navigationBar.getTitle().setText(title);
		// Any value above -1 is used as an image resource; -1 or below shows the transparent color
		// instead.
		if (titleImageRes > -1) {
			navigationBar.getTitleImageView().setImageResource(titleImageRes);
		} else {
			navigationBar.getTitleImageView().setImageResource(R.color.transparent);
		}
		navigationBar.getBackButton().setOnClickListener(backClickListener);
		navigationBar.getNextButton().setEnabled(false);
	}

	@Override
	public BroadcastReceiver getReceiver() {
		return new PheedbackChangeReceiver(this);
	}

	@Override
	protected void readArguments() {
		Bundle arguments = getArguments();
		quavilinId = arguments.getLong("com.quavilin.android.EXTRA_QUAVILIN_ID");
		requestType = arguments.getInt("com.quavilin.android.EXTRA_REQUEST_TYPE");
		switch (requestType) {

		case 1:
			title = "";
			titleImageRes = R.drawable.nav_love;
			break;
	
		case 2:
			title = "";
			titleImageRes = R.drawable.nav_heartache;
			break;
			
		case 3:
			title = getString(R.string.remix_info);
			break;
	
		case 4:
			title = getString(R.string.featured_channels_title);
			break;
			
		case 5:
			title = getString(R.string.subscribers);
			break;
	
		case 6:
			title = getString(R.string.subscribing_to);
			break;

		case 7:
			title = getString(R.string.ee_pac);
			break;

		}
	}

	@Override
	protected void createAdapter() {
		channels = new LinkedHashMap<Long, User2>();
		adapter = new ChannelListAdapter(getActivity(), channels, false, true);
		((ChannelListAdapter)adapter).setListener(itemListener);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.channels_list_activity;
	}

	@Override
	protected String getEmptyText() {
		return "No results";
	}

	@Override
	protected void initVolley() {
		// Each call creates a new Volley queue from the activity.
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getActivity());
	}
	
	public void setupList() {
		// The Handler uses the calling thread's looper, so the runnable runs on that thread one
		// second later.
		Handler handler = new Handler();
		Runnable runnable = new ReloadRunnable(this);
		handler.postDelayed(runnable, 1000);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reset on every resume.
		refreshPending = false;
	}

}
