/*
 * Closes the reply list screen when its bound view is clicked, by finishing the activity.
 */
package com.zenvivel.android;

import android.view.View;

class ReplyPageListCloseListener implements View.OnClickListener {
	
	final ReplyPageListActivity activity;

	ReplyPageListCloseListener(ReplyPageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();

	}
}
