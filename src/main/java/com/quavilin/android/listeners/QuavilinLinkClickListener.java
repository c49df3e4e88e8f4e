/*
 * Opens an app link for a content id through an ACTION_VIEW intent started on the stored context.
 * When extra1 is null, the link is built only from a fixed first argument and the id. Otherwise
 * extra1, extra2 and extra3 are passed too, so extra2 and extra3 are ignored whenever extra1 is
 * null.
 */
package com.quavilin.android.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.quavilin.android.lib.utils.StringUtils2;

/**
 * Opens a quavilin link when clicked.
 */
public class QuavilinLinkClickListener implements OnClickListener {

	String extra1, extra2, extra3;
	long contentId;
	Context context;

	public QuavilinLinkClickListener(Context context, long contentId, String extra1, String extra2, String extra3) {
		this.context = context;
		this.contentId = contentId;
		this.extra1 = extra1;
		this.extra2 = extra2;
		this.extra3 = extra3;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		if (extra1 == null) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(StringUtils2.buildAppLink(String.valueOf(9), contentId)));
		} else {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(StringUtils2.buildAppLink(String.valueOf(9), contentId, extra1, extra2, extra3)));
		}
		context.startActivity(intent);
	}

}
