/*
 * On message 16, first saves the fetched user info. It then shows the fresh userBean when uid is
 * null or empty or isOther is set, and otherwise the cached info; -1 shows a network toast.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.common.AppUtil;

class TabMyMessageHandler extends Handler {
	
	final TabMyMessageActivity activity;

	TabMyMessageHandler(TabMyMessageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);
		switch (msg.what) {
		case 16:
			activity.saveUserInfo();
			if (activity.uid == null || activity.uid.equals("") || activity.isOther) {
				activity.argUserBean = activity.userBean;
				activity.showUserBean();
			} else {
				activity.showCachedUserInfo();
			}
			break;
		case -1:
			AppUtil.showToast(activity, "通信失败,请检查网络!", 2);
			break;
		}

	}
}
