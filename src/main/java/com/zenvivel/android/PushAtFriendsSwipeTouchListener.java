/*
 * Closes PushAtFriendsActivity on a rightward swipe, recording x on touch down and touch up in the
 * activity's downX and upX.
 */
package com.zenvivel.android;

import android.view.MotionEvent;
import android.view.View;

class PushAtFriendsSwipeTouchListener implements View.OnTouchListener {
	
	final PushAtFriendsActivity activity;

	PushAtFriendsSwipeTouchListener(PushAtFriendsActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.activity.downX = ((int) event.getX());
		}
		else if (event.getAction() == MotionEvent.ACTION_UP) {
			this.activity.upX = ((int) event.getX());
			// Only a rightward move of more than 30 pixels counts, e.g. down at 100 and up at 140.
			if (this.activity.upX - this.activity.downX > 30) {
				this.activity.finish();
				this.activity.overridePendingTransition(R.anim.base_left_in,
						R.anim.right_out);
			}
		}
		// Returning true for ACTION_DOWN is what lets the matching ACTION_UP reach this listener.
		return true;
	}
}
