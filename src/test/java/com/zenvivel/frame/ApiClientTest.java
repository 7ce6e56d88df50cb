/*
 * Runs ApiClient end to end against a ForumServer started in the same process before each test and
 * stopped after it. The server address reaches ApiClient through a system property. Each test
 * registers fresh users where needed, drives a flow through several calls and checks what is read
 * back. The tests therefore depend on the seed data the server starts with, and status "1" marks
 * success throughout.
 */
package com.zenvivel.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.zenvivel.model.ActivityItem;
import com.zenvivel.model.ApplyResponse;
import com.zenvivel.model.ChatMessage;
import com.zenvivel.model.CommentItem;
import com.zenvivel.model.ServerResult;
import com.zenvivel.model.ThreadItem;
import com.zenvivel.model.UserBean;
import com.zenvivel.model.WarnItem;

import forumserver.ForumServer;

/**
 * ApiClient against the replacement forum server, started in-process on a free port with the seed data.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest
{
	private ForumServer server;

	@Before
	public void startServer() throws Exception
	{
		// Port 0 lets the server pick a free port, which port() reports so the address can be
		// built.
		server = ForumServer.start(0);
		System.setProperty(ApiClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.port());
	}

	@After
	public void stopServer()
	{
		server.stop();
		// Clearing the property keeps later tests from being pointed at this stopped server.
		System.clearProperty(ApiClient.SERVER_PROPERTY);
	}

	private String newUser(String name)
	{
		// On success the server returns the new user's id in getData, and later calls pass that id
		// as the user.
		ServerResult r = ApiClient.register(name, "secret1", "");
		assertEquals("1", r.getStatus());
		return r.getData();
	}

	/** Every item carries totalCount/total and pageSize; pages are cut as asked; past the end is empty, not null. */
	@Test
	public void listsArePagedWithPagingFieldsOnTheItems()
	{
		String uid = newUser("pager");
		// Reads the number of threads the seed already has in this forum from the first item's
		// paging field, so the totals below hold whatever the seed contains.
		int before = Integer.parseInt(ApiClient.fetchThreads("41", "", "", "").get(0).getTotalCount());
		for (int i = 1; i <= 25; i++)
		{
			assertEquals("1", ApiClient.postThread(uid, "41", "t" + i, "body " + i, "").getStatus());
		}
		ArrayList<ThreadItem> first = ApiClient.fetchThreads("41", "", "", "");
		int total = before + 25;
		// Pages hold 20 items, newest first, so page 1 starts with "t25". With before = 0 the
		// total is 25, page 2 holds 5, and page 3 is empty. The page-3 check means the seed may
		// hold at most 15 threads here.
		assertEquals(20, first.size());
		assertEquals(String.valueOf(total), first.get(0).getTotalCount());
		assertEquals(String.valueOf(total), first.get(0).getTotal());
		assertEquals("20", first.get(0).getPageSize());
		assertEquals("t25", first.get(0).getTitle());
		assertEquals(total - 20, ApiClient.fetchThreads("41", "", "", "2").size());
		ArrayList<ThreadItem> past = ApiClient.fetchThreads("41", "", "", "3");
		assertNotNull(past);
		assertTrue(past.isEmpty());
	}

	/** Object results: status "1" on success, "0" with a message to show on refusal. */
	@Test
	public void statusIsOneOnSuccessAndZeroWithMessageOnRefusal()
	{
		UserBean bad = ApiClient.login("admin", "wrong");
		assertEquals("0", bad.getStatus());
		assertFalse(bad.getMessage().isEmpty());
		assertEquals("1", ApiClient.login("admin", "admin123").getStatus());

		// The apply payload is pipe-separated fields. One with the first two fields empty is
		// refused, and so is a repeat of an accepted one.
		ApplyResponse missing = ApiClient.applyActivity("3", "11", "||12345|hi");
		assertEquals("0", missing.getStatus());
		assertEquals("1", ApiClient.applyActivity("3", "11", "Li|13800000000|12345|hi").getStatus());
		ApplyResponse again = ApiClient.applyActivity("3", "11", "Li|13800000000|12345|hi");
		assertEquals("0", again.getStatus());
		assertFalse(again.getMessageText().isEmpty());

		// find returns null when the tid is missing, so a missing item fails here with a
		// NullPointerException rather than an assertion message.
		ActivityItem item = find(ApiClient.getWelfareList("1275", "3"), "11");
		assertEquals("1", item.getApplyFlag());
		assertEquals("1", item.getApplyCount());
		assertEquals("1", ApiClient.cancelApply("3", "11", "").getStatus());
		assertEquals("0", find(ApiClient.getWelfareList("1275", "3"), "11").getApplyFlag());
	}

	/** A post, a reply and a comment are what the reads return; the author gets an unread notice, read once the thread is read. */
	@Test
	public void postAndReplyAreReadBack()
	{
		String author = newUser("author");
		String reader = newUser("reader");
		// Image URLs are sent joined by '#' and read back unchanged.
		String tid = ApiClient.postThread(author, "2", "hello", "first floor", "http://x/1.jpg#http://x/2.jpg").getData();
		assertEquals("hello", ApiClient.getThread(tid, reader).getTitle());
		assertEquals("http://x/1.jpg#http://x/2.jpg", ApiClient.getThread(tid, reader).getImageUrls());
		assertEquals("1", ApiClient.replyThread(reader, tid, "second floor @author").getStatus());
		// Floor 0 is the thread body and floor 1 the reply. The comment is attached to the reply's
		// pid.
		String pid = ApiClient.getReplies(tid, "1").get(1).getPid();
		assertEquals("1", ApiClient.commentReply(author, tid, pid, "a comment").getStatus());

		ArrayList<CommentItem> floors = ApiClient.getReplies(tid, "1");
		// The comment comes back as a third entry after the reply, yet getReplyCount still counts
		// only the reply.
		assertEquals(3, floors.size());
		assertEquals("first floor", floors.get(0).getMessage());
		assertEquals("reader", floors.get(1).getAuthorName());
		assertEquals("a comment", floors.get(2).getMessage());
		assertEquals("1", ApiClient.getThread(tid, "").getReplyCount());

		// With second argument "1" the list holds unread notices. Reading the thread as reader
		// through getThread empties that list, while the "0" list still returns the thread.
		ArrayList<WarnItem> unread = ApiClient.getWarnList("post", "1", reader, "1");
		assertEquals(tid, unread.get(0).getTid());
		assertEquals("1", unread.get(0).getTotal());
		ApiClient.getThread(tid, reader);
		assertTrue(ApiClient.getWarnList("post", "1", reader, "1").isEmpty());
		assertEquals(tid, ApiClient.getWarnList("post", "0", reader, "1").get(0).getTid());
		// The "@author" in the reply is what raises this count to 1.
		assertEquals("1", ApiClient.getNewMessageCount(author, "").getAiteCount());
		// 发主题 +2，点评 +1
		assertEquals("3", ApiClient.getUserInfo("", author, "").getCredits());
	}

	/** A friend request, once accepted, makes friends; a chat message sent is the one read back. */
	@Test
	public void friendRequestAndChatAreReadBack()
	{
		String a = newUser("alice");
		String b = newUser("bob");
		// The request appears in the other user's request list. Accepting it makes isfriend return
		// "1" and puts alice in bob's @-friend list.
		assertEquals("1", ApiClient.friendAction("add", b, a).getStatus());
		assertEquals(a, ApiClient.getFriendRequests(b, "1").get(0).getUserId());
		assertEquals("1", ApiClient.handleFriendRequest("accept", b, a).getStatus());
		assertEquals("1", ApiClient.friendAction("isfriend", a, b).getData());
		assertEquals("alice", ApiClient.getAtFriends(b, null, "-1", "0").get(0).getUserName());

		assertEquals("1", ApiClient.sendChatMessage(a, b, "hi bob").getStatus());
		assertEquals("1", ApiClient.getNewMessageCount(b, "").getMessageCount());
		// Fetching the chat clears the receiver's new-message count, from 1 before the read to 0
		// after it.
		ArrayList<ChatMessage> chat = ApiClient.getChatMessages(a, "", b, "0", "", "", "");
		assertEquals("hi bob", chat.get(0).getContent());
		assertEquals(a, chat.get(0).getSenderId());
		assertEquals("0", ApiClient.getNewMessageCount(b, "").getMessageCount());
	}

	/** A removed favourite is gone from the favourites list. */
	@Test
	public void removedFavouriteIsGone()
	{
		// Relies on the seed giving this user at least two favourites, because after.get(0) must
		// still exist after one removal.
		ArrayList<ThreadItem> favs = ApiClient.getThreads("thread", null, null, "1", "1");
		ThreadItem first = favs.get(0);
		assertEquals("1", ApiClient.call("thread", first.getTid(), null, "1", first.getFavId(), "1").getStatus());
		ArrayList<ThreadItem> after = ApiClient.getThreads("thread", null, null, "1", "1");
		assertEquals(favs.size() - 1, after.size());
		assertEquals(String.valueOf(favs.size() - 1), after.get(0).getTotalCount());
	}

	/** With the server stopped, calls return null and throw nothing. */
	@Test
	public void failedCallReturnsNull() throws Exception
	{
		// A second server is started only to obtain a port, then stopped so connections to it
		// fail. The server from startServer keeps running and is stopped as usual.
		ForumServer stopped = ForumServer.start(0);
		System.setProperty(ApiClient.SERVER_PROPERTY, "http://127.0.0.1:" + stopped.port());
		stopped.stop();
		assertNull(ApiClient.getGoodList(""));
		assertNull(ApiClient.login("admin", "admin123"));
		assertNull(ApiClient.getUserInfo("", "1", ""));
	}

	private static ActivityItem find(ArrayList<ActivityItem> items, String tid)
	{
		for (ActivityItem i : items)
		{
			if (i.getTid().equals(tid))
			{
				return i;
			}
		}
		return null;
	}
}
