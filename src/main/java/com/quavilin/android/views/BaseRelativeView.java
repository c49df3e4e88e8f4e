/*
 * A RelativeLayout subclass whose only constructor passes a null Context to its superclass.
 */
package com.quavilin.android.views;

import android.widget.RelativeLayout;

public class BaseRelativeView extends RelativeLayout {
	
	private static final String className = BaseRelativeView.class.getName();
	
	protected BaseRelativeView() {
		super(null);
	}
	
}
