/*
 * Handles the reply to an ignore action on the UI thread. An empty-string payload is dropped. Any
 * other payload is taken as the FriendRequest, stored on the activity, and its message is shown as
 * a toast.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.zenvivel.common.AppUtil;
import com.zenvivel.model.FriendRequest;

class IgnoreResultHandler extends Handler {

	final IgnoreClickListener owner;
	private final Button actionButton;
	private final Button extraButton;

	IgnoreResultHandler(IgnoreClickListener owner, Button actionButton, Button extraButton) {
		this.owner = owner;
		this.actionButton = actionButton;
		this.extraButton = extraButton;
	}

	public void handleMessage(Message msg) {
		if (!"".equals(msg.obj.toString())) {
			owner.adapter.activity.currentRequest = (FriendRequest) msg.obj;
			// Status "1" replaces actionButton's background with the handled icon, clears its text
			// and hides extraButton; other statuses only show the toast.
			if (owner.adapter.activity.currentRequest.getStatus().equals("1")) {
				AppUtil.showToast(owner.adapter.activity,
						owner.adapter.activity.currentRequest.getMessage(), 2);
				actionButton.setBackgroundResource(R.drawable.ico_chuli);
				actionButton.setText("");
				extraButton.setVisibility(View.GONE);
			} else {
				AppUtil.showToast(owner.adapter.activity,
						owner.adapter.activity.currentRequest.getMessage(), 2);
			}
		}
	}
}
