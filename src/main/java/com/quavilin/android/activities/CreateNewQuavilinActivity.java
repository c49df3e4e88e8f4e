package com.quavilin.android.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.quavilin.android.R;
import com.quavilin.android.lib.AnalyticsTracker;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.upload.model.ImageUpload;
import com.quavilin.android.lib.upload.model.Upload;
import com.quavilin.android.lib.upload.model.UploadQueue;
import com.quavilin.android.lib.upload.model.UploadStatus;
import com.quavilin.android.lib.upload.service.MediaUploadService;
import com.quavilin.android.lib.utils.DialogUtils;
import com.quavilin.android.lib.utils.Duration;
import com.quavilin.android.lib.utils.MediaUtils;
import com.quavilin.android.models.AudioAction;
import com.quavilin.android.models.AudioState;
import com.quavilin.android.models.FixedDurationScroller;
import com.quavilin.android.models.IntPair;
import com.quavilin.android.models.Quavilin;
import com.quavilin.android.services.QuavilinRemoteRequestsService;
import com.quavilin.android.views.DetectKeyboardEventEditText;
import com.quavilin.android.views.NavigationBarView;
import com.quavilin.android.views.NonSwipeableViewPager;
import com.quavilin.android.views.PreviewImageView;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Timer;

/**
 * Screen for composing a quavilin as text, photos, video or audio. The tab shown is tracked by
 * currentTab, and the audio and video tabs each keep their own state machine.
 */
public class CreateNewQuavilinActivity extends QuavilinBaseActivity {

	/**
	 * Request codes only have to differ from each other, because onActivityResult dispatches on
	 * them.
	 */
	private static final int CAPTURE_IMAGE			= 15;
	private static final int PICK_IMAGE				= 31;
	private static final int PICK_VIDEO				= 834;
	private static final int RECORD_VIDEO			= 2311;
	private static final int PICK_AUDIO				= 321;

	// Bundle key of the remaining character count
	private static final String charCountKey		= null;

	/**
	 * Item ids added in onCreateContextMenu and matched in onContextItemSelected.
	 */
	private static final int MENU_CAMERA			= 2;
	private static final int MENU_GALLERY			= 3;
	private static final int MENU_VIDEO_GALLERY		= 7;
	private static final int MENU_VIDEO_CAMERA		= 8;
	private static final int MENU_AUDIO				= 9;
	private static final int MENU_AUDIO_GALLERY		= 10;

	NavigationBarView		navigationBar;

	FrameLayout				textTab;
	FrameLayout				photoTab;
	FrameLayout				videoTab;
	FrameLayout				audioTab;
	DetectKeyboardEventEditText quavilinEditText;
	TextView				charCounter;
	View					currentTab;
	NonSwipeableViewPager	mediaPager;
	LayoutInflater			inflater;
	FrameLayout				textFieldWrapper;
	private LinearLayout	verticalContainer;

	ViewPager				pagerView;
	Button					addPhotoButton;
	Button					photoActionButton;
	TextView				pageCounter;
	ImageView				prevArrow;
	ImageView				nextArrow;
	ImageView				photoPreview;
	Button					videoResumeButton;
	FrameLayout				pagerCover;
	GestureDetector			gestureDetector;
	FrameLayout				galleryBar;
	TextView				pageCounterBottom;
	ImageView				prevArrowBottom;
	ImageView				nextArrowBottom;
	QuavilinRemoteRequestsService remoteService;
	private TextView		copyrightMessage;
	private Button			copyrightButton;
	ListView				autoCompleteList;
	LinearLayout			autoCompleteFrame;
	EditText				autoCompleteEdit;

	Upload					uploadingInfo;
	String					audioFilePath;
	TextView				timeLabel;
	VideoView				videoView;
	ImageButton				stopButton;
	Button					recordButton;
	ImageButton				playButton;
	Button					retakeAudioButton;
	Button					pressRecButton;
	Button					stopVideoButton;
	Button					videoSideButton;
	Button					playVideoButton;
	Button					retakeVideoButton;
	SeekBar					videoSeekBar;
	Button					videoPauseButton;
	TextView				videoTimeStart;
	TextView				videoTimeEnd;
	MediaController			mediaController;
	PreviewImageView		videoPreview;
	FrameLayout				videoControls;
	ImageView				photoOverlay;

	private String			capturedPhotoPath;
	AudioState				videoState	= new AudioState();
	private boolean			firstVisit	= true;
	boolean					copyrighted	= false;

	ArrayList<String>		photoPaths		= new ArrayList<String>();
	ImageUpload				photoUpload		= new ImageUpload();

	int						currentPhotoIndex;
	final com.nostra13.universalimageloader.cache.memory.MemoryCacheAware<String, Bitmap> bitmapCache = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache();

	Duration				audioDuration	= new Duration(0L);

	/**
	 * Any state other than RecordOrUpload counts as unsaved content in onBackPressed.
	 */
	RecordingState			audioState		= RecordingState.RecordOrUpload;

	private MediaRecorder	recorder		= null;

	MediaPlayer				player			= null;

	private Timer			ticker			= new Timer();
	/**
	 * Together, all four posting flags being false means nothing has been sent yet; both
	 * onBackPressed and cleanupAndExit check this.
	 */
	boolean					videoPending;
	boolean					postingStarted;
	boolean					postingSubmitted;
	boolean					postingQueued;
	boolean					postingFinished;

	long					lastPosition	= -1L;

	IntPair					quavilinDraft		= new IntPair();

	private boolean			confirmOnBack = true;

	boolean					transitioning;

	/*****************************************
	 * Define UI event listeners and handlers
	 *****************************************/

	// Define ViewPager page change listener
	ViewPager.OnPageChangeListener	pageChangeListener			= new PreviewPagerListener(this);

	private View.OnClickListener	navActionListener			= new PublishClickListener(this);

	private BroadcastReceiver	uploadReceiver				= new UploadProgressReceiver(this);

	private View.OnClickListener	copyrightClickListener	= new ToggleClickListener(this);
	private int				pendingIndex				= -1;
	private int				lastIndex					= -1;

	PagerAdapter			stripAdapter				= new PreviewPagerAdapter(this);

	View.OnClickListener	addPhotoListener			= new PreviousPageClickListener(this);
	View.OnClickListener	pickPhotoListener			= new NextPageClickListener(this);

	View.OnClickListener	recordVideoListener			= new RecordClickListener(this);
	View.OnClickListener	chooseVideoListener			= new RetakeAudioMenuClickListener(this);
	View.OnClickListener	recordAudioListener			= new StartRecordingClickListener(this);
	private MediaPlayer.OnCompletionListener	playbackCompleteListener	= new AudioPlaybackCompletionListener(this);
	View.OnClickListener	photoRetakeListener			= new PlayPauseClickListener(this);
	View.OnClickListener	videoPlayListener			= new ActivityActionClickListener(this);
	View.OnClickListener	videoStopListener			= new RecordOrUploadClickListener(this);
	View.OnClickListener	videoRetakeListener			= new SecondContextMenuClickListener(this);
	View.OnClickListener	audioPlayListener			= new FullScreenPreviewClickListener(this);
	View.OnClickListener	audioStopListener			= new ResumeVideoClickListener(this);
	View.OnClickListener	audioPauseListener			= new PlayVideoProxyClickListener(this);
	View.OnClickListener	audioRetakeListener			= new FullScreenPreviewForResultClickListener(this);

	PagerAdapter			pagerAdapter				= new CreateNewQuavilinPagerAdapter(this);

	ViewPager.OnPageChangeListener	pagerPageListener			= new GalleryPageChangeListener(this);

	boolean					keyboardShown				= false;

	private GestureDetector.SimpleOnGestureListener	gestureListener				= new GalleryFlingListener(this);

	/********************************
	 * Autocomplete listeners
	 ***************************************/

	TextWatcher				autoCompleteWatcher			= new CharCountTextWatcher(this);

	private View.OnClickListener	backButtonListener			= new BackClickListener(this);

	View.OnClickListener	cancelListener				= new OpenContextMenuClickListener(this);

	View.OnClickListener	doneListener				= new RemovePhotoClickListener(this);
	TextWatcher 			textWatcher					= new SimpleCharCountTextWatcher(this);
	private View.OnClickListener	textTabListener				= new ModeOneClickListener(this);
	private View.OnClickListener	photoTabListener			= new ModeTwoClickListener(this);
	private View.OnClickListener	videoTabListener			= new ModeThreeClickListener(this);
	private View.OnClickListener	audioTabListener			= new ModeFourClickListener(this);

	View.OnClickListener	galleryListener				= new ReloadClickListener(this);

	private MediaPlayer.OnCompletionListener	audioCompletionListener		= new MediaCompletionListener(this);
	View.OnClickListener	prevArrowListener			= new HelperClickListener(this);

	View.OnClickListener	nextArrowListener			= new EditClickListener(this);

	View.OnClickListener	closeBarListener			= new FullScreenClickListener(this);
	View.OnClickListener	deleteListener				= new RecordModeClickListener(this);
	View.OnClickListener	saveListener				= new WorkClickListener(this);
	boolean serviceBound = false;

	private ServiceConnection serviceConnection = new ServiceConnectionHandler(this);

	public boolean wasPaused = false;

	// Receives the results of remote requests
	private BroadcastReceiver remoteResultReceiver = new TagSearchResultReceiver(this);

	boolean finishRequested = false;

	/**
	 * Focus the activity's text field and update the view state.
	 */
	private void focusTextField() {

		// Request focus for the text field
		quavilinEditText.requestFocus();

		// Hide the cover of the base mode view.
		pagerCover.setVisibility(View.GONE);

		// Toggle the text field's keyboard if necessary
		showKeyboard(quavilinEditText);
	}

	/**
	 * When finishRequested is set, this ends the activity instead of restoring the pager cover;
	 * cleanupAndExit relies on this to finish after hiding the keyboard.
	 */
	private void closeEditor() {

		// Hide the text field's keyboard
		hideKeyboard(quavilinEditText);

		// Check if the state has requested that the activity should be finished
		if (finishRequested) {

			// Call the parent finish method
			finish();
		} else {

			// Show the cover of the base mode view for interaction.
			pagerCover.setVisibility(View.VISIBLE);

			// Clear focus of the text field
			quavilinEditText.clearFocus();
		}
	}

	/**
	 * Launch the operating system into activity capable of accepting an
	 * external picture.
	 */
	final void launchCamera() {

		// Return if the external storage is not mounted with read/write
		// permissions.
		MediaUtils.updateStorageState();
		// Capture is refused while external storage is not both readable and writable; the user
		// only sees a short toast.
		if (!(MediaUtils.isStorageReadable() && MediaUtils.isStorageWritable())) {
			Toast.makeText(this, getString(R.string.external_storage_unavailable),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// Calculate where on the external storage the image will be saved, the
		// full path name
		capturedPhotoPath = MediaUtils.getImageDirectory() + System.currentTimeMillis()
				+ ".jpg";

		// Create a URI from the photo location so the OS will know where to
		// save the picture
		Uri output = Uri.fromFile(new File(capturedPhotoPath));

		// Launch the operating system into camera mode
		final Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera app writes the full image to this file rather than
		// returning it in the result.
		imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		startActivityForResult(imageCaptureIntent, CAPTURE_IMAGE);
	}

	final void updateVideoControls() {

		// Hide all video select buttons and controls
		stopVideoButton.setVisibility(View.GONE);
		playVideoButton.setVisibility(View.GONE);
		videoControls.setVisibility(View.GONE);
		videoSeekBar.setVisibility(View.GONE);
		videoPauseButton.setVisibility(View.GONE);
		videoTimeEnd.setVisibility(View.GONE);
		videoTimeStart.setVisibility(View.GONE);
		videoPreview.setVisibility(View.GONE);
		videoResumeButton.setVisibility(View.GONE);

		// Everything is hidden first, then shown by mode. retakeVideoButton and videoSideButton
		// are not in the hide list, so in any other mode they keep their previous visibility.
		if (videoState.getMode() == AudioAction.Play) {

			// Show the select video button
			playVideoButton.setVisibility(View.VISIBLE);
			videoPreview.setVisibility(View.VISIBLE);

			videoPreview.getViewTreeObserver().addOnGlobalLayoutListener(new PreviewLayoutListener(this));

			retakeVideoButton.setVisibility(View.VISIBLE);
			videoSideButton.setVisibility(View.VISIBLE);
		} else if (videoState.getMode() == AudioAction.Resume) {

			// Show the view resume button
			videoResumeButton.setVisibility(View.VISIBLE);
			videoControls.setVisibility(View.VISIBLE);
			videoSeekBar.setVisibility(View.VISIBLE);
			videoPauseButton.setVisibility(View.VISIBLE);
			videoTimeEnd.setVisibility(View.VISIBLE);
			videoTimeStart.setVisibility(View.VISIBLE);
			retakeVideoButton.setVisibility(View.GONE);
			videoSideButton.setVisibility(View.GONE);
		} else if (videoState.getMode() == AudioAction.Stop) {

			// Hide the select button and show the stop button
			stopVideoButton.setVisibility(View.VISIBLE);
			stopVideoButton.setVisibility(View.VISIBLE);
			videoControls.setVisibility(View.VISIBLE);
			videoSeekBar.setVisibility(View.VISIBLE);
			videoPauseButton.setVisibility(View.VISIBLE);
			videoTimeEnd.setVisibility(View.VISIBLE);
			videoTimeStart.setVisibility(View.VISIBLE);
			retakeVideoButton.setVisibility(View.GONE);
			videoSideButton.setVisibility(View.GONE);
		}
	}

	final void pickVideo() {

		// Setup UI components and Listeners
		Intent pickPhotoIntent = new Intent(Intent.ACTION_GET_CONTENT);
		pickPhotoIntent.setType("video/*");
		// Only media already on the device may be picked.
		pickPhotoIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
		startActivityForResult(pickPhotoIntent, PICK_VIDEO);
	}

	final void recordVideo() {

		// Return if the external storage is not mounted with read/write
		// permissions.
		MediaUtils.updateStorageState();
		// The same storage check as for photos, since the recording is written to external
		// storage.
		if (!(MediaUtils.isStorageReadable() && MediaUtils.isStorageWritable())) {
			Toast.makeText(this, getString(R.string.external_storage_unavailable),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// Calculate where on the external storage the file will be saved, the
		// full path name
		videoState.setTitle(MediaUtils.getVideoDirectory() + System.currentTimeMillis()
				+ ".mp4");

		// Create a URI from the video location so the OS will know where to
		// save the file
		Uri output = Uri.fromFile(new File(videoState.getTitle()));

		// Launch the operating system into camera mode
		final Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		videoIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		startActivityForResult(videoIntent, RECORD_VIDEO);
	}

	/*****************************************
	 * Convenience Methods
	 *****************************************/

	final void releaseMedia() {

		// If the audio recorder is active, stop it
		if (currentTab == audioTab) {
			if (audioState == RecordingState.StopRecord) {
				stopRecording();
			} else if (audioState == RecordingState.Stop) {
				player.pause();
			}
		}

		// Release the old recording buffer
		if (recorder != null) {
			recorder.reset();
			recorder.release();
			recorder = null;
		}

		// Release the old playing buffer
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}

			player.reset();
			player.release();
			player = null;
		}
	}

	/**
	 * Simulate activity of a mode tab.
	 * 
	 * @param selectedTab
	 */
	void selectTab(FrameLayout selectedTab) {

		// Return if ui is in transition
		if (transitioning) {
			return;
		}

		if (currentTab == audioTab) {

			// A recording in progress is stopped only when moving to another tab. Audio that is
			// playing is paused and put back in the Play state even when the audio tab is tapped
			// again.
			if (audioState == RecordingState.StopRecord && currentTab != selectedTab) {
				stopRecording();
			} else if (audioState == RecordingState.Stop) {
				player.pause();
				audioState = RecordingState.Play;
				updatePlaybackUi();
			}

		} else if (currentTab == videoTab) {
			// A running video is stopped through its own stop button so that its click listener
			// runs, then the mode is forced to Play so the preview shows on return.
			if (videoState.getMode() == AudioAction.Stop) {
				stopVideoButton.performClick();
				videoState.setMode(AudioAction.Play);
				updateVideoControls();
			} else if (videoState.getMode() == AudioAction.Resume) {
				videoState.setMode(AudioAction.Play);
				updateVideoControls();
			}
		}

		// Update the background color of the tabs
		textTab.setBackgroundColor(Color.TRANSPARENT);
		photoTab.setBackgroundColor(Color.TRANSPARENT);
		videoTab.setBackgroundColor(Color.TRANSPARENT);
		audioTab.setBackgroundColor(Color.TRANSPARENT);
		selectedTab.setBackgroundResource(R.drawable.new_selected);

		// Show the mode of the selected tab
		if (selectedTab == audioTab) {
			showAudioTab();
		} else if (selectedTab == videoTab) {
			showVideoTab();
		} else if (selectedTab == photoTab) {
			showPhotoTab();
		} else if (selectedTab == textTab) {
			showTextTab();
		}

		if (selectedTab != photoTab) {
			galleryBar.setVisibility(View.GONE);
		}

		// Hide the keyboard on modes other than text.
		if (currentTab != selectedTab && selectedTab != textTab) {
			closeEditor();
		}

		// Keep track of the active tab
		View previousTab = currentTab;
		// currentTab must still hold the previous tab while the showXxxTab methods above run,
		// because they branch on the tab being left; assign it only after them.
		currentTab = selectedTab;

		if (currentTab == textTab) {
			focusTextField();
		} else if (previousTab == currentTab && keyboardVisible) {
			closeEditor();
		}
	}

	void setCopyrighted(boolean copyRighted) {
		copyrighted = copyRighted;

		if (copyrighted) {
			copyrightMessage.setVisibility(View.VISIBLE);
			copyrightButton.setBackgroundResource(R.drawable.new_copy_on);
		} else {
			copyrightMessage.setVisibility(View.INVISIBLE);
			copyrightButton.setBackgroundResource(R.drawable.new_copy);
		}
	}

	private void addPhoto(String resultUri) {
		// The new photo is always the last one, so the index becomes size - 1. With 3 photos the
		// counter reads "3 of 3", the next arrow is disabled and the previous arrow is enabled.
		photoPaths.add(resultUri);

		if (currentTab == photoTab) {
			// The first photo takes a different path from later ones, which refresh the strip
			// through updatePhotoStrip.
			if (photoPaths.size() == 1) {
				pagerAdapter.notifyDataSetChanged();
			} else {
				updatePhotoStrip();
			}
		}

		currentPhotoIndex = photoPaths.size() - 1;

		// Scroll to the new photo and update the counters
		if (currentTab == photoTab) {
			pagerView.setCurrentItem(currentPhotoIndex, true);
			pageCounter.setText(String.valueOf(currentPhotoIndex + 1) + " of " + photoPaths.size());
			pageCounterBottom.setText(String.valueOf(currentPhotoIndex + 1) + " of "
					+ photoPaths.size());
			nextArrow.setEnabled(currentPhotoIndex != (photoPaths.size() - 1));
			prevArrow.setEnabled(currentPhotoIndex != 0);
		}

		// Prepare the upload info
		UploadQueue queue = UploadQueue.getInstance();
		Upload info = queue.findById(photoUpload.getStartTime());
		// The shared photoUpload is registered in the queue only once. Later photos reuse the same
		// key and are added to the same upload.
		if (info == null) {
			// Register the photo upload
			queue.add(photoUpload);
		}

		// Start the service with the path of the selected photo
		Intent uploadIntent = new Intent(this, MediaUploadService.class);
		uploadIntent.putExtra("com.quavilin.android.EXTRA_FILE_NAME", resultUri);
		uploadIntent.putExtra("com.quavilin.android.EXRA_MEDIA_TYPE", Quavilin.QUAVILIN_TYPE_IMAGE);
		uploadIntent.putExtra("com.quavilin.android.EXTRA_START_FOR_MEDIA_ID", true);
		uploadIntent.putExtra("com.quavilin.android.EXTRA_DELETE_ON_FINISH", false);
		uploadIntent.putExtra("com.quavilin.android.EXTRA_UPLOAD_INFO_KEY", photoUpload.getStartTime());
		this.startService(uploadIntent);

		photoUpload.addFile(resultUri, null);

		// Show the photo strip if any photo is selected
		if (photoPaths.size() != 0) {
			galleryBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns the duration metadata in milliseconds. A setDataSource failure is only printed, and
	 * extraction still goes ahead.
	 */
	final long getMediaDuration(String path) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();

		// use one of overloaded setDataSource() functions to set your data
		// source
		try {
			retriever.setDataSource(path);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		try {
			retriever.release();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return time != null ? Long.parseLong(time) : 0L;
	}

	private void showTextTab() {
		galleryBar.setVisibility(View.GONE);

		if (!firstVisit) {
			navigationBar.getTitle().setText(getString(R.string.text_quavilin));
			// Posting with an empty text is not allowed. The title and button are left untouched
			// on the very first visit from onCreate.
			if (quavilinEditText.getEditableText().toString().length() != 0) {
				navigationBar.setRightActionButtonEnabled(true);
			} else {
				navigationBar.setRightActionButtonEnabled(false);
			}
		}

		firstVisit = false;
	}

	private void showPhotoTab() {
		boolean pager = false;
		navigationBar.getTitle().setText(getString(R.string.photo_quavilin));

		if (currentTab == audioTab) {
			showGalleryFromAudio();
		} else if (currentTab == videoTab) {
			mediaPager.setOnPageChangeListener(new PageScrollIdleListener(this));
		} else {
			pager = true;
		}

		// Tab taps stay blocked until something clears this flag; selectTab returns early while it
		// is set. The posted runnable runs 50 ms later and gets whether the previous tab was
		// neither audio nor video.
		transitioning = true;
		new Handler().postDelayed(new ScrollToPageRunnable(this, pager), 50);

		// Show the cover unless the keyboard is visible
		if (!keyboardVisible) {
			pagerCover.setVisibility(View.VISIBLE);
		}

		// Posting is allowed only once at least one photo is chosen.
		navigationBar.setRightActionButtonEnabled(photoPaths.size() != 0);
	}

	private void showGalleryFromAudio() {
		mediaPager.destroyDrawingCache();
		// Snapshot the pager's current page into photoPreview before jumping to item 1 without
		// animation, so the old page stays on screen during the switch. The old cache is destroyed
		// first so the snapshot is not stale, and drawing cache was enabled in initViews. Any
		// failure is printed and the switch goes on without the snapshot.
		try {
			mediaPager.buildDrawingCache();
			Bitmap bitmap = mediaPager.getDrawingCache();
			mediaPager.setCurrentItem(1, false);
			photoPreview.setImageBitmap(bitmap);
			photoPreview.setVisibility(View.VISIBLE);

			mediaPager.setOnPageChangeListener(new PagerResetListener(this));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showVideoTab() {
		navigationBar.getTitle().setText(getString(R.string.video_quavilin));

		mediaPager.setOnPageChangeListener(new PageIdleRestoreListener(this));

		// Only switches that come from the audio or photo tab block further tab taps; coming from
		// the text tab does not.
		if (currentTab == audioTab || currentTab == photoTab) {
			transitioning = true;
		}

		// Show the cover unless the keyboard is visible
		if (!keyboardVisible) {
			pagerCover.setVisibility(View.VISIBLE);
		}

		mediaPager.setCurrentItem(1, true);

	}

	private void showAudioTab() {
		boolean pager = false;
		navigationBar.getTitle().setText(getString(R.string.audio_quavilin));

		if (currentTab == photoTab) {
			showAudioFromGallery();
		} else if (currentTab == videoTab) {
			mediaPager.setOnPageChangeListener(new PageScrollResetListener(this));
		} else {
			pager = true;
		}

		// Same 50 ms deferred step as the photo tab. Tab taps are blocked in the meantime.
		transitioning = true;
		new Handler().postDelayed(new DelayedFlagResetRunnable(this, pager), 50);

		// Show the cover unless the keyboard is visible
		if (!keyboardVisible) {
			pagerCover.setVisibility(View.VISIBLE);
		}

		// Posting is allowed only when a finished recording or a chosen file is ready to play.
		navigationBar.setRightActionButtonEnabled(audioState == RecordingState.Play);
	}

	private void showAudioFromGallery() {
		mediaPager.destroyDrawingCache();
		// Same snapshot-then-jump sequence as showGalleryFromAudio, used when leaving the photo
		// tab for audio.
		try {
			mediaPager.buildDrawingCache();
			Bitmap bitmap = mediaPager.getDrawingCache();
			mediaPager.setCurrentItem(1, false);
			photoPreview.setImageBitmap(bitmap);
			photoPreview.setVisibility(View.VISIBLE);

			mediaPager.setOnPageChangeListener(new PageChangeResetListener(this));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void startRecording() {
		audioFilePath = MediaUtils.getAudioDirectory() + System.currentTimeMillis()
				+ ".3gp";
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		recorder.setOutputFile(audioFilePath);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

		try {
			// The state is switched to StopRecord before start so updatePlaybackUi shows the stop
			// button. If prepare fails, only a log line is written and the state stays unchanged.
			recorder.prepare();
			audioState = RecordingState.StopRecord;
			recorder.start();
			updatePlaybackUi();
			
			// Ticks every 1000 ms from now on the shared timer. Once cleanupAndExit has cancelled
			// that timer, java.util.Timer rejects any new schedule.
			ticker.schedule(new RecordingTimerTask(this), 0, 1000);
			
		} catch (IOException e) {
			Log.e(CreateNewQuavilinActivity.class.getSimpleName(), "prepare() failed");
			recorder.release();
			recorder = null;
		}
	}

	/**
	 * Precondition: recorder is non-null and recording. It is nulled here, so the release block in
	 * releaseMedia is then skipped. The recording is only added to the system audio collection
	 * after the UI is back in Play.
	 */
	final void stopRecording() {

		// Stop recording and free resources
		recorder.stop();
		recorder.release();
		recorder = null;

		// Update ui
		navigationBar.setRightActionButtonEnabled(true);
		audioState = RecordingState.Play;
		
		this.updatePlaybackUi();

		MediaUtils.insertAudio(audioFilePath, this);
	}

	final void chooseAudioFile() {
		Intent intent = new Intent();
		intent.setType("audio/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Select Audio "),
				PICK_AUDIO);
	}

	final void playAudio() {

		try {

			// Create a new player if the previous one has been completed
			if (player == null || player.getCurrentPosition() <= 0) {
				if (player != null) {
					player.release();
				}
				player = new MediaPlayer();

				// Try to open the audio file
				player.setDataSource(audioFilePath);
				player.prepare();
				audioDuration = new Duration(player.getDuration());
			}

			// Start the player and update ui
			player.start();
			audioState = RecordingState.Stop;
			player.setOnCompletionListener(playbackCompleteListener);
			updatePlaybackUi();
			
			// Every call schedules a new one-second task on the shared timer, starting at once.
			ticker.schedule(new PlaybackTimerTask(this), 0, 1000);

		} catch (Exception e) {
			Log.e(CreateNewQuavilinActivity.class.getSimpleName(), "prepare() failed");
		}
	}

	final void updatePhotoStrip() {

		// With one photo, counters and arrows are pointless and are hidden. Otherwise they show "n
		// of total" with 1-based n.
		if (photoPaths.size() == 1) {

			// Hide all navigation controls form the user
			pageCounter.setVisibility(View.GONE);
			pageCounterBottom.setVisibility(View.GONE);
			prevArrow.setVisibility(View.GONE);
			prevArrowBottom.setVisibility(View.GONE);
			nextArrow.setVisibility(View.GONE);
			nextArrowBottom.setVisibility(View.GONE);
		} else {

			// Show all navigation controls to the user
			pageCounter.setVisibility(View.VISIBLE);
			pageCounterBottom.setVisibility(View.VISIBLE);
			prevArrow.setVisibility(View.VISIBLE);
			prevArrowBottom.setVisibility(View.VISIBLE);
			nextArrow.setVisibility(View.VISIBLE);
			nextArrowBottom.setVisibility(View.VISIBLE);

			// Update the page and scroll strips index
			pageCounter.setText(String.valueOf(currentPhotoIndex + 1) + " of "
					+ String.valueOf(photoPaths.size()));
			pageCounterBottom.setText(String.valueOf(currentPhotoIndex + 1) + " of "
					+ String.valueOf(photoPaths.size()));
			nextArrow.setEnabled(currentPhotoIndex != photoPaths.size() - 1);
			prevArrow.setEnabled(currentPhotoIndex != 0);
		}

		stripAdapter.notifyDataSetChanged();
	}

	private void initViews() {

		// get references to displays
		navigationBar = ((NavigationBarView) findViewById(R.id.navigation_bar));
		navigationBar.getBackButton().setVisibility(View.VISIBLE);
		navigationBar.getNextButton().setVisibility(View.GONE);
		navigationBar.getTitle().setText(getString(R.string.create_new_quavilin_nav_title));
		navigationBar.getBackButton().setOnClickListener(backButtonListener);

		navigationBar.setRightAction("", navActionListener);
		navigationBar.getRightActionButton().setBackgroundResource(R.drawable.nav_action_check);
		navigationBar.setRightActionButtonEnabled(false);

		autoCompleteList = (ListView) findViewById(R.id.auto_complete_lv);
		autoCompleteFrame = (LinearLayout) findViewById(R.id.auto_complete_frame);
		autoCompleteEdit = (EditText) findViewById(R.id.create_new_quavilin_auto_complete_mode_et);

		galleryBar = (FrameLayout) findViewById(R.id.bottom_bar_gallery);
		
		textFieldWrapper = (FrameLayout) findViewById(R.id.text_field_wrapper_fl);
		verticalContainer = (LinearLayout) findViewById(R.id.vertival_container);

		textTab = ((FrameLayout) findViewById(R.id.create_new_tab_text_fl));
		textTab.setOnClickListener(textTabListener);
		photoTab = ((FrameLayout) findViewById(R.id.create_new_tab_photo_fl));
		photoTab.setOnClickListener(photoTabListener);
		videoTab = ((FrameLayout) findViewById(R.id.create_new_tab_video_fl));
		videoTab.setOnClickListener(videoTabListener);
		audioTab = ((FrameLayout) findViewById(R.id.create_new_tab_audio_fl));
		audioTab.setOnClickListener(audioTabListener);

		quavilinEditText = (DetectKeyboardEventEditText) findViewById(R.id.create_new_quavilin_et);

		charCounter = (TextView) findViewById(R.id.create_new_quavilin_char_counter_tv);
		quavilinEditText.addTextChangedListener(textWatcher);
		quavilinEditText.setOnKeyboardHiddenInterface(new EditDoneCallback(this));
		quavilinEditText.setOnFocusChangeListener(new TextFocusListener(this));

		copyrightButton = ((Button) findViewById(R.id.create_new_quavilin_copryrighted_btn));
		copyrightMessage = ((TextView) findViewById(R.id.create_new_quavilin_copryrighted_message));

		copyrightButton.setOnClickListener(copyrightClickListener);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pagerCover = (FrameLayout) findViewById(R.id.view_pager_cover_fl);
		((FrameLayout) findViewById(R.id.photos_view_pager_cover_fl))
		.setOnTouchListener(new GalleryTouchListener(this));
		mediaPager = (NonSwipeableViewPager) findViewById(R.id.view_pager);
		// Required so the tab switch can snapshot the pager through getDrawingCache.
		mediaPager.setDrawingCacheEnabled(true);

		// Replace the pager's scroller through reflection
		try {
			Field mScroller;
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			FixedDurationScroller scroller = new FixedDurationScroller(mediaPager.getContext(),
					new AccelerateInterpolator(1));
			mScroller.set(mediaPager, scroller);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} // Get the ViewPager and set it's PagerAdapter so that it can display
			// items

		mediaPager.setAdapter(pagerAdapter);
		gestureDetector = new GestureDetector(this, gestureListener);
	}

	protected void positionButton(final Button button, final int dpMargin) {
		button.getViewTreeObserver().addOnGlobalLayoutListener(new ButtonLayoutListener(this, button, dpMargin));
	}

	protected void cancelUpload(String fileName) {
		// The application context is used so the cancel request goes to the upload service without
		// depending on this activity.
		final Intent uploadIntent = new Intent(getApplicationContext(), MediaUploadService.class);
		uploadIntent.putExtra("com.quavilin.android.EXTRA_CANCEL_UPLOAD", true);
		uploadIntent.putExtra("com.quavilin.android.EXTRA_FILE_NAME", fileName);
		this.startService(uploadIntent);
	}

	protected void resetVideoState() {
		if (currentTab == videoTab && videoState.getMode() == AudioAction.Stop) {
			stopVideoButton.performClick();
		}

		videoPending = false;
	}

	protected void updatePlaybackUi() {

		// Hide all playback controls
		stopButton.setVisibility(View.GONE);
		playButton.setVisibility(View.GONE);
		pressRecButton.setVisibility(View.GONE);

		if (audioState == RecordingState.Play) {

			// Show the play button
			playButton.setVisibility(View.VISIBLE);

			// The player may have been release or it may need to be reset. Get
			// the current player position
			long millis = player != null ? player.getCurrentPosition() : 0;
			if (millis > audioDuration.getMillis()) {
				millis = 0;
			}

			// Format the current time and add it to the view
			timeLabel.setText(new Duration(millis).toString() + " | "
					+ audioDuration.toString());
		} else if (audioState == RecordingState.PressRec) {

			// Show the record button
			pressRecButton.setVisibility(View.VISIBLE);
		} else if (audioState == RecordingState.StopRecord || audioState == RecordingState.Stop) {

			// Show the stop button
			stopButton.setVisibility(View.VISIBLE);
		}

		// Hide the retake button while waiting for or making a recording
		retakeAudioButton
				.setVisibility(audioState == RecordingState.PressRec
						|| audioState == RecordingState.StopRecord ? View.GONE : View.VISIBLE);
		
		// Hide the record button while waiting for or making a recording
		recordButton.setVisibility(audioState == RecordingState.PressRec
				|| audioState == RecordingState.StopRecord ? View.GONE : View.VISIBLE);
	}
	
	protected void pickImage() {

		// Setup UI components and Listeners
		Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Only images already stored on the device may be picked.
		pickPhotoIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
		pickPhotoIntent.setType("image/*");
		startActivityForResult(pickPhotoIntent, PICK_IMAGE);
	}

	/**
	 * Releases media, stops any running video, and cancels the timer. It then either drops the
	 * queued uploads when nothing was posted, or resets the status of the current upload. If the
	 * keyboard is up, finishing is deferred to closeEditor so the keyboard is hidden first.
	 */
	public void cleanupAndExit() {
		releaseMedia();
		resetVideoState();
		if (ticker != null) {
			ticker.cancel();
		}

		// Clear the queued uploads, or reset the status of the current upload
		if (!postingSubmitted && !postingQueued && !postingFinished && !postingStarted) {
			UploadQueue.getInstance().setCurrent(null);
			UploadQueue.getInstance().setNext(null);
		} else if (uploadingInfo != null) {
			uploadingInfo.setMediaStatus(UploadStatus.None);
		}

		if (keyboardVisible) {
			// closeEditor sees this flag and calls finish once the keyboard has been hidden.
			finishRequested = true;
			closeEditor();
		} else {
			finish();
		}
	}

	protected void syncTextFromAutoComplete() {

		// Hide the auto complete frame
		autoCompleteFrame.setVisibility(View.GONE);

		// Show the text field wrapper
		textFieldWrapper.setVisibility(View.VISIBLE);

		// Store text selector
		int start = autoCompleteEdit.getSelectionStart();
		int end = autoCompleteEdit.getSelectionEnd();

		// Stop watching the auto complete text
		autoCompleteEdit.removeTextChangedListener(autoCompleteWatcher);

		// Get the text from the auto complete view
		quavilinEditText.setText(autoCompleteEdit.getEditableText().toString());

		// Request focus for the text field
		quavilinEditText.requestFocus();

		// Restore text selector
		quavilinEditText.setSelection(start, end);

		// Watch the text field again
		quavilinEditText.addTextChangedListener(textWatcher);
	}

	@Override
	protected void onKeyboardHidden() {
		super.onKeyboardHidden();
	}

	@Override
	protected void onKeyboardShown() {
		super.onKeyboardShown();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {

		// Deal with incoming data if the request was successful
		if (resultCode == RESULT_OK) {
			if (requestCode == PICK_IMAGE) {

				// Try to get the path for the selected pitcure
				String filePath = MediaUtils.getPathFromUri(imageReturnedIntent.getData(), this);

				// If the selected resource is not valid or does not
				// exists, notify the user
				if (filePath == null || !new File(filePath).exists()) {

					DialogUtils.showAlert(this, getString(R.string.create_new_bad_file));
				} else {

					// Add the path of the selected file to the photos collection
					addPhoto(filePath);
				}
			} else if (requestCode == CAPTURE_IMAGE) {

				String path = MediaUtils.getPathFromIntent(imageReturnedIntent, this);
				// A path reported by the camera result takes priority. Otherwise the file named in
				// launchCamera is checked.
				if (path != null) {
					capturedPhotoPath = path;
				}

				// Check if the photo was saved successfully. Notify the user
				// if it was not.
				if (capturedPhotoPath == null || !new File(capturedPhotoPath).exists()) {
					DialogUtils.showAlert(this, getString(R.string.create_new_bad_file));
				} else {

					// Copy the newly created photo to the device's global image
					// collection
					MediaUtils.insertImage(capturedPhotoPath, this);

					// Add the path of the selected file to the photos collection
					addPhoto(capturedPhotoPath);
				}
			} else if (requestCode == PICK_AUDIO) {
				boolean error = false;
				// A null intent or missing data counts as a bad file, as does a path that cannot
				// be resolved or does not exist on disk.
				if (imageReturnedIntent == null || imageReturnedIntent.getData() == null) {
					error = true;
				} else {
					Uri uri = imageReturnedIntent.getData();
					String filePath = MediaUtils.getPathFromUri(uri, this);

					if (filePath == null && uri.getScheme().equalsIgnoreCase("file")) {
						try {
							filePath = URLDecoder.decode(
									uri.toString().replace("file://", ""), "UTF-8");
						} catch (UnsupportedEncodingException e) {
							if (AppConfig.debugLogging) {
								e.printStackTrace();
							}
						}
					}

					if (filePath == null || !new File(filePath).exists()) {
						error = true;
					} else {
						audioFilePath = filePath;

						try {
							// Create a new player for the selected file
							if (player != null) {
								player.release();
							}
							player = new MediaPlayer();

							// Try to open the audio file
							player.setDataSource(audioFilePath);
							player.prepare();

							// Get the duration of the recording
							audioDuration = new Duration(player.getDuration());
							// The state and post button change only after prepare succeeds. Any
							// failure shows the bad-file alert.
							audioState = RecordingState.Play;
							pagerAdapter.notifyDataSetChanged();
							navigationBar.setRightActionButtonEnabled(true);
						} catch (Exception e) {
							e.printStackTrace();
							error = true;
						}
					}
				}

				// If the selected resource is not valid or does not exists,
				// notify the user
				if (error) {
					DialogUtils.showAlert(this, getString(R.string.create_new_bad_file));
				}
			} else if (requestCode == PICK_VIDEO) {
				boolean error = false;
				if (imageReturnedIntent == null || imageReturnedIntent.getData() == null) {
					error = true;
				} else {
					Uri uri = imageReturnedIntent.getData();

					// Get the path to the video from the select intent
					String mVideoPath = MediaUtils.getPathFromUri(uri, this);

					if (mVideoPath == null || !new File(mVideoPath).exists()) {
						error = true;
					} else {

						// Remove the previous video from the image cache
						MediaUtils.removeFromImageCache(videoState.getTitle());
						videoPending = false;
						videoState.setMode(AudioAction.Play);
						videoState.setTitle(mVideoPath);
						pagerAdapter.notifyDataSetChanged();

						// Show a new thumbnail preview if in view
						if (currentTab == videoTab) {
							MediaUtils.loadVideoThumbnail(videoPreview, videoState
									.getTitle());
						}

						// Enable the next action btton
						navigationBar.setRightActionButtonEnabled(true);
					}
				}

				// If the selected resource is not valid or does not exists,
				// notify the user
				if (error) {
					DialogUtils.showAlert(this, getString(R.string.create_new_bad_file));
				}
			} else if (requestCode == RECORD_VIDEO) {

				// Remove the previous video from the image cache
				MediaUtils.removeFromImageCache(videoState.getTitle());
				videoPending = false;

				videoState.setMode(AudioAction.Play);
				pagerAdapter.notifyDataSetChanged();

				// Show a new thumbnail preview if in view
				if (currentTab == videoTab) {
					MediaUtils.loadVideoThumbnail(videoPreview, videoState
							.getTitle());
				}

				// Enable the next action btton
				navigationBar.setRightActionButtonEnabled(true);

				// Copy the newly created video to the device's global video
				// collection
				MediaUtils.insertVideo(videoState.getTitle(), this);
			}
		}

		// The superclass sees every result, including cancelled ones and unknown request codes.
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
	}

	/**
	 * Asks for confirmation before discarding an unsent quavilin, otherwise
	 * releases all resources and leaves.
	 */
	@Override
	public void onBackPressed() {

		// Confirmation is asked only when confirmOnBack is set, nothing has been posted yet (all
		// four posting flags false), and there are photos, text, or a video or audio state other
		// than RecordOrUpload.
		boolean hasContent = confirmOnBack && !postingSubmitted && !postingQueued && !postingFinished && !postingStarted && (photoPaths.size() != 0 || (quavilinEditText.getEditableText().toString() != null && quavilinEditText.getEditableText().toString().length() != 0) || videoState.getMode() != AudioAction.RecordOrUpload || audioState != RecordingState.RecordOrUpload);
				if (hasContent) {

					// Show the confirmation dialog and release all resources when
					// the positive button is selected.
					DialogUtils.showConfirmDialog(this, "Are you sure?",
							"Your quavilin will not be saved", new DialogOkListener(this),
							getString(R.string.confirm), null, getString(R.string.cancel), null);
				} else {

					// Finish the activity.
					cleanupAndExit();
				}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		if (item.getItemId() == MENU_GALLERY) {
			pickImage();
		} else if (item.getItemId() == MENU_CAMERA) {
			launchCamera();
		} else if (item.getItemId() == MENU_VIDEO_GALLERY) {
			pickVideo();
		} else if (item.getItemId() == MENU_VIDEO_CAMERA) {
			recordVideo();
		} else if (item.getItemId() == MENU_AUDIO) {
			// The post action stays disabled until a new recording stops, because stopRecording
			// re-enables it. The old recorder and player are released before the state goes back
			// to PressRec.
			navigationBar.setRightActionButtonEnabled(false);
			releaseMedia();
			audioDuration = new Duration(0);
			audioState = RecordingState.PressRec;
			timeLabel.setText("00:00");
			updatePlaybackUi();

		} else if (item.getItemId() == MENU_AUDIO_GALLERY) {
			chooseAudioFile();
		}

		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_new_layout);

		// Detect on-screen keyboard visibility changes
		watchKeyboard((View) findViewById(R.id.root_view));

		// Reset the image cache
		bitmapCache.clear();

		this.initViews();

		// Recover the upload info if it has been saved
		if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
			uploadingInfo = (Upload) savedInstanceState
					.getSerializable("com.quavilin.android.EXTRA_CURRENT_QUAVILIN_UPLOADING_INFO");

			photoUpload = (ImageUpload) savedInstanceState
					.getSerializable("com.quavilin.android.EXRA_PHOTO_QUAVILIN_UPLOADING_INFO");

			copyrighted = savedInstanceState
					.getBoolean("com.quavilin.android.EXTRA_IS_COPYRIGHTED", false);
			// The default of 420 matches the limit used in onSaveInstanceState, where the count is
			// saved as 420 minus the text length: 20 typed characters are saved as 400.
			int charsLeft = savedInstanceState.getInt(charCountKey, 420);
			charCounter.setText(String.valueOf(charsLeft));

			String savedText = savedInstanceState
					.getString("com.quavilin.android.EXTRA_TEXT");
			if (savedText != null) {
				quavilinEditText.setText(savedText);
			}

			photoPaths = savedInstanceState
					.getStringArrayList("com.quavilin.android.EXTRA_PHOTO_LIST");
			if (photoPaths == null) {
				photoPaths = new ArrayList<String>();
			}

			videoState = (AudioState) savedInstanceState
					.getSerializable("com.android.quavilin.EXTRA_VIDEO_STATE");
			if (videoState == null) {
				videoState = new AudioState();
			}

			audioState = (RecordingState) savedInstanceState
					.getSerializable("com.quavilin.android.mNavigationView");
			if (audioState == null) {
				audioState = RecordingState.RecordOrUpload;
			}

			audioFilePath = savedInstanceState
					.getString("com.quavilin.android.EXTRA_AUDIO_RECORDING_FILE_PATH");
			capturedPhotoPath = savedInstanceState
					.getString("com.quavilin.android.EXTRA_CAPTURED_PHOTO_PATH");
			pagerAdapter.notifyDataSetChanged();
		}

		// Restoring must happen before this call because selectTab and the pager read photoPaths,
		// videoState and audioState. With firstVisit still true, showTextTab keeps the title set
		// in initViews.
		selectTab(textTab);
		this.setCopyrighted(copyrighted);
		
		
		// Register broadcast receiver for upload change events
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.quavilin.android.intent.ACTION_MEDIA_UPLOAD_COMPLETE");
		filter.addAction("com.quavilin.android.intent.ACTION_UPLOAD_PROGRESS_CHANGED");

		registerReceiver(uploadReceiver, filter);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		// Add menu items for the photo pick button
		if (v == addPhotoButton) {
			menu.setHeaderTitle(getString(R.string.add_photo));
			menu.add(0, MENU_CAMERA, 1, getString(R.string.take_photo));
			menu.add(0, MENU_GALLERY, 2, getString(R.string.choose_from_gallery));
		} else if (v == retakeVideoButton) {
			menu.setHeaderTitle(getString(R.string.retake_video));
			menu.add(0, MENU_VIDEO_GALLERY, 1, getString(R.string.choose_from_library));
			menu.add(0, MENU_VIDEO_CAMERA, 2, getString(R.string.record_video));
		} else if (v == retakeAudioButton) {
			menu.setHeaderTitle(getString(R.string.retake_audio));
			menu.add(0, MENU_AUDIO_GALLERY, 1, getString(R.string.choose_from_library));
			menu.add(0, MENU_AUDIO, 2, getString(R.string.record_audio));
		}
	}

	@Override
	protected void onDestroy() {

		// Paired with the registration at the end of onCreate. remoteResultReceiver instead
		// follows onStart and onStop.
		unregisterReceiver(uploadReceiver);
		ticker.cancel();
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		if (player != null) {
			player.release();
			player = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A pause while the keyboard is up does not count. Only then does onResume force the soft
		// keyboard hidden.
		if (!keyboardVisible) {
			wasPaused = true;
		}
	}

	@Override
	protected void onResume() {
		if (wasPaused) {
			// The soft input mode is set before super.onResume so it applies as the window regains
			// focus.
			this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			wasPaused = false;
		}
		super.onResume();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Persist any upload info that may have been selected so that it may be
		// resumed on return from background state.
		if (uploadingInfo != null) {
			outState
			.putSerializable(
					"com.quavilin.android.EXTRA_CURRENT_QUAVILIN_UPLOADING_INFO",
					uploadingInfo);
		}

		// Persist any upload info that may have been selected so that it may be
		// resumed on return from background state.
		if (photoUpload != null) {
			outState
			.putSerializable(
					"com.quavilin.android.EXRA_PHOTO_QUAVILIN_UPLOADING_INFO",
					photoUpload);
		}

		// Persist the state of the video handler.
		outState.putSerializable("com.android.quavilin.EXTRA_VIDEO_STATE", videoState);

		// Persist the state of the audio controls.
		outState.putSerializable("com.quavilin.android.mNavigationView",
				audioState);

		// Persist the list of selected photos
		outState.putStringArrayList("com.quavilin.android.EXTRA_PHOTO_LIST", photoPaths);

		// Persist the activity's text
		outState.putString("com.quavilin.android.EXTRA_TEXT", quavilinEditText.getEditableText()
				.toString());

		// Persist the copyright status
		outState.putBoolean("com.quavilin.android.EXTRA_IS_COPYRIGHTED", copyrighted);

		// Persist the tab index
		outState.putInt("com.quavilin.android.EXTRA_TAB_INDEX", mediaPager.getCurrentItem());

		// Persist the audio recording path
		outState.putString("com.quavilin.android.EXTRA_AUDIO_RECORDING_FILE_PATH",
				audioFilePath);
		outState.putString("com.quavilin.android.EXTRA_CAPTURED_PHOTO_PATH", capturedPhotoPath);

		if (quavilinEditText.getEditableText().toString() != null) {
			outState.putInt(charCountKey,
					420 - quavilinEditText.getEditableText().toString().length());
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Bind to the remote requests service
		Intent intent = new Intent(this, QuavilinRemoteRequestsService.class);
		serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

		// Listen for remote request results
		final IntentFilter filter = new IntentFilter("com.quavilin.android.ACTION_REMOTE_REQUEST_RESULT");

		registerReceiver(remoteResultReceiver, filter);

		AnalyticsTracker.trackScreen("/create-new");
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Unbinding happens only when onStart's bind succeeded; the unregister below is paired with
		// the registration in onStart.
		if (serviceBound) {
			// Unbind from service
			unbindService(serviceConnection);
			serviceBound = false;
		}

		// Unregister receiver
		unregisterReceiver(remoteResultReceiver);
	}
}
