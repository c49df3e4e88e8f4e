package com.quavilin.android.views;

import android.view.View;

class LeftItemClickListener implements View.OnClickListener {
	
	final QuavilinSearchRow quavilinView;

	LeftItemClickListener(QuavilinSearchRow view) {
		this.quavilinView = view;
	}
	
	@Override
	public void onClick(View view) {
		// Ignored while leftQuavilin is null; itemClickListener must already be set.
		if (quavilinView.leftQuavilin != null) {
			quavilinView.itemClickListener.onQuavilin(quavilinView.leftQuavilin);
		}
	}
}
