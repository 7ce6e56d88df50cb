/*
 * Receives the result of an Umeng update check started from MoreActivity. For each of the four
 * handled statuses it first hides the activity's progress indicator, then shows either the update
 * dialog or a toast.
 */
package com.zenvivel.android;

import android.widget.Toast;

/**
 * 自动更新检测监听器
 * 
 *
 */
class UpdateListener implements com.umeng.update.UmengUpdateListener {

	final MoreActivity activity;

	UpdateListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int updateStatus, com.umeng.update.UpdateResponse updateInfo) {
		// Statuses other than 0 to 3 fall through without dismissing the progress indicator.
		switch (updateStatus) {
		case 0: // has update
			activity.dismissProgress();
			com.umeng.update.UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
			break;
		case 1: // has no update
			activity.dismissProgress();
			// appVersion is read from the activity when the result arrives.
			Toast.makeText(activity, "当前是最新版本,版本号为:" + activity.appVersion, Toast.LENGTH_SHORT)
					.show();
			break;
		case 2: // none wifi
			activity.dismissProgress();
			Toast.makeText(activity, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
			break;
		case 3: // time out
			activity.dismissProgress();
			Toast.makeText(activity, "检查超时,请稍后再试...", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
