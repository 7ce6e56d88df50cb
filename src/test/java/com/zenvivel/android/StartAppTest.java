/*
 * Runs the app once from its manifest launcher entry through the splash, the guide dialog and the
 * tab host to the home feed. It prints each screen's class and saves a screenshot of each to the
 * screens directory. It then checks that the banners, notice, welfare id and recommended threads
 * on the home page match what ApiClient fetches from the in-process server. NATIVE graphics mode
 * makes View.draw produce real pixels for the screenshots. The splash and guide both need real
 * background work, so every step waits through StartSupport.waitFor.
 */
package com.zenvivel.android;

import static com.zenvivel.android.StartSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zenvivel.frame.ApiClient;
import com.zenvivel.model.ActivityItem;
import com.zenvivel.model.BannerItem;
import com.zenvivel.model.ForumPostSummary;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import forumserver.ForumServer;

/**
 * 启动应用（README 的启动命令）：替代服务器在本进程里运行，从清单里的启动页走到标签页和首页，
 * 打印出现的页面，每个页面截图到 target/screens/，并核对首页显示的是服务器的数据。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest
{
	private ForumServer server;

	@Before
	public void setUp() throws Exception
	{
		server = startServer();
		System.out.println("forum server: " + ApiClient.server());
	}

	@After
	public void tearDown()
	{
		stopServer(server);
	}

	@Test
	public void startsFromTheLauncherToTheHomeFeed() throws Exception
	{
		// 清单里的启动页
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		// A manifest with no launcher activity gives a null intent here, and the run would fail on
		// the next line without saying why.
		assertNotNull("no launcher activity in the manifest", launcher);
		Activity splash = launch(launcher).get();
		show(splash, "1-splash");

		// 启动图淡入、加载完后进入引导页（第一次运行）
		waitFor("the screen after the splash", () -> peekStarted() != null, 15000);
		Activity guide = launch(shadowOf(app()).getNextStartedActivity()).get();
		// The guide shows its pages in a dialog rather than in the activity's own content view, so
		// the test works with the dialog's window.
		waitFor("the guide dialog", () -> ShadowDialog.getLatestDialog() != null, 5000);
		Dialog guideDialog = ShadowDialog.getLatestDialog();
		ViewPager pager = (ViewPager) guideDialog.findViewById(R.id.guide_pager);
		// Jumps straight to the last page without scrolling, because only that page shows the
		// start button.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		View decor = guideDialog.getWindow().getDecorView();
		waitFor("the last guide page", () -> findShown(decor, R.id.guide_start) != null, 2000);
		// The dialog has its own window, so the dialog's decor view is drawn, not the activity's.
		screenshot(decor, "2-guide");
		System.out.println("screen: " + guide.getClass().getSimpleName());
		findShown(decor, R.id.guide_start).performClick();

		// 标签页
		Intent tabs = shadowOf(app()).getNextStartedActivity();
		Activity tabActivity = launch(tabs).get();
		show(tabActivity, "3-tabs");

		// 当前标签（首页），按宿主的方式启动
		Activity home = launch(currentTabIntent(tabActivity)).get();
		HomeActivity homeActivity = (HomeActivity) home;
		// These server calls give the expected values. They run before the wait so the page and
		// the test read the same seeded data.
		ArrayList<BannerItem> banners = ApiClient.getTopImages();
		ArrayList<ForumPostSummary> recommended = ApiClient.getGoodList("");
		ActivityItem notice = ApiClient.getThreadList("1277", "").get(0);
		ActivityItem welfare = ApiClient.getThreadList("1278", "").get(0);
		// The banners, the recommended list, the notice row and the welfare id load separately, so
		// the wait holds until all four are present.
		waitFor("the home feed", () -> homeActivity.topViews != null && homeActivity.goodList != null
				&& homeActivity.noticelay.getVisibility() == View.VISIBLE && homeActivity.welfareId.length() > 0, 15000);
		show(home, "4-home");

		assertEquals(banners.size(), homeActivity.topViews.size());
		assertEquals(banners.get(0).getTitle(), text(home, R.id.tv_title));
		assertEquals(notice.getTitle(), text(home, R.id.postnotice));
		assertEquals(welfare.getWelfareId(), homeActivity.welfareId);
		// The adapter count must equal the server list. getView with no convertView and no parent
		// builds a fresh row for each position, whose title is then compared.
		assertEquals(recommended.size(), homeActivity.adapter.getCount());
		for (int i = 0; i < recommended.size(); i++)
		{
			View row = homeActivity.adapter.getView(i, null, null);
			assertEquals(recommended.get(i).getTitle(), ((TextView) row.findViewById(R.id.hottitle)).getText().toString());
		}
		// This guards against an empty server list, which would let the loop above pass without
		// checking anything.
		assertTrue(recommended.size() > 0);
		System.out.println("home feed: " + banners.size() + " banners, notice \"" + notice.getTitle() + "\", "
				+ recommended.size() + " recommended threads");
		System.out.println("screenshots: " + screensDir());
	}

	/**
	 * Prints the screen's class name and saves its whole window, for example as 1-splash.png.
	 */
	private static void show(Activity activity, String name) throws Exception
	{
		System.out.println("screen: " + activity.getClass().getSimpleName());
		screenshot(activity.getWindow().getDecorView(), name);
	}

	/**
	 * Looks the view up inside HomeActivity.adv rather than in the whole page, so it only works on
	 * the home page.
	 */
	private static String text(Activity activity, int id)
	{
		return ((TextView) ((HomeActivity) activity).adv.findViewById(id)).getText().toString();
	}
}
