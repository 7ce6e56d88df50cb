/*
 * Checks that LazyScrollView's scroll handler tells its listener whether the view is at the
 * bottom, in the middle or at the top of its content.
 */
package com.zenvivel.views;

import static org.junit.Assert.assertEquals;

import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LazyScrollViewTest
{
	private String last;

	@Test
	public void handlerReportsBottomTopOrMiddle()
	{
		LazyScrollView view = new LazyScrollView(RuntimeEnvironment.getApplication());
		View content = new View(RuntimeEnvironment.getApplication());
		// The content is 2000 high in a 500-high view, measured and laid out before any scrolling.
		// Offset 2000 - 500 = 1500 is the bottom, 700 lies between, and 0 is the top.
		content.setMinimumHeight(2000);
		view.addView(content, new FrameLayout.LayoutParams(100, 2000));
		view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 100, 500);
		view.initialize();
		view.setScrollListener(new LazyScrollView.ScrollListener()
		{
			public void onScrollBottom() { last = "bottom"; }
			public void onScrollMiddle() { last = "middle"; }
			public void onScrollTop() { last = "top"; }
		});

		view.scrollTo(0, 1500);
		// Calling handleMessage directly runs the position check at once instead of waiting for a
		// posted message.
		view.scrollHandler.handleMessage(Message.obtain());
		assertEquals("bottom", last);
		view.scrollTo(0, 700);
		view.scrollHandler.handleMessage(Message.obtain());
		assertEquals("middle", last);
		view.scrollTo(0, 0);
		view.scrollHandler.handleMessage(Message.obtain());
		assertEquals("top", last);
	}
}
