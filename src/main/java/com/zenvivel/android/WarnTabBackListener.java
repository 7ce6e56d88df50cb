/*
 * Closes the warnings tab screen when its back button is tapped.
 */
package com.zenvivel.android;

import android.view.View;

/**
 * 返回按钮监听器
 * 
 *
 */
class WarnTabBackListener implements View.OnClickListener {

	final MyWarnTabActivity activity;

	WarnTabBackListener(MyWarnTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.finish();
	}
}
