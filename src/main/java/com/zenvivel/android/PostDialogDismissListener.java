package com.zenvivel.android;

import android.content.DialogInterface;

class PostDialogDismissListener implements DialogInterface.OnClickListener {
	
	final PostThreadActivity activity;

	PostDialogDismissListener(PostThreadActivity paramPathActivity) {
		this.activity = paramPathActivity;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.cancel();
		paramDialogInterface.dismiss();
	}
}
