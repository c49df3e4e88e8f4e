/*
 * Home timeline fragment that adds an empty-state header of four action tiles (find friends,
 * invite, search, share) and a footer message. setEmptyVisibility picks between them: the tile
 * grid for the ALL filter, the plain footer text for any other filter. The tiles and the delayed
 * tutorial hand their work back to this fragment, which reaches the host activity only through
 * broadcasts. An upload receiver is rebuilt and registered on every onResume with the filter built
 * in onCreate. A separate receiver for the create-quavilin action is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.quavilin.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavilin.android.QuavilinApplication;
import com.quavilin.android.R;
import com.quavilin.android.api.QuavilinType;
import com.quavilin.android.lib.AnalyticsTracker;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.Preferences;
import com.quavilin.android.lib.upload.ui.UploadReceiver;
import com.quavilin.android.lib.utils.UiUtils;

public class HomeFragment extends TimelineFragment2 {
	/**
	 * A fixed 50dp margin, converted to pixels once when the class loads. It is subtracted from
	 * the footer height when the empty-state container is sized.
	 */
	private final static int SPACING_PX = UiUtils.dpToPx(QuavilinApplication.getAppContext(), 50);
	private LinearLayout uploadContainer;
	private RelativeLayout noPheedsView; 
	/**
	 * Rebuilt on each onResume around the header's uploading view, then registered with
	 * intentFilter.
	 */
	private UploadReceiver uploadReceiver = null;
	private BroadcastReceiver fallbackReceiver = null;
	private IntentFilter intentFilter = null;
	/**
	 * Created in the constructor and registered in onCreate for the create-quavilin action.
	 * onDestroy unregisters it, so the two calls must stay paired.
	 */
	private BroadcastReceiver addQuavilinReceiver = null;

	public HomeFragment() {
		super();
		uploadReceiver = null;
		fallbackReceiver = null;
		addQuavilinReceiver = new AddQuavilinReceiver(HomeFragment.this);
	}
	
	// SHOW TUTORIAL SCREEN (only) IF NEEDED
	private void showTutorialIfNeeded() {
		Preferences prefs = Preferences.getInstance(getActivity());
		// The flag is cleared before the post, so a later onCreateView finds it false and the
		// tutorial is broadcast once per stored flag.
		if (prefs.isNeedToShowTipsy()) {
			prefs.setNeedToShowTipsy(false);
			// The Handler binds to the calling thread's looper, so showTutorial runs 200 ms later
			// on that thread.
			new Handler().postDelayed(new ShowTutorialRunnable(HomeFragment.this), 200);
		}
	}
	
	private int noPheedsWidth() {
		// Half the screen width after a 28dp margin. For example, on a 1080 px screen where 28dp
		// comes to 84 px, this gives (1080 - 84) / 2 = 498 px per tile.
		return (UiUtils.getScreenWidth() - UiUtils.dpToPx(QuavilinApplication.getAppContext(), 28)) / 2;
	}

	// Shares the channel link through a chooser
	final void shareChannel() {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);	
		sendIntent.setType("text/plain");
		sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.share_email_title));
		// The "{0}" placeholder in the share body is replaced with the profile URL built by
		// AppConfig.
		sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share_email_body_short).replace("{0}", AppConfig.buildUrl(AppConfig.getInstance().getProfileUrl(), false)));
		startActivity(Intent.createChooser(sendIntent, "Share channel using"));
	}

	private void refreshNoPheedsLayout() {
		// Re-applies the tile widths and listeners and shows the container, then asks the image
		// area to lay out again with the new sizes.
		setupNoPheedsViews(noPheedsView);
		View imageContainer = noPheedsView.findViewById(R.id.image_container);
		imageContainer.requestLayout();
	}

	final void showTutorial() {
		Intent intent = new Intent("com.quavilin.android.ACTION_SHOW_TUTORIAL");
		hostActivity.sendBroadcast(intent);
	}
		
	void addFragment(Bundle args) {
		// The caller's bundle travels as the extras of this intent, so the function code or search
		// flag it holds reaches the receiver.
		Intent intent = new Intent("ACTION_ADD_FRAGMENT");
		intent.putExtras(args);
		getActivity().sendBroadcast(intent);
	}
	
	// No Pheeds empty state view
	private void setupNoPheedsViews(ViewGroup containerView) {
		// Size the four tiles and attach their click handlers
		int calculatedWidth = noPheedsWidth();	
		// All four tiles get the same width, so two of them fit side by side in each row.
		containerView.findViewById(R.id.no_pheeds_find_friends_tv).getLayoutParams().width = calculatedWidth;
		containerView.findViewById(R.id.no_pheeds_invite_tv).getLayoutParams().width = calculatedWidth;
		containerView.findViewById(R.id.no_pheeds_search_tv).getLayoutParams().width = calculatedWidth;
		containerView.findViewById(R.id.no_pheeds_share_tv).getLayoutParams().width = calculatedWidth;
		
		containerView.findViewById(R.id.no_pheeds_find_friends_tv).setOnClickListener(new FindFriendsClickListener(HomeFragment.this));
		containerView.findViewById(R.id.no_pheeds_invite_tv).setOnClickListener(new InviteClickListener(HomeFragment.this));
		containerView.findViewById(R.id.no_pheeds_search_tv).setOnClickListener(new SearchClickListener(HomeFragment.this));
		containerView.findViewById(R.id.no_pheeds_share_tv).setOnClickListener(new ShareClickListener(HomeFragment.this));

		
		// Show the empty state container
		noPheedsView.findViewById(R.id.special_no_pheeds_container).setVisibility(View.VISIBLE);
		containerView.requestLayout();
	}
	
	@Override
    protected void setEmptyVisibility(int visibility) {
		// Hiding clears both empty messages but keeps the footer at full height.
		if(visibility == View.GONE) {
			footerView.findViewById(R.id.noPheedsInTimeline).setVisibility(View.GONE);
			noPheedsView.findViewById(R.id.special_no_pheeds_container).setVisibility(View.GONE);
			setFooterFullHeight(true);
		} 
		// Empty timeline: the special view for the ALL filter, the plain text otherwise
		else {
			if(activeFilter == QuavilinType.ALL) {
				footerView.findViewById(R.id.noPheedsInTimeline).setVisibility(View.GONE);					
				setFooterFullHeight(true);
				
				int smallestViewPort = UiUtils.dpToPx(QuavilinApplication.getAppContext(), 459);
				// The full-size container is used only when the footer is at least 459dp tall. For
				// example, with a footer of 1500 px, a 150 px margin and 36 px of spacing, the
				// container becomes 1500 - 150 - 36 = 1314 px.
				boolean shouldShowFullImages = smallestViewPort <= footerHeightPx;
				if(shouldShowFullImages) {
					int space = UiUtils.dpToPx(QuavilinApplication.getAppContext(), 12);
					noPheedsView.findViewById(R.id.special_no_pheeds_container)
							.getLayoutParams().height = (footerHeightPx - (SPACING_PX)) - space;
				}
				
				// This also sets the container back to VISIBLE, undoing an earlier GONE.
				refreshNoPheedsLayout();
			}
			else {
				if(noPheedsView != null)
					noPheedsView.findViewById(R.id.special_no_pheeds_container).setVisibility(View.GONE);
				footerView.findViewById(R.id.noPheedsInTimeline).setVisibility(View.VISIBLE);
				setFooterFullHeight(false);
			}
		}
	}

	@Override
	protected void updateFooterVisibility() {
		// Full height when the adapter exists and either has items or is empty under the ALL
		// filter. For example, an empty list under another filter gets the short footer, which
		// leaves room for the plain text message.
		boolean showFullHeight = adapter != null
				&& (adapter.getCount() > 0
						|| (adapter.getCount() == 0 && activeFilter == QuavilinType.ALL)
					);
		setFooterFullHeight(showFullHeight);
	}
    
	@Override
    protected void addHeaderExtras() {
		// Passing listView with attach set to false gives the view list-style layout params
		// without adding it twice. The header must exist before setEmptyVisibility looks inside
		// it.
		noPheedsView = (RelativeLayout)getActivity().getLayoutInflater().inflate(R.layout.special_no_pheeds_in_timeline_revised, listView, false);
		listView.addHeaderView(noPheedsView);
    }

	@Override
	protected void resetList() {
		// Resetting the list always starts from the empty state. The next load hides it again.
		setEmptyVisibility(View.VISIBLE);
	}
	
	@Override
    protected void onLoadComplete() {
    	// Clearing the field after removing the view makes later completions skip this block.
    	if(uploadContainer != null) {
    		uploadContainer.setVisibility(View.GONE);
    		if(rootLayout != null)
    			rootLayout.removeView(uploadContainer);
    		uploadContainer = null;
    	}
    	
    	super.onLoadComplete();
    }

	@Override
    protected void onSetup() {
    	super.onSetup();
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);

		// Built once and reused by every onResume when it registers the new upload receiver.
		intentFilter = new IntentFilter();
		intentFilter.addAction("com.quavilin.android.ACTION_PERFORMING_QUAVILIN_ADD_REQUEST");
		intentFilter.addAction("com.quavilin.android.intent.ACTION_UPLOAD_PROGRESS_CHANGED");
		intentFilter.addAction("com.quavilin.android.ACTION_QUAVILIN_ADDED_SUCCSESSFULLY");
		intentFilter.addAction("com.quavilin.android.intent.ACTION_MEDIA_UPLOAD_COMPLETE");

		// Registered on the activity rather than per resume, so the receiver keeps working while
		// the fragment is paused.
		getActivity().registerReceiver(addQuavilinReceiver, new IntentFilter("com.quavilin.android.ACTION_INITIATE_CREATE_QUAVILIN"));
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View rootView = super.onCreateView(inflater, container, savedInstanceState);
		showTutorialIfNeeded();
    	return rootView;
    }

    @Override
    public void onDestroy() {
    	if(fallbackReceiver != null) {
    		getActivity().unregisterReceiver(fallbackReceiver);
    		fallbackReceiver = null;
    	}
    	// Matches the registration made in onCreate.
    	getActivity().unregisterReceiver(addQuavilinReceiver);
    	super.onDestroy();
    }

    @Override
    public void onPause() {
		if(updateQuavilinReceiver != null)
			getActivity().unregisterReceiver(uploadReceiver);
    	super.onPause();
    }   
	@Override
	public void onResume() {
    	super.onResume();

    	// A new receiver is built each time. Its refresh call brings the uploading view up to date
    	// before broadcasts start arriving.
    	uploadReceiver = new UploadReceiver(headerView.getUploadingQuavilinView(), this);
    	uploadReceiver.refresh(getActivity());
		getActivity().registerReceiver(uploadReceiver, intentFilter);

		// Each time the screen is resumed, it is counted as a view of "/home".
		AnalyticsTracker.trackScreen("/home");
	}
}
