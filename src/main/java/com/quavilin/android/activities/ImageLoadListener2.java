package com.quavilin.android.activities;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Every callback is empty, so image load events are ignored.
 */
class ImageLoadListener2 implements com.c.a.b.a.d {
	final HPActivity activity;

	ImageLoadListener2(HPActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(String imageUri, View view) {
	}

	@Override
	public void a(String imageUri, View view, Bitmap bitmap) {
	}

	@Override
	public void a(String imageUri, View view, com.c.a.b.a.a_2 reason) {
	}

	@Override
	public void b(String imageUri, View view) {
	}
}
