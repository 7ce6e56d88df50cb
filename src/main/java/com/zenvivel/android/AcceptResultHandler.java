package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.zenvivel.common.AppUtil;
import com.zenvivel.model.FriendRequest;

class AcceptResultHandler extends Handler {

	final AcceptClickListener owner;
	private final Button actionButton;
	private final Button extraButton;

	AcceptResultHandler(AcceptClickListener a, Button b1, Button b2) {
		this.owner = a;
		this.actionButton = b1;
		this.extraButton = b2;
	}

	public void handleMessage(Message msg) {
		if (!"".equals(msg.obj.toString())) {
			owner.holder.activity.currentRequest = (FriendRequest) msg.obj;
			if (owner.holder.activity.currentRequest.getStatus().equals("1")) {
				AppUtil.showToast(owner.holder.activity,
						owner.holder.activity.currentRequest.getMessage(), 2);
				actionButton.setBackgroundResource(R.drawable.ico_chuli);
				actionButton.setText("");
				extraButton.setVisibility(View.GONE);
			} else {
				AppUtil.showToast(owner.holder.activity,
						owner.holder.activity.currentRequest.getMessage(), 2);
			}
		}
	}
}
