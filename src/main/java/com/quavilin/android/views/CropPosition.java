package com.quavilin.android.views;

/**
 * This enumeration defines the positions from which an image can be cropped.
 */
public enum CropPosition {

	/**
	 * Four corners, the center, and the middle of each edge.
	 */
	TopLeftCrop, TopRightCrop, BottomLeftCrop, BottomRightCrop, CenterCrop, TopCenterCrop, BottomCenterCrop, CenterLeftCrop, CenterRightCrop
}
