package com.quavilin.android.views;

import android.content.Context;
import android.view.LayoutInflater;

import com.quavilin.android.R;
import com.quavilin.android.models.AudioPlayer;
import com.quavilin.android.models.PlayerState;

/**
 * Quavilin view holding an audio player. init inflates first so findViews can find the player view.
 */
public class AudioPlayerLayout extends QuavilinView {
	AudioPlayer audioPlayer; 
	AudioPlayerView audioPlayerView;
	
	public AudioPlayerLayout(Context context, long pId) {
		super(context, pId);
	}

    @Override
    public void findViews() {
    	super.findViews();
    	initViews();
    }

	@Override
	void init(Context context) {
		inflateLayout(context);
		findViews();
	}
	
	public void initViews() {
		audioPlayerView = (AudioPlayerView)findViewById(R.id.audioPlayerView);
		
		// The player listener is attached only when a controller is already set and its start
		// position equals this quavilin's id.
		if(audioPlayer != null && audioPlayer.getStartPosition() == quavilin.getId()) {
			audioPlayer.setListener(new TabSelectionListener(this));	
		}
		audioPlayerView.setAudioPlayerViewListener(new AudioPlayerListener(this));	
	}

	@Override
	void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflatedView = inflater.inflate(R.layout.audio_quavilin, this, true);
	}

	/**
	 * Detaches the listener and shows a default PlayerState.
	 */
	public void reset() {
		audioPlayerView.clearAudioPlayerViewListener();
		audioPlayerView.updateState(new PlayerState());
	}

	/**
	 * Requires setAudioPlayerControllerRef to have been called first.
	 */
	public void refreshState() {
		audioPlayerView.updateState(audioPlayer.getState());
	}

	/**
	 * Shows a default PlayerState but keeps the view listener, so the row can still start playing.
	 */
	public void showStopped() {
		audioPlayerView.updateState(new PlayerState());
	}

	/**
	 * For the row of the playing quavilin: the player reports its state changes to this view.
	 */
	public void showPlaying() {
		audioPlayer.setListener(new TabSelectionListener(this));
	}

    public void setAudioPlayerControllerRef(AudioPlayer pController) {
        audioPlayer = pController;
    }
}
