/*
 * Base class that gives every screen shared static state: one image loader, a background flag, and
 * a table of refresh deadlines keyed by string. readForumList rebuilds the forum tree from the
 * "forumlist" preferences file using a count plus indexed per-section and per-subforum keys.
 * scheduleRefresh and isRefreshDue work as a pair: the first sets a deadline after a successful
 * load, and the second is checked when the screen comes back.
 */
package com.zenvivel.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvivel.frame.MyApplication;
import com.zenvivel.model.ForumSection;
import com.zenvivel.model.SubForum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 各页面的基类
 */
public class BaseActivity extends Activity
{
	// 共用的图片加载器
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Starts out holding the same ImageLoader.getInstance() object as imageLoader.
	 */
	public static ImageLoader sharedImageLoader = imageLoader;

	// 应用是否在后台
	public static boolean isBackground = false;

	// 各列表下次自动刷新的时间(毫秒)，按key保存
	private static final Map<String, Long> refreshTimes = new HashMap<String, Long>();

	/**
	 * 读出HomeActivity.saveForumList保存的板块列表（"forumlist"），每项为ForumSection（含子版块）
	 */
	public static void loadForumList(ArrayList list)
	{
		readForumList(list, false);
	}

	/**
	 * 读出HomeActivity1.saveForumList保存的板块列表
	 */
	public void loadMyForums(ArrayList list)
	{
		readForumList(list, true);
	}

	// 块ID在"fid_" + i下；"" + i下HomeActivity写入的是标题，HomeActivity1写入的是fup
	private static void readForumList(ArrayList list, boolean fup)
	{
		SharedPreferences prefs = MyApplication.getInstance().getSharedPreferences("forumlist", Context.MODE_PRIVATE);
		// A missing count reads as 0, so nothing is added if the file was never written. Missing
		// string keys read as "". The list is appended to without being cleared first, so reading
		// twice into one list duplicates every section.
		int count = prefs.getInt("count", 0);
		for (int i = 0; i < count; i++)
		{
			ForumSection section = new ForumSection();
			if (fup)
			{
				// The same "" + i key holds either fup or title depending on the flag. All other
				// keys are shared by both readers.
				section.setFup(prefs.getString("" + i, ""));
			}
			else
			{
				section.setTitle(prefs.getString("" + i, ""));
			}
			section.setFid(prefs.getString("fid_" + i, ""));
			section.setType(prefs.getString("type_" + i, ""));
			section.setName(prefs.getString("name_" + i, ""));
			ArrayList<SubForum> subs = new ArrayList<SubForum>();
			// Sub-forum keys combine both indices. For example, section 2, sub-forum 0 reads
			// "subfid_2_0".
			int subCount = prefs.getInt("subcount_" + i, 0);
			for (int j = 0; j < subCount; j++)
			{
				SubForum sub = new SubForum();
				sub.setFid(prefs.getString("subfid_" + i + "_" + j, ""));
				sub.setFup(prefs.getString("subfup_" + i + "_" + j, ""));
				sub.setType(prefs.getString("subtype_" + i + "_" + j, ""));
				sub.setName(prefs.getString("subname_" + i + "_" + j, ""));
				sub.setTodayPosts(prefs.getString("todayposts_" + i + "_" + j, ""));
				subs.add(sub);
			}
			section.setSubForums(subs);
			list.add(section);
		}
	}

	/**
	 * 列表加载成功后调用：interval分钟后回到页面时再刷新
	 */
	public void scheduleRefresh(String key, int interval)
	{
		// interval is in minutes: 5 gives now + 5 * 60 * 1000 = 300000 ms. The 1000L makes the
		// last multiply a long, but interval * 60 is still computed as an int.
		refreshTimes.put(key, System.currentTimeMillis() + interval * 60 * 1000L);
	}

	public void loadData(String key, int interval)
	{
		// Does the same as scheduleRefresh, as does fetchAfter below.
		scheduleRefresh(key, interval);
	}

	public void fetchAfter(String key, int interval)
	{
		scheduleRefresh(key, interval);
	}

	/**
	 * 上次加载后设定的刷新时间已到；还没有成功加载过时为false（由首次加载负责）
	 */
	public boolean isRefreshDue(String key)
	{
		Long due = refreshTimes.get(key);
		// The entry is not removed when it comes due, so this stays true until scheduleRefresh
		// sets a new deadline.
		return due != null && System.currentTimeMillis() >= due;
	}

	public boolean dismissProgressCheck(String key)
	{
		// Same result as isRefreshDue.
		return isRefreshDue(key);
	}

	/**
	 * 打开帖子页
	 */
	public void openPostPage(Context context, String fid, String tid)
	{
		Intent intent = new Intent();
		// The target class is named by string, so renaming ForumPostActivity means changing this
		// string too. No FLAG_ACTIVITY_NEW_TASK is added, so context is expected to be an
		// Activity.
		intent.setClassName(context, "com.zenvivel.android.ForumPostActivity");
		intent.putExtra("fid", fid);
		intent.putExtra("tid", tid);
		context.startActivity(intent);
	}
}
