/*
 * Converts a loaded bitmap into a Drawable off the UI thread using BitmapUtils.createLongDrawable,
 * sized by the parent listener's targetSize, and sets it on the parent's picture view once the
 * work finishes. A failed conversion is logged and leaves the view's current image in place.
 */
package com.quavilin.android.views;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import com.quavilin.android.lib.utils.BitmapUtils;

import java.io.IOException;

class BitmapDrawableTask extends AsyncTask<Void, Void, Drawable> {
	
	final ImageLoadListener parent;
    final Bitmap bitmap;
    
	BitmapDrawableTask(ImageLoadListener parent, Bitmap bitmap) {
		this.parent = parent;
		this.bitmap = bitmap;
	}
	
    @Override
    protected Drawable doInBackground(Void... params)
    {
        Drawable result = null;
        try {
            result = BitmapUtils.createLongDrawable(parent.context, bitmap, parent.targetSize);
        } catch (IOException e) {
        	Log.e(CustomizedPictureView.className, "Failed to convert big bitmap to drawable: " +e.getMessage());
        }
        // A task cancelled during conversion returns null even if the conversion succeeded.
        if (isCancelled())
        {
            result = null;
        }

        return result;
    }
    
    @Override
    protected void onPostExecute(Drawable result)
    {
        applyDrawable(result);
    }
    
    protected void applyDrawable(Drawable drawable)
    {
        // A null result, from a failure or a cancellation, leaves the current image unchanged.
        if (drawable != null)
        {
            parent.view.setImageDrawable(drawable);
        }
    }

}
