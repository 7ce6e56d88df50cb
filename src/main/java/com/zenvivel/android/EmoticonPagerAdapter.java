/*
 * Serves the ViewPager its pages from PostThreadActivity's pageViews list, adding the view at a
 * position when the pager asks for it and removing it when the pager discards it.
 */
package com.zenvivel.android;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class EmoticonPagerAdapter extends PagerAdapter {

	final PostThreadActivity activity;

	EmoticonPagerAdapter(PostThreadActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is the view itself, as instantiateItem returns it.
		return view == object;
	}

	@Override
	public int getCount() {
		return this.activity.pageViews.size();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(this.activity.pageViews
				.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(this.activity.pageViews
				.get(position));
		return this.activity.pageViews.get(position);
	}
}
