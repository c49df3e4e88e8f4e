/*
 * Decodes images into bitmaps scaled down to a requested size, and manages bitmaps held in the
 * image loader's memory cache. File and resource loading both decode twice: a bounds-only pass
 * reads the dimensions, calculateInSampleSize turns them into a sample size, and the real decode
 * uses it. File loads also rotate by the EXIF orientation. createLongDrawable splits a tall bitmap
 * into stacked strips. The cache helpers remove entries by image URI, by a set of URIs or for one
 * view. Decoding failures end in a null result rather than an exception.
 */
package com.quavilin.android.lib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.ExifInterface;
import android.util.FloatMath;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;

import com.quavilin.android.lib.AppConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;

public class BitmapUtils {

	private final static String TAG = BitmapUtils.class.getName();
	
	/**
	 * Calculate the maximum scale factor for inSampleSize to be used in BitmapFactory.Options
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    // Raw height and width of image
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    // Both factors stay 1 unless the image exceeds the request in either dimension, so an
	    // image already small enough decodes at full size. Example: a 4000x3000 image for a
	    // 1000x1000 request gives hFactor round(3.0)=3 and wFactor round(4.0)=4, and the smaller,
	    // 3, is returned.
	    int hFactor = 1;
	    int wFactor = 1;

	    if (height > reqHeight || width > reqWidth) {

	        // Calculate ratios of height and width to requested height and width
	        hFactor = Math.round((float) height / (float) reqHeight);
	        wFactor = Math.round((float) width / (float) reqWidth);
	    }
	    // Choose the smallest ratio as inSampleSize value
	    return hFactor < wFactor ? hFactor : wFactor;
	}
	
	/**
	 * Return a properly scaled version of the resource image
	 */
	public static Bitmap loadResourceBitmap(Context context, int resId, int desiredWidth, int desiredHeight) {
		BitmapFactory.Options options;
		Bitmap bitmap;
		InputStream inputStream = null;
		int scaleFactor;
		
		bitmap = null;
		
		try {
			inputStream = context.getResources().openRawResource(resId);
			
			options = new BitmapFactory.Options();
			// Bounds-only pass: fills outWidth and outHeight without allocating pixels.
			options.inJustDecodeBounds = true;
			
			BitmapFactory.decodeStream(inputStream, null, options);
			// The bounds pass used up the stream, so the resource is opened again for the real decode.
			closeQuietly(inputStream);
			inputStream = context.getResources().openRawResource(resId);
			
			scaleFactor = calculateInSampleSize(options, desiredWidth, desiredHeight);

			// A fresh Options object, so inJustDecodeBounds is off for the real decode.
			options = new BitmapFactory.Options();
			options.inSampleSize = scaleFactor;
			
			bitmap = BitmapFactory.decodeStream(inputStream, null, options);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
		} catch (OutOfMemoryError e) {
            // Only OutOfMemoryError is caught. The method then returns null, or the decoded bitmap
            // if the failure came in the createBitmap step.
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
        }
		
		return bitmap;
	}

    /**
     * Decodes the file with the sample size for reqWidth x reqHeight and rotates it upright by its
     * EXIF orientation. Returns null on IOException or OutOfMemoryError.
     */
    public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight)
    {
        int rotation = 0;
        FileInputStream in = null;
        Matrix matrix;

        try
        {
            File file = new File(path);
            ExifInterface exif = new ExifInterface(file.getPath());
            int angle = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

            // Orientation values other than the three rotations give a rotation of 0. That
            // includes the default 1 when the tag is missing, and the mirrored orientations.
            if (angle == ExifInterface.ORIENTATION_ROTATE_90)
            {rotation = 90;}
            else if (angle == ExifInterface.ORIENTATION_ROTATE_180)
            {rotation = 180;}
            else if (angle == ExifInterface.ORIENTATION_ROTATE_270)
            {rotation = 270;}

            matrix = new Matrix();
            matrix.postRotate(rotation);

            // Get the dimensions of the bitmap
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            in = new FileInputStream(file);
            BitmapFactory.decodeStream(in, null, options);
            // The bounds pass consumes the stream, so it is closed and the file is reopened for
            // the pixel decode. The finally block closes whichever stream was opened last.
            closeQuietly(in);

            int scaleFactor = calculateInSampleSize(options, reqWidth, reqHeight);

            // Decode the bitmap with the computed sample size
            options = new BitmapFactory.Options();
            options.inSampleSize = scaleFactor;
            in = new FileInputStream(file);

            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            // The rotation matrix is applied here with filtering on. For 90 or 270 degrees, width
            // and height swap.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            return bitmap;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (OutOfMemoryError err)
        {
            err.printStackTrace();
        }
        finally
        {
            closeQuietly(in);
        }

        return null;
    }

    /**
     * Splits the bitmap into horizontal strips of sliceHeightInPixels and stacks them in a
     * LayerDrawable, so a tall image is drawn without one very tall bitmap. BitmapRegionDecoder
     * reads from an encoded stream, so the bitmap is first compressed to JPEG at quality 75, and
     * the strips carry that JPEG loss. Any failure during slicing returns null.
     */
    public static Drawable createLongDrawable(Context context, Bitmap bitmap, int sliceHeightInPixels) throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
        byte[] bitmapdata = stream.toByteArray();

        ByteArrayInputStream ims = new ByteArrayInputStream(bitmapdata);
        Resources res = context.getResources();

        BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(ims, true);
        int width = decoder.getWidth();
        int height = decoder.getHeight();
        LayerDrawable layerDrawable;

        try
        {
            // Calculate how many drawables we need
            int numDrawables = (int) FloatMath.ceil((float) height
                    / sliceHeightInPixels);
            BitmapDrawable[] bitmapDrawables = new BitmapDrawable[numDrawables];

            for (int i = 0; i < numDrawables; ++i) {

                int startY = i * sliceHeightInPixels;
                int endY = (i == numDrawables - 1) ? height : (startY + sliceHeightInPixels);

                // Make a rectangle for the region we want to decode
                Rect rect = new Rect(0, startY, width, endY);
                // Decode region
                Bitmap part = decoder.decodeRegion(rect, null);
                // Make new drawable
                BitmapDrawable bitmapDrawable = new BitmapDrawable(res, part);
                // TOP gravity keeps each strip at the top of its layer bounds instead of being
                // stretched to fill them.
                bitmapDrawable.setGravity(Gravity.TOP);
                // Store in drawable array
                bitmapDrawables[i] = bitmapDrawable;
            }

            layerDrawable = new LayerDrawable(bitmapDrawables);

            for (int i = 0; i < layerDrawable.getNumberOfLayers(); ++i)
            {
                int topOffset = i * sliceHeightInPixels;
                // Each layer is pushed down by its strip's start row, so the layers tile
                // vertically instead of overlapping.
                layerDrawable.setLayerInset(i, 0, topOffset, 0, 0);
            }
        }
        catch (OutOfMemoryError err)
        {
            if(AppConfig.debugLogging)
                Log.e(TAG, "getLongDrawableFromBitmap: OutOfMemoryError for bitmap of size: " + width + "x" + height);
            return null;
        }
        catch (Exception e)
        {
            if(AppConfig.debugLogging)
                Log.e(TAG, "getLongDrawableFromBitmap: Failed, message: " + e.getMessage());
            return null;
        }
        finally {
            // Runs on every path, including the early null returns.
            decoder.recycle();
        }

        return layerDrawable;
    }

    /**
     * findCacheKeysForImageUri can return several keys for one URI, and each of them is removed.
     */
    public static void removeMatchingImages(com.nostra13.universalimageloader.core.ImageLoader loader, String imageUrl)
    {
        com.nostra13.universalimageloader.cache.memory.MemoryCacheAware<String, Bitmap> cache = loader.getMemoryCache();

        List<String> keys = com.nostra13.universalimageloader.core.assist.MemoryCacheUtil.findCacheKeysForImageUri(imageUrl, cache);

        for(int i = 0; i < keys.size();i++)
        {
            com.nostra13.universalimageloader.core.assist.MemoryCacheUtil.removeFromCache(keys.get(i), cache);
        }
    }

    public static void recycleImageView(com.nostra13.universalimageloader.core.ImageLoader loader, String imageUrl, ImageView imageView)
    {
        com.nostra13.universalimageloader.cache.memory.MemoryCacheAware<String, Bitmap>  memCache = loader.getMemoryCache();
        // The key is built from the URL and the view's target size, so it matches only the entry
        // decoded for this view's size.
        String key = com.nostra13.universalimageloader.core.assist.MemoryCacheUtil.generateKey(imageUrl, com.nostra13.universalimageloader.utils.ImageSizeUtils.defineTargetSizeForView(imageView, 0, 0));

        if(key != null)
        {
            memCache.remove(key);
            Drawable recycledDrawable = imageView.getDrawable();
            BitmapDrawable bmpDrawable;
            Bitmap bmp;

            // Check if drawable is a BitmapDrawable
            if(recycledDrawable != null && recycledDrawable instanceof BitmapDrawable) {
                bmpDrawable = (BitmapDrawable) recycledDrawable;

                // Disassociate the bitmap drawable from the image view
                bmpDrawable.setCallback(null);
                // The view is cleared before the bitmap is recycled, so it never draws a recycled
                // bitmap.
                imageView.setImageBitmap(null);

                // Recycle the bitmap
                bmp = bmpDrawable.getBitmap();

                if(bmp != null)
                    bmp.recycle();
            }
        }
    }

    public static void removeImagesInSet(com.nostra13.universalimageloader.core.ImageLoader loader, HashSet<String> keys)
    {
        com.nostra13.universalimageloader.cache.memory.MemoryCacheAware<String, Bitmap> memCache = null;
        List<String> toRemove;

        for(String baseUrl : keys)
        {
            // The memory cache is fetched once, on the first key. An empty set makes no calls to
            // the loader.
            if(memCache == null)
                memCache = loader.getMemoryCache();

            toRemove = com.nostra13.universalimageloader.core.assist.MemoryCacheUtil.findCacheKeysForImageUri(baseUrl, memCache);

            for(int i = 0; i < toRemove.size();i++) {
                com.nostra13.universalimageloader.core.assist.MemoryCacheUtil.removeFromCache(toRemove.get(i), memCache);
            }
        }
    }

    /**
     * Returns {targetWidth, height scaled by targetWidth / originalWidth}.
     */
    public static int[] computeScaledSize(int originalWidth, int originalHeight, int targetWidth)
    {
        int[] scaleSize = new int[]{targetWidth, originalHeight};

        // Example: 800x600 scaled to width 400 gives 400/800*600 = 300, and the cast truncates any
        // fraction. When the widths are already equal, the original height is kept.
        if(originalWidth != scaleSize[0])
        {
            scaleSize[1] = (int) ((float) scaleSize[0] / originalWidth * scaleSize[1]);
        }

        return scaleSize;
    }

    private static void closeQuietly(InputStream in)
    {
        // A null stream is ignored, and an IOException from close is swallowed.
        if (in == null)
            return;
        try
        {
            in.close();
        }
        catch (IOException e)
        {
            // Nothing more can be released here.
        }
    }
}
