package com.zenvivel.android;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class EmoticonPagerAdapter extends PagerAdapter {

	final PostThreadActivity activity;

	EmoticonPagerAdapter(PostThreadActivity paramPathActivity) {
		this.activity = paramPathActivity;
	}

	@Override
	public boolean isViewFromObject(View paramView, Object paramObject) {
		return paramView == paramObject;
	}

	@Override
	public int getCount() {
		return this.activity.pageViews.size();
	}

	@Override
	public void destroyItem(View paramView, int paramInt, Object paramObject) {
		((ViewPager) paramView).removeView((View) this.activity.pageViews
				.get(paramInt));
	}

	@Override
	public Object instantiateItem(View paramView, int paramInt) {
		((ViewPager) paramView).addView((View) this.activity.pageViews
				.get(paramInt));
		return this.activity.pageViews.get(paramInt);
	}
}
