/*
 * Walks the picture browser, from the tab host's home page to PictureMainActivity. It then checks
 * the three category pages and paging, liking a picture, and opening a picture's post and its
 * large image. Expected contents come from the same server through ApiClient.getPictureList and
 * are compared with what the waterfall layout shows. The helpers find the visible category page
 * and walk its waterfall container's columns to collect card titles or card views. scrollToBottom
 * sends a drag that ends at the bottom of the scroll view, which is meant to trigger loading the
 * next page.
 */
package com.zenvivel.android;

import static com.zenvivel.android.StartSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvivel.frame.ApiClient;
import com.zenvivel.model.ForumPostSummary;
import com.zenvivel.views.LazyScrollView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import forumserver.ForumServer;

/**
 * 看图（PictureMainActivity，三个分类的瀑布流 PictureImageActivity）：从标签页首页标题栏的“图片”进入
 */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest
{
	/**
	 * Category ids in tab order: index c matches the c-th child of the tab RadioGroup.
	 */
	private static final String[] CATEGORIES = { "1284", "494", "499" };

	private ForumServer server;
	private String uid;

	@Before
	public void setUp() throws Exception
	{
		server = startServer();
		// Id of the registered user, used as the poster below and as the login when liking.
		uid = ApiClient.register("picfan", "secret1", "").getData();
	}

	@After
	public void tearDown()
	{
		stopServer(server);
	}

	/** 三个分类各自的图片；第一个分类滚到底加载下一页 */
	@Test
	public void browsesEachCategoryAndLoadsMore() throws Exception
	{
		for (int i = 1; i <= 25; i++)
		{
			// Adds 25 more pictures to the first category so it spans more than one page. Each
			// post must report status "1".
			assertEquals("1", ApiClient.postThread(uid, "1284", "随手拍 " + i, "第 " + i + " 张", "/img/seed-more" + i + ".png").getStatus());
		}
		PictureMainActivity pictures = openPictures();
		RadioGroup tabs = (RadioGroup) pictures.findViewById(R.id.tab_radio);
		for (int c = 0; c < CATEGORIES.length; c++)
		{
			tabs.getChildAt(c).performClick();
			// Only page "1" of each category is compared with the shown titles, first by count and
			// then by membership.
			ArrayList<ForumPostSummary> expected = ApiClient.getPictureList(CATEGORIES[c], "", "1");
			waitFor("category " + CATEGORIES[c], () -> titles(pictures).size() == expected.size(), 15000);
			for (ForumPostSummary post : expected)
			{
				assertTrue(titles(pictures).contains(post.getTitle()));
			}
		}

		tabs.getChildAt(0).performClick();
		// Back on the first category, the first page shows 20 cards.
		waitFor("the first category again", () -> titles(pictures).size() == 20, 15000);
		// totalCount read from the first item is the number across all pages, which the shown
		// cards must reach after the scroll.
		int total = Integer.parseInt(ApiClient.getPictureList("1284", "", "1").get(0).getTotalCount());
		scrollToBottom(pictures);
		waitFor("the next page", () -> titles(pictures).size() == total, 15000);
		// A title from page "2" must be among the shown cards, proving a second page was loaded.
		assertTrue(titles(pictures).contains(ApiClient.getPictureList("1284", "", "2").get(0).getTitle()));
	}

	/** 赞：未登录去登录；登录后红心、赞数加一，服务器也记下 */
	@Test
	public void likesAPictureAndSeesItsCountRise() throws Exception
	{
		PictureMainActivity pictures = openPictures();
		waitFor("pictures", () -> tile(pictures, "街拍一组") != null, 15000);
		View tile = tile(pictures, "街拍一组");
		TextView count = (TextView) tile.findViewById(R.id.goodnum);
		assertEquals("0", count.getText().toString());

		tile.findViewById(R.id.goodlay).performClick();
		// While logged out, liking starts LoginActivity instead of counting.
		assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

		// Logs in by writing the uid into loginInfo directly; the same tile view is then clicked
		// again.
		app().getSharedPreferences("loginInfo", 0).edit().putString("uid", uid).commit();
		tile.findViewById(R.id.goodlay).performClick();
		waitFor("the like", () -> "1".equals(count.getText().toString()), 15000);
		// Reading with the uid shows the server recorded both the like count and this user's liked
		// flag.
		ForumPostSummary liked = find(ApiClient.getPictureList("1284", uid, "1"), "街拍一组");
		assertEquals("1", liked.getLikeCount());
		assertEquals("1", liked.getLikedFlag());
	}

	/** 点标题打开图片的帖子；点图片看大图 */
	@Test
	public void opensAPicturesPost() throws Exception
	{
		PictureMainActivity pictures = openPictures();
		waitFor("pictures", () -> tile(pictures, "城市夜景") != null, 15000);
		ForumPostSummary post = find(ApiClient.getPictureList("1284", "", "1"), "城市夜景");
		View tile = tile(pictures, "城市夜景");

		// Clicking the title area opens the picture's post, and the post's subject must match the
		// server's title.
		tile.findViewById(R.id.titlelay).performClick();
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertEquals(ForumPostActivity.class.getName(), intent.getComponent().getClassName());
		ForumPostActivity thread = StartSupport.setup(Robolectric.buildActivity(ForumPostActivity.class, intent)).get();
		waitFor("the post", () -> post.getTitle().equals(
				((TextView) thread.findViewById(R.id.post_subject)).getText().toString()), 15000);

		tile.findViewById(R.id.list_dealinfo_image).performClick();
		intent = shadowOf(app()).getNextStartedActivity();
		assertEquals(ShowWebImageActivity.class.getName(), intent.getComponent().getClassName());
		// The large-image click passes the first '#'-separated image URL as the "image" extra.
		assertEquals(post.getImageUrls().split("#")[0], intent.getStringExtra("image"));
	}

	// ---------------------------------------------------------------- 按用户的路径走

	/** 标签页 → 首页 → 点标题栏的“图片” */
	private static PictureMainActivity openPictures() throws Exception
	{
		Activity tabs = StartSupport.setup(Robolectric.buildActivity(MenuTabActivity.class)).get();
		Intent homeIntent = currentTabIntent(tabs);
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, homeIntent);
		// The tab host is set as HomeActivity's parent before setup, so anything that calls
		// getParent during creation sees the host.
		shadowOf(controller.get()).setParent(tabs);
		HomeActivity home = StartSupport.setup(controller).get();
		ChannelsTest.settle();
		// text5 in the title bar opens the picture screen.
		home.findViewById(R.id.text5).performClick();
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(PictureMainActivity.class.getName(), intent.getComponent().getClassName());
		return StartSupport.setup(Robolectric.buildActivity(PictureMainActivity.class, intent)).get();
	}

	/** 当前显示的分类页 */
	private static View shownPage(PictureMainActivity pictures)
	{
		// Category pages are sibling children of layout_content. The first VISIBLE one is
		// returned, or null if none is visible.
		ViewGroup content = (ViewGroup) pictures.findViewById(R.id.layout_content);
		for (int i = 0; i < content.getChildCount(); i++)
		{
			if (content.getChildAt(i).getVisibility() == View.VISIBLE)
			{
				return content.getChildAt(i);
			}
		}
		return null;
	}

	private static List<String> titles(PictureMainActivity pictures)
	{
		List<String> titles = new ArrayList<String>();
		// With no visible page the list is empty, so a size wait keeps polling.
		View page = shownPage(pictures);
		if (page != null)
		{
			collect(page.findViewById(R.id.waterfall_container), titles, null);
		}
		return titles;
	}

	/** 标题为 title 的图片卡片 */
	private static View tile(PictureMainActivity pictures, String title)
	{
		// Returns the first card whose hottitle equals title, or null, which the waits use as "not
		// yet loaded".
		View page = shownPage(pictures);
		List<View> tiles = new ArrayList<View>();
		if (page != null)
		{
			collect(page.findViewById(R.id.waterfall_container), null, tiles);
		}
		for (View tile : tiles)
		{
			if (title.equals(((TextView) tile.findViewById(R.id.hottitle)).getText().toString()))
			{
				return tile;
			}
		}
		return null;
	}

	/** 瀑布流容器 → 列 → 卡片 */
	private static void collect(View container, List<String> titles, List<View> tiles)
	{
		// Expects container, then column ViewGroups, then card views, and every card must have a
		// hottitle TextView. Either list may be null to skip it.
		ViewGroup columns = (ViewGroup) container;
		for (int c = 0; c < columns.getChildCount(); c++)
		{
			ViewGroup column = (ViewGroup) columns.getChildAt(c);
			for (int i = 0; i < column.getChildCount(); i++)
			{
				View tile = column.getChildAt(i);
				if (titles != null)
				{
					titles.add(((TextView) tile.findViewById(R.id.hottitle)).getText().toString());
				}
				if (tiles != null)
				{
					tiles.add(tile);
				}
			}
		}
	}

	/** 手指向上划到底 */
	private static void scrollToBottom(PictureMainActivity pictures)
	{
		LazyScrollView scroll = (LazyScrollView) shownPage(pictures).findViewById(R.id.waterfall_scroll);
		// Jumps to the content's full height, so the drag below starts at the bottom.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		// Then sends a down at y=300, five moves 20 ms apart at y=250, 200, 150, 100 and 50, and
		// an up at y=50 after 120 ms.
		long t = SystemClock.uptimeMillis();
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		for (int i = 1; i <= 5; i++)
		{
			scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, 300 - i * 50, 0));
		}
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 50, 0));
	}

	private static ForumPostSummary find(ArrayList<ForumPostSummary> list, String title)
	{
		for (ForumPostSummary post : list)
		{
			if (title.equals(post.getTitle()))
			{
				return post;
			}
		}
		// Throws AssertionError instead of returning null, so a missing title fails with its name.
		throw new AssertionError("no picture " + title);
	}
}
