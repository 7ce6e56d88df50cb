/*
 * Checks PullDownView's guards. A refresh or a load-more fires once and then waits until the
 * caller reports it done, and a pull must pass a distance before it refreshes. Disabling pull-down
 * or marking no more data stops the callbacks. The listener counts calls into refreshes and loads,
 * which JUnit starts at zero for each test.
 */
package com.zenvivel.views;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PullDownViewTest
{
	private PullDownView view;
	private int refreshes;
	private int loads;

	@Before
	public void setUp()
	{
		view = new PullDownView(RuntimeEnvironment.getApplication());
		view.getListView().setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		view.setOnPullDownListener(new PullDownView.PullDownCallback()
		{
			@Override
			public void onRefresh()
			{
				refreshes++;
			}

			@Override
			public void onLoadMore()
			{
				loads++;
			}
		});
	}

	/**
	 * Sends one down, move and up sequence at x 10, 50 apart in time, so each call is one whole
	 * drag from fromY to toY.
	 */
	private void drag(float fromY, float toY)
	{
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	@Test
	public void refreshFiresOnceUntilNotified()
	{
		// The second setRefreshing and the drag during the refresh add no calls. notifyDidRefresh
		// ends the refresh and hides the header, so the next setRefreshing fires again.
		view.setRefreshing(true);
		view.setRefreshing(true);
		drag(0, 1000);
		assertEquals(1, refreshes);
		assertEquals(View.VISIBLE, view.headerView.getVisibility());

		view.notifyDidRefresh(true);
		assertEquals(View.GONE, view.headerView.getVisibility());
		view.setRefreshing(true);
		assertEquals(2, refreshes);
	}

	@Test
	public void pullPastThresholdRefreshes()
	{
		// A pull from 0 to 20 stays under the threshold, while 0 to 1000 passes it.
		drag(0, 20);
		assertEquals(0, refreshes);
		drag(0, 1000);
		assertEquals(1, refreshes);
	}

	@Test
	public void pullDownDisabledDoesNotRefresh()
	{
		view.setPullDownEnabled(false);
		drag(0, 1000);
		assertEquals(0, refreshes);
	}

	@Test
	public void footerClickLoadsMoreOnceUntilNotified()
	{
		view.footerView.performClick();
		view.footerView.performClick();
		assertEquals(1, loads);
		// While loading, the footer shows "正在加载..." (loading) and further clicks do nothing.
		// setLastPage(false) clears that state so the next click loads again.
		assertEquals("正在加载...", view.footerView.getText().toString());

		view.setLastPage(false);
		view.footerView.performClick();
		assertEquals(2, loads);
	}

	@Test
	public void lastPageStopsLoadMore()
	{
		view.setNoMoreData(true);
		view.footerView.performClick();
		assertEquals(0, loads);
		assertEquals(View.GONE, view.footerView.getVisibility());
	}
}
