package com.zenvivel.android;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvivel.common.BaseActivity;
import com.zenvivel.frame.ApiClient;
import com.zenvivel.model.FriendRequest;
import com.zenvivel.model.NewMessageInfo;

import java.util.ArrayList;

/**
 * 标签页"消息"（iPush）：@我的、回复我的、我的消息、好友请求各带未读数，以及提醒。
 * needsRefresh 为 true 时（再次点标签、从列表返回）回到本页重新读取未读数。
 */
public class PushMessageTabActivity extends BaseActivity implements View.OnClickListener {

	public static boolean needsRefresh = false;

	String uid;
	NewMessageInfo countInfo;
	ArrayList<FriendRequest> friendRequests;
	TextView aiteNumView, replyNumView, msgNumView, friendNumView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_message_tab);
		aiteNumView = (TextView) findViewById(R.id.push_aite_num);
		replyNumView = (TextView) findViewById(R.id.push_reply_num);
		msgNumView = (TextView) findViewById(R.id.push_msg_num);
		friendNumView = (TextView) findViewById(R.id.push_friend_num);
		findViewById(R.id.push_aite_lay).setOnClickListener(this);
		findViewById(R.id.push_reply_lay).setOnClickListener(this);
		findViewById(R.id.push_msg_lay).setOnClickListener(this);
		findViewById(R.id.push_friend_lay).setOnClickListener(this);
		findViewById(R.id.push_warn_lay).setOnClickListener(this);
		needsRefresh = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (needsRefresh) {
			needsRefresh = false;
			uid = getSharedPreferences("loginInfo", MODE_PRIVATE).getString("uid", "");
			new CountTask().execute();
		}
	}

	@Override
	public void onClick(View v) {
		Class<?> target;
		switch (v.getId()) {
		case R.id.push_aite_lay:
			target = PushMyaiteActivity.class;
			break;
		case R.id.push_reply_lay:
			target = PushMyreplyActivity.class;
			break;
		case R.id.push_msg_lay:
			target = PushMymsgActivity.class;
			break;
		case R.id.push_friend_lay:
			target = MyfriendReqActivity.class;
			break;
		default:
			target = MyWarnTabActivity.class;
			break;
		}
		needsRefresh = true;
		startActivity(new Intent(this, target));
	}

	/** 未读数；0 或读不到时不显示 */
	static void showCount(TextView view, String count) {
		boolean show = count != null && count.matches("\\d+") && Integer.parseInt(count) > 0;
		view.setText(show ? count : "");
		view.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	class CountTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			countInfo = ApiClient.getNewMessageCount(uid, "");
			friendRequests = ApiClient.getFriendRequests(uid, "1");
			return countInfo != null;
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			if (ok) {
				showCount(aiteNumView, countInfo.getAiteCount());
				showCount(replyNumView, countInfo.getReplyCount());
				showCount(msgNumView, countInfo.getMessageCount());
			}
			showCount(friendNumView, friendRequests == null ? null : String.valueOf(friendRequests.size()));
		}
	}
}
