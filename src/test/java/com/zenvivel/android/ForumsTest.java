/*
 * Exercises the forum screens under Robolectric against a ForumServer started for each test, with
 * the user stored as logged in. A test builds a screen with start, takes the intent that a click
 * launched with next, and feeds it to start for the following screen, so it walks the same path a
 * user would. Asynchronous loads are awaited by waitFor, which alternates between letting
 * background work finish and draining the main looper until a condition holds or the deadline
 * passes. Several checks go back to the server through ApiClient to confirm that an action was
 * stored and not only shown.
 */
package com.zenvivel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.zenvivel.common.AppConfig;
import com.zenvivel.frame.ApiClient;
import com.zenvivel.model.CommentItem;

import forumserver.ForumServer;

/**
 * The forum screens as a user reaches them from the iBBS tab, against the replacement server (logged in as admin, uid 1).
 */
@RunWith(RobolectricTestRunner.class)
public class ForumsTest
{
	private ForumServer server;

	@Before
	public void setUp() throws Exception
	{
		server = StartSupport.startServer();
		// The screens read uid "1" from loginInfo as the logged-in user; tests that need a
		// logged-out state clear this file again.
		RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", 0).edit().putString("uid", "1").commit();
	}

	@After
	public void tearDown()
	{
		StartSupport.stopServer(server);
	}

	/** Runs the main looper until the condition holds (background tasks post their results to it). */
	private static void waitFor(Callable<Boolean> condition) throws Exception
	{
		// The deadline is 15 seconds. Each pass waits up to one second for background work, then
		// runs every queued main-thread task so results posted by that work reach the activity
		// before the condition is checked.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end)
		{
			StartSupport.awaitBackgroundWork(1000);
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
			{
				return;
			}
			// The short sleep gives work started during idle() time to progress before the next
			// pass.
			Thread.sleep(20);
		}
		// Reaching the deadline fails the test instead of returning, so callers can rely on the
		// condition holding afterwards.
		fail("condition not reached");
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent)
	{
		// StartSupport.setup drives the controller through its start-up steps, and get() returns
		// the activity it created.
		return StartSupport.setup(Robolectric.buildActivity(type, intent)).get();
	}

	private static Intent next(Activity activity)
	{
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Asserting here makes a missing navigation fail right after the click that should have
		// caused it, not later as a null intent.
		assertNotNull(intent);
		return intent;
	}

	private static Context app()
	{
		return RuntimeEnvironment.getApplication();
	}

	/** A tap: down and up at the same point. */
	private static void tap(View view)
	{
		long t = SystemClock.uptimeMillis();
		// Both events carry the same down time and position, 50 ms apart, and go through
		// dispatchTouchEvent, so listeners that react to raw touches see a full press and release.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	private static ForumPostActivity openThread(String tid, final int floors) throws Exception
	{
		// 如 PostOpenClickListener
		Intent intent = new Intent(app(), ForumPostActivity.class);
		intent.putExtra("fid", "");
		intent.putExtra("tid", tid);
		final ForumPostActivity post = start(ForumPostActivity.class, intent);
		// Waiting on both the thread and the exact floor count avoids reading floors from a
		// half-loaded list.
		waitFor(() -> post.thread != null && post.commentList.size() == floors);
		return post;
	}

	@Test
	public void browseSectionsAndSubForums() throws Exception
	{
		final ForumListActivity forums = start(ForumListActivity.class, new Intent(app(), ForumListActivity.class));
		// The seeded server has six sections; the first, 民生, holds five sub-forums.
		waitFor(() -> forums.host.getCount() == 6);
		View section = forums.host.getView(0, null, forums.listView);
		assertEquals("民生", ((TextView) section.findViewById(R.id.section_title)).getText().toString());
		ViewGroup subForums = (ViewGroup) section.findViewById(R.id.section_forums);
		assertEquals(5, subForums.getChildCount());
		assertEquals("本地新闻", ((TextView) subForums.getChildAt(0).findViewById(R.id.sub_title)).getText().toString());

		// Clicking a sub-forum launches the thread list with its title and forum id "2" in the
		// extras.
		subForums.getChildAt(0).performClick();
		Intent list = next(forums);
		assertEquals(ForumThreadListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("本地新闻", list.getStringExtra("list_title"));
		assertEquals("2", list.getStringExtra(""));

		// the sub-forum's threads
		final ForumThreadListActivity threads = start(ForumThreadListActivity.class, list);
		waitFor(() -> threads.threadAdapter != null);
		// The list view's adapter counts one row beyond the threads, so subtracting it leaves
		// forum "2"'s single thread.
		assertEquals(1, threads.listView.getAdapter().getCount() - 1);
		assertEquals("地铁二号线今天开始试运营", threads.threads.get(0).getTitle());
	}

	@Test
	public void listThreadsPageThroughAndOpenOne() throws Exception
	{
		// Each post to forum "41" must report status "1". Together with the forum's one seeded
		// thread that makes 26 threads, so pages of 20 give totalPages 2, newest first.
		for (int i = 1; i <= 25; i++)
		{
			assertEquals("1", ApiClient.postThread("2", "41", "话题" + i, "内容" + i, "").getStatus());
		}
		Intent intent = new Intent(app(), ForumThreadListActivity.class);
		intent.putExtra("list_title", "交友");
		intent.putExtra("", "41");
		final ForumThreadListActivity activity = start(ForumThreadListActivity.class, intent);
		waitFor(() -> activity.threadAdapter != null);
		assertEquals(20, activity.threads.size());
		assertEquals(2, activity.totalPages);
		assertEquals("话题25", activity.threads.get(0).getTitle());

		// "加载更多" at the bottom of the list
		ListAdapter adapter = activity.listView.getAdapter();
		ViewGroup footer = (ViewGroup) adapter.getView(adapter.getCount() - 1, null, activity.listView);
		// The footer is the adapter's last position and its first child is the load-more control.
		// Page 2 adds the remaining 6, so 20 + 6 = 26, and the seeded thread, being oldest, lands
		// at index 25.
		footer.getChildAt(0).performClick();
		waitFor(() -> activity.threads.size() == 26);
		assertEquals(2, activity.currentPage);
		assertEquals("周六爬山有人一起吗", activity.threads.get(25).getTitle());

		// tap a thread: the thread screen with its id
		tap(activity.threadAdapter.getView(25, null, activity.listView));
		Intent post = next(activity);
		assertEquals(ForumPostActivity.class.getName(), post.getComponent().getClassName());
		assertEquals("3", post.getStringExtra("tid"));
		final ForumPostActivity thread = start(ForumPostActivity.class, post);
		waitFor(() -> thread.thread != null && thread.commentList.size() == 2);
		assertEquals("周六爬山有人一起吗", thread.thread.getTitle());
	}

	@Test
	public void unreachableServerOffersRetryThatLoadsOnceItIsBack() throws Exception
	{
		// Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
		// so the screen's first load fails to connect.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		// ApiClient reads its base address from this system property, which sends every request
		// from the screen to the closed port.
		System.setProperty(ApiClient.SERVER_PROPERTY, "http://127.0.0.1:" + port);
		Intent intent = new Intent(app(), ForumThreadListActivity.class);
		intent.putExtra("list_title", "本地新闻");
		intent.putExtra("", "2");
		final ForumThreadListActivity activity = start(ForumThreadListActivity.class, intent);
		waitFor(() -> activity.errorView.getVisibility() == View.VISIBLE);
		assertTrue(activity.threads.isEmpty());

		// Starting a server on the same port lets the retry succeed without changing the address
		// the activity already uses.
		ForumServer back = ForumServer.start(port);
		try
		{
			// Clicking the error view retries the load; afterwards the view hides and the adapter
			// holds forum "2"'s one thread.
			activity.errorView.performClick();
			waitFor(() -> activity.threads.size() == 1);
			assertEquals(View.GONE, activity.errorView.getVisibility());
			assertEquals(1, activity.threadAdapter.getCount());
		}
		finally
		{
			back.stop();
		}
	}

	@Test
	public void readThreadRepliesAndReply() throws Exception
	{
		// Thread "4" loads with four floors; the floor at index 1 is the one by 小张.
		final ForumPostActivity post = openThread("4", 4);
		View header = post.headerView;
		assertEquals("新版客户端使用说明", ((TextView) header.findViewById(R.id.post_subject)).getText().toString());
		assertEquals("admin", ((TextView) header.findViewById(R.id.post_author)).getText().toString());
		assertEquals("收藏在哪里看？", post.commentList.get(1).getMessage());
		View floor = post.commentAdapter.getView(1, null, post.listView);
		assertEquals("小张", ((TextView) floor.findViewById(R.id.post_name)).getText().toString());

		((EditText) post.findViewById(R.id.post_input)).setText("我也来说两句");
		post.findViewById(R.id.post_send).performClick();
		waitFor(() -> post.commentList.size() == 5);
		assertEquals("我也来说两句", post.commentList.get(4).getMessage());
		assertEquals("admin", post.commentList.get(4).getAuthorName());
		// The server itself now returns five replies for thread "4", so the new floor was stored
		// and not only added to the screen.
		assertEquals(5, ApiClient.getReplies("4", "1").size());

		// the blank keys as the home screen's notice sends them
		Intent notice = new Intent(app(), ForumPostActivity.class);
		notice.putExtra("", "");
		// Both puts use the same key, so the second replaces the first and the screen receives
		// "7".
		notice.putExtra("", "7");
		final ForumPostActivity other = start(ForumPostActivity.class, notice);
		waitFor(() -> other.thread != null);
		assertEquals("关于社区积分规则调整的公告", other.thread.getTitle());

		// the web page of the thread
		post.findViewById(R.id.post_web).performClick();
		Intent web = next(post);
		assertEquals("4", web.getStringExtra("web_tid"));
		WebThreadActivity page = start(WebThreadActivity.class, web);
		// Right after start no page has reported finishing, so the progress bar still shows.
		assertEquals(View.VISIBLE, page.progressBar.getVisibility());
		String url = shadowOf(page.webView).getLastLoadedUrl();
		assertEquals(ApiClient.server() + "/thread-4-1-1.html", url);
		// the server's page: the subject, then each floor
		String html = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
		assertTrue(html.contains("<h1>" + post.thread.getTitle() + "</h1>") && html.contains("我也来说两句"));
	}

	@Test
	public void commentOnAReply() throws Exception
	{
		final ForumPostActivity post = openThread("1", 3);
		CommentItem target = post.commentList.get(1);
		// Tapping a floor's comment button switches the input to comment mode and records that
		// floor's id as the target.
		post.commentAdapter.getView(1, null, post.listView).findViewById(R.id.post_comment).performClick();
		assertEquals("w_comment", post.inputMode);
		assertEquals(target.getId(), post.replyTargetId);

		((EditText) post.findViewById(R.id.post_input)).setText("同感");
		post.findViewById(R.id.post_send).performClick();
		waitFor(() -> post.commentList.size() == 4);
		// the comment follows the floor it comments on
		assertEquals("同感", post.commentList.get(2).getMessage());
		// After a send, the input falls back to plain reply mode.
		assertEquals("w_reply", post.inputMode);
	}

	@Test
	public void myFavouriteForumsOpenAndRemove() throws Exception
	{
		ForumListActivity forums = start(ForumListActivity.class, new Intent(app(), ForumListActivity.class));
		forums.findViewById(R.id.forum_myforum).performClick();
		Intent tabIntent = next(forums);
		assertEquals(ForumTabActivity.class.getName(), tabIntent.getComponent().getClassName());
		ForumTabActivity tabs = start(ForumTabActivity.class, tabIntent);
		// The intent from the favourites button opens the tab activity on the "myforum" tab.
		assertEquals("myforum", tabs.tabHost.getCurrentTabTag());

		// the tab's screen, hosted by the tab activity
		TabHost.TabSpec spec = shadowOf(tabs.tabHost).getSpecByTag("myforum");
		ActivityController<MyForumActivity> controller = Robolectric.buildActivity(MyForumActivity.class,
				shadowOf(spec).getContentAsIntent());
		// The tab's screen is built on its own from the spec's intent. Making the tab activity its
		// parent is what lets its last row switch tabs later in this test.
		shadowOf(controller.get()).setParent(tabs);
		final MyForumActivity mine = StartSupport.setup(controller).get();
		// uid 1 has two favourite forums, in this order.
		waitFor(() -> mine.forums.size() == 2);
		assertEquals("美食", mine.forums.get(0).getTitle());
		assertEquals("本地新闻", mine.forums.get(1).getTitle());

		// open one
		View row = mine.forumAdapter.getView(0, null, mine.forumListView);
		mine.forumListView.performItemClick(row, 0, 0);
		Intent list = next(mine);
		assertEquals(ForumThreadListActivity.class.getName(), list.getComponent().getClassName());
		// The row passes forum id "38" under the key "fid".
		assertEquals("38", list.getStringExtra("fid"));
		final ForumThreadListActivity threads = start(ForumThreadListActivity.class, list);
		waitFor(() -> threads.threadAdapter != null);
		assertEquals("周末去吃了一家老字号牛肉面", threads.threads.get(0).getTitle());

		// long-press shows the delete buttons; remove one
		mine.forumListView.getOnItemLongClickListener().onItemLongClick(mine.forumListView, row, 0, 0);
		row = mine.forumAdapter.getView(0, null, mine.forumListView);
		View delete = row.findViewById(R.id.delete_myForum);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming the dialog removes the forum on the server as well; the query below finds one
		// entry left.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> mine.forums.size() == 1);
		assertEquals("本地新闻", mine.forums.get(0).getTitle());
		assertEquals(1, ApiClient.getThreads("forum", "", "", "1", "1").size());

		// the last row goes to the featured forums tab
		View add = mine.forumAdapter.getView(1, null, mine.forumListView);
		add.performClick();
		assertEquals("forum", tabs.tabHost.getCurrentTabTag());
		ForumMainActivity featured = start(ForumMainActivity.class,
				shadowOf(shadowOf(tabs.tabHost).getSpecByTag("forum")).getContentAsIntent());
		featured.findViewById(R.id.radio_comsume).performClick();
		// Each category's items are maps, and their "name" entry is what the list shows.
		assertEquals("襄阳夜生活", ((java.util.Map) featured.tabAdapter.getItem(0)).get("name"));
		featured.listView.performItemClick(null, 0, 0);
		final ForumThreadListActivity night = start(ForumThreadListActivity.class, next(featured));
		waitFor(() -> night.threads.size() > 0);
		assertEquals("江边的夜市开了", night.threads.get(0).getTitle());
	}

	/** Each featured forum, in each category, opens a list of its threads. */
	@Test
	public void everyFeaturedForumOpensItsThreads() throws Exception
	{
		ForumMainActivity featured = start(ForumMainActivity.class, new Intent(app(), ForumMainActivity.class));
		// Every item in every category must open a list with at least one thread, which checks
		// each featured forum id against the seeded server.
		for (int radio : new int[] { R.id.radio_life, R.id.radio_comsume, R.id.radio_read })
		{
			featured.findViewById(radio).performClick();
			for (int i = 0; i < featured.tabAdapter.getCount(); i++)
			{
				featured.listView.performItemClick(null, i, i);
				final ForumThreadListActivity list = start(ForumThreadListActivity.class, next(featured));
				waitFor(() -> list.threads.size() > 0);
			}
		}
	}

	@Test
	public void viewThreadImagesAndSaveOne() throws Exception
	{
		final ForumPostActivity post = openThread("2", 2);
		LinearLayout images = (LinearLayout) post.headerView.findViewById(R.id.post_images);
		assertEquals(3, images.getChildCount());
		// Tapping the second of three images opens the pager on it. The indicator is 1-based, so
		// position 1 reads "2/3".
		images.getChildAt(1).performClick();
		Intent intent = next(post);
		assertEquals(ImagePagerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(3, intent.getStringArrayExtra("images").length);

		ImagePagerActivity pager = start(ImagePagerActivity.class, intent);
		assertEquals("2/3", pager.indicatorText.getText().toString());
		pager.pager.setCurrentItem(2);
		assertEquals("3/3", pager.indicatorText.getText().toString());
		File dir = new File(AppConfig.appDataDir);
		// Counting the files before saving, with zero when the directory does not exist yet, lets
		// the check below ignore files left by earlier runs.
		int before = dir.exists() ? dir.list().length : 0;
		// saved from what the pager loaded; two saves in a row keep two files
		waitFor(() -> pager.bitmaps[2] != null);
		pager.findViewById(R.id.image_save).performClick();
		pager.findViewById(R.id.image_save).performClick();
		// Two presses add two files, so each save writes under a new name.
		assertEquals(before + 2, dir.list().length);
		assertTrue(ShadowToast.getTextOfLatestToast().contains(AppConfig.appDataDir));
		pager.findViewById(R.id.image_close).performClick();
		assertTrue(pager.isFinishing());

		// a thread with one image shows it on its own
		final ForumPostActivity one = openThread("1", 3);
		((LinearLayout) one.headerView.findViewById(R.id.post_images)).getChildAt(0).performClick();
		Intent single = next(one);
		assertEquals(ShowWebImageActivity.class.getName(), single.getComponent().getClassName());
		assertTrue(single.getStringExtra("image").endsWith("/img/seed-news1.png"));
		ShowWebImageActivity show = start(ShowWebImageActivity.class, single);
		// The loading dialog is up as soon as the screen starts, before the image arrives.
		assertTrue(show.loadingDialog.isShowing());
	}

	@Test
	public void rateAReply() throws Exception
	{
		ForumPostActivity post = openThread("4", 4);
		// The rate button opens a list of the thread's floors, one row for each of the four.
		post.findViewById(R.id.post_rate).performClick();
		Intent intent = next(post);
		assertEquals(ReplyPageListActivity.class.getName(), intent.getComponent().getClassName());
		final ReplyPageListActivity replies = start(ReplyPageListActivity.class, intent);
		waitFor(() -> replies.adapter != null && replies.adapter.getCount() == 4);

		// The credits of user "2" are read from the server before the rating.
		int before = Integer.parseInt(ApiClient.getUserInfo("", "2", "").getCredits());
		replies.adapter.getView(1, null, replies.listView).performClick();
		assertTrue(replies.adapter.dialog.isShowing());
		// Choosing the rating row in the dialog sends the rating. The toast and a credit rise of
		// exactly one confirm it reached the server.
		replies.adapter.dialog.findViewById(R.id.pinfen_layout).performClick();
		waitFor(() -> "评分成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before + 1, Integer.parseInt(ApiClient.getUserInfo("", "2", "").getCredits()));
	}

	/** Logged out, sending a reply or rating a floor opens the login screen, which closes after a good login. */
	@Test
	public void loggedOutReplyAndRatingLogInAndComeBack() throws Exception
	{
		// Clearing loginInfo drops uid 1, so both actions below must go through the login screen.
		app().getSharedPreferences("loginInfo", 0).edit().clear().commit();
		// as the tab screen's onResume leaves it
		AppConfig.showImages = true;
		ForumPostActivity post = openThread("4", 4);
		((EditText) post.findViewById(R.id.post_input)).setText("我也来说两句");
		post.findViewById(R.id.post_send).performClick();
		logInFrom(post);

		// The first login stored a uid again, so it is cleared once more to make the rating path
		// also reach the login screen.
		app().getSharedPreferences("loginInfo", 0).edit().clear().commit();
		AppConfig.showImages = true;
		post.findViewById(R.id.post_rate).performClick();
		final ReplyPageListActivity replies = start(ReplyPageListActivity.class, next(post));
		waitFor(() -> replies.adapter != null && replies.adapter.getCount() == 4);
		replies.adapter.getView(1, null, replies.listView).performClick();
		replies.adapter.dialog.findViewById(R.id.pinfen_layout).performClick();
		logInFrom(replies);
	}

	private static void logInFrom(Activity caller) throws Exception
	{
		Intent intent = next(caller);
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		// logInOn fills in and submits the admin account on the login screen that the caller
		// opened.
		LoginRegisterTest.logInOn(start(LoginActivity.class, intent), "admin", "admin123");
	}

	@Test
	public void openAuthorsHomeAndTheirReplies() throws Exception
	{
		ForumPostActivity post = openThread("2", 2);
		post.headerView.findViewById(R.id.post_author).performClick();
		Intent intent = next(post);
		assertEquals(TabHisHomeActivity.class.getName(), intent.getComponent().getClassName());
		final TabHisHomeActivity home = start(TabHisHomeActivity.class, intent);
		// Thread "2"'s author is uid "3", lily. The grade text arrives with a later user-info
		// load, hence the wait on the static grade view.
		assertEquals("3", home.userId);
		assertEquals("lily", home.usernameView.getText().toString());
		waitFor(() -> TabHisHomeActivity.gradeView.getText().toString().startsWith("等级"));

		// a floor's author: their replies in this thread
		post.commentAdapter.getView(1, null, post.listView).findViewById(R.id.post_name).performClick();
		Intent replies = next(post);
		// The floor author's replies travel in the intent as a list: one reply by uid "2" in this
		// thread.
		assertEquals("2", replies.getStringExtra("reply_uid"));
		assertEquals(1, ((ArrayList<?>) replies.getSerializableExtra("userReplyListDatas")).size());
		UserReplyListActivity list = start(UserReplyListActivity.class, replies);
		assertEquals("小张的回复", ((TextView) list.findViewById(R.id.title_text)).getText().toString());
		assertEquals(1, ((android.widget.ListView) list.findViewById(R.id.user_replylist)).getAdapter().getCount());
	}

	@Test
	public void readTheRules()
	{
		MyRulesActivity rules = start(MyRulesActivity.class, new Intent(app(), MyRulesActivity.class));
		assertTrue(((TextView) rules.findViewById(R.id.rules_text)).getText().toString().contains("积分"));
		rules.findViewById(R.id.back).performClick();
		assertTrue(rules.isFinishing());
	}

	@Test
	public void wapBrowserMenu()
	{
		// as the home banner without a link starts it
		Intent intent = new Intent(app(), XyzdBrowserActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("", "http://portal.example/75/phone/index.php?uid=1");
		bundle.putString("wapTitle", "");
		intent.putExtras(bundle);
		XyzdBrowserActivity browser = start(XyzdBrowserActivity.class, intent);
		// The wait layer shows until the page reports progress.
		assertEquals(View.VISIBLE, browser.findViewById(R.id.waitlayout).getVisibility());
		// the page fails: the error layer covers it
		android.webkit.WebViewClient client = shadowOf(browser.webView).getWebViewClient();
		// The error callback is called by hand, and the screen answers by showing its empty layer
		// over the page.
		client.onReceivedError(browser.webView, -2, "", "http://portal.example/");
		assertEquals(View.VISIBLE, browser.emptyLayout.getVisibility());
		browser.findViewById(R.id.wap_menu).performClick();
		// The menu is started for a result, so its answer comes back through the browser's result
		// handling.
		Intent menuIntent = shadowOf(browser).getNextStartedActivityForResult().intent;
		SelectXyzdMenuActivity menu = start(SelectXyzdMenuActivity.class, menuIntent);
		assertEquals(View.GONE, menu.findViewById(R.id.xyzd_menu_back).getVisibility());
		menu.findViewById(R.id.xyzd_menu_refresh).performClick();
		// Refresh ends the menu with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(menu).getResultCode());
		assertTrue(menu.isFinishing());
		// 刷新 reloads; the page starting again takes the error layer away
		shadowOf(browser).receiveResult(menuIntent, Activity.RESULT_OK, null);
		client.onPageStarted(browser.webView, "http://portal.example/", null);
		assertEquals(View.GONE, browser.emptyLayout.getVisibility());
		browser.findViewById(R.id.back).performClick();
		assertTrue(browser.isFinishing());
	}
}
