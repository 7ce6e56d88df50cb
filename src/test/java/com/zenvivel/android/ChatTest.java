/*
 * Drives the private-chat screens under Robolectric against a ForumServer that setUp starts fresh
 * for each test, with two users registered and made friends so the other user's home page offers
 * the message button. The static helpers chain together: chatFromHomeOf opens a conversation and
 * waits for its first load, send types text and taps send, and last and lastContent read
 * MymsgChatActivity.chatItems. That list is static, so it reflects whichever conversation screen
 * loaded last, even across the logIn switches between alice and bob.
 */
package com.zenvivel.android;

import static com.zenvivel.android.LoginRegisterTest.latestAlert;
import static com.zenvivel.android.LoginRegisterTest.logIn;
import static com.zenvivel.android.MyHomeFriendsTest.*;
import static com.zenvivel.android.StartSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvivel.frame.ApiClient;
import com.zenvivel.model.ChatMessage;
import com.zenvivel.views.PullDownView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import forumserver.ForumServer;

/**
 * 私信：从他人主页"发消息"、从"我的消息"回复，表情，下拉取更早的消息；空白消息不发送
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest
{
	private ForumServer server;

	@Before
	public void setUp() throws Exception
	{
		server = startServer();
		alice = ApiClient.register("alice", "secret1", "").getData();
		bob = ApiClient.register("bob", "secret2", "").getData();
		// Both friend calls run before any test opens a home page, because chatFromHomeOf waits
		// for a label that only a friend sees.
		ApiClient.friendAction("add", bob, alice);
		ApiClient.handleFriendRequest("accept", bob, alice);
	}

	@After
	public void tearDown()
	{
		stopServer(server);
	}

	/** 他人主页：是好友时按钮为"发消息"，点它进入对话 */
	static MymsgChatActivity chatFromHomeOf(String name) throws Exception
	{
		TabHisHomeActivity his = openHomeOf(name);
		// The label changes only once the friend check returns, so this wait keeps the click from
		// landing on the button's earlier state.
		waitFor("the friend check", () -> text(his, R.id.myrulesid).equals("发消息"), 10000);
		MymsgChatActivity chat = clickAndOpen(his, R.id.myrulesid, MymsgChatActivity.class);
		// The first child of the pull-down view turning GONE is taken as the sign that the first
		// page of messages has arrived.
		waitFor("the conversation", () -> chat.pullDownView.getChildAt(0).getVisibility() == View.GONE, 10000);
		return chat;
	}

	static void send(MymsgChatActivity chat, String text)
	{
		((EditText) chat.findViewById(R.id.chat_input)).setText(text);
		chat.findViewById(R.id.chat_send).performClick();
	}

	static MymsgChatActivity.ChatItem last()
	{
		return MymsgChatActivity.chatItems.get(MymsgChatActivity.chatItems.size() - 1);
	}

	/** 最后一条的内容；列表正在重新读取（为空）时为 "" */
	static String lastContent()
	{
		return MymsgChatActivity.chatItems.isEmpty() ? "" : last().content;
	}

	@Test
	public void chatBothWaysAndLoadOlderMessages() throws Exception
	{
		for (int i = 1; i <= 25; i++)
		{
			// Odd i passes bob first and even i passes alice first, and the first argument is the
			// sender: alice sees "old 25" with fromType 0 and her own message with fromType 1.
			// Twelve of these (i = 2 to 24) reach bob, and with the face message that makes the 13
			// unread he sees later.
			ApiClient.sendChatMessage(i % 2 == 0 ? alice : bob, i % 2 == 0 ? bob : alice, "old " + i);
		}
		logIn("alice", "secret1");
		MymsgChatActivity chat = chatFromHomeOf("bob");
		assertEquals("bob", text(chat, R.id.title_text));
		// Only the newest 20 of the 25 messages load at first.
		assertEquals(20, MymsgChatActivity.chatItems.size());
		assertEquals("old 25", last().content);
		assertEquals(0, last().fromType);

		// 表情按钮打开表情面板，点第一个表情插入输入框
		chat.findViewById(R.id.chat_face).performClick();
		((EditText) chat.findViewById(R.id.chat_input)).setText("你好");
		((EditText) chat.findViewById(R.id.chat_input)).setSelection(2);
		GridView faces = (GridView) chat.pageViews.get(0);
		// The selection at position 2 puts the cursor after "你好", and clicking position 0 of the
		// first grid page inserts the first face there.
		faces.performItemClick(null, 0, 0);
		assertEquals("你好[baby_1]", text(chat, R.id.chat_input));
		chat.findViewById(R.id.chat_send).performClick();
		// The server returns the sent text in a different stored form. The count stays 20 because
		// the list is reloaded as the newest page: old 7 to old 25 plus the new message.
		waitFor("the sent message", () -> MymsgChatActivity.chatItems.size() == 20 && "你好{:8_343:}".equals(lastContent()), 10000);
		assertEquals(1, last().fromType);
		ListView list = chat.listView;
		TextView shown = (TextView) list.getAdapter().getView(19, null, list).findViewById(R.id.chat_content);
		// Row 19 is the last of the 20 rows, and exactly one ImageSpan means the stored code is
		// drawn as a single image.
		assertEquals(1, ((Spanned) shown.getText()).getSpans(0, shown.getText().length(), ImageSpan.class).length);

		// 下拉：取更早的一页，排在前面
		chat.pullDownView.setRefreshing(true);
		// The older page holds old 1 to old 6 and is placed in front, so 20 + 6 = 26 and old 7
		// moves to index 6.
		waitFor("the older messages", () -> MymsgChatActivity.chatItems.size() == 26, 15000);
		assertEquals("old 1", MymsgChatActivity.chatItems.get(0).content);
		assertEquals("old 6", MymsgChatActivity.chatItems.get(5).content);
		assertEquals("old 7", MymsgChatActivity.chatItems.get(6).content);

		// bob：我的 → 我的消息 → 与 alice 的对话，回复
		logIn("bob", "secret2");
		TabMyHomeActivity home = openMyHome();
		waitFor("the unread message count", () -> text(home, R.id.msgnumid).equals("13"), 10000);
		PushMymsgActivity chats = clickAndOpen(home, R.id.mymsglay, PushMymsgActivity.class);
		waitFor("the conversations", () -> chats.chats.size() == 1, 10000);
		ListView rows = ((PullDownView) chats.findViewById(R.id.pulldownview)).getListView();
		assertEquals("alice", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.hottitle)).getText().toString());
		rows.performItemClick(null, 0, 0);
		Intent open = shadowOf(chats).getNextStartedActivity();
		// launch builds the chat screen from the intent that the row click produced.
		MymsgChatActivity bobChat = (MymsgChatActivity) launch(open).get();
		waitFor("the conversation", () -> bobChat.pullDownView.getChildAt(0).getVisibility() == View.GONE, 10000);
		// Because chatItems is static, last() now reads bob's conversation, where alice's message
		// comes from the other side (fromType 0).
		assertEquals("你好{:8_343:}", last().content);
		assertEquals(0, last().fromType);
		send(bobChat, "收到");
		waitFor("the reply", () -> "收到".equals(lastContent()), 10000);

		// alice 再打开对话，看到 bob 的回复
		logIn("alice", "secret1");
		chatFromHomeOf("bob");
		assertEquals("收到", last().content);
		assertEquals(0, last().fromType);
	}

	@Test
	public void blankMessageIsRefused() throws Exception
	{
		logIn("alice", "secret1");
		MymsgChatActivity chat = chatFromHomeOf("bob");
		send(chat, "");
		send(chat, "   ");
		assertEquals("不能发送空白消息!", latestAlert());
		// The server is queried directly, so the check does not depend on what the screen shows.
		ArrayList<ChatMessage> onServer = ApiClient.getChatMessages(bob, "", alice, "0", "", "", "");
		assertTrue(onServer.isEmpty());
		assertEquals(0, MymsgChatActivity.chatItems.size());
	}
}
