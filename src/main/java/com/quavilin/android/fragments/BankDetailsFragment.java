/*
 * Shows a payment preference screen with two choices, holding earnings or entering bank account
 * details, and saves the choice through PaymentRequests. onCreateView inflates a
 * keyboard-detecting frame, builds the two list rows, shows a spinner and starts a load request.
 * BankDetailsLoadCallback then calls onBankDetailsLoaded, which selects a row from the stored
 * payment_pref and reveals the content. selectItem is where the selected row is tracked and the
 * bank field form is shown or hidden, which also sets editMode. Saving sends the six bank fields
 * when editMode is on and otherwise only the preference, and the save callbacks hide the spinner
 * again.
 */
package com.quavilin.android.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavilin.android.R;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.PaymentRequests;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.utils.DialogUtils;
import com.quavilin.android.views.DetectToggleKeyboardViewFrame;
import com.quavilin.android.views.NavigationBarView;

import java.util.LinkedHashMap;

public class BankDetailsFragment extends BaseFragment {
	private EditText routingEditText;
	private EditText bankNameEditText;
	private EditText accountNumberEditText;
	private EditText bankAddressEditText;
	private EditText swiftEditText;
	private EditText accountNameEditText;
	/**
	 * Row texts: index 0 is the hold choice and index 1 the bank info choice, which selectItem
	 * treats as the row that shows the form.
	 */
	private String[] items;
	private LayoutInflater layoutInflater;
	private LinearLayout itemsContainer;
	/**
	 * Taken from the arguments in initViews, then overwritten by selectItem each time a row is
	 * selected.
	 */
	private int selectedIndex; // index of the selected item
	private LinearLayout bankDetailsContainer;
	private FrameLayout frameContainer;

	// Progress indicator
	private ImageView progressBar;
	AnimationDrawable progressAnimation;

	// Navigation bar
	private NavigationBarView navigationBar;
	
	// Holds a reference to the parent frame which detects keyboard state changes
	private DetectToggleKeyboardViewFrame detectToggleFrame;
	
	// Service used to load and save payment info
	PaymentRequests bankService;
	
	/**
	 * The EditTexts are looked up lazily, the first time the bank form is shown.
	 */
	private boolean fieldsInitialized = false; // true if the fields have been initialized

	/**
	 * True while the bank row is selected; onSaveClicked uses it to choose between saving the bank
	 * details and saving the preference only.
	 */
	private boolean editMode = false;
	
	// Response keys
	private final String routingNumberKey = "routing_number";
	private final String bankNameKey = "bank_name";
	private final String accountNumberKey = "account_number";
	/**
	 * A payment_pref of "hold" selects the hold row on load; any other string selects the bank row
	 * and fills the form.
	 */
	private final String paymentPrefKey = "payment_pref";
	private final String bankAddressKey = "bank_address";
	private final String bankLocationKey = "bank_location";
	private final String swiftKey = "swift";
	private final String accountNameKey = "account_name";
	
	// Holds field values
	private String routingNumber;
	private String bankName;
	private String accountNumber;
	private String bankAddress;
	private String swift;
	private String accountName;
	
	// Used for hiding the keyboard when the back button is tapped
	boolean keyboardVisible = false;
	
	
	private View.OnClickListener saveListener = new SaveClickListener(this);
	
	private View.OnClickListener backListener = new BackButtonClickListener(this);
	
	/* Methods */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		tabVisible = true;
		// Order matters: initViews looks up views inside detectToggleFrame, so the layout must be
		// inflated first.
		inflateLayout(inflater, container);
		initViews();
		// The spinner shows and the content frame stays hidden until onBankDetailsLoaded runs;
		// showError only stops the spinner, so after a failed load the frame stays hidden.
		showProgress(View.VISIBLE, R.drawable.loading_spinner);
		setFrameVisible(View.GONE);
		onFirst();
		return detectToggleFrame;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {		
		super.onPause();
	}
	
	/**
	 * Creates the bankService that the save methods reuse, so saving depends on this having run in
	 * onCreateView.
	 */
	private void onFirst() {
		bankService = new PaymentRequests(getActivity());
		bankService.createPaymentInfoGetRequest(new BankDetailsLoadCallback(this, getActivity()),
				AppConfig.getInstance().getUserId());
	}
	
	private void setFrameVisible(int visible) {
		if (frameContainer != null) {
			frameContainer.setVisibility(visible);
		}
	}
	
		
	/**
	 * resourceId picks the spinner drawable, loading_spinner for the load and save_spinner for
	 * saving; it must be an AnimationDrawable because the background is cast and started. It is
	 * ignored when hiding.
	 */
	void showProgress(int visible, int resourceId) {
		if (progressBar != null) {
			if (visible == View.VISIBLE) {
				progressBar.setBackgroundResource(resourceId);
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
	
	private void inflateLayout(LayoutInflater inflater, ViewGroup container) {
		detectToggleFrame = (DetectToggleKeyboardViewFrame) inflater.inflate(R.layout.bank_details_layout, container, false);		
		// KeyboardToggleListener keeps keyboardVisible current, which the back button checks
		// before leaving.
		detectToggleFrame.setListener(new KeyboardToggleListener(this));
	}
	
	/**
	 * Helper method for populating items in a list
	 * @param container the list parent container
	 * @param items the item texts
	 */
	private void populateItems (LinearLayout container, String [] items) {
		// Creates one ListItemView per text, adds it to the container, hides the separator of the
		// last row and makes each row select itself through ListItemClickListener.
		for (int i = 0; i < this.items.length; i++) {
			ListItemView item = new ListItemView(this,getActivity());
			TextView tv = (TextView) item.findViewById(R.id.text_tv);
			tv.setText(items[i]);
			container.addView(item);
			// Disable seperator on last item.
		    if (i == items.length - 1) {
		        ((FrameLayout) item.findViewById(R.id.list_separator)).setVisibility(View.GONE);
		    }
			item.setOnClickListener(new ListItemClickListener(this,item));
		}
	}
	
	/**
	 * Expects the response's info entry to be a LinkedHashMap of the saved payment fields; the row
	 * is selected first, then the content is shown and the spinner hidden.
	 */
	void onBankDetailsLoaded(ApiResponse response) {
		applyBankDetails((LinkedHashMap) response.get("info"));
		setFrameVisible(View.VISIBLE);
		showProgress(View.GONE, 0);
	}
	
	private void applyBankDetails(LinkedHashMap info) {
		if (isBankFormNeeded(info)) {
			showBankFields(info);
		} else {
			showDefaultItem();
		}
	}
	
	/**
	 * Callbacks pass true when the server answers with an unsuccessful response and false for
	 * failures and no network, so only server errors broadcast the general error alert.
	 */
	void showError(boolean toast) {
		showProgress(View.GONE, 0);
		if (progressAnimation != null) {
			progressAnimation.stop();
		}
		if (toast) {
			DialogUtils.broadcastTimedAlert(getActivity(), getString(R.string.general_server_error_toast), 1L);
		}
	}

	
	/**
	 * Row 0 is the hold choice; selecting it hides the bank form and clears editMode.
	 */
	private void showDefaultItem() {
		selectItem((FrameLayout) itemsContainer.getChildAt(0));
	}
	
	/**
	 * VISIBLE looks up the EditTexts on first use, enters editMode and refocuses the root; any
	 * other value only clears editMode and leaves the field contents as they are.
	 */
	private void setFieldsVisible(int visible) {
		if (visible == View.VISIBLE) {
			if (!fieldsInitialized) {
				initFields();
			}
			editMode = true;
			requestFirstFocus();
		} else {
			editMode = false;
		}
		if (bankDetailsContainer != null) {
			bankDetailsContainer.setVisibility(visible);
		}
	}
	
	
	private void showBankFields(LinkedHashMap info) {
		// Row 1 must be selected before fillFields, because selecting it runs initFields, which
		// looks up the EditTexts that fillFields writes to.
		selectItem((FrameLayout) itemsContainer.getChildAt(1));
		fillFields(info);
	}
	
	private void initViews() {
		layoutInflater = (LayoutInflater) getActivity().getSystemService(
				android.content.Context.LAYOUT_INFLATER_SERVICE);
		Bundle arguments = getArguments();

		/* Initialize Navigation Bar */
		navigationBar = (NavigationBarView) detectToggleFrame.findViewById(R.id.navigation_bar);
		navigationBar.getTitle().setText(
				getString(R.string.bank_details));
		navigationBar.getBackButton().setVisibility(View.VISIBLE);
		navigationBar.getBackButton().setOnClickListener(backListener);
		navigationBar.getNextButton().setVisibility(View.GONE);
		navigationBar.setRightAction(getString(R.string.save), saveListener);

		// enable the right button when screen is created
		navigationBar.setRightActionButtonEnabled(true);		
		
		items = new String[] { getString(R.string.hold_onto_my_earnings_for_now), 
				getString(R.string.i_am_ready_with_bank_account_info) };

		if (arguments != null) {
			// Without the extra, selectedIndex falls back to 0.
			selectedIndex = arguments.getInt("com.quavilin.android.EXTRA_SELECTED_INDEX", 0);
		}
		bankDetailsContainer = (LinearLayout) detectToggleFrame.findViewById(R.id.bank_details);
		frameContainer = (FrameLayout) detectToggleFrame.findViewById(R.id.frame_container);
		progressBar = (ImageView) detectToggleFrame.findViewById(R.id.progressBar);
		itemsContainer = (LinearLayout) detectToggleFrame.findViewById(R.id.items_container_ll);
		// The rows must exist before the load callback selects one by child index 0 or 1.
		populateItems(itemsContainer, items);		
	}
	
	private void fillFields(LinkedHashMap info) {
		// A missing key becomes empty text; a value that is present must be a String, since it is
		// cast to one.
		Object obj = info.get(routingNumberKey);
		routingEditText.setText(obj == null ? "" : (String) obj);
		obj = info.get(bankNameKey);
		bankNameEditText.setText(obj == null ? "" : (String) obj);
		obj = info.get(accountNumberKey);
		accountNumberEditText.setText(obj == null ? "" : (String) obj);
		obj = info.get(bankAddressKey);
		bankAddressEditText.setText(obj == null ? "" : (String) obj);
		obj = info.get(swiftKey);
		swiftEditText.setText(obj == null ? "" : (String) obj);
		obj = info.get(accountNameKey);
		accountNameEditText.setText(obj == null ? "" : (String) obj);
	}
	
	private void initFields() {
		// All six fields share one FieldFocusListener, and fieldsInitialized stops later
		// selections of row 1 from looking them up again.
		FieldFocusListener focusListener = new FieldFocusListener(this);
		routingEditText = (EditText) detectToggleFrame.findViewById(R.id.routing_name_edit_text);
		routingEditText.setOnFocusChangeListener(focusListener);
		bankNameEditText = (EditText) detectToggleFrame.findViewById(R.id.bank_name_edit_text);
		bankNameEditText.setOnFocusChangeListener(focusListener);
		accountNumberEditText = (EditText) detectToggleFrame
				.findViewById(R.id.account_number_edit_text);
		accountNumberEditText.setOnFocusChangeListener(focusListener);
		bankAddressEditText = (EditText) detectToggleFrame.findViewById(R.id.bank_address_edit_text);
		bankAddressEditText.setOnFocusChangeListener(focusListener);
		swiftEditText = (EditText) detectToggleFrame.findViewById(R.id.swift_edit_text);
		swiftEditText.setOnFocusChangeListener(focusListener);
		accountNameEditText = (EditText) detectToggleFrame
				.findViewById(R.id.account_name_edit_text);
		accountNameEditText.setOnFocusChangeListener(focusListener);
		this.fieldsInitialized = true;
	}
	
	private boolean isBankFormNeeded(LinkedHashMap info) {
		// Only the exact string "hold" keeps the form hidden; any other value of payment_pref
		// returns true.
		String paymentPref = (String) info.get(paymentPrefKey);
		return !paymentPref.equals("hold");
	}
	
	/**
	 * Requests focus on the root frame
	 */
	final void requestFirstFocus(){
		// Called when the form opens, after the fields are cleared, and when the keyboard is
		// hidden.
		detectToggleFrame.requestFocus();
	}
	
	/**
	 * Hides the keyboard
	 */
	final void hideKeyboard() {
		((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(detectToggleFrame.getApplicationWindowToken(), 0);
	}
	
	final void onSaveClicked() {		
		// The save spinner is shown and the keyboard hidden before either request; the save
		// callbacks hide the spinner again.
		showProgress(View.VISIBLE, R.drawable.save_spinner);
		hideKeyboard();
		if (editMode) {
			updateBankDetails();
		} else {
			// With the hold row selected, any bank fields typed earlier are emptied, and
			// clearFields skips this if they were never looked up; the request is then built from
			// the user id alone.
			clearFields();
			createBankDetails ();
		}
	}
	
	private void clearFields() {
		if (fieldsInitialized) {
			routingEditText.setText("");
			accountNumberEditText.setText("");
			bankAddressEditText.setText("");
			swiftEditText.setText("");
			accountNameEditText.setText("");
			bankNameEditText.setText("");
			requestFirstFocus();
		}
	}
	
	/**
	 * Save payment selection
	 */
	private void createBankDetails (){
		bankService.createPaymentInfoRequest(new PaymentPrefSaveCallback(this, getActivity()),
				AppConfig.getInstance().getUserId());
	}
	
	/**
	 * Save bank info
	 */
	private void updateBankDetails() {
		// All six fields are read at save time; initFields has run by then, because editMode is
		// only set right after it.
		routingNumber = routingEditText.getText().toString();
		bankName = bankNameEditText.getText().toString();
		accountNumber = accountNumberEditText.getText().toString();
		bankAddress = bankAddressEditText.getText().toString();
		swift = swiftEditText.getText().toString();
		accountName = accountNameEditText.getText().toString();
		
		bankService.createBankPaymentInfoRequest(new BankDetailsSaveCallback(this, getActivity()),
				AppConfig.getInstance().getUserId(), routingNumber, bankName, accountNumber, bankAddress, swift, accountName);
	}
	
	/**
	 * Helper method to select / deselect items in a list
	 */
	protected void selectItem (FrameLayout item) {
		FrameLayout temp;
		// Rows are compared by reference: the tapped row gets purple text and a visible check
		// image and records its index, every other row turns gray with the image hidden. Selecting
		// index 1 shows the bank form, any other index hides it.
		for (int i = 0; i < itemsContainer.getChildCount(); i++) {
			temp = (FrameLayout) itemsContainer.getChildAt(i);
			TextView text = (TextView) temp.findViewById(R.id.text_tv);
			ImageView image = (ImageView) temp.findViewById(R.id.v_iv);
			int color = Color.parseColor("#505050"); // gray
			int visibility = View.GONE; 
			if (temp == item) {
				selectedIndex = i;
				color = Color.parseColor("#8049AA"); // purple
				visibility = View.VISIBLE;
				if (i == 1) {					
					setFieldsVisible(View.VISIBLE);
				} else {
					setFieldsVisible(View.GONE);
				}
			}
			text.setTextColor(color);
			image.setVisibility(visibility);
		}
	}
	
}
