/*
 * Shows a popup of notification counts for remixes, subscriptions, other notifications, loves and
 * content, and fades it in and out. setCount compares the new counts with the ones stored last.
 * Only when they differ and at least one is positive does it bind them and start the fade; the new
 * counts are stored either way. The animating flag stays true while the fade runs. Either
 * TipsyAnimationListener clears it at the end of the animation or dismiss clears it, and both
 * paths hide the view and call the DismissCallback.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavilin.android.QuavilinApplication;
import com.quavilin.android.R;
import com.quavilin.android.lib.utils.UiUtils;
import com.quavilin.android.listeners.DismissCallback;
import com.quavilin.android.models.NotificationCountObject;

public class NotificationTipsyView extends LinearLayout {

	/**
	 * Read once at class load through the application context, which must exist before this class
	 * is first used. Width and bottom margin are treated as dp by setupViews.
	 */
	private static final int tipsyBottomMargin = QuavilinApplication.getAppContext().getResources().getInteger(R.integer.notificationTipsyBottomMargin);
	private static final int tipsyWidth = QuavilinApplication.getAppContext().getResources().getInteger(R.integer.notificationTipsyWidth);
	private static final int tipsyTopPadding = QuavilinApplication.getAppContext().getResources().getInteger(R.integer.notificationTipsyOptionalTopPadding);

	private TextView remixText;
	private TextView notificationsText;
	private TextView loveText;
	private TextView pheedbacksText;
	private TextView subscriptionText;
	private LinearLayout container;
	private NotificationCountObject countObject;
	private LayoutInflater inflater;
	DismissCallback purpleDotListener;
	/**
	 * Package-private so TipsyAnimationListener can clear it when the fade ends.
	 */
	boolean animating = false;

	public NotificationTipsyView(Context context) {
		super(context);
		this.inflateLayout(context);
		this.setupViews();
	}

	/**
	 * Counts below 1000 print as they are. From 1000 up, the thousands are rounded half-up to a
	 * whole k: 999 gives 999, 1499 gives 1k and 1500 gives 2k.
	 */
	private String formatCount(long count) {
		String ret = "";
		int c = (int)(count / 1000);
		if (c > 0) {
			int rem = (int)(count % 1000);
			ret = (rem >= 500) ? (++c+"") : (c+"");
			ret += "k";
		} else {
			ret = (count + "");
		}
		return ret;
	}

	private void inflateLayout(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.notifications_tipsy_view_layout, this, true);
	}

	private void setupViews() {

		// Puts the popup's centre at 70% of the screen width. With a 1080px screen and a tipsy
		// width of 200px, the margin is 756 - 100 = 656px.
		int leftMargin = (int) (0.7F*UiUtils.getScreenWidth() - UiUtils.dpToPx(QuavilinApplication.getAppContext(), tipsyWidth) / 2);


		container = (LinearLayout) findViewById(R.id.notification_tipsy_container);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
		params.setMargins(leftMargin, 0, 0, UiUtils.dpToPx(QuavilinApplication.getAppContext(), tipsyBottomMargin));
		container.setLayoutParams(params);

		remixText = (TextView) findViewById(R.id.tip_remix_tv);
		Drawable remixIcon = getContext().getResources().getDrawable(R.drawable.tip_remix);
		remixText.setCompoundDrawablesWithIntrinsicBounds(remixIcon, null, null, null);

		notificationsText = (TextView) findViewById(R.id.tip_notifications_tv);
		Drawable notificationIcon = getContext().getResources().getDrawable(R.drawable.tip_notifications);
		notificationsText.setCompoundDrawablesWithIntrinsicBounds(notificationIcon, null, null, null);

		loveText = (TextView) findViewById(R.id.tip_love_tv);
		Drawable loveIcon = getContext().getResources().getDrawable(R.drawable.tip_love);
		loveText.setCompoundDrawablesWithIntrinsicBounds(loveIcon, null, null, null);

		pheedbacksText = (TextView) findViewById(R.id.tip_pheedbacks_tv);
		Drawable pheedbacksIcon = getContext().getResources().getDrawable(R.drawable.tip_pheedbacks);
		pheedbacksText.setCompoundDrawablesWithIntrinsicBounds(pheedbacksIcon, null, null, null);

		subscriptionText = (TextView) findViewById(R.id.tip_subscription_tv);
		Drawable subscriptionIcon = getContext().getResources().getDrawable(R.drawable.tip_subscription);
		subscriptionText.setCompoundDrawablesWithIntrinsicBounds(subscriptionIcon, null, null, null);
	}

	private void bindCounts(NotificationCountObject ncObj) {
		// Each positive count shows its formatted text, and zero or a negative value hides that
		// row, so only non-empty categories appear.
		if (ncObj.getRemixes() > 0) { remixText.setText(formatCount(ncObj.getRemixes())); remixText.setVisibility(View.VISIBLE); } else { remixText.setVisibility(View.GONE);}
		if (ncObj.getSubs() > 0) { subscriptionText.setText(formatCount(ncObj.getSubs())); subscriptionText.setVisibility(View.VISIBLE); } else { subscriptionText.setVisibility(View.GONE);}
		if (ncObj.getOther() > 0) { notificationsText.setText(formatCount(ncObj.getOther())); notificationsText.setVisibility(View.VISIBLE); } else { notificationsText.setVisibility(View.GONE); }
		if (ncObj.getLoves() > 0) { loveText.setText(formatCount(ncObj.getLoves())); loveText.setVisibility(View.VISIBLE); } else { loveText.setVisibility(View.GONE); }
		if (ncObj.getContent() > 0) { pheedbacksText.setText(formatCount(ncObj.getContent())); pheedbacksText.setVisibility(View.VISIBLE); } else { pheedbacksText.setVisibility(View.GONE); }
	}

	private void showTipsy() {
		// The view is made visible and the flag set before the fade starts, so a dismiss call
		// during the fade can cancel it.
		this.setVisibility(View.VISIBLE);
		animating = true;
		final Animation animation = AnimationUtils.loadAnimation(QuavilinApplication.getAppContext(), R.anim.fade_in_fade_out_for_notif_count_tipsy);
		animation.setAnimationListener(new TipsyAnimationListener(this));
		container.startAnimation(animation);
	}

	public void clearCount() {
		// Forgets the stored counts, so the next non-empty setCount shows the popup even if its
		// counts equal the old ones.
		countObject = null;
	}

	public void setCount(NotificationCountObject ncObject) {
		if (shouldShow(ncObject)) {
			bindCounts(ncObject);
			showTipsy();
		}
		// Stored even when nothing is shown, so the next call compares against it. A null argument
		// is stored too, which makes the next comparison count as changed.
		countObject = ncObject;
	}

	public boolean isAnimating() {
		return animating;
	}

	/**
	 * Ends a running fade at once with the same steps as TipsyAnimationListener.onAnimationEnd.
	 * The listener is detached first so those steps run only once. Does nothing when no fade is
	 * running.
	 */
	public void dismiss() {
		if (animating) {
			Animation animation = container.getAnimation();
			if (animation != null) {
				animation.setAnimationListener(null);
			}
			container.clearAnimation();
			setVisibility(View.GONE);
			if (purpleDotListener != null) {
				purpleDotListener.onDismiss();
			}
			animating = false;
		}
	}
	
	public boolean shouldShow(NotificationCountObject ncObject) {
		// Starts at 1 so that, with nothing stored yet, the counts count as changed. Otherwise
		// compareTo returning 0 means unchanged.
		int cmp = 1;
		if (countObject != null) {
			cmp = countObject.compareTo(ncObject);
		}

		// show only for a changed count that has at least one non-zero entry
		return ((ncObject != null) && (cmp != 0) && ((ncObject.getContent() > 0) || (ncObject.getLoves() > 0) ||
				(ncObject.getOther() > 0) || (ncObject.getRemixes() > 0) || (ncObject.getSubs() > 0)));
	}

	/**
	 * The callback runs each time the popup hides, whether from dismiss or from the end of the
	 * fade; null means no call.
	 */
	public void setShowPurpleDotInterface(DismissCallback callback) {
		purpleDotListener = callback;

	}
}
