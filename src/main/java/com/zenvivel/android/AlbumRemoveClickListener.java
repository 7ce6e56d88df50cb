/*
 * Unselects one picture from the bottom strip. It clears the toggle and the check mark that were
 * passed in, then hands the path to the owning activity's toggleSelection.
 */
package com.zenvivel.android;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

/** 点底部已选的图片：取消选择 */
class AlbumRemoveClickListener implements View.OnClickListener {

	final AlbumCheckCallback callback;
	private final ToggleButton toggleButton;
	private final String path;
	private final ImageView checkView;

	AlbumRemoveClickListener(AlbumCheckCallback callback, ToggleButton toggleButton, String path,
			ImageView checkView) {
		this.callback = callback;
		this.toggleButton = toggleButton;
		this.path = path;
		this.checkView = checkView;
	}

	public void onClick(View v) {
		toggleButton.setChecked(false);
		checkView.setVisibility(View.GONE);
		callback.activity.toggleSelection(path);
	}
}
