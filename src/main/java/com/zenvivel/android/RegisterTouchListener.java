/*
 * Closes the register screen with a slide-out animation when a touch moves more than 30 pixels
 * right of where it went down. Returning true on ACTION_DOWN is what makes the view deliver the
 * later MOVE events.
 */
package com.zenvivel.android;

import android.view.MotionEvent;
import android.view.View;

class RegisterTouchListener implements View.OnTouchListener {
	
	final RegisterActivity activity;

	RegisterTouchListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.downX = (int) event.getX();
			return true;

		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			activity.moveX = (int) event.getX();
			if (activity.moveX - activity.downX > 30) {
				activity.finish();
				activity.overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
			}
		}
		return false;
	}
}
