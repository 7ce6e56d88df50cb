/*
 * Finishes the album list activity it was given when its view is clicked.
 */
package com.zenvivel.android;

import android.view.View;

class AlbumListBackListener implements View.OnClickListener {

	final AlbumListActivity activity;

	AlbumListBackListener(AlbumListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
