package com.zenvivel.android;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvivel.common.AppConfig;
import com.zenvivel.common.AppUtil;
import com.zenvivel.common.BaseActivity;
import com.zenvivel.frame.ApiClient;
import com.zenvivel.model.CommentItem;
import com.zenvivel.model.ServerResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子的回复列表：点一条回复弹出评分框，给该楼层评分
 */
public class ReplyPageListActivity extends BaseActivity
{
	String tid;
	String uid;
	List<CommentItem> comments = new ArrayList<CommentItem>();
	ListView listView;
	ReplyPageListAdapter adapter;
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reply_page_list);
		tid = getIntent().getStringExtra("tid");
		uid = getSharedPreferences("loginInfo", MODE_PRIVATE).getString("uid", "");
		listView = (ListView) findViewById(R.id.replypage_list);
		findViewById(R.id.back).setOnClickListener(new ReplyPageListCloseListener(this));
		handler = new ReplyPageListHandler(this);
		new RepliesTask().execute(tid);
	}

	/** 给 pid 楼层评分 +1；authorUid 为楼层作者 */
	void rateReply(String pid, String authorUid)
	{
		uid = getSharedPreferences("loginInfo", MODE_PRIVATE).getString("uid", "");
		if (uid.equals(""))
		{
			AppConfig.showImages = false;
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		new RateTask().execute(pid);
	}

	class RepliesTask extends AsyncTask<String, Void, ArrayList<CommentItem>>
	{
		@Override
		protected ArrayList<CommentItem> doInBackground(String... params)
		{
			ArrayList<CommentItem> all = new ArrayList<CommentItem>();
			for (int page = 1;; page++)
			{
				ArrayList<CommentItem> list = ApiClient.getReplies(params[0], page + "");
				if (list == null)
				{
					return null;
				}
				all.addAll(list);
				if (list.isEmpty() || all.size() >= Integer.parseInt(list.get(0).getTotalCount()))
				{
					return all;
				}
			}
		}

		@Override
		protected void onPostExecute(ArrayList<CommentItem> result)
		{
			if (result == null)
			{
				AppUtil.showToast(ReplyPageListActivity.this, "通信失败,请检查网络!", 2);
				return;
			}
			comments = result;
			handler.sendEmptyMessage(16);
		}
	}

	class RateTask extends AsyncTask<String, Void, ServerResult>
	{
		@Override
		protected ServerResult doInBackground(String... params)
		{
			return ApiClient.rateReply(uid, params[0], "1");
		}

		@Override
		protected void onPostExecute(ServerResult result)
		{
			AppUtil.showToast(ReplyPageListActivity.this, result == null ? "通信失败,请检查网络!" : result.getMessage(),
					2);
		}
	}

	class ReplyPageListAdapter extends BaseAdapter
	{
		final ReplyPageListActivity owner = ReplyPageListActivity.this;
		// 评分框
		final Dialog dialog;
		int rawX;
		int rawY;

		ReplyPageListAdapter()
		{
			dialog = new Dialog(owner, R.style.MyDialogStyle);
			dialog.setContentView(R.layout.reply_rate_dialog);
			dialog.setCanceledOnTouchOutside(true);
		}

		@Override
		public int getCount()
		{
			return comments.size();
		}

		@Override
		public Object getItem(int position)
		{
			return comments.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = getLayoutInflater().inflate(R.layout.threaddetail_item, null);
			}
			CommentItem comment = comments.get(position);
			((TextView) convertView.findViewById(R.id.post_name)).setText(comment.getAuthorName());
			((TextView) convertView.findViewById(R.id.post_message_1)).setText(comment.getMessage());
			((TextView) convertView.findViewById(R.id.post_time)).setText(comment.getPostTime());
			((TextView) convertView.findViewById(R.id.post_num)).setText(getString(R.string.post_floor, (position + 1) + ""));
			convertView.setOnTouchListener(new ReplyPageListTouchListener(this));
			convertView.setOnClickListener(new RowClickListener(position));
			return convertView;
		}

		/** 在按下的位置弹出评分框，评分项对应这一行 */
		class RowClickListener implements View.OnClickListener
		{
			private final int position;

			RowClickListener(int position)
			{
				this.position = position;
			}

			public void onClick(View v)
			{
				WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
				params.gravity = Gravity.LEFT | Gravity.TOP;
				params.x = rawX;
				params.y = rawY;
				dialog.getWindow().setAttributes(params);
				dialog.show();
				new ReplyPageListItemClickListener(ReplyPageListAdapter.this, position).onClick(v);
			}
		}
	}
}
