/*
 * Pages the emoji panel through the activity's pageViews list. Each page is the view at its index,
 * added to the pager when created and removed when destroyed, and that view also serves as the
 * page's key object.
 */
package com.zenvivel.android;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class EmojiPagerAdapter extends PagerAdapter {

	final MymsgChatActivity activity;

	EmojiPagerAdapter(MymsgChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity check is enough because instantiateItem returns the view itself.
		return view == object;
	}

	@Override
	public int getCount() {
		return activity.pageViews.size();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(activity.pageViews.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(activity.pageViews.get(position));
		return activity.pageViews.get(position);
	}
}
