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
		// Seeks only when the stored player state belongs to this layout's tab view, matched by
		// view id.
		if (tabController.playerState.getViewId() == tabController.tabView.getId())
			tabController.audioPlayerListener.seekTo(tabController.playerState
					.getPosition());
	}
}
