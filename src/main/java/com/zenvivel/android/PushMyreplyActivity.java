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
import com.zenvivel.model.WarnItem;
import com.zenvivel.views.PullDownView;

import java.util.ArrayList;

/**
 * 回复我的：别人回复我的主题或楼层的提醒（kind "post"），未读在前；点开进入该主题，之后显示为已读。
 * PushMyaiteActivity 用同一列表显示 @我的提醒（kind "at"）。
 */
public class PushMyreplyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	String uid;
	ArrayList<WarnItem> warns = new ArrayList<WarnItem>();
	WarnListAdapter adapter;
	View emptyView;

	/** 提醒的种类 */
	String kind() {
		return "post";
	}

	int titleRes() {
		return R.string.pushtab_reply;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pushmymsg_list);
		uid = getSharedPreferences("loginInfo", MODE_PRIVATE).getString("uid", "");
		((TextView) findViewById(R.id.title_text)).setText(titleRes());
		findViewById(R.id.back).setOnClickListener(this);
		emptyView = findViewById(R.id.nodataid);
		emptyView.setOnClickListener(this);
		PullDownView pullDownView = (PullDownView) findViewById(R.id.pulldownview);
		pullDownView.setPullDownEnabled(false);
		pullDownView.setLastPage(true);
		ListView listView = pullDownView.getListView();
		adapter = new WarnListAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		new WarnListTask().execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else {
			new WarnListTask().execute();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= warns.size()) {
			return;
		}
		Intent intent = new Intent(this, ForumPostActivity.class);
		intent.putExtra("fid", "");
		intent.putExtra("tid", warns.get(position).getTid());
		startActivity(intent);
	}

	class WarnListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return warns.size();
		}

		@Override
		public Object getItem(int position) {
			return warns.get(position);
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
			WarnItem warn = warns.get(position);
			TextView title = (TextView) convertView.findViewById(R.id.hottitle);
			title.setText(warn.getTitle());
			title.setTextColor(getResources().getColor("1".equals(warn.getReadFlag()) ? R.color.color_bind : R.color.readedcolor));
			((TextView) convertView.findViewById(R.id.index_num)).setText(warn.getIndexNum());
			((TextView) convertView.findViewById(R.id.replaytime)).setText(warn.getReplyTime());
			return convertView;
		}
	}

	/** 读未读和已读两组（各第一页） */
	class WarnListTask extends AsyncTask<Void, Void, ArrayList<WarnItem>> {

		@Override
		protected ArrayList<WarnItem> doInBackground(Void... params) {
			ArrayList<WarnItem> unread = ApiClient.getWarnList(kind(), "1", uid, "1");
			ArrayList<WarnItem> read = ApiClient.getWarnList(kind(), "0", uid, "1");
			if (unread == null || read == null) {
				return null;
			}
			unread.addAll(read);
			return unread;
		}

		@Override
		protected void onPostExecute(ArrayList<WarnItem> result) {
			if (result != null) {
				// 回到我的主页时重取未读数（打开提醒的帖子后服务器不再算它未读）
				TabMyHomeActivity.networkRefreshPending = true;
				warns = result;
				adapter.notifyDataSetChanged();
			}
			emptyView.setVisibility(result == null || result.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}
}
