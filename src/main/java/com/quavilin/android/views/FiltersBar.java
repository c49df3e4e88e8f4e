/*
 * A collapsible filter picker: a tap expands a column of media-type buttons, and tapping one
 * stores its id as the "all" button's tag and collapses the column. toggleExpansion starts the
 * height animation and sets animating, which the expand or collapse listener clears when it ends.
 * The collapse listener then maps the stored tag to a QuavilinType through getSelectedFilter and
 * passes it to the callback set by setFiltersBarInterface. animateVisibility fades the whole bar
 * separately, and isTouchAllowed limits touches to a strip near the right edge.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavilin.android.R;
import com.quavilin.android.api.QuavilinType;
import com.quavilin.android.lib.utils.UiUtils;
import com.quavilin.android.lib.utils.ViewAnimUtils;
import com.quavilin.android.listeners.ResponseCallback;

public class FiltersBar extends LinearLayout {

	private LinearLayout filtersLayout = null;

	/**
	 * Set only by the expand and collapse listeners when their animation ends, not when it starts.
	 */
	boolean expanded = false;

	private boolean visible = true;

	/**
	 * The button shown as selected; FilterClickListener moves the selection to the tapped button.
	 */
	ImageView selectedView = null;

	private OnClickListener filterClickListener = null;

	private Animation expandAnimation = null;

	Animation visibilityAnimation = null;

	ResponseCallback filtersListener = null;

	/**
	 * Last alpha written by FadeAnimation; it stays 0 until a fade runs.
	 */
	float alpha = 0;

	private boolean showNoRemixes = true;

	/**
	 * True from the start of an expand or collapse until its listener ends it; taps in that span
	 * toggle nothing.
	 */
	boolean animating = false;

	/**
	 * While true, toggleExpansion does nothing; cancelCollapse clears it.
	 */
	boolean collapsePending = false;

	private FrameLayout wrapperLayout;

	/**
	 * Zero until the first isTouchAllowed call computes the hit strip.
	 */
	private int hitAreaLeft;

	private int hitAreaWidth;

	public FiltersBar(Context context, boolean showNoRemixes) {
		super(context);

		this.showNoRemixes = showNoRemixes;
		init(context, null);

	}

	/**
	 * Blocks toggles right away and posts FiltersBarResetTask after the delay on the calling
	 * thread's looper.
	 */
	private void scheduleCollapse(int delay) {
		collapsePending = true;

		Handler handler = new Handler();
		Runnable runnable = new FiltersBarResetTask(this);
		handler.postDelayed(runnable, delay);
	}

	private int getMaxHeight() {
		// Each button row is 54 dp: 270 dp with the no-remix button, 216 dp without.
		int maxHeight = (showNoRemixes) ? 54 * 5 : 54 * 4;

		return UiUtils.dpToPx(getContext(), maxHeight);
	}

	protected QuavilinType getSelectedFilter() {
		QuavilinType filter = QuavilinType.ALL;

		// The active filter id is stored as the tag of the "all" button
		ImageView iView = (ImageView) findViewById(R.id.filter_all);
		// Unboxing requires the tag to be an Integer, as setupFilterButtons and
		// FilterClickListener set; ids 5, 6 or others fall through, returning ALL and leaving the
		// icon unchanged.
		int tag = (Integer) iView.getTag();
		switch (tag) {
			case 0:
				iView.setImageResource(R.drawable.media_all);
				filter = QuavilinType.ALL;
				break;

			case 1:
				iView.setImageResource(R.drawable.media_text);
				filter = QuavilinType.TEXT;
				break;

			case 2:
				iView.setImageResource(R.drawable.media_photo);
				filter = QuavilinType.IMAGE;
				break;

			case 3:
				iView.setImageResource(R.drawable.media_video);
				filter = QuavilinType.VIDEO;
				break;

			case 4:
				iView.setImageResource(R.drawable.media_audio);
				filter = QuavilinType.VOICE;
				break;

			case 7:
				iView.setImageResource(R.drawable.media_remix);
				filter = QuavilinType.NOREMIXES;
				break;

		}

		return filter;
	}

	protected void inflateLayout(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		filtersLayout = (LinearLayout) inflater.inflate(R.layout.filters_bar_layout, this, true);
	}

	protected void init(Context context, AttributeSet attrs) {
		inflateLayout(context);
		wrapperLayout = (FrameLayout) findViewById(R.id.wrapper);

		selectedView = (ImageView) findViewById(R.id.filter_all);
		// A keyed tag, separate from the plain tag that holds the filter id.
		selectedView.setTag(R.id.TAG_ACTIVE_FILTER, true);

		setupFilterButtons();
	}

	public void animateVisibility(boolean visible) {
		// Cancel a running fade before starting the new one.
		if (visibilityAnimation != null) {
			visibilityAnimation.cancel();
			visibilityAnimation = null;
		}

		this.visible = visible;

		if (Build.VERSION.SDK_INT >= 11) {
			visibilityAnimation = new FadeAnimation(this, visible);
			visibilityAnimation.setInterpolator((visible) ? new DecelerateInterpolator() : new AccelerateInterpolator());
			visibilityAnimation.setDuration(150);
			visibilityAnimation.setFillAfter(true);
			visibilityAnimation.setAnimationListener(new FiltersBarAnimationListener(this));

			setAnimation(visibilityAnimation);
			startAnimation(visibilityAnimation);
		} else {
			// Before API 11 there is no fade: a zero-length AlphaAnimation with fillAfter holds
			// the bar at full or zero opacity.
			final float alphaFromTo = (visible) ? 1 : 0;
			Animation alphaAnimation = new AlphaAnimation(alphaFromTo, alphaFromTo);
			alphaAnimation.setDuration(0);
			alphaAnimation.setFillAfter(true);
			startAnimation(alphaAnimation);
		}
	}

	public boolean isTouchAllowed(final int y, final int x) {
		boolean result = true;

		// Lazily compute the horizontal hit area of the filter button
		if (hitAreaLeft <= 0 || hitAreaWidth <= 0) {
			hitAreaLeft = getRight() - UiUtils.dpToPixels(getContext(), 136);
			hitAreaWidth = UiUtils.dpToPixels(getContext(), 64);
		}

		// If the strip still starts at or left of zero, as on a narrow bar, every touch is allowed
		// and the values are recomputed next call.
		if (hitAreaLeft > 0 && hitAreaWidth > 0) {
			if (x < hitAreaLeft || x > (hitAreaLeft + hitAreaWidth) || y > getHeight()) {
				result = false;
			}
		}

		return result;
	}

	public void cancelCollapse() {
		collapsePending = false;
	}

	protected void toggleExpansion() {

		final LinearLayout bar = (LinearLayout) findViewById(R.id.animGroup);
		int animTime = 150;

		// If not animating and no collapse is pending, toggle the expanded state of the bar
		if (!animating && !collapsePending) {
			// Set before starting so a second tap during the animation is ignored; the listener
			// clears it at the end.
			animating = true;

			if (!expanded) {
				// Expand the bar vertically

				if (expandAnimation != null) {
					expandAnimation.cancel();
				}

				if (selectedView != null) {
					selectedView.setSelected(true);
				}

				int maxHeight = getMaxHeight();
				expandAnimation = ViewAnimUtils.createExpandAnimation(bar, true, animTime, maxHeight);
				expandAnimation.setInterpolator(new AccelerateInterpolator(1.25f));
				expandAnimation.setFillAfter(true);
				expandAnimation.setAnimationListener(new FiltersExpandListener(this));

				bar.setAnimation(expandAnimation);
				expandAnimation.start();

			} else {
				// Retract the bar vertically

				if (expandAnimation != null) {
					expandAnimation.cancel();
				}

				if (selectedView != null) {
					selectedView.setSelected(false);
				}

				expandAnimation = ViewAnimUtils.createExpandAnimation(bar, false, animTime, getMaxHeight());
				expandAnimation.setInterpolator(new AccelerateInterpolator(1.25f));
				expandAnimation.setFillAfter(true);
				expandAnimation.setAnimationListener(new FiltersCollapseListener(this));

				bar.setAnimation(expandAnimation);
				expandAnimation.start();
			}

		}

	}

	protected void setupFilterButtons() {
		filterClickListener = new FilterClickListener(this);

		ImageView filterButton = (ImageView) findViewById(R.id.filter_all);

		filterButton.setOnClickListener(filterClickListener);
		filterButton.setTag(0);

		filterButton = (ImageView) findViewById(R.id.filter_noremix);
		if (showNoRemixes) {
			filterButton.setOnClickListener(filterClickListener);
		} else {
			filterButton.setVisibility(View.GONE);
		}
		filterButton.setTag(7);

		filterButton = (ImageView) findViewById(R.id.filter_text);
		filterButton.setOnClickListener(filterClickListener);
		filterButton.setTag(1);

		filterButton = (ImageView) findViewById(R.id.filter_audio);
		filterButton.setOnClickListener(filterClickListener);
		filterButton.setTag(4);

		filterButton = (ImageView) findViewById(R.id.filter_photo);
		filterButton.setOnClickListener(filterClickListener);
		filterButton.setTag(2);

		filterButton = (ImageView) findViewById(R.id.filter_video);
		filterButton.setOnClickListener(filterClickListener);
		filterButton.setTag(3);
	}

	public boolean isExpanded() {
		return expanded;
	}

	/**
	 * Starts the collapse, then marks a collapse pending, which blocks further toggles, and posts
	 * the reset task 500 ms later.
	 */
	public void collapse() {
		if (expanded) {
			toggleExpansion();
			scheduleCollapse(500);
		}
	}

	public boolean isVisible() {
		return visible;
	}

	public void setActiveFilter(int filterID) {
		ImageView filterButton = (ImageView) findViewById(R.id.filter_all);
		// Updates only the stored id and the icon; the selected button and the callback are left
		// as they were.
		filterButton.setTag(filterID);
		getSelectedFilter();
	}

	public void setFiltersBarInterface(ResponseCallback callback) {
		filtersListener = callback;
	}

	public void setIsVisible(boolean visible) {
		this.visible = visible;
	}

	public void setShowNoRemixes(boolean showNoRemixes) {
		this.showNoRemixes = showNoRemixes;
	}
}
