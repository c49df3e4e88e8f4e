/*
 * A TextView that is drawn tilted on platforms below API 11. There, onDraw rotates the canvas by
 * 45 degrees and shifts it by offsets fixed at construction, then lets TextView draw the text. On
 * API 11 and above, both offsets stay 0 and drawing is unchanged.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quavilin.android.lib.utils.UiUtils;

public class LivePriceStrip extends TextView {
	
	private int offsetY = 0;
	private int offsetX = 0;
	
	public LivePriceStrip(Context context) {
		super(context);
		computeOffsets(context);
	}

	public LivePriceStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		computeOffsets(context);
	}

	public LivePriceStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		computeOffsets(context);
	}

	private void computeOffsets(Context context) {
		if (Build.VERSION.SDK_INT < 11) {
			// The offsets are converted from dp once, so they follow screen density. They are
			// applied after the rotation, so they move along the rotated axes.
			offsetY = -UiUtils.dpToPx(context, 35);	
			offsetX = UiUtils.dpToPx(context, 12);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (Build.VERSION.SDK_INT < 11) {
			// Rotates the strip by hand on older platforms
			canvas.rotate(45);
			canvas.translate(offsetX, offsetY);
			
			invalidate();
		}
		
	    super.onDraw(canvas);
	}
}
