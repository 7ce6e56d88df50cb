/*
 * Runs a private-message conversation with one user. onCreate builds the static chatSession from
 * the intent and login preferences, sets up the pull-down list, the input box and two pages of
 * emoji grids, then loads the newest page on a worker thread. Pulling down loads older pages.
 * Sending goes through SendMessageTask, which enforces a 10-second gap and reports to uiHandler; a
 * successful send leads to reloadHistory. Messages live in the static chatItems list shown by
 * chatAdapter, and emoji codes are drawn as images.
 */
package com.zenvivel.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvivel.common.BaseActivity;
import com.zenvivel.common.SmileyData;
import com.zenvivel.frame.ApiClient;
import com.zenvivel.model.ChatMessage;
import com.zenvivel.model.ServerResult;
import com.zenvivel.views.PushPullDownview;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信对话：由 "mymsgData"（ChatMessage：对方 userId、userName，自己 myUid）打开；
 * 下拉取更早的一页，表情，发送后重新读取最新一页。
 */
public class MymsgChatActivity extends BaseActivity implements View.OnClickListener {

	// 表情文字在消息里换成的编码对应的图片地址前缀（EmojiImageGetter 按它找本地图片）
	static final String SMILEY_URL = "http://www.forum.example/static/image/smiley/baby/";

	/**
	 * Static state is replaced on every onCreate, so a second open conversation overwrites the
	 * first one's list and adapter.
	 */
	static ArrayList<ChatMessage> messageList;
	static ChatAdapter chatAdapter;
	static List<ChatItem> chatItems;
	/** 当前会话：自己的 userId、sessionKey，对话框标题为对方名字 */
	static ChatMessage chatSession;

	String targetUserId;
	String myUid;
	String chatType;
	String chatScope = "";
	ArrayList<ChatMessage> fetchedMessages;
	ArrayList<ChatMessage> olderMessages;

	int lastId;
	/**
	 * Starts at 1 and is reset to 1 by reloadHistory.
	 */
	int pageIndex = 1;
	int pageCount;

	ListView listView;
	PushPullDownview pullDownView;

	EditText inputEdit;
	TextView sendTextView;
	SendTimer sendTimer = new SendTimer();
	View focusView;
	Handler uiHandler;
	StringBuilder messageBuilder;

	/** 第一页表情的个数，其后一格为删除键；第二页从这里接着排 */
	int deleteIndex = 11;
	/**
	 * Parallel arrays indexed alike: emojiNames[i] is the text for the image gridItems[i].
	 */
	String[] emojiNames = SmileyData.smileyImages;
	int[] gridItems = SmileyData.smileyIds;
	List<View> pageViews = new ArrayList<View>();
	private ViewPager facePager;

	int touchDownX;
	int touchUpX;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymsg_chat);

		ChatMessage data = (ChatMessage) getIntent().getSerializableExtra("mymsgData");
		SharedPreferences prefs = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		targetUserId = data.getUserId();
		// The myUid from the intent takes precedence, and the stored login uid is used only when
		// it is empty.
		myUid = TextUtils.isEmpty(data.getMyUid()) ? prefs.getString("uid", "") : data.getMyUid();
		chatType = data.getType();
		chatSession = new ChatMessage();
		chatSession.setUserId(myUid);
		chatSession.setSessionKey(prefs.getString("session", ""));
		chatSession.setDialogTitle(data.getUserName());

		findViewById(R.id.title).setOnTouchListener(new SwipeBackTouchListener(this));
		findViewById(R.id.back).setOnClickListener(new ChatBackClickListener(this));
		((TextView) findViewById(R.id.title_text)).setText(data.getUserName());

		chatItems = new ArrayList<ChatItem>();
		chatAdapter = new ChatAdapter(this);
		pullDownView = (PushPullDownview) findViewById(R.id.pulldownview);
		// Only pulling down is used, to fetch older messages; there is no load-more at the bottom.
		pullDownView.setPullUpEnabled(false);
		listView = pullDownView.getListView();
		listView.setDivider(null);
		// With NORMAL transcript mode the list jumps to new messages only if the user is already
		// at the bottom.
		listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
		listView.setAdapter(chatAdapter);

		inputEdit = (EditText) findViewById(R.id.chat_input);
		focusView = inputEdit;
		inputEdit.addTextChangedListener(new ChatInputWatcher(this));
		inputEdit.setOnClickListener(new InputFocusClickListener(this));
		sendTextView = (TextView) findViewById(R.id.chat_send);
		sendTextView.setOnClickListener(new SendClickListener(this));
		uiHandler = new ChatMessageHandler(this);

		findViewById(R.id.chat_face).setOnClickListener(this);
		facePager = (ViewPager) findViewById(R.id.chat_face_pager);
		initFacePages();

		// The spinner is shown before the first load thread starts.
		pullDownView.setRefreshing(true);
		// 读过的私信不再算未读：回到我的主页时重取未读数
		TabMyHomeActivity.networkRefreshPending = true;
		new Thread(new ChatLoadTask(this, new ChatHistoryHandler(this))).start();
		pullDownView.setOnPullDownListener(new ChatPullDownListener(this));
	}

	// 两页表情：第一页由 EmojiItemClickListener 处理，第二页由 FaceItemClickListener 处理
	private void initFacePages() {
		// With deleteIndex 11 the first page shows faces 0 to 10 and a delete key in cell 11.
		GridView first = newFaceGrid(new FaceGridAdapter(0, deleteIndex));
		first.setOnItemClickListener(new EmojiItemClickListener(this));
		// The second page starts at index 11: with n faces it holds n - 11 faces plus its own
		// delete key.
		FaceGridAdapter secondHolder = new FaceGridAdapter(deleteIndex, gridItems.length - deleteIndex);
		GridView second = newFaceGrid(secondHolder);
		second.setOnItemClickListener(new FaceItemClickListener(secondHolder));
		pageViews.add(first);
		pageViews.add(second);
		facePager.setAdapter(new EmojiPagerAdapter(this));
	}

	private GridView newFaceGrid(FaceGridAdapter holder) {
		GridView grid = new GridView(this);
		// Six columns put the first page's 12 cells in two full rows.
		grid.setNumColumns(6);
		grid.setAdapter(holder);
		return grid;
	}

	/** 表情按钮：显示或收起表情面板 */
	@Override
	public void onClick(View v) {
		if (facePager.getVisibility() == View.VISIBLE) {
			facePager.setVisibility(View.GONE);
		} else {
			// The keyboard is hidden before the panel appears, so the two do not share the screen.
			hideSoftInput();
			facePager.setVisibility(View.VISIBLE);
		}
	}

	/** 点输入框：收起表情面板，输入框取得焦点 */
	void prepareInput() {
		facePager.setVisibility(View.GONE);
		inputEdit.requestFocus();
	}

	/** 发送前：收起表情面板和软键盘 */
	void prepareSend() {
		facePager.setVisibility(View.GONE);
		hideSoftInput();
	}

	private void hideSoftInput() {
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
	}

	void setSending(boolean sending) {
		sendTextView.setEnabled(!sending);
	}

	/**
	 * source 中第一个 "[...]" 之前的文字和该表情的编码（不是表情时原样）加到 messageBuilder；
	 * 返回 "]" 的位置，没有 "[...]" 时返回 0
	 */
	int findClosingBracket(String source, String code) {
		// The search for "]" starts at "[", so a stray "]" before the first "[" is skipped.
		int start = source.indexOf("[");
		int end = start < 0 ? -1 : source.indexOf("]", start);
		// No bracket pair leaves messageBuilder untouched and returns 0; messageBuilder must
		// already be non-null when a pair exists.
		if (end < 0) {
			return 0;
		}
		messageBuilder.append(source.substring(0, start));
		// For "hi[x]y", start is 2 and end is 4; "hi" is appended, then "[x]" or its code, and 4
		// is returned.
		code = source.substring(start, end + 1);
		for (int i = 0; i < SmileyData.smileyImages.length; i++) {
			if (code.equals(SmileyData.smileyImages[i])) {
				// A bracket text found in smileyImages is swapped for the code at the same index;
				// any other bracket text is kept literally.
				code = SmileyData.smileyCodes[i];
				break;
			}
		}
		messageBuilder.append(code);
		return end;
	}

	/** 发送成功后重新读取最新一页 */
	void reloadHistory() {
		// The old messages are cleared and the list redrawn before the reload, so the newest page
		// is not added after them.
		chatItems.clear();
		chatAdapter.notifyDataSetChanged();
		pageIndex = 1;
		// Re-enabled because earlier paging may have turned pull-down off once no older pages
		// remained.
		pullDownView.setPullDownEnabled(true);
		new Thread(new ChatLoadTask(this, new ChatHistoryHandler(this))).start();
	}

	static void loadOlderMessages(MymsgChatActivity activity, Handler handler) {
		// Older pages load on their own thread, and the result is posted to the given handler.
		new Thread(new ChatMoreLoadTask(activity, handler)).start();
	}

	void addMessage(String content, int fromType, String senderId, String msgType, boolean history, String timestamp) {
		addMessage(content, fromType, senderId, msgType, history, timestamp, chatItems);
	}

	void addMessage(String content, int fromType, String senderId, String msgType, boolean history, String timestamp,
			List<ChatItem> list) {
		list.add(new ChatItem(content, fromType, senderId, msgType, history, timestamp));
	}

	/** 一条消息；fromType 0 为对方发来，1 为自己发出 */
	static class ChatItem {
		final String content;
		final int fromType;
		final String senderId;
		final String msgType;
		final boolean history;
		final String timestamp;

		ChatItem(String content, int fromType, String senderId, String msgType, boolean history, String timestamp) {
			this.content = content;
			this.fromType = fromType;
			this.senderId = senderId;
			this.msgType = msgType;
			this.history = history;
			this.timestamp = timestamp;
		}
	}

	/** 两次发送至少隔 10 秒 */
	static class SendTimer {
		long lastSend;

		int getRemainingSeconds() {
			long left = lastSend + 10000 - SystemClock.elapsedRealtime();
			// Rounds up: sending 3500 ms after lastSend leaves 6500 ms, and (6500 + 999) / 1000
			// gives 7 seconds; a lastSend of 0 means no send yet.
			return lastSend == 0 || left <= 0 ? 0 : (int) ((left + 999) / 1000);
		}
	}

	/** 消息列表的适配器：对方的消息靠左，自己的靠右，表情编码显示为图片 */
	class ChatAdapter extends BaseAdapter {
		final Context context;
		final int screenWidth;
		final MymsgChatActivity activity = MymsgChatActivity.this;

		ChatAdapter(Context context) {
			this.context = context;
			// Screen width is read once, when the adapter is built.
			this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		}

		@Override
		public int getCount() {
			return chatItems.size();
		}

		@Override
		public Object getItem(int position) {
			return chatItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.mymsg_chat_item, null);
			}
			ChatItem item = chatItems.get(position);
			((TextView) convertView.findViewById(R.id.chat_time)).setText(item.timestamp);
			((LinearLayout) convertView.findViewById(R.id.chat_row)).setGravity(item.fromType == 0 ? Gravity.LEFT : Gravity.RIGHT);
			TextView content = (TextView) convertView.findViewById(R.id.chat_content);
			content.setBackgroundResource(item.fromType == 0 ? R.color.color_white : R.color.tab_checked);
			// EmojiImageGetter supplies the drawables for the img tags produced by toHtml.
			content.setText(Html.fromHtml(toHtml(item.content), new EmojiImageGetter(this), null));
			content.setOnLongClickListener(new FaceLongClickListener(this, position, item.content));
			return convertView;
		}

		private String toHtml(String text) {
			// The text is HTML-encoded first, so markup typed by a user shows as text; the img
			// tags added afterwards are still parsed.
			String html = TextUtils.htmlEncode(text == null ? "" : text);
			for (int i = 0; i < SmileyData.smileyCodes.length; i++) {
				// Code i becomes an image named i + 1: smileyCodes[0] maps to 1.png under
				// SMILEY_URL.
				html = html.replace(SmileyData.smileyCodes[i], "<img src=\"" + SMILEY_URL + (i + 1) + ".png\"/>");
			}
			return html;
		}
	}

	/** 一页表情格子：first 起的 count 个表情，最后一格为删除键 */
	class FaceGridAdapter extends BaseAdapter {
		final MymsgChatActivity activity = MymsgChatActivity.this;
		private final int first;
		private final int count;

		FaceGridAdapter(int first, int count) {
			this.first = first;
			this.count = count;
		}

		@Override
		public int getCount() {
			return count + 1;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView face = convertView == null ? new ImageView(activity) : (ImageView) convertView;
			// 40 dp converted to pixels; at density 2.0 each face is 80 px square.
			int size = (int) (40 * getResources().getDisplayMetrics().density);
			face.setLayoutParams(new AbsListView.LayoutParams(size, size));
			// Positions below count map to faces first + position; the last position, count, is
			// the delete key.
			face.setImageResource(position < count ? gridItems[first + position] : android.R.drawable.ic_input_delete);
			return face;
		}
	}

	/** 发送一条私信：execute("send_msg", 内容) */
	class SendMessageTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// The cooldown check runs before anything is sent; "wait" posts 0 without touching the
			// send button.
			if (sendTimer.getRemainingSeconds() > 0) {
				return "wait";
			}
			// Code 1 is posted before the network call, while the request is still in progress.
			uiHandler.sendEmptyMessage(1);
			ServerResult result = ApiClient.sendChatMessage(myUid, targetUserId, params[1]);
			if (result == null) {
				// A null reply means no usable response and maps to -1; a non-"1" status is a
				// server refusal and maps to 35.
				return "error";
			}
			return "1".equals(result.getStatus()) ? "ok" : "fail";
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("wait")) {
				uiHandler.sendEmptyMessage(0);
			} else if (result.equals("error")) {
				uiHandler.sendEmptyMessage(-1);
			} else {
				setSending(false);
				if (result.equals("ok")) {
					// The cooldown starts only after a successful send, so a failed or refused
					// send can be retried at once.
					sendTimer.lastSend = SystemClock.elapsedRealtime();
					uiHandler.sendEmptyMessage(34);
				} else {
					uiHandler.sendEmptyMessage(35);
				}
			}
		}
	}
}
