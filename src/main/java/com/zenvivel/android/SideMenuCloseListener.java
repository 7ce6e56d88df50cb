/*
 * Closes the side menu on click and plays the left-in, right-out transition instead of the default
 * one.
 */
package com.zenvivel.android;

import android.view.View;

class SideMenuCloseListener implements View.OnClickListener {
	
	final SideMenuActivity activity;

	SideMenuCloseListener(SideMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.base_left_in, R.anim.right_out);

	}
}
