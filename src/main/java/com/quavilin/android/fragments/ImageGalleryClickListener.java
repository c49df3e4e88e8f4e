/*
 * On any click, builds a bundle with the FUNCTION extra set to 17 and hands it to the account
 * fragment's openFromBundle.
 */
package com.quavilin.android.fragments;

import android.os.Bundle;
import android.view.View;

class ImageGalleryClickListener implements View.OnClickListener
{
	final AccountFragment fragment;
	
	ImageGalleryClickListener(AccountFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v)
	{
		Bundle openArgs = new Bundle();
		openArgs.putInt("com.quavilin.android.FUNCTION", 17);
		fragment.openFromBundle(openArgs);
	}
}
