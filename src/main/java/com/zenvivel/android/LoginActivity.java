/*
 * Logs a user in with username and password or through a ShareSDK platform authorization, and both
 * paths end in LoginTask. The task calls ApiClient.login or otherLogin, then fetches the profile
 * and copies the login session onto it. On success onPostExecute saves the profile to the
 * "loginInfo" preferences and to the account database and sets AppConfig.isLoggedIn. Every outcome
 * becomes a message for LoginHandler: 1 for success, 2 for a rejected login, and -1 for a network
 * or profile failure.
 */
package com.zenvivel.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import java.util.HashMap;

import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.zenvivel.common.AccountDatabase;
import com.zenvivel.common.AppConfig;
import com.zenvivel.common.AppUtil;
import com.zenvivel.common.BaseActivity;
import com.zenvivel.frame.ApiClient;
import com.zenvivel.model.UserBean;

/**
 * 登录：帐号密码、新浪微博、QQ；从帐号管理进入时（isAddAccount）添加帐号后返回
 */
public class LoginActivity extends BaseActivity
{
	String username;
	String password;
	EditText usernameEdit;
	EditText passwordEdit;
	View deleteUsernameButton;
	View deletePasswordButton;
	Dialog loadingDialog;
	LoginTask loginTask;

	String userId = "";
	String previousUserId = "";// 登录前的用户id
	String accountType = "";// 帐号类型：""、sina、qq
	UserBean loginResult;// 服务端返回的登录结果
	/**
	 * Taken from the "isAddAccount" extra; false when the screen is started without it.
	 */
	boolean fromAccountManager = false;

	SharedPreferences prefs;
	Handler handler;
	TagAliasCallback tagAliasCallback;

	// 右滑关闭
	int touchStartX;
	int touchCurrentX;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		fromAccountManager = getIntent().getBooleanExtra("isAddAccount", false);
		prefs = getSharedPreferences("loginInfo", MODE_PRIVATE);
		handler = new LoginHandler(this);
		tagAliasCallback = new PushTagAliasCallback(this);

		usernameEdit = (EditText) findViewById(R.id.login_username);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		deleteUsernameButton = findViewById(R.id.del_login_username);
		deletePasswordButton = findViewById(R.id.del_login_pwd);
		usernameEdit.addTextChangedListener(new UsernameWatcher(this));
		passwordEdit.addTextChangedListener(new PasswordWatcher(this));

		LoginClickListener clickListener = new LoginClickListener(this);
		// One listener serves all of these views, so it has to tell them apart by id. If any of
		// these ids is missing from the layout, findViewById returns null and this loop throws.
		int[] ids = { R.id.back, R.id.login_btn, R.id.register_btn, R.id.sina_login_layout, R.id.qq_login_layout,
		        R.id.myqq_login_layout, R.id.del_login_username, R.id.del_login_pwd };
		for (int id : ids)
		{
			findViewById(id).setOnClickListener(clickListener);
		}
		findViewById(R.id.login_layout).setOnTouchListener(new LoginTouchListener(this));
	}

	/**
	 * 新浪微博登录
	 */
	void loginWithSina()
	{
		authorize(SinaWeibo.NAME, "sina");
	}

	/**
	 * QQ登录
	 */
	void loginWithQQ()
	{
		authorize(QQ.NAME, "qq");
	}

	/**
	 * QQ号登录，同QQ登录
	 */
	void loginWithMyQQ()
	{
		loginWithQQ();
	}

	// 第三方授权成功后用该平台的用户id与昵称登录本站
	private void authorize(String platformName, final String type)
	{
		// The type string ("sina" or "qq") is passed to LoginTask as params[3] and becomes the
		// accountType saved with the account.
		Platform platform = ShareSDK.getPlatform(this, platformName);
		platform.setPlatformActionListener(new PlatformActionListener()
		{
			@Override
			public void onComplete(final Platform plat, int action, HashMap<String, Object> res)
			{
				// The thread of this callback is not assumed. runOnUiThread makes sure the loading
				// dialog and the AsyncTask are started on the main thread.
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						loadingDialog = AppUtil.showDialogWithSize(LoginActivity.this, R.layout.loading, 0, 0);
						loginTask = new LoginTask();
						// For platform logins, params[1] is the platform user id and params[2] the
						// platform nickname. LoginTask also stores params[1] as password.
						loginTask.execute("otherlogin", plat.getDb().getUserId(), plat.getDb().getUserName(), type);
					}
				});
			}

			@Override
			public void onError(Platform plat, int action, Throwable t)
			{
				// Errors reuse the -1 message that LoginTask sends for network failures. No
				// loading dialog exists at this point, because it is only created in onComplete.
				handler.sendEmptyMessage(-1);
			}

			@Override
			public void onCancel(Platform plat, int action)
			{
			}
		});
		platform.authorize();
	}

	/**
	 * 保存登录信息
	 */
	static void saveLoginInfo(SharedPreferences prefs, SharedPreferences.Editor editor, UserBean user, String password)
	{
		editor = prefs.edit();
		editor.putString("uid", user.getUid());
		editor.putString("username", user.getUserName());
		editor.putString("password", password);
		editor.putString("session", user.getSession());
		editor.putString("faceurl", user.getFaceUrl());
		editor.putString("credits", user.getCredits());
		editor.putString("upgradecredit", user.getUpgradecredit());
		editor.putString("grouptitle", user.getGrouptitle());
		editor.putString("extcredits2", user.getExtcredits2());
		// commit writes synchronously on the calling thread. LoginTask calls this from
		// onPostExecute, on the main thread.
		editor.commit();
	}

	/**
	 * 设置推送别名
	 */
	void setAlias(String alias)
	{
		// The alias is sent as message 1001 with the alias in obj, so the work is done in
		// LoginHandler on its thread.
		handler.sendMessage(handler.obtainMessage(1001, alias));
	}

	void dismissLoading()
	{
		// Does nothing when no dialog was ever created or it is already closed, so it can be
		// called for any outcome.
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}

	void showAlert(String message)
	{
		new AlertDialog.Builder(this).setTitle("示例应用").setMessage(message)
		        .setPositiveButton("确定", new CancelDialogListener(this)).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 注册成功并已登录
		if (requestCode == 6 && resultCode == RESULT_OK && !AppConfig.showImages)
		{
			// Request code 6 with RESULT_OK finishes this screen only when AppConfig.showImages is
			// false. MenuTabActivity sets that flag to false just before it opens the post editor
			// and sets it back to true in onResume.
			finish();
		}
	}

	/**
	 * Does the network calls in doInBackground and returns "login_ok", "login_reg_error" or
	 * "ping_me_error". onPostExecute maps these to handler codes on the main thread.
	 */
	class LoginTask extends AsyncTask<String, Void, String>
	{
		UserBean profile;

		@Override
		protected String doInBackground(String... params)
		{
			// params[0] login/otherlogin；otherlogin：平台用户id、昵称、平台
			if (params[0].equals("login"))
			{
				// A password login clears accountType, so a platform type left from an earlier
				// attempt is not saved with this account.
				accountType = "";
				loginResult = ApiClient.login(username, password);
			}
			else
			{
				// For platform logins the platform user id takes the place of password. That value
				// is what gets saved to the preferences and the account database.
				password = params[1];
				accountType = params[3];
				loginResult = ApiClient.otherLogin(params[1], params[2], params[3]);
			}
			if (loginResult == null)
				return "ping_me_error";
			// Any status other than "1", null included, counts as a rejected login rather than a
			// network error.
			if (!"1".equals(loginResult.getStatus()))
				return "login_reg_error";
			// The profile comes from a second request keyed by the new uid. If it fails, the
			// result is reported as a network error even though the login itself succeeded.
			profile = ApiClient.getUserInfo("", loginResult.getUid(), "");
			if (profile == null)
				return "ping_me_error";
			// The session from the login response is put on the profile, because the profile is
			// what saveLoginInfo stores.
			profile.setSession(loginResult.getSession());
			return "login_ok";
		}

		@Override
		protected void onPostExecute(String result)
		{
			Message msg = Message.obtain();
			if (result.equals("login_ok"))
			{
				// Read before saveLoginInfo overwrites "uid", so this keeps the account that was
				// logged in before, or "" if there was none.
				previousUserId = prefs.getString("uid", "");
				saveLoginInfo(prefs, null, profile, password);
				AccountDatabase accountDatabase = new AccountDatabase(LoginActivity.this);
				// The stored name is the profile's user name, not the text typed into the username
				// field.
				accountDatabase.insertAccount(profile.getUserName(), password, accountType, profile.getAvatarUrl());
				accountDatabase.close();
				AppConfig.isLoggedIn = true;
				msg.what = 1;
			}
			else if (result.equals("login_reg_error"))
			{
				msg.what = 2;
			}
			else
			{
				msg.what = -1;
			}
			handler.sendMessage(msg);
		}
	}
}
