package com.quavilin.android.image;

import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;

import java.lang.reflect.Field;

/**
 * Different util methods for image size calculations
 *
 */
public final class ImageSizeUtils
{

    /**
     * Computes the sample size for decoding an image of the original size down
     * to the target size.
     *
     * @param srcSize
     *            Original image size
     * @param targetSize
     *            Target (or View) size
     * @param scaleType
     *            ImageView scale type
     * @param powerOf2Scale
     *            Indicates whether sample size must be a power of 2. If set to
     *            {@code true} then the resulting sample size will be a power of 2.
     * @return Computed sample size
     */

    public static int calculateInSampleSize(ImageSize srcSize, ImageSize targetSize, ViewScaleType scaleType, boolean powerOf2Scale)
    {
        int width = srcSize.getWidth();
        int height = srcSize.getHeight();
        int targetWidth = targetSize.getWidth();
        int targetHeight = targetSize.getHeight();
        // Integer division rounds down, e.g. 1000/300 gives 3. A target side of zero throws
        // ArithmeticException here.
        int widthScale = width / targetWidth;
        int heightScale = height / targetHeight;
        int scale = 1;
        switch (scaleType) {
            case CROP:
                // CROP takes the smaller ratio so both decoded sides stay at least the target. For
                // 1000x600 into 300x300 the ratios are 3 and 2, giving 2.
                scale = powerOf2Scale ? 1 : Math.min(widthScale, heightScale);
                if (powerOf2Scale)
                {
                    // The size is halved only while both halves still cover the target. For
                    // 1000x600 into 300x300 it stops at 500x300 with scale 2.
                    while (width / 2 >= targetWidth && height / 2 >= targetHeight)
                    {
                        width /= 2;
                        height /= 2;
                        scale *= 2;
                    }
                }
                break;
            case FIT_INSIDE:
                // FIT_INSIDE takes the larger ratio so both decoded sides shrink toward the
                // target.
                scale = powerOf2Scale ? 1 : Math.max(widthScale, heightScale);
                if (powerOf2Scale)
                {
                    // The size keeps halving while either half still reaches the target. So each
                    // side ends below twice its target.
                    while (width / 2 >= targetWidth || height / 2 >= targetHeight)
                    {
                        width /= 2;
                        height /= 2;
                        scale *= 2;
                    }
                }
                break;
        }
        // A source smaller than the target gives ratio 0, so the result is clamped to at least 1.
        return scale < 1 ? 1 : scale;
    }

    /**
     * Computes scale of image.
     *
     * @param srcSize
     *            Original image size
     * @param targetSize
     *            Target (or View) size
     * @param viewScaleType
     *            Scale type for View
     * @param powerOf2Scale
     *            If {@code true}, the image is scaled whenever neither side
     *            matches the target; otherwise only when both sides shrink
     * @return Computed scale size
     */


    public static float computeScaleFactor(ImageSize srcSize, ImageSize targetSize, ViewScaleType viewScaleType, boolean powerOf2Scale) {
        int width = srcSize.getWidth();
        int height = srcSize.getHeight();
        int targetWidth = targetSize.getWidth();
        int targetHeight = targetSize.getHeight();
        float widthScale = (float) width / targetWidth;
        float heightScale = (float) height / targetHeight;
        // The axis whose ratio decides the fit sets the scale. The other target side is recomputed
        // to keep the source aspect ratio.
        boolean scaleByWidth = (viewScaleType == ViewScaleType.FIT_INSIDE && widthScale >= heightScale)
                || (viewScaleType == ViewScaleType.CROP && widthScale < heightScale);
        if (scaleByWidth) {
            // The cast truncates, e.g. 500 / 5.0 gives 100.
            targetHeight = (int) (height / widthScale);
        } else {
            targetWidth = (int) (width / heightScale);
        }

        // With powerOf2Scale, 1 is returned only when a side already matches. Without it, 1 is
        // returned whenever either side would not shrink. For 1000x500 into 200x200 with
        // FIT_INSIDE the result is 200/1000 = 0.2.
        if ((powerOf2Scale || targetWidth >= width || targetHeight >= height)
                && (!powerOf2Scale || targetWidth == width || targetHeight == height)) {
            return 1;
        } else {
            float scale = (float) targetWidth / width;
            return scale;
        }
    }

    /**
     * Reads the mMaxWidth and mMaxHeight fields of ImageView by reflection.
     *
     * If the underlying ImageView is subject to size constraints (mMaxWidth, mMaxHeight) we will use
     * these ImageView field values rather than the requested or the screen size.
     *
     * @param object
     * @param fieldName
     * @return field value or zero if not found or something went wrong
     */
    private static int getMaxFieldValue(Object object, String fieldName)
    {
        try
        {
            // The field is looked up on ImageView itself, so it is found for any ImageView
            // subclass instance.
            Field field = ImageView.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            int fieldValue = ((Integer) field.get(object)).intValue();
            // Zero, negative and Integer.MAX_VALUE are treated as no limit and fall through to 0.
            if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) return fieldValue;
        }
        catch (Exception e)
        {
            com.nostra13.universalimageloader.utils.L.e(e);
        }
        return 0;
    }

    /**
     * Returns the effective size of the ImageView based on a priority
     *
     */
    public static ImageSize computeTargetSize(ImageView imageView, int requiredWidth, int requiredHeight)
    {
        
        // Sometimes the view measures as zero. As a result we fall back to the
        // max field, the required size and finally the screen size.

        DisplayMetrics displayMetrics = imageView.getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        
        // WRAP_CONTENT ignores the measured width. MATCH_PARENT and WRAP_CONTENT are negative
        // params, so the <= 0 checks skip past them.
        int width = params != null && params.width == ViewGroup.LayoutParams.WRAP_CONTENT ? 0 : imageView.getWidth();
        if (width <= 0 && params != null) width = params.width;
        if (width <= 0) width = getMaxFieldValue(imageView, "mMaxWidth");
        if (width <= 0) width = requiredWidth;
        if (width <= 0) width = displayMetrics.widthPixels;

        int height = params != null && params.height == ViewGroup.LayoutParams.WRAP_CONTENT ? 0 : imageView.getHeight();
        if (height <= 0 && params != null) height = params.height;
        if (height <= 0) height = getMaxFieldValue(imageView, "mMaxHeight");
        if (height <= 0) height = requiredHeight;
        if (height <= 0) height = displayMetrics.heightPixels;

        return new ImageSize(width, height);
    }
}
