/*
 * Checks that ExpandTabView, when the selected tab changes, calls onHide on the popup of the tab
 * being left and onShow on the new tab's popup, without hiding the new one.
 */
package com.zenvivel.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ExpandTabViewTest
{
	/** 记录弹出、收起的次数 */
	static class CountingPopup extends View implements TabPopupView
	{
		/**
		 * Counts of onShow and onHide calls, read directly by the assertions.
		 */
		int shown;
		int hidden;

		CountingPopup(Context context)
		{
			super(context);
		}

		public void onShow() { shown++; }

		public void onHide() { hidden++; }
	}

	@Test
	public void switchingTabsHidesTheOldPopupAndKeepsTheNewOneShown()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ExpandTabView tabs = new ExpandTabView(activity);
		activity.setContentView(tabs);
		CountingPopup first = new CountingPopup(activity);
		CountingPopup second = new CountingPopup(activity);
		tabs.setData(new ArrayList(Arrays.asList("a", "b")), new ArrayList(Arrays.asList(first, second)));

		// Children 0 and 2 are clicked as the first and second tabs. Clicking child 2 after child
		// 0 must hide the first popup once and show the second.
		tabs.getChildAt(0).performClick();
		tabs.getChildAt(2).performClick();

		assertEquals(1, first.hidden);
		assertEquals(1, second.shown);
		assertEquals(0, second.hidden);
	}
}
