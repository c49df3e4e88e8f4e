package com.quavilin.android.adapters;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;
import android.widget.BaseAdapter;

/**
 * Base class for adapters that need the screen size and a footer
 */
public abstract class ScreenAwareAdapter extends BaseAdapter {
	/** whether the white filler is kept in the footer */
	protected boolean showFiller = true;
    /**
     * Static, so all adapters share it. -1 means not measured yet.
     */
    static public int screenHeight = -1;
    static public int screenWidth = -1;


    protected void initScreenSize(Context context) {
        // Measured once per process. A null context leaves both sizes at -1, and the next call
        // tries again.
        if (screenHeight < 0 && context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // Display.getSize exists from API 13; older devices use the deprecated getHeight and
            // getWidth.
            if (android.os.Build.VERSION.SDK_INT >= 13) {
                Point size = new Point();
                display.getSize(size);
                screenHeight = size.y;
                screenWidth = size.x;
            } else {
                //noinspection deprecation
                screenHeight = display.getHeight();
                //noinspection deprecation
                screenWidth = display.getWidth();
            }
        }
    }

	public void setShowFiller(boolean filler) {
		showFiller = filler;
	}

    /**
     * set visibility on a progress bar at the bottom, while we are waiting
     * @param yes indicates if it should be visible or not
     */
    public abstract void setFooterVisible(boolean yes);

    /**
     * @return true if adapter is empty
     */
    public abstract boolean isEmpty();
}
