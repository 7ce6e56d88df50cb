/*
 * Runs on the handler's thread with the result of LoadMorePicturesRunnable. It always clears
 * loadingFlag and hides the footer. Only a non-empty payload advances page, appends cachedItems
 * and rebuilds every column starting from column 0.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 下一页的结果：接在已有图片后面，重新排出瀑布流
 */
class LoadMorePicturesHandler extends Handler
{
	final PictureImageActivity owner;

	LoadMorePicturesHandler(PictureImageActivity fragment) {
		owner = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.loadingFlag = false;
		owner.footerView.setVisibility(View.GONE);
		if (!"".equals(msg.obj.toString())) {
			owner.page++;
			owner.items.addAll(owner.cachedItems);
			owner.container.removeAllViews();
			owner.nextColumn = 0;
			owner.layoutColumns();
		}
	}
}
