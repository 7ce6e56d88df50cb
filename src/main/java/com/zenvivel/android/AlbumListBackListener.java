package com.zenvivel.android;

import android.view.View;

class AlbumListBackListener implements View.OnClickListener {

	final AlbumListActivity activity;

	AlbumListBackListener(AlbumListActivity a) {
		this.activity = a;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
