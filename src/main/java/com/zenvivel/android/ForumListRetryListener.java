/*
 * Retry click listener; a tap reloads the forum list through the same reload method as refresh.
 */
package com.zenvivel.android;

import android.view.View;

class ForumListRetryListener implements View.OnClickListener {
	final ForumListActivity activity;

	ForumListRetryListener(ForumListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.reload();
	}

}
