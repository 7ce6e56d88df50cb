/*
 * Shared helpers for the start-chain tests. startServer runs the in-process forum server on a free
 * port and points ApiClient at it through a system property, and stopServer undoes both. The main
 * thread and the app's background threads are kept in step: awaitBackgroundWork polls every JVM
 * thread until none is running app code; setup and waitFor put that wait between lifecycle steps
 * and looper runs. launch and currentTabIntent start pages from recorded intents the way the app
 * or tab host would. findShown and screenshot read back what is on screen.
 */
package com.zenvivel.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;

import com.zenvivel.frame.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import forumserver.ForumServer;

/**
 * 启动链测试共用：进程内的替代论坛服务器、按应用的方式启动下一个页面、等待、截图
 */
class StartSupport
{
	/** 在空闲端口上启动替代服务器，ApiClient 指向它 */
	static ForumServer startServer() throws Exception
	{
		// Uses the default seed data; tests that need other data pass a file from seedWith.
		return startServer(ForumServer.DEFAULT_SEED);
	}

	static ForumServer startServer(String seed) throws Exception
	{
		// Port 0 lets the system choose a free port; server.port() then gives the real port to put
		// in the address.
		ForumServer server = ForumServer.start(0, seed);
		System.setProperty(ApiClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.port());
		return server;
	}

	/** 默认种子数据改动后写到临时文件，给 startServer(seed) 用 */
	static String seedWith(java.util.function.Consumer<org.json.JSONObject> change) throws Exception
	{
		// The default seed is read as UTF-8 JSON and left untouched; only the copy in the temp
		// file carries the change.
		String text = new String(java.nio.file.Files.readAllBytes(new File(ForumServer.DEFAULT_SEED).toPath()), "UTF-8");
		org.json.JSONObject seed = new org.json.JSONObject(text);
		change.accept(seed);
		File file = File.createTempFile("seed", ".json");
		// The temp file is deleted when the JVM exits, so it stays readable for every test that
		// uses the returned path.
		file.deleteOnExit();
		java.nio.file.Files.write(file.toPath(), seed.toString().getBytes("UTF-8"));
		return file.getPath();
	}

	static void stopServer(ForumServer server)
	{
		// 本测试启动的后台请求先做完，免得结果落到下一个测试里
		awaitBackgroundWork(10000);
		// Clearing the property keeps a later test that did not start a server from talking to
		// this one's port. The null check covers a setUp that failed before the server was
		// assigned.
		System.clearProperty(ApiClient.SERVER_PROPERTY);
		if (server != null)
		{
			server.stop();
		}
	}

	/** AppUtil.isFastClick 的上次点击时间是静态的，会从前一个测试带过来 */
	static void resetFastClick() throws Exception
	{
		// The field is static and private, so it is reset through reflection. Setting it to 0
		// stops a click time left by an earlier test from carrying into this one.
		java.lang.reflect.Field last = com.zenvivel.common.AppUtil.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(null, 0);
	}

	static Application app()
	{
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * 应用的后台线程在列表数据上直接换掉内容，随后才由主线程通知适配器；主线程先等正在工作的后台线程做完
	 * （最多 maxMs 真实时间），免得在两者之间布局列表
	 */
	static void awaitBackgroundWork(long maxMs)
	{
		// The deadline is real wall-clock time, not Robolectric's simulated clock. When it passes,
		// the method simply returns without failing.
		long end = System.currentTimeMillis() + maxMs;
		while (System.currentTimeMillis() < end && backgroundWorking())
		{
			try
			{
				Thread.sleep(5);
			}
			catch (InterruptedException e)
			{
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Counts a thread as busy when it is not the calling thread, is RUNNABLE or BLOCKED, and has
	 * an app class anywhere on its stack. Sleeping or waiting threads are ignored. A thread stuck
	 * in a socket read reports RUNNABLE, so a request still waiting for a reply keeps this true
	 * until the caller's limit runs out.
	 */
	private static boolean backgroundWorking()
	{
		for (java.util.Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet())
		{
			Thread.State state = entry.getKey().getState();
			if (entry.getKey() == Thread.currentThread() || (state != Thread.State.RUNNABLE && state != Thread.State.BLOCKED))
			{
				continue;
			}
			for (StackTraceElement frame : entry.getValue())
			{
				if (frame.getClassName().startsWith("com.zenvivel."))
				{
					return true;
				}
			}
		}
		return false;
	}

	/** 按 setup() 的顺序启动页面，在 onCreate/onResume 启动的后台加载做完后才第一次布局 */
	static <T extends Activity> ActivityController<T> setup(ActivityController<T> controller)
	{
		// The order matters. Background loads started in onCreate and in onResume finish before
		// the looper runs their posted updates. Only after that does visible() do the first
		// layout, so a list is never laid out between a content swap and the adapter notification.
		controller.create();
		awaitBackgroundWork(3000);
		controller.start().postCreate(null).resume();
		awaitBackgroundWork(3000);
		shadowOf(Looper.getMainLooper()).idle();
		return controller.visible().topActivityResumed(true);
	}

	/** 主线程跑 100ms（模拟时钟），其间后台线程（服务器请求）真的运行，直到条件成立；最多约 timeoutMs 真实时间 */
	static void waitFor(String what, BooleanSupplier condition, long timeoutMs)
	{
		// For example, 10000 ms gives 400 rounds, and a false check after round 400 fails the
		// test. Each round waits for background work, advances the simulated clock by 100 ms, then
		// sleeps 20 ms of real time, so simulated time runs well ahead of real time.
		long rounds = timeoutMs / 25;
		for (long i = 0; !condition.getAsBoolean(); i++)
		{
			if (i > rounds)
			{
				fail("timed out waiting for " + what);
			}
			awaitBackgroundWork(1000);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				throw new RuntimeException(e);
			}
		}
		// Once the condition holds, anything already posted to the main thread is run, so the
		// caller sees a settled screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 下一个被启动的页面（不取走） */
	static Intent peekStarted()
	{
		// Peeking leaves the intent in place, so a later getNextStartedActivity still returns it.
		return shadowOf(app()).peekNextStartedActivity();
	}

	/** 按应用的方式启动 intent 指向的页面 */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> launch(Intent intent) throws Exception
	{
		// The intent must name an explicit component; an implicit one has no component and fails
		// here with a NullPointerException.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return setup(Robolectric.buildActivity(type, intent));
	}

	/** 标签页宿主记录了各标签的 intent 但不启动：按宿主的方式启动当前标签的页面 */
	static Intent currentTabIntent(Activity tabHost)
	{
		TabHost host = ((android.app.TabActivity) tabHost).getTabHost();
		// The Robolectric shadows expose the current tab spec's content intent, which the tab host
		// would otherwise start itself.
		return shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
	}

	/** 树里第一个显示着的该 id 的视图（每页都有同一 id 时用），没有时为 null */
	static View findShown(View root, int id)
	{
		// This is a depth-first, parent-first search. isShown requires the view and all its
		// ancestors to be visible, so a matching view on a hidden pager page is skipped.
		if (root.getId() == id && root.isShown())
		{
			return root;
		}
		if (root instanceof android.view.ViewGroup)
		{
			android.view.ViewGroup group = (android.view.ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				View found = findShown(group.getChildAt(i), id);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	/** 构建目录（test-classes 的上一级，默认 target/）下的 screens */
	static String screensDir() throws Exception
	{
		// .../test-classes/com/zenvivel/android/StartSupport.class
		File file = new File(ClassLoader.getSystemResource("com/zenvivel/android/StartSupport.class").toURI());
		// Four parents up from the class file are android, zenvivel, com and test-classes. screens
		// sits next to test-classes.
		File testClasses = file.getParentFile().getParentFile().getParentFile().getParentFile();
		return new File(testClasses.getParentFile(), "screens").getPath();
	}

	/** 把页面（或对话框）的窗口画到 构建目录/screens/name.png */
	static File screenshot(View decorView, String name) throws Exception
	{
		// An unmeasured view reports 0 size, so it falls back to 480x800 to still give a usable
		// bitmap.
		int width = decorView.getWidth() > 0 ? decorView.getWidth() : 480;
		int height = decorView.getHeight() > 0 ? decorView.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The white fill means transparent parts of the window come out white in the PNG instead
		// of transparent.
		canvas.drawColor(Color.WHITE);
		decorView.draw(canvas);
		File dir = new File(screensDir());
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality value of 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
