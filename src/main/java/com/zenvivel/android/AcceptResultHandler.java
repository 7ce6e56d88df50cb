/*
 * Handles the reply to an accept action on the UI thread. An empty-string payload is dropped. Any
 * other payload is taken as the FriendRequest, stored on the activity, and its message is shown as
 * a toast; status "1" also marks the row as handled.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.zenvivel.common.AppUtil;
import com.zenvivel.model.FriendRequest;

class AcceptResultHandler extends Handler {

	final AcceptClickListener owner;
	private final Button acceptButton;
	private final Button ignoreButton;

	AcceptResultHandler(AcceptClickListener listener, Button acceptButton, Button ignoreButton) {
		this.owner = listener;
		this.acceptButton = acceptButton;
		this.ignoreButton = ignoreButton;
	}

	public void handleMessage(Message msg) {
		// msg.obj is either the FriendRequest or the "" posted by the worker, and it must not be
		// null here.
		if (!"".equals(msg.obj.toString())) {
			owner.adapter.activity.currentRequest = (FriendRequest) msg.obj;
			if (owner.adapter.activity.currentRequest.getStatus().equals("1")) {
				AppUtil.showToast(owner.adapter.activity,
						owner.adapter.activity.currentRequest.getMessage(), 2);
				// Status "1" swaps the accept button to the handled icon, clears its label and
				// hides the ignore button.
				acceptButton.setBackgroundResource(R.drawable.ico_chuli);
				acceptButton.setText("");
				ignoreButton.setVisibility(View.GONE);
			} else {
				AppUtil.showToast(owner.adapter.activity,
						owner.adapter.activity.currentRequest.getMessage(), 2);
			}
		}
	}
}
