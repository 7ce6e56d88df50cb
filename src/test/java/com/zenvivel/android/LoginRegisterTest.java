/*
 * Exercises the login screen end to end against the in-process forum server: password login, a
 * wrong password, empty fields, third-party sign-in and registration. Static helpers open the
 * login page, type into fields, read the "loginInfo" preferences and fetch the latest alert's
 * message. logIn and logInOn are package-visible, so other tests can reuse them to reach a
 * logged-in state. Each outcome is checked from several sides: toasts or alerts, the next started
 * activity, the stored preferences, AppConfig.isLoggedIn and the rows in AccountDatabase.
 */
package com.zenvivel.android;

import static com.zenvivel.android.StartSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.EditText;

import com.zenvivel.common.AccountDatabase;
import com.zenvivel.common.AppConfig;
import com.zenvivel.frame.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import forumserver.ForumServer;

/**
 * 登录页：帐号密码登录、错误密码、空输入、新浪微博/QQ登录、注册，对着进程内的替代服务器
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest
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

	/** "请先登录"的入口（如首页发帖）：先关掉 showImages 再打开登录页 */
	static LoginActivity openLogin()
	{
		// showImages is a static flag, so it is cleared on every open. The Javadoc gives this as
		// the behaviour of the "please log in first" entries.
		AppConfig.showImages = false;
		ActivityController<LoginActivity> c = StartSupport.setup(org.robolectric.Robolectric.buildActivity(LoginActivity.class,
				new Intent(app(), LoginActivity.class)));
		return c.get();
	}

	/**
	 * setText replaces the whole field, so passing "" clears it.
	 */
	static void type(android.app.Activity a, int id, String text)
	{
		((EditText) a.findViewById(id)).setText(text);
	}

	static SharedPreferences loginPrefs()
	{
		// Mode 0 is MODE_PRIVATE; this is the file where login results are stored.
		return app().getSharedPreferences("loginInfo", 0);
	}

	static String latestAlert()
	{
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null while no dialog has been shown, which lets callers poll for an asynchronous
		// answer.
		return alert == null ? null : shadowOf(alert).getMessage().toString();
	}

	/** 用户在登录页输入帐号密码并点登录，等到登录页关闭 */
	static void logIn(String name, String password)
	{
		logInOn(openLogin(), name, password);
	}

	/** 在打开的登录页上输入帐号密码并点登录，等到登录页关闭 */
	static void logInOn(LoginActivity login, String name, String password)
	{
		type(login, R.id.login_username, name);
		type(login, R.id.login_password, password);
		login.findViewById(R.id.login_btn).performClick();
		// A successful login finishes the activity; a failed one leaves it open, and this wait
		// gives up after ten seconds.
		waitFor("the login to finish", login::isFinishing, 10000);
	}

	@Test
	public void logInWithTheRightPassword() throws Exception
	{
		// The user is created directly through the API, so only the login UI is driven, and the
		// status check stops the test early if registration failed.
		assertEquals("1", ApiClient.register("alice", "secret1", "").getStatus());
		// 标签页上未登录时的"登录"标签
		MenuTabActivity tabs = StartSupport.setup(org.robolectric.Robolectric.buildActivity(MenuTabActivity.class)).get();
		tabs.findViewById(R.id.radio_button_login).performClick();
		// The login tab's content intent is launched here as its own activity so its views can be
		// used.
		LoginActivity login = (LoginActivity) launch(currentTabIntent(tabs)).get();
		type(login, R.id.login_username, "alice");
		// Typing a user name must reveal the button that clears the field.
		assertTrue(login.findViewById(R.id.del_login_username).isShown());
		type(login, R.id.login_password, "secret1");
		login.findViewById(R.id.login_btn).performClick();
		waitFor("the login", () -> "登录成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
		// 登录标签上登录后回到标签页的消息推送标签
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MenuTabActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("iPush", next.getStringExtra("TabName"));

		SharedPreferences prefs = loginPrefs();
		// The stored uid is compared with a fresh API login for the same credentials, so it must
		// stay the same across logins.
		assertEquals(ApiClient.login("alice", "secret1").getUid(), prefs.getString("uid", ""));
		assertEquals("alice", prefs.getString("username", ""));
		assertEquals("secret1", prefs.getString("password", ""));
		assertTrue(AppConfig.isLoggedIn);
		AccountDatabase db = new AccountDatabase(app());
		Cursor accounts = db.queryAccounts();
		// In the cursor from queryAccounts, column 1 holds the user name and column 2 the
		// password. The third-party test shows column 3 holding the account type.
		assertTrue(accounts.moveToFirst());
		assertEquals("alice", accounts.getString(1));
		assertEquals("secret1", accounts.getString(2));
		accounts.close();
		db.close();
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage()
	{
		ApiClient.register("alice", "secret1", "");
		LoginActivity login = openLogin();
		type(login, R.id.login_username, "alice");
		type(login, R.id.login_password, "wrong99");
		login.findViewById(R.id.login_btn).performClick();
		// The server's answer arrives asynchronously, so the test waits for any alert and then
		// checks its text.
		waitFor("the server's answer", () -> latestAlert() != null, 10000);

		assertEquals("用户名或密码错误", latestAlert());
		assertFalse(login.isFinishing());
		// An empty uid shows that the failed login stored nothing.
		assertEquals("", loginPrefs().getString("uid", ""));
	}

	@Test
	public void anEmptyUserNameOrPasswordIsRefused()
	{
		LoginActivity login = openLogin();
		type(login, R.id.login_username, "alice");
		// With only the user name filled, the refusal alert appears at once, so no wait is needed.
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("请输入用户名和密码!", latestAlert());

		type(login, R.id.login_username, "");
		type(login, R.id.login_password, "secret1");
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("请输入用户名和密码!", latestAlert());
		// loginTask stays null, so neither empty case started a background request.
		assertNull(login.loginTask);
		assertFalse(login.isFinishing());
	}

	@Test
	public void sinaAndQqSignInRunThroughTheStandIn()
	{
		LoginActivity login = openLogin();
		login.findViewById(R.id.sina_login_layout).performClick();
		waitFor("the Sina sign-in", login::isFinishing, 10000);
		assertEquals("微博用户", loginPrefs().getString("username", ""));
		String sinaUid = loginPrefs().getString("uid", "");

		// A second login page is needed because the first one finished after signing in.
		LoginActivity again = openLogin();
		again.findViewById(R.id.qq_login_layout).performClick();
		waitFor("the QQ sign-in", again::isFinishing, 10000);
		assertEquals("QQ用户", loginPrefs().getString("username", ""));
		// Different uids prove that the second provider created a separate account rather than
		// reusing the first.
		assertFalse(sinaUid.equals(loginPrefs().getString("uid", "")));

		// 两个第三方帐号都存进帐号列表，类型与平台凭据用于之后切换
		AccountDatabase db = new AccountDatabase(app());
		Cursor accounts = db.queryAccounts();
		// The cursor walk below expects exactly two rows, in sign-in order: sina first, then qq.
		assertEquals(2, accounts.getCount());
		accounts.moveToFirst();
		assertEquals("sina", accounts.getString(3));
		assertEquals("sina_10001", accounts.getString(2));
		accounts.moveToNext();
		assertEquals("qq", accounts.getString(3));
		accounts.close();
		db.close();
	}

	@Test
	public void registerANewUser() throws Exception
	{
		LoginActivity login = openLogin();
		login.findViewById(R.id.register_btn).performClick();
		// Registration is started for a result, so its intent comes from
		// getNextStartedActivityForResult, and that same intent is reused when the result is
		// delivered back.
		Intent next = shadowOf(login).getNextStartedActivityForResult().intent;
		assertTrue(next.getBooleanExtra("isAddAccount", false));
		RegisterActivity register = (RegisterActivity) launch(next).get();

		type(register, R.id.reg_username, "newbie");
		type(register, R.id.reg_password, "abc123");
		// Mismatched passwords are refused with an alert before any request is made.
		type(register, R.id.reg_password2, "abc124");
		register.findViewById(R.id.reg_ok).performClick();
		assertEquals("两次输入的密码不一致!", latestAlert());

		type(register, R.id.reg_password2, "abc123");
		type(register, R.id.reg_email, "newbie@example.com");
		register.findViewById(R.id.reg_ok).performClick();
		waitFor("the registration", register::isFinishing, 10000);

		// 服务器上有了这个用户，并且已经以它登录
		assertEquals("1", ApiClient.login("newbie", "abc123").getStatus());
		// Registering also logs the new user in: the uid carried in the activity's result is the
		// one stored in preferences.
		assertEquals(register.result.getData(), loginPrefs().getString("uid", ""));
		assertEquals("newbie", loginPrefs().getString("username", ""));
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(register).getResultCode());

		// 登录页收到注册结果后关闭
		shadowOf(login).receiveResult(next, android.app.Activity.RESULT_OK, register.getIntent());
		assertTrue(login.isFinishing());
	}
}
