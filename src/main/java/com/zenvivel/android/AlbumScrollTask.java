/*
 * Scrolls the activity's selected-image strip all the way right. It is meant to be posted after a
 * thumbnail has been added.
 */
package com.zenvivel.android;

import android.view.View;

/** 新选的图片加到底部后，滚到最右边让它可见 */
class AlbumScrollTask implements Runnable {

	final AlbumCheckCallback callback;

	AlbumScrollTask(AlbumCheckCallback callback) {
		this.callback = callback;
	}

	public void run() {
		callback.activity.selectedScrollView.fullScroll(View.FOCUS_RIGHT);
	}
}
