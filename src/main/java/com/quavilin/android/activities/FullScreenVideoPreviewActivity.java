/*
 * Plays a local file or remote URL full screen from an AudioState whose title holds the path and
 * whose mode picks the visible controls. onCreate restores settings from a saved bundle or the
 * launching intent, binds views, closes when there is no title, and calls updateControls(true),
 * which hides every control and then shows the set for the current mode, loading the video once.
 * Playback is driven through the button listeners, which hold this activity; animateControls fades
 * the bottom bar. Live streams add a Volley queue and a timer that polls every minute, stopped in
 * onStop and onDestroy. Pausing the screen finishes it.
 */
package com.quavilin.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.quavilin.android.R;
import com.quavilin.android.lib.utils.Duration;
import com.quavilin.android.models.AudioAction;
import com.quavilin.android.models.AudioState;
import com.quavilin.android.views.PreviewImageView;

import java.util.Timer;

public class FullScreenVideoPreviewActivity extends QuavilinBaseActivity {
	static final String TAG = FullScreenVideoPreviewActivity.class.getName();
	public static String PREVIEW_IMAGE_EXTRA = "com.quavilin.android.EXRA_PREVIEW_IMAGE";
	VideoView videoView;
	private Button pauseButton;
	Button playButton;
	SeekBar seekBar;
	TextView timePassedText;
	TextView timeLeftText;
	PreviewImageView previewImageView;
	private FrameLayout videoViewLayout;
	private Button resumeButton;
	/**
	 * Carries the video path or URL in its title plus mode, position and progress; returned to the
	 * caller on back for local files.
	 */
	AudioState videoState;
	FrameLayout bottomBar;
	private GestureDetector gestureDetector;
	ImageView mainProgressBar;
	AnimationDrawable animationDrawable;
	boolean exitWhenFinish;
	private ValueAnimator animator;
	private Timer refreshTimer;
	String liveToken;
	long liveQuavilinId;
	Timer timer = new Timer();
	private final String EXTRA_CONTROLLER_WIDTH = "com.quavilin.android.EXTRA_MEIDA_CONTROLLER_WIDTH";
	private final String EXTRA_NAVIGATION_HIDDEN = "com.quavilin.android.EXTRA_NAVIGATION_IS_HIDDEN";
	/**
	 * Guards updateControls so the video source is set at most once per bindViews.
	 */
	boolean videoLoaded = false;
	/**
	 * Set in onSaveInstanceState so onDestroy does not pause a video that is only being recreated.
	 */
	private boolean savedState = false;
	int controllerWidth = -1;
	boolean navigationHidden = true;
	boolean isRemoteUrl = false;
	String previewImageUrl = null;
	boolean loadingVideo = false;
	boolean shouldLoop = false;
	private float volume = 0;
	boolean isLiveStream = false;
	/**
	 * True between onStop and onStart; startVideo checks it so playback is not started while
	 * stopped.
	 */
	private boolean stopped2 = false;
	boolean wasPlaying = false;

	/**
	 * Field initializers run before onCreate, so this listener exists when updateControls attaches
	 * it.
	 */
	MediaPlayer.OnCompletionListener completionListener = new PlaybackCompletionListener(this);

	/**
	 * Has no effect for live streams. A running fade is cancelled first so two fades never fight
	 * over the alpha; showing goes from 0 to 1, hiding from 1 to 0, over 500 ms when animate is
	 * true and the animator's default duration otherwise.
	 */
	final void animateControls(boolean show, boolean animate) {
		
		if (!isLiveStream) {
			if (animator != null) {
				animator.cancel();
				animator = null;
			}
			animator = ObjectAnimator.ofFloat(bottomBar, "alpha", new float[] { show ? 0 : 1, show ? 1 : 0 });
			if (animate) {
				animator.setDuration(500L);
			}
			if (!show) {
				animator.addListener(new HideControlsListener(this));
			} else {
				animator.addListener(new ShowControlsListener(this));
			}
			animator.start();

		}
	}

	/**
	 * Every control is hidden first so each mode shows only its own set; no mode outside Play,
	 * Resume and Stop leaves anything visible.
	 */
	void updateControls(boolean loadVideo) {
		pauseButton.setVisibility(View.GONE);
		playButton.setVisibility(View.GONE);
		videoViewLayout.setVisibility(View.GONE);
		seekBar.setVisibility(View.GONE);
		timeLeftText.setVisibility(View.GONE);
		timePassedText.setVisibility(View.GONE);
		previewImageView.setVisibility(View.GONE);
		resumeButton.setVisibility(View.GONE);
		bottomBar.setVisibility(View.GONE);

		if (videoState.getMode() == AudioAction.Play) {
			playButton.setVisibility(View.VISIBLE);
			previewImageView.setVisibility(View.VISIBLE);
			// The preview source is loaded only after layout, once the image view has its size.
			previewImageView.getViewTreeObserver().addOnGlobalLayoutListener(new PreviewSourceLoader(this));
		} else if (videoState.getMode() == AudioAction.Resume) {
			resumeButton.setVisibility(View.VISIBLE);
			// The bottom bar appears only when navigation is shown and the video is not a live
			// stream.
			if (!navigationHidden && !isLiveStream) {
				bottomBar.setVisibility(View.VISIBLE);
			}
			videoViewLayout.setVisibility(View.VISIBLE);
			seekBar.setVisibility(View.VISIBLE);
			timeLeftText.setVisibility(View.VISIBLE);
			timePassedText.setVisibility(View.VISIBLE);
			if (loadVideo && !videoLoaded) {
				videoLoaded = true;
				String title = videoState.getTitle();
				// Local files go through setVideoPath, remote ones through a parsed URI.
				if (!isRemoteUrl) {
					videoView.setVideoPath(videoState.getTitle());
				} else {
					Uri uri = Uri.parse(title);
					videoView.setVideoURI(uri);
				}
				videoView.setOnCompletionListener(completionListener);
				timePassedText.setText(new Duration(videoState.getPosition()).toString());
				// Shows getProgress() minus getPosition() plus 1000 ms with a leading minus; for
				// example 60000 and 15000 give 46000 ms.
				timeLeftText.setText("-" + new Duration(videoState.getProgress() - videoState.getPosition() + 1000).toString());
				seekBar.setProgress(videoState.getPosition());

			}
		} else if (videoState.getMode() == AudioAction.Stop) {
			pauseButton.setVisibility(View.VISIBLE);
			if (!navigationHidden && !isLiveStream) {
				bottomBar.setVisibility(View.VISIBLE);
			}
			pauseButton.setVisibility(View.VISIBLE);
			videoViewLayout.setVisibility(View.VISIBLE);
			seekBar.setVisibility(View.VISIBLE);
			timeLeftText.setVisibility(View.VISIBLE);
			timePassedText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Creates its Handler on the calling thread, so it must be called on a thread with a Looper
	 * such as the main thread.
	 */
	void postDelayedHide(long delayMillis) {
		new Handler().postDelayed(new FinishRunnable(this), delayMillis);
	}

	/**
	 * Any previous timer is cancelled first so at most one poller runs; the first poll runs at
	 * once.
	 */
	private void startRefreshTimer() {
		stopRefreshTimer();
		refreshTimer = new Timer();
		// Polls the live stream once a minute
		refreshTimer.scheduleAtFixedRate(new LiveStatusPoller(this), 0, 60000L);
	}

	/**
	 * Safe to call repeatedly; the null check makes later calls do nothing.
	 */
	final void stopRefreshTimer() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	/**
	 * Goes through the pause button's listener so state changes match a user tap.
	 */
	protected void pauseVideo() {
		pauseButton.performClick();
	}

	@Override
	public void onBackPressed() {
		// For local files the possibly changed state is returned under the same key it was read
		// from; remote URLs use the default back behaviour.
		if (!isRemoteUrl) {
			Intent intent = new Intent();
			intent.putExtra("com.android.quavilin.EXTRA_VIDEO_STATE", videoState);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			super.onBackPressed();
		}
	}

	private void bindViews() {
		pauseButton = (Button) findViewById(R.id.pause_btn_btn);
		pauseButton.setOnClickListener(pauseClickListener);

		playButton = (Button) findViewById(R.id.create_new_play_video_btn);

		playButton.setOnClickListener(playClickListener);

		videoViewLayout = (FrameLayout) findViewById(R.id.video_view_fl);
		// Resetting this lets the next updateControls(true) set the video source on the new view.
		videoLoaded = false;
		videoView = (VideoView) findViewById(R.id.create_new_video_view);

		gestureDetector = new GestureDetector(gestureListener);
		seekBar = (SeekBar) findViewById(R.id.audio_player_view_sb);
		seekBar.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutRemoveListener(this));
		timeLeftText = (TextView) findViewById(R.id.video_player_view_time_left_tv);
		timePassedText = (TextView) findViewById(R.id.video_player_view_time_passed_tv);
		previewImageView = (PreviewImageView) findViewById(R.id.preview_image_view);
		resumeButton = (Button) findViewById(R.id.resume_btn_btn);
		resumeButton.setOnClickListener(resumeClickListener);
		bottomBar = (FrameLayout) findViewById(R.id.bottom_bar);
		mainProgressBar = (ImageView) findViewById(R.id.main_progress_bar);
		bottomBar.setVisibility(View.GONE);
		// isLiveStream must already be set, which onCreate does before calling bindViews.
		if(isLiveStream){
			videoView.setOnErrorListener(new LiveStreamErrorListener(this));
		}

	}

	final void startVideo() {
		if (!stopped2) {
			videoView.start();
		}
	}

	protected void attachLayoutListener() {
		bottomBar.getViewTreeObserver().addOnGlobalLayoutListener(new FullScreenLayoutListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.full_screen_video_preview_layout);
		// The activity exits after playback unless the caller passes false.
		exitWhenFinish = getIntent().getBooleanExtra("com.quavilin.android.EXTRA_EXIT_WHEN_FINISH", true);

		// A non-empty saved bundle wins over the intent; the preview image URL is always taken
		// from the intent.
		if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
			videoState = (AudioState) savedInstanceState.getSerializable("com.android.quavilin.EXTRA_VIDEO_STATE");
			controllerWidth = savedInstanceState.getInt(EXTRA_CONTROLLER_WIDTH, -1);
			navigationHidden = savedInstanceState.getBoolean(EXTRA_NAVIGATION_HIDDEN);
			isLiveStream = savedInstanceState.getBoolean("com.quavilin.android.EXTRA_LIVE_STREAM");
			if (isLiveStream) {
				liveToken = savedInstanceState.getString("com.quavilin.android.EXTRA_LIVE_TOKEN");
				liveQuavilinId = savedInstanceState.getLong("com.quavilin.android.EXTRA_LIVE_QUAVILIN_ID");
			}
			shouldLoop = savedInstanceState.getBoolean("com.quavilin.android.EXTRA_SHOULD_LOOP");
		} else {
			videoState = (AudioState) getIntent().getSerializableExtra("com.android.quavilin.EXTRA_VIDEO_STATE");
			// A title containing "http" is treated as remote and loaded by URI.
			isRemoteUrl = videoState.getTitle() != null && videoState.getTitle().contains("http");
			isLiveStream = getIntent().getBooleanExtra("com.quavilin.android.EXTRA_LIVE_STREAM", false);
			if (isLiveStream) {
				liveToken = getIntent().getStringExtra("com.quavilin.android.EXTRA_LIVE_TOKEN");
				liveQuavilinId = getIntent().getLongExtra("com.quavilin.android.EXTRA_LIVE_QUAVILIN_ID", 0);
			}
			shouldLoop = getIntent().getBooleanExtra("com.quavilin.android.EXTRA_SHOULD_LOOP", false);

		}
		previewImageUrl = getIntent().getStringExtra(PREVIEW_IMAGE_EXTRA);

		bindViews();
		// A state without a title has no video to play, so the preview closes.
		if (videoState.getTitle() == null) {
			finish();
			return;
		}
		// A state arriving in Stop mode is handed to the play button's listener before the
		// controls are laid out.
		if (videoState.getMode() == AudioAction.Stop) {
			playButton.performClick();
		}

		attachLayoutListener();

		updateControls(true);
		// The request queue and polling timer exist only for live streams.
		if (isLiveStream) {
			requestQueue3 = com.android.volley.toolbox.Volley.newRequestQueue(this);
			startRefreshTimer();
		}
	}

	/**
	 * Null unless a live stream started; onDestroy stops it when present.
	 */
	com.android.volley.RequestQueue requestQueue3;

	@Override
	protected void onDestroy() {
		if (!savedState) {
			pauseVideo();
		}
		if(timer!=null){
			timer.cancel();
		}
		if (requestQueue3 != null) {
			requestQueue3.stop();
		}
		super.onDestroy();
	}

	private boolean resumeOnResume=false;
	
	@Override
	protected void onPause() {
		// A playing video is paused and flagged so onResume can restart it through the play
		// listener.
		if(videoView.isPlaying()){ 
			resumeOnResume=true;
			pauseButton.performClick();
		}
		// Leaving the screen closes the preview rather than keeping it in the back stack.
		if(!isFinishing()){
			finish();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(resumeOnResume){
			playButton.performClick();
			resumeOnResume=false;
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		savedState = true;
		// Keys mirror those read in onCreate; the live token and id are written only for live
		// streams, matching the conditional read.
		outState.putBoolean(EXTRA_NAVIGATION_HIDDEN, navigationHidden);
		outState.putInt(EXTRA_CONTROLLER_WIDTH, controllerWidth);
		outState.putSerializable("com.android.quavilin.EXTRA_VIDEO_STATE", videoState);
		outState.putBoolean("com.quavilin.android.EXTRA_LIVE_STREAM", isLiveStream);
		if (isLiveStream) {
			outState.putString("com.quavilin.android.EXTRA_LIVE_TOKEN", liveToken);
			outState.putLong("com.quavilin.android.EXTRA_LIVE_QUAVILIN_ID", liveQuavilinId);
		}
		outState.putBoolean("com.quavilin.android.EXTRA_SHOULD_LOOP", shouldLoop);

	}

	@Override
	protected void onStart() {
		super.onStart();
		stopped2 = false;

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Marks the activity stopped and ends polling; onStart only clears the flag, so polling is
		// not restarted here.
		stopped2 = true;
		stopRefreshTimer();
		if (isLiveStream) {
			if (requestQueue3 != null) {
				// Cancels the queued requests that the AlwaysRetryPolicy instance accepts as a
				// filter.
				requestQueue3.cancelAll(new AlwaysRetryPolicy(this));
			}

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch feeds the gesture detector before the default handling.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	/**
	 * Each listener is built with this activity and attached in bindViews.
	 */
	private View.OnClickListener pauseClickListener = new PauseClickListener(FullScreenVideoPreviewActivity.this);
	/***
	 * Click Listeners
	 **/
	private View.OnClickListener resumeClickListener = new ProxyClickListener(FullScreenVideoPreviewActivity.this);

	private View.OnClickListener playClickListener = new PlayClickListener(FullScreenVideoPreviewActivity.this);

	private GestureDetector.SimpleOnGestureListener gestureListener = new SingleTapToggleListener(FullScreenVideoPreviewActivity.this);

}
