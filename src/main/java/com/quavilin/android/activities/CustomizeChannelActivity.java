/*
 * Join-flow step where a new member sets a background image, a bio and a rating before moving on
 * to MyFriendsActivity. onCreate builds the views, registers the upload and join-finished
 * receivers, opens a Volley queue and then loads its state from the launching intent or the saved
 * bundle. Images come from the camera or gallery through a context menu; each chosen or starting
 * image is uploaded at once by loadBackground. Next runs checkDefaultImageThenContinue, which may
 * prompt about the default image, then submitProfile, which either POSTs the settings or skips
 * straight to the friends screen. Package-visible fields and methods are shared with the helper
 * listener and receiver classes.
 */
package com.quavilin.android.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quavilin.android.R;
import com.quavilin.android.api.ApiUrls;
import com.quavilin.android.api.OAuthRequest;
import com.quavilin.android.lib.OptionLabels;
import com.quavilin.android.lib.RatingUtils;
import com.quavilin.android.lib.task.IconUploadTask;
import com.quavilin.android.lib.utils.BitmapUtils;
import com.quavilin.android.lib.utils.DialogUtils;
import com.quavilin.android.lib.utils.MediaUtils;
import com.quavilin.android.lib.utils.UiUtils;
import com.quavilin.android.views.CustomizedPictureView;
import com.quavilin.android.views.NavigationBarView;
import com.quavilin.android.views.SelectionButton;
import com.quavilin.android.views.Spinner;

import org.apache.commons.lang3.StringUtils;

import java.io.File;

public class CustomizeChannelActivity extends QuavilinBaseActivity {

	/**
	 * Size limit handed to IconUploadTask for the background upload.
	 */
	static final Long bgSizeLimit = 200L;
	/**
	 * Request codes and menu ids are Integers, so they are matched with equals against the boxed
	 * int argument, which compares values.
	 */
	private static final Integer REQUEST_GALLERY = 201;
	private static final Integer REQUEST_CAMERA = 202;
	static final Integer REQUEST_SELECT_RATING = 203;
	private static final Integer MENU_TAKE_PICTURE = 1;
	private static final Integer MENU_CHOOSE_GALLERY = 2;

	FrameLayout bgWrapper;
	Spinner bgSpinner;
	SelectionButton ratingButton;

	private CustomizedPictureView bgPictureView;
	private EditText bioEdit;
	private NavigationBarView navigationBar;
	private View overlay;

	private RequestQueue requestQueue2;
	private Integer joinRef;
	/**
	 * Bio text the screen starts with; the bio that is sent comes from bioEdit at submit time.
	 */
	String bio;
	private String coverImagePath;
	private String imagePath;
	/**
	 * Set when the user goes ahead with the default-image prompt; cleared when a camera or gallery
	 * pick is cancelled or fails.
	 */
	boolean usingDefaultImage;
	private int ratingIdx;
	boolean hasBackground;
	/**
	 * Whether Next sends the settings request; it starts true only for a non-blank bio and becomes
	 * true once a rating is chosen.
	 */
	boolean shouldSave;

	private void loadInitialState(Bundle savedInstanceState) {

		// A fresh start reads the join reference, cover image and bio from the intent, with join
		// reference 1 and rating index 2 as defaults; a restore reads the same keys plus the image
		// path, rating and save flag from the bundle.
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			this.joinRef = intent.getIntExtra("com.quavilin.android.EXTRA_JOIN_REF", 1);
			this.coverImagePath = intent.getStringExtra("com.quavilin.android.EXTRA_COVER_IMAGE");
			this.bio = intent.getStringExtra("com.quavilin.android.EXTRA_BIO");
			this.ratingIdx = 2; // default rating
			this.shouldSave = StringUtils.isNotBlank(bio);
		} else {
			this.joinRef = savedInstanceState.getInt("com.quavilin.android.EXTRA_JOIN_REF", 1);
			this.coverImagePath = savedInstanceState.getString("com.quavilin.android.EXTRA_COVER_IMAGE");
			this.bio = savedInstanceState.getString("com.quavilin.android.EXTRA_BIO");
			this.imagePath = savedInstanceState.getString("com.quavilin.android.MEMBER_IMAGE_PATH");
			this.ratingIdx = savedInstanceState.getInt("com.quavilin.android.MEMBER_RATING_IDX");
			this.shouldSave = savedInstanceState.getBoolean("com.quavilin.android.MEMBER_SHOULD_SAVE");
		}

		// The tag carries the rating index as an Integer, which submitProfile casts back when it
		// builds the rating code.
		ratingButton.setTag(ratingIdx);
		bioEdit.setText(bio);
		
		// On restore a background the user picked, already uploaded when it was picked, is shown
		// again; otherwise it comes from the launching intent.
		if (StringUtils.isNotBlank(imagePath) && MediaUtils.isImageFile(imagePath) && new File(imagePath).exists()) {
			bgPictureView.loadImage(this, Uri.fromFile(new File(imagePath)).toString());
			return;
		}
		// The cover path is read from the intent on both fresh start and restore.
		String path = getIntent().getStringExtra("com.quavilin.android.EXTRA_COVER_IMAGE");
		String imageUrl;
		// With no cover path, the default image URL is shown and the view is tagged so
		// checkDefaultImageThenContinue will ask before going on.
		if (StringUtils.isBlank(path)){
			imageUrl = UiUtils.buildDefaultImageUrl(false, null, false);
			bgPictureView.setTag("com.quavilin.android.TAG_DEFAULT_IMAGE");
		} else {
			imageUrl = path;
		}

		bgPictureView.loadImage(this, imageUrl);
		// The default image is not uploaded; only a real cover path starts a background upload.
		if (StringUtils.isNotBlank(path)) // loadBackground earlier only if not default
			loadBackground(path);
		
	}
	
	/**
	 * Marks that a background exists, shows the spinner, then uploads: a path containing "http" is
	 * first fetched by Universal Image Loader and passed to the upload task by ImageLoadListener,
	 * while a local file is decoded, sampled to at most 1300 by 1300, and uploaded directly.
	 */
	private void loadBackground(String path){
		hasBackground = true;
		bgSpinner.setVisibility(View.VISIBLE);
		IconUploadTask bgUploader = new IconUploadTask(getApplicationContext(), "bg", null, null, null, bgSizeLimit);
		if (path.contains("http"))
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(path, new ImageLoadListener(this, bgUploader));
		else
			bgUploader.execute(BitmapUtils.decodeSampledFile(path, 1300, 1300));
	}
	
	private TextWatcher bioWatcher = new BioTextWatcher(this); 

	void setOverlayVisible(boolean visible) {
		overlay.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private View.OnClickListener wrapperClickListener = new ContextMenuClickListener(this);
	
	private BroadcastReceiver uploadReceiver = new ChannelUpdateReceiver(this); 
	private BroadcastReceiver joinReceiver = new FinishBroadcastReceiver(this);
	
	private View.OnClickListener nextClickListener = new CustomizeChannelNextClickListener(this);

	/**
	 * Both receivers are unregistered in onDestroy, so this runs exactly once, in onCreate.
	 */
	private void registerReceivers() {
		registerReceiver(joinReceiver, new IntentFilter("com.quavilin.android.ACTION_JOIN_FINISHED"));
		registerReceiver(uploadReceiver, new IntentFilter("com.quavilin.android.intent.ACTION_UPLOAD_COMPLETE"));
	}

	private void initViews() {
		bgWrapper = (FrameLayout) findViewById(R.id.bg_wrapper);
		bgPictureView = (CustomizedPictureView) findViewById(R.id.cpv_bg);
		bgSpinner = (Spinner) findViewById(R.id.bg_spinner);
		bioEdit = (EditText) findViewById(R.id.et_bio);
		ratingButton = (SelectionButton) findViewById(R.id.sb_rating);
		navigationBar = (NavigationBarView) findViewById(R.id.navigation_bar);
		overlay = findViewById(R.id.main_overlay);

		// Back is hidden in the bar; the hardware Back key goes to the quit dialog in
		// onBackPressed.
		navigationBar.getBackButton().setVisibility(View.GONE);
		
		navigationBar.getNextButton().setVisibility(View.VISIBLE);
		navigationBar.getNextButton().setOnClickListener(nextClickListener);
		navigationBar.getTitle().setText(getString(R.string.join_title_create_account));

		bgWrapper.setOnClickListener(wrapperClickListener);

		bioEdit.setHint(Html.fromHtml(getString(R.string.join_hint_bio_html)));
		bioEdit.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		bioEdit.addTextChangedListener(bioWatcher);

		ratingButton.setTag(this.ratingIdx);

		// If the color selector cannot be parsed, the exception is swallowed and the rating title
		// keeps its default colors.
		try {
			XmlResourceParser xrp = getResources().getXml(R.drawable.selection_button_text_selector);
			ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
			ratingButton.getTitleTextView().setTextColor(csl);
		} catch (Exception e) {
			// NOOP
		}
		ratingButton.setClickListener(new ChannelRatingClickListener(this));

	}

	private void initRequestQueue() {
		requestQueue2 = Volley.newRequestQueue(this);
	}

	/**
	 * The default-image tag is set only in loadInitialState and cleared when a camera or gallery
	 * image is applied, so the prompt appears only while the default image is still shown.
	 */
	final void checkDefaultImageThenContinue() {
		// 1 - check if set default image
		if ("com.quavilin.android.TAG_DEFAULT_IMAGE".equals(bgPictureView.getTag())) {
			usingDefaultImage = true;
			DialogUtils
					.showConfirmDialog(
							this,
							getString(R.string.join_default_bgimage_alert_title),
							getString(R.string.join_default_bgimage_alert_body),
							new ProxyClickDialogListener(this),
							getString(R.string.join_default_image_alert_confirm),
							new ResetDialogClickListener(this),
							getString(R.string.join_default_image_alert_cancel),
							new DialogCancelListener(this));
		} else {
			// 2 - submit profile
			submitProfile();
		}
	}

	/**
	 * Posts the bio from the edit field and the code mapped from the rating index, with the
	 * overlay shown while it runs; when nothing needs saving it goes straight to the friends
	 * screen.
	 */
	final void submitProfile() {
		if (shouldSave) {
			// a - save profile
			setOverlayVisible(true);
			// submit to server & overlay
			int code = RatingUtils.getRatingCode(((Integer) ratingButton.getTag()).intValue(), getApplicationContext());
			requestQueue2.add(new OAuthRequest(Method.POST, 
					ApiUrls.settingsUrl(bioEdit.getText().toString(), code), null, new ChannelSettingsResponseListener(this), new ChannelRequestErrorListener(this, getApplicationContext())));
			
		} else {
			// b - skip to next activity
			goToFriends();
		}
	}

	/**
	 * The join reference is passed on so the next step keeps the same flow.
	 */
	final void goToFriends() {
		Intent intent = new Intent(this, MyFriendsActivity.class);
		intent.putExtra("com.quavilin.android.EXTRA_JOIN_REF", joinRef);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For the camera, imagePath was already set by captureImage in onContextItemSelected, so
		// the result is read from that file, not from the returned data.
		if (REQUEST_CAMERA.equals(requestCode)) {
			if (resultCode == RESULT_OK) {
				Bitmap converted = BitmapUtils.decodeSampledFile(imagePath,
						bgPictureView.getWidth(), bgPictureView.getHeight());
				bgPictureView.setImageBitmap(converted);
				// Clearing the tag stops the default-image prompt from appearing for a picked
				// image.
				bgPictureView.setTag(null);
				loadBackground(imagePath);
			} else {
				usingDefaultImage = false;
				setOverlayVisible(false);
			}
		} else if (REQUEST_GALLERY.equals(requestCode)) {
			// A cancelled pick or a URI that does not resolve to an image file undoes the overlay
			// and the default-image choice.
			if (data == null || data.getData() == null) {
				setOverlayVisible(false);
				usingDefaultImage = false;
				return;
			}
			imagePath = MediaUtils.getPathFromUri(data.getData(), this);
			if (imagePath == null || !MediaUtils.isImageFile(imagePath)) {
				setOverlayVisible(false);
				usingDefaultImage = false;
			} else {
				Bitmap converted = BitmapUtils.decodeSampledFile(imagePath,
						bgPictureView.getWidth(), bgPictureView.getHeight());
				bgPictureView.setImageBitmap(converted);
				bgPictureView.setTag(null);
				loadBackground(imagePath);
			}
		} else if (REQUEST_SELECT_RATING.equals(requestCode)
				&& resultCode == RESULT_OK) {
			// Choosing a rating forces a save even if the bio was blank.
			shouldSave = true;
			ratingIdx = data.getIntExtra("com.quavilin.android.EXTRA_SELECTED_INDEX", 0);
			ratingButton.setTag(ratingIdx);
			// The label shown is the text before the first space of the rating label at the chosen
			// index.
			ratingButton.getSelectionTextView().setText(
					OptionLabels.getRatingLabels(getApplicationContext())[Integer.valueOf(
							ratingButton.getTag().toString()).intValue()].split("\\ ")[0]);
		}
	}

	@Override
	public void onBackPressed() {
		// The quit dialog gets only a confirm listener; no cancel listener or label is passed.
		DialogUtils.showConfirmDialog(this,
				getString(R.string.join_quit_title),
				getString(R.string.join_quit_body),
				new LogoutConfirmListener(this), null, null, null, null);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (MENU_CHOOSE_GALLERY.equals(id)) {
			JoinActivity.pickImage(this, REQUEST_GALLERY);
		} else if (MENU_TAKE_PICTURE.equals(id)) {
			// The capture target path is kept so onActivityResult can decode the photo once the
			// camera returns.
			imagePath = JoinActivity.captureImage(this, REQUEST_CAMERA);
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: views must exist before the receivers, the queue and loadInitialState use
		// them.
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_in_rtl, R.anim.slide_out_rtl);
		setContentView(R.layout.customize_channel_activity);
		initViews();
		registerReceivers();
		initRequestQueue();
		loadInitialState(savedInstanceState);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(getString(R.string.cmenu_set_bg_image));
		menu.add(0, MENU_TAKE_PICTURE, 1, getString(R.string.take_a_picture));
		menu.add(0, MENU_CHOOSE_GALLERY, 2,
				getString(R.string.choose_from_gallery));
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceivers in onCreate; the queue is stopped after its requests are
		// cancelled in onStop.
		unregisterReceiver(joinReceiver);
		unregisterReceiver(uploadReceiver);
		requestQueue2.stop();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys are the ones loadInitialState reads on restore.
		outState.putInt("com.quavilin.android.EXTRA_JOIN_REF", joinRef);
		outState.putString("com.quavilin.android.EXTRA_BIO", bio);
		outState.putString("com.quavilin.android.MEMBER_IMAGE_PATH", imagePath);
		outState.putBoolean("com.quavilin.android.MEMBER_SAVE_AFTER_UPLOAD", usingDefaultImage);
		outState.putInt("com.quavilin.android.MEMBER_RATING_IDX", ratingIdx);
		outState.putBoolean("com.quavilin.android.MEMBER_SHOULD_SAVE", shouldSave);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Volley cancels each queued request that the given filter accepts.
		requestQueue2.cancelAll(new AlwaysAcceptRetryPolicy(this));
	}

}
