/*
 * Runs on the main thread to report a registration attempt. Each result case dismisses the
 * progress dialog and reads activity.result: code 1 is success, 2 a refused request and -1 a
 * communication failure. Code 1001 registers the msg.obj string as a JPush alias with
 * activity.pushCallback.
 */
package com.zenvivel.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.zenvivel.common.AppConfig;
import com.zenvivel.common.AppUtil;

class RegisterActivityHandler extends Handler {
	
	final RegisterActivity activity;

	RegisterActivityHandler(RegisterActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);
		switch (msg.what) {

		case 1:
			activity.dialog.dismiss();
			AppUtil.showToast(activity, activity.result.getMessage(), 2);
			String uid = activity.result.getData();
			// An empty uid skips applyLoginResult, but the toast and navigation below still run.
			if (!uid.equals("")) {
				activity.applyLoginResult(uid);				
			}

			// With showImages on, navigation happens only if the menu's login button is checked;
			// otherwise the register screen stays open.
			if (AppConfig.showImages && MenuTabActivity.loginButton.isChecked()) {
				Intent intent = new Intent(activity, MenuTabActivity.class);
				intent.putExtra("TabName", "iPush");
				activity.startActivity(intent);

			}else if(!AppConfig.showImages) {
				if(activity.fromAccountManager) AccountManagerActivity.fromMenuTab=true;
				// The launching intent is sent back as the result data.
				activity.setResult(Activity.RESULT_OK, activity.getIntent());
				activity.finish();
			}
			break;
		case 2:
			activity.dialog.dismiss();
			AppUtil.showAlert(activity, "示例社区", activity.result.getMessage());
			activity.inputView.requestFocus();
			break;

		case -1:
			activity.dialog.dismiss();
			AppUtil.showToast(activity, "通信失败,请检查网络!", 2);
			break;
		case 1001:
			JPushInterface.setAliasAndTags(activity.getApplicationContext(),
					(String) msg.obj, null, activity.pushCallback);

			break;
		}

	}
}
