/*
 * Shows one user's profile details: the signed-in user's own, or another user's when the "isOther"
 * extra is true. The own profile first paints values cached in "loginInfo"; another's paints the
 * UserBean passed in the extras. ProfileLoadTask then fetches fresh data by uid and posts a code
 * to a handler. saveUserInfo writes the result to preferences (own profile only) and to the static
 * credit and group views of a home tab. A rightward fling closes the screen when
 * AppConfig.viewMode is 1.
 */
package com.zenvivel.android;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivel.common.AppConfig;
import com.zenvivel.common.BaseActivity;
import com.zenvivel.frame.ApiClient;
import com.zenvivel.model.UserBean;

/*
 * 个人资料／消息视图
 */
public class TabMyMessageActivity extends BaseActivity implements
		OnGestureListener, OnTouchListener {

	private Button logoutButton;


	Bundle args;

	// 他人页面标识
	boolean isOther;

	SharedPreferences prefs;

	SharedPreferences.Editor prefsEditor;

	String uid;

	UserBean userBean;

	private Handler handler;

	LinearLayout touchLayout;

	GestureDetector gestureDetector;

	// 滑动事件参考起始坐标
	protected MotionEvent lastDownEvent = null;

	private TextView authenticationText, decorationText, goldText,
			prestigeNumText, prestigeText, sexText, birthdayText, cityText,
			signatureText;

	// 用户实体类
	UserBean argUserBean;
	
	private RelativeLayout titleLayout;
	private ImageView backButton;
	private TextView titleText;
	private String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.his_layout);
		touchLayout = (LinearLayout) findViewById(R.id.lis);
		touchLayout.setOnTouchListener(this);
		authenticationText = (TextView) findViewById(R.id.setAuthentication);
		decorationText = (TextView) findViewById(R.id.setDecoration);
		goldText = (TextView) findViewById(R.id.setGold);
		prestigeNumText = (TextView) findViewById(R.id.setPrestigeNum);
		prestigeText = (TextView) findViewById(R.id.setPrestige);
		sexText = (TextView) findViewById(R.id.setSex);
		birthdayText = (TextView) findViewById(R.id.setBirthday);
		cityText = (TextView) findViewById(R.id.setCity);
		signatureText = (TextView) findViewById(R.id.setSignature);
		// The extras must be present, since uid and title are read from them without a check.
		args = getIntent().getExtras();
		isOther = getIntent().getBooleanExtra("isOther", false);
		prefs = getSharedPreferences("loginInfo", MODE_PRIVATE);
		uid = args.getString("uid");
		// Cached preferences are used only for the own profile with a non-empty uid. Otherwise
		// argUserBean from the extras is shown, and nothing is drawn if it is absent.
		if (uid != null && !uid.equals("") && !isOther) {
			showCachedUserInfo();
		} else {
			argUserBean = (UserBean) args.getSerializable("userBean");
			showUserBean();
		}
		titleLayout = (RelativeLayout) findViewById(R.id.title);
		if( !isOther )
		{	
			titleLayout.setVisibility(View.VISIBLE);
			backButton = (ImageView) findViewById(R.id.back);
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(new TabMyMessageCloseListener(this));
			title = args.getString("title");
			titleText = (TextView) findViewById(R.id.title_text);
			titleText.setText(title);
		}
		else
		{
			titleLayout.setVisibility(View.GONE);
		}
		// The handler is assigned after the task starts. This works because onPostExecute runs on
		// the main thread only after onCreate returns.
		new ProfileLoadTask().execute("getmyhome");
		handler = new TabMyMessageHandler(this);
		logoutButton = (Button) findViewById(R.id.logout_button);
		if (!isOther) {
			prefs = getSharedPreferences("loginInfo", MODE_PRIVATE);
			logoutButton.setOnClickListener(new TabMyMessageSettingsListener(
					this));
		} else {
			logoutButton.setVisibility(View.GONE);
		}
		gestureDetector = new GestureDetector(this);
		gestureDetector.setIsLongpressEnabled(true);
	}
	
	/**
	 * 保存用户资料到手机缓存当中
	 */
	public void saveUserInfo() {
		// 本人保存自己资料
		if (!isOther) {
			// For the own profile, the fetched userBean replaces the cache that showCachedUserInfo
			// and TabMyHomeActivity.initUserData read later.
			prefs = getSharedPreferences("loginInfo", MODE_PRIVATE);
			prefsEditor = prefs.edit();
			prefsEditor.putString("uid", userBean.getUid());
			prefsEditor.putString("username", userBean.getUsername());
			prefsEditor.putString("faceurl", userBean.getFaceUrl());
			prefsEditor.putString("regdate", userBean.getRegdate());
			prefsEditor.putString("lastvisit", userBean.getLastvisit());
			prefsEditor.putString("extcredits2", userBean.getExtcredits2());
			prefsEditor.putString("extcredits1", userBean.getExtcredits1());
			prefsEditor.putString("grouptitle", userBean.getGrouptitle());
			prefsEditor.putString("gender", userBean.getGender());
			prefsEditor.putString("birthyear", userBean.getBirthyear());
			prefsEditor.putString("birthmonth", userBean.getBirthmonth());
			prefsEditor.putString("birthday", userBean.getBirthday());
			prefsEditor.putString("residecity", userBean.getResidecity());
			// The signature is written under the same key that showCachedUserInfo reads, so the
			// two keys must change together.
			prefsEditor.putString("", userBean.getSignature());
			prefsEditor.putString("credits", userBean.getCredits());
			prefsEditor.putString("upgradecredit", userBean.getUpgradecredit());
			prefsEditor.commit();
		}
		
		if (!isOther) {
			// This writes through static views, so the home tab must have been created already or
			// setText is called on null.
			TabMyHomeActivity.authenticationView.setText(userBean.getCredits() + "");
			TabMyHomeActivity.gradeView.setText(userBean.getGrouptitle() + "");
		} else {
			TabHisHomeActivity.authenticationView.setText(userBean.getCredits() + "");
			TabHisHomeActivity.gradeView.setText(userBean.getGrouptitle() + "");
		}
	}

	/**
	 * 显示用户信息 cached data.
	 */
	public void showCachedUserInfo() {
		String tmp = "";
		tmp = prefs.getString("regdate", "");
		authenticationText.setText(tmp);
		tmp = prefs.getString("lastvisit", "");
		decorationText.setText(tmp);
		tmp = prefs.getString("extcredits2", "");
		goldText.setText(tmp);
		tmp = prefs.getString("extcredits1", "");
		prestigeNumText.setText(tmp);
		tmp = prefs.getString("grouptitle", "");
		prestigeText.setText(tmp);
		tmp = prefs.getString("gender", "");
		// Gender is parsed as an int, and 0, 1 or 2 is replaced by a fixed string. Any other
		// number stays as digits; a non-numeric value throws NumberFormatException.
		if (tmp != null && !tmp.equals("")) {
			switch (Integer.parseInt(tmp)) {
			case 0:
				tmp = "";
				break;
			case 1:
				tmp = "";
				break;
			case 2:
				tmp = "";
				break;
			}
		}
		sexText.setText(tmp);
		tmp = prefs.getString("birthyear", "");
		// The birthday shows as year-month-day, e.g. "1990", "5", "3" give "1990-5-3". A year of
		// "0" leaves the view unchanged.
		if (tmp != null && !tmp.equals("0")) {
			tmp = tmp + "-" + prefs.getString("birthmonth", "") + "-"
					+ prefs.getString("birthday", "");
			birthdayText.setText(tmp);
		}
		tmp = prefs.getString("residecity", "");
		// A literal "null" from the data counts as absent: the city view is skipped and the
		// signature is blanked.
		if (tmp != null && !tmp.equals("null")) {
			cityText.setText(tmp);
		}
		tmp = prefs.getString("", "");
		if (tmp != null && tmp.equals("null")) {
			tmp = "";
		}
		signatureText.setText(tmp);
	}

	public void showUserBean() {
		String tmp = "";
		// Applies the same rules as showCachedUserInfo to the passed bean. A null bean leaves
		// every view at its layout default.
		if (argUserBean != null) {
			tmp = argUserBean.getRegdate();
			authenticationText.setText(tmp);
			tmp = argUserBean.getLastvisit();
			decorationText.setText(tmp);
			tmp = argUserBean.getExtcredits2();
			goldText.setText(tmp);
			tmp = argUserBean.getExtcredits1();
			prestigeNumText.setText(tmp);
			tmp = argUserBean.getGrouptitle();
			prestigeText.setText(tmp);
			tmp = argUserBean.getGender();
			if (tmp != null && !tmp.equals("")) {
				switch (Integer.parseInt(tmp)) {
				case 0:
					tmp = "";
					break;
				case 1:
					tmp = "";
					break;
				case 2:
					tmp = "";
					break;
				}
			}
			sexText.setText(tmp);
			tmp = argUserBean.getBirthyear();
			if (tmp != null && !tmp.equals("0")) {
				tmp = tmp + "-" + argUserBean.getBirthmonth() + "-" + argUserBean.getBirthday();
				birthdayText.setText(tmp);
			}
			tmp = argUserBean.getResidecity();
			if (tmp != null && !tmp.equals("null")) {
				cityText.setText(tmp);
			}
			tmp = argUserBean.getSignature();
			if (tmp != null && tmp.equals("null")) {
				tmp = "";
			}
			signatureText.setText(tmp);
		}
	}

	private class ProfileLoadTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			return fetch(params);
		}

		@Override
		protected void onPostExecute(String result) {
			dispatchResult(result);
		}

		/**
		 * Replaces userBean on the worker thread. Status other than "1" gives "getmember_error",
		 * which dispatchResult does not forward, so the screen keeps its earlier values.
		 */
		protected String fetch(String... params) {
			String result = "";
			if (params[0].equals("getmyhome")) { // 获取用户信息
				userBean = new UserBean();
				userBean = ApiClient.getUserInfo("", uid, "");
				if (userBean != null) {
					if (userBean.getStatus().equals("1")) {
						result = "getmember_ok";
					} else {
						result = "getmember_error";
					}
				} else {
					result = "ping_me_error";
				}
			}
			return result;
		}

		protected void dispatchResult(String result) {
			// Only success (16) and a failed connection (-1) reach the handler.
			super.onPostExecute(result);
			if (result.equals("getmember_ok")) { // 获取用户信息返回成功
				Message msg = Message.obtain();
				msg.what = 16;
				handler.sendMessage(msg);
			} else if (result.equals("ping_me_error")) {
				Message msg = Message.obtain();
				msg.what = -1;
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// onDown returns true, so the detector keeps receiving the rest of the gesture and onFling
		// can fire.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) { // 滑动开始点
		// Kept as the start point for onFling when the detector passes a null first event.
		lastDownEvent = e;
		System.err.println("ondown");
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean result = true;
		if (e1 == null)
			e1 = lastDownEvent;
		// Closes with a slide animation when the swipe moves right more than 50 px, the view mode
		// is 1, horizontal speed exceeds 20, and vertical drift is strictly between 0 and 50 px in
		// either direction. For example, (100,200) to (180,230) gives dx 80 and dy 30 and closes;
		// a perfectly level swipe (dy 0) does not.
		if ((e1 == null) || (e2 == null))
			result = false;
		else if (e2.getX() - e1.getX() > 50 && 
				  AppConfig.viewMode == 1
					&& Math.abs(velocityX) > 20
					&& ((e1.getY()-e2.getY()>0 && e1.getY()-e2.getY()<50) || (e2.getY()-e1.getY()>0 && e2.getY()-e1.getY()<50))
				 ) {		
					this.finish();
					TabMyMessageActivity.this.overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
		} else if (e1.getX() - e2.getX() > 50) {
			Math.abs(velocityX);
		}
		// Returns false only when a start or end event is missing.
		return result;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
