/*
 * Shows one forum's threads inside a PullDownView. The first load and retries go through
 * loadThreads and ThreadListTask, which replaces threads, resets currentPage and sends 13 or -1 to
 * ThreadListHandler. Pull-down and pull-up go through ThreadListPullListener to loadRefresh and
 * loadNextPage, which run fetch runnables on new threads with the handler they are given. The list
 * fields and touch coordinates here are shared with those helper classes.
 */
package com.zenvivel.android;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvivel.common.BaseActivity;
import com.zenvivel.frame.ApiClient;
import com.zenvivel.model.ThreadItem;
import com.zenvivel.views.PullDownView;

import java.util.ArrayList;

/**
 * 版块的帖子列表：下拉刷新、上拉加载下一页，加载失败时可重试，点帖子进入帖子页
 */
public class ForumThreadListActivity extends BaseActivity
{
	String forumId;
	// 首次提取时作为页码传给 fetchThreads，空为第一页
	String pageParam = "";

	ArrayList<ThreadItem> threads = new ArrayList<ThreadItem>();
	ArrayList<ThreadItem> nextThreads;
	int totalPages = 0;
	/**
	 * Set back to 1 by every successful first load.
	 */
	int currentPage = 1;

	PullDownView pullDownView;
	ListView listView;
	ThreadListAdapter threadAdapter;
	View errorView;
	Handler handler;

	// 列表条目的触摸坐标
	int downX;
	int downY;
	int lastX;
	int lastY;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_threadlist);
		// 我的版块发 "fid"，论坛列表发 ""
		forumId = getIntent().getStringExtra("fid");
		if (forumId == null)
		{
			forumId = getIntent().getStringExtra("");
		}
		((TextView) findViewById(R.id.title_text)).setText(getIntent().getStringExtra("list_title"));
		findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
		findViewById(R.id.threadlist_reload).setOnClickListener(new ThreadListReloadClickListener(this));
		errorView = findViewById(R.id.nodataid);
		errorView.setOnClickListener(new ThreadListRetryClickListener(this));

		pullDownView = (PullDownView) findViewById(R.id.pulldownview);
		pullDownView.setAutoFetchMore(true, 0);
		listView = pullDownView.getListView();
		// Created before the first load, since ThreadListTask posts to it.
		handler = new ThreadListHandler(this);
		pullDownView.setOnPullDownListener(new ThreadListPullListener(this));
		loadThreads();
	}

	/** 下拉刷新：重新提取第一页 */
	void loadRefresh(Handler handler)
	{
		// Runs off the UI thread; the runnable reports to the handler passed in, which may differ
		// from this.handler.
		new Thread(new ThreadListFetchRunnable(this, handler)).start();
	}

	/** 加载下一页 */
	void loadNextPage(Handler handler)
	{
		new Thread(new ThreadListNextPageRunnable(this, handler)).start();
	}

	/** 首次加载或重试：成功 13，失败 -1 */
	void loadThreads()
	{
		errorView.setVisibility(View.GONE);
		// forumId is the task's only parameter, while pageParam is read from the field on the
		// worker thread.
		new ThreadListTask().execute(forumId);
	}

	class ThreadListTask extends AsyncTask<String, Void, ArrayList<ThreadItem>>
	{
		@Override
		protected ArrayList<ThreadItem> doInBackground(String... params)
		{
			return ApiClient.fetchThreads(params[0], "", "", pageParam);
		}

		@Override
		protected void onPostExecute(ArrayList<ThreadItem> result)
		{
			// On failure threads keeps its old contents, and the handler gets -1 as well as the
			// error view being shown.
			if (result == null)
			{
				errorView.setVisibility(View.VISIBLE);
				handler.sendEmptyMessage(-1);
				return;
			}
			threads = result;
			currentPage = 1;
			handler.sendEmptyMessage(13);
		}
	}

	class ThreadListAdapter extends BaseAdapter
	{
		final ForumThreadListActivity activity = ForumThreadListActivity.this;

		@Override
		public int getCount()
		{
			// Guards against null, although threads starts as an empty list and a load assigns
			// only a non-null result.
			return threads == null ? 0 : threads.size();
		}

		@Override
		public Object getItem(int position)
		{
			return threads.get(position);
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
				convertView = getLayoutInflater().inflate(R.layout.forum_threadlist_item, null);
			}
			ThreadItem thread = threads.get(position);
			TextView titleView = (TextView) convertView.findViewById(R.id.hotlist);
			titleView.setText(thread.getTitle());
			// The color is set on every bind, so a change made to a recycled row's title does not
			// carry over.
			titleView.setTextColor(getResources().getColor(R.color.color_bind));
			((TextView) convertView.findViewById(R.id.index_author)).setText(thread.getAuthor());
			((TextView) convertView.findViewById(R.id.index_reply)).setText(
					getString(R.string.thread_reply_count, thread.getReplyCount()));
			((TextView) convertView.findViewById(R.id.index_time)).setText(thread.getTime());
			// A new listener on each bind ties touches to this position and this title view.
			convertView.setOnTouchListener(new ThreadListItemTouchListener(this, position, titleView));
			return convertView;
		}
	}
}
