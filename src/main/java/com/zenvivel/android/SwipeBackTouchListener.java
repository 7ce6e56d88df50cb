/*
 * Closes the chat screen on a rightward swipe: it records x on touch down and on touch up, and
 * finishes with the back transition when the finger moved more than 30 px to the right, for
 * example from 100 to 140.
 */
package com.zenvivel.android;

import android.view.MotionEvent;
import android.view.View;

class SwipeBackTouchListener implements View.OnTouchListener {

	final MymsgChatActivity activity;

	SwipeBackTouchListener(MymsgChatActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.touchDownX = (int) event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.touchUpX = (int) event.getX();

			boolean isLeft = activity.touchUpX - activity.touchDownX > 30;
			if (isLeft) {
				activity.finish();
				activity.overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
			}
		}
		// Returning true consumes every touch event on this view.
		return true;
	}
}
