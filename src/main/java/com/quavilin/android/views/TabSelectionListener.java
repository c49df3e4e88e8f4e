package com.quavilin.android.views;

import com.quavilin.android.models.PlayerCallback;
import com.quavilin.android.models.PlayerState;

class TabSelectionListener implements PlayerCallback {
	
	final AudioPlayerLayout tabController;
	
	TabSelectionListener(AudioPlayerLayout tabController) {
		this.tabController = tabController;
	}
	
	@Override
	public void onStateChanged(PlayerState state) {
		// Shows the new state only while this layout still holds the playing quavilin (rows are
		// reused for other quavilins).
		if (tabController.audioPlayer != null
				&& tabController.audioPlayer.getStartPosition() == tabController.quavilin.getId())
			tabController.audioPlayerView.updateState(state);
	}
}
