package com.quavilin.android.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Image view that fits a bitmap to its bounds. It supports pinch zoom, one-finger panning while
 * zoomed and a double-tap zoom toggle. After each gesture the image is animated back so it stays
 * centered or within the view edges.
 */
public class ZoomablePictureView extends CustomizedPictureView {

    private Bitmap photoBitmap = null;
    private int defaultScale;
    private int viewWidth;
    private int viewHeight;
    
    float scale; // the current scale factor of the image matrix
    /**
     * Cached copy of the matrix translation. It is re-read from imageMatrix after every change, so
     * it is only as fresh as the last read.
     */
    float offsetX; 
    float offsetY; 
    /**
     * Translation that ZoomPanRunnable moves toward. Set by clampToBounds.
     */
    float targetX;
    float targetY;
    /**
     * Scale and pivot for the double-tap animation, set by ZoomGestureListener and consumed by
     * ZoomScaleRunnable.
     */
    float targetScale;
    float pivotX;
    float pivotY;
    /**
     * Per-frame multiplier used by ZoomScaleRunnable. A value of 1 means no further stepping.
     */
    float scaleStep;
    float scaleRatio;

    float density; // the actual screen resolution density
      
    Paint paint;
    Matrix imageMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    PointF lastTouch = new PointF();
    
    float baseScale; // the scale of the image that fits the containing view
    float minScale;  // the minimum scale
    
    /**
     * Mode 2 is entered only when the two fingers start more than 10 px apart.
     */
    int touchMode = 0; // 0: idle
    					  // 1: pan
    					  // 2: scale (pinch)

    private boolean zoomed = false; // whether the image is scaled beyond the base scale (panning is only allowed then)
    
    float panDamping = 0.2f;
    
    boolean animating = false; // flag indicating that we're currently animating toward the target offset or zoom level
                               // (touch handling is disabled while this is true)
    
    float overscrollFactor = 0.5f;
    /**
     * Only used as a divisor after ACTION_POINTER_DOWN has set it above 10 px.
     */
    float pinchStartDistance = 1;  // the pixel distance between the two fingers when we started the pinch
    PointF pinchCenter = new PointF();
    
    /**
     * Bound to the constructing thread's looper, so the pan and scale runnables run on that
     * thread.
     */
    Handler handler = new Handler();

    private GestureDetector gestureDetector;
    /**
     * baseScale and maxScale are captured from the first draw after a bitmap is set or fitted.
     */
    private boolean firstLayout = true;

    /**
     * Replaced on that first draw by four times baseScale.
     */
    float maxScale = 8; // max magnification factor for pinch and double tap
    float superMaxScale = 25;
    float zoomThreshold = 20;
    
    private GalleryViewPager pager;
    
    OnSingleTapListener tapListener;

    //
    // constructor
    //
    
    public ZoomablePictureView(Context context, OnSingleTapListener listener) {
        super(context);
        this.tapListener = listener;
        setFocusable(true);
        setFocusableInTouchMode(true);
        
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;

        initPaint();
        // This detector sees every event before the manual pan/pinch handling in onTouchEvent.
        gestureDetector = new GestureDetector(new ZoomGestureListener(this));
    }
    
    /**
     * Calculates the pixel distance between the two points of the current touch event (there must be >1.)
     */
    private float pointerDistance(MotionEvent event) {
        // Requires at least two pointers. For fingers at (100,200) and (400,600) the distance is
        // sqrt(300² + 400²) = 500.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * Calculates the midpoint of the current touch event (there must be >1.)
     */
    private void midpoint(PointF destinationPoint, MotionEvent event) {
        // Midpoint in view coordinates. For (100,200) and (400,600) it is (250,400).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        destinationPoint.set(x / 2, y / 2);
    }


    /**
     * Keep the image horizontally and vertically centered when it's smaller than the view, or
     * keep it within the bounds when it's larger. If we're animating to a new offset, schedule that.
     */
    final void clampToBounds() {
        // Without a bitmap there are no bounds to clamp against.
        if(photoBitmap == null)
            return;
        
        float values[] = new float[9];
        imageMatrix.getValues(values);
        
        // The matrix is only ever scaled uniformly, so the X scale stands for both axes.
        scale = values[Matrix.MSCALE_X];
        
        // enforce minimum scale (the base scale which is the picture size fitting within the container)
        
        if(scale < minScale) {
            // For example, minScale 0.5 and scale 0.4 give 1.25, which grows the image about the
            // view center back to minScale.
            float diff = minScale / scale;
            float centerX = viewWidth / 2;
            float centerY = viewHeight / 2;
            imageMatrix.postScale(diff, diff, centerX, centerY);
            this.invalidate();
        }

        // now update translation vector
        
        imageMatrix.getValues(values);
        // Re-read because the postScale above may have changed both the scale and the translation.
        scale = values[Matrix.MSCALE_X];
        offsetX = values[Matrix.MTRANS_X];
        offsetY = values[Matrix.MTRANS_Y];

        // A negative delta means the scaled image is larger than the view. For a 1080 px view and
        // a 2000 px image at scale 1, deltaX is -920, so the valid offsetX range is -920..0.
        int deltaX = viewWidth - (int)(photoBitmap.getWidth() * scale);
        int deltaY = viewHeight - (int)(photoBitmap.getHeight() * scale);

        // found marks that a target was set. The per-axis flags let an axis that is already in
        // range keep its current offset.
        boolean found = false;
        boolean xAdjusted = false;
        boolean yAdjusted = false;

        // Test x bounds: if delta is negative, that means the scaled image is larger than the view.
        // If it is wider than the container, then we limit the scroll movement to keep
        // the picture within range (either at left or right). If it's narrower, we always center it.
        
        if(deltaX < 0) {
            if(offsetX > 0) {
                targetX = 0;
                found = true;
                xAdjusted = true;
            }
            else if(offsetX < deltaX) {
                targetX = deltaX;
                found = true;
                xAdjusted = true;
            }
        }
        else {
            // Centers a narrower image with integer division. A 1080 px view and an 800 px image
            // give targetX 140.
            targetX = deltaX/2;
            found = true;
            xAdjusted = true;
        }

        // same with the y bounds
        
        if(deltaY < 0) {
            if(offsetY > 0) {
                targetY = 0;
                found = true;
                yAdjusted = true;
            }
            else if(offsetY < deltaY) {
                targetY = deltaY;
                found = true;
                yAdjusted = true;
            }
        }
        else {
            targetY = deltaY/2;
            found = true;
            yAdjusted = true;
        }

        // schedule the pan animation
        
        if(found) {
            if(!yAdjusted)
                targetY = offsetY;
            if(!xAdjusted)
                targetX = offsetX;
            // Setting animating blocks touch handling until the pan ends. removeCallbacks prevents
            // two pan loops from running at once.
            animating = true;
            handler.removeCallbacks(panRunnable);
            handler.postDelayed(panRunnable, 100);
        }
    }
    
    /**
     * Gets the current default scale.
     */
    public int getDefaultScale() {
        return defaultScale;
    }

    /**
     * Returns the bitmap being displayed.
     */
    public Bitmap getPhotoBitmap() {
        return photoBitmap;
    }
    
   /**
    * Draws the bitmap with the current matrix and enables paging only when not zoomed in.
    * 
    * @param canvas The canvas that is to be drawn.
    */
    @Override
    protected void onDraw(Canvas canvas) {
        if(photoBitmap != null && canvas != null)
        {
            canvas.drawBitmap(photoBitmap, imageMatrix, paint);
        }

        // set the zoom level metrics on the first draw after the bitmap was fitted
        
        if(firstLayout && photoBitmap != null)
        {
            firstLayout = false;
            baseScale = scale;
            maxScale = baseScale * 4;
        }
        
        // Panning needs zoomed. Paging is turned off while zoomed so horizontal drags move the
        // image instead of the pager.
        if(scale > baseScale)  {
            zoomed = true;
            if (pager != null){
                pager.setPagingEnabled(false);
            }
        }
        else {
            zoomed = false;
            if (pager != null){
                pager.setPagingEnabled(true);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        // Only the size is recorded until a bitmap is set; setImageBitmap does the fitting.
        if(photoBitmap == null)
            return;
        
        int bitmapHeight = photoBitmap.getHeight();
        int bitmapWidth = photoBitmap.getWidth();

        int offX = 0;
        int offY = 0;
        // A defaultScale of 0 means fit to the view. Any other value draws the bitmap at 1:1.
        if(defaultScale == 0) {
            float f;
            // Wider than the view, also in proportion: fit the width and center vertically. A
            // 1080x1920 view and a 2160x1440 bitmap give f = 0.5, height 720 and offY 600.
            if (bitmapWidth > viewWidth && bitmapWidth * viewHeight >= bitmapHeight * viewWidth) {
                f = (float) viewWidth / (float) bitmapWidth;
                int x = (int) (bitmapHeight * f);
                offY = (viewHeight - x) / 2;
            } else if (bitmapHeight > viewHeight) {
                f = (float) viewHeight / (float) bitmapHeight;
                int y = (int) (bitmapWidth * f);
                offX = (viewWidth - y) / 2;
            } else if (bitmapWidth * viewHeight >= bitmapHeight * viewWidth) {
                f = (float) viewWidth / (float) bitmapWidth;
                int x = (int) (bitmapHeight * f);
                offY = (viewHeight - x) / 2;
            } else {
                f = (float) viewHeight / (float) bitmapHeight;
                int y = (int) (bitmapWidth * f);
                offX = (viewWidth - y) / 2;
            }

            // center the image
            imageMatrix.setScale(f, f);
            imageMatrix.postTranslate(offX, offY);

            // initialize translation and scale values for updating with future offsets from touch
            offsetX = offX;
            offsetY = offY;
            scale = f;
            // Pinching out stops at the fit scale.
            minScale = f;
        }
        else
        {
            // initialize translation and scale values for updating with future offsets from touch
            if (bitmapWidth > viewWidth) {
                offY = (viewHeight - bitmapHeight)/2;
                imageMatrix.postTranslate(0, offY);
            } else {
                offX = (viewWidth - bitmapWidth)/2;
                imageMatrix.postTranslate(offX, 0);
            }
            offsetX = offX;
            offsetY = offY;
            scale = 1;
            // The image may not shrink below its natural size.
            minScale = 1;
        }
        firstLayout = true;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        
        // let the gesture detector handle taps first; touches are ignored while animating
 
        if(!gestureDetector.onTouchEvent(event)) 
        {      
            // Touches would otherwise fight the pan and scale runnables over imageMatrix.
            if(animating)
                return true;

            float values[] = new float[9];
            // The mask strips the pointer index, so POINTER_DOWN and POINTER_UP match for any
            // finger.
            switch (event.getAction() & MotionEvent.ACTION_MASK) 
            {
                case MotionEvent.ACTION_DOWN :
                    if(!animating)
                    {
                        // Each move rebuilds the matrix from this snapshot plus the total finger
                        // travel, so rounding does not accumulate.
                        savedMatrix.set(imageMatrix);
                        
                        // save touch offset
                        lastTouch.set(event.getX(), event.getY());
                        touchMode = 1; 
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN :
                    // pointer 1 down
                    pinchStartDistance = pointerDistance(event);
                    if(pinchStartDistance > 10) {
                        savedMatrix.set(imageMatrix);
                        
                        // relative to current matrix
                        midpoint(pinchCenter, event);
                        touchMode = 2; 
                    }
                    break;
                // Lifting either of two fingers ends the gesture. The remaining finger does not
                // pan until a new ACTION_DOWN.
                case MotionEvent.ACTION_POINTER_UP :
                case MotionEvent.ACTION_UP :
                    // touch released - save offsets and clamp to bounds
                    touchMode = 0;

                    // Sync the cached values before clampToBounds starts the snap-back animation.
                    imageMatrix.getValues(values);
                    offsetX = values[Matrix.MTRANS_X];
                    offsetY = values[Matrix.MTRANS_Y];
                    scale = values[Matrix.MSCALE_X];

                    if(!animating)
                       clampToBounds();

                    break;
                case MotionEvent.ACTION_MOVE :
                    // Drags at the fit scale do not move the image. Only pointer 0 is tracked.
                    if(touchMode == 1 && !animating && zoomed) {
                        // pan image to follow movement; value of interest is touch motion, not final drag location
                        imageMatrix.set(savedMatrix);
                        // Displacement from the down point, not from the previous move.
                        float dx = event.getX() - lastTouch.x; 
                        float dy = event.getY() - lastTouch.y;
                        imageMatrix.postTranslate(dx, dy);

                        imageMatrix.getValues(values);
                        offsetX = values[Matrix.MTRANS_X];
                        offsetY = values[Matrix.MTRANS_Y];
                        scale = values[Matrix.MSCALE_X];
                    }
                    else if(touchMode == 2 && !animating) {
                        float newDist = pointerDistance(event);
                        // if the two fingers have enough distance between them (as opposed to miscellaneous touch), compute
                        // the new zoom factor and zoom accordingly.
                        if (newDist > 10f) {
                            imageMatrix.set(savedMatrix);
                            // Relative to the pinch start. A start distance of 200 and a current
                            // distance of 300 give 1.5, so scale 0.5 becomes 0.75.
                            float factor = newDist / pinchStartDistance;

                            // This is the scale at pinch start, because the matrix was just reset
                            // to savedMatrix.
                            imageMatrix.getValues(values);
                            scale = values[Matrix.MSCALE_X];

                            // keep the image pinned at minimum scale
                            if(scale * factor <= minScale) {
                                factor = minScale / scale;
                                imageMatrix.postScale(factor, factor, pinchCenter.x, pinchCenter.y);
                            }
                            // enforce maximum scale
                            else if(scale * factor >= maxScale) {
                                factor = maxScale / scale;
                                imageMatrix.postScale(factor, factor, pinchCenter.x, pinchCenter.y);
                            }
                            
                            // even if we allow for factor to be < 1, just make sure we don't move the afterimage
                            // around too much while the fingers are still on the screen, because that looks
                            // weird. Just pin the min scale as we're doing above

                            else {
                                imageMatrix.postScale(factor, factor, pinchCenter.x, pinchCenter.y);
                            }

                            // save the final scale and offset
                            imageMatrix.getValues(values);
                            offsetX = values[Matrix.MTRANS_X];
                            offsetY = values[Matrix.MTRANS_Y];
                            scale = values[Matrix.MSCALE_X];
                        }
                    }

                    break;
            }
            invalidate();

            // Passed on for the superclass's own handling; its result is ignored.
            super.onTouchEvent(event);
        }
        return true;
    }
    
    private void initPaint() {
        paint = new Paint();
    }
    
    public void setDefaultScale(int defaultScale) {
        this.defaultScale = defaultScale;
    }
    
    @Override
    public void setImageBitmap(Bitmap bitmap)
    {
        // A null bitmap is ignored and the current image stays.
        if(bitmap == null)
            return;

        photoBitmap = bitmap;
        firstLayout = true;
        // These sizes are 0 before layout. onSizeChanged recomputes the fit once the real size is
        // known.
        viewWidth = this.getWidth();
        viewHeight = this.getHeight();

        int bitmapHeight = photoBitmap.getHeight();
        int bitmapWidth = photoBitmap.getWidth();
        // Any previous zoom and pan are dropped.
        imageMatrix.reset();

        float f;
        int offX = 0;
        int offY = 0;
        if(defaultScale == 0) {
            if (bitmapWidth > viewWidth && bitmapWidth * viewHeight >= bitmapHeight * viewWidth) {
                f = (float) viewWidth / (float) bitmapWidth;
                int x = (int) (bitmapHeight * f);
                offY = (viewHeight - x) / 2;
            } else if (bitmapHeight > viewHeight) {
                f = (float) viewHeight / (float) bitmapHeight;
                int y = (int) (bitmapWidth * f);
                offX = (viewWidth - y) / 2;
            } else if (bitmapWidth * viewHeight >= bitmapHeight * viewWidth) {
                f = (float) viewWidth / (float) bitmapWidth;
                int x = (int) (bitmapHeight * f);
                offY = (viewHeight - x) / 2;
            } else {
                f = (float) viewHeight / (float) bitmapHeight;
                int y = (int) (bitmapWidth * f);
                offX = (viewWidth - y) / 2;
            }

            // center the image
            imageMatrix.setScale(f, f);
            imageMatrix.postTranslate(offX, offY);

            // initialize translation and scale values for updating with future offsets from touch
            offsetX = offX;
            offsetY = offY;
            scale = f;
            minScale = f;
        }
        else
        {
            // initialize translation and scale values for updating with future offsets from touch
            if (bitmapWidth > viewWidth) {
                if (bitmapHeight > viewHeight) {
                    offY = 0;
                } else {
                    offY = (viewHeight - bitmapHeight)/2;
                }
                imageMatrix.postTranslate(0, offY);
            } else {
                offX = (viewWidth - bitmapWidth)/2;
                if (bitmapHeight > viewHeight) {
                    offY = 0;
                } else {
                    offY = (viewHeight - bitmapHeight)/2;
                }
                imageMatrix.postTranslate(offX, offY);
            }
            offsetX = offX;
            offsetY = offY;
            scale = 1;
            minScale = 1;
        }
        invalidate();
    }

    /**
     * Animates the image back within the view bounds after a drag or zoom.
     */
    Runnable panRunnable = new ZoomPanRunnable(this); 
    
    /**
     * Animates the double-tap zoom in/out.
     */
    Runnable scaleRunnable = new ZoomScaleRunnable(this);

    /**
     * A null pager leaves paging untouched in onDraw.
     */
    public void setPager(GalleryViewPager pager) {
        this.pager = pager;
    }

}
