/*
 * Dialog button listener that cancels and then dismisses the dialog, leaving PostThreadActivity
 * open.
 */
package com.zenvivel.android;

import android.content.DialogInterface;

class PostDialogDismissListener implements DialogInterface.OnClickListener {
	
	final PostThreadActivity activity;

	PostDialogDismissListener(PostThreadActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		dialog.dismiss();
	}
}
