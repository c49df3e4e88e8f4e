/*
 * Eases the owner's image matrix toward targetX and targetY, which clampToBounds sets. Each run
 * reads the matrix back into scale and the offsets, moves 30% of the remaining distance, and
 * reposts itself 25 ms later. Once both gaps are under 5 pixels, it applies the rest of the
 * translation, clears animating and stops.
 */
package com.quavilin.android.views;

import android.graphics.Matrix;

class ZoomPanRunnable implements Runnable {
    final ZoomablePictureView owner;
    /**
     * Constructor.
     * @param pictureView the picture view that this runnable applies.
     */
    ZoomPanRunnable(ZoomablePictureView pictureView){
        this.owner = pictureView;
    }

    @Override
    public void run() {
        if(Math.abs(owner.targetX - owner.offsetX) < 5 && Math.abs(owner.targetY - owner.offsetY) < 5) {
            owner.animating = false;
            // Removing pending callbacks ensures no further step runs after the final snap.
            owner.handler.removeCallbacks(owner.panRunnable);

            float values[] = new float[9];
            owner.imageMatrix.getValues(values);

            owner.scale = values[Matrix.MSCALE_X];
            owner.offsetX = values[Matrix.MTRANS_X];
            owner.offsetY = values[Matrix.MTRANS_Y];

            // The gaps are recomputed from the freshly read offsets, so this last translation
            // lands exactly on the target.
            float dx = (owner.targetX - owner.offsetX); 
            float dy = (owner.targetY - owner.offsetY);
            owner.imageMatrix.postTranslate(dx, dy);
        }
        else {
            owner.animating = true;

            float values[] = new float[9];
            owner.imageMatrix.getValues(values);

            owner.scale = values[Matrix.MSCALE_X];
            owner.offsetX = values[Matrix.MTRANS_X];
            owner.offsetY = values[Matrix.MTRANS_Y];

            // With offsetX 0 and targetX -100, the gaps shrink as 100, 70, 49, 34.3 and so on.
            // After nine steps the gap is about 4, and the next run snaps to the target.
            float dx = (owner.targetX - owner.offsetX) * 0.3f; 
            float dy = (owner.targetY - owner.offsetY) * 0.3f;
            owner.imageMatrix.postTranslate(dx, dy);
            owner.handler.postDelayed(this, 25);
        }
        owner.invalidate();
    }
}
