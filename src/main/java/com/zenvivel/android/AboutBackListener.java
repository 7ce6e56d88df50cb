/*
 * Closes the about screen when the view with the back id is clicked.
 */
package com.zenvivel.android;

import android.view.View;

class AboutBackListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutBackListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			activity.finish();
			// Runs right after finish so this left-in, right-out animation replaces the default
			// exit transition.
			activity.overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
			break;
		}
	}

}
