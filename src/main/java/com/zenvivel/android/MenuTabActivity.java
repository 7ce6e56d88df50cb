/*
 * Hosts the main screens as TabHost tabs chosen by a RadioGroup. onCheckedChanged maps each radio
 * id to a tab tag and resets the posting button and the push-tab icon from AppConfig counters and
 * the stored uid. onCreate loads the icons, publishes the views through static fields for other
 * handlers, and adds the tabs. It then picks a starting tab from the TabName extra and handles a
 * push payload found in the launch extras. onResume re-reads the login state to swap the login and
 * push radios and, when logged in, starts MessageCountTask, whose result reaches MenuTabHandler as
 * message 0x21 or -1. Back presses are caught in dispatchKeyEvent and only exit on a second press.
 */
package com.zenvivel.android;

import android.app.Activity;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.model.NewMessageInfo;
import com.zenvivel.model.PushInfo;
import com.zenvivel.common.AppConfig;
import com.zenvivel.common.AppUtil;
import com.zenvivel.common.BaseActivity;
import com.zenvivel.common.NetworkUtil;
import com.zenvivel.frame.ApiClient;
import com.zenvivel.frame.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main tab screen. The radio group picks the visible tab by tag. Tabs are added as iHome, iBBS,
 * iInfo, message, iPush, iMore, and every tag used in onCheckedChanged must match one of these.
 */
@SuppressWarnings({ "unchecked", "deprecation", "rawtypes" })
public class MenuTabActivity extends TabActivity implements
		OnCheckedChangeListener {
	private RadioGroup mainRadioGroup;
	// Static. Each onCreate overwrites these with the views of the newest instance.
	public static RadioButton homeRadio, bbsRadio, infoRadio, messageRadio,
			pushRadio, pushHintRadio, loginRadio;
	private RadioButton moreRadio;

	// Loaded in onCreate and read by onCheckedChanged to mark the push radio as selected; null
	// until the first onCreate runs.
	public static Drawable pushIconSelected = null;
	public static Drawable mailIcon = null;
	public static Drawable mailIconSelected = null;
	// Set to the newest instance in onCreate, like the static radio fields.
	static Activity activity = null;
	// MenuTabHandler、LoginHandler、RegisterActivityHandler 用的旧名，onCreate 里指向上面同一组控件和图标
	public static RadioButton myHomeButton, myTabButton, pushTabButton, loginButton;
	// myTixiSelectedIcon is mailIconSelected, myTixiIcon is mailIcon, and myHomeSelectedIcon is
	// pushIconSelected.
	public static Drawable myTixiSelectedIcon, myTixiIcon, myHomeSelectedIcon;
	public static TextView messageCountView;

	private TabHost tabHost;
	private Handler handler;
	// Set by MessageCountTask just before it reports success. When message 0x21 arrives it holds
	// the value that was just fetched.
	NewMessageInfo newMessageInfo;
	// Read again from the "loginInfo" preferences in onCheckedChanged, onResume and
	// MessageCountTask; empty when logged out.
	private String uid;
	Button postingButton;

	private Intent homeIntent;
	private Intent bbsIntent;
	private Intent loginIntent;
	private Intent pushIntent;
	private Intent moreIntent;

	private SharedPreferences loginPrefs;

	// True only between onResume and onPause of this screen.
	public static boolean resumed = false;

	private MessageReceiver messageReceiver;
	// Starts at 0, so the first back press always shows the toast rather than exiting.
	private long lastBackPressTime = 0;
	Intent launchIntent;
	// Top-level keys of the push payload's JSON. Set only when the launch extras carry a non-empty
	// payload, and left null otherwise.
	Map launchParams;
	private Intent messageIntent;

	String messageCountText, replyCountText, newNoticeCount;
	String newMessageCount, newReplyCount;
	int unreadCount;
	ArrayList newMessages;
	// Set to tabIconNormal in onCreate.
	Drawable homeIcon;

	/**
	 * @描述:json字符串转map
	 * 
	 * @param jsonStr
	 * @return Map<String, Object>
	 */
	public static Map parseJsonToMap(String jsonStr) {
		// Never returns null. A null or malformed JSON string gives an empty map. Only top-level
		// keys are copied, and values stay as org.json types.
		Map map = new HashMap();

		try {
			if (jsonStr != null) {

				JSONObject obj = new JSONObject(jsonStr);
				// 遍历Json

				Iterator<String> keys = obj.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					map.put(key, obj.get(key));
				}

				return map;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Turns on logging in the update library and asks it to check for updates over any
		// network, not only Wi-Fi.
		com.umeng.common.Log.LOG = true;
		com.umeng.update.UmengUpdateAgent.setUpdateOnlyWifi(false);
		com.umeng.update.UmengUpdateAgent.update(this);
		activity = this;
		// loginPrefs is always null on a new instance, so this branch always runs. The preferences
		// are looked up again further down before uid is read.
		if (loginPrefs == null) {
			loginPrefs = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		}

		setContentView(R.layout.menu_tab1);
		// Adds this activity to the application's list. exitOnDoubleBack later calls that same
		// application's exit.
		MyApplication.getInstance().addActivity(this);
		// onCheckedChanged reads these to reset the push radio's icon. They are loaded before any
		// setChecked below can fire the listener.
		tabIcon1 = getResources().getDrawable(R.drawable.tab_ico1);
		tabIcon2 = getResources().getDrawable(R.drawable.tab_ico2);
		tabIcon3 = getResources().getDrawable(R.drawable.tab_ico3);
		tabIconNormal = getResources().getDrawable(R.drawable.tab_ico5);
		pushIconSelected = getResources().getDrawable(R.drawable.tab_ico5_h);
		mailIcon = getResources().getDrawable(R.drawable.mail_ts05);
		mailIconSelected = getResources().getDrawable(R.drawable.mail_ts05_h);
		// viewMode is reset to 0 here, again in onResume, and when the info radio is picked.
		AppConfig.viewMode = 0;

		mainRadioGroup = (RadioGroup) findViewById(R.id.main_radio);
		mainRadioGroup.setOnCheckedChangeListener(this);
		tabHost = getTabHost();
		homeRadio = (RadioButton) findViewById(R.id.radio_button0);
		bbsRadio = (RadioButton) findViewById(R.id.radio_button1);
		infoRadio = (RadioButton) findViewById(R.id.radio_button3);
		messageRadio = (RadioButton) findViewById(R.id.radio_button5);
		moreRadio = (RadioButton) findViewById(R.id.radio_button4);
		pushRadio = (RadioButton) findViewById(R.id.radio_button6);
		pushHintRadio = (RadioButton) findViewById(R.id.radio_button06);
		postingButton = (Button) findViewById(R.id.Posting);

		loginRadio = (RadioButton) findViewById(R.id.radio_button_login);
		myHomeButton = pushHintRadio;
		myTabButton = pushRadio;
		pushTabButton = loginButton = loginRadio;
		myTixiSelectedIcon = mailIconSelected;
		myTixiIcon = mailIcon;
		myHomeSelectedIcon = pushIconSelected;
		homeIcon = tabIconNormal;
		messageCountView = (TextView) findViewById(R.id.message_count);

		homeIntent = new Intent(this, HomeActivity.class);
		Bundle bd = getIntent().getExtras();
		// The launch extras go to the home tab only when they carry a forum list.
		if (bd != null) {
			// getSerializable returns null for a missing key. Extras from a push or a TabName-only
			// launch therefore do not reach the home tab.
			ArrayList forumLists = (ArrayList) bd.getSerializable("forumLists");
			if (forumLists != null) {
				homeIntent.putExtras(bd);
			}
		}


		// Tabs are indexed in the order they are added, so setCurrentTab(0) below selects this
		// home tab.
		TabSpec tabRead = tabHost
				.newTabSpec("iHome")
				.setIndicator("", getResources().getDrawable(R.drawable.tab_ico1_selector))
				.setContent(homeIntent);
		tabHost.addTab(tabRead);

		// 论坛列表
		bbsIntent = new Intent(this, ForumListActivity.class);
		TabSpec tabBBS = tabHost
				.newTabSpec("iBBS")
				.setIndicator("", getResources().getDrawable(R.drawable.tab_ico2_selector))
				.setContent(bbsIntent);
		tabHost.addTab(tabBBS);

		// showImages stays true while this screen is shown. ensureLoggedIn sets it to false before
		// opening the editor, and onResume sets it back.
		AppConfig.showImages = true;
		// 登录
		loginIntent = new Intent(this, LoginActivity.class);
		// The tag iInfo hosts LoginActivity. The info radio, the login radio and the logged-out
		// push case all land on it.
		TabSpec tabLogin = tabHost
				.newTabSpec("iInfo")
				.setIndicator("", getResources().getDrawable(R.drawable.tab_ico3_selector))
				.setContent(loginIntent);
		tabHost.addTab(tabLogin);
		// 消息
		messageIntent = new Intent(this, TabMyHomeActivity.class);
		// This tab reuses the iInfo indicator drawable, so indicators do not tell the tabs apart;
		// switching always goes by tag from onCheckedChanged.
		TabSpec message = tabHost
				.newTabSpec("message")
				.setIndicator("", getResources().getDrawable(R.drawable.tab_ico3_selector))
				.setContent(messageIntent);
		tabHost.addTab(message);
		loginPrefs = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		// An empty uid means logged out. Logged-in users see messageRadio in place of infoRadio.
		String uid = loginPrefs.getString("uid", "");
		if (uid != null && !uid.equals("")) {
			infoRadio.setVisibility(View.GONE);
			messageRadio.setVisibility(View.VISIBLE);
		}

		// 消息推送
		pushIntent = new Intent(this, PushMessageTabActivity.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		TabSpec tabDownloaded = tabHost
				.newTabSpec("iPush")
				.setIndicator("", getResources().getDrawable(R.drawable.tab_ico5_selector))
				.setContent(pushIntent);
		tabHost.addTab(tabDownloaded);
		// 设置
		moreIntent = new Intent(this, MoreActivity.class);
		TabSpec tabSettings = tabHost
				.newTabSpec("iMore")
				.setIndicator("", getResources().getDrawable(R.drawable.tab_ico4_selector))
				.setContent(moreIntent);
		tabHost.addTab(tabSettings);
		// 四频道首页（HomeActivity1），从首页标题栏的频道进入
		tabHost.addTab(tabHost.newTabSpec("iChannel").setIndicator("").setContent(new Intent(this, HomeActivity1.class)));

		// This runs after every tab has been added, so the listener fired by setChecked can find
		// the tags. An unknown TabName changes nothing. setCurrentTab(0) runs only when there are
		// no extras at all.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String tabName = bundle.getString("TabName");
			if (tabName != null && tabName.equals("message")) {
				messageRadio.setChecked(true);
			} else if (tabName != null && tabName.equals("iMore")) {
				moreRadio.setChecked(true);
			} else if (tabName != null && tabName.equals("iPush")) {
				// If pushRadio is already checked, setChecked fires no listener and this value of
				// 1 is what remains. Otherwise the push branch sets it to 1 again.
				AppConfig.unreadCount = 1;
				pushRadio.setChecked(true);
			}
		}

		else {
			tabHost.setCurrentTab(0);
		}
		postingButton.setOnClickListener(new MenuTabClickListener(this));

		// The handler is created after the setChecked calls above. Any MessageCountTask they start
		// reports only in onPostExecute, which runs on the main thread after onCreate returns, so
		// the handler is set by then.
		handler = new MenuTabHandler(this);

		registerMessageReceiver();
		// push jpush
		launchIntent = getIntent();

		Bundle launchExtras = launchIntent.getExtras();
		if (launchExtras != null) {
			String userDefinedDataString = "";
			if (launchIntent != null) {
				// The push library's EXTRA_EXTRA holds the custom payload as a JSON string. When
				// it is absent or empty, the launch carried no custom push data and nothing below
				// runs.
				userDefinedDataString = launchExtras.getString(cn.jpush.android.api.JPushInterface.EXTRA_EXTRA);
				if (userDefinedDataString != null
						&& !userDefinedDataString.equals("")) {
					launchParams = new HashMap();
					launchParams = parseJsonToMap(userDefinedDataString);

					// A non-empty xyzd1 is used as a thread id with an empty fid. The thread
					// screen and the push tab can both open from the same launch.
					if (launchParams.containsKey("xyzd1")) {
						// toString works for any JSON value type; for example, a numeric 123
						// becomes "123".
						String threadId = launchParams.get("xyzd1").toString();
						if (threadId != null && !"".equals(threadId)) {
							Intent intent = new Intent(MenuTabActivity.this,
									ForumPostActivity.class);
							intent.putExtra("fid", "");
							intent.putExtra("tid", threadId);
							startActivity(intent);
						}
					}
					// ApiClient parses the same payload string again, independently of the map
					// built above.
					PushInfo pushInfo = ApiClient
							.parsePushInfo(userDefinedDataString);
					if (pushInfo != null) {
						// The payload's domain is stored globally. The push radio branches later
						// set it to "" and the double-back exit sets it to null.
						AppConfig.domain = pushInfo.getDomain();
						pushHintRadio.setVisibility(View.VISIBLE);
						pushRadio.setVisibility(View.GONE);
						// The tab is switched directly, because setChecked below fires no listener
						// when pushRadio is already checked.
						tabHost.setCurrentTabByTag("iPush");
						// If pushRadio was not already checked, this fires the radio_button6
						// branch of onCheckedChanged.
						pushRadio.setChecked(true);
					}
				}
			}
		}

	}

	/**
	 * Opens the new-thread screen.
	 */
	public void ensureLoggedIn() {
		// A fast repeat click is dropped, so a double tap opens one editor.
		if (AppUtil.isFastClick()) {
			// Nothing else happens on a dropped click: showImages keeps its value and no editor
			// opens.
			return;
		}
		// With showImages false, LoginActivity.onActivityResult finishes after a successful
		// registration. onResume sets the flag back to true.
		AppConfig.showImages = false;
		openPostThread();
	}

	private void openPostThread() {

		ArrayList list = new ArrayList();
		// loadForumList fills the list from the "forumlist" preferences that
		// MainActivity.saveForumList writes.
		BaseActivity.loadForumList(list);
		Intent intent = new Intent(MenuTabActivity.this,
				PostThreadActivity.class);
		intent.putExtra("myforumLists", list);
		startActivity(intent);
		// The transition must be set right after startActivity to apply to it.
		overridePendingTransition(R.anim.writer__enter, R.anim.writer__exit);
		// The extras are written into the start request inside startActivity. Clearing the list
		// now does not empty what PostThreadActivity receives.
		list.clear();

	}

	// The RadioGroup calls this each time the checked radio changes, including changes made in
	// code through setChecked. Every branch picks a tag, and most also reset unreadCount and the
	// push icon.
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// uid is re-read on every switch, so a login or logout in another screen counts here.
		// replyCount is zeroed first, and only the two push branches set it back to 1.
		loginPrefs = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		uid = loginPrefs.getString("uid", "");
		AppConfig.replyCount = 0;
		// No case here selects the iChannel tab added in onCreate, so showing it needs a direct
		// setCurrentTabByTag call.
		switch (checkedId) {
		// 首页
		case R.id.radio_button0:
			tabHost.setCurrentTabByTag("iHome");
			postingButton.setBackgroundResource(R.drawable.tab_icon_7);
			AppConfig.unreadCount = 0;
			// For logged-in users, noticeCount 1 gives tabIconNormal and 0 gives mailIcon. Any
			// other value leaves the push icon as it is.
			if (AppConfig.noticeCount == 1 && uid.length() > 0) {
				pushRadio.setCompoundDrawablesWithIntrinsicBounds(null,
						tabIconNormal, null, null);
			} else if (AppConfig.noticeCount == 0 && uid.length() > 0) {
				pushRadio.setCompoundDrawablesWithIntrinsicBounds(null,
						mailIcon, null, null);
			}
			break;
		// 论坛列表
		case R.id.radio_button1:
			tabHost.setCurrentTabByTag("iBBS");
			postingButton.setBackgroundResource(R.drawable.tab_icon_7);
			AppConfig.unreadCount = 0;
			if (AppConfig.noticeCount == 1 && uid.length() > 0) {
				pushRadio.setCompoundDrawablesWithIntrinsicBounds(null,
						tabIconNormal, null, null);
			} else if (AppConfig.noticeCount == 0 && uid.length() > 0) {
				pushRadio.setCompoundDrawablesWithIntrinsicBounds(null,
						mailIcon, null, null);
			}
			break;
		// 个人信息
		case R.id.radio_button3:
			// Only this branch resets viewMode, apart from onCreate and onResume.
			AppConfig.viewMode = 0;
			infoRadio.isChecked();
			tabHost.setCurrentTabByTag("iInfo");

			postingButton.setBackgroundResource(R.drawable.tab_icon_7);
			AppConfig.unreadCount = 0;
			if (AppConfig.noticeCount == 1 && uid.length() > 0) {
				pushRadio.setCompoundDrawablesWithIntrinsicBounds(null,
						tabIconNormal, null, null);
			} else if (AppConfig.noticeCount == 0 && uid.length() > 0) {
				pushRadio.setCompoundDrawablesWithIntrinsicBounds(null,
						mailIcon, null, null);
			}
			break;
		// The hint radio gives way to the real push radio. setChecked below re-enters this method
		// for radio_button6, which sets replyCount to 1. The icon here is set only when no
		// re-entry happened.
		case R.id.radio_button06:
			// The push hint branch always clears domain. A domain taken from a launch payload
			// therefore lasts only until the push tab is chosen again.
			AppConfig.domain = "";
			tabHost.setCurrentTabByTag("iPush");
			postingButton.setBackgroundResource(R.drawable.tab_icon_7);
			pushRadio.setVisibility(View.VISIBLE);
			pushHintRadio.setVisibility(View.GONE);
			pushRadio.setChecked(true);
			if (AppConfig.replyCount == 0) {
				pushRadio.setCompoundDrawablesWithIntrinsicBounds(null,
						pushIconSelected, null, null);
				AppConfig.replyCount = 1;
			}
			break;
		case R.id.radio_button6:
			AppConfig.domain = "";
			postingButton.setBackgroundResource(R.drawable.tab_icon_7);
			AppConfig.unreadCount = 1;
			AppConfig.replyCount = 1;
			// A logged-out user is sent to the login tab while the push radio stays checked.
			if (uid != null && !uid.equals("") && uid.length() > 0) {
				tabHost.setCurrentTabByTag("iPush");
				// noticeCount 0 and 1 both give the selected icon here; any other value leaves the
				// icon as it is.
				if (AppConfig.noticeCount == 1) {
					pushRadio.setCompoundDrawablesWithIntrinsicBounds(null,
							pushIconSelected, null, null);
				} else if (AppConfig.noticeCount == 0) {
					pushRadio.setCompoundDrawablesWithIntrinsicBounds(null,
							pushIconSelected, null, null);
				}
				// fetchMessageCount does nothing offline, so the count can stay stale.
				// needsRefresh is set either way.
				fetchMessageCount();
				PushMessageTabActivity.needsRefresh = true;

			} else {

				pushRadio.isChecked();
				tabHost.setCurrentTabByTag("iInfo");
			}
			break;
		// 小纸条
		case R.id.radio_button5:
			tabHost.setCurrentTabByTag("message");
			postingButton.setBackgroundResource(R.drawable.tab_icon_7);
			AppConfig.unreadCount = 0;
			if (AppConfig.noticeCount == 1 && uid.length() > 0) {
				pushRadio.setCompoundDrawablesWithIntrinsicBounds(null,
						tabIconNormal, null, null);
			} else if (AppConfig.noticeCount == 0 && uid.length() > 0) {
				pushRadio.setCompoundDrawablesWithIntrinsicBounds(null,
						mailIcon, null, null);
			}
			break;
		// 登录
		case R.id.radio_button_login:
			// The login branch leaves unreadCount and the push icon untouched.
			tabHost.setCurrentTabByTag("iInfo");
			postingButton.setBackgroundResource(R.drawable.tab_icon_7);
			break;

		// 设置
		case R.id.radio_button4:
			// Unlike the other tab branches, this one does not reset the posting button's
			// background; onPause does that when the screen is left.
			tabHost.setCurrentTabByTag("iMore");
			AppConfig.unreadCount = 0;
			if (AppConfig.noticeCount == 1 && uid.length() > 0) {
				pushRadio.setCompoundDrawablesWithIntrinsicBounds(null,
						tabIconNormal, null, null);
			} else if (AppConfig.noticeCount == 0 && uid.length() > 0) {
				pushRadio.setCompoundDrawablesWithIntrinsicBounds(null,
						mailIcon, null, null);
			}
			break;

		default:
			break;
		}
		return;
	}

	// Per instance, unlike the static push and mail icons above.
	Drawable tabIconNormal = null, tabIcon1 = null, tabIcon2 = null,
			tabIcon3 = null;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				exitOnDoubleBack();

			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	// Back is consumed here on every action and never passed to super, so the tab contents and
	// onKeyDown do not get it. Only the first ACTION_DOWN of a press counts; held repeats and
	// ACTION_UP do nothing.
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				exitOnDoubleBack();
			}
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	// Two presses at most 2000 ms apart exit; otherwise the press shows a toast.
	private void exitOnDoubleBack() {
		long currentTime = System.currentTimeMillis();
		// For example, presses at 10000 and 11500 ms are 1500 apart, so the second one exits.
		// Presses at 10000 and 12500 are too far apart, so the second one shows the toast again
		// and becomes the new reference time.
		if (currentTime - lastBackPressTime > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			lastBackPressTime = currentTime;
		} else {
			// The global running flag and domain are cleared before the application's exit is
			// called.
			MyApplication.running = false;
			AppConfig.domain = null;
			MyApplication.getInstance().exit();
		}
	}

	// Call this once per instance. onDestroy unregisters only the receiver held in
	// messageReceiver. The priority only orders delivery of ordered broadcasts.
	public void registerMessageReceiver() {
		messageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction("com.zenvivel.android.MESSAGE_RECEIVED_ACTION");
		registerReceiver(messageReceiver, filter);
	}

	// Offline, no task runs and the handler gets no message.
	public void fetchMessageCount() {

		/* 如果网络可用，则获取小纸条 */
		if (isNetworkAvailable(MenuTabActivity.this)) {
			String action = "getmycount";
			new MessageCountTask().execute(new String[] { action });
		}
	}

	/**
	 * @用途：判断网络是否可用
	 */
	public boolean isNetworkAvailable(Context context) {
		// A null context or no active network gives false.
		if (context != null) {
			ConnectivityManager connMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			if (networkInfo != null) {
				return networkInfo.isAvailable();
			}
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		AppConfig.viewMode = 0;
		AppConfig.showImages = true;
		loginPrefs = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		uid = loginPrefs.getString("uid", "");
		// Logged-in users lose the login radio and get a fresh count when online.
		// fetchMessageCount also checks the network on its own.
		if (uid.length() > 0 && !uid.equals("")) {
			loginRadio.setVisibility(View.GONE);
			if (isNetworkAvailable(MenuTabActivity.this)) {

				fetchMessageCount();
			}
		} else {
			// When logged out, both push radios are hidden, so the push tab can then be reached
			// only from code.
			pushRadio.setVisibility(View.GONE);
			pushHintRadio.setVisibility(View.GONE);
			loginRadio.setVisibility(View.VISIBLE);

		}

		resumed = true;
	}

	@Override
	public void onPause() {
		resumed = false;
		// Leaving the screen restores the posting button's default background, which the settings
		// branch never resets.
		postingButton.setBackgroundResource(R.drawable.tab_icon_7);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// This pairs with registerMessageReceiver in onCreate.
		unregisterReceiver(messageReceiver);
		super.onDestroy();
	}

	/**
	 * Fetches the unread message count in the background and reports the
	 * result to the handler.
	 */
	private class MessageCountTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {

			// This is a raw AsyncTask, so params arrive typed as Object[]. fetchMessageCount
			// passes a String[], which is used directly as the varargs array, so the cast holds.
			return getMessageCount((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// The cast to String holds because getMessageCount always returns a String, "" at
			// worst.
			handleResult((String) result);
		}

		/**
		 * Only "getmycount" does work. Any other action returns "", which handleResult ignores.
		 * This writes the activity's loginPrefs, uid and newMessageInfo from the worker thread.
		 */
		protected String getMessageCount(String... params) {
			String result = "";
			/*
			 * 得到当前登录的用户ID
			 */
			if (params[0].equals("getmycount")) {
				loginPrefs = getSharedPreferences("loginInfo",
						Context.MODE_PRIVATE);
				uid = loginPrefs.getString("uid", "");
				newMessageInfo = ApiClient.getNewMessageCount(uid, "");
				if (newMessageInfo != null) {
					result = "getnew_success";
				} else {
					result = "ping_me_error";
				}
			}

			return result;
		}

		/**
		 * Runs on the main thread. Success sends what 0x21 to the handler and failure sends -1.
		 */
		protected void handleResult(String resultMsgCount) {
			// Called from onPostExecute, so the messages below are sent on the main thread.
			super.onPostExecute(resultMsgCount);
			Message msg;
			if (resultMsgCount.equals("getnew_success")) {
				msg = Message.obtain();
				msg.what = 0x21;
				handler.sendMessage(msg);
			} else if (resultMsgCount.equals("ping_me_error")) {
				msg = Message.obtain();
				msg.what = -1;
				handler.sendMessage(msg);
			}
		}
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the custom message action is handled, which is also the only action the filter
			// in registerMessageReceiver lists.
			if ("com.zenvivel.android.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
				String message = intent.getStringExtra("message");
				String extras = intent.getStringExtra("extras");
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + message + "\n");
				if (!NetworkUtil.isEmpty(extras)) {
					showMsg.append("extras : " + extras + "\n");
				}
			}
		}
	}
}
