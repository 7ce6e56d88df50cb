/*
 * Retries the friend load by showing a progress dialog stored on the activity and sending message
 * 2, the same message a pull-to-refresh sends, to the activity's static handler.
 */
package com.zenvivel.android;

import android.os.Message;
import android.view.View;

import com.zenvivel.common.MiscUtil;

class PushAtFriendsRetryClickListener implements View.OnClickListener {

	final PushAtFriendsActivity activity;

	PushAtFriendsRetryClickListener(PushAtFriendsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.progressDialog = MiscUtil.showProgressDialog(this.activity, null, "",
				false, true);
		Message msg = Message.obtain();
		msg.what = 2;
		PushAtFriendsActivity.handler.sendMessage(msg);
	}

}
