package com.zenvivel.android;

import android.content.Intent;
import android.view.View;

import com.zenvivel.model.ChatMessage;

class TabHisHomeClickListener implements View.OnClickListener {
	
	final TabHisHomeActivity activity;

	TabHisHomeClickListener(TabHisHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.myback:
			activity.finish();
			break;
		case R.id.myrulesid:
			String label = activity.rulesButton.getText().toString();
			// The button label decides the action: the placeholder text starts HomeTask with
			// "add"; any other label opens a type "0" chat with this user.
			if (label.equals(activity.placeholder)) {
				activity.new HomeTask().execute("add");
			} else {
				// 发消息
				Intent chatIntent = new Intent(activity,
						MymsgChatActivity.class);
				ChatMessage data = new ChatMessage();
				data.setType("0");
				data.setUserName(activity.userName);
				data.setUserId(activity.userId);
				data.setMyUid(activity.myUid);
				chatIntent.putExtra("mymsgData", data);
				activity.startActivity(chatIntent);
			}
			break;
		}
	}
}
