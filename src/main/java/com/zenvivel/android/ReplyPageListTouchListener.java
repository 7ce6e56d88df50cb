/*
 * Records the screen-absolute coordinates of each touch-down in the adapter's rawX and rawY. It
 * returns false so the event still reaches the click and other handlers.
 */
package com.zenvivel.android;

import android.view.MotionEvent;
import android.view.View;

class ReplyPageListTouchListener implements View.OnTouchListener {
	
	final ReplyPageListActivity.ReplyPageListAdapter adapter;

	ReplyPageListTouchListener(ReplyPageListActivity.ReplyPageListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			adapter.rawX = (int) event.getRawX();
			adapter.rawY = (int) event.getRawY();
		}
		return false;
	}

}
