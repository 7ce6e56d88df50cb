package com.zenvivel.android;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import java.util.Set;

import cn.jpush.android.api.TagAliasCallback;

import com.zenvivel.common.AccountDatabase;
import com.zenvivel.common.AppConfig;
import com.zenvivel.common.AppUtil;
import com.zenvivel.common.BaseActivity;
import com.zenvivel.common.MiscUtil;
import com.zenvivel.frame.ApiClient;
import com.zenvivel.model.ServerResult;
import com.zenvivel.model.UserBean;

/**
 * 注册新帐号，成功后即以该帐号登录
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener
{
	EditText usernameEdit;
	EditText passwordEdit;
	EditText password2Edit;
	EditText emailEdit;
	View inputView;// 注册失败时获得焦点的输入框
	String username;
	String password;

	Dialog dialog;
	ServerResult result;// 注册结果，getData()为新用户的uid
	boolean fromAccountManager = false;
	Handler handler;

	// 右滑关闭
	int downX;
	int moveX;

	// 推送别名设置结果，超时则一分钟后重试
	final TagAliasCallback pushCallback = new TagAliasCallback()
	{
		@Override
		public void gotResult(int code, String alias, Set<String> tags)
		{
			if (code == 6002)
				handler.sendMessageDelayed(handler.obtainMessage(1001, alias), 1000 * 60);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		fromAccountManager = getIntent().getBooleanExtra("isAddAccount", false);
		handler = new RegisterActivityHandler(this);
		usernameEdit = (EditText) findViewById(R.id.reg_username);
		passwordEdit = (EditText) findViewById(R.id.reg_password);
		password2Edit = (EditText) findViewById(R.id.reg_password2);
		emailEdit = (EditText) findViewById(R.id.reg_email);
		inputView = usernameEdit;
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.reg_ok).setOnClickListener(this);
		findViewById(R.id.register_layout).setOnTouchListener(new RegisterTouchListener(this));
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.back)
		{
			finish();
			return;
		}
		username = usernameEdit.getText().toString().trim();
		password = passwordEdit.getText().toString();
		if (username.equals("") || password.equals(""))
		{
			AppUtil.showAlert(this, "示例社区", "请输入用户名和密码!");
		}
		else if (!password.equals(password2Edit.getText().toString()))
		{
			AppUtil.showAlert(this, "示例社区", "两次输入的密码不一致!");
		}
		else if (MiscUtil.isAllSameChar(password) || MiscUtil.isConsecutiveDigits(password))
		{
			AppUtil.showAlert(this, "示例社区", "密码过于简单，请重新输入!");
		}
		else
		{
			dialog = AppUtil.showDialogWithSize(this, R.layout.loading, 0, 0);
			new RegisterTask().execute(username, password, emailEdit.getText().toString().trim());
		}
	}

	/**
	 * 注册成功后保存登录信息和帐号，并设置推送别名
	 */
	void applyLoginResult(String uid)
	{
		UserBean user = new UserBean();
		user.setUid(uid);
		user.setUserName(username);
		LoginActivity.saveLoginInfo(getSharedPreferences("loginInfo", MODE_PRIVATE), null, user, password);
		AccountDatabase accountDatabase = new AccountDatabase(this);
		accountDatabase.insertAccount(username, password, "", "");
		accountDatabase.close();
		AppConfig.isLoggedIn = true;
		handler.sendMessage(handler.obtainMessage(1001, uid));
	}

	class RegisterTask extends AsyncTask<String, Void, Integer>
	{
		@Override
		protected Integer doInBackground(String... params)
		{
			result = ApiClient.register(params[0], params[1], params[2]);
			if (result == null)
				return -1;
			return "1".equals(result.getStatus()) ? 1 : 2;
		}

		@Override
		protected void onPostExecute(Integer what)
		{
			handler.sendEmptyMessage(what);
		}
	}
}
