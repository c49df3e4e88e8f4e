package com.quavilin.android.fragments;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavilin.android.R;
import com.quavilin.android.api.DefaultResponseListener;
import com.quavilin.android.lib.AnalyticsTracker;
import com.quavilin.android.lib.utils.DialogUtils;
import com.quavilin.android.views.NavigationBarView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for balance screens. Subclasses supply the summary title, the first row and content setup,
 * and use the callback built in onCreate.
 */
public abstract class BalanceFragment extends BaseFragment {
	protected DefaultResponseListener callback;
	
	/* UI dependencies */
	
	// Holds the screen
	protected FrameLayout frameContainer;
	
	// Used to inflate views and layouts
	protected LayoutInflater layoutInflater;
	
	// Progress indicator
	protected ImageView progressBar;
	protected AnimationDrawable progressAnimation;
	
	// Navigation bar
	protected NavigationBarView navigationBar;
	
	// Frame for providing a payment method
	protected FrameLayout paymentMethodFrame;
	
	// Label for the current balance
	protected TextView balanceTextView;
	protected TextView summaryTitleTextView;
	protected LinearLayout itemsContainer;
		
	/** 
	 * Override to provide a title for the summary label 
	 */
	protected abstract String onFirst ();
	
	
	/* Response keys */
	
	// Balance info
	protected final String balanceKey = "balance";
	protected final String eventsKey = "events";
	protected final String startAtKey = "start_at";
	protected final String totalKey = "total";	
	
	/* Listeners */

	private View.OnClickListener addPaymentListener = new AddPaymentClickListener(this);
	
	private View.OnClickListener backListener = new BalanceBackClickListener(this);
	
	/* Methods */
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		tabVisible = true;
		
		// Inflate layout
		frameContainer = (FrameLayout) inflater.inflate(R.layout.balance_fragment, container,
				false);
		
		// initViews must run before setUpContent, because subclasses set up content on the views
		// it finds.
		initViews();
		setUpContent();
		
		AnalyticsTracker.trackScreen("/account/balance");
		return frameContainer;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built in onCreate, before onCreateView, so setUpContent can already pass the callback to
		// a request.
		createCallback();
	}
	
	/**
	 * Toggles progress visibility
	 */
	private void setProgressVisible(int visible, int resourceId) {
		// The ImageView background must be an AnimationDrawable. resourceId is never read here.
		if (progressBar != null) {
			if (visible == View.VISIBLE) {
				progressBar.setVisibility(visible);
				progressAnimation = (AnimationDrawable) progressBar.getBackground();
				progressAnimation.start();
			} else {
				if (progressAnimation != null) {
					progressAnimation.stop();
				}
				progressBar.setVisibility(visible);
			}
		}
	}
	
	/**
	 * Hides the progress indicator and optionally shows an error toast
	 */
	void showError(boolean toast) {
		setProgressVisible(View.GONE, 0);
		if (toast) {
			DialogUtils.broadcastTimedAlert(getActivity(),
					getString(R.string.general_server_error_toast),
					1L);
		}
	}
	
	/**
	 * Creates the response callback
	 */
	private void createCallback() {
		callback = new BalanceLoadCallback(this, getActivity());
	}
	
	/**
	 * Formats a time as abbreviated month and day of month
	 */
	public String formatDate (long time) {
		// Uses the default locale and time zone. In an English locale, a time on March 5 gives
		// "Mar 5", with no zero padding on the day.
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(time));
		SimpleDateFormat format1 = new SimpleDateFormat("MMM");
		String formatted = format1.format(c.getTime());
		formatted += " " + String.valueOf(c.getTime().getDate()); // day of month

		return formatted;
	}
	
	/**
	 * Parse JSON into a JSON object and show the balance; returns null if parsing fails
	 */
	protected JSONObject parseBalance(String json) {
		JSONObject jsonObject = null;
		String balance;
		try {
			jsonObject = new JSONObject(json);
			balance = jsonObject.getString(balanceKey);
			// A zero value, e.g. "0" or "0.0", is shown as $0.00.
			if (Float.valueOf(balance) == 0) {
				balance = "0.00";
			} else {
				// Keeps at most two decimals and any minus sign, e.g. "12.3456" shows as $12.34
				// and "-12.5" as $-12.5. A value without a dot, e.g. "5", fails to match and is
				// shown unchanged.
				Pattern p = Pattern
						.compile("(-?[0-9]+\\.[0-9]{0,2})");
				Matcher matcher = p.matcher(balance);
				if (matcher.find()) {
					balance = matcher.group(1);
				}
			}
			balanceTextView.setText("$" + balance);
		} catch (JSONException e) {
			// On bad JSON the label keeps its previous text and the caller gets null.
			jsonObject = null;
		}
		return jsonObject;
	}
	
	protected abstract void showResult (String amount, String formattedTime, boolean show);
	
	/**
	 * Creates the view added first to the items container
	 */
	protected abstract View createBalanceView();
	
	/**
	 * Sets up the screen content after the views are initialized
	 */
	protected abstract void setUpContent();
	
	/**
	 * Removes all item views except the first
	 */
	public void removeExtraItems() {
		int count = itemsContainer.getChildCount();
		// Keeps the balance row at index 0. With 3 children, 2 views are removed starting at index
		// 1.
		if (count >= 2) {
			itemsContainer.removeViews(1, count - 1);
		}
	}
	
	protected void initViews() {
		layoutInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		
		// Initialize Loading progress bar
		progressBar = (ImageView) frameContainer.findViewById(R.id.main_progress_bar);
		// The spinner starts as soon as the views are found and runs until the load callback hides
		// it.
		progressAnimation = (AnimationDrawable) progressBar.getBackground();
		progressAnimation.start();
		
		/* Views depending on the frame container */
		
		// Initialize navigation bar
		navigationBar = (NavigationBarView) frameContainer.findViewById(R.id.navigation_bar);
		navigationBar.getBackButton().setVisibility(View.VISIBLE);
		navigationBar.getNextButton().setVisibility(View.GONE);

		this.navigationBar.getTitle().setText(
				getString(R.string.balance_navbar_title));		
		navigationBar.getBackButton().setOnClickListener(backListener);
		
		// Balance current title label
		balanceTextView = (TextView) frameContainer
				.findViewById(R.id.balance_fragment_current_balance_tv);
		
		// Provide payment method frame
		paymentMethodFrame = (FrameLayout) frameContainer
				.findViewById(R.id.balance_fragment_provide_payment_method_);
		
		// Setup children
		summaryTitleTextView = (TextView) frameContainer.findViewById(R.id.balance_fragment_summary_title_tv);
		// onFirst is called here, during onCreateView, so anything it reads must be ready before
		// then.
		summaryTitleTextView.setText(this.onFirst());
		itemsContainer = (LinearLayout) frameContainer.findViewById(R.id.items_container_ll);
		// Added first, which is why removeExtraItems always keeps index 0.
		itemsContainer.addView(createBalanceView());
		
		paymentMethodFrame.setOnClickListener(addPaymentListener);	
	}
}
