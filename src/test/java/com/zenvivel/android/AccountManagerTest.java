/*
 * Robolectric tests for the account manager screen, run against a ForumServer started in-process
 * with two users registered before each test. Each test logs users in through the shared helpers,
 * opens AccountManagerActivity, and clicks the real row views. It then checks the outcome in the
 * login preferences, the AccountDatabase, the list adapter and the next started activity. Rows are
 * looked up by list position after the main looper idles, so their order follows the order of
 * login.
 */
package com.zenvivel.android;

import static com.zenvivel.android.LoginRegisterTest.*;
import static com.zenvivel.android.StartSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvivel.common.AccountDatabase;
import com.zenvivel.frame.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import forumserver.ForumServer;

/**
 * 帐号管理（更多 → 切换帐号）：在两个已保存的帐号间切换、删除帐号、添加帐号
 */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest
{
	private ForumServer server;

	@Before
	public void setUp() throws Exception
	{
		server = startServer();
		ApiClient.register("alice", "secret1", "");
		ApiClient.register("bob", "secret2", "");
	}

	@After
	public void tearDown()
	{
		stopServer(server);
	}

	private static ActivityController<AccountManagerActivity> openManager()
	{
		// The explicit intent gives the activity a component, and StartSupport.setup brings it
		// through its start-up steps before the test touches views.
		return StartSupport.setup(Robolectric.buildActivity(AccountManagerActivity.class,
				new Intent(app(), AccountManagerActivity.class)));
	}

	/** 帐号列表的第 position 行（按添加顺序） */
	private static View row(AccountManagerActivity manager, int position)
	{
		// Idling first lets pending list updates run, so the row views exist before they are
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) manager.findViewById(R.id.threadlist);
		// getChildAt takes an index among the visible children, so the first visible position is
		// subtracted. A row scrolled out of view would come back null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String text(View row, int id)
	{
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int savedAccounts()
	{
		// Opens a separate database on each call and closes both the cursor and the database, so
		// repeated counts do not leave handles open.
		AccountDatabase db = new AccountDatabase(app());
		Cursor c = db.queryAccounts();
		int n = c.getCount();
		c.close();
		db.close();
		return n;
	}

	@Test
	public void switchBetweenTwoSavedAccounts()
	{
		logIn("alice", "secret1");
		logIn("bob", "secret2");
		AccountManagerActivity manager = openManager().get();
		View aliceRow = row(manager, 0);
		assertEquals("alice", text(aliceRow, R.id.accountesid));
		// bob logged in last and is the current account, so alice's row shows the not-selected
		// marker and bob's row shows the selected one.
		assertTrue(aliceRow.findViewById(R.id.noseloginid).isShown());
		assertTrue(row(manager, 1).findViewById(R.id.seloginid).isShown());

		aliceRow.findViewById(R.id.accountnameid).performClick();
		// Waits up to 10000 ms for the activity to finish after the switch.
		waitFor("the switch", manager::isFinishing, 10000);

		// The expected uid comes from a fresh login against the same server.
		assertEquals(ApiClient.login("alice", "secret1").getUid(), loginPrefs().getString("uid", ""));
		assertEquals("alice", loginPrefs().getString("username", ""));
		assertEquals(MenuTabActivity.class.getName(),
				shadowOf(manager).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void removeASavedAccount()
	{
		logIn("alice", "secret1");
		logIn("bob", "secret2");
		AccountManagerActivity manager = openManager().get();
		manager.findViewById(R.id.accountid_bg).performClick();// 编辑模式
		View bobRow = row(manager, 1);
		// The remove button is only shown in edit mode, which the click above entered.
		assertTrue(bobRow.findViewById(R.id.exitaccid).isShown());

		bobRow.findViewById(R.id.exitaccid).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确认要退出该账号吗?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the confirmed removal and the list refresh run before the checks.
		shadowOf(Looper.getMainLooper()).idle();

		// bob 是当前帐号：登录信息一并清除；列表只剩 alice
		assertEquals("", loginPrefs().getString("uid", ""));
		assertEquals(1, savedAccounts());
		// Checks the adapter as well as the database, so both the stored data and the screen
		// dropped the row.
		assertEquals(1, ((ListView) manager.findViewById(R.id.threadlist)).getAdapter().getCount());
		assertEquals("alice", text(row(manager, 0), R.id.accountesid));
	}

	@Test
	public void addAnAccountFromTheAccountManager() throws Exception
	{
		logIn("alice", "secret1");
		ActivityController<AccountManagerActivity> controller = openManager();
		AccountManagerActivity manager = controller.get();
		manager.findViewById(R.id.add_account).performClick();
		Intent next = shadowOf(manager).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The extra marks this login as adding an account rather than replacing the current one.
		assertTrue(next.getBooleanExtra("isAddAccount", false));

		// Drives the launched LoginActivity to log bob in while alice stays saved.
		logInOn((LoginActivity) launch(next).get(), "bob", "secret2");
		assertTrue(AccountManagerActivity.fromMenuTab);

		// 回到帐号管理：两个帐号，新加的是当前帐号
		controller.pause().resume();
		assertEquals(2, savedAccounts());
		assertEquals("bob", text(row(manager, 1), R.id.accountesid));
		assertTrue(row(manager, 1).findViewById(R.id.seloginid).isShown());
		assertEquals("bob", loginPrefs().getString("username", ""));
	}
}
