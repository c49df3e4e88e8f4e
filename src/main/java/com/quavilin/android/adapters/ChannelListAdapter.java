/*
 * Feeds a list view with one row per channel from an insertion-ordered map, followed by an
 * optional footer that holds a loading animation. List positions map to map keys through
 * channelIds, which is filled from the map's key set in the constructor or in setChannels. getView
 * reuses or inflates a row, attaches a ChannelViewHolder as its tag and passes it to
 * bindChannelView. That method fills the texts, badges, subscribe button and picture. Row clicks
 * reach the listener field through ChannelClickListener, and finished picture loads go to
 * BackgroundResetListener.
 */
package com.quavilin.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavilin.android.R;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.utils.UiUtils;
import com.quavilin.android.listeners.SubscribeCallback;
import com.quavilin.android.models.User2;
import com.quavilin.android.views.CustomizedPictureView;
import com.quavilin.android.views.SubscribeButton;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ChannelListAdapter extends ScreenAwareAdapter {
	/**
	 * Number of selected entries. The invites subclass seeds it and InviteClickListener raises or
	 * lowers it.
	 */
	protected int selectedCount = 0;
	private FrameLayout progressBarView;
	protected LinkedHashMap<Long, User2> channels;
	/**
	 * Sets the row order: position i shows channels.get(channelIds.get(i)), so it must hold the
	 * map's keys in map order.
	 */
	protected ArrayList<Long> channelIds = new ArrayList<Long>();
	protected Activity activity;
	/** inflates rows, headers and footers */
	protected LayoutInflater inflater;
    protected ViewGroup footerView;
	protected ChannelListener listener;
    /**
     * Kept so that a footer created later starts with the requested progress bar visibility.
     */
    private boolean footerVisible = true;
    /**
     * With 2, bindChannelView builds a sized image URL; the invites subclass checks for 1.
     */
    protected int listType;
	protected boolean hasHeader = false;
    /**
     * When true, getCount adds one position after the rows for the footer.
     */
    protected boolean hasFooter = true;
	protected boolean showDivider;
	/**
	 * Set per instance, while the widths it guards are static and shared by every adapter.
	 */
	boolean sizesInitialized = false;
	/**
	 * Each stays -1 until computeMaxWidth sees a positive screen width.
	 */
	protected static int widthBothBadges = -1;
	protected static int widthOneBadge = -1;
	protected static int widthBothBadgesNarrow = -1;
	protected static int widthOneBadgeNarrow = -1;
	protected static int widthFullRow = -1;
	/**
	 * Returns the maximum text width for a row label. Current-user rows get the wider pair of
	 * widths and other rows the narrower pair, and a label next to both badges loses more room.
	 * For example, with screenWidth 1080 and 82dp converting to 246px, widthBothBadges is 834.
	 */
	protected int computeMaxWidth(Context context, boolean isCurrent, boolean isVerified, boolean isChannelName, boolean fullRow) {
		int width;
		// Widths are computed on the first call that finds a screen width above 0. Until then the
		// fields keep -1, and that value is returned as it is.
		if (!sizesInitialized) {	//initialize sizes
			initScreenSize(context);

			if (screenWidth > 0) {
				widthBothBadges = screenWidth - UiUtils.dpToPx(context, 82);
				widthOneBadge = screenWidth  - UiUtils.dpToPx(context, 64);
				widthBothBadgesNarrow = screenWidth  - UiUtils.dpToPx(context, 162);
				widthOneBadgeNarrow = screenWidth - UiUtils.dpToPx(context, 144);
				widthFullRow = screenWidth - UiUtils.dpToPx(context, 96);
				sizesInitialized = true;
			}
		}
		// fullRow overrides the badge choice. Otherwise a verified channel name takes the
		// both-badge width, and any other label takes the one-badge width.
		if (fullRow) {
			width = widthFullRow;
		} else {
			if (isCurrent) {
				if (isVerified && isChannelName) {
					width = widthBothBadges;
				} else {
					width = widthOneBadge;
				}
			} else {
				if (isVerified && isChannelName) {
					width = widthBothBadgesNarrow;
				} else {
					width = widthOneBadgeNarrow;
				}
			}
		}

		// Only a width of exactly 0 falls back to 180dp.
		return width != 0 ? width : UiUtils.dpToPx(context, 180);
	}

	public ChannelListAdapter(Activity a,
							  LinkedHashMap<Long, User2> channels,
							  boolean showDivider,
							  boolean showFiller) {

		// Uses list type 2, no header and no listener. The showDivider argument is stored afterwards.
		this(a, channels, 2, false, null, showFiller);
		this.showDivider = showDivider;
	}

	public ChannelListAdapter(Activity a,
							  LinkedHashMap<Long, User2> channelsMap,
							  int listType,
							  boolean showHeader,
							  ChannelListener listener, Boolean showFiller) {

		this.inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.channels = channelsMap;
		this.activity = a;
		this.listType = listType;
		this.listener = listener;
		// The Boolean is unboxed here, so null throws. The inherited showFiller field is separate
		// and stays true unless setShowFiller changes it.
		this.hasFooter = showFiller;
		if (this.channels == null) {
			this.channels = new LinkedHashMap<Long, User2>();
		}
		// The keys are copied in the LinkedHashMap's insertion order, which becomes the row order.
		channelIds = new ArrayList<Long>();
		if  (this.channels.keySet().size() > 0) {
			channelIds.addAll(this.channels.keySet());
		}

		this.hasHeader = showHeader;
	}

	/**
	 * True only for a recycled view going to a channel row whose tag is not a ChannelViewHolder, such as
	 * a footer. The caller handles a null view.
	 */
	private boolean needsNewView(int viewType , View convertView) {
		return convertView != null && 
		(viewType == 0 && (convertView.getTag() == null 
							|| !(convertView.getTag() instanceof ChannelViewHolder)));
	}

	/**
	 * position must be below channelIds.size(), or ArrayList.get throws.
	 */
	public User2 getChannelAt(int position) {
		return channels.get(channelIds.get(position));
	}

	/**
	 * Returns null for an id that is not in the map.
	 */
	public User2 getChannelById(Long id) {
		return channels.containsKey(id) ? channels.get(id) : null;
	}

	/**
	 * Empties the map in place, so getCount then reports only the footer position, if there is
	 * one.
	 */
	public void clear() {
		if (channels != null) {
			channels.clear();
		}
	}

	/**
	 * One instance serves every row, because it only clears the background of the view it is
	 * given.
	 */
	com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener imageLoadListener = new BackgroundResetListener(this);
		
	/**
	 * Every field is reset before it is filled, because a recycled view still shows the previous
	 * row's state.
	 */
	protected void bindChannelView(View view, int position) {
		ChannelViewHolder holder = (ChannelViewHolder) view.getTag();

		// The selected state follows showFiller, not the channel.
		holder.parentView.setSelected(showFiller);
		holder.verifiedIcon.setVisibility(View.GONE);
		holder.userNameView.setVisibility(View.VISIBLE);
		holder.invitedIcon.setVisibility(View.GONE);
		User2 o;
		// If the lookup throws, for example because position is past channelIds, the row is
		// blanked and made unclickable instead of being filled.
		try {
			o = channels.get(channelIds.get(position));
		}catch (Exception e) {
			if (AppConfig.debugLogging) {
				e.printStackTrace();
			}
			holder.userNameView.setVisibility(View.GONE);
			holder.channelNameView.setVisibility(View.GONE);
			holder.pictureView.setImageBitmap(null);
			holder.pictureView.setBackgroundColor(Color.WHITE);
			view.findViewById(R.id.parent_view).setOnClickListener(null);
			holder.subscribeButton.setVisibility(View.GONE);
			return;
		}
		// The subscribe button is hidden on the row of the signed-in user.
		holder.subscribeButton.setVisibility(o.getId() == AppConfig.getInstance().getUserId() ?
				View.GONE : View.VISIBLE);
		holder.subscribeButton.setChannel(o);
		// The activity must implement SubscribeCallback, or this cast throws ClassCastException.
		holder.subscribeButton.setOnButtonClickedListener((SubscribeCallback) activity);
		// The icon appears for any non-zero verified value, but the width calculation treats only
		// 1 as verified.
		if (o.getVerified() != 0) {
			holder.verifiedIcon.setVisibility(View.VISIBLE);
		}

		holder.channelNameView.setMaxWidth(computeMaxWidth(activity, o.isCurrentUser(), o.getVerified() == 1, true, false));
		holder.channelNameView.setText(o.getUnescapedName());
		holder.userNameView.setMaxWidth(computeMaxWidth(activity, o.isCurrentUser(), o.getVerified() == 1, false, false));
		holder.userNameView.setText(o.getUrl());
		String url;
		// List type 2 builds an 84x84 image URL through UiUtils. Other types load the icon URL
		// as is.
		if (listType == 2) {
			Uri imageUri = Uri.parse(o.getIconImage());
			url = UiUtils.buildImageUrl(imageUri, o.getId(), true, "84x84", false);
		} else {
			url = o.getIconImage();
		}
		// The picture shows white with no bitmap while it loads, and imageLoadListener makes the
		// background transparent when the load completes.
		holder.pictureView.setBackgroundColor(Color.WHITE);
		holder.pictureView.setImageBitmap(null);
		holder.pictureView.loadImageWithListener(activity, url, imageLoadListener);
		// A new listener is bound on each bind, so a reused row never keeps the previous channel.
		view.findViewById(R.id.parent_view).setOnClickListener(new ChannelClickListener(this, o));	
	}

	public void setListener(ChannelListener listener) {
		this.listener = listener;
	}

	/**
	 * The keys are recopied only when the new map has entries.
	 */
	public void setChannels(LinkedHashMap<Long, User2> channels) {
		this.channels = channels;
		if (this.channels.keySet().size() > 0){
			channelIds = new ArrayList<Long>();
			channelIds.addAll(this.channels.keySet());
		}
	}

	/**
	 * The progress bar is kept in a field so that setFooterVisible can change it after the footer
	 * exists.
	 */
	protected View createFooterView() {
        footerView = (ViewGroup) inflater.inflate(R.layout.combined_list_footer_layout, null);
        progressBarView = (FrameLayout) footerView.findViewById(R.id.progress_bar_view);
        final ImageView headerProgress = (ImageView) footerView.findViewById(R.id.loading_pb);
        AnimationDrawable frameAnimation = (AnimationDrawable) headerProgress.getBackground();
        // Start the loading animation
        frameAnimation.start();

        // Without the filler, only the progress area is left in the footer.
        if (!showFiller) {
            footerView.removeView(footerView.findViewById(R.id.white_filler));
        }
        progressBarView.setVisibility(footerVisible ? View.VISIBLE : View.GONE);
        return footerView;
	}

	@Override
	public void setFooterVisible(boolean yes) {
		footerVisible = yes;
		if (progressBarView != null) {
			progressBarView.setVisibility(footerVisible ? View.VISIBLE : View.GONE);
		}
	}

	public void setShowDivider(boolean show) {
		showDivider = show;
	}

	
	public boolean hasChannels() {
		return channels != null && channels.size() > 0;
	}

	@Override
	public int getCount() {
		// For example, 3 channels with a footer give 4: positions 0 to 2 are rows and position 3
		// is the footer.
		int count = channels.size();
		return hasFooter ? count + 1 :  count;
	}

    @Override
    public Object getItem(int position) {
        return getChannelAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the position, not the channel's id.
        return position;
    }

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Rows are type 0 and the single footer position after them is type 1, which matches
		// getViewTypeCount.
		return position < channels.size() ? 0 : 1;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		final int viewType = getItemViewType(pos);
		// A recycled view is reused unless a channel row gets a view without a ChannelViewHolder tag.
		if (convertView == null || needsNewView(viewType, convertView)) {
			if (viewType == 0) {	//regular channel
				convertView = inflater.inflate(R.layout.channel_list_element_layout, parent, false);
				ChannelViewHolder holder = new ChannelViewHolder(this);
				holder.pictureView = (CustomizedPictureView) convertView.findViewById(R.id.list_item_iv);
				holder.userNameView = (TextView) convertView.findViewById(R.id.user_name_tv);
				holder.channelNameView = (TextView) convertView.findViewById(R.id.channel_name_tv);
				holder.invitedIcon = (ImageView) convertView.findViewById(R.id.invited_iv);
				holder.subscribeButton = (SubscribeButton) convertView.findViewById(R.id.subBtn);
				holder.verifiedIcon = (ImageView) convertView.findViewById(R.id.verified_iv);
				holder.parentView = (FrameLayout) convertView.findViewById(R.id.parent_view);
				holder.divider = convertView.findViewById(R.id.divider);
				// This is decided only when the row is inflated, so a listener set later through
				// setListener does not re-enable rows that already exist.
				if (listener == null) {
					holder.parentView.setEnabled(false);
				}
				// The divider is only switched on, and only when the row is created.
				if (showDivider) {
					holder.divider.setVisibility(View.VISIBLE);
				}
				convertView.setTag(holder);
			} else {	//footer
				convertView = createFooterView();
			}
		} 
			
		// Only channel rows are bound. A reused footer is returned unchanged.
		if (viewType == 0) {
			bindChannelView(convertView, pos);
		}
		
		return convertView;
	}

	@Override
	public boolean isEmpty() {
		return channels.isEmpty();
	}

}
