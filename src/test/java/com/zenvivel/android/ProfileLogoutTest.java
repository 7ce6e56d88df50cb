/*
 * Checks the profile screen and logging out against the in-process forum server. Before each test
 * a user is registered through ApiClient and logged in, so every test starts signed in.
 * openMyProfile walks from the "my" tab home to the profile screen the way a user would.
 * viewMyProfile compares the shown fields with what the server returns for the stored uid. logOut
 * goes through the confirm screen and checks that the login prefs are cleared and the tabs are
 * reopened.
 */
package com.zenvivel.android;

import static com.zenvivel.android.LoginRegisterTest.*;
import static com.zenvivel.android.StartSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenvivel.frame.ApiClient;
import com.zenvivel.model.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import forumserver.ForumServer;

/**
 * 我的个人资料（我的 → 个人资料）与退出登录
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileLogoutTest
{
	private ForumServer server;

	@Before
	public void setUp() throws Exception
	{
		// The server must be started first, because it points ApiClient at its port; the register
		// and login calls below go to that address.
		server = startServer();
		ApiClient.register("alice", "secret1", "");
		logIn("alice", "secret1");
	}

	@After
	public void tearDown()
	{
		stopServer(server);
	}

	/** 标签页"我的"（TabMyHomeActivity）→ 个人资料 */
	private static TabMyMessageActivity openMyProfile() throws Exception
	{
		TabMyHomeActivity myHome = StartSupport.setup(Robolectric.buildActivity(TabMyHomeActivity.class,
				new Intent(app(), TabMyHomeActivity.class))).get();
		// Under Robolectric the click only records the intent it would start, so the test reads
		// that intent and launches the page itself.
		myHome.findViewById(R.id.mymesslay).performClick();
		Intent next = shadowOf(myHome).getNextStartedActivity();
		assertEquals(TabMyMessageActivity.class.getName(), next.getComponent().getClassName());
		return (TabMyMessageActivity) launch(next).get();
	}

	private static String text(android.app.Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void viewMyProfile() throws Exception
	{
		// The expected values come straight from the server, using the uid the login left in the
		// login prefs, so they don't depend on what the screen shows.
		UserBean me = ApiClient.getUserInfo("", loginPrefs().getString("uid", ""), "");
		TabMyMessageActivity profile = openMyProfile();
		// The profile loads asynchronously, and the registration date is used as the signal that
		// the fields have been filled; until then the text is empty.
		waitFor("the profile", () -> text(profile, R.id.setAuthentication).length() > 0, 10000);

		assertEquals(me.getRegdate(), text(profile, R.id.setAuthentication));
		assertEquals(me.getGrouptitle(), text(profile, R.id.setPrestige));
		assertEquals(me.getExtcredits2(), text(profile, R.id.setGold));
		assertEquals("我的个人资料", text(profile, R.id.title_text));
		assertEquals(View.VISIBLE, profile.findViewById(R.id.logout_button).getVisibility());
	}

	@Test
	public void logOut() throws Exception
	{
		TabMyMessageActivity profile = openMyProfile();
		profile.findViewById(R.id.logout_button).performClick();
		Intent next = shadowOf(profile).getNextStartedActivity();
		assertEquals(ExitFromSettings.class.getName(), next.getComponent().getClassName());
		ExitFromSettings exit = (ExitFromSettings) launch(next).get();

		exit.findViewById(R.id.exit_ok).performClick();
		assertTrue(exit.isFinishing());
		// The default is the empty string, so this passes whether logout removed the key or wrote
		// an empty value.
		assertEquals("", loginPrefs().getString("uid", ""));
		assertEquals("", loginPrefs().getString("username", ""));
		Intent tabs = shadowOf(exit).getNextStartedActivity();
		assertEquals(MenuTabActivity.class.getName(), tabs.getComponent().getClassName());
	}
}
