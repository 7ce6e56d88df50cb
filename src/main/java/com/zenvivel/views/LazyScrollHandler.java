/*
 * Handler that, on any message, compares the LazyScrollView's scroll offset with its content
 * height. It then tells the view's scrollListener whether the view rests at the bottom, the top or
 * in the middle.
 */
package com.zenvivel.views;

import android.os.Handler;
import android.os.Message;

/**
 * 判断 LazyScrollView 停在底部、顶部还是中间，告诉 scrollListener
 */
class LazyScrollHandler extends Handler
{
	final LazyScrollView view;

	LazyScrollHandler(LazyScrollView view)
	{
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg)
	{
		// Does nothing until both the listener and the content view are set.
		if (view.scrollListener == null || view.contentView == null) {
			return;
		}
		// Bottom is tested first. With content 1500 high, a view 500 high and scrollY 1000, the
		// check is 1500 <= 1500, so the result is bottom. Content no taller than the view reports
		// bottom even at scrollY 0.
		if (view.contentView.getMeasuredHeight() <= view.getScrollY() + view.getHeight()) {
			view.scrollListener.onScrollBottom();
		} else if (view.getScrollY() == 0) {
			view.scrollListener.onScrollTop();
		} else {
			view.scrollListener.onScrollMiddle();
		}
	}
}
