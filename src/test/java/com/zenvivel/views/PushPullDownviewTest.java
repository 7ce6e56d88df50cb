/*
 * Checks that PushPullDownview passes a pull-down, started with setRefreshing, and a pull-up,
 * started by a footer click, to its callback once each. Also checks that disabling pull-up hides
 * the footer.
 */
package com.zenvivel.views;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushPullDownviewTest
{
	private int downs;
	private int ups;

	@Test
	public void pullDownAndPullUpReachTheChatCallback()
	{
		PushPullDownview view = new PushPullDownview(RuntimeEnvironment.getApplication());
		view.getListView().setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, new String[] { "a" }));
		view.setOnPullDownListener(new PushPullDownview.PullDownCallback()
		{
			public void onPullDown() { downs++; }
			public void onPullUp() { ups++; }
		});
		view.setRefreshing(true);
		// The pull-down is finished before the footer is clicked, and exactly one call of each
		// kind is expected.
		view.finishLoading(true);
		view.footerView.performClick();
		assertEquals(1, downs);
		assertEquals(1, ups);

		view.setPullUpEnabled(false);
		assertEquals(View.GONE, view.footerView.getVisibility());
	}
}
