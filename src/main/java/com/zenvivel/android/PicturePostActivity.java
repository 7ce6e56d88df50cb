/*
 * Screen for posting pictures with a caption. Chosen photos come from AlbumListActivity and are
 * kept both in the photo grid's list and in the static PostThreadActivity.imagePaths, which send()
 * reads. Sending uploads every image on a worker thread, joins the returned ids and posts the
 * thread, then hands the result to sent() on the UI thread.
 */
package com.zenvivel.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.imageLoader.core.ImageLoader;
import com.zenvivel.common.AppUtil;
import com.zenvivel.common.BaseActivity;
import com.zenvivel.common.MiscUtil;
import com.zenvivel.common.SmileyData;
import com.zenvivel.frame.ApiClient;
import com.zenvivel.model.ServerResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 发图片帖：图片（相册选择）加一段说明（可带表情），发到看图的版块；说明的第一行做标题
 */
public class PicturePostActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The album picker receives this limit too, and pickPhotos refuses to open the album once it
	 * is reached.
	 */
	private static final int MAX_PHOTOS = 9;
	private static final int REQUEST_PHOTO = 1;

	EditText contentEdit;
	/**
	 * The caption adds a code from emoticonCodes (SmileyData.smileyImages) for each picked face;
	 * send() strips these codes to test for real text and converts them with toSmileyCodes.
	 */
	int[] emoticonIds = SmileyData.smileyIds;
	// 表情只有一页，从 0 排起
	int emoticonPad = 0;
	String[] emoticonCodes = SmileyData.smileyImages;
	TextView countBadge;

	private String fid;
	private PicturePostPhotoAdapter photoAdapter;
	private View emoticonGrid;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture_post);
		// Without a forum id in the intent, the post goes to a fixed forum.
		fid = getIntent().getStringExtra("fid");
		if (fid == null) {
			fid = "1284";
		}
		// imagePaths and changeCount are static and shared with PostThreadActivity, so a previous
		// screen's selection is cleared here.
		PostThreadActivity.imagePaths.clear();
		PostThreadActivity.changeCount = 0;

		contentEdit = (EditText) findViewById(R.id.picpost_content);
		countBadge = (TextView) findViewById(R.id.picpost_count);
		findViewById(R.id.picpost_back).setOnClickListener(this);
		findViewById(R.id.picpost_send).setOnClickListener(this);
		findViewById(R.id.picpost_face).setOnClickListener(this);

		GridView faces = (GridView) findViewById(R.id.picpost_faces);
		PicturePostEmoticonAdapter faceAdapter = new PicturePostEmoticonAdapter(this);
		faces.setAdapter(faceAdapter);
		faces.setOnItemClickListener(new PicturePostEmoticonClickListener(faceAdapter));
		emoticonGrid = faces;

		// 最后一格是“添加图片”
		List paths = new ArrayList();
		// The empty string is a placeholder for the add cell; it always stays last in the
		// adapter's list.
		paths.add("");
		photoAdapter = new PicturePostPhotoAdapter(this, paths);
		GridView photos = (GridView) findViewById(R.id.picpost_photos);
		photos.setAdapter(photoAdapter);
		photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the last cell, the add placeholder, opens the album; taps on photos do
				// nothing.
				if (position == photoAdapter.paths.size() - 1) {
					pickPhotos();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.picpost_back:
			finish();
			break;
		case R.id.picpost_face:
			emoticonGrid.setVisibility(emoticonGrid.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.picpost_send:
			send();
			break;
		}
	}

	private void pickPhotos() {
		List paths = photoAdapter.paths;
		// paths.size() - 1 is the real photo count, with the placeholder excluded; for example 9
		// photos plus the placeholder hits the limit.
		if (paths.size() - 1 >= MAX_PHOTOS) {
			AppUtil.showToast(this, "最多只能选" + MAX_PHOTOS + "张图片", 1);
			return;
		}
		Intent album = new Intent(this, AlbumListActivity.class);
		album.putExtra("size", MAX_PHOTOS);
		// The album gets a copy of the current selection without the placeholder, so it can
		// preselect those images.
		album.putExtra("dataList", new ArrayList(paths.subList(0, paths.size() - 1)));
		startActivityForResult(album, REQUEST_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_PHOTO || resultCode != RESULT_OK || data == null) {
			return;
		}
		// The album result replaces the whole selection rather than adding to it.
		List photos = (List) data.getSerializableExtra("photo_list");
		if (photos == null) {
			return;
		}
		List paths = photoAdapter.paths;
		paths.clear();
		paths.addAll(photos);
		// The placeholder is appended again so the add cell stays last.
		paths.add("");
		// send() reads photos from this static list, so it must mirror the grid, and the counter
		// is bumped to note the change.
		PostThreadActivity.imagePaths.clear();
		PostThreadActivity.imagePaths.addAll(photos);
		PostThreadActivity.changeCount += 1;
		photoAdapter.notifyDataSetChanged();
		countBadge.setVisibility(photos.size() > 0 ? View.VISIBLE : View.GONE);
		countBadge.setText(String.valueOf(photos.size()));
	}

	/** 至少一张图片和一段说明 */
	private void send() {
		final String content = contentEdit.getText().toString();
		// The list is copied so the worker thread is not affected by later edits to the shared
		// list.
		final ArrayList photos = new ArrayList(PostThreadActivity.imagePaths);
		if (photos.isEmpty()) {
			AppUtil.showToast(this, "请选择图片", 1);
			return;
		}
		String text = content;
		// Stripping every face code leaves only typed text; a caption made only of faces or spaces
		// is rejected.
		for (String name : SmileyData.smileyImages) {
			text = text.replace(name, "");
		}
		text = text.trim();
		if (text.length() == 0) {
			AppUtil.showToast(this, "请写几句说明", 1);
			return;
		}
		// The title is the first line of the cleaned text, cut to 30 characters. A 50-character
		// first line gives its first 30, while "hi\nthere" gives "hi".
		final String title = text.split("\n")[0].length() > 30 ? text.substring(0, 30) : text.split("\n")[0];
		// An empty uid is passed through when no login is stored.
		final String uid = getSharedPreferences("loginInfo", MODE_PRIVATE).getString("uid", "");
		progressDialog = MiscUtil.showProgressDialog(this, null, "正在发送...", true, false);
		new Thread(new Runnable() {
			public void run() {
				StringBuilder images = new StringBuilder();
				ServerResult result = null;
				// send() returns early on an empty list, so the loop runs at least once and result
				// is set before it is tested.
				for (int i = 0; i < photos.size(); i++) {
					result = ApiClient.uploadImage(uid, PostThreadActivity.encodeImage((String) photos.get(i)));
					// The first failed upload stops the loop, and that failed result is what
					// sent() later shows.
					if (result == null || !"1".equals(result.getStatus())) {
						break;
					}
					// Image ids are joined with #, for example a, b and c become a#b#c.
					images.append(i > 0 ? "#" : "").append(result.getData());
				}
				// The thread is posted only when the last upload succeeded, which with the early
				// break means every upload did.
				if (result != null && "1".equals(result.getStatus())) {
					result = ApiClient.postThread(uid, fid, title, PostThreadActivity.toSmileyCodes(content),
							images.toString());
				}
				final ServerResult done = result;
				// The result must reach the UI thread before the dialog and views are touched.
				runOnUiThread(new Runnable() {
					public void run() {
						sent(done);
					}
				});
			}
		}).start();
	}

	private void sent(ServerResult result) {
		progressDialog.dismiss();
		// A null result means no server answer, from either the uploads or the post.
		if (result == null) {
			AppUtil.showToast(this, "没有发帖成功,请检查网络或重试!", 2);
			return;
		}
		AppUtil.showToast(this, result.getMessage(), 2);
		// A status of 1 means success; on any other status the screen stays open with the server's
		// message shown.
		if ("1".equals(result.getStatus())) {
			finish();
		}
	}

	/** 一页表情，最后一格为删除 */
	class PicturePostEmoticonAdapter extends BaseAdapter {
		final PicturePostActivity activity;

		PicturePostEmoticonAdapter(PicturePostActivity activity) {
			this.activity = activity;
		}

		public int getCount() {
			// One cell per face plus one delete cell; with emoticonPad 0 every face sits on this
			// single page.
			return activity.emoticonIds.length - activity.emoticonPad + 1;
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
			// Every cell but the last shows the face at emoticonPad + position; the last shows the
			// system delete icon.
			view.setImageResource(position < getCount() - 1 ? activity.emoticonIds[activity.emoticonPad + position]
					: android.R.drawable.ic_input_delete);
			return view;
		}
	}

	/** 已选图片加最后一格“添加” */
	class PicturePostPhotoAdapter extends BaseAdapter {
		final PicturePostActivity activity;
		final List paths;

		PicturePostPhotoAdapter(PicturePostActivity activity, List paths) {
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
			ImageView image = (ImageView) convertView.findViewById(R.id.post_photo_image);
			View delete = convertView.findViewById(R.id.post_photo_delete);
			// The last position is the add placeholder, so it gets the add icon and no delete
			// button.
			if (position == paths.size() - 1) {
				image.setTag(null);
				image.setImageResource(android.R.drawable.ic_input_add);
				delete.setVisibility(View.GONE);
			}
			else {
				// Loads the picked file as a 100 by 100 thumbnail, showing box_tj as the default
				// image.
				ImageLoader.getInstance(activity).displayImage(image, (String) paths.get(position), R.drawable.box_tj,
						100, 100);
				delete.setVisibility(View.VISIBLE);
				// A new remove listener is bound on each getView so a recycled cell always carries
				// its current position.
				delete.setOnClickListener(new PicturePostRemoveClickListener(this, position));
			}
			return convertView;
		}
	}
}
