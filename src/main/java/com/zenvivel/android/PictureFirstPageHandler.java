/*
 * Handles the first page of the picture waterfall, and doubles as the retry click on the empty
 * view. A list result sets page 1 and rebuilds the waterfall. An empty-string result shows the
 * empty view, and tapping it starts loadFirstPage again with the wait view shown.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

/**
 * 图片瀑布流第一次加载的结果：有图片时排出瀑布流，否则显示空页面，点击空页面重新加载
 */
class PictureFirstPageHandler extends Handler implements View.OnClickListener
{
	final PictureImageActivity owner;

	PictureFirstPageHandler(PictureImageActivity fragment) {
		owner = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// The wait view is hidden for both outcomes before either branch runs.
		owner.loadWaitView.setVisibility(View.GONE);
		if (!"".equals(msg.obj.toString())) {
			owner.emptyContainer.setVisibility(View.GONE);
			owner.page = 1;
			owner.items = (ArrayList) msg.obj;
			owner.resetWaterfall();
		} else {
			owner.emptyContainer.setVisibility(View.VISIBLE);
			// The listener is attached again on every failure; the same instance simply replaces
			// itself.
			owner.emptyContainer.setOnClickListener(this);
		}
	}

	// 空页面：重试
	@Override
	public void onClick(View v) {
		owner.emptyContainer.setVisibility(View.GONE);
		owner.loadWaitView.setVisibility(View.VISIBLE);
		owner.loadFirstPage();
	}
}
