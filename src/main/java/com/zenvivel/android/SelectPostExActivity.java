package com.zenvivel.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zenvivel.common.BaseActivity;
import com.zenvivel.frame.ApiClient;
import com.zenvivel.model.ForumSection;
import com.zenvivel.model.SubForum;

import java.util.ArrayList;

/**
 * 发帖选择版块：分区展开后点子版块，返回 selpost_title 和 selpost_fid
 */
public class SelectPostExActivity extends BaseActivity
{
	ExpandableListView expandableList;
	ArrayList<ForumSection> data;
	Intent intent;
	private SelectPostExHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_post_ex);
		intent = getIntent();
		handler = new SelectPostExHandler(this);
		findViewById(R.id.selpost_back).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});

		// 发帖页带来的版块列表（首页保存的）；没有时从服务器取
		data = (ArrayList<ForumSection>) intent.getSerializableExtra("myforumLists");
		if (data != null && data.size() > 0)
		{
			handler.sendEmptyMessage(12);
			return;
		}
		new Thread(new Runnable()
		{
			public void run()
			{
				ArrayList<ForumSection> sections = ApiClient.getForumSections();
				if (sections == null)
				{
					handler.sendEmptyMessage(-1);
					return;
				}
				data = sections;
				handler.sendEmptyMessage(12);
			}
		}).start();
	}

	void finishWithResult(int resultCode, Intent result)
	{
		setResult(resultCode, result);
		finish();
	}

	class SelectPostExAdapter extends BaseExpandableListAdapter
	{
		final SelectPostExActivity owner;
		private final ArrayList<ForumSection> sections;

		SelectPostExAdapter(SelectPostExActivity owner, ArrayList<ForumSection> sections)
		{
			this.owner = owner;
			this.sections = sections;
		}

		public int getGroupCount()
		{
			return sections.size();
		}

		public int getChildrenCount(int groupPosition)
		{
			ArrayList<SubForum> subs = sections.get(groupPosition).getSubForums();
			return subs == null ? 0 : subs.size();
		}

		public Object getGroup(int groupPosition)
		{
			return sections.get(groupPosition);
		}

		public Object getChild(int groupPosition, int childPosition)
		{
			return sections.get(groupPosition).getSubForums().get(childPosition);
		}

		public long getGroupId(int groupPosition)
		{
			return groupPosition;
		}

		public long getChildId(int groupPosition, int childPosition)
		{
			return childPosition;
		}

		public boolean hasStableIds()
		{
			return false;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition)
		{
			return true;
		}

		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = LayoutInflater.from(owner).inflate(R.layout.select_post_group, parent, false);
			}
			ForumSection section = sections.get(groupPosition);
			String title = section.getTitle();
			((TextView) convertView.findViewById(R.id.selpost_group)).setText(
					title == null || title.length() == 0 ? section.getName() : title);
			return convertView;
		}

		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = LayoutInflater.from(owner).inflate(R.layout.select_post_child, parent, false);
			}
			SubForum sub = (SubForum) getChild(groupPosition, childPosition);
			TextView titleView = (TextView) convertView.findViewById(R.id.selpost_child);
			titleView.setText(sub.getName());
			convertView.setOnClickListener(new SelectPostItemClickListener(this, titleView, sub));
			return convertView;
		}
	}
}
