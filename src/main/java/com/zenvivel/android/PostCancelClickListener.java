package com.zenvivel.android;

import android.content.DialogInterface;

class PostCancelClickListener implements DialogInterface.OnClickListener {
	
	final PostThreadActivity activity;

	PostCancelClickListener(PostThreadActivity paramPathActivity) {
		this.activity = paramPathActivity;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.activity.finish();
	}
}
