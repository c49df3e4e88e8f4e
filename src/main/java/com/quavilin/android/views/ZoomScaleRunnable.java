package com.quavilin.android.views;

/**
 * Steps the scale toward targetScale about pivotX/pivotY every 15 ms, then snaps exactly and
 * re-clamps.
 */
class ZoomScaleRunnable implements Runnable {
    final ZoomablePictureView owner;
    
    /**
     * Constructor.
     * @param pictureView the picture view that this runnable applies.
     */
    ZoomScaleRunnable(ZoomablePictureView pictureView){
        this.owner = pictureView;
    }

    @Override
    public void run() {

        float ratio = owner.targetScale/owner.scale;
        // Within 5% of the target, snap straight to it.
        if(Math.abs(ratio - 1) > .05) {
            owner.animating = true;

            // step the scale toward the target
            if(owner.targetScale > owner.scale) {
                // Grows by 20% of the remaining ratio. Scale 0.5 toward 2.0 gives ratio 4, step
                // 1.6 and a new scale of 0.8.
                owner.scaleStep = 1 + .2f * (ratio - 1);
                owner.scale *= owner.scaleStep;
                if(owner.scale > owner.targetScale) {
                    // The step would overshoot, so it is undone. A step of 1 makes the else branch
                    // below snap exactly.
                    owner.scale /= owner.scaleStep;
                    owner.scaleStep = 1; // no further scaling - let the padding take up the slack
                }
            }
            else {    // .5 damping factor for scaling down
                // Closes half of the remaining gap. A ratio of 0.25 gives step 0.625.
                owner.scaleStep = 1 - .5f * (1 - ratio);
                owner.scale *= owner.scaleStep;
                if(owner.scale < owner.targetScale) {
                    owner.scale /= owner.scaleStep;
                    owner.scaleStep = 1; // no further scaling - let the padding take up the slack
                }
            }
            
            if(owner.scaleStep != 1) {
                owner.imageMatrix.postScale(owner.scaleStep, owner.scaleStep, owner.pivotX, owner.pivotY);
                owner.handler.postDelayed(owner.scaleRunnable, 15);
                
                owner.invalidate();
            }
            else {
                // snap the last step to the target scale
                
                owner.animating = false;
                owner.scaleStep = 1;
                owner.imageMatrix.postScale(owner.targetScale/owner.scale, owner.targetScale/owner.scale, owner.pivotX, owner.pivotY);
                owner.scale = owner.targetScale;
                owner.handler.removeCallbacks(owner.scaleRunnable);
                
                owner.invalidate();
                // Re-centers the image or pulls it back inside the edges. This starts the pan
                // animation, which sets animating again.
                owner.clampToBounds();
            }
        }
        else {
            owner.animating = false;
            owner.scaleStep = 1;
            owner.imageMatrix.postScale(owner.targetScale/owner.scale, owner.targetScale/owner.scale, owner.pivotX, owner.pivotY);
            owner.scale = owner.targetScale;
            owner.handler.removeCallbacks(owner.scaleRunnable);
            
            owner.invalidate();
            owner.clampToBounds();
        }
    }
}
