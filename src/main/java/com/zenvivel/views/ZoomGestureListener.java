/*
 * Turns GestureDetector events into calls on its ZoomableImageView and reads the view's scale
 * field to decide which way a double tap zooms.
 */
package com.zenvivel.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 双击放大或还原，放大后单指拖动
 */
class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener
{
	final ZoomableImageView view;

	ZoomGestureListener(ZoomableImageView view)
	{
		this.view = view;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e)
	{
		// When zoomed in, the factor brings the scale back to 1 (at scale 3 it is 1/3). At scale 1
		// the factor is 2, which zoom clamps against MAX_SCALE.
		float factor = view.scale > ZoomableImageView.MIN_SCALE
				? ZoomableImageView.MIN_SCALE / view.scale : ZoomableImageView.DOUBLE_TAP_SCALE;
		view.zoom(factor, e.getX(), e.getY());
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		// Scroll distances are the old position minus the new one, so negating them moves the
		// image with the finger. pan ignores them at scale 1.
		view.pan(-distanceX, -distanceY);
		return true;
	}
}
