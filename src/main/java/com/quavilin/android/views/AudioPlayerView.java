/*
 * Audio player control inflated from audio_player_view, with play, pause and tap-to-play buttons,
 * a seek bar with buffered progress, elapsed and remaining times, and a loading animation. Click
 * and seek events go to listener classes that receive this view and can use its package-level
 * fields. updateState turns a PlayerState into visible controls and then stores it as the current
 * state.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavilin.android.R;
import com.quavilin.android.lib.utils.Duration;

public class AudioPlayerView extends FrameLayout {

	/**
	 * Starts as a default PlayerState created in initViews and is replaced at the end of each
	 * updateState call.
	 */
	com.quavilin.android.models.PlayerState playerState;
	ImageButton playButton;
	SeekBar seekBar;
	AudioPlayerCallback listener;

	private ImageView progressBar;
	private ImageButton pauseButton;
	private Button tapToPlayButton;
	private TextView timePassed, timeLeft;
	private RelativeLayout playBar;

	/**
	 * These listeners are created as field initializers, before the constructor body runs, and
	 * each holds this view; initViews attaches them to the buttons.
	 */
	private OnClickListener playClickListener = new AudioPlayClickListener(this);
	private OnClickListener pauseClickListener = new AudioStopClickListener(this);
	private OnClickListener tapClickListener = new AudioTapRelayListener(this);

	public AudioPlayerView(Context context) {
		super(context);

		initLayout(context);
		initViews();
	}

	public AudioPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initLayout(context);
		initViews();
	}

	public AudioPlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initLayout(context);
		initViews();
	}

	private void initLayout(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.audio_player_view, this, true);

	}

	private void initViews() {
		playerState = new com.quavilin.android.models.PlayerState();
		progressBar = (ImageView) findViewById(R.id.audio_player_view_pb);
		playButton = (ImageButton) findViewById(R.id.audio_player_view_play_btn);
		pauseButton = (ImageButton) findViewById(R.id.audio_player_view_pause_btn);
		tapToPlayButton = (Button) findViewById(R.id.audio_player_view_tap_to_play_btn);
		timePassed = (TextView) findViewById(R.id.audio_player_view_time_passed_tv);
		timeLeft = (TextView) findViewById(R.id.audio_player_view_time_left_tv);
		playBar = (RelativeLayout) findViewById(R.id.audio_player_view_play_bar_rl);
		seekBar = (SeekBar) findViewById(R.id.audio_player_view_sb);

		// AudioPlayerLayoutListener runs on the seek bar's global layout events, after layout
		// passes have set view sizes.
		seekBar.getViewTreeObserver().addOnGlobalLayoutListener(
				new AudioPlayerLayoutListener(this));

		playButton.setOnClickListener(playClickListener);
		pauseButton.setOnClickListener(pauseClickListener);
		tapToPlayButton.setOnClickListener(tapClickListener);
		seekBar.setOnSeekBarChangeListener(new AudioSeekBarListener(this));
	}

	public void clearAudioPlayerViewListener() {

		this.listener = null;

	}

	public void updateState(com.quavilin.android.models.PlayerState newState) {
		// While started is true, only the tap-to-play overlay shows and the play bar is hidden;
		// the seek bar and times are not updated in this branch.
		if (newState.started) {
			pauseButton.setVisibility(GONE);
			playButton.setVisibility(VISIBLE);
			tapToPlayButton.setVisibility(VISIBLE);
			playButton.setBackgroundResource(R.drawable.audio_player_view_tap_to_play_selector);
			playBar.setVisibility(GONE);
		} else {
			tapToPlayButton.setVisibility(GONE);
			playBar.setVisibility(VISIBLE);
			playButton.setBackgroundResource(R.drawable.audio_player_black_background);
			pauseButton.setBackgroundResource(R.drawable.audio_player_black_background);

			// Exactly one of the two buttons is visible: pause while playing, play otherwise.
			if (newState.playing) {
				pauseButton.setVisibility(VISIBLE);
				playButton.setVisibility(GONE);
			} else {
				pauseButton.setVisibility(GONE);
				playButton.setVisibility(VISIBLE);
			}

			// The duration in milliseconds is cast to int to become the seek bar maximum, so
			// position and buffered are read on the same millisecond scale.
			seekBar.setMax((int) newState.duration.getMillis());

			seekBar.setProgress(newState.position);
			seekBar.setSecondaryProgress(newState.buffered);

			// Remaining time is the duration minus the current time plus one second. For example,
			// a 60000 ms track at 15000 ms shows "-" followed by a Duration of 46000 ms.
			long passedTime = newState.duration.getMillis() - newState.currentTime.getMillis() + 1000;

			timePassed.setText(newState.currentTime.toString());
			Duration passedDuration = new Duration(passedTime);
			timeLeft.setText("-" + passedDuration.toString());
		}
		// The loading animation takes the place of the remaining-time text; the progress image's
		// background must be an AnimationDrawable.
		if (newState.loading) {
			progressBar.setVisibility(VISIBLE);
			AnimationDrawable animationDrawable = (AnimationDrawable) progressBar.getBackground();
			animationDrawable.start();
			timeLeft.setVisibility(INVISIBLE);
		} else {
			progressBar.setVisibility(INVISIBLE);
			timeLeft.setVisibility(VISIBLE);
		}

		playerState = newState;
	}

	public void setAudioPlayerViewListener(AudioPlayerCallback listener) {

		this.listener = listener;

	}
}
