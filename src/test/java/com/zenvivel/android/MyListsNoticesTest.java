/*
 * Checks the lists reached from the 我的 tab: my threads, my replies and my favourites, including
 * removing a favourite with a long press. It also checks that a swiped thread row opens nothing
 * while a tap opens the post, and covers the 消息 tab: unread and read notices, replies to me, and
 * mentions of me. It reuses MyHomeFriendsTest's helpers and its static alice and bob fields
 * through static import, and sets those fields again in its own setUp. Some expectations name
 * threads and favourites that the test never posts, such as thread "1" and its title, so they come
 * from data the server already holds when it starts.
 */
package com.zenvivel.android;

import static com.zenvivel.android.LoginRegisterTest.logIn;
import static com.zenvivel.android.MyHomeFriendsTest.*;
import static com.zenvivel.android.StartSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvivel.frame.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import forumserver.ForumServer;

/**
 * 我的帖子、我的回复、我的收藏（长按取消收藏）；标签页"消息"：提醒的未读与已读，回复我的，@我的
 */
@RunWith(RobolectricTestRunner.class)
public class MyListsNoticesTest
{
	private ForumServer server;
	/**
	 * Id of the thread alice posts in setUp. The notice tests reply to it as bob.
	 */
	private String myThread;

	@Before
	public void setUp() throws Exception
	{
		server = startServer();
		alice = ApiClient.register("alice", "secret1", "").getData();
		bob = ApiClient.register("bob", "secret2", "").getData();
		myThread = ApiClient.postThread(alice, "41", "周末爬山", "有人一起吗", "").getData();
	}

	@After
	public void tearDown()
	{
		stopServer(server);
	}

	private static String titleOf(ListView list, int position)
	{
		// Reads the hotlist text of a newly built row at that position.
		return ((TextView) row(list, position).findViewById(R.id.hotlist)).getText().toString();
	}

	@Test
	public void listMyThreadsRepliesAndFavouritesAndRemoveAFavourite() throws Exception
	{
		// alice replies to thread "1", so My replies has one row, titled with that thread's title.
		ApiClient.replyThread(alice, "1", "终于通了");
		ApiClient.call("thread", "2", null, alice, null, "0");
		logIn("alice", "secret1");

		// Each list is opened from a newly built 我的 page, because openMyHome creates a new tab
		// host on every call.
		TabTopFavActivity threads = clickAndOpen(openMyHome(), R.id.mypostlay, TabTopFavActivity.class);
		waitFor("my threads", () -> threads.adapter.getCount() == 1, 10000);
		assertEquals("发帖", text(threads, R.id.title_text));
		assertEquals("周末爬山", titleOf(threads.pullDownView.getListView(), 0));

		TabTopFavActivity replies = clickAndOpen(openMyHome(), R.id.myreplylay, TabTopFavActivity.class);
		waitFor("my replies", () -> replies.adapter.getCount() == 1, 10000);
		assertEquals("地铁二号线今天开始试运营", titleOf(replies.pullDownView.getListView(), 0));

		TabTopDynamicActivity favs = clickAndOpen(openMyHome(), R.id.myfavlay, TabTopDynamicActivity.class);
		waitFor("my favourites", () -> favs.adapter.getCount() == 1, 10000);
		ListView list = favs.pullDownView.getListView();
		assertEquals("周末去吃了一家老字号牛肉面", titleOf(list, 0));
		// A long press on the row opens the confirmation dialog, which becomes the latest
		// AlertDialog.
		row(list, 0).performLongClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确认要取消收藏吗?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The adapter emptying marks the removal done, and the toast is then checked directly.
		waitFor("the removal", () -> favs.adapter.getCount() == 0, 10000);
		assertEquals("删除收藏成功", ShadowToast.getTextOfLatestToast());
		// The server must also have no favourites left for alice.
		assertTrue(ApiClient.getThreads("thread", null, null, alice, "1").isEmpty());
	}

	/** 我的帖子：一行向左划开再抬起不是点击，不打开帖子；原地点一下才打开 */
	@Test
	public void swipingAThreadRowLeftOpensNoPost() throws Exception
	{
		logIn("alice", "secret1");
		TabTopFavActivity threads = clickAndOpen(openMyHome(), R.id.mypostlay, TabTopFavActivity.class);
		waitFor("my threads", () -> threads.adapter.getCount() == 1, 10000);
		View item = row(threads.pullDownView.getListView(), 0);
		// Clears earlier starts so peekStarted sees only what the touches below cause.
		shadowOf(app()).clearNextStartedActivities();
		// Down at x=200 and up at x=80 is a 120 px move to the left, which must start nothing.
		touch(item, MotionEvent.ACTION_DOWN, 200, 100);
		touch(item, MotionEvent.ACTION_UP, 80, 100);
		assertNull(peekStarted());
		// Down at (200, 100) and up at (202, 101) moves about 2 px, which counts as a tap and
		// opens ForumPostActivity.
		touch(item, MotionEvent.ACTION_DOWN, 200, 100);
		touch(item, MotionEvent.ACTION_UP, 202, 101);
		assertEquals(ForumPostActivity.class.getName(), peekStarted().getComponent().getClassName());
	}

	private static void touch(View view, int action, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		// Each event is new, with the down and event times both set to now and meta state 0.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** 标签页"消息" */
	private static PushMessageTabActivity openMessageTab() throws Exception
	{
		return openTab(R.id.radio_button6);
	}

	@Test
	public void unreadNoticeShowsAsReadOnceRead() throws Exception
	{
		// bob replies to alice's thread, which gives her one unread notice.
		ApiClient.replyThread(bob, myThread, "算我一个");
		logIn("alice", "secret1");
		MyWarnTabActivity tabs = clickAndOpen(openMessageTab(), R.id.push_warn_lay, MyWarnTabActivity.class);
		// MyWarnTabActivity is a tab host. Its default tab is launched separately as the unread
		// list.
		MyWarnActivity unread = (MyWarnActivity) launch(currentTabIntent(tabs)).get();
		waitFor("the unread notice", () -> unread.adapter.getCount() == 1, 10000);
		ListView list = unread.pullDownView.getListView();
		assertEquals("周末爬山", ((TextView) row(list, 0).findViewById(R.id.hottitle)).getText().toString());

		row(list, 0).performClick();
		Intent open = shadowOf(unread).getNextStartedActivity();
		// The notice row opens the thread with myThread as the "tid" extra.
		assertEquals(myThread, open.getStringExtra("tid"));
		// Opening the thread should mark the notice read. The wait polls the same server query
		// until it comes back empty.
		launch(open);
		waitFor("the thread to be read", () -> ApiClient.getWarnList("post", "1", alice, "1").isEmpty(), 10000);

		// radio_myforum switches the host to the read-notice list.
		tabs.findViewById(R.id.radio_myforum).performClick();
		MyWarnActivity read = (MyWarnActivity) launch(currentTabIntent(tabs)).get();
		waitFor("the read notice", () -> read.adapter.getCount() == 1, 10000);
		// A second list is launched directly with isread "1". loadedWarns turning non-null shows
		// that its load finished even though it holds nothing, which a count of 0 alone could not
		// show.
		MyWarnActivity unreadAgain = (MyWarnActivity) launch(new Intent(tabs, MyWarnActivity.class).putExtra("isread", "1")).get();
		waitFor("the empty unread list", () -> unreadAgain.loadedWarns != null, 10000);
		assertEquals(0, unreadAgain.adapter.getCount());
	}

	@Test
	public void repliesToMeAndMentionsOfMe() throws Exception
	{
		// One reply to alice's thread and one @alice mention in thread "1" should give 1 on each
		// counter.
		ApiClient.replyThread(bob, myThread, "算我一个");
		ApiClient.replyThread(bob, "1", "@alice 你也坐过了吧");
		logIn("alice", "secret1");
		PushMessageTabActivity tab = openMessageTab();
		waitFor("the counters", () -> text(tab, R.id.push_reply_num).equals("1") && text(tab, R.id.push_aite_num).equals("1"), 10000);

		PushMyreplyActivity replies = clickAndOpen(tab, R.id.push_reply_lay, PushMyreplyActivity.class);
		waitFor("the replies to me", () -> replies.warns.size() == 1, 10000);
		assertEquals("回复我的", text(replies, R.id.title_text));
		// The reply notice points at alice's own thread.
		assertEquals(myThread, replies.warns.get(0).getTid());

		PushMyaiteActivity mentions = clickAndOpen(tab, R.id.push_aite_lay, PushMyaiteActivity.class);
		waitFor("the mentions of me", () -> mentions.warns.size() == 1, 10000);
		assertEquals("@我的", text(mentions, R.id.title_text));
		ListView list = ((com.zenvivel.views.PullDownView) mentions.findViewById(R.id.pulldownview)).getListView();
		assertEquals("地铁二号线今天开始试运营", ((TextView) row(list, 0).findViewById(R.id.hottitle)).getText().toString());
		// Clicking mention row 0 must open ForumPostActivity for thread "1", where bob mentioned
		// alice.
		list.performItemClick(null, 0, 0);
		Intent open = shadowOf((Activity) mentions).getNextStartedActivity();
		assertEquals(ForumPostActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("1", open.getStringExtra("tid"));
	}
}
