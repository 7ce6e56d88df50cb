/*
 * Tests the start chain from the splash: first run through the guide, a repeat run of the same
 * version straight to the tabs, no network, the splash saving the forum list, a server that never
 * answers, back on the splash, and the one-screen guide. Every test launches the real launcher
 * intent and uses StartSupport to wait for the next started screen. The version_key preference
 * decides whether the guide is shown, so one test writes it beforehand to take the other branch.
 */
package com.zenvivel.android;

import static com.zenvivel.android.StartSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenvivel.common.BaseActivity;
import com.zenvivel.frame.ApiClient;
import com.zenvivel.model.ForumSection;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import forumserver.ForumServer;

/**
 * 启动页 → 引导页（新版本第一次运行）→ 标签页
 */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest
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

	private static Intent launcher()
	{
		// This is the intent the platform would use to start the app, taken from the manifest's
		// launcher entry.
		return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
	}

	private static Intent nextScreenAfterSplash()
	{
		// Peeks first so nothing is consumed while waiting, then takes the intent so later checks
		// see only what comes after it.
		waitFor("the screen after the splash", () -> peekStarted() != null, 15000);
		return shadowOf(app()).getNextStartedActivity();
	}

	@Test
	public void firstRunShowsTheGuideWhoseStartButtonOpensTheTabs() throws Exception
	{
		MainActivity splash = (MainActivity) launch(launcher()).get();
		Intent next = nextScreenAfterSplash();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		// The splash finishes itself once it has started the next screen, so back from the guide
		// can't return to it.
		assertTrue(splash.isFinishing());
		// After a first run the splash has stored 1 under version_key. The second-launch test
		// preloads this same value to make the splash skip the guide.
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app()).getInt("version_key", 0));

		GuideActivity guide = (GuideActivity) launch(next).get();
		waitFor("the guide dialog", () -> guide.dialog != null && guide.dialog.isShowing(), 5000);
		ViewPager pager = (ViewPager) guide.dialog.findViewById(R.id.guide_pager);
		// The pager has three pages, so index 2, used below, is the last one.
		assertEquals(3, pager.getAdapter().getCount());
		View decor = guide.dialog.getWindow().getDecorView();
		// On the first page the start button is not shown, so findShown gives null; the button
		// becomes visible only on the last page.
		assertNull("start button only on the last page", findShown(decor, R.id.guide_start));
		pager.setCurrentItem(2, false);
		waitFor("the last page", () -> findShown(decor, R.id.guide_start) != null, 2000);
		findShown(decor, R.id.guide_start).performClick();

		assertEquals(MenuTabActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
		// Clicking start must also dismiss the dialog as well as finish the activity.
		assertTrue(!guide.dialog.isShowing());
	}

	@Test
	public void secondLaunchOfTheSameVersionSkipsTheGuide() throws Exception
	{
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt("version_key", 1).commit();
		launch(launcher());
		assertEquals(MenuTabActivity.class.getName(), nextScreenAfterSplash().getComponent().getClassName());
	}

	@Test
	public void withoutNetworkTheSplashShowsItsDialogAndOkCloses() throws Exception
	{
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline, which the splash checks before it
		// loads anything.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity splash = (MainActivity) launch(launcher()).get();
		waitFor("the network dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null, 15000);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("没有可用网络!", shadowOf(dialog).getMessage().toString());
		// No screen is started while the dialog is up, nor after OK below.
		assertNull(peekStarted());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main-thread work posted by the click, so the finish request is processed before
		// isFinishing is checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
		assertNull(peekStarted());
	}

	@Test
	public void splashLoadSavesTheServersForumListForTheNextScreens() throws Exception
	{
		launch(launcher());
		nextScreenAfterSplash();
		List<ForumSection> sections = ApiClient.getForumSections();
		// BaseActivity.loadForumList fills this raw list with what the splash saved, which lets
		// the test compare it with a fresh server fetch.
		ArrayList saved = new ArrayList();
		BaseActivity.loadForumList(saved);
		assertEquals(sections.size(), saved.size());
		assertTrue(saved.size() > 0);
		for (int i = 0; i < sections.size(); i++)
		{
			ForumSection section = (ForumSection) saved.get(i);
			assertEquals(sections.get(i).getName(), section.getName());
			assertEquals(sections.get(i).getSubForums().size(), section.getSubForums().size());
			assertEquals(sections.get(i).getSubForums().get(0).getFid(), section.getSubForums().get(0).getFid());
		}
	}

	@Test
	public void aServerThatDoesNotAnswerIsGivenUpAfterFiveSeconds() throws Exception
	{
		// 接受连接但从不应答的服务器
		final ServerSocket silent = new ServerSocket(0);
		final List<Socket> accepted = new ArrayList<Socket>();
		// Holding the accepted sockets keeps the connections open without a reply. When the server
		// socket is closed in finally, accept throws and the loop ends quietly.
		Thread acceptor = new Thread(() -> {
			try
			{
				while (true)
				{
					accepted.add(silent.accept());
				}
			}
			catch (Exception closed)
			{
			}
		});
		acceptor.start();
		// This replaces the address that setUp set, so the splash talks to the silent server.
		// stopServer clears the property after the test.
		System.setProperty(ApiClient.SERVER_PROPERTY, "http://127.0.0.1:" + silent.getLocalPort());
		try
		{
			MainActivity splash = (MainActivity) launch(launcher()).get();
			Intent next = nextScreenAfterSplash();
			// The splash must cancel its load task on its own and still move on to the guide,
			// since a first run is assumed.
			assertTrue(splash.loadTask.isCancelled());
			assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		}
		finally
		{
			// Closing the server socket ends the acceptor thread, and closing the accepted sockets
			// ends the client reads still waiting on them.
			silent.close();
			for (Socket s : accepted)
			{
				s.close();
			}
		}
	}

	@Test
	public void backOnTheSplashAsksBeforeLeaving() throws Exception
	{
		MainActivity splash = (MainActivity) launch(launcher()).get();
		// Calls onKeyDown directly with a back key press. The splash should answer with a confirm
		// dialog rather than leave at once.
		splash.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
				new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		// The positive button confirms leaving. The looper is then run so that the finish it posts
		// takes effect.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void theOneScreenGuideAlsoLeadsToTheTabs() throws Exception
	{
		// GuideActivity1 is built without an intent, since it is not reached from the splash in
		// this chain.
		GuideActivity1 guide = StartSupport.setup(org.robolectric.Robolectric.buildActivity(GuideActivity1.class)).get();
		waitFor("the guide dialog", () -> guide.dialog != null && guide.dialog.isShowing(), 5000);
		Dialog dialog = ShadowDialog.getLatestDialog();
		findShown(dialog.getWindow().getDecorView(), R.id.guide_start).performClick();
		assertEquals(MenuTabActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}
}
