package com.quavilin.android.fragments;

import android.content.DialogInterface;

import com.quavilin.android.models.Pheedback;

class DeleteClickListener implements android.content.DialogInterface.OnClickListener {
	
	final Pheedback targetPheedback;
	final PheedbackFragment fragment;
	
	DeleteClickListener(PheedbackFragment f, Pheedback pheedback) {
		fragment = f;
		targetPheedback = pheedback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Nothing is sent when no pheedback was given or the fragment's view is already destroyed.
		if (targetPheedback != null && !fragment.destroyed) {
			long pheedbackId = targetPheedback.getId();
			fragment.requestService.deletePheedback(pheedbackId, 
					new DeleteResponseCallback(this, fragment.activity));
			// The row is removed locally at once, without waiting for the server. The callback
			// only syncs the quavilin's data.
			fragment.adapter.removePheedbackById(pheedbackId);
			fragment.adapter.notifyDataSetChanged();
		}
	}

}
