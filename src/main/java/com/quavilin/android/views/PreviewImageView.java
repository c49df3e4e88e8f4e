/*
 * An image view that fills its frame with a drawable and crops it to one of the CropPosition
 * anchors by building the image matrix itself. init switches the view to matrix scaling, and each
 * setFrame with a drawable present rebuilds the matrix from the remembered frame size. Images are
 * loaded from files through PreviewBitmapLoader. Outside edit mode, the universal image loader's
 * memory cache is kept in imageCache.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;

/**
 * Note: If the image size is smaller then the view size, image quality will be low
 */
public class PreviewImageView extends CustomizedPictureView {

	private CropPosition scaleType = CropPosition.TopLeftCrop;
	com.nostra13.universalimageloader.cache.memory.MemoryCacheAware<String, Bitmap> imageCache = null;
	private boolean retainOriginalFrameSize = false;
	/**
	 * A value of -2 marks that no frame has been recorded yet.
	 */
	private int frameLeft = -2, frameTop = -2, frameRight = -2, frameBottom = -2;

	public PreviewImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public PreviewImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PreviewImageView(Context context) {
		super(context);
		init();
	}

	public PreviewImageView(Context context, CropPosition cropPosition) {
		super(context);
		init();
		scaleType = cropPosition;
	}

	private void init() {
		if (!isInEditMode()) {
			// The singleton loader is not queried in the layout editor preview.
			imageCache = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache();
		}
		// This is the ImageView overload, not the CropPosition one below. Without MATRIX, the
		// matrix built in setFrame would not be applied.
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	public void loadImage(File file, int width, int height, OnBitmapLoadedListener listener) {
		if (file != null && file.exists()) {
			new PreviewBitmapLoader(this, file, width, height, listener).execute();
		} else {
			Log.e(PreviewImageView.class.getSimpleName(),
					"setImage(File file) file equals null or not exists!");
		}
	}

	public CropPosition getPreviewScaleType() {
		return scaleType;
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		if (getDrawable() != null) {

			if (frameLeft == -2) {
				frameLeft = l;
				frameTop = t;
				frameRight = r;
				frameBottom = b;
			} else {
				// With retainOriginalFrameSize set, later frames keep the first recorded size, and
				// the crop is computed against that size.
				if (!retainOriginalFrameSize) {
					frameLeft = l;
					frameTop = t;
					frameRight = r;
					frameBottom = b;
				}
			}

			float viewWidth = frameRight - frameLeft;
			float viewHeight = frameBottom - frameTop;
			float drawableWidth = getDrawable().getIntrinsicWidth();
			float drawableHeight = getDrawable().getIntrinsicHeight();
			float sizeFactor = 1;

			if (viewWidth == drawableWidth && viewHeight == drawableHeight) {
				// no need to scale
			} else {
				float widthFactor = viewWidth / drawableWidth;
				float heightFactor = viewHeight / drawableHeight;
				// The larger factor makes the image cover the whole frame and cuts off the excess.
				// Example: a 400x300 frame and a 200x200 drawable give factors 2 and 1.5, so the
				// image is scaled by 2 to 400x400. CenterCrop then shifts it by 0 horizontally and
				// -50 vertically.
				sizeFactor = Math.max(widthFactor, heightFactor);
			}

			Matrix matrix = getImageMatrix();
			matrix.setScale(sizeFactor, sizeFactor, 0, 0);

			float newWidth = drawableWidth * sizeFactor;
			float newHeight = drawableHeight * sizeFactor;

			float offsetX = 0;

			if (scaleType == CropPosition.BottomRightCrop
					|| scaleType == CropPosition.TopRightCrop
					|| scaleType == CropPosition.CenterRightCrop) {
				// Right anchors line up the image's right edge with the frame. Left anchors keep
				// offsetX at 0, and top anchors likewise keep offsetY at 0.
				offsetX = viewWidth - newWidth;
			} else if (scaleType == CropPosition.BottomCenterCrop
					|| scaleType == CropPosition.TopCenterCrop
					|| scaleType == CropPosition.CenterCrop) {
				offsetX = (viewWidth - newWidth) / 2;
			}

			float offsetY = 0;

			if (scaleType == CropPosition.CenterRightCrop
					|| scaleType == CropPosition.CenterLeftCrop
					|| scaleType == CropPosition.CenterCrop) {
				offsetY = (viewHeight - newHeight) / 2;
			} else if (scaleType == CropPosition.BottomCenterCrop
					|| scaleType == CropPosition.BottomRightCrop
					|| scaleType == CropPosition.BottomLeftCrop) {
				offsetY = viewHeight - newHeight;
			}

			matrix.postTranslate(offsetX, offsetY);
			setImageMatrix(matrix);
		}
		return super.setFrame(l, t, r, b);
	}

	public void setImage(File file) {
		// Uses the current view size, which is 0 before the first layout.
		loadImage(file, getWidth(), getHeight(), null);
	}

	public void setRetainOriginalFrameSize(boolean flag) {
		this.retainOriginalFrameSize = flag;
	}

	public void setScaleType(CropPosition scaleType) {
		this.scaleType = scaleType;
		// requestLayout makes the next layout pass call setFrame again, and that call rebuilds the
		// matrix for the new anchor.
		requestLayout();
	}
}
