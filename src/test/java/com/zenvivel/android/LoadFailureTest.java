/*
 * Checks that screens stop loading and show a failure state when list responses carry an unusable
 * page size, instead of spinning forever. Each test starts the in-process forum server, puts a
 * local HTTP proxy in front of it, and points ApiClient at the proxy through a system property, so
 * every app request passes through the proxy. The proxy relays the method, body and status
 * unchanged until the shared blankPageSize flag is set. Once the flag is set, it blanks each
 * quoted numeric pageSize in /api/ responses. Tests let pages load normally where needed, flip the
 * flag, then wait on visible view state.
 */
package com.zenvivel.android;

import static com.zenvivel.android.StartSupport.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;
import com.zenvivel.frame.ApiClient;
import com.zenvivel.views.PullDownView;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import forumserver.ForumServer;

/**
 * 后台加载失败（列表应答给不出可用的每页条数：pageSize 为空，首页动态的代码也按服务器会这样应答处理）时，
 * 页面结束加载、显示失败，而不是一直转着
 */
@RunWith(RobolectricTestRunner.class)
public class LoadFailureTest
{
	/** 为 true 时，列表应答的 pageSize 换成空串 */
	private static volatile boolean blankPageSize;

	private ForumServer server;
	private HttpServer proxy;

	@Before
	public void setUp() throws Exception
	{
		// The flag is static and outlives each test instance, so it is reset here; a value left
		// true by an earlier test would corrupt this test's first loads.
		blankPageSize = false;
		server = startServer();
		// Port 0 lets the system pick a free port, which is read back from getAddress when
		// ApiClient is pointed at the proxy.
		proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		proxy.createContext("/", exchange -> {
			HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port()
					+ exchange.getRequestURI()).openConnection();
			conn.setRequestMethod(exchange.getRequestMethod());
			// Only POST copies the Content-Type header and request body; other methods are
			// forwarded without a body.
			if ("POST".equals(exchange.getRequestMethod()))
			{
				conn.setRequestProperty("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
				conn.setDoOutput(true);
				conn.getOutputStream().write(exchange.getRequestBody().readAllBytes());
			}
			int code = conn.getResponseCode();
			// For status 400 and above, HttpURLConnection throws from getInputStream, so error
			// bodies are read from getErrorStream and relayed unchanged with their status.
			byte[] body = (code < 400 ? conn.getInputStream() : conn.getErrorStream()).readAllBytes();
			if (blankPageSize && exchange.getRequestURI().getPath().startsWith("/api/"))
			{
				// Only digits inside quotes match, so "pageSize":"20" becomes "pageSize":"", while
				// an unquoted number would pass through untouched.
				body = new String(body, "UTF-8").replaceAll("\"pageSize\":\"\\d+\"", "\"pageSize\":\"\"").getBytes("UTF-8");
			}
			// The length is taken after rewriting, because a blanked body is shorter than the one
			// the server sent.
			exchange.sendResponseHeaders(code, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		// Without an executor, the server handles exchanges on its single dispatcher thread; the
		// cached pool lets the app's concurrent requests proceed in parallel.
		proxy.setExecutor(Executors.newCachedThreadPool());
		proxy.start();
		// This is set after start so the actual port is known; ApiClient reads this property to
		// choose its server.
		System.setProperty(ApiClient.SERVER_PROPERTY, "http://127.0.0.1:" + proxy.getAddress().getPort());
	}

	@After
	public void tearDown()
	{
		// Waits up to ten seconds for background work before the proxy and server are stopped
		// beneath it.
		awaitBackgroundWork(10000);
		proxy.stop(0);
		stopServer(server);
	}

	/** 四频道首页：资讯、新帖、热帖、图片的第一页都显示空页面（加载失败） */
	@Test
	public void eachChannelShowsItsEmptyViewWhenTheFirstPageFails() throws Exception
	{
		// The flag is set before the activity is built, so even the first page of every channel
		// fails.
		blankPageSize = true;
		HomeActivity1 channels = setup(Robolectric.buildActivity(HomeActivity1.class)).get();
		// Ids are matched to no-data layouts by index in the lambda below: 0 news, 1 new posts, 2
		// hot posts, 3 images.
		int[] titles = { R.id.text1, R.id.text2, R.id.text4, R.id.text5 };
		for (int i = 0; i < titles.length; i++)
		{
			channels.findViewById(titles[i]).performClick();
			// The lambda needs an effectively final copy of the loop index.
			final int channel = i;
			waitFor("the empty view of channel " + i, () -> {
				View empty = channel == 0 ? channels.newsNoDataLayout : channel == 1 ? channels.postNoDataLayout
						: channel == 2 ? channels.hotNoDataLayout : channels.imgNoDataLayout;
				return empty != null && empty.getVisibility() == View.VISIBLE;
			}, 8000);
		}
	}

	/** 首页、版块帖子列表：下拉刷新失败时刷新结束 */
	@Test
	public void aFailedPullToRefreshEnds() throws Exception
	{
		HomeActivity home = setup(Robolectric.buildActivity(HomeActivity.class)).get();
		// The feed must load successfully first, so the later refresh fails on a list that already
		// has data rather than on a first page.
		waitFor("the home feed", () -> home.goodList != null && !home.goodList.isEmpty(), 15000);
		Intent intent = new Intent(app(), ForumThreadListActivity.class);
		intent.putExtra("", "41");
		ForumThreadListActivity threads = setup(Robolectric.buildActivity(ForumThreadListActivity.class, intent)).get();
		waitFor("the threads", () -> threads.threadAdapter != null, 15000);

		// The flag is flipped only after both lists have loaded, so only the refreshes see blank
		// page sizes.
		blankPageSize = true;
		refreshEnds(home.pullDownView);
		refreshEnds(threads.pullDownView);
	}

	/** 开始下拉刷新，等刷新提示（列表上方的第一个子视图）收起 */
	private static void refreshEnds(PullDownView view)
	{
		view.setRefreshing(true);
		// The refresh header is taken to be the first child of the PullDownView.
		View header = ((ViewGroup) view).getChildAt(0);
		// Checking that the header is visible proves a refresh really started, so the wait for
		// GONE cannot pass without one.
		assertEquals(View.VISIBLE, header.getVisibility());
		waitFor("the refresh to end", () -> header.getVisibility() == View.GONE, 8000);
	}
}
