/*
 * Shows a user's home page: a header with avatar, name, certification, grade and a credit progress
 * bar, above a TabHost of three activity tabs that a radio group switches between. onCreate reads
 * the user from the "userdata" extra and the signed-in uid from preferences, then builds the tabs.
 * It then starts HomeTask to load the profile and, for someone else's page, the friend status;
 * each outcome reaches TabHisHomeHandler as a Message code. The back key, or a mostly horizontal
 * rightward fling or scroll, finishes the activity and writes AppConfig.sortMode.
 */
package com.zenvivel.android;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvivel.model.FriendRequest;
import com.zenvivel.model.UserBean;
import com.zenvivel.common.AppConfig;
import com.zenvivel.common.AppUtil;
import com.zenvivel.frame.ApiClient;
import com.zenvivel.views.MyProgressBar;
import com.wxxy.widget.CircularImage;

public class TabHisHomeActivity extends TabActivity implements
		GestureDetector.OnGestureListener, View.OnTouchListener, RadioGroup.OnCheckedChangeListener {
	private String tag = "TabHisHomeActivity";

	// 三个Tab的引用
	private Intent postIntent;
	private Intent dynamicIntent;
	private Intent messageIntent;

	private TabHost tabHost;
	private RadioGroup tabRadioGroup;

	private RadioButton postRadio;
	private RadioButton favRadio;
	private RadioButton messageRadio;
	private ImageView backView;

	String userId;
	String userName;
	private String nickname;
	private String authentication;
	private String gradeInfo;
	private String moneyInfo;

	private String progressMax;
	private MyProgressBar progressBar;

	private Handler handler;

	String placeholder = "";
	private boolean isOther = true;
	String myUid = "";
	UserBean userData;
	UserBean userBean;
	FriendRequest friendInfo;

	/**
	 * These are static, so each new instance replaces the references, and every instance shares
	 * the last ones found.
	 */
	static TextView authenticationView;
	static TextView gradeView;
	static TextView moneyView;

	CircularImage avatarView;
	TextView usernameView;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	LayoutInflater layoutInflater;
	Intent intent;

	GestureDetector gestureDetector;
	Button rulesButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.his_layout_top);

		// initData must run first because it assigns tabHost, the views and userId, all of which
		// initTabs uses.
		initData();
		initTabs();
		// Assigned after initTabs has started HomeTask; it is still ready before any use, because
		// onPostExecute runs on the main thread only after onCreate returns.
		handler = new TabHisHomeHandler(this);

		gestureDetector = new GestureDetector(this);
		gestureDetector.setIsLongpressEnabled(true);
	}

	/**
	 * Sets the bar to credits as a percentage of credits plus level credits: "30" and "70" give
	 * 30*100/(70+30) = 30. A null or empty level leaves the divisor at credits plus 1 and hides
	 * the bar. Values that are not integers make Integer.parseInt throw NumberFormatException.
	 */
	public void updateProgress(String credits, String levelCredits) {
		int creditValue = 0;
		int levelValue = 1;
		if (credits != null && !credits.equals(""))
			creditValue = Integer.parseInt(credits);
		if (levelCredits != null && !levelCredits.equals("")) {
			levelValue = Integer.parseInt(levelCredits);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.INVISIBLE);
		}

		progressBar.setProgress(creditValue * 100
				/ (levelValue + creditValue));
	}

	private void initData() {
		intent = getIntent();
		// Both extras are optional: a missing "userdata" leaves userId and the header fields null,
		// and "isOther" defaults to true.
		userData = (UserBean) intent.getSerializableExtra("userdata");
		isOther = intent.getBooleanExtra("isOther", true);
		if (userData != null) {
			userId = userData.getUid();
			nickname = userData.getNickname();
			userName = userData.getUsername();
			authentication = userData.getAuthentication();
			progressMax = userData.getProgressMax();
			gradeInfo = userData.getGrade();
		}
		loginPrefs = getSharedPreferences("loginInfo", MODE_PRIVATE);
		myUid = loginPrefs.getString("uid", "");

		tabRadioGroup = (RadioGroup) findViewById(R.id.tab_radio);
		tabRadioGroup.setOnCheckedChangeListener(this);

		tabHost = getTabHost();

		postRadio = (RadioButton) findViewById(R.id.hispost);
		favRadio = (RadioButton) findViewById(R.id.hisfav);
		messageRadio = (RadioButton) findViewById(R.id.hismessage);

		avatarView = (CircularImage) findViewById(R.id.my_avatar);
		usernameView = (TextView) findViewById(R.id.my_username);
		progressBar = (MyProgressBar) findViewById(R.id.progress);

		backView = (ImageView) findViewById(R.id.myback);
		rulesButton = (Button) findViewById(R.id.myrulesid);
		authenticationView = (TextView) findViewById(R.id.authentication);
		gradeView = (TextView) findViewById(R.id.grade);
		moneyView = (TextView) findViewById(R.id.momey);

		imageLoader = ImageLoader.getInstance();
		// The avater_big drawable is shown while loading, for an empty URL and on failure; loaded
		// avatars are kept in memory.
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.avater_big)
				.showImageForEmptyUri(R.drawable.avater_big)
				.showImageOnFail(R.drawable.avater_big).cacheInMemory(true).build();
		
		// The header is filled only for a non-empty userId, and each text field only when its
		// value is non-empty; otherwise the layout's text stays.
		if(userId != null &&  !userId.equals("")) {
			String avatarUrl = AppUtil.getAvatarUrl(userId, 1);
			imageLoader.displayImage(avatarUrl, avatarView, displayOptions);
			usernameView.setText(userName);
			if (authentication != null && !authentication.equals("")) {
				authenticationView.setText(authentication + "");
			}
			if (gradeInfo != null && !gradeInfo.equals("")) {
				gradeView.setText(gradeInfo + "");
			}
			if (moneyInfo != null && !moneyInfo.equals("")) {
				moneyView.setText(userBean.getMoney() + "");
			}

			// The certification string is passed as the credit count, and progressMax as the level
			// threshold.
			updateProgress(authentication, progressMax);
		}
	}

	/**
	 * Each tab hosts an activity started with FLAG_ACTIVITY_CLEAR_TOP and given the viewed uid and
	 * isOther; the tab tags set here must match the ones used in onCheckedChanged.
	 */
	private void initTabs() {
		layoutInflater = getLayoutInflater();
		postIntent = new Intent(this, TabTopFavActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		postIntent.putExtra("uid", userId);
		postIntent.putExtra("type", "thread");
		postIntent.putExtra("isOther", isOther);
		tabHost.addTab(tabHost
				.newTabSpec("postinten")
				.setIndicator("",
						getResources().getDrawable(R.drawable.his_home_selector))
				.setContent(postIntent));

		dynamicIntent = new Intent(this, TabTopDynamicActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		dynamicIntent.putExtra("uid", userId);
		dynamicIntent.putExtra("type", "thread");
		dynamicIntent.putExtra("isOther", isOther);
		tabHost.addTab(tabHost
				.newTabSpec("favintent")
				.setIndicator("",
						getResources().getDrawable(R.drawable.his_home_selector))
				.setContent(dynamicIntent));

		messageIntent = new Intent(TabHisHomeActivity.this,
				TabMyMessageActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		messageIntent.putExtra("uid", userId);
		messageIntent.putExtra("isOther", isOther);
		// userBean is still null at this point, because only HomeTask's "getmyhome" request
		// assigns it.
		messageIntent.putExtra("userBean", userBean);
		tabHost.addTab(tabHost
				.newTabSpec("messintent")
				.setIndicator("",
						getResources().getDrawable(R.drawable.his_home_selector))
				.setContent(messageIntent));

		tabHost.setCurrentTab(0);

		new HomeTask().execute("getmyhome");

		// A null userId, or the viewer's own uid, hides the rules button and skips the friend
		// check. For example, userId "42" with myUid "7" keeps the button and sends "isfriend".
		if (userId == null || userId.equals(myUid)) {
			rulesButton.setVisibility(View.GONE);
		} else {
			new HomeTask().execute("isfriend");
		}

		backView.setOnClickListener(clickListener);
		rulesButton.setOnClickListener(clickListener);
	}

	/**
	 * The back image and the rules button share this listener, so TabHisHomeClickListener receives
	 * both clicks.
	 */
	private View.OnClickListener clickListener = new TabHisHomeClickListener(
			this);
	SharedPreferences loginPrefs;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		 // 如果返回键按下
		 if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
		 // Back is consumed on both ACTION_DOWN and ACTION_UP, so the default back handling never
		 // runs. Finishing only at repeat count 0 ignores the auto-repeat from a held key.
		 switch (event.getAction()) {
		 case KeyEvent.ACTION_DOWN:
		 if (event.getRepeatCount() == 0) {
		 finish();
		 }
		 break;
		 case KeyEvent.ACTION_UP:
		 break;
		 default:
		 break;
		 }
		
		 return true;
		 } else {
		 return super.dispatchKeyEvent(event);
		 }
		
	}

	/**
	 * Stored by onDown so that onFling and onScroll can use it when their first event is null.
	 */
	protected MotionEvent lastDownEvent = null;
	int offsetX = 0;
	int offsetY = 0;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		lastDownEvent = e;
		System.err.println("ondown");
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Finishing needs a rightward move over 100 px at over 100 px/s, with a vertical
		// difference that is nonzero and below 50 px; sortMode then becomes 1, and every other
		// fling sets it to 0. Returning false leaves the fling unconsumed.
		float flingMinDistance = 100;
		float flingMinSpeed = 100;
		if (e1 == null)
			e1 = lastDownEvent;
		if (e1 == null || e2 == null)
			return false;
		if (e2.getX() - e1.getX() > flingMinDistance
				&& Math.abs(velocityX) > flingMinSpeed
				&& ((e1.getY() - e2.getY() > 0 && e1.getY() - e2.getY() < 50) || (e2
						.getY() - e1.getY() > 0 && e2.getY() - e1.getY() < 50))) {
			TabHisHomeActivity.this.finish();
			AppConfig.sortMode = 1;
			this.overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
		} else if (e1.getX() - e2.getX() > flingMinDistance
				&& Math.abs(velocityX) > flingMinSpeed) {
			AppConfig.sortMode = 0;
		} else {
			AppConfig.sortMode = 0;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Uses the same test as onFling with lower limits, but distanceX is the distance moved
		// since the previous scroll event, not a speed: a step over 20 px, after a total rightward
		// move over 50 px with a small vertical change, finishes the activity.
		float flingMinDistance = 50;
		float flingMinSpeed = 20;
		if (e1 == null)
			e1 = lastDownEvent;
		if (e1 == null || e2 == null)
			return false;
		if (e2.getX() - e1.getX() > flingMinDistance
				&& Math.abs(distanceX) > flingMinSpeed
				&& ((e1.getY() - e2.getY() > 0 && e1.getY() - e2.getY() < 50) || (e2
						.getY() - e1.getY() > 0 && e2.getY() - e1.getY() < 50))) {
			TabHisHomeActivity.this.finish();
			AppConfig.sortMode = 1;
			this.overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
		} else if (e1.getX() - e2.getX() > flingMinDistance
				&& Math.abs(distanceX) > flingMinSpeed) {
			AppConfig.sortMode = 0;
		} else {
			AppConfig.sortMode = 0;
		}
		return true;
	}

	/**
	 * 退出时释放资源
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// ImageLoader.getInstance returns a shared instance, so this clears the memory-cached
		// images of every user of it, not only those of this screen.
		if (imageLoader != null)
			imageLoader.clearMemoryCache();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Radio ids map to the tab tags registered in initTabs; any other id leaves the current
		// tab unchanged.
		switch (checkedId) {
		case R.id.hispost:
			tabHost.setCurrentTabByTag("postinten");
			break;
		case R.id.hisfav:
			tabHost.setCurrentTabByTag("favintent");
			break;
		case R.id.hismessage:
			tabHost.setCurrentTabByTag("messintent");
			break;
		default:
			break;
		}
	}

	/**
	 * Runs one ApiClient request off the main thread for the command in params[0], and turns the
	 * resulting string into a Message for handler on the main thread; execute needs at least one
	 * non-null command.
	 */
	class HomeTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			return doRequest(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleResult(result);
		}

		protected String doRequest(String... params) {
			String result = "";
			// "getmyhome" loads the viewed profile and counts a bean with status "1" as success.
			// "isfriend" and "add" send userId and myUid to friendAction and succeed on any
			// non-null reply. A null reply gives "ping_me_error", and an unknown command returns
			// "".
			if (params[0].equals("getmyhome")) {
				userBean = new UserBean();
				userBean = ApiClient.getUserInfo("", userId, "");
				if (userBean != null) {
					if (userBean.getStatus().equals("1")) {
						result = "getmember_ok";
					} else {
						result = "getmember_error";
					}
				} else {
					result = "ping_me_error";
				}
			} else if (params[0].equals("isfriend")) {
				friendInfo = ApiClient.friendAction("isfriend", userId, myUid);
				if (friendInfo != null) {
					result = "isfriend_ok";
				} else {
					result = "ping_me_error";
				}
			}  else if (params[0].equals("add")) {
				// 加为他人好友
				friendInfo = ApiClient.friendAction("add", userId, myUid);
				if (friendInfo != null) {
					result = "addfriend_ok";
				} else {
					result = "ping_me_error";
				}
			}
			return result;
		}

		/**
		 * Runs on the main thread from onPostExecute and reads userBean and friendInfo, which were
		 * set in the background. It sends 16 for "getmember_ok", -1 for "ping_me_error", 1 for
		 * "isfriend_ok" and 112 for "addfriend_ok"; "getmember_error" and "" send nothing.
		 */
		protected void handleResult(String result) {
			super.onPostExecute(result);
			if (result.equals("getmember_ok")) {
				// 资料标签页还没打开时，它的 Intent 带上读到的用户
				messageIntent.putExtra("userBean", userBean);
				Message message = Message.obtain();
				message.what = 16;
				handler.sendMessage(message);
			} else if (result.equals("ping_me_error")) {
				Message message = Message.obtain();
				message.what = -1;
				handler.sendMessage(message);
			} else if (result.equals("isfriend_ok")) {
				Message message = Message.obtain();
				message.what = 1;
				handler.sendMessage(message);
			} else if (result.equals("addfriend_ok")) {
				Message message = Message.obtain();
				message.what = 112;
				handler.sendMessage(message);
			} 
		}

	}

}
