/*
 * Turns a ResizeLayout size change into message 1 for the activity's uiHandler, with arg1 set to 2
 * when the height shrank and 1 otherwise.
 */
package com.zenvivel.android;

import android.os.Message;

import com.zenvivel.views.ResizeLayout;

class PostResizeListener implements ResizeLayout.ResizeListener {
	final PostThreadActivity activity;

	PostResizeListener(PostThreadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResize(int w, int h, int oldw, int oldh) {
		int i;
		if (h < oldh)
			i = 2;
		else
			i = 1;
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = i;
		this.activity.uiHandler.sendMessage(msg);
	}
}
