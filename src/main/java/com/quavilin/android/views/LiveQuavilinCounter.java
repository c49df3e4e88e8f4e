/*
 * Shows either a countdown to a target time or the time elapsed since that time, inside an
 * inflated live_quavilin_counter layout. It can also swap the counter strip for a footer title.
 * updateCountdown reads the clock, splits the gap into days, hours, minutes and seconds with
 * getClockTickDiff, and writes two-digit texts into the bound views. setCounterVisible and
 * setFooterTitle show the strip and the footer as opposites, so only one of them is visible after
 * either call.
 */
package com.quavilin.android.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavilin.android.R;

public class LiveQuavilinCounter extends LinearLayout {

	private FrameLayout eventStartedView;
	private TextView minutesView, secondsView;
	private TextView daysView, hoursView;
	private TextView footerTitleView;
	private LinearLayout counterStrip;
	private FrameLayout daysWrapper;
	private View view;
	
	@TargetApi(11)
	public LiveQuavilinCounter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public LiveQuavilinCounter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LiveQuavilinCounter(Context context) {
		super(context);
		init(context);
	}

	private void bindViews() {
		daysView = (TextView) view.findViewById(R.id.tvDays);
		hoursView = (TextView) view.findViewById(R.id.tvHours);
		minutesView = (TextView) view.findViewById(R.id.tvMinutes);
		secondsView = (TextView) view.findViewById(R.id.tvSeconds);
		footerTitleView = (TextView) view.findViewById(R.id.tv_footer_title);
		daysWrapper = (FrameLayout) view.findViewById(R.id.days_wrapper);
		counterStrip = (LinearLayout) view.findViewById(R.id.counter_strip);
		eventStartedView = (FrameLayout) view.findViewById(R.id.event_started);
	}

	private void init(Context context) {
		inflateLayout(context);
		bindViews();
	}

	private void inflateLayout(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, inflate returns this layout itself, so bindViews searches the
		// inflated children through it.
		view = (View) inflater.inflate(R.layout.live_quavilin_counter, this, true);
	}

	public void setFooterPadding(int l, int t, int r, int b) {
		footerTitleView.setPadding(l, t, r, b);
	}

	public void updateCountdown(long futureTime) {
		// Every update shows the strip and hides the footer, which undoes any earlier
		// setFooterTitle.
		setCounterVisible(true);

		long now = System.currentTimeMillis();

		if (now < futureTime) {

			closeQuavilinEventStated();
			openCountdownDisplay();

			long[] diff = getClockTickDiff(futureTime, now);

			// Both times are cut to whole seconds before the subtraction. When they fall in the
			// same second, the texts keep their previous values.
			if (futureTime / 1000 - now / 1000 > 0) {
				// fixing top display with lead zero under 10
				String dayStr = diff[0] < 10 ? ("0" + diff[0]) : ("" + diff[0]);
				daysView.setText("" + dayStr);

				String hourStr = diff[1] < 10 ? ("0" + diff[1]) : ("" + diff[1]);
				hoursView.setText("" + hourStr);

				String minuteStr = diff[2] < 10 ? ("0" + diff[2]) : ("" + diff[2]);
				minutesView.setText("" + minuteStr);

				String secondStr = diff[3] < 10 ? ("0" + diff[3]) : ("" + diff[3]);
				secondsView.setText("" + secondStr);
			}
		} else {
			// Once the target has passed, the event-started view is shown and the days wrapper is
			// hidden. Days are then not written, and hours hold only the remainder after whole
			// days. getClockTickDiff is called with its arguments swapped so that the difference
			// comes out positive.
			openQuavilinEventStated();
			closeCountdownDisplay();

			// Counting elapsed time
			long[] diff = getClockTickDiff(now, futureTime);

			String hourStr = diff[1] < 10 ? ("0" + diff[1]) : ("" + diff[1]);
			hoursView.setText("" + hourStr);

			String minuteStr = diff[2] < 10 ? ("0" + diff[2]) : ("" + diff[2]);
			minutesView.setText("" + minuteStr);

			String secondStr = diff[3] < 10 ? ("0" + diff[3]) : ("" + diff[3]);
			secondsView.setText("" + secondStr);

		}
	}

	/**
	 * Returns an array of clock components as of a specific time difference.
	 * <pre>
	 * [0]: Days
	 * [1]: Hours
	 * [2]: Minutes
	 * [3]: Seconds
	 * </pre>
	 */
	private long[] getClockTickDiff(long futureTime, long now) {
		// Each timestamp is truncated to seconds before the subtraction, and a gap of zero or less
		// returns all zeros. For non-negative values each ternary equals a plain modulo. Example:
		// 3725 seconds gives 5 seconds, 62 minutes (so 2), 1 hour and 0 days, which is [0, 1, 2,
		// 5].
		long diffSeconds = futureTime / 1000 - now / 1000;
		long[] diff = new long[] {0, 0, 0, 0};     

		if (diffSeconds > 0) {
			diff[3] = (diffSeconds >= 60) ? (diffSeconds % 60) : diffSeconds;
			long minutes = diffSeconds / 60;
			diff[2] = (minutes >= 60) ? (minutes % 60) : minutes;
			long hours = minutes / 60;
			diff[1] = (hours >= 24) ? (hours % 24) : hours;
			diff[0] = hours / 24;
		}
		return diff;
	}

	private void closeQuavilinEventStated() {
		eventStartedView.setVisibility(GONE);
	}

	private void closeCountdownDisplay() {
		daysWrapper.setVisibility(GONE);
	}

	private void openQuavilinEventStated() {
		eventStartedView.setVisibility(VISIBLE);
	}

	private void openCountdownDisplay() {
		daysWrapper.setVisibility(VISIBLE);
	}

	public void setCounterVisible(boolean show) {
		counterStrip.setVisibility(show ? VISIBLE : GONE);
		footerTitleView.setVisibility(!show ? VISIBLE : GONE);
	}
	
	public void setFooterGravity(int gravity) {
		footerTitleView.setGravity(gravity);
	}
	
	public void setFooterTitle(String title) {
		// Setting a title hides the counter, and a later updateCountdown brings the counter back.
		setCounterVisible(false);
		footerTitleView.setText(title);
	}
}
