/*
 * Dialog button listener that closes PostThreadActivity, whichever button triggers it.
 */
package com.zenvivel.android;

import android.content.DialogInterface;

class PostCancelClickListener implements DialogInterface.OnClickListener {
	
	final PostThreadActivity activity;

	PostCancelClickListener(PostThreadActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.activity.finish();
	}
}
