/*
 * Lists the forums the user has favourited, read from the server for the stored uid, plus one
 * trailing row that opens the recommended forums. MyForumTask loads the list in the background and
 * signals MyForumHandler with 19, 20 or -1. ForumListAdapter draws from the shared forums list.
 * The delete button on each row starts DeleteFavoriteTask, whose outcome goes to deleteHandler
 * with the reply kept in deleteResult.
 */
package com.zenvivel.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvivel.common.BaseActivity;
import com.zenvivel.common.ForumData;
import com.zenvivel.common.NetworkUtil;
import com.zenvivel.frame.ApiClient;
import com.zenvivel.model.ServerResult;
import com.zenvivel.model.ThreadItem;

import java.util.ArrayList;

/**
 * 我的版块（收藏的版块）：点版块进入帖子列表，长按后可取消收藏；在 ForumTabActivity 的标签里
 */
public class MyForumActivity extends BaseActivity
{
	/**
	 * Replaced as a whole by a successful load and read by the adapter, so refreshList must follow
	 * any change.
	 */
	ArrayList<ThreadItem> forums = new ArrayList<ThreadItem>();
	ListView forumListView;
	ForumListAdapter forumAdapter;
	boolean deleteMode = false;
	View loadingView;
	View emptyView;
	Handler handler;
	// 取消收藏的结果处理，每次点删除时设置
	Handler deleteHandler;
	ServerResult deleteResult;

	SharedPreferences loginPrefs;
	SharedPreferences favPrefs;
	String currentUid;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_forum);
		forumListView = (ListView) findViewById(R.id.myforum_list);
		emptyView = findViewById(R.id.nodataid);
		loadingView = findViewById(R.id.myforum_loading);
		forumAdapter = new ForumListAdapter();
		forumListView.setAdapter(forumAdapter);
		handler = new MyForumHandler(this);
		loginPrefs = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		currentUid = loginPrefs.getString("uid", "");
		// The load runs once per creation; the uid is passed as the task's only parameter.
		new MyForumTask().execute(currentUid);
	}

	void dismissLoading()
	{
		loadingView.setVisibility(View.GONE);
	}

	boolean isOnline(Context context)
	{
		return NetworkUtil.isNetworkAvailable(context);
	}

	void showEmptyView()
	{
		emptyView.setVisibility(View.VISIBLE);
	}

	void refreshList()
	{
		forumAdapter.notifyDataSetChanged();
	}

	/** 取收藏的版块：成功 19，没有收藏 20，失败 -1 */
	class MyForumTask extends AsyncTask<String, Void, ArrayList<ThreadItem>>
	{
		@Override
		protected ArrayList<ThreadItem> doInBackground(String... params)
		{
			// The uid sits in the fourth argument; the other values are fixed for this list call.
			return ApiClient.getThreads("forum", "", "", params[0], "1");
		}

		@Override
		protected void onPostExecute(ArrayList<ThreadItem> result)
		{
			if (result == null)
			{
				handler.sendEmptyMessage(-1);
			}
			else if (result.isEmpty())
			{
				handler.sendEmptyMessage(20);
			}
			else
			{
				// Only a non-empty result replaces the list, so a failed or empty load keeps
				// whatever forums already holds.
				forums = result;
				handler.sendEmptyMessage(19);
			}
		}
	}

	/** 取消收藏：参数为 动作、fid、favId；成功 19，服务器拒绝 24，失败 -1 */
	class DeleteFavoriteTask extends AsyncTask<String, Void, ServerResult>
	{
		@Override
		protected ServerResult doInBackground(String... params)
		{
			// params[0], the action, is not passed; fid and favId come from params[1] and
			// params[2], and the uid is read again from preferences.
			return ApiClient.call("forum", "", params[1], loginPrefs.getString("uid", ""), params[2], "1");
		}

		@Override
		protected void onPostExecute(ServerResult result)
		{
			if (result == null)
			{
				deleteHandler.sendEmptyMessage(-1);
				return;
			}
			deleteResult = result;
			deleteHandler.sendEmptyMessage(result.getStatus().equals("1") ? 19 : 24);
		}
	}

	/** 版块列表，最后一行转到推荐版块 */
	class ForumListAdapter extends BaseAdapter
	{
		final MyForumActivity activity = MyForumActivity.this;
		/**
		 * Controls whether rows drawn from now on show their delete button; setting it does not
		 * refresh the list.
		 */
		private boolean showDelete = false;

		void setDeleteMode(boolean showDelete)
		{
			this.showDelete = showDelete;
		}

		@Override
		public int getCount()
		{
			// The extra row is the add-forum entry: with 3 forums there are 4 rows, and row 3 is
			// the add row.
			return forums.size() + 1;
		}

		@Override
		public Object getItem(int position)
		{
			// The add row has no data item, so it returns null.
			return position < forums.size() ? forums.get(position) : null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new row is inflated on every call and convertView is ignored, so an add row is
			// never reused as a forum row.
			View row = getLayoutInflater().inflate(R.layout.my_forum_item, null);
			TextView nameView = (TextView) row.findViewById(R.id.forum_name);
			if (position == forums.size())
			{
				nameView.setText(R.string.myforum_add);
				row.setOnClickListener(new ForumTabListener(this));
				return row;
			}
			ThreadItem forum = forums.get(position);
			nameView.setText(forum.getTitle());
			((ImageView) row.findViewById(R.id.forum_icon)).setImageResource(ForumData.getForumImage(activity, forum.getFid()));
			View deleteView = row.findViewById(R.id.delete_myForum);
			// INVISIBLE rather than GONE keeps the row layout the same in both modes.
			deleteView.setVisibility(showDelete ? View.VISIBLE : View.INVISIBLE);
			deleteView.setOnClickListener(new FavoriteClickListener(this, forum));
			return row;
		}
	}
}
