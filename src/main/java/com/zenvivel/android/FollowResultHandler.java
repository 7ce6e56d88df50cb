/*
 * Shows a short toast for the result of a follow request, chosen by msg.arg1 rather than what: 1
 * is success, 2 is failure and 4 is already following. Other values show nothing.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 关注结果处理消息
 * 
 *
 */
class FollowResultHandler extends Handler {

	final MoreActivity activity;

	FollowResultHandler(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.arg1) {
		case 1:
			Toast.makeText(activity, "关注成功", Toast.LENGTH_SHORT).show();
			return;
		case 2:
			Toast.makeText(activity, "关注失败", Toast.LENGTH_SHORT).show();
			return;
		case 4:
			Toast.makeText(activity, "您已经关注", Toast.LENGTH_SHORT).show();
			return;
		}
	}
}
