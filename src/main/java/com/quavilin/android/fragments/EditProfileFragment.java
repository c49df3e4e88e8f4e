/*
 * Screen for editing the user's profile: name, bio, email, a read-only @ handle, a ghost switch
 * and a subscribers entry. onCreateView creates AccountRequests2, inflates the frame, which
 * reports keyboard toggles, and binds the views with a spinner running. It then fills the fields
 * from stored values or loads them with a ProfileLoadCallback. Saving hides the keyboard, shows a
 * spinner and sends the three editable values. Each onResume caps the frame width and may focus a
 * field named in the arguments.
 */
package com.quavilin.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavilin.android.R;
import com.quavilin.android.api.AccountRequests2;
import com.quavilin.android.lib.AnalyticsTracker;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.OptionLabels;
import com.quavilin.android.lib.utils.DialogUtils;
import com.quavilin.android.lib.utils.UiUtils;
import com.quavilin.android.views.ArrowListItem;
import com.quavilin.android.views.DetectToggleKeyboardViewFrame;
import com.quavilin.android.views.NavigationBarView;
import com.quavilin.android.views.SwitchListItem;

public class EditProfileFragment extends BaseFragment{
	private static final String TAG6 = EditProfileFragment.class.getName();

	/**
	 * Root view and the parent of every bound view; EditModeCallback receives its keyboard
	 * toggles.
	 */
	DetectToggleKeyboardViewFrame frame;

	Activity activity;
	EditText urlEditText;
	EditText bioEditText;
	EditText emailEditText;
	EditText fullNameEditText;
	SwitchListItem ghostSwitch;
	ArrowListItem subscribersItem;
	NavigationBarView navigationBar;
	ImageView progressBar;
	RelativeLayout spinnerView;
	AnimationDrawable spinnerDrawable;

	AccountRequests2 profileService;
	/**
	 * Values shown by populateFields, which needs each one non-null; subscriberCount must be a
	 * decimal integer string.
	 */
	String userName, bio, email, fullName, subscriberCount;
	boolean ghost;

	boolean ready = false;
	/**
	 * When true, onCreateView fills the fields from the stored values and bindViews hides the
	 * spinner, instead of loading the profile again.
	 */
	boolean hasProfileData = false;
	// true while the keyboard is up (set by EditModeCallback)
	boolean editing = false;

	/**
	 * One listener shared by the name, email and bio fields; populateFields attaches it.
	 */
	View.OnFocusChangeListener focusChangeListener = new EditFocusChangeListener(this);

	private View.OnClickListener saveClickListener = new SaveProfileClickListener(this);
		
	private View.OnClickListener backClickListener = new EditProfileBackClickListener(this);

	void showToast(String msg) {
		DialogUtils.broadcastAlert(getActivity(),msg);
	}

	/**
	 * The keyboard is hidden before the spinner appears; SaveProfileRequestListener receives the
	 * same three values that were sent.
	 */
	final void saveProfile(String fullName, String bio, String email) {
		hideKeyboard();
		showSpinner();
		profileService.savePersonalInfo(fullName, bio, email, new SaveProfileRequestListener(this, getActivity(), fullName, bio, email));				
	}

	void showErrorToast(String message) {
		DialogUtils.showAlert(getActivity(), message);
	}

	final void requestFocusOnFrame() {
		frame.requestFocus();
	}
	
	final void hideKeyboard() {
		// Only the focused view's window token can close the keyboard, so nothing is hidden when
		// no view has focus.
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getActivity().getCurrentFocus();
		if(focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	private void loadProfile() {
		profileService.getPersonalInfo(new ProfileLoadCallback(this, getActivity()));
	}

	final void populateFields() {
		if(fullNameEditText != null) {
			fullNameEditText.setText(fullName);
			// Placing the selection at the text length puts the cursor after the last character.
			fullNameEditText.setSelection(fullName.length());
			fullNameEditText.setOnFocusChangeListener(focusChangeListener);
		}

		if(urlEditText != null) {
			
			// An empty userName leaves the field untouched. Otherwise the selection index is
			// userName.length(); for example "ann" shows "@ann" with the cursor at 3.
			if(userName.length() > 0) {
				urlEditText.setText("@" + userName);
				urlEditText.setSelection(userName.length());
			}
			// The handle field is disabled whether or not it has text.
			urlEditText.setEnabled(false);
		}

		if(emailEditText != null) {
			emailEditText.setText(email);
			emailEditText.setSelection(email.length());
			emailEditText.setOnFocusChangeListener(focusChangeListener);
		}

		if(bioEditText != null) {
			bioEditText.setText(bio);
			bioEditText.setSelection(bio.length());
			bioEditText.setOnFocusChangeListener(focusChangeListener);
		}
		
		subscribersItem.setRightLabelText(subscriberCount);
		subscribersItem.getRightLabel().setPadding(0, 0, UiUtils.dpToPx(getActivity(), 20), 0);
		subscribersItem.getRightLabel().setTypeface(null, Typeface.BOLD);
		// Below 1 subscriber the entry is disabled and loses its click listener; for example "0"
		// disables it and "3" keeps it.
		if(Integer.valueOf(subscriberCount) < 1) {
			subscribersItem.findViewById(R.id.under_lying_view).setEnabled(false);
			subscribersItem.setOnClickListener(null);
		}
		subscribersItem.setBackgroundSelector(R.drawable.whole_field_selector);
		
		// The subscribers entry is visible only while ghost mode is on.
		if(ghost) {
			ghostSwitch.getSwitch().setChecked(true);
			subscribersItem.setVisibility(View.VISIBLE);
		} else {
			ghostSwitch.getSwitch().setChecked(false);
			subscribersItem.setVisibility(View.GONE);
		}
		
		// Attached after setChecked, so filling the switch does not fire this new listener.
		ghostSwitch.getSwitch().setOnCheckedChangeListener(new GhostModeCheckListener(this));

	}
	
	final void broadcastAddFragment() {
		// The count is parsed as a long here, but as an int in populateFields; the broadcast goes
		// out only when it is above 0.
		if(Long.valueOf(subscriberCount) > 0) {
			Bundle bundle = new Bundle();
			bundle.putInt("com.quavilin.android.FUNCTION", 5);
			bundle.putInt("com.quavilin.android.EXTRA_REQUEST_TYPE", 5);
			// The channel id is the signed-in user's own id, taken from AppConfig.
			bundle.putLong("com.quavilin.android.EXTRA_CHANNEL_ID", AppConfig.getInstance().getUserId());
		
			Intent viewIntent = new Intent("ACTION_ADD_FRAGMENT");
			viewIntent.putExtras(bundle);
			getActivity().sendBroadcast(viewIntent);
		}
	}
	
	private void adjustFrameWidth() {
		View view = frame.findViewById(R.id.frame_container);
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(view.getLayoutParams());
		// A display wider than OptionLabels.maxWidth + pageSize dp caps the width at that value; a
		// narrower display keeps the copied width.
		int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		int widget = UiUtils.dpToPx(getActivity(), OptionLabels.maxWidth + OptionLabels.pageSize);		
		if(width > widget) {
			params.width = widget;			
		} 
		
		params.gravity = Gravity.CENTER_HORIZONTAL;
		
		view.setLayoutParams(params);
	}

	/**
	 * Each part is null-checked, so this can run before bindViews has set them.
	 */
	final void hideSpinner() {
		if(spinnerDrawable != null) {
			spinnerDrawable.stop();
		}
		if(spinnerView != null) {
			spinnerView.setVisibility(View.INVISIBLE);
		}
		if(progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}
	
	private void showSpinner() {
		progressBar.setBackgroundResource(R.drawable.save_spinner);
		// Unlike the first spinner in bindViews, this one sits on a transparent layer (alpha 0),
		// so the form stays visible while saving.
		spinnerView.setBackgroundColor(Color.parseColor("#00000000"));
		spinnerView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		// Read again after setBackgroundResource, because the background drawable has been
		// replaced.
		spinnerDrawable = (AnimationDrawable) progressBar.getBackground(); 
		spinnerDrawable.start();
	}
	
	public void onFirst() {
		if(getArguments() != null) {
	    	// 0 selects url, 1 bio, 2 email and 3 full name. A missing key or -1 does nothing, and
	    	// any other value posts with a null view.
	    	int requestFocusViewIndex = getArguments().getInt("com.quavilin.android.EXTRA_REQUEST_FOCUS_FOR_VIEW", -1);
	    	if(requestFocusViewIndex != -1) {
	    		EditText focusView = null;
	    		switch (requestFocusViewIndex) {
				case 0:
					focusView = urlEditText;
					break;
				case 1:
					focusView = bioEditText;
					break;
				case 2:
					focusView = emailEditText;
					break;
				case 3:
					focusView = fullNameEditText;
					break;

				default:
					break;
				}
	    		// Focus is requested 200 ms later through FocusInputRunnable; because onResume
	    		// calls this method, it happens on every resume.
	    		new Handler().postDelayed(new FocusInputRunnable(this, focusView), 200);
				
			}
		}
	}
	
	public void inflateLayout(LayoutInflater inflater, ViewGroup container) {
		// Inflated without attaching to the container; onCreateView returns it.
		frame = (DetectToggleKeyboardViewFrame) inflater.inflate(R.layout.edit_profile_fragment_layout, container, false);
		frame.setListener(new EditModeCallback(this));
	}
	
	public void bindViews() {
		navigationBar = (NavigationBarView) frame.findViewById(R.id.navigation_bar);
		navigationBar.getTitle().setText(getString(R.string.edit_profile));
		navigationBar.setRightAction(getString(R.string.save), saveClickListener);
		navigationBar.setRightActionButtonEnabled(true);
		navigationBar.getBackButton().setOnClickListener(backClickListener);
		
		//set loader
		spinnerView = (RelativeLayout)frame.findViewById(R.id.spinner_view);
		// The first spinner covers the form with the timeline background until the profile is
		// present.
		spinnerView.setBackgroundResource(R.color.timeLineBG);
		spinnerView.setVisibility(View.VISIBLE);
		progressBar = (ImageView) frame.findViewById(R.id.progressBar);
		spinnerDrawable = (AnimationDrawable) progressBar.getBackground(); 
		spinnerDrawable.start();
		
		fullNameEditText = (EditText) frame.findViewById(R.id.full_name_edit_text);
		urlEditText = (EditText) frame.findViewById(R.id.url_edit_text);
		emailEditText = (EditText) frame.findViewById(R.id.email_edit_text);
		bioEditText = (EditText) frame.findViewById(R.id.bio_edit_text);
		bioEditText.setOnTouchListener(new BioTouchListener(this));
		
		ghostSwitch = (SwitchListItem) frame.findViewById(R.id.set_ghost);
		ghostSwitch.setText(getString(R.string.ghost));
		ghostSwitch.setBackgroundResource(R.drawable.field_background);
		
		subscribersItem = (ArrowListItem) frame.findViewById(R.id.my_subscribers);
		subscribersItem.setText(getString(R.string.subscribers));
		subscribersItem.setImageVisibility(View.GONE);
		subscribersItem.setOnClickListener(new EditToggleClickListener(this));
		
		// With data already present, the loading spinner is hidden at once.
		if (hasProfileData) {
			hideSpinner();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A new AccountRequests2 on each view creation, bound to the current activity.
		profileService = new AccountRequests2(getActivity());
		inflateLayout(inflater, container);
		bindViews();
		
		if (hasProfileData) {
			populateFields();
		} else {
			loadProfile();	
		}				
		AnalyticsTracker.trackScreen("/account/profile");
		return frame;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Runs on every resume, so the width follows the current display.
		adjustFrameWidth();
		
		onFirst();
	}	 
}
