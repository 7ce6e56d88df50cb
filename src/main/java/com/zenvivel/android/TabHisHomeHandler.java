/*
 * Updates another user's home page on the main thread from data the activity has already stored.
 * Code 1 sets the friend button from friendInfo, 16 fills credits, grade and coins and the level
 * progress from userBean, 112 shows friendInfo's message, and -1 shows a network toast.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.common.AppUtil;

class TabHisHomeHandler extends Handler {
	
	final TabHisHomeActivity activity;

	TabHisHomeHandler(TabHisHomeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {

		case 1:
			String friendFlag = activity.friendInfo.getData();

			// Only a friend flag of "1" switches the button to messaging. Null or any other value
			// shows placeholder, and TabHisHomeClickListener treats that label as a request to add
			// the user.
			if (friendFlag != null && friendFlag.equals("1")) {
				activity.rulesButton.setBackgroundResource(R.drawable.my_sendmsg);
				activity.rulesButton.setText("发消息");

			} else {
				activity.rulesButton.setBackgroundResource(R.drawable.my_rules);
				activity.rulesButton.setText(activity.placeholder);
			}
			break;
		case 16:
			TabHisHomeActivity.authenticationView.setText("积分：" + activity.userBean.getCredits());
			TabHisHomeActivity.gradeView.setText("等级：" + activity.userBean.getGrade());
			TabHisHomeActivity.moneyView.setText("知道币：" + activity.userBean.getMoney());
			activity.updateProgress(activity.userBean.getCredits(), activity.userBean.getLevelCredits());

			break;
		case 112:
			String message = activity.friendInfo
					.getMessage();
			if (message != null && !message.equals("")) {
				AppUtil.showToast(activity, message, 2);
			}
			break;
		case -1:
			AppUtil.showToast(activity, "通信失败,请检查网络!", 2);
			break;
		}

	}
}
