package com.zenvivel.android;

import android.view.MotionEvent;
import android.view.View;

class PushAtFriendsSwipeTouchListener implements View.OnTouchListener {
	
	final PushAtFriendsActivity activity;

	PushAtFriendsSwipeTouchListener(PushAtFriendsActivity paramPathMyAtFriendsActivity) {
		this.activity = paramPathMyAtFriendsActivity;
	}

	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		if (paramMotionEvent.getAction() == 0) {
			this.activity.downX = ((int) paramMotionEvent.getX());
		}
		else if (paramMotionEvent.getAction() == 1) {
			this.activity.upX = ((int) paramMotionEvent.getX());
			if (this.activity.upX - this.activity.downX > 30) {
				this.activity.finish();
				this.activity.overridePendingTransition(R.anim.base_left_in,
						R.anim.right_out);
			}
		}
		return true;
	}
}
