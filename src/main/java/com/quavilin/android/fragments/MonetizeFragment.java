package com.quavilin.android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavilin.android.R;
import com.quavilin.android.api.AccountRequests;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.lib.AnalyticsTracker;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.OptionLabels;
import com.quavilin.android.lib.utils.StringUtils2;
import com.quavilin.android.lib.utils.UiUtils;
import com.quavilin.android.views.NavigationBarView;
import com.quavilin.android.views.RejectReasonView;

import java.util.ArrayList;

/**
 * Shows the monetize settings for one of four states: free, pending approval, rejected or premium.
 * The state is chosen from plan and status, and the data comes either from the server or from the
 * fragment arguments.
 */
public class MonetizeFragment extends BaseFragment {
	Activity activity;

	/**
	 * This is the container for our fragment; the content and the loading layout are added to it.
	 */
	public FrameLayout container;

	/**
	 * This is the layout of our fragment.
	 */
	LinearLayout contentView;

	/**
	 * Contains the selectable options of the free layout.
	 */
	LinearLayout itemsContainer;

	/**
	 * Contains the options shown until the premium request is approved.
	 */
	LinearLayout untilApprovedContainer;
	
	/**
	 * Layout of premium settings
	 */
	LinearLayout premiumSettings;

	/**
	 * Price Item
	 */
	RelativeLayout subscriptionPriceItem;

	/**
	 * Free Period Item
	 */
	RelativeLayout freePeriodItem;

	/**
	 * This is the loading spinner with the nav bar.
	 */
	FrameLayout loadingLayout;

	/**
	 * The spinner image view
	 */
	ImageView progressBar;

	/**
	 * The loading animation for the spinner. It will be instantiated when a background resource
	 * is set to the spinner. background resources are set to the spinner depending on the action
	 * being performed.
	 */
	AnimationDrawable spinnerAnimation;

	Button resubmitButton;

	TextView freePeriodText, priceText;

	/**
	 * The navigation bar of the inflated fragment.
	 */
	NavigationBarView navigationBar;

	/**
	 * Reasons listed on the rejected screen, numbered from 1. Only restoreFromResponse fills this,
	 * and only when status is 2.
	 */
	ArrayList<String> rejectionReasons;

	Button infoButton;

	Button premiumInfoButton;

	Button switchBackButton;

	/**
	 * Loading screen's navigation bar.
	 */
	NavigationBarView loadingNavigationBar;

	LinearLayout rejectedItemsContainer;

	AccountRequests monetizeApi;

	/**
	 * Index of selected item. Used in state management.
	 */
	int selectedIndex = 0;

	private int loadCount = 0;

	/**
	 * Picker index, not a day count. Each step is 30 days, so 2 means 60 days, and 0 means no free
	 * period.
	 */
	int freeAccessDays = 0;

	private boolean premiumSetupDone = false;

	/**
	 * 1 is pending approval, 2 is rejected and 3 is premium. It is only read when plan is
	 * non-zero.
	 */
	private int status;

	/**
	 * Whole dollar part of the price, so plan 4 is shown as $4.99. 0 means a free channel.
	 */
	public int plan = 0;

	boolean hasFollowers = true;

	/**
	 * Rating
	 */
	private int rating;

	/**
	 * Stay tuned
	 */
	boolean stayTuned = false;

	/**
	 * Are we initial loading?
	 */
	private boolean loadInitialFromServer = true;

	/**
	 * Have we loaded the data
	 */
	private boolean dataLoaded = false;

	/**
	 * Have we paused
	 */
	private boolean paused = false;

	/**
	 * Premium mode
	 */
	boolean isPremium = false;

	/**
	 * true if we need to bind the views on onResume()
	 */
	private boolean pendingResume = false;

	/**
	 * Plan as first loaded, before any picker change.
	 */
	private int initialPlan;

	/**
	 * Event listener for the free info button.
	 */
	View.OnClickListener infoClickListener = new MonetizeInfoClickListener(this);

	/**
	 * Resubmits the premium request
	 */
	View.OnClickListener resubmitClickListener = new SaveRequestClickListener(this);

	View.OnClickListener premiumInfoClickListener = new PremiumInfoClickListener(this);

	View.OnClickListener backClickListener = new BackClickListener(this);

	View.OnClickListener switchBackClickListener = new SwitchToFreeListener(this);

	View.OnClickListener saveClickListener = new SwitchToPremiumListener(this);

	View.OnClickListener saveSubscriptionClickListener = new ChannelPricingListener(this);

	private View.OnClickListener priceClickListener = new PricePickerClickListener(this);

	/**
	 * For example, plan 4 ends the message with " $4.99?".
	 */
	final String getPriceUpdateMessage() {
		return this.getString(R.string.price_update_confirmation) + " $" + plan + ".99?";
	}

	/**
	 * The free access sentence appears only when the channel has followers and a period was
	 * picked. It shows days, so freeAccessDays 2 becomes 60.
	 */
	final String getPremiumAlertMessage() {
		String premiumAlert = this.getString(R.string.switch_to_premium_alert_pt_one_a);
		if(stayTuned) {
			premiumAlert += " " + this.getString(R.string.stay_tuned) + " ";
		} else {
			premiumAlert += " " + this.getString(R.string.free) + " ";
		}
		premiumAlert += this.getString(R.string.switch_to_premium_alert_pt_one_b);
		premiumAlert += " $" + plan + ".99 ";
		premiumAlert += this.getString(R.string.switch_to_premium_alert_pt_two);
		if (hasFollowers) {
			premiumAlert += "\n\n" + this.getString(R.string.switch_to_premium_alert_pt_three_a);
			if (freeAccessDays > 0) {
				premiumAlert += " " + this.getString(R.string.switch_to_premium_alert_pt_three_b) + " " + freeAccessDays * 30 + " " + this.getString(R.string.switch_to_premium_alert_pt_four_a);
			}
			premiumAlert += " " + this.getString(R.string.switch_to_premium_alert_pt_four_b);
		}
		premiumAlert += "\n\n" + this.getString(R.string.switch_to_premium_alert_pt_five);
		return premiumAlert;
	}

	/**
	 * Builds the arguments of the {@link NumberPickerDialogFragment} opened by the given item:
	 * the subscription price picker or the free access period picker.
	 */
	Bundle buildNumberPickerArgs(View view) {
		Bundle args = new Bundle();
		String[] values;
		if (view.equals(this.subscriptionPriceItem)) {
			args.putInt("com.quavilin.android.EXTRA_NUMBER_PICKER_TYPE", 0);
			// 34 entries cover $1.99 to $34.99. Entry i - 1 holds price i, so the picker index is
			// plan - 1.
			values = new String[34];
			for (int i = 1; i < values.length + 1; i++) {
				// Single digit prices get extra spaces so their labels have a similar width to the
				// two digit ones.
				if(i < 10) {
					values[i - 1] = "$" + i + ".99   " + getString(R.string.for_30_days_access);
				} else {
					values[i - 1] = "$" + i + ".99 " + getString(R.string.for_30_days_access);
				}
			}
			// A free plan of 0 would give index -1, so the default is clamped to the first entry.
			args.putInt("com.quavilin.android.EXTRA_NUMBER_PICKER_DEFAULT_VALUE", Math.max(0, plan - 1));
			args.putString("com.quavilin.android.EXTRA_NUMBER_PICKER_TITLE", this.getString(R.string.channel_pricing));
		} else {
			args.putInt("com.quavilin.android.EXTRA_NUMBER_PICKER_TYPE", 1);
			// Four entries: none, 30, 60 and 90 days. The chosen index is stored as
			// freeAccessDays, so it is also the default here.
			values = new String[4];
			values[0] = "                None                ";			
			for (int i = 1; i < values.length; i++) {
				values[i] = i * 30 + " " + getString(R.string.days_of_free_access);
			}
			args.putInt("com.quavilin.android.EXTRA_NUMBER_PICKER_DEFAULT_VALUE", freeAccessDays);
			args.putString("com.quavilin.android.EXTRA_NUMBER_PICKER_TITLE", this.getString(R.string.free_access_period));
		}
		args.putStringArray("com.quavilin.android.EXTRA_NUMBER_PICKER_VALUE_ARRAY", values);
		return args;
	}

	/**
	 * VISIBLE shows the premium settings and sets isPremium. The first time, it also binds the
	 * premium views, which sets plan to 1.
	 */
	private void setPremiumState(int visibility) {
		if (visibility == View.VISIBLE) {
			// The premium views are bound once only, because binding again would add the approval
			// options a second time.
			if (!premiumSetupDone) {
				bindFreeViews();
			}
			TextView title = (TextView) contentView.findViewById(R.id.title_tv);
			title.setText(buildTitle(this.getString(R.string.your_channel_is_set_to), View.VISIBLE, this.getString(R.string.premium), R.style.style_purple));
			isPremium = true;
		} else {
			TextView title = (TextView) contentView.findViewById(R.id.title_tv);
			title.setText(buildTitle(this.getString(R.string.your_channel_is_set_to), View.VISIBLE, this.getString(R.string.free), R.style.style_purple));
			isPremium = false;
		}
		// premiumSettings is only looked up by bindViews for the free layout.
		if(premiumSettings != null) {
			premiumSettings.setVisibility(visibility);
		}
	}

	/**
	 * Restores data from the fragment arguments
	 */
	private void restoreFromArguments(Bundle args) {
		plan = args.getInt("com.quavilin.android.EXTRA_PLAN");
		initialPlan = plan;
		rating = args.getInt("com.quavilin.android.EXTRA_RATING");

		// Must run after rating is read, so that a missing rating of 0 becomes 3.
		onFirst();

		// Only an approved premium channel (status 3) stores its plan in AppConfig. Free, pending
		// and rejected channels all store 0.
		if (plan == 0) {
			// Free channel
			AppConfig.getInstance().setPlan(activity, 0);
		} else {
			status = args.getInt("com.quavilin.android.EXTRA_STATUS");
			switch (status) {
			case 1:
				// Pending approval
				AppConfig.getInstance().setPlan(activity, 0);
				break;
			case 2:
				// Rejected
				AppConfig.getInstance().setPlan(activity, 0);
				break;
			case 3:
				// Premium with the given plan
				AppConfig.getInstance().setPlan(activity, plan);
				break;
			// An unknown status leaves the stored plan unchanged.
			default:
				break;
			}
		}
		hasFollowers = args.getBoolean("com.quavilin.android.EXTRA_HAS_FOLLOWERS");
		// Once set, a recreated view inflates content directly instead of loading again.
		this.dataLoaded = true;
	}

	/**
	 * Populates lists
	 */
	private void populateList(LinearLayout items, String[] data) {
		// Adds one clickable item per label. Only the last item hides its separator. An empty
		// array adds nothing.
		for (int i = 0; i < data.length; i++) {
			PlanItemView item = new PlanItemView(this, this.getActivity());
			TextView field = (TextView) item.findViewById(R.id.text_tv);
			field.setText(data[i]);
			items.addView(item);
			if (i == data.length - 1) {
				// Last item shall have no separator
				FrameLayout separator = (FrameLayout) item.findViewById(R.id.list_separator);
				separator.setVisibility(View.GONE);
			}
			item.setOnClickListener(new PlanItemClickListener(this, item));
		}
	}

	/**
	 * Restores data from server endpoint call
	 */
	void restoreFromResponse(ApiResponse data) {
		// Going through String.valueOf lets numbers and numeric strings parse alike. A non-numeric
		// value throws NumberFormatException.
		plan = Integer.valueOf(String.valueOf(data.get("plan")));
		initialPlan = plan;
		rating = Integer.valueOf(String.valueOf(data.get("rating")));

		onFirst();

		if (plan == 0) {
			// Free channel
			AppConfig.getInstance().setPlan(activity, 0);
		} else {
			// Values are cast directly, so a missing key or a different type throws here.
			status = (Integer) data.get("status");

			switch (status) {

			case 1:
				// Pending approval
				AppConfig.getInstance().setPlan(activity, 0);
				break;
			case 2:
				// Rejected
				AppConfig.getInstance().setPlan(activity, 0);
				// Only a rejected response carries reasons, days and stay tuned, so a resubmission
				// starts from the previous choices.
				rejectionReasons = (ArrayList<String>) data.get("reasons");
				freeAccessDays = (Integer) data.get("days");
				stayTuned = (Boolean) data.get("stay_tuned");
				break;
			case 3:
				// Premium with the given plan
				AppConfig.getInstance().setPlan(activity, plan);
				break;
			default:
				break;
			}
		}
		hasFollowers = (Boolean) data.get("has_followers");

		this.dataLoaded = true;
	}

	/**
	 * Broadcasts intent to the activity to add a new fragment to the fragment stack.
	 */
	void broadcastAddFragment(Bundle args) {
		// Blocks animations, then asks the activity by broadcast to push a new fragment. The
		// caller's bundle is modified to carry EXTRA_POP_BACK_STACK set to 1.
		animationsBlocked = true;
		Intent intent = new Intent("ACTION_ADD_FRAGMENT");
		args.putInt("com.quavilin.android.EXTRA_POP_BACK_STACK", 1);
		intent.putExtras(args);
		getActivity().sendBroadcast(intent);
	}

	/**
	 * Both layouts are inflated without attaching them. The loading layout is only added by
	 * setSpinnerVisible.
	 */
	private void inflateViews(LayoutInflater inflater, ViewGroup container) {
		// Inflate the layout that contains the fragment's layout.
		this.container = (FrameLayout) inflater.inflate(R.layout.view_container, container, false);

		// Inflate the whole screen loading layout. It is placed over the content while data
		// is being fetched or saved.
		this.loadingLayout = (FrameLayout) inflater.inflate(R.layout.whole_screen_spinner_with_nav_bar, container, false);

		// Make progress bar which is used in saving, fetching and other stuff.
		this.progressBar = (ImageView) this.loadingLayout.findViewById(R.id.progressBar);

		// Find the navigation bar of the loading layout, set its title and hide its next button.
		this.loadingNavigationBar = (NavigationBarView) this.loadingLayout.findViewById(R.id.navigation_bar);
		this.loadingNavigationBar.getTitle().setText(this.getString(R.string.monetize));
		this.loadingNavigationBar.getNextButton().setVisibility(View.GONE);
	}

	/**
	 * Inflates the content layout matching the plan and status
	 */
	public void inflateContent(LayoutInflater inflater, ViewGroup container) {
		// Free layout for plan 0 and rejected layout for status 2. Pending and premium share one
		// layout. Must run after inflateViews, since content is added to this.container.
		int layout = R.layout.monetize_premium_or_pending_fragment_layout;
		if (plan == 0) {
			layout = R.layout.monetize_free_fragment_layout;
		} else {
			switch (status) {

			case 2:
				layout = R.layout.monetize_premium_rejected_layout;
				break;
			case 3:
			case 1:
				layout = R.layout.monetize_premium_or_pending_fragment_layout;
				break;
			default:
				layout = 0;
				break;
			}
		}
		this.contentView = (LinearLayout) inflater.inflate(layout, container, false);
		this.container.addView(this.contentView);
	}

	/**
	 * Selects an item
	 */
	protected void selectItem(FrameLayout item) {
		// Every child of the item's parent must be a FrameLayout holding text_tv and v_iv. Only
		// the given item is highlighted, and its index is stored.
		LinearLayout items = (LinearLayout) item.getParent();
		for (int i = 0; i < items.getChildCount(); i++) {
			FrameLayout field = (FrameLayout) items.getChildAt(i);
			TextView text = (TextView) field.findViewById(R.id.text_tv);
			ImageView v = (ImageView) field.findViewById(R.id.v_iv);

			int color = getResources().getColor(R.color.fontGrey);
			int visibility = View.GONE;
			if (field == item) {
				selectedIndex = i;
				color = getResources().getColor(R.color.createNewPurple);
				visibility = View.VISIBLE;
				// In the approval list, index 1 means stay tuned. In the free list, index 1
				// switches to premium and any other index back to free.
				if (items.getId() == R.id.until_request_is_approved_items_container) {
					// The second option selects stay tuned
					stayTuned = (i == 1);
				} else {
					if (i == 1) {
						setPremiumState(View.VISIBLE);
					} else {
						setPremiumState(View.GONE);
					}
				}
			}
			text.setTextColor(color);
			v.setVisibility(visibility);
		}
	}

	/**
	 * Method to execute when a spinner needs to show or we need to remove it.
	 *
	 * @param show  true we need to show a spinner, false otherwise.
	 * @param resId drawable resource to be used as background of the spinner.
	 */
	public void setSpinnerVisible(boolean show, int resId) {
		// Must not be called with true while the loading layout is shown, because a view that
		// already has a parent cannot be added again.
		if (show) {
			this.container.addView(this.loadingLayout);
			if(getActivity() != null && getActivity().findViewById(R.id.progressBarBackground) != null) {
				// Makes the activity's progressBarBackground transparent when that view exists.
				getActivity().findViewById(R.id.progressBarBackground).setBackgroundColor(Color.parseColor("#00000000"));
			}
			// resId must be an animation-list drawable, because the background is cast to
			// AnimationDrawable.
			this.progressBar.setBackgroundResource(resId);
			this.spinnerAnimation = (AnimationDrawable) this.progressBar.getBackground();
			this.spinnerAnimation.start();
		} else {
			// Stop the animation if one was started, then remove the loading layout.
			if (this.spinnerAnimation != null) {
				this.spinnerAnimation.stop();
			}
			this.container.removeView(this.loadingLayout);
		}
	}

	/**
	 * Binds the back button of the loading screen and hides the spinner image.
	 */
	public void onDataLoaded() {
		((NavigationBarView) this.loadingNavigationBar)
				.getBackButton()
				.setOnClickListener(backClickListener);
		// The loading layout stays on screen with a working back button. Only the spinner image is
		// hidden.
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Binds our fragment to its views.
	 */
	public void bindViews() {
		// Bind the navigation bar from the inflated fragment contents.
		this.navigationBar = (NavigationBarView) this.contentView.findViewById(R.id.navigation_bar);
		this.navigationBar.getTitle().setText(this.getString(R.string.monetize));
		((NavigationBarView) this.navigationBar).getBackButton().setOnClickListener(backClickListener);
		TextView title = (TextView) contentView.findViewById(R.id.title_tv);
		if (plan == 0) {
			title.setText(buildTitle(this.getString(R.string.your_channel_is_set_to), View.VISIBLE, this.getString(R.string.free), R.style.style_purple));
			// Set the listener for the info button
			this.infoButton = (Button) this.contentView.findViewById(R.id.info_btn);
			this.infoButton.setOnClickListener(infoClickListener);
			itemsContainer = (LinearLayout) this.contentView.findViewById(R.id.items_container_ll);
			premiumSettings = (LinearLayout) this.contentView.findViewById(R.id.premium_settings);

			this.navigationBar.setRightAction(this.getString(R.string.save), saveClickListener);
			this.navigationBar.setRightActionButtonEnabled(true);
			this.navigationBar.setRightActionVisibility(View.VISIBLE);
			String[] data = OptionLabels.getSharingLabels(getActivity());

			populateList(itemsContainer, data);
			// selectedIndex survives view recreation, so the previous choice is restored. Index 1
			// also binds the premium views.
			selectItem((FrameLayout) itemsContainer.getChildAt(selectedIndex));

		} else {
			switch (status) {

			case 1:
				title.setText(buildTitle(this.getString(R.string.premium_request_is), View.VISIBLE, this.getString(R.string.pending_approval), R.style.style_purple));
				((TextView) this.contentView.findViewById(R.id.under_title)).setText(Html.fromHtml(this.getString(R.string.monetize_pending_premium_description)));
				this.navigationBar.getNextButton().setVisibility(View.GONE);
				((LinearLayout) contentView.findViewById(R.id.extra_settings)).setVisibility(View.GONE);
				this.bindSwitchBackButton();
				break;
			case 2:
				title.setText(buildTitle(this.getString(R.string.premium_request_was), View.VISIBLE, this.getString(R.string.rejected), R.style.style_red));
				((TextView) this.contentView.findViewById(R.id.under_title)).setText(Html.fromHtml(this.getString(R.string.monetize_premium_rejected_description)));
				this.navigationBar.getNextButton().setVisibility(View.GONE);
				this.rejectedItemsContainer = (LinearLayout) this.contentView.findViewById(R.id.items_container_ll);
				for (int i = 0; i < this.rejectionReasons.size(); i++) {
					RejectReasonView reasonView = new RejectReasonView(this.getActivity());
					// Each reason is passed through the scheme, legal terms and rating link
					// rewrites before HTML parsing, and its links are made clickable.
					String reason = StringUtils2.replaceQuavilinScheme(rejectionReasons.get(i));
					reason = StringUtils2.linkifyLegalTerms(reason);
					reason = StringUtils2.rewriteRatingLink(reason, rating);
					reasonView.getNumberView().setText((i + 1) + ". ");
					// The cast relies on Html.fromHtml returning a Spannable.
					reasonView.getTextView().setText(UiUtils.stripLinkUnderline((Spannable) Html.fromHtml(reason)));
					reasonView.getTextView().setLinkTextColor(Color.BLACK);
					reasonView.getTextView().setMovementMethod(LinkMovementMethod.getInstance());
					reasonView.getTextView().invalidate();
					this.rejectedItemsContainer.addView(reasonView);
				}
				this.bindResubmitButton();
				this.bindSwitchBackButton();
				break;
			case 3:
				title.setText(buildTitle(this.getString(R.string.your_channel_is_set_to), View.VISIBLE, this.getString(R.string.premium), R.style.style_purple));
				TextView description = ((TextView) this.contentView.findViewById(R.id.under_title));
				description.setText(UiUtils.stripLinkUnderline((Spannable) Html.fromHtml(
						this.getString(R.string.monetize_premium_description_pt_one) +
								String.valueOf(7) +
								this.getString(R.string.monetize_premium_description_pt_two))));
				description.setLinkTextColor(Color.BLACK);
				description.setMovementMethod(LinkMovementMethod.getInstance());
				this.navigationBar.setRightAction(this.getString(R.string.save), saveSubscriptionClickListener);
				this.navigationBar.setRightActionButtonEnabled(true);
				this.subscriptionPriceItem = (RelativeLayout) this.contentView.findViewById(R.id.subscription_price_item);
				this.priceText = (TextView) this.subscriptionPriceItem.findViewById(R.id.textView);
				priceText.setText("$" + plan + ".99");
				this.subscriptionPriceItem.setOnClickListener(priceClickListener);
				this.bindSwitchBackButton();
				break;
			default:
				break;
			}
		}
	}

	private void bindResubmitButton() {
		this.resubmitButton = (Button) contentView.findViewById(R.id.resubmit_premium_request_button);
		this.resubmitButton.setOnClickListener(resubmitClickListener);
	}

	private void bindSwitchBackButton() {
		this.switchBackButton = (Button) contentView.findViewById(R.id.switch_back_to_free_button);
		this.switchBackButton.setOnClickListener(switchBackClickListener);
	}

	/**
	 * Setting plan to 1 makes the default price $1.99 and opens the picker at the first entry.
	 * Without followers, the free period row is hidden and freeAccessDays stays 0.
	 */
	private void bindFreeViews() {
		premiumSetupDone = true;
		plan = 1;
		this.premiumInfoButton = (Button) this.contentView.findViewById(R.id.info_btn_for_premium_content);
		this.premiumInfoButton.setOnClickListener(premiumInfoClickListener);
		untilApprovedContainer = (LinearLayout) this.contentView.findViewById(R.id.until_request_is_approved_items_container);

		String[] approvalLabels = OptionLabels.getApprovalLabels(getActivity());
		populateList(untilApprovedContainer, approvalLabels);
		// Selecting index 0 sets stayTuned to false.
		selectItem((FrameLayout) untilApprovedContainer.getChildAt(0));

		this.subscriptionPriceItem = (RelativeLayout) this.contentView.findViewById(R.id.subscription_price_item);
		this.priceText = (TextView) subscriptionPriceItem.findViewById(R.id.textView);
		this.freePeriodItem = (RelativeLayout) this.contentView.findViewById(R.id.free_period_item);
		this.freePeriodText = (TextView) freePeriodItem.findViewById(R.id.textView);
		this.freePeriodText.setText(this.getString(R.string.none));
		TextView type = (TextView) this.freePeriodItem.findViewById(R.id.options_text);
		type.setText(this.getString(R.string.days_of_free_access));
		this.subscriptionPriceItem.setOnClickListener(priceClickListener);
		if (hasFollowers) {
			this.freePeriodItem.setOnClickListener(priceClickListener);
		} else {
			LinearLayout ep = (LinearLayout) this.contentView.findViewById(R.id.extra_free_access_period_container);
			ep.setVisibility(View.GONE);
		}
	}

	final void goBack() {
		getActivity().onBackPressed();
	}

	/**
	 * Builds text which goes to the title
	 * 
	 * @param prefix
	 * @param visibility
	 * @param postfix
	 * @param styleId
	 * @return
	 */
	public CharSequence buildTitle(String prefix, int visibility, String postfix, int styleId) {
		// The prefix stays plain and only the postfix gets styleId. The result is prefix, a space,
		// then postfix.
		final SpannableString prefixString = new SpannableString(prefix);
		final SpannableString postfixString = new SpannableString(postfix);

		// For each span to manipulate we have to correspond a span such as below.
		postfixString.setSpan(new TextAppearanceSpan(getActivity(), styleId), 0, postfixString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Using concat to prevent calling toString on SpannableStrings.
		return TextUtils.concat(prefixString, " ", postfixString);
	}

	/**
	 * Initializes values for very first screen
	 */
	public void onFirst() {
		// A rating of 0 is treated as unset and replaced with 3.
		if (rating == 0) {
			rating = 3;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for AppConfig calls and the free info dialog, so those need onCreate to have run.
		this.activity = getActivity();
	}

	/**
	 * On create view of our monetize fragment. We prepare the fragment layout and other resources here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Monetize api accessor
		monetizeApi = new AccountRequests(getActivity().getApplicationContext());

		// Inflate views to be shown on screen first
		this.inflateViews(inflater, container);

		Bundle data = this.getArguments();
		// Arguments must be present. A missing flag means the data is fetched from the server.
		this.loadInitialFromServer = data.getBoolean("com.quavilin.android.EXTRA_LOAD_INITIAL_FROM_SERVER", true);
		// Data already loaded means the view is being recreated. Content is inflated now, and
		// binding waits for onResume through pendingResume.
		if (this.dataLoaded) {
			this.inflateContent(inflater, container);
			this.pendingResume = true;
		} else if (this.loadInitialFromServer) {
			// loading data from server so set the spinner visible.
			this.setSpinnerVisible(true, R.drawable.loading_spinner);
			// Content is inflated and bound later, by reloadViews, when the response arrives.
			this.fetchMonetizeData();
		} else {
			// loading data from the provided bundle, then inflate and bind the views.
			this.restoreFromArguments(data);
			this.inflateContent(inflater, container);
			this.bindViews();
		}

		AnalyticsTracker.trackScreen("/account/monetize");

		return this.container;
	}

	void reloadViews() {
		// Once destroyed, a late response must not touch the views. The spinner is removed only
		// after binding.
		if (!this.destroyed) {
			this.inflateContent(getActivity().getLayoutInflater(), this.container);
			this.bindViews();
			this.setSpinnerVisible(false, 0);
		}
	}

	/**
	 * Fetches the monetize account information from the server
	 */
	private void fetchMonetizeData() {
		monetizeApi.getAccountInfo(new PlanRequestCallback(this, getActivity()));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
		// Resize mode is restored on pause. Pan mode applies only while this screen is resumed.
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * Override on resume method of our fragment.
	 */
	@Override
	public void onResume() {
		super.onResume();
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// Binds once, then clears the flag so later resumes do not bind again.
		if (this.pendingResume) {
			this.bindViews();
			this.pendingResume = false;
		}
	}

}
