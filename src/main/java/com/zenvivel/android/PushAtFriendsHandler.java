/*
 * Dispatches the friend picker's UI messages: 2 reloads through loadFriends with a new
 * PushAtFriendsLoadHandler, 4 toasts messageHolder's message and 5 calls refresh. Other codes are
 * ignored.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PushAtFriendsHandler extends Handler {
	
	final PushAtFriendsActivity activity;

	PushAtFriendsHandler(PushAtFriendsActivity atFriendsActivity) {
		this.activity = atFriendsActivity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			PushAtFriendsActivity.loadFriends(this.activity, new PushAtFriendsLoadHandler(this));
			break;
		case 4:
			Toast.makeText(this.activity, this.activity.messageHolder.getMessage(), 1000)
			.show();
			break;
		case 5:
			this.activity.refresh();
			break;
		}
	}
}
