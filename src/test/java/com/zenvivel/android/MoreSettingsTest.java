/*
 * Drives the items on the More page against the in-process forum server: clearing the image cache,
 * the update check and feedback, following, push switches, the about page, the share-binding menu
 * and account switching. openMore builds the page directly, while openItem clicks a row, asserts
 * which activity it started and launches that intent as a live activity. waitForToast polls for a
 * toast's exact text. Background results are observed through toasts, dialogs, files on disk and,
 * for push settings, by reading them back through the server API.
 */
package com.zenvivel.android;

import static com.zenvivel.android.StartSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvivel.frame.ApiClient;

import java.io.File;

import m.framework.ui.widget.slidingmenu.SlidingMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import forumserver.ForumServer;

/**
 * 更多（iMore 标签页）：清理缓存、检查更新、意见反馈、关注我们、推送开关、关于、分享绑定、切换帐号
 */
@RunWith(RobolectricTestRunner.class)
public class MoreSettingsTest
{
	private ForumServer server;

	@Before
	public void setUp() throws Exception
	{
		server = startServer();
	}

	@After
	public void tearDown()
	{
		stopServer(server);
	}

	private static MoreActivity openMore()
	{
		return StartSupport.setup(Robolectric.buildActivity(MoreActivity.class, new Intent(app(), MoreActivity.class))).get();
	}

	/** 在更多页点一项，启动它打开的页面 */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T openItem(MoreActivity more, int id, Class<T> type) throws Exception
	{
		more.findViewById(id).performClick();
		Intent next = shadowOf(more).getNextStartedActivity();
		// A row that opens a different page fails here with the class names, not later with a
		// ClassCastException.
		assertEquals(type.getName(), next.getComponent().getClassName());
		// The unchecked cast matches the class name asserted just above.
		return (T) launch(next).get();
	}

	private static void waitForToast(String text)
	{
		waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	@Test
	public void clearTheCache() throws Exception
	{
		// 图片加载器是进程里的单例，按本测试的应用（它的数据目录）重新初始化
		ImageLoader.getInstance().destroy();
		app().onCreate();
		// 看过的图片存在磁盘缓存里
		String url = ApiClient.server() + "/img/seed-news1.png";
		// Loading synchronously with disk caching on means the cached file exists before the
		// assertions run.
		ImageLoader.getInstance().loadImageSync(url, new DisplayImageOptions.Builder().cacheOnDisk(true).build());
		File dir = new File(app().getFilesDir().getParentFile(), "cache/wuxy/xyzd/");
		File cached = ImageLoader.getInstance().getDiskCache().get(url);
		// Canonical paths are compared so that symlinks or relative segments in the data directory
		// do not cause a false mismatch.
		assertEquals(dir.getCanonicalFile(), cached.getParentFile().getCanonicalFile());
		assertTrue(cached.exists());

		MoreActivity more = openMore();
		more.findViewById(R.id.more_cache_clear).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确认要清理缓存吗?", shadowOf(confirm).getMessage().toString());
		// Clearing starts only after the confirmation dialog is accepted.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		waitForToast("缓存已清理完毕");
		assertFalse(cached.exists());
		// The whole cache directory is removed, not just the file inside it.
		assertFalse(dir.exists());
	}

	@Test
	public void checkForAnUpdateAndOpenFeedback()
	{
		MoreActivity more = openMore();
		more.findViewById(R.id.more_update).performClick();
		// The progress dialog is shown at once and must be dismissed by the time the result toast
		// appears.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());// 正在检查新版本
		waitForToast("当前是最新版本,版本号为:1.0");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		more.findViewById(R.id.more_advice).performClick();
		waitForToast("意见反馈服务未接入");
	}

	@Test
	public void followUsOnWeibo()
	{
		MoreActivity more = openMore();
		more.findViewById(R.id.attention_us).performClick();
		waitForToast("关注成功");
	}

	@Test
	public void turnAPushSwitchOffAndFindItOffNextTime() throws Exception
	{
		// A stored uid makes the push settings load for user "1".
		app().getSharedPreferences("loginInfo", 0).edit().putString("uid", "1").commit();
		MoreActivity more = openMore();
		MorePushOffActivity push = openItem(more, R.id.pushonofflay, MorePushOffActivity.class);
		waitFor("the push settings", () -> push.pushInfo != null, 10000);
		// Idling after pushInfo arrives applies the switch states that are set on the main thread.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(push.replySwitch.isChecked());
		assertTrue(push.noticeSwitch.isChecked());

		// The click flips the switch at once, but the save runs in the background, so the server
		// is polled until replyOff reads "1".
		push.replySwitch.performClick();
		assertFalse(push.replySwitch.isChecked());
		waitFor("the save", () -> "1".equals(ApiClient.getPushSettings("1").getReplyOff()), 10000);
		push.findViewById(R.id.back).performClick();
		assertTrue(push.isFinishing());

		// The page is reopened from the same More page, so its state must come back from the
		// server.
		MorePushOffActivity again = openItem(more, R.id.pushonofflay, MorePushOffActivity.class);
		waitFor("the push settings", () -> again.pushInfo != null, 10000);
		shadowOf(Looper.getMainLooper()).idle();
		// Only the reply switch changed; the other three stay on.
		assertFalse(again.replySwitch.isChecked());
		assertTrue(again.messageSwitch.isChecked());
		assertTrue(again.friendSwitch.isChecked());
		assertTrue(again.noticeSwitch.isChecked());
	}

	@Test
	public void aboutShowsTheVersionNameAndSwipesClosed() throws Exception
	{
		MoreActivity more = openMore();
		AboutActivity about = openItem(more, R.id.more_about, AboutActivity.class);
		String versionName = app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionName;
		assertEquals("1.0", versionName);
		assertEquals(versionName, ((TextView) about.findViewById(R.id.versionCode)).getText().toString());

		// 向右滑动关闭
		View li = about.findViewById(R.id.li);
		// A 300-pixel swipe to the right: down at x 50, moves through 150 and 300, up at 350,
		// drifting only 10 pixels down over 50 ms.
		long t = SystemClock.uptimeMillis();
		li.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
		li.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 305, 0));
		li.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 300, 310, 0));
		li.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 350, 310, 0));
		assertTrue(about.isFinishing());
	}

	@Test
	public void openTheShareBindingMenuAndSwitchAccount() throws Exception
	{
		MoreActivity more = openMore();
		SideMenuActivity menu = openItem(more, R.id.share_bind_ReL, SideMenuActivity.class);
		ViewGroup li = (ViewGroup) menu.findViewById(R.id.li);
		assertTrue(li.isShown());
		// The menu content is wrapped in a SlidingMenu, the first child of li, whose own first
		// child holds one row per platform.
		assertTrue(li.getChildAt(0) instanceof SlidingMenu);
		// a row per platform; binding one shows its user
		ViewGroup rows = (ViewGroup) ((SlidingMenu) li.getChildAt(0)).getChildAt(0);
		assertEquals(2, rows.getChildCount());
		TextView weibo = (TextView) rows.getChildAt(0);
		assertTrue(weibo.getText().toString().startsWith("新浪微博"));
		weibo.performClick();
		// Binding completes through posted work, so the looper is idled before the row shows the
		// bound user.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(weibo.getText().toString().endsWith("微博用户"));
		assertTrue(menu.findViewById(R.id.back).isShown());
		menu.findViewById(R.id.back).performClick();
		assertTrue(menu.isFinishing());

		more.findViewById(R.id.more_switch_account).performClick();
		assertEquals(AccountManagerActivity.class.getName(),
				shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		// getNextStartedActivity consumes each entry, so null here proves that switching accounts
		// started exactly one activity.
		assertNull(shadowOf(more).getNextStartedActivity());
	}
}
