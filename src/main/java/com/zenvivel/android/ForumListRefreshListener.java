/*
 * Click listener that asks the forum list activity to reload its content on each tap.
 */
package com.zenvivel.android;

import android.view.View;

class ForumListRefreshListener implements View.OnClickListener {
	final ForumListActivity activity;
	ForumListRefreshListener(ForumListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.reload();
	}

}
