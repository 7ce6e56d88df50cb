/*
 * When the finger lifts, queues a message to the view's scroll handler 200 ms later. This way the
 * position is judged after fling scrolling settles.
 */
package com.zenvivel.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * 手指抬起后稍等（惯性滚动）再让 LazyScrollHandler 判断滚动位置
 */
class LazyScrollTouchListener implements View.OnTouchListener
{
	final LazyScrollView view;

	LazyScrollTouchListener(LazyScrollView view)
	{
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP && view.scrollHandler != null) {
			// The handler ignores the message code. Earlier queued messages are not removed, so
			// each lift triggers its own check.
			view.scrollHandler.sendEmptyMessageDelayed(1, 200);
		}
		// Returns false so the view still receives the touch and scrolls normally.
		return false;
	}
}
