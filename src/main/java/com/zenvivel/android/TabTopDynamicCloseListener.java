/*
 * Finishes the list activity when the bound close view is clicked, returning to the previous
 * screen.
 */
package com.zenvivel.android;

import android.view.View;

class TabTopDynamicCloseListener implements View.OnClickListener {
	
	final TabTopDynamicActivity activity;

	TabTopDynamicCloseListener(TabTopDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();

	}
}
