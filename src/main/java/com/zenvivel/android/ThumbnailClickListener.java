/*
 * Each listener is bound to one image path. A click toggles that path in AlbumActivity's selection
 * and redraws the grid so its check marks match.
 */
package com.zenvivel.android;

import android.view.View;

/** 点底部进相册前已选的图片：取消选择，网格里的勾一起去掉 */
class ThumbnailClickListener implements View.OnClickListener {

	final AlbumActivity activity;
	private final String path;

	ThumbnailClickListener(AlbumActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	public void onClick(View v) {
		activity.toggleSelection(path);
		// Without this redraw, the grid would still show the old check mark for this path.
		activity.imageAdapter.notifyDataSetChanged();
	}
}
