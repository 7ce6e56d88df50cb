package com.zenvivel.android;

import android.view.View;

class AlbumBackClickListener implements View.OnClickListener {

	final AlbumActivity activity;

	AlbumBackClickListener(AlbumActivity a) {
		this.activity = a;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
