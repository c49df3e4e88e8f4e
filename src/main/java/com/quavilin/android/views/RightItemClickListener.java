package com.quavilin.android.views;

import android.view.View;

class RightItemClickListener implements View.OnClickListener {
 
	final QuavilinSearchRow quavilinView; 
	
	RightItemClickListener(QuavilinSearchRow view) {
		this.quavilinView = view;
	}

	@Override
	public void onClick(View view) {
		// Ignored while rightQuavilin is null; itemClickListener must already be set.
		if (quavilinView.rightQuavilin != null)
			quavilinView.itemClickListener.onQuavilin(quavilinView.rightQuavilin);
	}
}
