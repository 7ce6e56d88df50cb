/*
 * Robolectric tests for HomeActivity1, the four-channel home page, reached the way a user reaches
 * it: MenuTabActivity, then HomeActivity, then a channel title. A ForumServer runs in-process for
 * each test, and expected data is fetched from it through ApiClient, then compared with the rows
 * and titles on screen. Background loads are awaited by idling the main looper in real time
 * without moving the clock. Actions that start loads run while the server's store is locked, so
 * layout finishes before any answer arrives. The last test points ApiClient at a closed port to
 * check the empty views and retries.
 */
package com.zenvivel.android;

import static com.zenvivel.android.StartSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zenvivel.frame.ApiClient;
import com.zenvivel.model.BannerItem;
import com.zenvivel.model.ForumPostSummary;
import com.zenvivel.views.PullDownView;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import forumserver.ForumServer;

/**
 * 四频道首页（HomeActivity1）：从标签页的首页（HomeActivity）标题栏的频道进入，替代服务器在本进程里运行
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest
{
	private ForumServer server;
	/**
	 * The tab host created by openChannels. child makes it the parent of each tab page, and one
	 * test taps its bottom bar.
	 */
	private Activity tabs;

	@Before
	public void setUp() throws Exception
	{
		// A new server for each test, so threads posted in one test are not seen by the others.
		server = startServer();
	}

	@After
	public void tearDown()
	{
		stopServer(server);
	}

	/** 资讯（推荐+广告）、新帖、热帖、图片：每个频道显示服务器的帖子 */
	@Test
	public void switchesBetweenTheFourChannels() throws Exception
	{
		HomeActivity1 channels = openChannels(R.id.text1);

		ArrayList<ForumPostSummary> recommended = ApiClient.getGoodList("");
		ArrayList<BannerItem> banners = ApiClient.getTopImages();
		// imageViews stays null until the banners arrive, so both conditions are needed before the
		// banner title can be read.
		await("recommended threads and banners", () -> rows(channels.newsPullDown) == recommended.size()
				&& channels.imageViews != null && channels.imageViews.size() == banners.size());
		// The banner view shows the title of the first banner returned by the server.
		assertEquals(banners.get(0).getTitle(), ((TextView) channels.topBannerView.findViewById(R.id.tv_title)).getText().toString());
		assertTitles(recommended, channels.goodsAdapter);

		// The new, hot and image channels are all checked against this one newest list.
		ArrayList<ForumPostSummary> newest = ApiClient.fetchPostList("", "", "", "");
		// The index passed is the pager page the title must select; tapChannel asserts it.
		tapChannel(channels, R.id.text2, 1);
		await("new posts", () -> rows(channels.postPullDown) == newest.size());
		assertTitles(newest, channels.postPullDown.adapter);

		tapChannel(channels, R.id.text4, 2);
		await("hot posts", () -> rows(channels.hotPullDown) == newest.size());
		assertTitles(newest, channels.hotPullDown.adapter);

		tapChannel(channels, R.id.text5, 3);
		await("new images", () -> rows(channels.imgPullDown) == newest.size());
		assertTitles(newest, channels.imgPullDown.adapter);

		// 回到资讯
		tapChannel(channels, R.id.text1, 0);
		// Going back to the first channel keeps its loaded adapter, so no wait is needed.
		assertTrue(channels.goodsAdapter.getCount() > 0);

		// 底栏的首页回到首页
		tabs.findViewById(R.id.radio_button0).performClick();
		// The bottom bar's first button returns the tab host to the iHome tab.
		assertEquals("iHome", ((TabActivity) tabs).getTabHost().getCurrentTabTag());
	}

	/** 新帖翻页：底部“加载更多”接上下一页，最后一页后不再显示 */
	@Test
	public void pagesThroughNewPosts() throws Exception
	{
		String uid = ApiClient.register("pager", "secret1", "").getData();
		// 25 new threads on top of whatever the server already holds. The check below requires
		// more than 40, so at 20 rows per page at least three pages are needed.
		for (int i = 1; i <= 25; i++)
		{
			assertEquals("1", ApiClient.postThread(uid, "41", "第" + i + "帖", "内容 " + i, "").getStatus());
		}
		// Every summary carries the total count; the first one is read.
		int total = Integer.parseInt(ApiClient.fetchPostList("", "", "", "").get(0).getTotalCount());
		assertTrue(total > 40);

		HomeActivity1 channels = openChannels(R.id.text2);
		await("the first page", () -> rows(channels.postPullDown) == 20);
		// 列表底部的“加载更多”
		ListAdapter list = channels.postPullDown.getListView().getAdapter();
		// The last adapter position is the footer container, and findText searches its view tree
		// for the idle label.
		TextView more = findText(list.getView(list.getCount() - 1, null, channels.postPullDown.getListView()), "加载更多");
		assertNotNull(more);

		// The click goes to PullDownView.onClick, which calls startLoadMore.
		more.performClick();
		await("the second page", () -> rows(channels.postPullDown) == 40);
		// After the second page the footer is still shown, because more posts remain.
		assertEquals(View.VISIBLE, more.getVisibility());
		// Row 20, counted from 0, is the first row of page 2.
		assertEquals(ApiClient.fetchPostList("2", "", "", "").get(0).getTitle(), title(channels.postPullDown.adapter, 20));

		more.performClick();
		await("the last page", () -> rows(channels.postPullDown) == total);
		// With a total of 45, for example, the pages bring 20, 40 and then 45 rows, after which
		// the footer is hidden.
		assertEquals(View.GONE, more.getVisibility());
	}

	/** 下拉刷新：新发的帖子出现在最前面 */
	@Test
	public void pullsToRefreshAChannel() throws Exception
	{
		HomeActivity1 channels = openChannels(R.id.text2);
		await("new posts", () -> rows(channels.postPullDown) > 0);

		String uid = ApiClient.register("puller", "secret1", "").getData();
		assertEquals("1", ApiClient.postThread(uid, "41", "刚刚发的新帖", "下拉就能看到", "").getStatus());
		// Before the pull, the new thread is not yet at the top of the list.
		assertTrue(!"刚刚发的新帖".equals(title(channels.postPullDown.adapter, 0)));

		// The gesture runs while the store is locked, so the refresh request waits until the views
		// have settled.
		beforeTheServerAnswers(() -> pullDown(channels.postPullDown));
		await("the refreshed list", () -> rows(channels.postPullDown) > 0 && "刚刚发的新帖".equals(title(channels.postPullDown.adapter, 0)));
	}

	/** 点新帖里的一行打开帖子 */
	@Test
	public void opensAThreadFromAChannel() throws Exception
	{
		HomeActivity1 channels = openChannels(R.id.text2);
		await("new posts", () -> rows(channels.postPullDown) > 0);
		ForumPostSummary first = ApiClient.fetchPostList("", "", "", "").get(0);

		// Builds row 0 from the adapter and clicks it, which runs the row's own click handler.
		channels.postPullDown.adapter.getView(0, null, channels.postPullDown.getListView()).performClick();
		// The started activity is recorded on the application's shadow, and Robolectric does not
		// launch it, so the test builds it itself.
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertEquals(ForumPostActivity.class.getName(), intent.getComponent().getClassName());
		ForumPostActivity post = StartSupport.setup(Robolectric.buildActivity(ForumPostActivity.class, intent)).get();
		await("the thread", () -> first.getTitle().equals(
				((TextView) post.findViewById(R.id.post_subject)).getText().toString()));
	}

	/** 服务器连不上时每个频道显示空页面；恢复后点空页面重新加载 */
	@Test
	public void anEmptyChannelShowsItsEmptyViewAndRetries() throws Exception
	{
		String live = ApiClient.server();
		// A port that was free a moment ago and was closed again, so connections to it fail.
		String dead = "http://127.0.0.1:" + freePort();
		System.setProperty(ApiClient.SERVER_PROPERTY, dead);
		HomeActivity1 channels = openChannels(R.id.text1);

		int[] titles = { R.id.text1, R.id.text2, R.id.text4, R.id.text5 };
		for (int i = 0; i < titles.length; i++)
		{
			// Set again on each pass because the previous pass switched back to the live server.
			System.setProperty(ApiClient.SERVER_PROPERTY, dead);
			if (i > 0)
			{
				tapChannel(channels, titles[i], i);
			}
			final int channel = i;
			// The empty view can still be null while the channel's page is being set up, hence the
			// null check.
			await("the empty view of channel " + i, () -> emptyView(channels, channel) != null
					&& emptyView(channels, channel).getVisibility() == View.VISIBLE);

			// The live server is restored before the retry click, so the reload can succeed.
			System.setProperty(ApiClient.SERVER_PROPERTY, live);
			final LinearLayout empty = emptyView(channels, i);
			beforeTheServerAnswers(() -> empty.performClick());
			await("channel " + i + " after retry", () -> emptyView(channels, channel).getVisibility() == View.GONE
					&& rows(pullDown(channels, channel)) > 0);
			// Closes the loading dialog left by the retry before moving on to the next channel.
			channels.dismissLoading();
		}
	}

	// ---------------------------------------------------------------- 按用户的路径走

	/** 标签页 → 首页（HomeActivity）→ 点标题栏上的频道：标签页切到四频道首页，按宿主的方式启动它 */
	private HomeActivity1 openChannels(int titleId) throws Exception
	{
		tabs = StartSupport.setup(Robolectric.buildActivity(MenuTabActivity.class)).get();
		// Builds the page that the current tab's intent names, with the tab host as its parent.
		HomeActivity home = (HomeActivity) child(currentTabIntent(tabs));
		// Gives HomeActivity time to finish its own loads before its title is clicked.
		settle();
		home.findViewById(titleId).performClick();
		// The title click switches the tab host to the iChannel tab.
		assertEquals("iChannel", ((TabActivity) tabs).getTabHost().getCurrentTabTag());
		HomeActivity1 channels = (HomeActivity1) child(currentTabIntent(tabs));
		// The first channel either shows rows or shows its empty view when the server cannot be
		// reached.
		await("the first channel", () -> rows(channels.newsPullDown) > 0 || channels.newsNoDataLayout.getVisibility() == View.VISIBLE);
		// Robolectric 的标签页不建子页面，频道由这里再点一次
		int channel = titleId == R.id.text2 ? 1 : titleId == R.id.text4 ? 2 : 0;
		if (channel > 0)
		{
			tapChannel(channels, titleId, channel);
		}
		return channels;
	}

	/** 标签的页面是标签页的子页面（getParent() 为标签页，对话框用它） */
	private Activity child(Intent intent) throws Exception
	{
		@SuppressWarnings("unchecked")
		Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<Activity> controller = Robolectric.buildActivity(type, intent);
		// The parent is set before setup, so getParent already returns the tab host while the
		// activity is created.
		shadowOf(controller.get()).setParent(tabs);
		Activity activity = StartSupport.setup(controller).get();
		assertEquals(tabs, activity.getParent());
		// 用户用手指操作：窗口处于触摸模式（列表不保留选中项）
		ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(), "ensureTouchMode",
				ClassParameter.from(boolean.class, true));
		return activity;
	}

	private void tapChannel(HomeActivity1 channels, int titleId, int channel)
	{
		beforeTheServerAnswers(() -> channels.findViewById(titleId).performClick());
		// Checks that the title click moved the ViewPager to the expected page.
		assertEquals(channel, ((ViewPager) channels.findViewById(R.id.vPager)).getCurrentItem());
	}

	/**
	 * 新帖、热帖、图片的第一页由后台线程直接换掉列表的数据，再由 handler 通知列表（views/New*FirstPageTask）；
	 * 两者之间若布局，ListView 报错。这里先锁住服务器的数据，让操作引起的布局、翻页动画在回答到来之前走完
	 */
	private void beforeTheServerAnswers(Runnable action)
	{
		// Reads the server's private store field by reflection so it can be used as the lock.
		Object store = ReflectionHelpers.getField(server, "store");
		synchronized (store)
		{
			action.run();
			// Moving the clock one second lets layout and page animations run while requests wait
			// for the lock.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
	}

	/** 首页等自己的加载：一秒多只处理主线程的消息，不推进时钟 */
	static void settle()
	{
		// Runs for a fixed 1.5 s of real time with no condition, idling the main looper every 20
		// ms.
		long end = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < end)
		{
			// idle runs only tasks that are already due and never moves the clock.
			shadowOf(Looper.getMainLooper()).idle();
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * 等后台加载的结果交到主线程，期间不推进时钟（不重新布局：列表的数据由后台线程换掉、再由 handler 通知列表，
	 * 两者之间布局会被 ListView 当成错误）；之后让时钟走一秒，翻页动画等走完
	 */
	static void await(String what, BooleanSupplier condition)
	{
		// Gives up after 15 s of real time.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
			{
				// fail throws, which ends the loop and fails the test.
				fail("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idle();
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				throw new RuntimeException(e);
			}
		}
		// Only once the condition holds is the clock moved one second, to let animations finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** 手指在列表顶部向下拉过阈值后松开 */
	private static void pullDown(PullDownView view)
	{
		long t = SystemClock.uptimeMillis();
		// The press at y 5 is made with the list at its top, so downY is recorded.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 200, 0));
		// dy reaches 395 px, which is above 60 dp for any density up to about 6.5.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 100, 400, 0));
		// Releasing at the same y as the last move gives dy 395 and calls setRefreshing(true).
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	private static LinearLayout emptyView(HomeActivity1 channels, int channel)
	{
		switch (channel)
		{
		case 0:
			return channels.newsNoDataLayout;
		case 1:
			return channels.postNoDataLayout;
		case 2:
			return channels.hotNoDataLayout;
		default:
			return channels.imgNoDataLayout;
		}
	}

	private static PullDownView pullDown(HomeActivity1 channels, int channel)
	{
		switch (channel)
		{
		case 0:
			return channels.newsPullDown;
		case 1:
			return channels.postPullDown;
		case 2:
			return channels.hotPullDown;
		default:
			return channels.imgPullDown;
		}
	}

	/** 列表显示的行数（不算头尾） */
	private static int rows(PullDownView view)
	{
		// A channel whose page is not built yet counts as having 0 rows.
		if (view == null)
		{
			return 0;
		}
		ListView list = view.getListView();
		// Subtracts the header and footer views, so the PullDownView footer is not counted as a
		// row.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static void assertTitles(ArrayList<ForumPostSummary> expected, BaseAdapter adapter)
	{
		for (int i = 0; i < expected.size(); i++)
		{
			assertEquals(expected.get(i).getTitle(), title(adapter, i));
		}
	}

	/** 第 position 行显示的标题 */
	private static String title(BaseAdapter adapter, int position)
	{
		// With no convertView and no parent, the adapter builds a fresh row for the given
		// position.
		View row = adapter.getView(position, null, null);
		return ((TextView) row.findViewById(R.id.hottitle)).getText().toString();
	}

	private static TextView findText(View view, String text)
	{
		// Depth-first search that returns the first TextView whose text matches exactly, or null.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
		{
			return (TextView) view;
		}
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				TextView found = findText(group.getChildAt(i), text);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	private static int freePort() throws Exception
	{
		// Port 0 lets the system choose any free port. The socket is closed at once so nothing
		// listens on that port.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}
}
