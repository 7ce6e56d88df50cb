/*
 * Closes the warnings screen when its back button is tapped.
 */
package com.zenvivel.android;

import android.view.View;

/**
 * 返回按钮监听器
 * 
 */
class WarnBackListener implements View.OnClickListener {

	final MyWarnActivity activity;

	WarnBackListener(MyWarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.finish();
	}
}
