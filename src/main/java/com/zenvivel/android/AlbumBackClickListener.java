/*
 * Closes the album screen when its back control is clicked, by finishing the activity it was
 * created with.
 */
package com.zenvivel.android;

import android.view.View;

class AlbumBackClickListener implements View.OnClickListener {

	final AlbumActivity activity;

	AlbumBackClickListener(AlbumActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
