/*
 * Tests the welfare and activity lists and the apply/cancel form against the in-process server.
 * openList opens the tab host with a chosen tab, launches that tab's list page and waits for rows.
 * openForm clicks a row button and launches the form the list opened for a result. submit sends
 * the form, hands its result back to the list the way the platform would, and waits for the list
 * to reload. Expected values are checked both on screen and directly on the server through
 * ApiClient.
 */
package com.zenvivel.android;

import static com.zenvivel.android.StartSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvivel.frame.ApiClient;
import com.zenvivel.model.ActivityItem;
import com.zenvivel.views.PullDownView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import forumserver.ForumServer;

/**
 * 福利 / 活动（WelfareTabActivity → Welfare_welfareActivity → Welfare_applyActivity），对着进程内的替代服务器。
 * 种子数据：福利 1276 有 tid 10、9，活动 1275 有 tid 12、11（新的在前）；uid 1 为 admin
 */
@RunWith(RobolectricTestRunner.class)
public class WelfareTest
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

	private static void signIn(String uid)
	{
		// Writing a uid into the loginInfo prefs is all these tests need to act as a signed-in
		// user. Mode 0 is MODE_PRIVATE.
		app().getSharedPreferences("loginInfo", 0).edit().putString("uid", uid).commit();
	}

	/** 打开福利页（tabselect 0 福利，1 活动），按宿主的方式启动当前标签的列表，等到列表有行 */
	private static Welfare_welfareActivity openList(int tab) throws Exception
	{
		// The tabselect extra decides which tab the host opens first: 0 for welfare, 1 for
		// activities.
		WelfareTabActivity tabs = StartSupport.setup(Robolectric.buildActivity(WelfareTabActivity.class,
				new Intent(app(), WelfareTabActivity.class).putExtra("tabselect", tab))).get();
		Welfare_welfareActivity list = (Welfare_welfareActivity) launch(currentTabIntent(tabs)).get();
		// Items may be loaded before the rows are laid out, so the wait also needs row 0 to exist.
		waitFor("the list", () -> list.items != null && row(list, 0) != null, 10000);
		return list;
	}

	private static View row(Welfare_welfareActivity list, int position)
	{
		// Runs pending main-thread work first, so adapter notifications and layout are applied
		// before children are read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView listView = ((PullDownView) list.findViewById(R.id.pulldownview)).getListView();
		// getChildAt indexes only the rows on screen, so the first visible position is subtracted;
		// a row that is off screen gives null.
		return listView.getChildAt(position - listView.getFirstVisiblePosition());
	}

	private static String text(View row, int id)
	{
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text)
	{
		((EditText) a.findViewById(id)).setText(text);
	}

	/** 点行里的按钮（报名 / 取消报名），得到它为结果打开的申请页 */
	private static Welfare_applyActivity openForm(Welfare_welfareActivity list, int button) throws Exception
	{
		row(list, 0).findViewById(button).performClick();
		// The list starts the form with startActivityForResult; peeking keeps that record so
		// submit can later match the result to it.
		Intent form = shadowOf(list).peekNextStartedActivityForResult().intent;
		return (Welfare_applyActivity) launch(form).get();
	}

	/** 申请页提交后关闭，把它的结果交回列表（requestCode 8），等列表重新载入 */
	private static void submit(Welfare_welfareActivity list, Welfare_applyActivity form, String toast)
	{
		form.findViewById(R.id.applybut).performClick();
		waitFor("the form to close", form::isFinishing, 10000);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		assertEquals("1", shadowOf(form).getResultIntent().getStringExtra("result"));
		// The first item is kept so the reload can be detected by identity: the list replaces its
		// items, so a new object appears even if the contents are equal.
		final ActivityItem before = list.items.get(0);
		// Robolectric does not pass results between activities by itself. Taking the list's
		// start-for-result record and calling receiveResult delivers the form's result as if it
		// had come back from the form.
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				shadowOf(form).getResultIntent());
		waitFor("the list to reload", () -> list.items.get(0) != before, 10000);
	}

	private static ActivityItem serverItem(String fid, String uid, int position)
	{
		// Asks the server directly as the given uid, so flags such as whether that user applied
		// can be checked without the UI.
		return ApiClient.getWelfareList(fid, uid).get(position);
	}

	@Test
	public void listWelfareAndActivitiesAndPullToRefresh() throws Exception
	{
		Welfare_welfareActivity welfare = openList(0);
		assertEquals(2, welfare.items.size());
		assertEquals("健身房七日体验卡", text(row(welfare, 0), R.id.welfare_title));
		assertEquals("免费观影券 20 张", text(row(welfare, 1), R.id.welfare_title));
		assertEquals("申请", text(row(welfare, 0), R.id.applybut));
		assertEquals("10", text(row(welfare, 0), R.id.welfarenumber));

		Welfare_welfareActivity activities = openList(1);
		assertEquals("读书会第 8 期", text(row(activities, 0), R.id.welfare_title));
		assertEquals("亲子草莓采摘活动报名", text(row(activities, 1), R.id.welfare_title));
		assertEquals("报名", text(row(activities, 0), R.id.applybut));
		assertEquals("0", text(row(activities, 0), R.id.welfareappnumber));

		// 别人报了名，下拉刷新后报名人数变了
		assertEquals("1", ApiClient.applyActivity("2", "12", "小张|13800000000|10001|").getStatus());
		PullDownView pull = (PullDownView) activities.findViewById(R.id.pulldownview);
		long t = SystemClock.uptimeMillis();
		// A press at y 0 dragged to y 1000 and released is a downward pull long enough to start
		// the PullDownView refresh.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 1000, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 1000, 0));
		waitFor("the refresh", () -> "1".equals(text(row(activities, 0), R.id.welfareappnumber)), 10000);
	}

	@Test
	public void applyForAnActivityThenCancel() throws Exception
	{
		signIn("1");
		Welfare_welfareActivity list = openList(1);
		assertTrue(row(list, 0).findViewById(R.id.applybut).isShown());

		Welfare_applyActivity form = openForm(list, R.id.applybut);
		assertTrue(form.findViewById(R.id.applylayout).isShown());
		type(form, R.id.applyname, "管理员");
		type(form, R.id.applynumber, "13900000000");
		type(form, R.id.applyqqnum, "12345");
		type(form, R.id.applytext, "带两个人");
		submit(list, form, "报名成功");

		// The server has recorded the application for uid 1 on the newest activity, and the row
		// swaps its apply button for the cancel button.
		assertEquals("1", serverItem("1275", "1", 0).getApplyFlag());
		assertTrue(row(list, 0).findViewById(R.id.canclebut).isShown());
		assertFalse(row(list, 0).findViewById(R.id.applybut).isShown());
		assertEquals("1", text(row(list, 0), R.id.welfareappnumber));

		// 取消报名：同一个申请页，表单隐藏，提交即取消
		Welfare_applyActivity cancel = openForm(list, R.id.canclebut);
		// The same form page, opened from the cancel button, hides the input fields; submitting it
		// cancels the application.
		assertFalse(cancel.findViewById(R.id.applylayout).isShown());
		submit(list, cancel, "已取消报名");

		assertEquals("0", serverItem("1275", "1", 0).getApplyFlag());
		assertTrue(row(list, 0).findViewById(R.id.applybut).isShown());
		assertEquals("0", text(row(list, 0), R.id.welfareappnumber));
	}

	@Test
	public void applyingWithAnEmptyNameIsRefused() throws Exception
	{
		signIn("1");
		Welfare_welfareActivity list = openList(1);
		Welfare_applyActivity form = openForm(list, R.id.applybut);
		type(form, R.id.applynumber, "13900000000");
		type(form, R.id.applyqqnum, "12345");
		form.findViewById(R.id.applybut).performClick();
		// Runs the main-thread work from the click so any dialog it creates is showing before it
		// is checked.
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(alert);
		// ProgressDialog extends AlertDialog, so this check tells the validation alert apart from
		// a submit progress dialog.
		assertFalse(alert instanceof ProgressDialog);// 提示框，而非提交时的进度框
		assertTrue(alert.isShowing());
		assertFalse(form.isFinishing());
		// The server flag stays 0, so nothing was sent for the empty name.
		assertEquals("0", serverItem("1275", "1", 0).getApplyFlag());
	}

	@Test
	public void applyingWhileLoggedOutLeadsToLogin() throws Exception
	{
		// No signIn here, so no uid is stored, and the apply button starts the login page instead
		// of the form.
		Welfare_welfareActivity list = openList(1);
		row(list, 0).findViewById(R.id.applybut).performClick();

		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}
}
