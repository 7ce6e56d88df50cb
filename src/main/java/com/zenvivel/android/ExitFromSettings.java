/*
 * Shows a logout confirmation with OK and cancel. Any click finishes the screen; OK first wipes
 * the login prefs, the login flag and the push alias, then reopens MenuTabActivity.
 */
package com.zenvivel.android;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.zenvivel.common.AppConfig;
import com.zenvivel.common.BaseActivity;

/**
 * 退出登录：确认后清除登录信息，回到未登录的主界面
 */
public class ExitFromSettings extends BaseActivity implements View.OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_settings);
		findViewById(R.id.exit_ok).setOnClickListener(this);
		findViewById(R.id.exit_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.exit_ok)
		{
			// commit writes synchronously, so the cleared "loginInfo" prefs are stored before the
			// next activity starts.
			getSharedPreferences("loginInfo", MODE_PRIVATE).edit().clear().commit();// 清除登录信息
			AppConfig.isLoggedIn = false;
			JPushInterface.setAliasAndTags(getApplicationContext(), "", null, null);// 清空推送别名
			// Clears JPush's notifications, then every notification this app posted through
			// NotificationManager.
			JPushInterface.clearAllNotifications(getApplicationContext());
			((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
			Intent intent = new Intent(this, MenuTabActivity.class);
			// CLEAR_TOP removes the activities above an existing MenuTabActivity in the task, so
			// back does not return to the logged-in screens.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		finish();
	}
}
