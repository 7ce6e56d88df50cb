/*
 * Moves the banner pager to owner.topBannerIndex for every message, whatever its code or payload;
 * the index is read when the message is handled.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;

class ChannelRefreshHandler extends Handler
{
	final HomeActivity1 owner;

	ChannelRefreshHandler(HomeActivity1 activity) {
		owner = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// 此处设置广告图片滚动
		owner.topImgPager.setCurrentItem(owner.topBannerIndex);
	}
}
