/*
 * Checks that ChildViewPager, fed pages by a support-v4 PagerAdapter inside a real Robolectric
 * activity, reports the page on screen to its OnPageTapListener when a single tap arrives.
 */
package com.zenvivel.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChildViewPagerTest
{
	@Test
	public void tapReportsThePageShownBySupportV4Pager()
	{
		// 横幅的做法：support-v4 的 PagerAdapter 提供页面，单击时 ChildViewPager 报告当前页 (getCurrentItem)
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ChildViewPager pager = new ChildViewPager(activity, null);
		final List<View> pages = new ArrayList<View>();
		for (int i = 0; i < 3; i++)
		{
			TextView page = new TextView(activity);
			page.setText("banner " + i);
			pages.add(page);
		}
		// Uses the View-container overloads of instantiateItem and destroyItem, which add and
		// remove page views on the pager itself. isViewFromObject can compare by identity because
		// each page view is its own key.
		pager.setAdapter(new PagerAdapter()
		{
			@Override
			public int getCount()
			{
				return pages.size();
			}

			@Override
			public Object instantiateItem(View container, int position)
			{
				((ViewPager) container).addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(View container, int position, Object object)
			{
				((ViewPager) container).removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object)
			{
				return view == object;
			}
		});
		activity.setContentView(pager);
		// A one-element array lets the anonymous listener write back the result, since captured
		// locals must be effectively final.
		final int[] tapped = { -1 };
		pager.setTapListener(new ChildViewPager.OnPageTapListener()
		{
			@Override
			public void onTap(int number)
			{
				tapped[0] = number;
			}
		});

		pager.setCurrentItem(2);
		// Runs pending main-looper work so the move to item 2 and the page population finish
		// before the tap.
		ShadowLooper.idleMainLooper();
		pager.onSingleTapUp(null);

		assertEquals(2, tapped[0]);
		// Confirms page 2 was actually attached to the pager through instantiateItem, not only
		// selected.
		assertSame(pager, pages.get(2).getParent());
	}
}
