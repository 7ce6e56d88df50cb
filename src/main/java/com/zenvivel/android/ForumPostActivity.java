/*
 * Shows one thread: a header with subject, author, date and image thumbnails, then every reply
 * floor, and an input for replying to the thread or commenting on a floor. loadThread runs
 * ThreadTask, which fetches the thread and then pages through replies until it has all of them; on
 * success it sets thread and commentList together and redraws. sendReply checks the text and the
 * login, then ReplyTask posts according to inputMode and replyTargetId and reloads everything on
 * status "1". The input-state fields are shared with listener classes that target a floor and call
 * switchInputMode.
 */
package com.zenvivel.android;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvivel.common.AppConfig;
import com.zenvivel.common.AppUtil;
import com.zenvivel.common.BaseActivity;
import com.zenvivel.frame.ApiClient;
import com.zenvivel.model.CommentItem;
import com.zenvivel.model.ForumPostSummary;
import com.zenvivel.model.ServerResult;
import com.zenvivel.model.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子页：主题和各楼层，回复主题、点评楼层，向右滑动关闭
 */
public class ForumPostActivity extends BaseActivity implements View.OnClickListener
{
	String fid;
	String tid;
	/**
	 * Login uid from the "loginInfo" prefs; empty means not logged in. sendReply reads it again
	 * before each send.
	 */
	String uid;

	/**
	 * Null until the first successful load.
	 */
	ForumPostSummary thread;
	/**
	 * Split from the thread's "#"-separated image string, and an empty array when there are none.
	 */
	String[] imageUrls = new String[0];
	/**
	 * Replaced, not appended to, by each successful load.
	 */
	List<CommentItem> commentList = new ArrayList<CommentItem>();
	CommentListAdapter commentAdapter;
	ReplyPreviewAdapter previewAdapter;

	ListView listView;
	View headerView;
	View loadingView;
	View errorView;
	EditText inputView;
	GridView optionsView;
	TextView badgeView;
	View badgeContainer;

	// 输入框的状态："w_reply" 回复主题，"w_comment" 点评楼层
	String inputMode = "w_reply";
	/**
	 * Floor id sent with "w_comment" posts. clearReplyState resets it together with replyTarget
	 * and replyPosition.
	 */
	String replyTargetId = "";
	CommentItem replyTarget;
	/**
	 * -1 means no floor is targeted.
	 */
	int replyPosition = -1;

	// 右滑关闭
	int touchDownX;
	int touchLastX;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_post);
		// 有 "fid"/"tid" 时用它们，否则帖子 id 在 "" 下
		Intent intent = getIntent();
		fid = intent.getStringExtra("fid");
		tid = intent.getStringExtra("tid");
		if (tid == null)
		{
			// Used only when no "tid" extra was sent; tid stays null if neither extra is present.
			tid = intent.getStringExtra("");
		}
		uid = getSharedPreferences("loginInfo", MODE_PRIVATE).getString("uid", "");

		listView = (ListView) findViewById(R.id.post_list);
		loadingView = findViewById(R.id.post_loading);
		errorView = findViewById(R.id.nodataid);
		inputView = (EditText) findViewById(R.id.post_input);
		optionsView = (GridView) findViewById(R.id.post_options);
		badgeView = (TextView) findViewById(R.id.post_badge);
		badgeContainer = findViewById(R.id.post_badge_lay);
		headerView = getLayoutInflater().inflate(R.layout.forum_post_header, null);
		// The header is added before setAdapter, which older ListView versions require. false
		// keeps it from being selectable.
		listView.addHeaderView(headerView, null, false);
		commentAdapter = new CommentListAdapter();
		listView.setAdapter(commentAdapter);
		previewAdapter = new ReplyPreviewAdapter();
		optionsView.setAdapter(previewAdapter);

		// nodataid is the error view, so a tap on it reloads through onClick.
		int[] ids = { R.id.back, R.id.post_web, R.id.post_rate, R.id.post_send, R.id.nodataid };
		for (int id : ids)
		{
			findViewById(id).setOnClickListener(this);
		}
		headerView.findViewById(R.id.post_author).setOnClickListener(this);
		loadThread();
	}

	/** 取主题和全部楼层 */
	void loadThread()
	{
		errorView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		new ThreadTask().execute(tid);
	}

	@Override
	public void onClick(View v)
	{
		Intent intent;
		switch (v.getId())
		{
		case R.id.back:
			finish();
			// Called after finish so this pair of animations replaces the default exit transition.
			overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
			break;
		case R.id.nodataid:
			loadThread();
			break;
		case R.id.post_web:
			intent = new Intent(this, WebThreadActivity.class);
			intent.putExtra("web_tid", tid);
			startActivity(intent);
			break;
		case R.id.post_rate:
			intent = new Intent(this, ReplyPageListActivity.class);
			intent.putExtra("tid", tid);
			startActivity(intent);
			break;
		case R.id.post_author:
			// 楼主的主页
			if (thread != null)
			{
				// Reached only after a successful load has set thread. Only the uid and the author
				// name are known here, so the name fills both username and nickname.
				UserBean user = new UserBean();
				user.setUid(thread.getUid());
				user.setUsername(thread.getAuthorName());
				user.setNickname(thread.getAuthorName());
				intent = new Intent(this, TabHisHomeActivity.class);
				intent.putExtra("userdata", user);
				intent.putExtra("isOther", true);
				startActivity(intent);
			}
			break;
		case R.id.post_send:
			sendReply();
			break;
		default:
			break;
		}
	}

	/** 回复主题或点评 replyTarget 所在楼层 */
	void sendReply()
	{
		// The text is trimmed, so input made only of whitespace counts as empty.
		String message = inputView.getText().toString().trim();
		if (message.equals(""))
		{
			AppUtil.showToast(this, getString(R.string.post_empty), 2);
			return;
		}
		// Read again here so a login completed since onCreate is picked up.
		uid = getSharedPreferences("loginInfo", MODE_PRIVATE).getString("uid", "");
		if (uid.equals(""))
		{
			AppConfig.showImages = false;
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		hideKeyboard();
		// Mode, target id and message are passed as task parameters, so later changes to these
		// fields do not affect a send already started.
		new ReplyTask().execute(inputMode, replyTargetId, message);
	}

	void clearReplyState()
	{
		replyTargetId = "";
		replyTarget = null;
		replyPosition = -1;
	}

	/** 打开点评输入 */
	void openCommentInput(String mode)
	{
		switchInputMode(mode);
		inputView.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(inputView, 0);
	}

	/**
	 * Comment mode puts the target author in the hint only when replyTarget is set. Otherwise the
	 * target fields are cleared and the reply hint is shown, while inputMode keeps the value
	 * passed in.
	 */
	void switchInputMode(String mode)
	{
		inputMode = mode;
		if (mode.equals("w_comment") && replyTarget != null)
		{
			inputView.setHint(getString(R.string.post_comment_hint, replyTarget.getAuthorName()));
		}
		else
		{
			clearReplyState();
			inputView.setHint(R.string.post_reply_hint);
		}
	}

	void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
	}

	void hideOptions()
	{
		optionsView.setVisibility(View.GONE);
	}

	/** 显示主题信息和图片 */
	void showThread()
	{
		((TextView) headerView.findViewById(R.id.post_subject)).setText(thread.getTitle());
		((TextView) headerView.findViewById(R.id.post_author)).setText(thread.getAuthorName());
		((TextView) headerView.findViewById(R.id.post_date)).setText(thread.getTime());
		String urls = thread.getImageUrls();
		// Example: "a.jpg#b.jpg" gives two URLs, and a null or empty string gives none.
		imageUrls = urls == null || urls.equals("") ? new String[0] : urls.split("#");
		LinearLayout imagesView = (LinearLayout) headerView.findViewById(R.id.post_images);
		imagesView.removeAllViews();
		// 80dp converted to pixels. At density 2.0 each thumbnail is 160 by 160.
		int size = (int) (80 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < imageUrls.length; i++)
		{
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(0, 0, 8, 0);
			// Each listener keeps its own index, which the pager receives as its start position.
			imageView.setOnClickListener(new ImageOpenListener(i));
			imagesView.addView(imageView, new LinearLayout.LayoutParams(size, size));
			imageLoader.displayImage(imageUrls[i], imageView);
		}
	}

	/** 点图片：一张时单独显示，多张时进入图片浏览 */
	class ImageOpenListener implements View.OnClickListener
	{
		private final int position;

		ImageOpenListener(int position)
		{
			this.position = position;
		}

		public void onClick(View v)
		{
			Intent intent;
			// A single image opens the plain viewer and ignores position; two or more open the
			// pager at the clicked image.
			if (imageUrls.length == 1)
			{
				intent = new Intent(ForumPostActivity.this, ShowWebImageActivity.class);
				intent.putExtra("image", imageUrls[0]);
			}
			else
			{
				intent = new Intent(ForumPostActivity.this, ImagePagerActivity.class);
				intent.putExtra("images", imageUrls);
				intent.putExtra("position", position);
			}
			startActivity(intent);
		}
	}

	class ThreadTask extends AsyncTask<String, Void, ArrayList<CommentItem>>
	{
		/**
		 * Set on the worker thread and read in onPostExecute, which AsyncTask runs after
		 * doInBackground.
		 */
		ForumPostSummary result;

		@Override
		protected ArrayList<CommentItem> doInBackground(String... params)
		{
			result = ApiClient.getThread(params[0], uid);
			if (result == null)
			{
				return null;
			}
			// 取完所有页的楼层
			ArrayList<CommentItem> all = new ArrayList<CommentItem>();
			// Pages start at 1 and continue until a page comes back empty or the collected count
			// reaches the total reported by that page's first item. Example: a total of 25 at 10
			// per page stops after page 3 with 25 items.
			for (int page = 1;; page++)
			{
				ArrayList<CommentItem> list = ApiClient.getReplies(params[0], page + "");
				if (list == null)
				{
					// Any failed page throws away the floors collected so far, and the screen
					// shows the error view.
					return null;
				}
				all.addAll(list);
				if (list.isEmpty() || all.size() >= Integer.parseInt(list.get(0).getTotalCount()))
				{
					return all;
				}
			}
		}

		@Override
		protected void onPostExecute(ArrayList<CommentItem> comments)
		{
			loadingView.setVisibility(View.GONE);
			if (comments == null)
			{
				errorView.setVisibility(View.VISIBLE);
				return;
			}
			// thread and commentList change only together and only on success, so a failed reload
			// keeps the previous content.
			thread = result;
			commentList = comments;
			showThread();
			commentAdapter.notifyDataSetChanged();
		}
	}

	class ReplyTask extends AsyncTask<String, Void, ServerResult>
	{
		@Override
		protected ServerResult doInBackground(String... params)
		{
			// params hold the mode, the target id and the message, in the order sendReply passes
			// them. A thread reply ignores the target id.
			if (params[0].equals("w_comment"))
			{
				return ApiClient.commentReply(uid, tid, params[1], params[2]);
			}
			return ApiClient.replyThread(uid, tid, params[2]);
		}

		@Override
		protected void onPostExecute(ServerResult result)
		{
			if (result == null)
			{
				AppUtil.showToast(ForumPostActivity.this, "通信失败,请检查网络!", 2);
				return;
			}
			AppUtil.showToast(ForumPostActivity.this, result.getMessage(), 2);
			// Only status "1" clears the input and reloads; any other result only shows the
			// server's message.
			if (result.getStatus().equals("1"))
			{
				inputView.setText("");
				// Going back to reply mode also clears the floor target.
				switchInputMode("w_reply");
				loadThread();
			}
		}
	}

	/** 楼层列表 */
	class CommentListAdapter extends BaseAdapter
	{
		final ForumPostActivity activity = ForumPostActivity.this;

		@Override
		public int getCount()
		{
			return commentList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return commentList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = getLayoutInflater().inflate(R.layout.forum_post_item, null);
			}
			CommentItem comment = commentList.get(position);
			TextView nameView = (TextView) convertView.findViewById(R.id.post_name);
			nameView.setText(comment.getAuthorName());
			// New listeners are made on each bind and tied to this row's comment and position, so
			// a recycled view never acts on the row it showed before.
			nameView.setOnClickListener(new UserRepliesListener(comment));
			((TextView) convertView.findViewById(R.id.post_time)).setText(comment.getPostTime());
			((TextView) convertView.findViewById(R.id.post_num)).setText(getString(R.string.post_floor, (position + 1) + ""));
			((TextView) convertView.findViewById(R.id.post_message_1)).setText(comment.getMessage());
			// The comment button gets this adapter and the row position, which is the floor index
			// in commentList.
			convertView.findViewById(R.id.post_comment).setOnClickListener(new CommentItemClickListener(this, position));
			convertView.setOnTouchListener(new ReplySwipeTouchListener(this));
			return convertView;
		}
	}

	/** 点楼层作者：只看他在本帖的回复 */
	class UserRepliesListener implements View.OnClickListener
	{
		private final CommentItem comment;

		UserRepliesListener(CommentItem comment)
		{
			this.comment = comment;
		}

		public void onClick(View v)
		{
			ArrayList<CommentItem> replies = new ArrayList<CommentItem>();
			for (CommentItem item : commentList)
			{
				// Matches by uid across all loaded floors, including the one that was clicked.
				if (item.getUid().equals(comment.getUid()))
				{
					replies.add(item);
				}
			}
			Intent intent = new Intent(ForumPostActivity.this, UserReplyListActivity.class);
			intent.putExtra("userReplyListDatas", replies);
			intent.putExtra("reply_uid", comment.getUid());
			intent.putExtra("reply_uname", comment.getAuthorName());
			startActivity(intent);
		}
	}

	/** 回复附带图片的预览 */
	class ReplyPreviewAdapter extends BaseAdapter
	{
		final ForumPostActivity activity = ForumPostActivity.this;
		final List<String> items = new ArrayList<String>();

		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(int position)
		{
			return items.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = getLayoutInflater().inflate(R.layout.reply_preview_item, null);
			}
			imageLoader.displayImage("file://" + items.get(position), (ImageView) convertView.findViewById(R.id.preview_image));
			// Each remove button keeps the position it had when bound.
			convertView.findViewById(R.id.preview_remove).setOnClickListener(new RemoveItemClickListener(this, position));
			return convertView;
		}
	}
}
