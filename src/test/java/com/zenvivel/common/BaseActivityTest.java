/*
 * Checks two BaseActivity helpers. loadForumList must rebuild ForumSection and SubForum objects
 * from the key layout written into the "forumlist" preferences, and the refresh schedule must
 * report due only once its interval has passed. The preferences are written by hand here, so any
 * change to the key names has to be made in both places.
 */
package com.zenvivel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.zenvivel.model.ForumSection;
import com.zenvivel.model.SubForum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest
{
	@Test
	public void loadForumListReadsBackWhatSaveForumListWrote()
	{
		// 与 HomeActivity.saveForumList 写法相同：块ID在 "fid_" + i，"" + i 是标题
		Context context = RuntimeEnvironment.getApplication();
		// Mode 0 is Context.MODE_PRIVATE. commit() below writes synchronously, so loadForumList
		// reads the values just stored.
		SharedPreferences.Editor e = context.getSharedPreferences("forumlist", 0).edit();
		e.putInt("count", 2);
		for (int i = 0; i < 2; i++)
		{
			e.putString("fid_" + i, "fid" + i);
			e.putString("" + i, "title" + i);
			e.putString("type_" + i, "group");
			e.putString("name_" + i, "name" + i);
			// Section i gets i + 1 sub-forums, so section 0 has one and section 1 has two.
			// todayposts is i + j, which gives "2" for section 1, sub 1.
			e.putInt("subcount_" + i, i + 1);
			for (int j = 0; j <= i; j++)
			{
				e.putString("subfid_" + i + "_" + j, "sf" + i + j);
				e.putString("subfup_" + i + "_" + j, "fup" + i);
				e.putString("subtype_" + i + "_" + j, "forum");
				e.putString("subname_" + i + "_" + j, "sub" + i + j);
				e.putString("todayposts_" + i + "_" + j, "" + (i + j));
			}
		}
		e.commit();

		ArrayList list = new ArrayList();
		BaseActivity.loadForumList(list);

		assertEquals(2, list.size());
		ForumSection second = (ForumSection) list.get(1);
		assertEquals("fid1", second.getFid());
		assertEquals("title1", second.getTitle());
		assertEquals("group", second.getType());
		assertEquals("name1", second.getName());
		assertEquals(2, second.getSubForums().size());
		SubForum sub = second.getSubForums().get(1);
		assertEquals("sf11", sub.getFid());
		assertEquals("fup1", sub.getFup());
		assertEquals("forum", sub.getType());
		assertEquals("sub11", sub.getName());
		assertEquals("2", sub.getTodayPosts());
	}

	@Test
	public void refreshIsDueOnlyAfterTheScheduledInterval()
	{
		BaseActivity activity = new BaseActivity();
		// A key that was never scheduled is reported as not due rather than treated as overdue.
		assertFalse(activity.isRefreshDue("never-loaded"));

		activity.scheduleRefresh("news", 60);
		assertFalse(activity.isRefreshDue("news"));
		assertFalse(activity.dismissProgressCheck("news"));

		// An interval of 0 makes the key due at once. dismissProgressCheck gives the same answer
		// as isRefreshDue in both cases.
		activity.scheduleRefresh("news", 0);
		assertTrue(activity.isRefreshDue("news"));
		assertTrue(activity.dismissProgressCheck("news"));
	}
}
