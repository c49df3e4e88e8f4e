/*
 * Runs a one-item timeline on top of the base timeline fragment, and its hooks must run in order.
 * onCreate reads the ids from the arguments; setupHeaderAndFooter builds the header and inflates
 * the channel row, which must exist before bindQuavilinViews runs. loadTimeline sends one info
 * request at a time, whose listeners clear the loading state and either hand the data back or call
 * resetList. The resume hooks and onCreateView then read the first adapter item, once there is
 * one, for the logo and the channel row.
 */
package com.quavilin.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.quavilin.android.QuavilinApplication;
import com.quavilin.android.R;
import com.quavilin.android.activities.QuavilinBaseActivity;
import com.quavilin.android.activities.tabs.FragmentStackActivity;
import com.quavilin.android.api.QuavilinUrls;
import com.quavilin.android.api.TimelineRequest;
import com.quavilin.android.lib.utils.UiUtils;
import com.quavilin.android.models.BitmapCache;
import com.quavilin.android.models.Quavilin;
import com.quavilin.android.views.TimelineHeaderView;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Timeline for a single quavilin: loads it by quavilinId, shows its owner's channel row in the footer,
 * and picks the header icon from its media type.
 */
public class TimelineFragment extends TimelineFragment2 {

	/**
	 * Read from the arguments in onCreate and 0 when absent; it goes into the info request URL and
	 * the analytics screen path.
	 */
	protected long quavilinId = 0;
	/**
	 * Channel used by resetList; 0 sends the user back to the first tab instead.
	 */
	private long channelId = 0;

	private FrameLayout channelView;
	private NetworkImageView avatarImage;

	private TextView userNameView;
	private TextView channelNameView;

	private ImageView verifiedImageView;
	private FrameLayout parentView;

	/**
	 * 0 means the type is not known yet; it is filled from the first quavilin once the adapter has
	 * items.
	 */
	private int mediaType = 0;

	private boolean headerInitialized = false;

	/**
	 * Needs channelView from addHeaderExtras and an adapter with items; when the first item is
	 * null the row keeps its old state and is not made visible.
	 */
	private void bindQuavilinViews() {
		avatarImage = (NetworkImageView) channelView.findViewById(R.id.list_item_iv);
		userNameView = (TextView) channelView.findViewById(R.id.user_name_tv);
		channelNameView = (TextView) channelView.findViewById(R.id.channel_name_tv);
		verifiedImageView = (ImageView) channelView.findViewById(R.id.verified_iv);
		parentView = (FrameLayout) channelView.findViewById(R.id.parent_view);
		parentView.setSelected(true);

		Quavilin quavilin = adapter.getQuavilinAt(0);

        if (quavilin != null) {
            verifiedImageView.setVisibility(quavilin.isOwnerVerified() ? View.VISIBLE : View.GONE);

            userNameView.setVisibility(View.VISIBLE);

            // Both text widths come from calculateMaxWidth, with the verified flag narrowing only
            // the channel name.
            channelNameView.setMaxWidth(calculateMaxWidth(
                        QuavilinApplication.getAppContext(), quavilin.isMyQuavilin(), quavilin.isOwnerVerified(), true));

            channelNameView.setText(StringEscapeUtils.unescapeHtml4(quavilin.getOwnerNickname()));

            userNameView.setMaxWidth(calculateMaxWidth(
                        QuavilinApplication.getAppContext(), quavilin.isMyQuavilin(), quavilin.isOwnerVerified(), false));

            userNameView.setText(quavilin.getOwnerUrl());

            String avatarImageUrl = quavilin.getOwnerIcon() != null
                    ? quavilin.getOwnerIcon().replace("https://", "http://") : null;

			if (avatarImageUrl != null && !"".equals(avatarImageUrl)) {
				// A new ImageLoader and BitmapCache are created on every bind, sharing only the
				// request queue.
				ImageLoader imageLoader = new ImageLoader(requestQueue,
						new BitmapCache(BitmapCache.getDefaultCacheSize()));
				avatarImage.setImageUrl(avatarImageUrl, imageLoader);
			}

			parentView.setOnClickListener(new OpenChannelClickListener(this, quavilin));
			channelView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Maps media types 1 to 4 and 6 to their header drawables.
	 */
	private int getMediaTypeIcon(int mediaType) {
		int icon = 1;
		switch (mediaType) {
		case 1:
			icon = R.drawable.media_text;
			break;
		case 2:
			icon = R.drawable.media_photo;
			break;
		case 3:
			icon = R.drawable.media_video;
			break;
		case 4:
			icon = R.drawable.media_audio;
			break;
		case 6:
			icon = R.drawable.media_live;
			break;
		}

		return icon;
	}

	@Override
	protected int onFirst() {
		return R.layout.docked_header_timeline_layout;
	}

	/**
	 * Subtracts 90dp from the screen width for a verified owner's channel name and 72dp otherwise;
	 * on a 1080px screen at density 3 that gives 810px or 864px.
	 */
	protected int calculateMaxWidth(Context context, boolean isMine, boolean isVerified, boolean isChannelName) {

		int maxWidth = 0;

		if (isVerified && isChannelName) {
			maxWidth = UiUtils.getScreenWidth() - UiUtils.dpToPx(context, 90);
		} else {
			maxWidth = UiUtils.getScreenWidth() - UiUtils.dpToPx(context, 72);
		}

		// Only a result of exactly 0 falls back to 180dp.
		if (maxWidth == 0)
			maxWidth = UiUtils.dpToPx(context, 180);

		return maxWidth;
	}

	@Override
	protected void onScrollPositionChanged(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Stores the flag in animationsBlocked before sending, then broadcasts the bundle as
	 * ACTION_ADD_FRAGMENT through the given context.
	 */
	public void sendAddFragmentBroadcast(Context context, Bundle b, boolean blockEntranceAnimation) {
		animationsBlocked = blockEntranceAnimation;
		Intent intent = new Intent("ACTION_ADD_FRAGMENT");
		intent.putExtras(b);
		context.sendBroadcast(intent);
	}

	@Override
	protected void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The position hook is empty in this class, so only the item offsets are updated.
		updateItemOffsets(view, firstVisibleItem, visibleItemCount, totalItemCount);
		onScrollPositionChanged(firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	protected void setupHeaderAndFooter() {
		// A non-null userName hides the logo, and only a non-empty one becomes the "@name" title.
		headerView = (TimelineHeaderView) rootLayout.findViewById(R.id.timeline_header_view);

		if (userName != null) {
			headerView.setLogoVisible(false);
			if (!userName.equals("")) {
				headerView.setTitle("@" + userName);
			}
		}

		headerView.setRightButtonVisibility(View.GONE);

		// Adds the channel row as the first footer, so it sits above the list_footer_view footer
		// added right after.
		addHeaderExtras();

		footerView = layoutInflater.inflate(R.layout.list_footer_view, null);

		listView.addFooterView(footerView);

		headerView.setBackVisible(true);
        headerView.setOnBackPressedListener(new BackPressedClickListener(this));
	}

	@Override
	protected void loadTimeline(boolean append) {
		// Only one info request runs at a time; isLoading is cleared by the error listener and by
		// a non-success reply.
		if (isLoading)
			return;

		// Cancels queued requests carrying the timeline request tag before the new one is added.
		requestQueue.cancelAll("com.quavilin.android.TAG_TIMELINE_REQUEST");

		isLoading = true;

		// Fetches the info for quavilinId with an 84x84 image size; append is only passed on to
		// the response listener.
		requestQueue.add(new TimelineRequest(0, QuavilinUrls.getInfoUrl(quavilinId, "84x84"), null,
				new TimelineInfoResponseListener(this, append), new TimelineInfoErrorListener(this, hostActivity.getApplicationContext())));
	}

	@Override
	protected void onSecondaryResume() {
		// Rebinds the channel row only once the adapter holds data.
		if (adapter != null && adapter.getCount() > 0)
			bindQuavilinViews();
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();

		if (adapter != null && adapter.getCount() > 0) {
			// The media type is reread from the first quavilin on every resume, so the logo
			// follows the loaded data.
			mediaType = adapter.getQuavilinAt(0).getType();

			headerView.setLogoImageResource(getMediaTypeIcon(mediaType));
			headerView.setLogoVisible(true);

			bindQuavilinViews();
		}
	}

	@Override
	protected void addHeaderExtras() {
		channelView = (FrameLayout) layoutInflater.inflate(R.layout.single_quavilin_channel_view, null);
		listView.addFooterView(channelView);
	}

	@Override
	protected void resetList() {
		// With a known channel, an add-fragment broadcast is sent carrying function 9, that
		// channel, the owner URL, a blocked entrance animation and one back-stack pop. Otherwise
		// the host, which must be a FragmentStackActivity, pops to its root and a broadcast
		// switches to tab 0 with the back stack cleared.
		if (channelId > 0) {
			Bundle b = new Bundle();
			b.putInt("com.quavilin.android.FUNCTION", 9);
			b.putLong("com.quavilin.android.EXTRA_CHANNEL_ID", channelId);
			b.putString("com.quavilin.android.EXTRA_OWNER_URL", userName);
			b.putBoolean("com.quavilin.android.EXTRA_BLOCK_ENTRANCE_ANIMATION", true);
			b.putInt("com.quavilin.android.EXTRA_POP_BACK_STACK", 1);
			sendAddFragmentBroadcast(getActivity(), b, true);
		} else {
			((FragmentStackActivity) getActivity()).popToRoot(true);
			Intent i = new Intent("com.quavilin.android.ACTION_CHANGE_TAB");
			i.putExtra("com.quavilin.android.EXTRA_TAB_POSITION", 0);
			i.putExtra("com.quavilin.android.EXTRA_CLEAR_BACKSTACK", true);
			getActivity().sendBroadcast(i);
		}
	}

	/**
	 * After the base clear, this quavilin's topic is added to the activity's channel names; the host
	 * must be a QuavilinBaseActivity.
	 */
	@Override
	protected void clearNavigation() {
		// The base clear runs first so the added channel name is not cleared away with the rest.
		super.clearNavigation();
		((QuavilinBaseActivity) getActivity()).getChannelNames().add(QuavilinBaseActivity.quavilinTopic(quavilinId));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getLong returns 0 for a missing key, so an absent channel id selects the tab-reset path
		// in resetList.
		quavilinId = getArguments().getLong("com.quavilin.android.EXTRA_QUAVILIN_ID");
		channelId = getArguments().getLong("com.quavilin.android.EXTRA_CHANNEL_ID");
		filtersEnabled = false;
		canRefresh = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {

		View view = super.onCreateView(inflater, root, savedInstanceState);
		// The logo starts hidden and is shown only when a media type above 0 is known.
		headerView.setLogoVisible(false);

		// mediaType survives view recreation, so it is read from the adapter only while it is
		// still 0.
		if (mediaType == 0 && adapter != null && adapter.getCount() > 0) {
			mediaType = adapter.getQuavilinAt(0).getType();
		}
		if (mediaType > 0) {
			headerView.setLogoImageResource(getMediaTypeIcon(mediaType));
			headerView.setLogoVisible(true);
		}
		return view;
	}
}
