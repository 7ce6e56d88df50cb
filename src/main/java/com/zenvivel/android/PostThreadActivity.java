/*
 * Screen for composing a forum thread with a title, a body, faces, photos, a chosen forum, friends
 * and links. Photos come back from AlbumListActivity and are kept in selectedPhotos and mirrored
 * into the static imagePaths, which send() uploads from. The upload and post run on a worker
 * thread that reports only through uiHandler message codes. PostResultHandler turns those codes
 * into UI changes, with progress driven by messages 4 and 5.
 */
package com.zenvivel.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.imageLoader.core.ImageLoader;
import com.zenvivel.common.AppUtil;
import com.zenvivel.common.BaseActivity;
import com.zenvivel.common.SmileyData;
import com.zenvivel.frame.ApiClient;
import com.zenvivel.model.ServerResult;
import com.zenvivel.views.InsertPopup;
import com.zenvivel.views.ResizeLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 发帖：标题、内容、表情、图片（相册选择）、版块选择、@好友、插入链接
 */
public class PostThreadActivity extends BaseActivity implements View.OnClickListener {

	// 已选图片（与 selectedPhotos 同序），看图发帖页共用
	static List imagePaths = new ArrayList();
	// 回复页的附件
	static List selectedPosts = new ArrayList();
	/**
	 * Bumped each time the shared image list is replaced or shortened, and reset when a post
	 * screen opens.
	 */
	static int changeCount = 0;

	private static final int MAX_PHOTOS = 9;
	private static final int REQUEST_FORUM = 1;
	private static final int REQUEST_PHOTO = 2;
	private static final int REQUEST_AT = 3;

	List<View> pageViews = new ArrayList<View>();
	EditText titleEdit;
	EditText contentEdit;
	TextView sendButton;
	/**
	 * Must be true before send() goes further.
	 */
	boolean canPost = false;

	// 每页表情数；第一页之后从这个下标接着排
	int emoticonPad = 8;
	String[] emoticonCodes = SmileyData.smileyImages;
	int[] emoticonIds = SmileyData.smileyIds;

	/**
	 * The grid's backing list; PostPhotoAdapter holds this same list, so changes show after
	 * notifyDataSetChanged.
	 */
	List selectedPhotos = new ArrayList();
	TextView photoCountBadge;
	View photoCountContainer;
	PostPhotoAdapter photoAdapter;

	/**
	 * The field where inserted markup lands; it starts as the content box.
	 */
	EditText insertTarget;

	Handler uiHandler;
	Dialog progressDialog;
	ProgressBar progressBar;
	/**
	 * Holds the content being sent, written on the UI thread before the worker starts.
	 */
	String draftContent;
	ServerResult resultInfo;

	private ArrayList forumLists;
	private String fid;
	private TextView forumView;
	private View emoticonLayout;
	private ResizeLayout rootLayout;
	/**
	 * The tallest root height seen so far, used to tell when the keyboard has shrunk the layout.
	 */
	private int maxHeight = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_thread);
		forumLists = (ArrayList) getIntent().getSerializableExtra("myforumLists");
		// Static state from an earlier post screen is cleared so old photos are not sent again.
		imagePaths.clear();
		changeCount = 0;
		// The handler is created here on the UI thread, so messages from the send thread are
		// handled there.
		uiHandler = new PostResultHandler(this);

		rootLayout = (ResizeLayout) findViewById(R.id.post_root);
		rootLayout.setOnResizeListener(new PostResizeListener(this));
		titleEdit = (EditText) findViewById(R.id.post_title);
		contentEdit = (EditText) findViewById(R.id.post_content);
		insertTarget = contentEdit;
		sendButton = (TextView) findViewById(R.id.post_send);
		PostTextWatcher watcher = new PostTextWatcher(this);
		titleEdit.addTextChangedListener(watcher);
		contentEdit.addTextChangedListener(watcher);
		contentEdit.setOnClickListener(this);
		forumView = (TextView) findViewById(R.id.post_forum);
		photoCountBadge = (TextView) findViewById(R.id.post_pic_count);
		photoCountContainer = findViewById(R.id.post_photo_layout);
		emoticonLayout = findViewById(R.id.post_face_layout);

		int[] ids = { R.id.post_back, R.id.post_send, R.id.post_forum, R.id.post_face, R.id.post_pic,
				R.id.post_at, R.id.post_link };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}

		// 两页表情：第一页 0..emoticonPad-1，第二页接着排，每页最后一格是删除
		GridView first = newEmoticonGrid();
		// The first page starts at face 0 and the second at emoticonPad; the two pages use
		// different click listeners.
		first.setAdapter(new PostEmoticonAdapter(this, 0));
		first.setOnItemClickListener(new PostEmoticonItemClickListener(this));
		GridView second = newEmoticonGrid();
		PostEmoticonAdapter secondAdapter = new PostEmoticonAdapter(this, emoticonPad);
		second.setAdapter(secondAdapter);
		second.setOnItemClickListener(new PostPictureEmoticonItemClickListener(secondAdapter));
		pageViews.add(first);
		pageViews.add(second);
		((ViewPager) findViewById(R.id.post_face_pager)).setAdapter(new EmoticonPagerAdapter(this));

		GridView photoGrid = (GridView) findViewById(R.id.post_photos);
		photoAdapter = new PostPhotoAdapter(this, selectedPhotos);
		photoGrid.setAdapter(photoAdapter);
		photoGrid.setOnItemLongClickListener(new PostPhotoLongClickListener(this));
	}

	private GridView newEmoticonGrid() {
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setVerticalSpacing(8);
		grid.setPadding(8, 8, 8, 8);
		return grid;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.post_back:
			onBackPressed();
			break;
		case R.id.post_send:
			send();
			break;
		case R.id.post_forum:
			Intent forum = new Intent(this, SelectPostExActivity.class);
			forum.putExtra("myforumLists", forumLists);
			startActivityForResult(forum, REQUEST_FORUM);
			break;
		case R.id.post_face:
			if (emoticonLayout.getVisibility() == View.VISIBLE) {
				emoticonLayout.setVisibility(View.GONE);
			}
			else {
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
						contentEdit.getWindowToken(), 0);
				emoticonLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.post_content:
			// Tapping the body text closes the face panel so the keyboard can take its place.
			emoticonLayout.setVisibility(View.GONE);
			break;
		case R.id.post_pic:
			// At nine photos the album is not opened at all.
			if (selectedPhotos.size() >= MAX_PHOTOS) {
				AppUtil.showToast(this, "最多只能选" + MAX_PHOTOS + "张图片", 1);
				break;
			}
			Intent album = new Intent(this, AlbumListActivity.class);
			album.putExtra("size", MAX_PHOTOS);
			// The album gets a copy of the current selection so it can preselect those images.
			album.putExtra("dataList", new ArrayList(selectedPhotos));
			startActivityForResult(album, REQUEST_PHOTO);
			break;
		case R.id.post_at:
			startActivityForResult(new Intent(this, PushAtFriendsActivity.class), REQUEST_AT);
			break;
		case R.id.post_link:
			showInsertPopup();
			break;
		}
	}

	/** 插入链接：输入地址，以 [url]…[/url] 插入内容 */
	private void showInsertPopup() {
		final EditText input = new EditText(this);
		input.setHint("http://");
		final InsertPopup.InsertCallback callback = new PostInsertCallback(this);
		new AlertDialog.Builder(this).setTitle("插入链接").setView(input)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (input.getText().length() > 0) {
							// Only non-empty input is inserted, with url as the tag name.
							callback.onInsert("url", input.getText().toString());
						}
					}
				}).setNegativeButton("取消", new PostDialogDismissListener(this)).show();
	}

	/** 在 target 的光标处插入 [prefix]text[/prefix] */
	static void insertText(PostThreadActivity activity, EditText target, String prefix, String text) {
		String s = "[" + prefix + "]" + text + "[/" + prefix + "]";
		// getSelectionStart gives -1 when the box has no cursor, so the clamp makes that insert at
		// the start.
		int start = Math.max(target.getSelectionStart(), 0);
		target.getText().insert(start, s);
		// The cursor moves after the inserted text; for prefix url and text a, that is 12
		// characters after start.
		target.setSelection(start + s.length());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty result changes nothing for any request.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		switch (requestCode) {
		case REQUEST_FORUM:
			// Setting fid here is what lets send() pass its forum check.
			fid = data.getStringExtra("selpost_fid");
			forumView.setText(data.getStringExtra("selpost_title"));
			break;
		case REQUEST_PHOTO:
			List photos = (List) data.getSerializableExtra("photo_list");
			if (photos != null) {
				// The album result replaces the selection, and imagePaths is kept in the same
				// order.
				selectedPhotos.clear();
				selectedPhotos.addAll(photos);
				imagePaths.clear();
				imagePaths.addAll(photos);
				changeCount += 1;
				updatePhotoCount();
			}
			break;
		case REQUEST_AT:
			List names = (List) data.getSerializableExtra("");
			if (names != null) {
				StringBuilder sb = new StringBuilder();
				// The returned names are appended with no separator, then inserted as one piece at
				// the cursor.
				for (Object name : names) {
					sb.append(name);
				}
				int start = Math.max(contentEdit.getSelectionStart(), 0);
				contentEdit.getText().insert(start, sb);
			}
			break;
		}
	}

	private void updatePhotoCount() {
		photoAdapter.notifyDataSetChanged();
		int n = selectedPhotos.size();
		photoCountBadge.setVisibility(n > 0 ? View.VISIBLE : View.GONE);
		photoCountContainer.setVisibility(n > 0 ? View.VISIBLE : View.GONE);
		photoCountBadge.setText(String.valueOf(n));
	}

	/** 软键盘弹出（布局变矮）时收起表情 */
	void updateLayout() {
		// The height only ever grows in maxHeight, so any later smaller height means the keyboard
		// is open.
		maxHeight = Math.max(maxHeight, rootLayout.getHeight());
		if (rootLayout.getHeight() < maxHeight) {
			emoticonLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		// The user is asked to confirm only when there is something to lose.
		if (titleEdit.length() > 0 || contentEdit.length() > 0 || selectedPhotos.size() > 0) {
			new AlertDialog.Builder(this).setMessage("放弃这次发帖吗？")
					.setPositiveButton("放弃", new PostCancelClickListener(this))
					.setNegativeButton("继续编辑", new PostDialogDismissListener(this)).show();
		}
		else {
			finish();
		}
	}

	/** 发送：标题和内容都填了（PostTextWatcher）且选了版块；先逐张上传图片再发主题 */
	private void send() {
		if (!canPost) {
			AppUtil.showToast(this, "标题和内容不能为空", 1);
			return;
		}
		// fid is null until a forum has been chosen in SelectPostExActivity.
		if (fid == null) {
			AppUtil.showToast(this, "请选择版块", 1);
			return;
		}
		final String title = titleEdit.getText().toString();
		draftContent = contentEdit.getText().toString();
		final String uid = getSharedPreferences("loginInfo", MODE_PRIVATE).getString("uid", "");
		// The shared list is copied so that removing photos during the upload does not change what
		// is sent.
		final ArrayList photos = new ArrayList(imagePaths);
		progressDialog = new Dialog(this, R.style.MyDialogStyle);
		progressDialog.setContentView(R.layout.post_progress);
		// The dialog cannot be cancelled, so it stays until the handler dismisses it.
		progressDialog.setCancelable(false);
		progressBar = (ProgressBar) progressDialog.findViewById(R.id.post_progressbar);
		progressDialog.show();
		new Thread(new Runnable() {
			public void run() {
				sendThread(uid, title, draftContent, photos);
			}
		}).start();
	}

	private void sendThread(String uid, String title, String content, ArrayList photos) {
		// Emoji in the title or body ends the send with message -1 before anything is uploaded.
		if (hasSpecialChars(title) || hasSpecialChars(content)) {
			uiHandler.sendEmptyMessage(-1);
			return;
		}
		// Message 4 carries the photo count in arg1, and each message 5 carries the number
		// uploaded so far, for example 1, 2, 3 out of 3.
		uiHandler.obtainMessage(4, photos.size(), 0).sendToTarget();
		StringBuilder images = new StringBuilder();
		for (int i = 0; i < photos.size(); i++) {
			ServerResult r = ApiClient.uploadImage(uid, encodeImage((String) photos.get(i)));
			// The first failed upload aborts the whole post, and the images already uploaded are
			// not reused.
			if (r == null || !"1".equals(r.getStatus())) {
				sendFailed();
				return;
			}
			// Uploaded image ids are joined with #.
			images.append(i > 0 ? "#" : "").append(r.getData());
			uiHandler.obtainMessage(5, i + 1, 0).sendToTarget();
		}
		resultInfo = ApiClient.postThread(uid, fid, title, toSmileyCodes(content), images.toString());
		if (resultInfo != null && "1".equals(resultInfo.getStatus())) {
			// Message 21 signals success; every failure sends 0 and then 3 through sendFailed.
			uiHandler.sendEmptyMessage(21);
		}
		else {
			sendFailed();
		}
	}

	private void sendFailed() {
		uiHandler.sendEmptyMessage(0);
		uiHandler.sendEmptyMessage(3);
	}

	/** 四字节字符（如 emoji）服务器存不下 */
	static boolean hasSpecialChars(String s) {
		for (int i = 0; i < s.length(); i++) {
			// A surrogate char is half of a character above U+FFFF, such as most emoji, so finding
			// one flags the text.
			if (Character.isSurrogate(s.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	/** 输入框里的 [baby_n] 换成论坛的表情编码 */
	static String toSmileyCodes(String s) {
		for (int i = 0; i < SmileyData.smileyImages.length; i++) {
			// smileyImages and smileyCodes are parallel arrays, matched by index and replaced in
			// array order.
			s = s.replace(SmileyData.smileyImages[i], SmileyData.smileyCodes[i]);
		}
		return s;
	}

	/** 缩到长边不超过 1024 的 JPEG，Base64 */
	static String encodeImage(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first decode reads only the size, so the sample size can be chosen without loading
		// the pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Doubles the sample until the long side fits; for example 3000 by 2000 tries 3000 and
		// 1500, then stops at sample 4, giving 750.
		while (Math.max(opts.outWidth, opts.outHeight) / sample > 1024) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			// A file that cannot be decoded yields the empty string, and that is what gets
			// uploaded.
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		// The JPEG is made at quality 80, and NO_WRAP keeps the Base64 text free of line breaks.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/** 一页表情：从 start 起最多 emoticonPad 个，最后一格为删除 */
	class PostEmoticonAdapter extends BaseAdapter {
		final PostThreadActivity activity;
		private final int start;

		PostEmoticonAdapter(PostThreadActivity activity, int start) {
			this.activity = activity;
			this.start = start;
		}

		public int getCount() {
			// Counts up to emoticonPad faces from start plus the delete cell; with 12 faces, the
			// second page gives min(8, 4) + 1 = 5 cells.
			return Math.min(activity.emoticonPad, activity.emoticonIds.length - start) + 1;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView view = (ImageView) convertView;
			if (view == null) {
				view = (ImageView) LayoutInflater.from(activity).inflate(R.layout.post_face_item, parent, false);
			}
			// Every cell but the last shows the face at start + position; the last shows the
			// system delete icon.
			view.setImageResource(position < getCount() - 1 ? activity.emoticonIds[start + position]
					: android.R.drawable.ic_input_delete);
			return view;
		}
	}

	/** 已选图片，每张带删除按钮 */
	class PostPhotoAdapter extends BaseAdapter {
		final PostThreadActivity activity;
		final List paths;

		PostPhotoAdapter(PostThreadActivity activity, List paths) {
			this.activity = activity;
			this.paths = paths;
		}

		public int getCount() {
			return paths.size();
		}

		public Object getItem(int position) {
			return paths.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.post_photo_item, parent, false);
			}
			ImageLoader.getInstance(activity).displayImage((ImageView) convertView.findViewById(R.id.post_photo_image),
					(String) paths.get(position), R.drawable.box_tj, 100, 100);
			// The remove listener is rebuilt on every bind, so a recycled cell removes its current
			// position.
			convertView.findViewById(R.id.post_photo_delete).setOnClickListener(
					new PostRemovePictureClickListener(this, position));
			return convertView;
		}
	}
}
