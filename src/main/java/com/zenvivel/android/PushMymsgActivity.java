package com.zenvivel.android;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvivel.common.BaseActivity;
import com.zenvivel.frame.ApiClient;
import com.zenvivel.model.ChatMessage;
import com.zenvivel.views.PullDownView;

import java.util.ArrayList;

/**
 * 我的消息：与每个人的私信对话（对方、最后一条、时间），最近的在前；点开进入与他的对话
 */
public class PushMymsgActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	String uid;
	ArrayList<ChatMessage> chats = new ArrayList<ChatMessage>();
	ChatListAdapter adapter;
	View emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pushmymsg_list);
		uid = getSharedPreferences("loginInfo", MODE_PRIVATE).getString("uid", "");
		((TextView) findViewById(R.id.title_text)).setText(R.string.pushtab_mymsg);
		findViewById(R.id.back).setOnClickListener(this);
		emptyView = findViewById(R.id.nodataid);
		emptyView.setOnClickListener(this);
		PullDownView pullDownView = (PullDownView) findViewById(R.id.pulldownview);
		pullDownView.setPullDownEnabled(false);
		pullDownView.setLastPage(true);
		ListView listView = pullDownView.getListView();
		adapter = new ChatListAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		new ChatListTask().execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else {
			new ChatListTask().execute();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= chats.size()) {
			return;
		}
		ChatMessage data = new ChatMessage();
		data.setType("0");
		data.setUserName(chats.get(position).getUserName());
		data.setUserId(chats.get(position).getUserId());
		data.setMyUid(uid);
		Intent intent = new Intent(this, MymsgChatActivity.class);
		intent.putExtra("mymsgData", data);
		startActivity(intent);
	}

	class ChatListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return chats.size();
		}

		@Override
		public Object getItem(int position) {
			return chats.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.my_warnlist_item, null);
			}
			ChatMessage chat = chats.get(position);
			((TextView) convertView.findViewById(R.id.hottitle)).setText(chat.getUserName());
			((TextView) convertView.findViewById(R.id.index_num)).setText(chat.getContent());
			((TextView) convertView.findViewById(R.id.replaytime)).setText(chat.getTimestamp());
			return convertView;
		}
	}

	class ChatListTask extends AsyncTask<Void, Void, ArrayList<ChatMessage>> {

		@Override
		protected ArrayList<ChatMessage> doInBackground(Void... params) {
			return ApiClient.getChatList(uid, "1");
		}

		@Override
		protected void onPostExecute(ArrayList<ChatMessage> result) {
			if (result != null) {
				chats = result;
				adapter.notifyDataSetChanged();
			}
			emptyView.setVisibility(result == null || result.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}
}
