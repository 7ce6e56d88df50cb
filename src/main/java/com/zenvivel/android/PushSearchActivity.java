package com.zenvivel.android;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvivel.common.BaseActivity;
import com.zenvivel.frame.ApiClient;
import com.zenvivel.model.Friend;
import com.zenvivel.model.UserBean;

import java.util.ArrayList;

/**
 * 找好友：先列出我的好友；按用户名搜索后列出搜到的用户。点一个人进入他的主页（加好友、发消息）
 */
public class PushSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	String uid;
	ArrayList<Friend> users = new ArrayList<Friend>();
	UserListAdapter adapter;
	EditText searchInput;
	TextView listTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_search);
		uid = getSharedPreferences("loginInfo", MODE_PRIVATE).getString("uid", "");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.search_button).setOnClickListener(this);
		searchInput = (EditText) findViewById(R.id.search_input);
		listTitle = (TextView) findViewById(R.id.search_list_title);
		ListView listView = (ListView) findViewById(R.id.search_list);
		adapter = new UserListAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		new UserListTask().execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (searchInput.getText().toString().trim().length() > 0) {
			new UserListTask().execute(searchInput.getText().toString().trim());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UserBean user = new UserBean();
		user.setUid(users.get(position).getUserId());
		user.setUsername(users.get(position).getUserName());
		Intent intent = new Intent(this, TabHisHomeActivity.class);
		intent.putExtra("userdata", user);
		intent.putExtra("isOther", true);
		startActivity(intent);
	}

	class UserListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return users.size();
		}

		@Override
		public Object getItem(int position) {
			return users.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.friendreq_item, null);
				convertView.findViewById(R.id.acceptid).setVisibility(View.GONE);
				convertView.findViewById(R.id.ignoreid).setVisibility(View.GONE);
			}
			((TextView) convertView.findViewById(R.id.user_text)).setText(users.get(position).getUserName());
			return convertView;
		}
	}

	/** 不带参数时读我的好友，带用户名时搜索 */
	class UserListTask extends AsyncTask<String, Void, ArrayList<Friend>> {
		private boolean search;

		@Override
		protected ArrayList<Friend> doInBackground(String... params) {
			search = params.length > 0;
			return search ? ApiClient.searchUsers(params[0], "1") : ApiClient.getAtFriends(uid, null, null, "1");
		}

		@Override
		protected void onPostExecute(ArrayList<Friend> result) {
			if (result != null) {
				users = result;
				adapter.notifyDataSetChanged();
				listTitle.setText(search ? R.string.search_result : R.string.search_my_friends);
			}
		}
	}
}
