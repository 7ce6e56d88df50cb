/*
 * Tests the six-tab host: which tabs exist and which one opens first, selection through the
 * TabName extra and the bottom buttons, the unread badge and hint, launch from a push
 * notification, the posting button and the double-back exit. start builds the activity and idles
 * the main looper, so work posted during creation runs before the assertions. login fakes a
 * logged-in user by writing only a uid to "loginInfo". Several checks read static views on
 * MenuTabActivity, so they reflect the most recently created instance.
 */
package com.zenvivel.android;

import static com.zenvivel.android.StartSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import forumserver.ForumServer;

/**
 * 标签页（MenuTabActivity）：各标签、TabName、未读提示、推送启动、发帖按钮、两次返回退出
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTabTest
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

	private static MenuTabActivity start(Intent intent)
	{
		MenuTabActivity tabs = StartSupport.setup(Robolectric.buildActivity(MenuTabActivity.class, intent)).get();
		// Runs messages posted while the activity was created, such as tab changes from extras,
		// before the caller inspects state.
		shadowOf(Looper.getMainLooper()).idle();
		return tabs;
	}

	private static void login(String uid)
	{
		// commit writes synchronously, so the uid is in place before the activity reads it.
		app().getSharedPreferences("loginInfo", 0).edit().putString("uid", uid).commit();
	}

	@Test
	public void hostsTheSixTabsAndOpensOnHome()
	{
		MenuTabActivity tabs = start(null);
		TabHost host = tabs.getTabHost();
		for (String tag : new String[] { "iHome", "iBBS", "iInfo", "message", "iPush", "iMore" })
		{
			assertNotNull(tag, shadowOf(host).getSpecByTag(tag));
		}
		assertEquals("iHome", host.getCurrentTabTag());
		// currentTabIntent shows which activity the selected tab hosts.
		assertEquals(HomeActivity.class.getName(), currentTabIntent(tabs).getComponent().getClassName());

		// As asserted, radio_button1 selects iBBS and radio_button4 selects iMore.
		tabs.findViewById(R.id.radio_button1).performClick();
		assertEquals("iBBS", host.getCurrentTabTag());
		tabs.findViewById(R.id.radio_button4).performClick();
		assertEquals("iMore", host.getCurrentTabTag());
	}

	@Test
	public void tabNameExtraPicksTheTab()
	{
		MenuTabActivity tabs = start(new Intent(app(), MenuTabActivity.class).putExtra("TabName", "iMore"));
		assertEquals("iMore", tabs.getTabHost().getCurrentTabTag());
	}

	@Test
	public void unreadMessagesShowTheHintOnThePushTab()
	{
		login("1");
		start(null);
		// No unread items are created here, so this relies on the server's data for uid "1"
		// already holding something unread.
		waitFor("the unread hint", () -> MenuTabActivity.pushHintRadio.getVisibility() == View.VISIBLE, 10000);
		// The hint button takes the place of the plain push button, so only one of them shows.
		assertEquals(View.GONE, MenuTabActivity.pushRadio.getVisibility());
	}

	/** 底栏上的未读数：小纸条、回复、通知之和；读过以后再取一次，数字消失，换回平常的消息按钮 */
	@Test
	public void theBarCountsUnreadItemsUntilTheyAreRead()
	{
		com.zenvivel.frame.ApiClient.register("newcomer", "secret123", "newcomer@example.org");
		String uid = com.zenvivel.frame.ApiClient.login("newcomer", "secret123").getUid();
		// Two chat messages from user "2" and one friend request from "3" add up to the expected
		// count of 3.
		com.zenvivel.frame.ApiClient.sendChatMessage("2", uid, "你好");
		com.zenvivel.frame.ApiClient.sendChatMessage("2", uid, "在吗");
		com.zenvivel.frame.ApiClient.friendAction("add", uid, "3");
		login(uid);
		MenuTabActivity tabs = start(null);
		waitFor("the count", () -> MenuTabActivity.messageCountView.getVisibility() == View.VISIBLE, 10000);
		assertEquals("3", MenuTabActivity.messageCountView.getText().toString());

		// Reading the chat and accepting the request clear both kinds of unread item on the
		// server.
		com.zenvivel.frame.ApiClient.getChatMessages("2", "", uid, "", "", "", "");
		com.zenvivel.frame.ApiClient.handleFriendRequest("accept", uid, "3");
		// The count is fetched again explicitly, since the test does not wait for a refresh of its
		// own.
		tabs.fetchMessageCount();
		waitFor("the count to go", () -> MenuTabActivity.messageCountView.getVisibility() == View.GONE, 10000);
		// A count of "0" hides the badge and restores the plain push button.
		assertEquals("0", tabs.newMessageInfo.getNewMessageCount());
		assertEquals(View.VISIBLE, MenuTabActivity.pushRadio.getVisibility());
		assertEquals(View.GONE, MenuTabActivity.pushHintRadio.getVisibility());
	}

	@Test
	public void pushLaunchOpensTheThreadAndThePushTab()
	{
		login("1");
		Intent push = new Intent(app(), MenuTabActivity.class)
				.putExtra(cn.jpush.android.api.JPushInterface.EXTRA_EXTRA, "{\"xyzd1\":\"5\",\"domain\":\"\"}");
		MenuTabActivity tabs = start(push);
		Intent thread = shadowOf(app()).getNextStartedActivity();
		assertEquals(ForumPostActivity.class.getName(), thread.getComponent().getClassName());
		assertEquals("5", thread.getStringExtra("tid"));
		// A push launch opens the thread and also selects the iPush tab.
		assertEquals("iPush", tabs.getTabHost().getCurrentTabTag());
	}

	@Test
	public void postButtonOpensTheEditorWithTheSavedForums() throws Exception
	{
		resetFastClick();
		// Seeds the saved forum list with a count of 2, so the editor is given a forum list.
		app().getSharedPreferences("forumlist", 0).edit().putInt("count", 2).commit();
		MenuTabActivity tabs = start(null);
		tabs.findViewById(R.id.Posting).performClick();
		Intent editor = shadowOf(app()).getNextStartedActivity();
		assertEquals(PostThreadActivity.class.getName(), editor.getComponent().getClassName());
		// 列表在 startActivity 之后被清空；设备上 intent 已打包，Robolectric 不打包，只看得到这一项在
		assertTrue(editor.getSerializableExtra("myforumLists") instanceof ArrayList);
	}

	@Test
	public void backTwiceLeavesTheApp()
	{
		MenuTabActivity tabs = start(null);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		tabs.dispatchKeyEvent(back);
		// The first back press only shows the toast and keeps the activity; a second press in a
		// row finishes it.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(tabs.isFinishing());
		tabs.dispatchKeyEvent(back);
		assertTrue(tabs.isFinishing());
	}
}
