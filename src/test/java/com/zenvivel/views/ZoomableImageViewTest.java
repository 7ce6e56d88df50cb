/*
 * Checks ZoomableImageView's scale limits and its double-tap toggle, reading the scale field
 * directly.
 */
package com.zenvivel.views;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZoomableImageViewTest
{
	@Test
	public void scaleStaysWithinBounds()
	{
		ZoomableImageView view = new ZoomableImageView(RuntimeEnvironment.getApplication(), null);
		// Factors far above and far below the range are clamped, first to MAX_SCALE and then to
		// MIN_SCALE.
		view.zoom(10f, 0, 0);
		assertEquals(ZoomableImageView.MAX_SCALE, view.scale, 0.001f);
		view.zoom(0.01f, 0, 0);
		assertEquals(ZoomableImageView.MIN_SCALE, view.scale, 0.001f);
	}

	@Test
	public void doubleTapZoomsInAndBack()
	{
		ZoomableImageView view = new ZoomableImageView(RuntimeEnvironment.getApplication(), null);
		// Two taps 100 apart count as a double tap and zoom to DOUBLE_TAP_SCALE. A second pair,
		// starting 900 after the first pair's last tap, zooms back to MIN_SCALE.
		tap(view, 0);
		tap(view, 100);
		assertEquals(ZoomableImageView.DOUBLE_TAP_SCALE, view.scale, 0.001f);
		tap(view, 1000);
		tap(view, 1100);
		assertEquals(ZoomableImageView.MIN_SCALE, view.scale, 0.001f);
	}

	/**
	 * Each tap is a down and an up 10 later at (50, 50), with t as both the down time and the down
	 * event's time.
	 */
	private static void tap(ZoomableImageView view, long t)
	{
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 50, 50, 0));
	}
}
