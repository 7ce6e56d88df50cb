/*
 * Shows forum sections fetched from the server, each row listing its sub-forums. reload shows the
 * loading view and starts SectionTask. On success the task stores the result in sections and
 * notifies ForumListHost, which reads that field directly; on null it shows the error view. The
 * refresh button and the error view both lead back to reload, and the my-forums button opens
 * ForumTabActivity.
 */
package com.zenvivel.android;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvivel.common.BaseActivity;
import com.zenvivel.frame.ApiClient;
import com.zenvivel.model.ForumSection;
import com.zenvivel.model.SubForum;

import java.util.ArrayList;

/**
 * 论坛标签页：服务器上的分区及其子版块，点子版块进入帖子列表
 */
public class ForumListActivity extends BaseActivity
{
	/**
	 * Null until the first successful fetch; the adapter counts null as empty.
	 */
	ArrayList<ForumSection> sections;
	ListView listView;
	View loadingView;
	View errorView;
	ForumListHost host;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_list);
		listView = (ListView) findViewById(R.id.forum_section_list);
		loadingView = findViewById(R.id.forum_loading);
		errorView = findViewById(R.id.forum_error);
		host = new ForumListHost(this);
		listView.setAdapter(host);
		findViewById(R.id.forum_refresh).setOnClickListener(new ForumListRefreshListener(this));
		errorView.setOnClickListener(new ForumListRetryListener(this));
		// 我的版块（收藏的版块）
		findViewById(R.id.forum_myforum).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				startActivity(new Intent(ForumListActivity.this, ForumTabActivity.class));
			}
		});
		reload();
	}

	/** 重新从服务器取分区列表 */
	void reload()
	{
		errorView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		// Each call starts a separate task, and results replace sections in the order the tasks
		// finish.
		new SectionTask().execute();
	}

	class SectionTask extends AsyncTask<Void, Void, ArrayList<ForumSection>>
	{
		@Override
		protected ArrayList<ForumSection> doInBackground(Void... params)
		{
			// Runs on a worker thread; a null result tells onPostExecute the fetch failed.
			return ApiClient.getForumSections();
		}

		@Override
		protected void onPostExecute(ArrayList<ForumSection> result)
		{
			loadingView.setVisibility(View.GONE);
			// On failure sections is left as it was, so a failed retry keeps any list already
			// shown.
			if (result == null)
			{
				errorView.setVisibility(View.VISIBLE);
				return;
			}
			sections = result;
			host.notifyDataSetChanged();
		}
	}

	/** 分区列表的适配器：每行一个分区，下面是它的子版块 */
	static class ForumListHost extends BaseAdapter
	{
		final ForumListActivity context;

		ForumListHost(ForumListActivity context)
		{
			this.context = context;
		}

		@Override
		public int getCount()
		{
			// Returns 0 before the first load, which lets the adapter be set in onCreate before
			// any data exists.
			return context.sections == null ? 0 : context.sections.size();
		}

		@Override
		public Object getItem(int position)
		{
			return context.sections.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			// Recycled views are reused, so the title, its listener and every sub-forum row below
			// are rebuilt on each bind.
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.forum_section_item, null);
			}
			ForumSection section = context.sections.get(position);
			TextView titleView = (TextView) convertView.findViewById(R.id.section_title);
			titleView.setText(section.getTitle());
			titleView.setOnClickListener(new ForumListItemListener(this));
			LinearLayout forumsView = (LinearLayout) convertView.findViewById(R.id.section_forums);
			// Drops the sub-forum rows that a recycled view still holds from the section it showed
			// before.
			forumsView.removeAllViews();
			ArrayList<SubForum> subForums = section.getSubForums();
			// A null sub-forum list gives a section with a title only.
			for (int i = 0; subForums != null && i < subForums.size(); i++)
			{
				SubForum sub = subForums.get(i);
				// Inflating against the parent with false gives the row LinearLayout params
				// without attaching it; addView then attaches it once.
				View row = inflater.inflate(R.layout.forum_sub_item, forumsView, false);
				((TextView) row.findViewById(R.id.sub_title)).setText(sub.getTitle());
				((TextView) row.findViewById(R.id.sub_posts)).setText(
						context.getString(R.string.forum_today_posts, sub.getTodayPosts()));
				row.setOnClickListener(new ForumThreadOpenListener(this, sub));
				forumsView.addView(row);
			}
			return convertView;
		}
	}
}
