/*
 * CustomizedPictureView subclass whose constructors call initAttributes after the parent
 * constructor. initAttributes has an empty body, so loading behaves exactly as in the parent.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.util.AttributeSet;

public class ChannelHeaderPictureView extends CustomizedPictureView {

	public ChannelHeaderPictureView(Context context) {
		super(context);

		initAttributes(context, null);
	}

	public ChannelHeaderPictureView(Context context, AttributeSet attrs) {
		super(context, attrs);

        initAttributes(context,attrs);
	}

	public ChannelHeaderPictureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

        initAttributes(context,attrs);
	}

    void initAttributes(Context context,AttributeSet attrs){

    }

}
