/*
 * Shows one channel's profile header above a paged list of that channel's posts, building on the
 * inherited timeline list and request queue. onCreate reads the channel id, owner name, URL and
 * icon from the fragment arguments. onCreateView finds the header views and then does one of two
 * things: if the channel is already loaded it calls bindChannel, otherwise it fills a partial
 * header with bindOwnerHeader and calls requestChannelInfo. The channel field and channelId are
 * shared by all binding, menu, sharing and request methods, so most of them need the channel to be
 * loaded first. Block, unblock, share and pending-subscription actions arrive through a popup menu
 * and through context menus with numeric item ids.
 */
package com.quavilin.android.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.facebook.widget.WebDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavilin.android.QuavilinApplication;
import com.quavilin.android.R;
import com.quavilin.android.activities.QuavilinBaseActivity;
import com.quavilin.android.api.ChannelUrls;
import com.quavilin.android.api.MiscRequests;
import com.quavilin.android.api.OAuthRequest;
import com.quavilin.android.api.QuavilinType;
import com.quavilin.android.api.QuavilinUrls;
import com.quavilin.android.api.RequestErrorHandler;
import com.quavilin.android.api.SubscriptionUrls;
import com.quavilin.android.api.TimelineRequest;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.Preferences;
import com.quavilin.android.lib.RatingUtils;
import com.quavilin.android.lib.contacts.ContactsFetcher;
import com.quavilin.android.lib.utils.BitmapUtils;
import com.quavilin.android.lib.utils.DialogUtils;
import com.quavilin.android.lib.utils.StringUtils2;
import com.quavilin.android.lib.utils.UiUtils;
import com.quavilin.android.listeners.ReceiverProvider;
import com.quavilin.android.models.MonitoringEvent;
import com.quavilin.android.models.Quavilin;
import com.quavilin.android.models.User2;
import com.quavilin.android.views.ActivityLevelCategory;
import com.quavilin.android.views.ChannelHeaderCategory;
import com.quavilin.android.views.ChannelHeaderView;
import com.quavilin.android.views.CustomizedPictureView;
import com.quavilin.android.views.SubscribeButton;
import com.quavilin.android.views.TimelineHeaderView;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringEscapeUtils;

import twitter4j.conf.ConfigurationBuilder;

/**
 * Channel screen built on TimelineFragment2. getReceiver supplies a fresh ChannelUpdateReceiver on
 * each call.
 */
public class ChannelFragment extends TimelineFragment2 implements ReceiverProvider {

	private final static String TAG5 = ChannelFragment.class.getName();
	

	/**
	 * Holds 0 until onCreate reads the argument, and 0 also means no id is known. bindOwnerHeader
	 * and clearNavigation test this value before using it.
	 */
	protected Long channelId = 0L;
	/**
	 * Stays null until channel info has been loaded. bindChannel, shareChannel,
	 * confirmBlockChannel and the menu builders read it without a null check, so they must run
	 * only after it is set.
	 */
	protected User2 channel = null;
	/**
	 * Comes from the arguments. If it is null, bindChannel fills it from the loaded channel so
	 * that later rebinds reuse the same icon.
	 */
	private String ownerIconImage;
	private String ownerFullName;
	protected SubscribeButton subscribeButton = null;
	/**
	 * In onDestroy this key is used to release cached background images; nothing is released while
	 * it is null.
	 */
	protected String imageCacheKey;
    protected ViewGroup headerView2 = null;
	
	int pendingOffset = 0;
	/**
	 * Gates loadNextPage. While it is false, paging past the first page is suppressed.
	 */
	boolean isReady = false;


	// header views
	public EditProfileViewHolder headerViews = new EditProfileViewHolder(this) ;
	
	// for context menu
	private boolean isChannelMenuRequested = false;
	
	private ArrayList<String> pendingTags2 = new ArrayList<String>(); 
    
	/**
	 * The same listener instance is attached to both the background image and the avatar in
	 * onCreateView.
	 */
	protected View.OnClickListener headerClickListener = new ImageClickListener(this);
	
	/**
	 * Builds a plain-text ACTION_SEND intent and opens the system chooser. The channel URL
	 * replaces the literal "{0}" placeholder in the string resource, so "See {0}" becomes "See "
	 * followed by the URL.
	 */
	final void shareChannel() {

		Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.share_email_title));
		AppConfig.getInstance();
		String url = AppConfig.buildUrl(channel.getUrl(), false);
		// When viewers share their own channel, the shorter body template is used.
		String body = getString(channel.isCurrentUser() ? R.string.share_email_body_short : R.string.share_email_body);
		body = body.replace("{0}", url);
		sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
		startActivity(Intent.createChooser(sendIntent, "Share channel using"));
		
	}
	
	@SuppressWarnings("deprecation")
	private void initHeaderViews() {
		
		// Requires headerView2 to be already inflated, because every lookup below searches inside
		// it. A missing id would leave the field null and cause later bind calls to fail.
		headerViews.avatarView = (CustomizedPictureView) headerView2.findViewById(R.id.profileImage);
		headerViews.backgroundView = (CustomizedPictureView) headerView2.findViewById(R.id.bgImage);
		headerViews.category1 = (ChannelHeaderCategory) headerView2.findViewById(R.id.cat1);
		headerViews.category2 = (ChannelHeaderCategory) headerView2.findViewById(R.id.cat2);
		headerViews.category3 = (ChannelHeaderCategory) headerView2.findViewById(R.id.cat3);
		headerViews.category4 = (ActivityLevelCategory) headerView2.findViewById(R.id.cat4);
		headerViews.fullNameView = (TextView) headerView2.findViewById(R.id.fullName);
		headerViews.privateHeaderView = (LinearLayout) headerView2.findViewById(R.id.private_channel_header_view);
		headerViews.footerTextView = (TextView) headerView2.findViewById(R.id.private_channel_footer_textview);
		headerViews.subscribeHeaderView = (LinearLayout) headerView2.findViewById(R.id.user_wants_to_subscribe_to_you_header);
		subscribeButton = (SubscribeButton) headerView2.findViewById(R.id.subBtn);
		headerViews.verifiedImage = (ImageView) headerView2.findViewById(R.id.verified_image);
		// The post-count category is always disabled here, and its listener is a placeholder.
		headerViews.category3.setEnabled(false);
		headerViews.category3.setOnClickListener(new PlaceholderClickListener(this));
		
		// This is the top title bar from rootLayout, a separate view from headerView2, which
		// scrolls with the list.
		headerView = (TimelineHeaderView) rootLayout.findViewById(R.id.timeline_header_view);

		headerView.setRightButtonImageResource(R.drawable.overflow_button_selector);
		// The title is set only for a non-empty userName. onCreate turns null, "None" and "-1"
		// into "".
		if (userName != null) {
			headerView.setLogoVisible(false);
			if (!userName.equals(""))
				headerView.setTitle("@" + userName);
		}
		// The bar's refresh slot is reused to open the channel options, shown with the overflow
		// icon set above.
		headerView.setOnRefreshClickListener(new ChannelActionClickListener(this));
		headerView.setLogoVisible(false);
		headerView.setBackVisible(true);
		headerView.setOnBackPressedListener(new ChannelBackClickListener(this));
		
	}
	
	/**
	 * Fills the header from the fragment arguments while channel info is still loading.
	 */
	private void bindOwnerHeader() {
		headerView.setLogoVisible(false);
		if (ownerFullName == null) {
			headerViews.fullNameView.setText("");
		} else {
			// Caps the name width only when an id is known. With the channel still null,
			// computeContentWidth decides ownership from channelId.
			if (channelId != 0)
				headerViews.fullNameView.setMaxWidth(computeContentWidth(false));
			headerViews.fullNameView.setText(Html.fromHtml(ownerFullName));
		}
		if (ownerIconImage != null)
			headerViews.avatarView.loadImage(getActivity(), ownerIconImage);
		headerViews.fullNameView.setVisibility(View.VISIBLE);
	}

	@Override
	protected int onFirst() {
		return R.layout.docked_header_timeline_layout;
	}

	//screen width provided by base class

	@SuppressWarnings("deprecation")
	private int computeContentWidth(boolean showing_counts) {

		// Reads the display width once and caches it in the inherited screenWidth field. getSize
		// is available from API 13, and older devices fall back to getWidth.
		if (screenWidth <= 0 && getActivity() != null) {
			WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
			Display d = wm.getDefaultDisplay();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
				Point size = new Point();
				d.getSize(size);
				screenWidth = size.x;
			} else {
				screenWidth = d.getWidth();
			}
		}
		int contentWidth = 0;

		if (screenWidth > 0) {
			if (channel != null) {
				if (showing_counts) {
	
				} else {
					if (isOwnChannel(channel.getId())) {
						if (channel.getVerified() == 1)
							contentWidth = screenWidth - UiUtils.dpToPx(getActivity(), 72);	
						else
							contentWidth = screenWidth - UiUtils.dpToPx(getActivity(), 54);	
					} else {
						if (channel.getVerified() == 1)
							contentWidth = screenWidth - UiUtils.dpToPx(getActivity(), 178);
						else
							contentWidth = screenWidth - UiUtils.dpToPx(getActivity(), 160);	
					}
				}
			} else {
				if (isOwnChannel(channelId))
					contentWidth = screenWidth - UiUtils.dpToPx(getActivity(), 54);	
				else
					contentWidth = screenWidth - UiUtils.dpToPx(getActivity(), 160);
	
	
			}
		} else {
			contentWidth = UiUtils.dpToPx(getActivity(), 188);
		}

		return contentWidth;
	}

	@Override
	protected void onPageStateChanged(final int screenWidth) {
		// Sizes the background image 2px narrower than the screen with a 0.8 height ratio. With
		// screenWidth 1080 that gives 1078 by 862, because 862.4 is truncated.
		ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) headerViews.backgroundView.getLayoutParams();
		params.width = screenWidth - 2;
		params.height = (int) ((screenWidth - 2) * 0.8);
		headerViews.backgroundView.setLayoutParams(params);
		// Layout-change listeners exist from API 11. Older devices get the same
		// ShowOnLayoutListener through the global layout observer instead.
		if (Build.VERSION.SDK_INT >= 11)
			headerViews.backgroundView.addOnLayoutChangeListener(new ShowOnLayoutListener(this));
		else
			headerViews.backgroundView.getViewTreeObserver().addOnGlobalLayoutListener(new ShowOnLayoutListener(this));
	}

	/**
	 * Before asking for confirmation, this hides the pending-subscription header. For permission
	 * level 2 channels that are not type-restricted, it shows the private header again. The block
	 * or unblock itself is left to BlockChannelDialogListener when the user confirms. The channel
	 * must be loaded.
	 */
	public void confirmBlockChannel(final long channelId, final boolean block) {
		FragmentActivity activity = getActivity();
		MiscRequests miscRequest = new MiscRequests(activity);
		if (headerViews.subscribeHeaderView != null) {
			headerViews.subscribeHeaderView.setVisibility(View.GONE);
			showPromoItems = true;
		}
		if (headerViews.privateHeaderView != null && channel.getPermLevel() == 2 && !isChannelTypeRestricted()) {
			headerViews.privateHeaderView.setVisibility(View.VISIBLE);
			showPromoItems = false;
		}
		DialogUtils.showConfirmDialog(activity, null, (block ? getString(R.string.block_channel_confirmation)
				: getString(R.string.unblock_channel_confirmation)),
				new BlockChannelDialogListener(this, channelId, block, activity), null, null, null, null);
	}

	@Override
	protected void onInflateExtras(LayoutInflater inflater) {
		// The channel header is added as a list header, so it scrolls with the posts rather than
		// staying fixed.
		headerView2 = new ChannelHeaderView(getActivity());
		listView.addHeaderView(headerView2);
	}

	@TargetApi(11)
	public void showChannelOptionsMenu(View anchor) {
		PopupMenu popup = new PopupMenu(getActivity(), anchor);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(channel.isCurrentUser() ? R.menu.channel_options_menu : (channel.isBlocked() ? R.menu.channel_options_menu_with_unblock : R.menu.channel_options_menu_with_block), popup.getMenu());
        popup.show();
	}

	@Override
	protected void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Compares the new first row with the stored one. Scrolling down past row 0 fades the
		// filter bar in, and returning to the top row fades it out.
		if (firstVisibleItem != this.firstVisibleItem) {
			if (firstVisibleItem > this.firstVisibleItem) {
				if (firstVisibleItem > 0 && !filtersBar.isVisible())
					filtersBar.animateVisibility(true);
			} else if (firstVisibleItem < 1 && filtersBar.isVisible())
				filtersBar.animateVisibility(false);
		}
		updateItemOffsets(view, firstVisibleItem, visibleItemCount, totalItemCount);
		onScrollPositionChanged(firstVisibleItem, visibleItemCount, totalItemCount);
	}

	public void publishToFacebook(User2 channel, WebDialog.OnCompleteListener completeListener) {
		FragmentActivity activity = getActivity();
		// Opens the feed dialog for the channel's full URL. completeListener receives the dialog
		// result.
		ContactsFetcher.getInstance().showFeedDialog(activity, AppConfig.getUrl(channel.getUrl()), completeListener, new EmptyCallbackListener(this));
	}

	@Override
	protected void setFooterFullHeight(boolean b) {
		// Ignores the argument and always asks for a full-height footer.
		super.setFooterFullHeight(true);
	}
	
	@Override
	public void refresh(boolean showSpinner, boolean resetPageNum) {
		// A reset also returns the filter to ALL and selects filter bar index 0.
		if (resetPageNum) {
			activeFilter = QuavilinType.ALL;
			filtersBar.setActiveFilter(0);
		}
		// Does nothing while canRefresh is false, which onCreate sets. A refresh cancels pending
		// timeline requests, goes back to page 1 and reloads channel info rather than the timeline
		// directly.
		if (canRefresh) {
			requestQueue.cancelAll("com.quavilin.android.TAG_TIMELINE_REQUEST");
			pageNumber = 1;
			isLoading = false;
			requestChannelInfo();
			// Pushes the filter bar below the header once its height is known.
			if (filtersBar != null && headerHeight > 0)
				filtersBar.setPadding(0, headerHeight, 0, 0);
		}
	}
	
	@Override
	protected boolean shouldPromptLive(HashMap<Long, MonitoringEvent> monitoringEvents, Quavilin quavilin) {
		// No live prompt for the viewer's own pheeds. None either for this channel's pheeds when
		// the viewer owns the channel or has no active subscription. Every other quavilin follows the
		// base rules.
		if (quavilin.isMyQuavilin()
				|| (channelId != null && channelId.equals(quavilin
						.getOwner()) && (channel.isCurrentUser() || !channel
						.isSubscriptionActive())))
			return false;
		else
			return super.shouldPromptLive(monitoringEvents, quavilin);
	}
	
	// bind views to data from the channel object
	void bindChannel() {

		Boolean ownChannel = false;
		Boolean isPrivateChannel = true;
		showPromoItems = true;
		ownChannel = isOwnChannel(channel.getId());
		headerView.setTitle("@" + channel.getUrl());
		
		subscribeButton.setOnButtonClickedListener(this);
		subscribeButton.setVisibility(View.VISIBLE);
		subscribeButton.setChannel(channel);

		headerViews.fullNameView.setMaxWidth(computeContentWidth(false));
		headerViews.fullNameView.setText(Html.fromHtml(channel.getFullName()));
		headerViews.fullNameView.setVisibility(View.VISIBLE);
		if (channel.getVerified() == 1)
			headerViews.verifiedImage.setVisibility(View.VISIBLE);
		else
			headerViews.verifiedImage.setVisibility(View.GONE);

		// Prefers the icon passed in the arguments and otherwise caches the channel's icon for
		// later binds.
		if (ownerIconImage == null) {
			ownerIconImage = channel.getIconImage();
			headerViews.avatarView.loadImage(getActivity(), channel.getIconImage());
		} else {
			headerViews.avatarView.loadImage(getActivity(), ownerIconImage);
		}
		
		// Fixes the banner height, then loads the background image after a 250ms delay through a
		// Handler on the current thread.
		headerViews.backgroundView.getLayoutParams().height = TimelineFragment2.bannerHeight;
		String imgUrl = UiUtils.buildImageUrl(Uri.parse(channel.getBgImage()), channel.getId(), false, "312x245", false);
		final Handler handler = new Handler();
		handler.postDelayed(new ImageLoadRunnable(this, imgUrl), 250);
		// Hides the subscribe button when the channel id matches the logged-in user id.
		if (channel.getId() == AppConfig.getInstance().getUserId()) {
			subscribeButton.setVisibility(View.GONE);
		}
		headerViews.category1.setTitle(hostActivity.getString(R.string.channel_category_followers));
		headerViews.category2.setTitle(hostActivity.getString(R.string.channel_category_following));
		headerViews.category3.setTitle(hostActivity.getString(R.string.channel_category_pheeds));
		
		// Own channels and plan-0 channels show followers, following and quavilin counts. Other plans
		// hide followers and show the activity level instead.
		if (ownChannel || channel.getPlan() == 0) {

			// Ghost channels, when isGarfield is false, get special treatment. If the channel is
			// blocked, the followers count is replaced by the activity level and its separator.
			// Otherwise the followers slot shows the ghost text, which opens a toast for other
			// viewers and is disabled for the owner.
			if (channel.isGhost() && !Preferences.getInstance(QuavilinApplication.getAppContext()).isGarfield()) {
				if (AppConfig.getInstance().isBlocked(channelId)) {
					headerViews.category1.setVisibility(View.GONE);
					ActivityLevelCategory cat4 = (ActivityLevelCategory) headerView2.findViewById(R.id.cat4);
					cat4.setValue(channel.getActivityLevel());
					cat4.setVisibility(View.VISIBLE);
					headerView2.findViewById(R.id.sep3).setVisibility(View.VISIBLE);
				} else {
					headerViews.category1.setStringValue(getString(R.string.ghost));
					if (!channelId.equals(AppConfig.getInstance().getUserId()))
						headerViews.category1.setOnClickListener(new ToastClickListener(this));
					else {
						headerViews.category1.setEnabled(false);
						headerViews.category1.setOnClickListener(new IgnoreClickListener(this));
					}
				}
			} else {
				headerViews.category1.setValue(channel.getFollowers());
				headerViews.category1.setOnClickListener(new ChannelRequestClickListener(this, ownChannel));
			}

			headerViews.category2.setValue(channel.getFollowing());
			headerViews.category2.setOnClickListener(new ChannelRequestType6ClickListener(this, ownChannel));

			// On your own channel, followers can be tapped unless the channel is a ghost. On
			// someone else's channel, both counts can be tapped when it has no elevated permission
			// level, has an active subscription, or isGarfield is true. Otherwise only a ghost's
			// followers slot stays tappable, so its toast still shows.
			if (ownChannel
					|| (!channel.hasElevatedPermLevel()
							|| channel.isSubscriptionActive()
							|| Preferences.getInstance(QuavilinApplication.getAppContext()).isGarfield())) {
				headerViews.category1.setEnabled(ownChannel ? !channel.isGhost() : true);
				headerViews.category2.setEnabled(true);
			} else {
				headerViews.category1.setEnabled(channel.isGhost());
				headerViews.category2.setEnabled(false);
			}
			
			// A count below 1 disables its category whatever the checks above decided.
			if (channel.getFollowing() < 1) {
				headerViews.category2.setEnabled(false);
			}
			if (channel.getFollowers() < 1) {
				headerViews.category1.setEnabled(false);
			}

			headerViews.category3.setValue(channel.getNumOfPheeds());
			headerViews.category3.setVisibility(View.VISIBLE);
			
		} else {

			// For paid plans seen by others, the followers count is hidden and the activity level
			// and sep3 separator are shown instead.
			headerViews.category1.setVisibility(View.GONE);
			headerViews.category2.setValue(channel.getFollowing());
			headerViews.category2.setOnClickListener(new ChannelRequestCountClickListener(this, ownChannel));
			// Following is disabled when the channel is not your own, has permission level 2 and
			// isGarfield is false, or when its following count is zero or less.
			if (!ownChannel && (channel.getPermLevel() == 2 
					&& !Preferences.getInstance(QuavilinApplication.getAppContext()).isGarfield()) || (channel.getFollowing() <= 0)) {
				headerViews.category2.setEnabled(false);
			} else {
				headerViews.category2.setEnabled(true);
			}

			headerViews.category3.setValue(channel.getNumOfPheeds());
			headerViews.category3.setVisibility(View.VISIBLE);
			ActivityLevelCategory cat4 = (ActivityLevelCategory) headerView2.findViewById(R.id.cat4);
			cat4.setValue(channel.getActivityLevel());
			cat4.setVisibility(View.VISIBLE);
			headerView2.findViewById(R.id.sep3).setVisibility(View.VISIBLE);


			// isPrivateChannel becomes false only when the channel is not type-restricted, not
			// your own and isGarfield is false. In that case the footer shows the premium notice
			// and promos are hidden.
			if (isChannelTypeRestricted()) {
				isPrivateChannel = true;
			} else {
				if (ownChannel || Preferences.getInstance(QuavilinApplication.getAppContext()).isGarfield()) {
					isPrivateChannel = true;
				} else {
					isPrivateChannel = false;
					showPromoItems = false;
					TextView tv = (TextView) headerViews.footerTextView.findViewById(R.id.private_channel_footer_textview);
					tv.setText(getString(R.string.premium_no_pheeds));
					headerViews.footerTextView.setVisibility(View.VISIBLE);
				}
			}
		}

		// display the rating
		TextView rating = ((TextView) headerView2.findViewById(R.id.tvRating));
		rating.setText("This channel is rated " + RatingUtils.formatRating(channel.getRating()));
		rating.setVisibility(View.VISIBLE);

		String userBio = channel.getBio();
		TextView bio = (TextView) headerView2.findViewById(R.id.tvBio);
		// An empty bio is hidden. Otherwise HTML entities are decoded, tags and URLs are turned
		// into links, and the text is parsed as HTML. Link underlines are then removed and the bio
		// link style is applied. LinkMovementMethod makes the links tappable.
		if (userBio == null || userBio.length() <= 0) {
			bio.setVisibility(View.GONE);
		} else {
			userBio = StringEscapeUtils.unescapeHtml4(userBio);
			userBio = StringUtils2.linkifyTags(userBio);
			userBio = StringUtils2.linkifyUrls(userBio);
			Spannable span = UiUtils.stripLinkUnderline(SpannableStringBuilder.valueOf(new SpannableString(Html.fromHtml(userBio))));
			span = UiUtils.replaceLinkSpans(getActivity(), SpannableStringBuilder.valueOf(span), R.style.style_purple_link_for_bio);
			bio.setText(span);
			bio.setMovementMethod(LinkMovementMethod.getInstance());
			bio.setVisibility(View.VISIBLE);
		}

		// Someone has asked to subscribe, so the request header is shown. Its button opens a
		// context menu with the accept, decline and block items 201 to 203.
		if (channel.isPendingRequest()) {
			final Button selectActionButton = 
					(Button) headerViews.subscribeHeaderView.findViewById(R.id.userWouldLikeToSubscribeToYouSelectButton);
			selectActionButton.setOnClickListener(new ContextMenuClickListener(this));
			headerViews.subscribeHeaderView.setVisibility(View.VISIBLE);
			showPromoItems = false;
			if ((channel.getPermLevel() == 2
					&& !ownChannel && !isChannelTypeRestricted()
					&& !Preferences.getInstance(QuavilinApplication.getAppContext()).isGarfield())) {
				headerViews.footerTextView.setVisibility(View.VISIBLE);
			} else {
				headerViews.footerTextView.setVisibility(View.GONE);
			}
		} else {
			headerViews.subscribeHeaderView.setVisibility(View.GONE);
			// A non-owned channel with permission level 2 shows the private header, with the
			// footer hidden when isGarfield is true, unless it is type-restricted. Restricted
			// channels hide both.
			if ((channel.getPermLevel() == 2
					&& !ownChannel)) {
				if (isChannelTypeRestricted()) {
					headerViews.footerTextView.setVisibility(View.GONE);
					headerViews.privateHeaderView.setVisibility(View.GONE);
				} else {
					showPromoItems = false;
					headerViews.footerTextView.setVisibility(Preferences.getInstance(QuavilinApplication.getAppContext()).isGarfield() ? View.GONE : View.VISIBLE);
					headerViews.privateHeaderView.setVisibility(View.VISIBLE);
				}
			} else {
				headerViews.privateHeaderView.setVisibility(View.GONE);
				if (isPrivateChannel) {
					headerViews.footerTextView.setVisibility(View.GONE);
				}
			}
		}
	}

	private boolean isChannelTypeRestricted() {
		// Returns false when there is no subscription map, and true when the map's "type" is
		// anything other than 4.
		return channel.getSubscription() != null && (Integer) channel.getSubscription().get("type") != 4;
	}

	private boolean isOwnChannel(long channelId) {
		// The long argument is boxed to a Long, so equals compares the values.
		return (AppConfig.getInstance().getUserId().equals(channelId));
	}

	void addFragment(Bundle bundle) {
		// Sends the bundle as extras on an ACTION_ADD_FRAGMENT broadcast through the activity.
		Intent intent = new Intent("ACTION_ADD_FRAGMENT");
		intent.putExtras(bundle);
		getActivity().sendBroadcast(intent);
	}

	void showChannelContextMenu(View view) {
		// The flag has to be set before the menu opens, because onCreateContextMenu reads it to
		// pick the channel menu.
		isChannelMenuRequested = true;
		registerForContextMenu(view);
		getActivity().openContextMenu(view);
	}
	
	/**
	 * Shows a placeholder header with zero counts and the default images. It also allows refresh
	 * again and hides pagination, since there are no pages to load.
	 */
	final void showChannelNotFound() {
		headerView.setTitle("@" + userName);
		subscribeButton.setVisibility(View.GONE);
		headerViews.fullNameView.setText(getString(R.string.channel_doesnt_exist));
		headerViews.fullNameView.setVisibility(View.VISIBLE);
		headerViews.avatarView.setImageResource(R.drawable.profile_default);
		headerViews.backgroundView.getLayoutParams().height = TimelineFragment2.bannerHeight;
		headerViews.backgroundView.loadRoundedImage(getActivity().getApplicationContext(), "drawable://2130837817");
		headerViews.category1.setTitle(hostActivity.getString(R.string.channel_category_followers));
		headerViews.category2.setTitle(hostActivity.getString(R.string.channel_category_following));
		headerViews.category3.setTitle(hostActivity.getString(R.string.channel_category_pheeds));
		headerViews.category1.setValue(0);
		headerViews.category2.setValue(0);
		headerViews.category3.setValue(0);
		headerViews.category3.setVisibility(View.VISIBLE);
		canRefresh = true;
		paginationLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onSecondaryResume() {
		// Hides the waiting image that onCreateView made visible.
		waitingHeaderImage.setVisibility(View.GONE);
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();

	}

	/**
	 * Left empty so the header padding is not adjusted while scrolling.
	 */
	@Override
	protected void updateHeaderPadding(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
	}

	@Override
	protected void resetList() {
		if (activeFilter.equals(QuavilinType.ALL)
				&& channel != null) {
			if (channel.hasElevatedPermLevel()) {
				if (isChannelTypeRestricted()) {
					setEmptyVisibility(View.VISIBLE);
				}
			} else if (channel.getPlan() == 0 || isChannelTypeRestricted()) {
				
				setEmptyVisibility(View.VISIBLE);
			}
		}
	}

	public void handlePopupItemClick(MenuItem item) {
		// Maps popup items to share, block or unblock. Any other item is ignored.
		switch(item.getItemId()) {
	        case R.id.share_channel:
	        	shareChannel();
	            break;
	        case R.id.block_channel:
	        	confirmBlockChannel(channelId, true);
	            break;

	        case R.id.unblock_channel:
	        	confirmBlockChannel(channelId, false);
	            break;

	        default:
	            
	            break;
        
		}
       
	}	

	@Override
	protected void onInflateFooter() {
		// The footer is inflated with no parent and then added to the list. setEmptyVisibility
		// depends on it existing.
		footerView = layoutInflater.inflate(R.layout.list_footer_view, null);
		listView.addFooterView(footerView);
	}

	@Override
	protected void setEmptyVisibility(int visibility) {
		// Toggles only the noPheedsInChannel view inside the footer, not the whole footer.
		footerView.findViewById(R.id.noPheedsInChannel).setVisibility(visibility);

	}

	@Override
	protected void loadTimeline(final boolean showLoadingIndicator) {
		// Skips the call while a load is in progress or before the channel is loaded. It cancels
		// any earlier timeline request under the same tag that refresh uses. isLoading is set
		// before queueing so a repeated call cannot add a second request.
		if (!isLoading && channel != null) {
			requestQueue.cancelAll("com.quavilin.android.TAG_TIMELINE_REQUEST");
			isLoading = true;
			// Fetches the current page for the active filter, with images sized 84x84.
			TimelineRequest r =  new TimelineRequest(
					0, 
					QuavilinUrls.getChannelPheedsUrl(channelId, activeFilter, pageNumber, "84x84"), 
					null, 
					new PheedsResponseListener(this, showLoadingIndicator),
					new ImageErrorListener(this, hostActivity.getApplicationContext()));
			requestQueue.add(r);
		}
	}
	
	public void loginToTwitter() {
		Activity activity = getActivity();
		// With no Twitter client yet, this builds a twitter4j configuration from the stored access
		// token and secret plus the app's consumer key and secret, then logs in. Otherwise it goes
		// straight to TwitterStatusTask.
		if(twitter == null) {
			Preferences prefs = Preferences.getInstance(getActivity());
			String TW_ACCESS_TOKEN = prefs.getTwitterAccessToken();
			String TW_ACCESS_TOKEN_SECRET = prefs.getTwitterSecret();
			ConfigurationBuilder builder = AppConfig.twitterConfiguration(activity);
	        builder.setOAuthConsumerKey(activity.getString(R.string.tw_oauth_consumer_key));
	        builder.setOAuthConsumerSecret(activity.getString(R.string.tw_oauth_consumer_secret));
			new TwitterLoginTask(this, builder, TW_ACCESS_TOKEN, TW_ACCESS_TOKEN_SECRET).execute();
		} else {
			new TwitterStatusTask(this).execute();
		}
	}

	protected void requestChannelInfo() {
		// Looks the channel up by both channelId and userName, so a channel opened by URL alone
		// with id 0 can still load. ChannelLoadResponseListener handles the result.
		OAuthRequest channelRequest =
				new OAuthRequest(
						0, 
						ChannelUrls.getChannelInfoUrl(channelId, userName, "84x84"), 
						null, 
						new ChannelLoadResponseListener(this), 
						new ChannelLoadErrorListener(this, hostActivity.getApplicationContext()));
		requestQueue.add(channelRequest);			
	}
	
	/**
	 * Sends the answer to a pending subscription request: acceptedState 1 accepts and any other
	 * value declines. It first hides the request header and, for permission level 2 channels that
	 * are not type-restricted, shows the private header. It uses request method code 1, where the
	 * GET-style loads in this class use 0.
	 */
	public void loadFilteredPheeds(int acceptedState) {
		headerViews.subscribeHeaderView.setVisibility(View.GONE);
		showPromoItems = true;
		if (headerViews.privateHeaderView != null && channel.getPermLevel() == 2
				&& !isChannelTypeRestricted()) {
			showPromoItems = false;
			headerViews.privateHeaderView.setVisibility(View.VISIBLE);
		}
		requestQueue.add(new OAuthRequest(1,
				SubscriptionUrls.getPendingRequestUrl(channelId, acceptedState == 1),
				null, 
				new SubscriptionResponseListener(this, acceptedState), 
				new RequestErrorHandler(hostActivity.getApplicationContext())));
	}
	
	@Override
	protected void loadNextPage() {
		// Paging stays blocked until isReady is true. Its default is false, and nothing shown here
		// sets it to true.
		if (isReady)
			super.loadNextPage();
	}
	
	@Override
	protected void onSetup() {
		super.onSetup();
		// Keeps the filter bar hidden after base setup until the user scrolls down.
		filtersBar.animateVisibility(false);
	}

	@Override
	public BroadcastReceiver getReceiver() {
		return new ChannelUpdateReceiver(this);
	}

	@Override
	protected void clearNavigation() {
		super.clearNavigation();
		ArrayList<String> topics = ((QuavilinBaseActivity) getActivity()).getChannelNames();
		if (channel != null) {
			topics.add(QuavilinBaseActivity.channelTopic(channelId));
			topics.add(QuavilinBaseActivity.channelTopic(channel.getUrl()));
		} else {
			if (channelId > 0)
				topics.add(QuavilinBaseActivity.channelTopic(channelId));
			if (userName != null && userName.length() > 0)
				topics.add(QuavilinBaseActivity.channelTopic(userName));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Code 224 is a returning login that triggers the Facebook publish. Code 1233 carries the
		// Twitter oauth_verifier, which is exchanged for an access token. Any other code only logs
		// a cancellation.
		if (requestCode == 224) {
			if (resultCode == Activity.RESULT_OK) {
				publishToFacebook(channel, new FacebookShareCompleteListener(this));
			}
		} else if(requestCode == 1233) {
    		if(resultCode == Activity.RESULT_OK) {
    			// On RESULT_OK this assumes data and its extras are present.
    			Bundle extras = data.getExtras();
    	        String verifier = extras.getString("oauth_verifier");
    	        new TwitterAccessTokenTask(this, verifier).execute();
    		}
		} else {
			if(resultCode == Activity.RESULT_CANCELED) {
				Log.e(ChannelFragment.class.getSimpleName(), "failed login to facebook or twitter");
			}
		}
		
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
	    int id = item.getItemId();
	    FragmentActivity activity = getActivity();
	    // Ids 101 to 106 come from the channel menu and 201 to 203 from the pending-request menu.
	    // Returning false lets normal context menu processing continue, and other ids go to the
	    // base class.
	    if((id >= 101) && (id <= 106)){
	        switch(id) {
	        case 101:
	        	confirmBlockChannel(channelId, true);
	        	break;
	        case 102:
	        	confirmBlockChannel(channelId, false);
	        	break;
	        case 103:
	        	publishToFacebook(channel, new FacebookShareToastListener(this, activity));
	        	break;
	        case 104:
	        	loginToTwitter();
	        	break;
	        case 105:
	            String subject = "";
	            String emailBody = "";
	            // Your own channel gets a self-promotion email. Another channel gets that
	            // channel's link followed by a link to your own profile.
	            if (channel.getId() == Preferences.getInstance(getActivity()).getUserId()) {
        			subject = getString(R.string.check_me_out);
        			emailBody = "Check me out on loopcast, visit my channel at  " + Html.fromHtml("<a href=\"" + AppConfig.getUrl(AppConfig.getInstance().getProfileUrl()) + "\">" + AppConfig.getUrl(AppConfig.getInstance().getProfileUrl()) + "</a>\n\n");
        			emailBody += "\n\n" + Html.fromHtml("<a href=\"http://loopcast.example/getapp\">Download the free app</a>");
    			} else {
    				subject = getString(R.string.check_this_out);
    				emailBody = "You have to check this out " + Html.fromHtml("<a href=\"" + AppConfig.getUrl(channel.getUrl()) + "\">" + AppConfig.getUrl(channel.getUrl()) + "</a>\n\n");
    				emailBody += "\n\nAnd while you're there visit my Loopcast channel " + Html.fromHtml("<a href=\"" + AppConfig.getUrl(AppConfig.getInstance().getProfileUrl()) + "\">" + AppConfig.getUrl(AppConfig.getInstance().getProfileUrl()) + "</a>");
	            }
    			
        		sendEmail(subject, emailBody);
	        	break;
	        case 106:
	        	shareChannel();
	        	break;
	        }
	
	        return false;
	    } else if ((id >= 201) && (id <= 203)) {
	        switch(id) {
		    	case 201:
		        {
		        	loadFilteredPheeds(1);
		        	break;
		        }
		        case 202:
	            {
		        	loadFilteredPheeds(0);
		            break;
	            }
		        case 203:
		        	confirmBlockChannel(channelId, true);
		        	break;
	        }
			return false;
	    } else {
    		return super.onContextItemSelected(item); 
			
	    }
	}

    @Override
    public void onCreate(Bundle icicle) {
    	super.onCreate(icicle);
    	// Refresh stays off until it is enabled elsewhere, for example by showChannelNotFound.
    	canRefresh = false;

    	channelId = getArguments().getLong("com.quavilin.android.EXTRA_CHANNEL_ID", 0);
		ownerFullName = getArguments().getString("com.quavilin.android.EXTRA_OWNER_FULLNAME");
		userName = getArguments().getString("com.quavilin.android.EXTRA_OWNER_URL");
		// Sentinel owner URLs become "", which blocks the "@" title in initHeaderViews and the
		// userName topic in clearNavigation.
		if (userName == null || userName.equals("None") || userName.equals("-1"))
			userName = "";
		ownerIconImage = getArguments().getString("com.quavilin.android.EXTRA_OWNER_ICON_IMAGE");
    }

    @Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// The channel menu offers share only for your own channel. Other channels get block or
		// unblock first, with share added using Menu.FIRST. The flag is then cleared so later
		// menus fall through to the other branches.
		if (isChannelMenuRequested) {
			if (channel.isCurrentUser()) {
				menu.add(Menu.NONE, 106, Menu.NONE, getString(R.string.share));
			} else {
				if (channel.isBlocked())
					menu.add(Menu.NONE, 102, Menu.NONE, getString(R.string.unblock_channel));
				else
					menu.add(Menu.NONE, 101, Menu.NONE, getString(R.string.block_channel));
				menu.add(Menu.NONE, 106, Menu.FIRST, getString(R.string.share));

			}
			isChannelMenuRequested = false;
		} else if (v.getId() == R.id.userWouldLikeToSubscribeToYouSelectButton) {
			// Accept, decline and block are ordered through Menu.NONE, Menu.FIRST and Menu.FIRST +
			// 1.
			menu.add(Menu.NONE, 201, Menu.NONE, getString(R.string.accept));
			menu.add(Menu.NONE, 202, Menu.FIRST, getString(R.string.decline));
			menu.add(Menu.NONE, 203, Menu.FIRST + 1, getString(R.string.block_user));
		} else {
			super.onCreateContextMenu(menu, v, menuInfo);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		if (waitingHeaderImage != null)
			waitingHeaderImage.setVisibility(View.VISIBLE);
		// Makes the filter bar invisible immediately. API 11 and later set alpha to 0, and older
		// devices use a zero-length animation that keeps its end state. Marking it not visible
		// lets the first downward scroll fade it in.
		if (Build.VERSION.SDK_INT >= 11)
			filtersBar.setAlpha(0.0f);
		else {
			Animation anim = new AlphaAnimation(0.0F, 0.0F);
			anim.setDuration(0);
			anim.setFillAfter(true);
			filtersBar.startAnimation(anim);
		}
		filtersBar.setIsVisible(false);
		this.initHeaderViews();
		headerViews.backgroundView.setOnClickListener(headerClickListener);
		headerViews.avatarView.setOnClickListener(headerClickListener);
		// A null channel means nothing has loaded yet, so the argument-based header is shown and
		// channel info is requested. Otherwise the loaded channel is bound again to the new views.
		if (channel == null) {
			bindOwnerHeader();
			requestChannelInfo();
		} else {
			bindChannel();
		}
		return v;
	}

	@Override
	public void onDestroy() {
		// Releases cached background images before the base teardown. If the view is gone,
		// matching entries are removed by key; otherwise they are recycled through the view.
		if (imageCacheKey != null) {
			if (headerViews.backgroundView == null)
				BitmapUtils.removeMatchingImages(ImageLoader.getInstance(), imageCacheKey);
			else
				BitmapUtils.recycleImageView(ImageLoader.getInstance(), imageCacheKey, headerViews.backgroundView);
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
