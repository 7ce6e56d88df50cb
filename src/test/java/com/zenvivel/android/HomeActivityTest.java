/*
 * Checks the home tab screen under Robolectric against a ForumServer, comparing what HomeActivity
 * shows and launches with what ApiClient fetches from the same server. startHome starts the
 * default server only when a test has not already started a seeded one, resets the fast-click
 * guard, and waits for the banners, the notice bar and the recommended list; tearDown stops
 * whichever server ran. Launched screens are read from the application's queue of started intents
 * after the main looper idles. Gestures are sent as raw touch events, so the pull-down and banner
 * handlers run on real event sequences.
 */
package com.zenvivel.android;

import static com.zenvivel.android.StartSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.illegal.android.CarIllegalActivity;
import com.mining.app.zxing.decoding.MipcaActivityCapture;
import com.mining.app.zxing.decoding.QRCodeResultActivity;
import com.zenvivel.frame.ApiClient;
import com.zenvivel.model.BannerItem;
import com.zenvivel.model.ForumPostSummary;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import forumserver.ForumServer;

/**
 * 首页（标签 iHome）的各项功能，对着替代服务器
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest
{
	private ForumServer server;

	@After
	public void tearDown()
	{
		stopServer(server);
	}

	private HomeActivity startHome() throws Exception
	{
		// Seeded tests assign server before calling this, so only tests that use the default data
		// start one here.
		if (server == null)
		{
			server = startServer();
		}
		// The guard against rapid clicks is reset so the test's first click is not taken as a
		// repeat.
		resetFastClick();
		final HomeActivity home = StartSupport.setup(Robolectric.buildActivity(HomeActivity.class)).get();
		// The recommended list, the banner views and the notice bar load separately, so all three
		// are waited on.
		waitFor("the home feed", () -> home.goodList != null && home.topViews != null
				&& home.noticelay.getVisibility() == View.VISIBLE, 15000);
		return home;
	}

	private static void login(String uid)
	{
		app().getSharedPreferences("loginInfo", 0).edit().putString("uid", uid).commit();
	}

	private static Intent nextStarted()
	{
		// Pending main-thread work runs first so that a launch posted by a click has happened. The
		// intent is taken from the application, which records starts from any activity.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app()).getNextStartedActivity();
	}

	private static String startedClass()
	{
		Intent intent = nextStarted();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** 两次点击之间超过防连点的间隔 */
	private static void pause() throws Exception
	{
		resetFastClick();
	}

	private static View findText(View root, String text)
	{
		// Only a TextView showing exactly this text and currently shown matches, so a hidden
		// footer counts as absent. The search is depth-first and returns the first match.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown())
		{
			return root;
		}
		if (root instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
			{
				View found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	private static void touch(View view, int action, float y, long downTime)
	{
		// Every event of one gesture gets the same downTime so they form one sequence; x stays at
		// 20 and only y moves.
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 20, y, 0);
		view.dispatchTouchEvent(event);
		// The event is recycled once dispatched, since nothing keeps it.
		event.recycle();
	}

	@Test
	public void feedShowsTheServersBannersNoticeWelfareAndRecommendedThreads() throws Exception
	{
		HomeActivity home = startHome();
		ArrayList<BannerItem> banners = ApiClient.getTopImages();
		assertEquals(banners.size(), home.topViews.size());
		assertEquals(banners.get(0).getTitle(), ((TextView) home.adv.findViewById(R.id.tv_title)).getText().toString());
		// The notice bar shows the first thread in forum "1277"'s list.
		assertEquals(ApiClient.getThreadList("1277", "").get(0).getTitle(), home.postnoticetext.getText().toString());
		// The welfare id is filled by a separate load, so it gets its own wait.
		waitFor("the welfare entry", () -> home.welfareId.length() > 0, 5000);
		assertEquals(ApiClient.getThreadList("1278", "").get(0).getWelfareId(), home.welfareId);
		ArrayList<ForumPostSummary> recommended = ApiClient.getGoodList("");
		assertEquals(recommended.size(), home.adapter.getCount());
		assertEquals(recommended.get(0).getTitle(),
				((TextView) home.adapter.getView(0, null, null).findViewById(R.id.hottitle)).getText().toString());
		// 翻页时标题和圆点跟着换
		home.topPager.setCurrentItem(1, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(banners.get(1).getTitle(), ((TextView) home.adv.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void aFifthBannerStaysWithinTheFourDots() throws Exception
	{
		server = startServer(seedWith(seed -> {
			try
			{
				// The seed gains a fifth banner on top of the four that are already there.
				seed.getJSONArray("banners").put(new JSONObject().put("title", "第五张").put("image", "").put("tid", "2").put("link", "2"));
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		}));
		HomeActivity home = startHome();
		home.topPager.setCurrentItem(4, false);
		shadowOf(Looper.getMainLooper()).idle();
		// Asking for index 4 leaves the pager at 3, so with five banners only the first four can
		// be reached.
		assertEquals(3, home.topPager.getCurrentItem());
	}

	@Test
	public void pointsShowWhenLoggedIn() throws Exception
	{
		login("2");
		HomeActivity home = startHome();
		// statusInfo is set only once the points request for uid "2" answers.
		waitFor("the points", () -> home.statusInfo != null, 5000);
		assertEquals(ApiClient.getGoldInfo("2").getMoney(), home.money.getText().toString());
	}

	@Test
	public void noPointsRequestWhenLoggedOut() throws Exception
	{
		HomeActivity home = startHome();
		// With no uid stored, no points request is made, so statusInfo stays null and the money
		// text stays empty.
		assertNull(home.statusInfo);
		assertEquals("", home.money.getText().toString());
	}

	@Test
	public void recommendedListLoadsTheNextPage() throws Exception
	{
		server = startServer(seedWith(seed -> {
			try
			{
				JSONArray threads = seed.getJSONArray("threads");
				// The 22 extra threads marked digest bring the recommended list to 25. At 20 a
				// page that gives two pages, the second holding 5.
				for (int i = 0; i < 22; i++)
				{
					threads.put(new JSONObject().put("tid", "" + (200 + i)).put("fid", "2").put("uid", "2")
							.put("time", "2024-04-01 08:" + (10 + i)).put("digest", "1").put("title", "推荐帖 " + i)
							.put("message", "内容 " + i).put("images", new JSONArray()));
				}
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		}));
		HomeActivity home = startHome();
		assertEquals(20, home.adapter.getCount());
		assertEquals(2, home.totalPages);
		// 滚到列表底部，底部的"加载更多"出现
		home.pullDownView.getListView().setSelection(home.pullDownView.getListView().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		View more = findText(home.pullDownView, "加载更多");
		assertNotNull(more);
		more.performClick();
		waitFor("the second page", () -> home.adapter.getCount() == 25, 10000);
		assertEquals(2, home.currentPage);
		home.pullDownView.getListView().setSelection(home.pullDownView.getListView().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// currentPage now equals totalPages, so the footer no longer offers to load more.
		assertNull("no more pages", findText(home.pullDownView, "加载更多"));
	}

	@Test
	public void pullingDownReloadsTheList() throws Exception
	{
		HomeActivity home = startHome();
		int count = home.adapter.getCount();
		// Emptying the list first means the count can only come back through a real reload.
		home.goodList = new ArrayList<ForumPostSummary>();
		home.adapter.notifyDataSetChanged();
		assertEquals(0, home.adapter.getCount());

		long down = SystemClock.uptimeMillis();
		// A drag from y 10 to 400 within one gesture pulls the view far enough to trigger a
		// refresh, which reloads page 1.
		touch(home.pullDownView, MotionEvent.ACTION_DOWN, 10, down);
		touch(home.pullDownView, MotionEvent.ACTION_MOVE, 200, down);
		touch(home.pullDownView, MotionEvent.ACTION_UP, 400, down);
		waitFor("the reloaded list", () -> home.adapter.getCount() == count, 10000);
		assertEquals(1, home.currentPage);
	}

	@Test
	public void readThreadsAreColouredAndOpeningOneMarksIt() throws Exception
	{
		ArrayList<ForumPostSummary> recommended;
		server = startServer();
		recommended = ApiClient.getGoodList("");
		// threadInfo records read thread ids as a count plus entries keyed "0", "1" and so on.
		// Storing the first recommended id marks row 0 as read.
		app().getSharedPreferences("threadInfo", 0).edit().putInt("count", 1)
				.putString("0", recommended.get(0).getId()).commit();
		HomeActivity home = startHome();
		int read = home.getResources().getColor(R.color.readedcolor);
		int unread = home.getResources().getColor(R.color.color_bind);
		View row0 = home.adapter.getView(0, null, null);
		View row1 = home.adapter.getView(1, null, null);
		TextView title1 = (TextView) row1.findViewById(R.id.hottitle);
		assertEquals(read, ((TextView) row0.findViewById(R.id.hottitle)).getCurrentTextColor());
		assertEquals(unread, title1.getCurrentTextColor());

		// Opening row 1 adds it to the read set and recolours the same title view straight away.
		row1.performClick();
		Intent open = nextStarted();
		assertEquals(ForumPostActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getExtras().keySet().contains(""));
		assertEquals(read, title1.getCurrentTextColor());
	}

	@Test
	public void postButtonAsksForLoginFirstWhenLoggedOut() throws Exception
	{
		HomeActivity home = startHome();
		home.findViewById(R.id.img_post).performClick();
		assertEquals(LoginActivity.class.getName(), startedClass());
		pause();
		// The image and its surrounding layout both act as the post button.
		home.findViewById(R.id.imgpost_layout).performClick();
		assertEquals(LoginActivity.class.getName(), startedClass());
	}

	@Test
	public void postButtonOpensTheEditorWithTheSavedForumsWhenLoggedIn() throws Exception
	{
		login("2");
		// A forumlist with one section holding one sub-forum, in the keys the screen reads to
		// build the editor's list.
		app().getSharedPreferences("forumlist", 0).edit().putInt("count", 1).putString("0", "生活")
				.putInt("subcount_0", 1).putString("subfid_0_0", "2").putString("subname_0_0", "新闻").commit();
		HomeActivity home = startHome();
		pause();
		home.findViewById(R.id.img_post).performClick();
		Intent editor = nextStarted();
		assertEquals(PostThreadActivity.class.getName(), editor.getComponent().getClassName());
		// 列表在 startActivity 之后被清空；设备上 intent 已打包，Robolectric 不打包，只看得到这一项在
		assertTrue(editor.getSerializableExtra("myforumLists") instanceof ArrayList);
	}

	@Test
	public void backTwiceLeavesTheApp() throws Exception
	{
		// The tab activity is created first because the second back press finishes it, not just
		// the home screen.
		Activity tabs = StartSupport.setup(Robolectric.buildActivity(MenuTabActivity.class)).get();
		HomeActivity home = startHome();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(tabs.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void scannerResultIsShownOnTheResultScreen() throws Exception
	{
		HomeActivity home = startHome();
		home.findViewById(R.id.userbut).performClick();
		Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());

		// 扫描页（替身）返回扫到的内容
		Intent data = new Intent().putExtra("result", "http://example/qr");
		// The result is delivered straight to the home screen, which passes the scanned text on to
		// the result screen.
		shadowOf(home).receiveResult(scan, Activity.RESULT_OK, data);
		Intent result = nextStarted();
		assertEquals(QRCodeResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("http://example/qr", result.getStringExtra("resultString"));
	}

	@Test
	public void carBoxOpensTheCarLookup() throws Exception
	{
		HomeActivity home = startHome();
		home.adv.findViewById(R.id.zdactvitieslay).performClick();
		assertEquals(CarIllegalActivity.class.getName(), startedClass());
	}

	@Test
	public void welfareBoxOpensTheWelfarePost() throws Exception
	{
		HomeActivity home = startHome();
		waitFor("the welfare entry", () -> home.welfareId.length() > 0, 5000);
		home.adv.findViewById(R.id.zdwelfarelay).performClick();
		Intent open = nextStarted();
		assertEquals(ForumPostActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(home.welfareId, open.getStringExtra(""));
	}

	@Test
	public void welfareBoxOpensTheWelfareTabsWhenThereIsNoWelfarePost() throws Exception
	{
		server = startServer(seedWith(seed -> {
			try
			{
				JSONArray threads = seed.getJSONArray("threads");
				// Walking the array backwards means removing an entry does not shift the next one
				// waiting to be checked.
				for (int i = threads.length() - 1; i >= 0; i--)
				{
					if ("1278".equals(threads.getJSONObject(i).getString("fid")))
					{
						threads.remove(i);
					}
				}
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		}));
		HomeActivity home = startHome();
		home.adv.findViewById(R.id.zdwelfarelay).performClick();
		Intent open = nextStarted();
		assertEquals(WelfareTabActivity.class.getName(), open.getComponent().getClassName());
		// With no welfare thread, the box opens the welfare tabs on tab 0.
		assertEquals(0, open.getIntExtra("tabselect", -1));
	}

	@Test
	public void noticeBarOpensTheNotice() throws Exception
	{
		HomeActivity home = startHome();
		home.noticelay.performClick();
		Intent open = nextStarted();
		assertEquals(ForumPostActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(ApiClient.getThreadList("1277", "").get(0).getId(), open.getStringExtra(""));
	}

	@Test
	public void tappingABannerOpensItsThreadOrAsksForLogin() throws Exception
	{
		HomeActivity home = startHome();
		ArrayList<BannerItem> banners = ApiClient.getTopImages();
		long down = SystemClock.uptimeMillis();
		// A down and an up at the same point with the same downTime are taken as a tap on the
		// current banner.
		touch(home.topPager, MotionEvent.ACTION_DOWN, 20, down);
		touch(home.topPager, MotionEvent.ACTION_UP, 20, down);
		Intent open = nextStarted();
		assertEquals(ForumPostActivity.class.getName(), open.getComponent().getClassName());
		// The first banner's link is passed in the intent as the thread id.
		assertEquals(banners.get(0).getLink(), open.getStringExtra(""));

		// 没有链接的横幅：未登录先登录
		int last = banners.size() - 1;
		assertEquals("", banners.get(last).getLink());
		// With no uid stored, tapping this banner opens the login screen instead of a thread.
		home.topPager.setCurrentItem(last, false);
		down = SystemClock.uptimeMillis();
		touch(home.topPager, MotionEvent.ACTION_DOWN, 20, down);
		touch(home.topPager, MotionEvent.ACTION_UP, 20, down);
		assertEquals(LoginActivity.class.getName(), startedClass());
	}
}
