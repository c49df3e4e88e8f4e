/*
 * Binds a live-event quavilin to a card that shows a poster, title, countdown, time strip,
 * optional price, play button and action button. findViews binds the child views and must run
 * before setQuavilinObject. setQuavilinObject fills those views, records the event phase (waiting,
 * counting, live now or over) in the view's own tag, and then sets the action button's label
 * through updateActionButton. Because the tag keeps the phase from the previous binding, a card
 * bound again can undo that phase's changes before applying the new one. Clicks on the play and
 * action buttons reach the callback set by setActionButtonClickListener.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavilin.android.R;
import com.quavilin.android.fragments.TimelineFragment2;
import com.quavilin.android.lib.LiveEventStatus;
import com.quavilin.android.lib.SharingModes;
import com.quavilin.android.lib.utils.UiUtils;
import com.quavilin.android.listeners.QuavilinViewCallback;
import com.quavilin.android.models.Quavilin;

public class LiveQuavilinView extends QuavilinView {

	private TextView eventTitle;
	private CustomizedPictureView bgImage;
	/**
	 * Package-private because PlayButtonClickListener passes this button, not the play button, to
	 * the callback.
	 */
	Button actionButton;
	private TextView priceText;
	private FrameLayout bgWrapper;
	private Button playButton;
	private FrameLayout priceWrapper;
	private FrameLayout timeStrip;
	private TextView timeStripText;
	private LiveQuavilinCounter liveCounter;

	/**
	 * Read at click time by both click listeners; while it is null, clicks on either button are
	 * ignored.
	 */
	QuavilinViewCallback actionButtonListener;

	public LiveQuavilinView(Context context, long id) {
		super(context, id);
	}

	private boolean shouldShowPrice() {
		return quavilin.getPlan() > 0 && !quavilin.isOver() && !SharingModes.SHARING_OTHER.equals(quavilin.getLiveSubStatus());
	}

	/**
	 * Decides in this order: the user's own event, then an upcoming one, then one that is live
	 * now. The owner sees Watch now while LIVE and Attending otherwise. If no branch matches, the
	 * button keeps its previous type and styling. That happens for a waiting event that can't be
	 * pre-purchased and isn't premium, and for an event that is over.
	 */
	private void updateActionButton() {
		if (quavilin.isMyQuavilin()) {
			if (LiveEventStatus.LIVE.equals(quavilin.getLiveStatus())) {
				setActionButtonType("com.quavilin.android.TYPE_WATCH_NOW");
			} else {
				setActionButtonType("com.quavilin.android.TYPE_ATTENDING");
			}
		} else if (quavilin.isUpcoming()) {
			if (quavilin.isWaiting()) {
				if (quavilin.canPrePurchase()) {
					if (SharingModes.SHARING_OTHER.equals(quavilin.getLiveSubStatus())) {
						setActionButtonType("com.quavilin.android.TYPE_ATTENDING");
					} else {
						setActionButtonType("com.quavilin.android.TYPE_BUT_NOW");
					}
				} else if (SharingModes.SHARING_PREMIUM.equals(quavilin.getLiveSubStatus())) {
					setActionButtonType("com.quavilin.android.TYPE_ATTENDING");
				}
			} else {
				if (SharingModes.SHARING_OTHER.equals(quavilin.getLiveSubStatus())) {
					setActionButtonType("com.quavilin.android.TYPE_ATTENDING");
				} else if (SharingModes.SHARING_PREMIUM.equals(quavilin.getLiveSubStatus())) {
					if (quavilin.canPrePurchase()) {
						setActionButtonType("com.quavilin.android.TYPE_BUT_NOW");
					} else {
						setActionButtonType("com.quavilin.android.TYPE_ATTENDING");
					}
				} else {
					setActionButtonType("com.quavilin.android.TYPE_RSVP");
				}
			}
		} else if (quavilin.isLiveNow()) {
			setActionButtonType("com.quavilin.android.TYPE_WATCH_NOW");
		}
	}

	private void setActionButtonType(String type) {

		// The current type is cached in the button's tag, so a repeat call with the same type
		// skips restyling. An unknown type changes no styling but is still stored as the tag.
		if (!type.equals(actionButton.getTag())) {

			// Attending is shown selected but disabled, so a click on it fires no listener.
			if (type.equals("com.quavilin.android.TYPE_ATTENDING") == true) {
				actionButton.setBackgroundResource(R.drawable.live_btn_rsvp_selector);
				actionButton.setSelected(true);
				actionButton.setEnabled(false);
				actionButton.setText(getContext().getString(R.string.live_quavilin_btn_attending));
			} else if (type.equals("com.quavilin.android.TYPE_RSVP")) {
				actionButton.setBackgroundResource(R.drawable.live_btn_rsvp_selector);
				actionButton.setSelected(false);
				actionButton.setEnabled(true);
				actionButton.setText(getContext().getString(R.string.live_quavilin_btn_remind_me));
			} else if (type.equals("com.quavilin.android.TYPE_BUT_NOW")) {
				actionButton.setBackgroundResource(R.drawable.live_btn_rsvp_selector);
				actionButton.setSelected(false);
				actionButton.setEnabled(true);
				actionButton.setText(getContext().getString(R.string.live_quavilin_btn_buy_now));
			} else if (type.equals("com.quavilin.android.TYPE_WATCH_NOW")) {
				actionButton.setBackgroundResource(R.drawable.live_btn_red_selector);
				actionButton.setSelected(true);
				actionButton.setEnabled(true);
				actionButton.setText(getContext().getString(R.string.live_quavilin_btn_watch_now));
			}

			actionButton.setTag(type);
		}
	}

	@Override
	public void findViews() {

		// The superclass binds its own views first; the child lookups below fail unless the
		// live_quavilin layout has been inflated into this view.
		super.findViews();

		bgWrapper = (FrameLayout) findViewById(R.id.bg_wrapper);
		bgImage = (CustomizedPictureView) findViewById(R.id.iv_bgimage);
		eventTitle = (TextView) findViewById(R.id.tv_event_title);
		liveCounter = (LiveQuavilinCounter) findViewById(R.id.live_counter);
		timeStrip = (FrameLayout) findViewById(R.id.live_time_strip);
		timeStripText = (TextView) findViewById(R.id.live_time_strip_tv);
		priceWrapper = (FrameLayout) findViewById(R.id.price_wrapper);
		priceText = (TextView) findViewById(R.id.tv_price);
		playButton = (Button) findViewById(R.id.btn_play);
		playButton.setOnClickListener(new PlayButtonClickListener(this));
		actionButton = (Button) findViewById(R.id.btn_action);
		actionButton.setOnClickListener(new ActionButtonClickListener(this));

		// set background height
		ViewGroup.LayoutParams bgWrapperParams = bgWrapper.getLayoutParams();
		// Changes the existing params object in place, using the height held statically by
		// TimelineFragment2.
		bgWrapperParams.height = TimelineFragment2.bgHeight;

	}

	public void updateCounter() {
		// Counts from the live start timestamp once the status is LIVE, otherwise from the
		// scheduled start date. That date is unboxed with longValue, so it must be non-null for an
		// event that isn't LIVE.
		liveCounter.updateCountdown(LiveEventStatus.LIVE.equals(quavilin.getLiveStatus()) ? quavilin.getLiveStartTS() : quavilin.getStartDate()
				.longValue());
	}

	@Override
	void inflateLayout(Context context) {

		View.inflate(context, R.layout.live_quavilin, this);
	}

	public void setActionButtonClickListener(QuavilinViewCallback listener) {
		actionButtonListener = listener;
	}

	@Override
	public void setQuavilinObject(Quavilin quavilin) {

		super.setQuavilinObject(quavilin);

		// set bg
		String posterURL = quavilin.getPosterURL();
		if (posterURL == null) {
			// Without a poster URL, falls back to a 312x175 image URL built from the owner's
			// background and the owner value.
			posterURL = UiUtils.buildImageUrl(Uri.parse(quavilin.getOwnerBg()), quavilin.getOwner(), false, "312x175", false);
		}
		bgImage.loadRoundedImage(getContext().getApplicationContext(), posterURL);
		notifyMemoryCache(posterURL);

		// set title
		String title = quavilin.getTitle();
		eventTitle.setText(title != null ? title : "");
		// The tag still holds the previous binding's phase. Each of these three checks undoes that
		// phase's changes when the new quavilin is in a different phase: the red strip and play
		// button of live now, the hidden strip of over, and the left-aligned, padded footer of
		// waiting.
		if (!quavilin.isLiveNow() && "com.quavilin.android.TAG_LIVE_NOW".equals(getTag())) {
			timeStripText.setBackgroundColor(getResources().getColor(R.color.live_quavilin_time_strip_normal));
			playButton.setVisibility(View.GONE);
		}
		if (!quavilin.isOver() && "com.quavilin.android.TAG_OVER".equals(getTag())) {
			timeStrip.setVisibility(View.VISIBLE);
		}
		if (!quavilin.isWaiting() && "com.quavilin.android.TAG_WAITING".equals(getTag())) {
			if (quavilin.canPrePurchase() || SharingModes.SHARING_PREMIUM.equals(quavilin.getLiveSubStatus()) || quavilin.isMyQuavilin()) {
				liveCounter.setFooterGravity(Gravity.CENTER);
				liveCounter.setFooterPadding(0, 0, 0, 0);
			}
		}

		// Cleared so that each branch below sets exactly one phase tag.
		setTag(null);

		if (quavilin.isUpcoming() == true) {
			if (quavilin.isWaiting()) {
				setTag("com.quavilin.android.TAG_WAITING");
				liveCounter.setFooterTitle(getContext().getString(R.string.live_quavilin_waiting));
				// While waiting, the action button shows only for an event that can be
				// pre-purchased or is the user's own. In that case the footer moves left with 8dp
				// of left padding.
				if (quavilin.canPrePurchase() || quavilin.isMyQuavilin()) {
					liveCounter.setFooterGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
					liveCounter.setFooterPadding(UiUtils.dpToPx(getContext(), 8), 0, 0, 0);
					actionButton.setVisibility(View.VISIBLE);
				} else {
					actionButton.setVisibility(View.GONE);
				}
				timeStripText.setText(quavilin.getBroadcastQuavilinStartDate(false));
			} else {
				setTag("com.quavilin.android.TAG_COUNTING");

				timeStripText.setText(quavilin.getBroadcastQuavilinStartDate(false));
				// Counting and live-now both refresh the countdown at bind time; waiting and over
				// set footer text instead.
				updateCounter();
				actionButton.setVisibility(View.VISIBLE);
			}

		} else {
			if (quavilin.isLiveNow()) {
				setTag("com.quavilin.android.TAG_LIVE_NOW");
				timeStripText.setBackgroundColor(getResources().getColor(R.color.live_quavilin_time_strip_red));
				timeStripText.setText(getContext().getString(R.string.live_quavilin_live_now));
				updateCounter();
				actionButton.setVisibility(View.VISIBLE);
				playButton.setVisibility(View.VISIBLE);
			} else {
				setTag("com.quavilin.android.TAG_OVER");

				// An event that is over hides the whole time strip and the action button and shows
				// the event-over footer.
				timeStrip.setVisibility(View.GONE);

				liveCounter.setFooterTitle(getContext().getString(R.string.live_quavilin_event_over));
				actionButton.setVisibility(View.GONE);

			}
		}

		if (shouldShowPrice()) {
			priceWrapper.setVisibility(View.VISIBLE);
			// Builds the label from the integer plan with a fixed .99 suffix, so a plan of 4 shows
			// $4.99.
			priceText.setText("$" + this.quavilin.getPlan() + ".99");
		} else {
			priceWrapper.setVisibility(View.GONE);
		}

		updateActionButton();
	}
}
