/*
 * Drives the app through Robolectric against a ForumServer started fresh for each test, walking
 * the 我的 tab the way a user would: it checks the unread counters, changes the avatar, finds
 * another user's home and sends a friend request, and answers friend requests. setUp registers
 * three accounts and keeps their ids in static fields. MyListsNoticesTest reads and reassigns
 * those fields through a static import, so they hold whatever the last setUp wrote. Server data is
 * seeded and checked through ApiClient. Screens are opened by clicking and then launching the
 * Intent the previous screen started. Because the pages load asynchronously, each UI check polls
 * with waitFor up to a timeout.
 */
package com.zenvivel.android;

import static com.zenvivel.android.LoginRegisterTest.logIn;
import static com.zenvivel.android.StartSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvivel.frame.ApiClient;
import com.zenvivel.image.helper.CropImageActivity;
import com.zenvivel.model.FriendRequest;
import com.zenvivel.views.PullDownView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import forumserver.ForumServer;

/**
 * 我的主页（标签页"我的"）：未读数、换头像；找好友 → 他人主页 → 加好友；好友请求的接受与忽略
 */
@RunWith(RobolectricTestRunner.class)
public class MyHomeFriendsTest
{
	private ForumServer server;
	/**
	 * Ids returned by register. They are static so the other test class can use them through
	 * import, and every setUp overwrites them.
	 */
	static String alice, bob, carol;

	@Before
	public void setUp() throws Exception
	{
		// The server must be running before the register calls below, and a new one is started per
		// test.
		server = startServer();
		alice = ApiClient.register("alice", "secret1", "").getData();
		bob = ApiClient.register("bob", "secret2", "").getData();
		carol = ApiClient.register("carol", "secret3", "").getData();
	}

	@After
	public void tearDown()
	{
		// Stopping here lets the next setUp start its own server.
		stopServer(server);
	}

	static String text(Activity a, int id)
	{
		// Throws ClassCastException if the id is not a TextView, and NullPointerException if the
		// view is absent.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 标签页，点下面的标签，按宿主的方式打开该标签的页面 */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T openTab(int radioId) throws Exception
	{
		// A new tab host is built on every call, so each openTab returns a newly created page
		// rather than a resumed one.
		MenuTabActivity tabs = StartSupport.setup(Robolectric.buildActivity(MenuTabActivity.class,
				new Intent(app(), MenuTabActivity.class))).get();
		// Clicking the radio button switches the host's current tab. The tab's Intent is then
		// launched as a separate Activity.
		tabs.findViewById(radioId).performClick();
		return (T) launch(currentTabIntent(tabs)).get();
	}

	/** 标签页"我的" */
	static TabMyHomeActivity openMyHome() throws Exception
	{
		return openTab(R.id.radio_button5);
	}

	/** 点一下，打开被启动的页面 */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T clickAndOpen(Activity from, int id, Class<T> expected) throws Exception
	{
		// getNextStartedActivity takes the oldest start not yet read. Starts left over from the
		// same activity would therefore make the class check below fail.
		from.findViewById(id).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return (T) launch(next).get();
	}

	/** 列表中的一行（适配器照列表的方式生成，带着它的监听器） */
	static View row(ListView list, int position)
	{
		// Passing no convertView makes the adapter build a new, unattached row that still carries
		// the listeners the adapter sets on it. Each call returns a different view for the same
		// position.
		return list.getAdapter().getView(position, null, list);
	}

	/** 我的 → 找好友 → 搜索用户名 → 点搜到的第一个人，打开他的主页 */
	static TabHisHomeActivity openHomeOf(String name) throws Exception
	{
		PushSearchActivity search = clickAndOpen(openMyHome(), R.id.myfreidlay, PushSearchActivity.class);
		((EditText) search.findViewById(R.id.search_input)).setText(name);
		search.findViewById(R.id.search_button).performClick();
		// Waits until the first result is exactly the searched name. A different user listed first
		// would make this time out after 10 s.
		waitFor("the search result", () -> search.users.size() > 0 && name.equals(search.users.get(0).getUserName()), 10000);
		ListView list = (ListView) search.findViewById(R.id.search_list);
		// Clicks row 0 with position and id 0, which is what the list's item listener receives.
		list.performItemClick(row(list, 0), 0, 0);
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(TabHisHomeActivity.class.getName(), next.getComponent().getClassName());
		return (TabHisHomeActivity) launch(next).get();
	}

	@Test
	public void myHomeShowsUnreadCounters() throws Exception
	{
		// Other users create one reply carrying an @alice mention, one chat message and one friend
		// request to alice. Each of her counters should therefore read 1.
		String tid = ApiClient.postThread(alice, "41", "周末爬山", "有人一起吗", "").getData();
		ApiClient.replyThread(bob, tid, "算我一个 @alice");
		ApiClient.sendChatMessage(bob, alice, "在吗");
		// The first user argument receives the request from the second, the same order
		// acceptOneFriendRequestAndIgnoreAnother relies on.
		ApiClient.friendAction("add", alice, bob);
		logIn("alice", "secret1");

		TabMyHomeActivity home = openMyHome();
		// Waits only on the message and friend counters. The reply and mention counters are read
		// directly once these two have filled in.
		waitFor("the counters", () -> text(home, R.id.msgnumid).equals("1") && text(home, R.id.friendnumid).equals("1"), 10000);
		assertEquals("alice", text(home, R.id.my_username));
		assertEquals("1", text(home, R.id.replynumid));
		assertEquals("1", text(home, R.id.aitenumid));
		assertEquals(View.VISIBLE, home.findViewById(R.id.friendnumid).getVisibility());

		// 读过小纸条、看过回复我的帖子，再回到我的主页：这两个数字消失
		PushMymsgActivity chats = clickAndOpen(home, R.id.mymsglay, PushMymsgActivity.class);
		waitFor("the conversations", () -> chats.chats.size() == 1, 10000);
		((PullDownView) chats.findViewById(R.id.pulldownview)).getListView().performItemClick(null, 0, 0);
		MymsgChatActivity chat = (MymsgChatActivity) launch(shadowOf(chats).getNextStartedActivity()).get();
		// Hiding the pull-down view's first child (GONE) marks that the conversation has finished
		// loading.
		waitFor("the conversation", () -> chat.pullDownView.getChildAt(0).getVisibility() == View.GONE, 10000);
		// onResume is called by hand so the home page reloads its counters after the chat was
		// read.
		home.onResume();
		waitFor("the message count to go", () -> home.findViewById(R.id.msgnumid).getVisibility() == View.GONE, 10000);

		PushMyreplyActivity replies = clickAndOpen(home, R.id.replymylay, PushMyreplyActivity.class);
		// warns is the list the replies page loads from the server, one entry per reply to alice.
		waitFor("the replies", () -> replies.warns.size() == 1, 10000);
		((PullDownView) replies.findViewById(R.id.pulldownview)).getListView().performItemClick(null, 0, 0);
		ForumPostActivity thread = (ForumPostActivity) launch(shadowOf(replies).getNextStartedActivity()).get();
		waitFor("the thread", () -> text(thread, R.id.post_subject).equals("周末爬山"), 10000);
		// Same refresh as above, now expecting the reply counter to disappear.
		home.onResume();
		waitFor("the reply count to go", () -> home.findViewById(R.id.replynumid).getVisibility() == View.GONE, 10000);
	}

	@Test
	public void changeMyAvatarFromAPickedImage() throws Exception
	{
		logIn("alice", "secret1");
		// Writes a 300x200 all-red PNG into the app cache; the gallery pick below returns this
		// file.
		File picked = new File(app().getCacheDir(), "picked.png");
		Bitmap image = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(picked);
		image.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		TabMyHomeActivity home = openMyHome();
		home.findViewById(R.id.my_avatar).performClick();
		// The avatar click opens a choice dialog, and the latest dialog is that one.
		Dialog choice = ShadowDialog.getLatestDialog();
		choice.findViewById(R.id.photo_gallery).performClick();
		Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Sends back RESULT_OK with the file's URI as data, as a gallery pick would.
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		// Handling the pick starts CropImageActivity for a result, with the file's absolute path
		// in the "path" extra.
		Intent cropIntent = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(CropImageActivity.class.getName(), cropIntent.getComponent().getClassName());
		assertEquals(picked.getAbsolutePath(), cropIntent.getStringExtra("path"));
		CropImageActivity crop = (CropImageActivity) launch(cropIntent).get();
		crop.findViewById(R.id.crop_ok).performClick();
		assertTrue(crop.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		// Hands the crop's own result Intent back to the home page, which then uploads the cropped
		// image.
		shadowOf(home).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

		waitFor("the upload", () -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
		// 换上的头像画得出来（上传的是它的副本）
		assertFalse(((BitmapDrawable) ((ImageView) home.findViewById(R.id.my_avatar)).getDrawable()).getBitmap().isRecycled());
		// Drawing the whole window onto a 480x800 canvas would throw if any displayed bitmap had
		// been recycled.
		home.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));

		// 再打开我的主页：头像从替代服务器取来，是红色的那张，不是灰色的占位图
		TabMyHomeActivity again = openMyHome();
		// Samples the centre pixel. Pure red (255, 0, 0) passes red > 200 and green < 60, while a
		// gray such as (128, 128, 128) fails the green bound.
		waitFor("the avatar from the server", () -> {
			Bitmap shown = ((BitmapDrawable) ((ImageView) again.findViewById(R.id.my_avatar)).getDrawable()).getBitmap();
			int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
			return Color.red(pixel) > 200 && Color.green(pixel) < 60;
		}, 10000);
	}

	@Test
	public void openAnotherUsersHomeAndSendAFriendRequest() throws Exception
	{
		// Gives bob exactly one thread, so his threads tab should list one row.
		ApiClient.postThread(bob, "40", "夜景怎么拍", "求教", "");
		logIn("alice", "secret1");
		TabHisHomeActivity his = openHomeOf("bob");
		assertEquals("bob", text(his, R.id.my_username));
		// 第一个标签：他的主题
		TabTopFavActivity hisThreads = (TabTopFavActivity) launch(currentTabIntent(his)).get();
		waitFor("his threads", () -> hisThreads.adapter.getCount() == 1, 10000);
		assertEquals(View.GONE, hisThreads.findViewById(R.id.title).getVisibility());
		// Clicking hisfav must switch the host's current tab to TabTopDynamicActivity.
		his.findViewById(R.id.hisfav).performClick();
		assertEquals(TabTopDynamicActivity.class.getName(), currentTabIntent(his).getComponent().getClassName());
		// 还不是好友：按钮为"加好友"
		waitFor("the friend check", () -> text(his, R.id.myrulesid).isEmpty(), 10000);
		his.findViewById(R.id.myrulesid).performClick();
		waitFor("the request", () -> "好友请求已发送".equals(ShadowToast.getTextOfLatestToast()), 10000);

		// Checked on the server: bob has exactly one pending request, and it comes from alice's
		// id.
		ArrayList<FriendRequest> requests = ApiClient.getFriendRequests(bob, "1");
		assertEquals(1, requests.size());
		assertEquals(alice, requests.get(0).getUserId());
	}

	@Test
	public void acceptOneFriendRequestAndIgnoreAnother() throws Exception
	{
		// bob receives requests from alice and from carol.
		ApiClient.friendAction("add", bob, alice);
		ApiClient.friendAction("add", bob, carol);
		logIn("bob", "secret2");
		MyfriendReqActivity requests = clickAndOpen(openMyHome(), R.id.friendqqlay, MyfriendReqActivity.class);
		// Both requests must be loaded before the rows are built.
		waitFor("the requests", () -> requests.adapter.getCount() == 2, 10000);
		ListView list = requests.pullDownView.getListView();
		// Row 0 is alice, so row 1 is carol. The ignore click below relies on this order.
		assertEquals("alice", ((TextView) row(list, 0).findViewById(R.id.user_text)).getText().toString());

		// Each row() call builds a new view, but its buttons act on the adapter's data for that
		// position.
		row(list, 0).findViewById(R.id.acceptid).performClick();
		waitFor("the accept", () -> "已添加为好友".equals(ShadowToast.getTextOfLatestToast()), 10000);
		row(list, 1).findViewById(R.id.ignoreid).performClick();
		waitFor("the ignore", () -> "已忽略".equals(ShadowToast.getTextOfLatestToast()), 10000);

		// After the ignore, alice is a friend and carol is not, and bob's pending list is empty.
		// Ignoring therefore drops the request without adding a friend.
		assertEquals("1", ApiClient.friendAction("isfriend", alice, bob).getData());
		assertEquals("0", ApiClient.friendAction("isfriend", carol, bob).getData());
		assertTrue(ApiClient.getFriendRequests(bob, "1").isEmpty());
	}
}
