/*
 * Lists recommended forums from ForumData.buildForumGroups, one group per category, and opens a
 * forum's thread list on click. The RadioGroup listener calls switchTab, which points
 * ForumTabAdapter at another group index and sets the adapter again. Each forum is a Map read
 * through the keys "name", "fid", "image" and "context".
 */
package com.zenvivel.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvivel.common.BaseActivity;
import com.zenvivel.common.ForumData;

import java.util.List;
import java.util.Map;

/**
 * 推荐版块：按分类（民生、娱乐、经济）切换，点版块进入帖子列表
 */
public class ForumMainActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
	ForumTabAdapter tabAdapter;
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_main);
		listView = (ListView) findViewById(R.id.forum_main_list);
		listView.setOnItemClickListener(this);
		tabAdapter = new ForumTabAdapter(getTabData());
		listView.setAdapter(tabAdapter);
		((RadioGroup) findViewById(R.id.forum_main_radio)).setOnCheckedChangeListener(new ForumTabChangeListener(this));
	}

	/** 各分类的版块 */
	List getTabData()
	{
		// Must return a List of Lists of Maps, because the adapter casts at each level.
		return ForumData.buildForumGroups();
	}

	/** 显示第 index 个分类 */
	void switchTab(int index)
	{
		tabAdapter.group = index;
		// Setting the same adapter again makes the ListView rebuild its rows from the new group
		// and start at the top.
		listView.setAdapter(tabAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The list has no header, so position indexes the current group directly.
		Map forum = (Map) tabAdapter.getItem(position);
		Intent intent = new Intent(this, ForumThreadListActivity.class);
		intent.putExtra("list_title", (String) forum.get("name"));
		intent.putExtra("fid", (String) forum.get("fid"));
		startActivity(intent);
	}

	class ForumTabAdapter extends BaseAdapter
	{
		final List groups;
		/**
		 * Index of the category shown. It is 0 until switchTab changes it, and it must be within
		 * the groups list.
		 */
		int group = 0;

		ForumTabAdapter(List groups)
		{
			this.groups = groups;
		}

		@Override
		public int getCount()
		{
			return ((List) groups.get(group)).size();
		}

		@Override
		public Object getItem(int position)
		{
			return ((List) groups.get(group)).get(position);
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
				convertView = getLayoutInflater().inflate(R.layout.forum_main_item, null);
			}
			// The "image" value must be an Integer drawable id, or the cast throws.
			Map forum = (Map) getItem(position);
			((ImageView) convertView.findViewById(R.id.forum_icon)).setImageResource((Integer) forum.get("image"));
			((TextView) convertView.findViewById(R.id.forum_name)).setText((String) forum.get("name"));
			((TextView) convertView.findViewById(R.id.forum_desc)).setText((String) forum.get("context"));
			return convertView;
		}
	}
}
