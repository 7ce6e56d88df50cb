/*
 * A ViewPager that reports single taps as the index of the page showing at the time. Its
 * GestureDetector only sees the events a caller hands it through getGestureDetector. onSingleTapUp
 * then passes getCurrentItem() to the tap listener, if one is set.
 */
package com.zenvivel.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class ChildViewPager extends ViewPager implements GestureDetector.OnGestureListener {
	private GestureDetector gestureDetector;
	private OnPageTapListener tapListener;
	
	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The view itself is the detector's listener, so the callbacks below run for the events
		// given to this detector.
		gestureDetector = new GestureDetector(context, this);
	}

	public GestureDetector getGestureDetector() {
		return gestureDetector;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if(tapListener != null){
			tapListener.onTap(getCurrentItem());
		}
		// Returns true even when no listener is set, so the tap counts as handled.
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	
	public void setTapListener(OnPageTapListener onTapListener) {
		this.tapListener = onTapListener;
	}
	
	public static interface OnPageTapListener {
		public void onTap(int number);
	}
}
