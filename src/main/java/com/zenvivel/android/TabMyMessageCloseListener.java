/*
 * Finishes TabMyMessageActivity when the bound view is clicked, closing that screen.
 */
package com.zenvivel.android;

import android.view.View;

class TabMyMessageCloseListener implements View.OnClickListener {
	
	final TabMyMessageActivity activity;

	TabMyMessageCloseListener(TabMyMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();

	}
}
