/*
 * Passes each incremental pinch factor and its focus point to ZoomableImageView.zoom, which
 * multiplies it into the current scale and clamps the product.
 */
package com.zenvivel.views;

import android.view.ScaleGestureDetector;

/**
 * 双指缩放
 */
class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
{
	final ZoomableImageView view;

	ZoomScaleListener(ZoomableImageView view)
	{
		this.view = view;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector)
	{
		view.zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
		// Returning true tells the detector the event was used, so the next factor is measured
		// from this event rather than accumulated.
		return true;
	}
}
