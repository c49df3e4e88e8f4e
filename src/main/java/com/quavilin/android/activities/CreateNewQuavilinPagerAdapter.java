/*
 * Builds the three pages of the create-new pager from the activity's current state. Each
 * instantiateItem call inflates a fresh page and stores its views and listeners in fields of the
 * activity, so those fields point at the most recently built page. Page 0 (photos), 1 (video) and
 * 2 (audio) show either a take/upload button pair or the full editor, chosen by the photo count,
 * the video mode or the audio state. Because getItemPosition returns POSITION_NONE, any
 * notifyDataSetChanged call rebuilds all pages, and that is how a page switches between its two
 * layouts.
 */
package com.quavilin.android.activities;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.quavilin.android.R;
import com.quavilin.android.models.AudioAction;
import com.quavilin.android.views.PreviewImageView;

class CreateNewQuavilinPagerAdapter extends PagerAdapter {
	final CreateNewQuavilinActivity activity;

	CreateNewQuavilinPagerAdapter(CreateNewQuavilinActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getItemPosition(Object object) {
		// Every page counts as changed, so notifyDataSetChanged destroys and rebuilds all three
		// pages and runs the wiring below again.
		return POSITION_NONE;
	}

	// Pages: 0 photos, 1 video, 2 audio.
	@Override
	public Object instantiateItem(View collection, int position) {
		FrameLayout wrapper = null;

		if (position == 0) {
			// With no photos the right action is disabled and the page offers only the take and
			// upload buttons.
			if (activity.photoPaths.size() == 0) {
				activity.navigationBar.setRightActionButtonEnabled(false);
				wrapper = (FrameLayout) activity.inflater.inflate(R.layout.create_new_quavilin_action_interface_layout, null);
				Button resumeBtn = (Button) wrapper.findViewById(R.id.take_btn);
				resumeBtn.setOnClickListener(activity.galleryListener);
				Button saveBtn = (Button) wrapper.findViewById(R.id.upload_btn);
				saveBtn.setOnClickListener(activity.prevArrowListener);
				resumeBtn.setText(activity.getString(R.string.take_photo));
				saveBtn.setText(activity.getString(R.string.upload_photo));
				// The second button gets a 30dp top margin, so it sits below the first.
				activity.positionButton(resumeBtn, 0);
				activity.positionButton(saveBtn, 30);
			} else {
				activity.navigationBar.setRightActionButtonEnabled(true);
				wrapper = (FrameLayout) activity.inflater.inflate(R.layout.create_new_photos_array_layout, null);
				// These lookups go through the activity, not the new page, which is only added to
				// the pager at the end of this method. They therefore resolve to views in the
				// activity's own layout, while the fake_ counterparts come from the page itself.
				activity.nextArrow = (ImageView) activity.findViewById(R.id.gallery_right_btn);
				activity.nextArrowBottom = (ImageView) wrapper.findViewById(R.id.fake_gallery_right_btn);
				activity.nextArrow.setOnClickListener(activity.pickPhotoListener);
				activity.prevArrow = (ImageView) activity.findViewById(R.id.gallery_left_btn);
				activity.prevArrowBottom = (ImageView) wrapper.findViewById(R.id.fake_gallery_left_btn);
				activity.prevArrow.setOnClickListener(activity.addPhotoListener);
				activity.pageCounter = (TextView) activity.findViewById(R.id.bottom_bar_tv);
				activity.pageCounterBottom = (TextView) wrapper.findViewById(R.id.fake_bottom_bar_tv);
				activity.pagerView = (ViewPager) wrapper.findViewById(R.id.photos_view_pager);
				activity.pagerView.setAdapter(activity.stripAdapter);
				activity.pagerView.setOnPageChangeListener(activity.pagerPageListener);
				activity.addPhotoButton = (Button) activity.findViewById(R.id.gallery_add_btn);
				// Registering lets openContextMenu, which OpenContextMenuClickListener calls for
				// addPhotoButton, show a menu for this button.
				activity.registerForContextMenu(activity.addPhotoButton);
				activity.addPhotoButton.setOnClickListener(activity.cancelListener);
				activity.photoActionButton = (Button) activity.findViewById(R.id.gallery_remove_btn);
				activity.photoActionButton.setOnClickListener(activity.doneListener);
				activity.registerForContextMenu(activity.photoActionButton);
				activity.updatePhotoStrip();
	            activity.pagerView.setOnPageChangeListener(activity.pageChangeListener);
	            // Restores the selection held before the rebuild; for example, index 2 of five
	            // photos opens on the third photo again.
	            activity.pagerView.setCurrentItem(activity.currentPhotoIndex);
			}

  	        // Both photo layouts get a full-size overlay ImageView on top; -1 is MATCH_PARENT for
  	        // width and height.
  	        activity.photoOverlay = new ImageView(activity);
  	        wrapper.addView(activity.photoOverlay, new ViewGroup.LayoutParams(-1, -1));
  	      } else if (position == 1) {
  	        // Only RecordOrUpload mode shows the button pair; any other video mode builds the
  	        // player.
  	        if (activity.videoState.getMode() == AudioAction.RecordOrUpload) {
				wrapper = (FrameLayout) activity.inflater.inflate(R.layout.create_new_quavilin_action_interface_layout, null);
				Button helperButton = (Button) wrapper.findViewById(R.id.take_btn);
				helperButton.setOnClickListener(activity.closeBarListener);
				Button editButton = (Button) wrapper.findViewById(R.id.upload_btn);
				editButton.setOnClickListener(activity.nextArrowListener);
				helperButton.setText(activity.getString(R.string.record_video));
				editButton.setText(activity.getString(R.string.upload_video));

				activity.positionButton(helperButton, 0);
				activity.positionButton(editButton, 30);
  	        } else {
				wrapper = (FrameLayout) activity.inflater.inflate(R.layout.create_new_video_layout, null);
				activity.videoSideButton = (Button) wrapper.findViewById(R.id.video_loop_btn);
				activity.videoSideButton.setText(activity.getString(R.string.create_new_btn_remove));
				activity.videoSideButton.setOnClickListener(activity.videoStopListener);
				activity.retakeVideoButton = (Button) wrapper.findViewById(R.id.video_retake_btn);
				activity.retakeVideoButton.setOnClickListener(activity.videoRetakeListener);
				activity.stopVideoButton = (Button) activity.findViewById(R.id.pause_btn_btn);
				activity.stopVideoButton.setOnClickListener(activity.audioStopListener);
				activity.playVideoButton = (Button) wrapper.findViewById(R.id.create_new_play_video_btn);
				activity.playVideoButton.setOnClickListener(activity.audioPlayListener);
				activity.videoControls = (FrameLayout) activity.findViewById(R.id.video_view_fl);
				activity.videoPending = false;
				activity.videoView = ((VideoView) activity.findViewById(R.id.create_new_video_view));

				// A new controller is made on each build and bound both ways: the VideoView
				// reports to it, and it drives the VideoView.
				activity.mediaController = new MediaController(activity);
				// The controller drives the VideoView but stays hidden, and the page's own
				// buttons and seek bar are shown instead.
				activity.mediaController.setVisibility(View.GONE);
				activity.videoView.setMediaController(activity.mediaController);
				activity.mediaController.setMediaPlayer(activity.videoView);
				activity.videoSeekBar = (SeekBar) activity.findViewById(R.id.audio_player_view_sb);
				activity.videoSeekBar.setThumbOffset(0);
				activity.videoPauseButton = (Button) activity.findViewById(R.id.full_screen_btn);
				activity.videoPauseButton.setOnClickListener(activity.audioRetakeListener);
				activity.videoTimeEnd = ((TextView) activity.findViewById(R.id.video_player_view_time_left_tv));
				activity.videoTimeStart = ((TextView) activity.findViewById(R.id.video_player_view_time_passed_tv));
				activity.videoPreview = ((PreviewImageView) wrapper.findViewById(R.id.preview_image_view));
				activity.videoResumeButton = (Button) activity.findViewById(R.id.resume_btn_btn);
				activity.videoResumeButton.setOnClickListener(activity.audioPauseListener);
				activity.registerForContextMenu(activity.retakeVideoButton);
				activity.retakeVideoButton.setOnClickListener(activity.videoRetakeListener);
				// Called after every video field above is assigned, so the control refresh sees
				// the new views.
				activity.updateVideoControls();
  	        }

  	        // Like page 0, every video page gets a full-size ImageView on top, kept in
  	        // photoPreview.
  	        activity.photoPreview = new ImageView(activity);
  	        wrapper.addView(activity.photoPreview, new ViewGroup.LayoutParams(-1, -1));
  	      } else if (position == 2) {
  	        // Audio uses the activity's RecordingState, not videoState. RecordModeClickListener
  	        // sets it to PressRec and rebuilds the pages to leave the button pair.
  	        if (activity.audioState == RecordingState.RecordOrUpload) {
				wrapper = (FrameLayout) activity.inflater.inflate(R.layout.create_new_quavilin_action_interface_layout, null);
				Button helperButton = (Button) wrapper.findViewById(R.id.take_btn);
				helperButton.setOnClickListener(activity.deleteListener);
				Button editButton = (Button) wrapper.findViewById(R.id.upload_btn);
				editButton.setOnClickListener(activity.saveListener);
				helperButton.setText(activity.getString(R.string.record_audio));
				editButton.setText(activity.getString(R.string.upload_audio));

				activity.positionButton(helperButton, 0);
				activity.positionButton(editButton, 30);
  	        } else {
				wrapper = (FrameLayout) activity.inflater.inflate(R.layout.new_audio_recorder_layout, null);
				activity.recordButton = (Button) wrapper.findViewById(R.id.remove_btn);
				activity.recordButton.setOnClickListener(activity.recordVideoListener);
				activity.retakeAudioButton = (Button) wrapper.findViewById(R.id.retake_btn);
				activity.registerForContextMenu(activity.retakeAudioButton);
				activity.retakeAudioButton.setOnClickListener(activity.chooseVideoListener);
				activity.pressRecButton = ((Button) wrapper.findViewById(R.id.audio_start_record_btn));
				activity.pressRecButton.setOnClickListener(activity.recordAudioListener);
				activity.stopButton = ((ImageButton) wrapper.findViewById(R.id.audio_stop_btn));
				activity.stopButton.setOnClickListener(activity.photoRetakeListener);
				activity.timeLabel = ((TextView) wrapper.findViewById(R.id.bottom_bar_tv));
				activity.playButton = ((ImageButton) wrapper.findViewById(R.id.audio_resume_btn));
				activity.playButton.setOnClickListener(activity.videoPlayListener);
				// Refreshes the recorder controls once all the new audio buttons are wired.
				activity.updatePlaybackUi();  
  	        }
  	      }

  	      ((ViewPager) collection).addView(wrapper);
  	      // The same FrameLayout is added to the pager and returned as the page key;
  	      // isViewFromObject matches them by identity.
  	      return wrapper;
	}

	/**
	 * Removes the FrameLayout that instantiateItem returned for this position.
	 */
	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((FrameLayout) view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (FrameLayout) object;
	}

	@Override
	public int getCount() {
		// Fixed at three pages: photos, video and audio.
		return 3;
	}
}
