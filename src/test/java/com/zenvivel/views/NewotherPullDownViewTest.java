/*
 * Checks that NewotherPullDownView, given three banner slides, keeps its pager within the first
 * two positions and shows the matching slide title.
 */
package com.zenvivel.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.zenvivel.android.HomeActivity;
import com.zenvivel.android.R;
import com.zenvivel.model.BannerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NewotherPullDownViewTest
{
	@Test
	public void aThirdSlideStaysWithinTheTwoDots()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// HomeActivity.inflater is static shared state. It is set to this activity's inflater
		// before the view is built and restored in finally, so later tests see the old value.
		LayoutInflater saved = HomeActivity.inflater;
		HomeActivity.inflater = activity.getLayoutInflater();
		try
		{
			NewotherPullDownView view = new NewotherPullDownView(activity, null);
			// 调用方照首页的做法把轮播图放在列表头部
			view.getListView().addHeaderView(view.pagerView);
			activity.setContentView(view);
			view.slides = new ArrayList();
			for (int i = 0; i < 3; i++)
			{
				BannerItem slide = new BannerItem();
				slide.setTitle("slide " + i);
				slide.setImageUrl("");
				view.slides.add(slide);
			}
			view.showSlides();

			// Asking for position 2 leaves the pager on 1, and the title shown is slide 1's.
			view.viewPager.setCurrentItem(2);

			assertEquals(1, view.viewPager.getCurrentItem());
			assertEquals("slide 1", ((TextView) view.pagerView.findViewById(R.id.tv_title)).getText().toString());
		}
		finally
		{
			HomeActivity.inflater = saved;
		}
	}
}
