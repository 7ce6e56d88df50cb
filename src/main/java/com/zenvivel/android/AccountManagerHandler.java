/*
 * Turns login results, posted under a code in msg.what, into UI effects on the owning
 * AccountManagerActivity. Code 1 ends a successful login and switches to MenuTabActivity, codes 2
 * and -1 close the dialog and show a toast, and code 1001 registers msg.obj as the push alias.
 */
package com.zenvivel.android;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zenvivel.common.AppUtil;

class AccountManagerHandler extends Handler
{
	final AccountManagerActivity owner;

	/**
	 * The implicit Handler() constructor binds to the Looper of the thread that builds this
	 * object, and messages are handled on that thread.
	 */
	AccountManagerHandler(AccountManagerActivity activity) {
		owner = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:// 登陆成功
			owner.dismissDialog();
			AppUtil.showToast(owner, owner.loginResult.getMessage(), 2);
			String newUid = owner.loginResult.getUid();
			if (!newUid.equals("")) {
				owner.postMessage(newUid);
			}
			// Notifications are cleared only when the login gives a different non-empty uid; the
			// same uid keeps them.
			if (!newUid.equals("") && !newUid.equals(owner.uid)) {
				cn.jpush.android.api.JPushInterface.clearAllNotifications(owner
								.getApplicationContext());
				NotificationManager notificationManager = (NotificationManager) owner
						.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancelAll();
			}
			// The activity is finished before MenuTabActivity starts, so Back does not return to
			// the login screen.
			owner.finish();
			Intent intent = new Intent(owner,
					MenuTabActivity.class);
			owner.startActivity(intent);
			break;
		case 2:// 登陆失败
			owner.dismissDialog();
			AppUtil.showToast(owner, owner.loginResult.getMessage(), 2);
			break;
		case -1:
			owner.dismissDialog();
			AppUtil.showToast(owner, "", 2);
			break;
		case 1001:
			// msg.obj must be a String here; no tags are set, and owner.pushCallback receives the
			// outcome.
			cn.jpush.android.api.JPushInterface.setAliasAndTags(
					owner.getApplicationContext(),
					(String) msg.obj, null, owner.pushCallback);
			break;
		default:
		}
	}
}
