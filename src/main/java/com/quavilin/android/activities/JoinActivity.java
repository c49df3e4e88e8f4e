/*
 * Runs the sign-up screen for a new account: it fills the form from the launching intent or saved
 * state, lets the user set a profile picture from the camera, the gallery or image URLs in the
 * extras, and posts the form as a join request. onCreate binds the views, registers a broadcast
 * receiver, creates a Volley queue and then restores state, so views and filters exist before any
 * field is written. Helper listener and receiver classes are built with a reference to this
 * activity and call back into its package-visible members, such as setOverlayVisible,
 * submitRegistration, handleJoinResult and openCustomizeChannel. A picked or captured image is
 * handed to an IconUploadTask under the same sessionId that the join request later carries.
 * onSaveInstanceState writes the same keys that restoreState reads, so that session, path and flag
 * survive recreation.
 */
package com.quavilin.android.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quavilin.android.R;
import com.quavilin.android.api.JoinUrls;
import com.quavilin.android.api.OAuthRequest;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.Preferences;
import com.quavilin.android.lib.compat.ListUtils;
import com.quavilin.android.lib.task.IconUploadTask;
import com.quavilin.android.lib.utils.BitmapUtils;
import com.quavilin.android.lib.utils.DialogUtils;
import com.quavilin.android.lib.utils.GcmUtils;
import com.quavilin.android.lib.utils.MediaUtils;
import com.quavilin.android.lib.utils.StringUtils2;
import com.quavilin.android.lib.utils.UiUtils;
import com.quavilin.android.lib.utils.UsernameFilter;
import com.quavilin.android.lib.utils.Validation;
import com.quavilin.android.views.ClearableEditText;
import com.quavilin.android.views.CustomizedPictureView;
import com.quavilin.android.views.NavigationBarView;
import com.quavilin.android.views.Spinner;

import java.io.File;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class JoinActivity extends QuavilinBaseActivity {
	
	/**
	 * Passed as the last constructor argument of every IconUploadTask created in loadProfileImage.
	 */
	final static Long cacheDuration = 100l;
	
	/**
	 * ID for fetching image from gallery 
	 */
	private static final Integer REQUEST_PICK_IMAGE = 101;
	
	/**
	 * ID for taking picture from camera 
	 */
	private static final Integer REQUEST_CAPTURE_IMAGE = 102;
	
	/**
	 * ID for customizing the channel
	 */
	final static Integer REQUEST_CUSTOMIZE = 103;
	
	/**
	 * 1 - create account<br/>
	 * 2 - connect with facebook<br/>
	 * 3 - connect with twitter 
	 */
	Integer joinRef;
	
	/**
	 * Name of the channel passed in with the intent
	 */
	private String channelName;
	
	/**
	 * Username passed in with the intent<br/>
	 * Not shown when joining with facebook 
	 */
	private String userName;
	
	/**
	 * Email address of the member whose account is being created 
	 */
	private String email;
	
	/**
	 * Session ID passed to the join request and to the image upload task 
	 */
	private String sessionId;
	
	/**
	 * Path of the picked or captured profile image
	 */
	private String memberImagePath;
	
	/**
	 * Flag to indicate that image icon is being loaded
	 */
	boolean imageLoading;
	
	/**
	 * Pending result, handled in onResume
	 */
	Intent pendingIntent;
	
	/**
	 * Set when the default image dialog is shown, cleared when no image could be obtained
	 */
	boolean saveAfterUpload;
	
	/**
	 * Context menu item ids
	 */
	private static final Integer MENU_TAKE_PICTURE = 1, MENU_CHOOSE_GALLERY = 2,
			MENU_IMPORT_FACEBOOK = 3, MENU_IMPORT_TWITTER = 4;
	
	/**
	 * Each listener and receiver below gets this activity at construction; bindViews attaches the
	 * first three, onCreate registers the login receiver and onStart registers the upload
	 * receiver.
	 */
	private TextWatcher usernameWatcher = new JoinUsernameWatcher(this);
	
	private View.OnClickListener profileClickListener = new JoinMenuClickListener(this);
	
    private View.OnClickListener signupClickListener = new JoinSubmitClickListener(this);
    
    /**
     * Registered in onStart and unregistered in onStop, so upload-complete broadcasts reach it
     * only between those calls.
     */
    private BroadcastReceiver uploadReceiver = new JoinResultReceiver(this); 
	
	/**
	 * Registered once in onCreate and unregistered in onDestroy, so it lives as long as the
	 * activity.
	 */
	private BroadcastReceiver facebookLoginReceiver = new JoinIntentReceiver(this);
	
	/**
	 * Created in onCreate, carries the join request, and is cancelled and stopped in onDestroy.
	 */
	private RequestQueue requestQueue4;
	
	/**
	 * InputFilters for username field
	 */
	private InputFilter[] usernameFilters;
	
	private LinearLayout fieldsContainer;
	
	FrameLayout profileWrapper;
	
	private CustomizedPictureView profilePicture;
	
	Spinner ppSpinner;
	
	ClearableEditText nameField;
	
	ClearableEditText usernameField;
	
	ClearableEditText emailField;
	
	ClearableEditText passwordField;
	
	private TextView termsText;
	
	/**
	 * Hidden unless joinRef is 2 or 3; restoreState then sets its label.
	 */
	CheckBox postPheedsCheckBox;
	
	Button signupButton;
	
	/**
	 * Shown while a registration is in flight and hidden when no image could be obtained.
	 */
	private View mainOverlay;
	
	private NavigationBarView navigationBar;
	
	/**
	 * Start an activity to pick an image from the media store.
	 */
	public static void pickImage(Activity context, int requestCode) {
	    // ACTION_PICK on the external images collection; the chosen item comes back as a content
	    // Uri in onActivityResult.
	    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	    intent.setType("image/*");
	    // Asks the picker to offer only content that is already on the device.
	    intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
		context.startActivityForResult(intent, requestCode);
	}
	
	private void restoreState(Bundle savedInstanceState) {
		
		// First launch reads the intent; recreation reads the saved bundle, which also carries
		// memberImagePath and saveAfterUpload.
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			// Missing extra falls back to 1, the create-account flow.
			joinRef = intent.getIntExtra("com.quavilin.android.EXTRA_JOIN_REF", 1);
			channelName = intent.getStringExtra("com.quavilin.android.KEY_CHANNEL_NAME");
			userName = intent.getStringExtra("com.quavilin.android.KEY_USER_NAME");
			email = intent.getStringExtra("com.quavilin.android.KEY_EMAIL");
			sessionId = intent.getStringExtra("com.quavilin.android.EXTRA_SESSION_ID");
			
		} else {
			joinRef = savedInstanceState.getInt("com.quavilin.android.EXTRA_JOIN_REF", 1);
			channelName = savedInstanceState.getString("com.quavilin.android.KEY_CHANNEL_NAME");
			userName = savedInstanceState.getString("com.quavilin.android.KEY_USER_NAME");
			email = savedInstanceState.getString("com.quavilin.android.KEY_EMAIL");
			sessionId = savedInstanceState.getString("com.quavilin.android.EXTRA_SESSION_ID");
			memberImagePath = savedInstanceState.getString("com.quavilin.android.MEMBER_IMAGE_PATH");
			saveAfterUpload = savedInstanceState.getBoolean("com.quavilin.android.MEMBER_SAVE_AFTER_UPLOAD");
		}
		
		// A random token is made when none was passed in; onSaveInstanceState keeps it, so after
		// recreation the join request and image uploads still share one session.
		if (sessionId == null) sessionId = StringUtils2.randomToken();
		
		// if joining by facebook or twitter show checkbox
		if (!joinRef.equals(1)) {
			
			// joinRef 2 gets the first label and any other non-1 value gets the second.
			postPheedsCheckBox.setText(getString(joinRef.equals(2) ? 
					R.string.post_my_pheeds_to_facebook : R.string.post_my_pheeds_to_twitter));
			postPheedsCheckBox.setVisibility(View.VISIBLE);
		}
		
		if (StringUtils.isNotBlank(channelName)) nameField.setText(channelName);
		// Skipped for joinRef 2; for others the name gets an "@" prefix, e.g. "ann" becomes "@ann"
		// with the cursor placed at 4, just past the last letter.
		if ((!joinRef.equals(2)) && StringUtils.isNotBlank(userName)) { // not for facebook
			usernameField.setText("@" + userName);
			usernameField.setSelection(userName.length() + 1);
		}
		if (StringUtils.isNotBlank(email)) emailField.setText(email);
		
		setupProfileImage();
		// Filters are installed after the prefill, so the prefilled text is never run through
		// them; false here means the filters are on.
		setUsernameFilterEnabled(false);
	}
	
	/**
	 * Writes the server response into AppConfig first, then registers for GCM, then copies the
	 * same map into Preferences.
	 */
	void handleJoinResult(Map response) {
		
		// Store response data in application config 
		AppConfig.getInstance().updateFromMap(getApplicationContext(), response);
		
		GcmUtils.registerGcm(this);
		
		// Store response data in preferences
        Preferences prefs = Preferences.getInstance(this);
        prefs.updateFromMap(response, true);
	}
	
	/**
	 * Start the camera app to capture an image into a new file in the image directory.
	 * @return path of the image file, or null if external storage is unavailable
	 */
	public static String captureImage(Activity context, int requestCode) {
		
		// Stays null when storage is not both readable and writable; the caller stores this result
		// in memberImagePath, which then ends up null.
		String mImagePath = null;
		MediaUtils.updateStorageState();
		
		if (MediaUtils.isStorageReadable() && MediaUtils.isStorageWritable()) {
			// get path
			mImagePath = MediaUtils.getImageDirectory() + System.currentTimeMillis() + ".jpg";
			
			// get URI and send intent to external camera app
			Uri fileUri = Uri.fromFile(new File(mImagePath));
			Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);        
			// EXTRA_OUTPUT makes the camera write the full image to this file, which
			// onActivityResult later decodes through memberImagePath.
			cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, fileUri);
			context.startActivityForResult(cameraIntent, requestCode);
		} else
			Toast.makeText(context, context.getString(R.string.external_storage_unavailable),
					Toast.LENGTH_SHORT).show();
		
		return mImagePath;
	}
	
	private void loadProfileImage(String path) {
		
		// Marks a load in progress and shows the spinner; nothing in this method clears either.
		imageLoading = true;
		ppSpinner.setVisibility(View.VISIBLE);
				
		// Upload task for the "icon" field at size "300x300", bound to the current sessionId.
		IconUploadTask task = new IconUploadTask(getApplicationContext(), "icon", sessionId, "300x300", null, cacheDuration);
		// Any path containing "http" anywhere goes to the ImageLoader together with the task.
		// Everything else is decoded from disk.
		if (path.contains("http")) {
			// For URLs the task is passed to the image-loader listener instead of being executed
			// here.
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(path, new JoinImageLoadListener(this, task));
		} else {
			// Local files are decoded with requested bounds of 1200x1200 and the resulting bitmap
			// is uploaded at once.
			Bitmap b = BitmapUtils.decodeSampledFile(path, 1200, 1200);
			task.execute(b);
		}
	}
	
	/**
	 * Set InputFilters of username field to {@link InputFilter.LengthFilter InputFilter.LengthFilter}
	 * and {@link UsernameFilter UsernameFilter}, or no filter if param is true
	 */
	void setUsernameFilterEnabled(boolean b) {
		if (b) {
			// An empty array removes every filter, so the user can type freely.
			usernameField.setFilters(new InputFilter[] { });
		} else {
			usernameField.setFilters(usernameFilters);
		}
	}
	
	/**
	 * Checks run in a fixed order and the first failure returns false; with showAlert false the
	 * form is checked silently.
	 */
	boolean validateForm(boolean showAlert) {
		
		String name = nameField.getText().toString().trim();
		// Drops only the first "@", e.g. "@ann" becomes "ann", so the prefix does not count toward
		// the length rules.
		String username = usernameField.getText().toString().trim().replaceFirst("@", "");
		String email = emailField.getText().toString().trim();
		String password = passwordField.getText().toString().trim();
		
		if (StringUtils.isBlank(name) || StringUtils.isBlank(username) || StringUtils.isBlank(email) || StringUtils.isBlank(password)) {
			if (showAlert)
				DialogUtils.showAlert(this, getString(R.string.join_alert_all_fields_required));
			return false;
		}
		// Both bounds are inclusive: a name exactly minnl or maxnl characters long passes.
		int minnl = getResources().getInteger(R.integer.join_name_minlength);
		int maxnl = getResources().getInteger(R.integer.join_name_maxlength);
		if (name.length() < minnl) {
			if (showAlert)
				DialogUtils.showAlert(this, getString(R.string.join_alert_short_name));
			return false;
		}
		if (name.length() > maxnl) {
			if (showAlert) {
				// The "{0}" placeholder in the message is replaced with the maximum length.
				String text = getString(R.string.join_alert_long_name).replace("{0}", String.valueOf(maxnl));
				DialogUtils.showAlert(this, text);
			}
			return false;
		}
		int minul = getResources().getInteger(R.integer.join_username_minlength);
		int maxul = getResources().getInteger(R.integer.join_username_maxlength);
		// Same inclusive rule, e.g. with bounds 3 and 15 from resources, "ab" fails and "abc"
		// passes; the message names both bounds.
		if (StringUtils.isBlank(username) || username.length() < minul || username.length() > maxul) {
			if (showAlert) {
				String text = getString(R.string.join_alert_invalid_username)
						.replace("{0}", String.valueOf(minul)).replace("{1}", String.valueOf(maxul));
				DialogUtils.showAlert(this, text);
			}
			return false;
		}
		if (StringUtils.isBlank(email) || (!Validation.isValidEmail(email))) {
			if (showAlert)
				DialogUtils.showAlert(this, getString(R.string.join_alert_invalid_email));
			return false;
		}
		int minpl = getResources().getInteger(R.integer.join_password_minlength);
		int maxpl = getResources().getInteger(R.integer.join_password_maxlength);
		// Length bounds and any content rule are left to Validation.isValidPassword; the message
		// shows only the minimum.
		if (StringUtils.isBlank(password) || (!Validation.isValidPassword(password, minpl, maxpl))) {
			if (showAlert) {
				String text = getString(R.string.join_alert_invalid_password).replace("{0}",
						String.valueOf(getResources().getInteger(R.integer.join_password_minlength)));
				DialogUtils.showAlert(this, text);
			}
			return false;
		}
		
		return true;
	}
	
	void setOverlayVisible(boolean b) {
		// GONE also removes the overlay from layout, not just from view.
		mainOverlay.setVisibility(b ? View.VISIBLE : View.GONE);
	}
	
	final void onProfileImageClicked() {
		
		// The tag marks the placeholder image set by setupProfileImage; it is null once a real
		// image is shown.
		if ("com.quavilin.android.TAG_DEFAULT_IMAGE".equals(profilePicture.getTag())) {
			// Set before the dialog opens; onActivityResult clears it again when no image is
			// obtained.
			saveAfterUpload = true;
			DialogUtils.showConfirmDialog(this,
					getString(R.string.join_default_image_alert_title),
					getString(R.string.join_default_image_alert_body),
					new JoinRetryClickListener(this),
					getString(R.string.join_default_image_alert_confirm),
					new JoinConfirmClickListener(this),
					getString(R.string.join_default_image_alert_cancel),
					new JoinCancelListener(this));
		} else {
			
			// submit form
			submitRegistration();
		}
	}
	
	/**
	 * Register receiver for the facebook login complete broadcast
	 */
	private void registerFacebookReceiver() {
		IntentFilter filter = new IntentFilter("com.quavilin.android.ACTION_FACEBOOL_LOGIN_COMPLETE");
		// Registered through the ListUtils helper under the not-exported name rather than the
		// plain registerReceiver call.
		ListUtils.registerNotExportedReceiver(this, facebookLoginReceiver, filter);
	}
	
	private void bindViews() {
		// username input filters
		usernameFilters = new InputFilter[] { new UsernameFilter(),
				new InputFilter.LengthFilter(getResources().getInteger(R.integer.join_username_maxlength) + 1) };
		
		// Bind views
		fieldsContainer = (LinearLayout) findViewById(R.id.fields_container);
		profileWrapper = (FrameLayout) findViewById(R.id.profile_wrapper);
		profilePicture = (CustomizedPictureView) findViewById(R.id.cpv_profile);
		ppSpinner = (Spinner) findViewById(R.id.pp_spinner);
		nameField = (ClearableEditText) findViewById(R.id.cet_name);
		usernameField = (ClearableEditText) findViewById(R.id.cet_username);
		emailField = (ClearableEditText) findViewById(R.id.cet_email);
		passwordField = (ClearableEditText) findViewById(R.id.cet_password);
		postPheedsCheckBox = (CheckBox) findViewById(R.id.cb_pmp);
		termsText = (TextView) findViewById(R.id.tv_terms);
		signupButton = (Button) findViewById(R.id.btn_signup);
		mainOverlay = findViewById(R.id.main_overlay);
		navigationBar = (NavigationBarView) findViewById(R.id.navigation_bar);
		
		//
		// configure views
		//
		Spannable s = new SpannableString(Html.fromHtml(getString(R.string.join_terms_html)));
		s = UiUtils.stripLinkUnderline(s);
		termsText.setText(s);
		// LinkMovementMethod is needed for the links in the terms text to respond to taps.
		termsText.setMovementMethod(LinkMovementMethod.getInstance());
		
		profileWrapper.setOnClickListener(profileClickListener);
		signupButton.setOnClickListener(signupClickListener);
		usernameField.addTextChangedListener(usernameWatcher);
		
		// make password bold and masked
		passwordField.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		// set up navigation bar title and links
		navigationBar.getBackButton().setVisibility(View.GONE);
		navigationBar.getNextButton().setVisibility(View.VISIBLE);
		navigationBar.getTitle().setText(getString(R.string.join_title_create_account));
		// The next button and the sign-up button share one click listener.
		navigationBar.getNextButton().setOnClickListener(signupClickListener);
		
		// debug only: replace the next button action
		if (AppConfig.debugLogging) {
			navigationBar.getNextButton().setVisibility(View.VISIBLE);
			navigationBar.getNextButton().setOnClickListener(new JoinFillDebugClickListener(this));
		}
	}
	
	private void initRequestQueue() {
		// Volley.newRequestQueue creates and starts the queue used by submitRegistration.
		requestQueue4 = Volley.newRequestQueue(this);
	}
	
	/**
	 * Show the profile image from the intent extras, or the default image
	 */
	private void setupProfileImage() {
		
		// On restore a picture the user picked, already uploaded when it was picked, is shown again.
		if (StringUtils.isNotBlank(memberImagePath) && MediaUtils.isImageFile(memberImagePath) && new File(memberImagePath).exists()) {
			profilePicture.setTag(null);
			profilePicture.loadImage(this, Uri.fromFile(new File(memberImagePath)).toString());
			return;
		}
		
		String imageUrl = null;
		String defaultUrl = null;
		String finalUrl = null;
		
		// retrieve image url from intent extras
		if (joinRef.equals(2)) {
			// facebook
			defaultUrl = getIntent().getStringExtra("com.quavilin.android.KEY_IMAGE_URL");
			finalUrl = getIntent().getStringExtra("com.quavilin.android.KEY_FULL_IMAGE_URL");
		} else if (joinRef.equals(3)) {
			// twitter
			defaultUrl = getIntent().getStringExtra("com.quavilin.android.EXTRA_TWITTER_MINIMIZED_IMAGE_URL");
			finalUrl = getIntent().getStringExtra("com.quavilin.android.KEY_IMAGE_URL");
		}
		
		// handle null image urls
		if (StringUtils.isBlank(defaultUrl)) {
			// The generated default URL is shown and the tag marks the picture as a placeholder.
			defaultUrl = UiUtils.buildDefaultImageUrl(true, "180x180", false);
			profilePicture.setTag("com.quavilin.android.TAG_DEFAULT_IMAGE");
		} else {
			profilePicture.setTag(null);
			// The full-size URL is kept only when a small URL exists, e.g. joinRef 3 with both
			// extras shows the small image and sends the full one to loadProfileImage.
			imageUrl = finalUrl;
		}
		
		profilePicture.loadImage(this, defaultUrl);
		
		// If imported from facebook or twitter, full-sized image should be available
		if (StringUtils.isNotBlank(imageUrl))
			loadProfileImage(imageUrl);
	}
	
	final void submitRegistration() {
		
		// The overlay goes up before the request is built.
		setOverlayVisible(true);
		
		// get rid of that damn keyboard
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hides the soft keyboard using the sign-up button's window token.
		imm.hideSoftInputFromWindow(signupButton.getApplicationWindowToken(), 0);
		
		String name = nameField.getText().toString().trim();
		String username = usernameField.getText().toString().trim();
		String email = emailField.getText().toString().trim();
		String password = passwordField.getText().toString().trim();
		
		// Build URL
		int startIndex = Math.max(username.indexOf('@') + 1, 0);
		// All form fields, the session, joinRef and the checkbox state go into the URL built by
		// JoinUrls.
		String url = JoinUrls.getJoinUrl(sessionId, joinRef,
				name, email, password, username.substring(startIndex),
				postPheedsCheckBox.isChecked());
		
		// POST with a null body; success goes to JoinResponseListener and errors to
		// JoinErrorListener, both holding this activity.
		OAuthRequest request = new OAuthRequest(Request.Method.POST, url, null,
                new JoinResponseListener(this),
                new JoinErrorListener(this, getApplicationContext()));
		requestQueue4.add(request);
	}
	
	final void openCustomizeChannel() {
		Intent i = new Intent(this, CustomizeChannelActivity.class);
		// The original launch extras are passed on; only when there are none is a fresh bundle
		// made holding joinRef alone.
		Bundle b = getIntent().getExtras();
		if (b == null) {
			b = new Bundle();
			b.putInt("com.quavilin.android.EXTRA_JOIN_REF", joinRef);
		}
		i.putExtras(b);
		startActivity(i);
		// finish removes this screen, so back from the next screen does not return here.
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The int requestCode is boxed to compare with the Integer constant.
		if (REQUEST_CAPTURE_IMAGE.equals(requestCode)) {
			if (resultCode == Activity.RESULT_OK) {
				// Decodes the file the camera wrote to memberImagePath, sized to the picture view,
				// then uploads from that same path.
				Bitmap b = BitmapUtils.decodeSampledFile(memberImagePath, profilePicture.getWidth(), profilePicture.getHeight());
				profilePicture.setImageBitmap(b);
				profilePicture.setTag(null);
				loadProfileImage(memberImagePath);
			} else {
				// Cancelled or failed capture: the flag is cleared and the overlay hidden.
				saveAfterUpload = false;
				setOverlayVisible(false);
			}
		} else if (REQUEST_PICK_IMAGE.equals(requestCode)) {
			if (data != null && data.getData() != null) {
				// The content Uri is turned into a file path; null or a non-image path ends the
				// flow the same way as a cancel.
				memberImagePath = MediaUtils.getPathFromUri(data.getData(), this);
				if (memberImagePath == null || (!MediaUtils.isImageFile(memberImagePath))) {
					saveAfterUpload = false;
					setOverlayVisible(false);
				} else {
					Bitmap b = BitmapUtils.decodeSampledFile(memberImagePath, profilePicture.getWidth(), profilePicture.getHeight());
					profilePicture.setImageBitmap(b);
					profilePicture.setTag(null);
					loadProfileImage(memberImagePath);
				} 
			} else {
				saveAfterUpload = false;
				setOverlayVisible(false);
			} 
		}
	}
	
	@Override
	public void onBackPressed() {
		
		// super is not called, so back only opens the quit dialog; its confirm action is
		// JoinLogoutClickListener.
		DialogUtils.showConfirmDialog(this,
			getString(R.string.join_quit_title),
			getString(R.string.join_quit_body),
			new JoinLogoutClickListener(this),
			null, null, null, null
		);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		
		int action = item.getItemId();
		
		if (MENU_CHOOSE_GALLERY.equals(action)) {
			JoinActivity.pickImage(this, REQUEST_PICK_IMAGE);
		} else if (MENU_TAKE_PICTURE.equals(action)) {
			// The path is stored before the camera returns, because onActivityResult reads it; it
			// is null when storage was unavailable.
			memberImagePath = JoinActivity.captureImage(this, REQUEST_CAPTURE_IMAGE);
		}else if (MENU_IMPORT_FACEBOOK.equals(action) || MENU_IMPORT_TWITTER.equals(action)) {
			// Reruns setupProfileImage, which shows an existing picked image first if its file
			// still exists.
			setupProfileImage();
		}
		
		// Returns the superclass result after handling the item.
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_in_rtl, R.anim.slide_out_rtl);
		setContentView(R.layout.join_activity);
		// Views and filters must be bound before restoreState writes into the fields.
		bindViews();
		registerFacebookReceiver();
		initRequestQueue();
		
		// restore data from intent or saved state
		restoreState(savedInstanceState);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(getString(R.string.cmenu_set_profile_image));
		menu.add(0, MENU_TAKE_PICTURE, 1, getString(R.string.take_a_picture));
		menu.add(0, MENU_CHOOSE_GALLERY, 2, getString(R.string.choose_from_gallery));
		// joinRef is unboxed here; only joinRef 2 or 3 adds an import item.
		if (joinRef == 2) {
			menu.add(0, MENU_IMPORT_FACEBOOK, 3, getString(R.string.import_from_facebook));
		} else if (joinRef == 3) {
			menu.add(0, MENU_IMPORT_TWITTER, 4, getString(R.string.import_from_twitter));
		}
	}
	
	@Override
	protected void onDestroy() {
		// Queued requests matched by this filter are cancelled when the activity is destroyed,
		// including a pending join request.
		requestQueue4.cancelAll(new JoinRetryPolicy(this));
		// Stops the queue's dispatchers after the cancel.
		requestQueue4.stop();
		// Matches the registration done in onCreate.
		unregisterReceiver(facebookLoginReceiver);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Only REQUEST_CUSTOMIZE is acted on; the intent is cleared before handling so it runs
		// once.
		if (pendingIntent != null) {
			// A missing request code defaults to 0, which matches no request.
			int requestCode = pendingIntent.getIntExtra("com.quavilin.android.EXTRA_REQUEST_CODE", 0);
			pendingIntent.getIntExtra("com.quavilin.android.EXTRA_RESULT_CODE", 0);
			pendingIntent = null;
			if (REQUEST_CUSTOMIZE.equals(requestCode))
				openCustomizeChannel();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys must match those read in restoreState for the state to come back.
		outState.putInt("com.quavilin.android.EXTRA_JOIN_REF", joinRef);
		outState.putString("com.quavilin.android.KEY_CHANNEL_NAME", channelName);
		outState.putString("com.quavilin.android.KEY_USER_NAME", userName);
		outState.putString("com.quavilin.android.KEY_EMAIL", email);
		outState.putString("com.quavilin.android.EXTRA_SESSION_ID", sessionId);
		outState.putString("com.quavilin.android.MEMBER_IMAGE_PATH", memberImagePath);
		outState.putBoolean("com.quavilin.android.MEMBER_SAVE_AFTER_UPLOAD", saveAfterUpload);
	}
	
	/**
	 * Register receiver for the upload complete broadcast
	 */
	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter("com.quavilin.android.intent.ACTION_UPLOAD_COMPLETE");
		// Paired with the unregister in onStop.
		registerReceiver(uploadReceiver, filter);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Paired with the register in onStart.
		unregisterReceiver(uploadReceiver);
	}
}
