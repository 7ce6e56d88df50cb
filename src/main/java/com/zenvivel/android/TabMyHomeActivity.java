/*
 * Shows the signed-in user's home tab: avatar, name, credits, group title and a progress bar, plus
 * tiles and the avatar that all share one click listener. Profile values come from the launching
 * intent or, when it carries no uid, from the "loginInfo" preferences, and some text views are
 * static so other screens can update them. HomeRequestTask runs one of three commands off the main
 * thread (message count, friend requests, avatar upload), stores the reply in a field and posts a
 * code to a handler that reads it. Results of requests 5 and 6 lead to a crop screen (7), whose
 * output is decoded and uploaded.
 */
package com.zenvivel.android;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvivel.common.AppUtil;
import com.zenvivel.common.BaseActivity;
import com.zenvivel.common.CodecUtil;
import com.zenvivel.frame.ApiClient;
import com.zenvivel.frame.MyApplication;
import com.zenvivel.image.helper.CropImageActivity;
import com.zenvivel.model.AvatarResult;
import com.zenvivel.model.NewMessageInfo;
import com.zenvivel.model.UserBean;
import com.zenvivel.views.MyProgressBar;
import com.wxxy.widget.CircularImage;

import java.io.File;
import java.util.ArrayList;

public class TabMyHomeActivity extends ActivityGroup {

	private RelativeLayout myPostLayout, myReplyLayout, myFavLayout,
			myFriendLayout, myMsgLayout, fuliLayout, myMessLayout;

	private Button myRulesButton;

	CircularImage avatarView;

	TextView usernameView;

	private String faceUrl, userName, credits, groupTitle, extCredits2,
			upgradeCredit;

	LayoutInflater layoutInflater;

	Intent intent;

	Intent launchIntent;

	Intent targetIntent;

	String uid;

	UserBean userData;

	UserBean otherUserData;

	AvatarResult avatarResult;

	SharedPreferences prefs;

	private MyProgressBar progressBar;

	private ScrollView scrollView;

	Bitmap avatarBitmap;

	/**
	 * Read in onResume: while true, the message count is fetched again on each resume that finds a
	 * network.
	 */
	public static boolean networkRefreshPending = false;

	private RelativeLayout myAiteLayout, replyMyLayout, friendQqLayout;

	ImageLoader imageLoader;

	DisplayImageOptions displayOptions;

	/**
	 * Static so other classes can update the counters without a reference to this instance; each
	 * onCreate points them at that instance's views.
	 */
	public static TextView aiteNumView, replyNumView, friendNumView,
			msgNumView;

	boolean isOther = false;

	NewMessageInfo userCountInfo;

	ArrayList friendRequests = null;

	private Handler handler;

	private long lastBackPressTime = 0;

	public static final File externalStorageDir = Environment
			.getExternalStorageDirectory();

	public static final File appDir = new File(externalStorageDir, "");

	/**
	 * When request 6 returns, the image is read from photoFileName inside this directory.
	 */
	public static final File screenshotDir = new File(appDir, "images/screenshots");

	static String photoFileName = "";

	/**
	 * Static so that TabMyMessageActivity.saveUserInfo can refresh the credits and group title
	 * shown here; they stay null until an instance has run initUserData.
	 */
	static TextView authenticationView;

	static TextView gradeView;

	static TextView moneyView;
	
	/*** 皮肤 ***/
	private int topColor = R.color.base_top;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_layout_top);
		MyApplication.getInstance().addActivity(this);
		scrollView = (ScrollView) findViewById(R.id.scroll);
		scrollView.setFadingEdgeLength(0);
		initUserData();
		initViews();
		// These tasks start before the handler is assigned below. onPostExecute runs on the main
		// thread, which is still finishing onCreate, so the handler exists before any result is
		// dispatched.
		new HomeRequestTask().execute("getmycount");
		new HomeRequestTask().execute("getfriendreq");
		handler = new TabMyHomeHandler(this);
	}

	private View.OnClickListener clickListener = new TabMyHomeClickListener(
			this);

	/**
	 * Progress is credits * 100 / (credits + remaining) in integer math, e.g. credits "30" and
	 * upgradecredit "70" give 3000 / 100 = 30. An empty upgradecredit hides the bar and counts the
	 * remainder as 1. Non-numeric strings throw NumberFormatException.
	 */
	public void updateProgress(String credits, String upgradecredit) {
		int viewCredits = 0;
		int viewUpCredits = 1;
		if (credits != null && !credits.equals("")) {
			viewCredits = Integer.parseInt(credits);
		}
		if (upgradecredit != null && !upgradecredit.equals("")) {
			viewUpCredits = Integer.parseInt(upgradecredit);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}
		progressBar.setProgress((viewCredits * 100) / (viewUpCredits + viewCredits));
	}

	// 初始化数据
	private void initUserData() {
		// The intent extra wins. Preferences fill in only when it has no uid, and extCredits2 is
		// read only from preferences, so the money view stays unset when the data came from the
		// intent.
		intent = getIntent();
		userData = (UserBean) intent.getSerializableExtra("userdata");
		if (userData != null) {
			uid = userData.getUid();
			faceUrl = userData.getFaceUrl();
			userName = userData.getUsername();
			credits = userData.getCredits();
			upgradeCredit = userData.getUpgradecredit();
			groupTitle = userData.getGrouptitle();
		}
		prefs = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		if (uid == null || uid.equals("")) {
			uid = prefs.getString("uid", "");
			faceUrl = prefs.getString("faceurl", "");
			userName = prefs.getString("username", "");
			credits = prefs.getString("credits", "");
			upgradeCredit = prefs.getString("upgradecredit", "");
			groupTitle = prefs.getString("grouptitle", "");
			extCredits2 = prefs.getString("extcredits2", "");
		}

		avatarView = (CircularImage)findViewById(R.id.my_avatar);
		usernameView = (TextView) findViewById(R.id.my_username);
		progressBar = (MyProgressBar) findViewById(R.id.progress);
		myRulesButton = (Button) findViewById(R.id.myrulesid);
		myRulesButton.setVisibility( View.VISIBLE );
		authenticationView = (TextView) findViewById(R.id.authentication);
		gradeView = (TextView) findViewById(R.id.grade);
		moneyView = (TextView) findViewById(R.id.momey);

		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder().showStubImage( R.drawable.avater_big ).showImageForEmptyUri( R.drawable.avater_big ).showImageOnFail( R.drawable.avater_big ).cacheInMemory(true).build();
		// Views are filled only when some uid is known; with none they keep their layout defaults.
		if (uid != null && !uid.equals("")) {
			imageLoader.displayImage(AppUtil.getAvatarUrl(uid, 1), avatarView,displayOptions);
			usernameView.setText(userName);
			if (credits != null && !credits.equals("")) {
				authenticationView.setText(credits + "");
			}
			if (groupTitle != null && !groupTitle.equals("")) {
				gradeView.setText(groupTitle + "");
			}
			if (extCredits2 != null && !extCredits2.equals("")) {
				moneyView.setText(extCredits2 + "");
			}
			this.updateProgress(credits, upgradeCredit);
		}
	}

	// 初始化视图
	private void initViews() {
		layoutInflater = getLayoutInflater();
		myAiteLayout = (RelativeLayout) findViewById(R.id.myaitelay);
		replyMyLayout = (RelativeLayout) findViewById(R.id.replymylay);
		friendQqLayout = (RelativeLayout) findViewById(R.id.friendqqlay);
		aiteNumView = (TextView) findViewById(R.id.aitenumid);
		replyNumView = (TextView) findViewById(R.id.replynumid);
		friendNumView = (TextView) findViewById(R.id.friendnumid);
		msgNumView = (TextView) findViewById(R.id.msgnumid);
		myPostLayout = (RelativeLayout) findViewById(R.id.mypostlay);
		myReplyLayout = (RelativeLayout) findViewById(R.id.myreplylay);
		myFavLayout = (RelativeLayout) findViewById(R.id.myfavlay);
		myFriendLayout = (RelativeLayout) findViewById(R.id.myfreidlay);
		myMsgLayout = (RelativeLayout) findViewById(R.id.mymsglay);
		myMessLayout = (RelativeLayout) findViewById(R.id.mymesslay);
		fuliLayout = (RelativeLayout) findViewById(R.id.fulilayout);

		myAiteLayout.setOnClickListener(clickListener);
		replyMyLayout.setOnClickListener(clickListener);
		friendQqLayout.setOnClickListener(clickListener);
		myPostLayout.setOnClickListener(clickListener);
		myReplyLayout.setOnClickListener(clickListener);
		myFavLayout.setOnClickListener(clickListener);
		myFriendLayout.setOnClickListener(clickListener);
		myMsgLayout.setOnClickListener(clickListener);
		myMessLayout.setOnClickListener(clickListener);
		fuliLayout.setOnClickListener(clickListener);
		myRulesButton.setOnClickListener(clickListener);
		avatarView.setOnClickListener(clickListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request 5, a Uri with an authority is resolved through the content resolver to the
		// file path in the DATA column. A Uri without one is used directly as a file path. Either
		// way, the path goes to CropImageActivity as request 7.
		if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Uri originalUri = data.getData();
				if (!TextUtils.isEmpty(originalUri.getAuthority())) {
					Cursor cursor = getContentResolver().query(originalUri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					if (cursor == null) {
						AppUtil.showToast(TabMyHomeActivity.this,"", 1);
					} else {
						// Only the first row is read, and the cursor is closed before the crop
						// screen starts.
						cursor.moveToFirst();
						String path = cursor.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.DATA));
						cursor.close();
						Intent intent = new Intent(this,
								CropImageActivity.class);
						intent.putExtra("path", path);
						startActivityForResult(intent, 7);
					}
				} else {
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", originalUri.getPath());
					startActivityForResult(intent, 7);
				}
			}

		}

		else if (requestCode == 6 && resultCode == Activity.RESULT_OK) {

			File newFile = new File(screenshotDir, photoFileName);
			Intent intent = new Intent(this, CropImageActivity.class);
			intent.putExtra("path", newFile.getAbsolutePath());
			startActivityForResult(intent, 7);
		}

		else if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
			// Request 7 returns the cropped file's path. If the file does not decode, the current
			// avatar stays and no upload starts.
			if (data != null) {
				String path = data.getStringExtra("path");
				avatarBitmap = BitmapFactory.decodeFile(path);
				if (avatarBitmap != null && !path.equals("")) {
					// The decoded bitmap is left in avatarBitmap, where fetch reads it on the
					// worker thread.
					new HomeRequestTask().execute("setuseravatar");
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		BaseActivity.isBackground = false;
		// Friend requests are fetched on every resume. Because onResume follows onCreate, the
		// first start queries them twice.
		if (networkRefreshPending) {
			if (isNetworkAvailable(this)) {
				new HomeRequestTask().execute("getmycount");
			}
		}
		new HomeRequestTask().execute("getfriendreq");
	}

	/**
	 * Each execute takes one command string. fetch maps it to a result token on the worker thread,
	 * and dispatchResult maps the token to a handler message on the main thread. The fetched data
	 * travels through the activity's fields, not through the token.
	 */
	private class HomeRequestTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			return fetch(params);
		}

		@Override
		protected void onPostExecute(String result) {
			dispatchResult(result);
		}

		protected String fetch(String... params) {
			String result = "";
			// The bitmap is copied as immutable in its own config before Base64 encoding. Status
			// "1" counts as success; a null reply counts as a connection failure.
			if (params[0].equals("setuseravatar")) {
				avatarResult = ApiClient.uploadAvatar(
						CodecUtil.bitmapToBase64(avatarBitmap.copy(avatarBitmap.getConfig(), false)), uid);
				if (avatarResult != null) {
					if (avatarResult.getStatus().equals("1")) {
						result = "setavatar_ok";
					} else {
						result = "setavatar_error";
					}
				} else {
					result = "ping_me_error";
				}
			} else if (params[0].equals("getmycount")) {
				// uid is reloaded from preferences here, replacing any uid taken from the
				// launching intent.
				prefs = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
				uid = prefs.getString("uid", "");
				userCountInfo = ApiClient.getNewMessageCount(uid, "");
				if (userCountInfo != null) {
					result = "getnew_success";
				} else {
					result = "ping_me_error";
				}
			} else if (params[0].equals("getfriendreq")) {
				prefs = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
				uid = prefs.getString("uid", "");
				friendRequests = ApiClient.getFriendRequests(uid, "1");
				if (friendRequests != null) {
					result = "getreqnm_success";
				} else {
					result = "ping_me_error";
				}
			}
			// An unknown command returns an empty token, which dispatchResult ignores.
			return result;
		}

		protected void dispatchResult(String result) {
			// Each known token becomes one message with the code TabMyHomeHandler receives. The
			// matching data is already in the fields set by fetch.
			super.onPostExecute(result);
			if (result.equals("setavatar_ok")) { // 设置头像返回成功
				Message msg = Message.obtain();
				msg.what = 27;
				handler.sendMessage(msg);
			} else if (result.equals("setavatar_error")) { // 设置头像返回失败
				Message msg = Message.obtain();
				msg.what = 28;
				handler.sendMessage(msg);
			} else if (result.equals("ping_me_error")) { // ping不通
				Message msg = Message.obtain();
				msg.what = -1;
				handler.sendMessage(msg);
			} else if (result.equals("getnew_success")) { // 查看新消息
				Message msg = Message.obtain();
				msg.what = 33;
				handler.sendMessage(msg);
			} else if (result.equals("getreqnm_success")) { // 查看好友请求
				Message msg = Message.obtain();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// imageLoader is the library singleton, so this clears the memory cache for every screen
		// that uses it.
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
		}
	}

	public boolean isNetworkAvailable(Context context) {
		// Returns false for a null context or when there is no active network; otherwise returns
		// whether the active network is available.
		if (context != null) {
			ConnectivityManager connMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connMgr.getActiveNetworkInfo();
			if (info != null) {
				return info.isAvailable();
			}
		}

		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back is always consumed, so it never closes the activity group directly. Only the first
		// down event of a press counts; key repeats are ignored.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				handleBackPress();
			}
			ret = true;
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	/**
	 * 方法描述：处理手机返回键事件 异常说明：无
	 */
	private void handleBackPress() {
		// A press more than 2000 ms after the last one shows a toast and restarts the window. For
		// example, presses at 0 ms and 1500 ms exit the app, while presses at 0 ms and 2500 ms
		// show the toast twice.
		if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			MyApplication.getInstance().exit();
		}
	}

}
