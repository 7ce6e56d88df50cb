package com.zenvivel.android;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class EmojiPagerAdapter extends PagerAdapter {

	final MymsgChatActivity activity;

	EmojiPagerAdapter(MymsgChatActivity a) {
		this.activity = a;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public int getCount() {
		return activity.pageViews.size();
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView(activity.pageViews.get(arg1));
	}

	@Override
	public Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView(activity.pageViews.get(arg1));
		return activity.pageViews.get(arg1);
	}
}
