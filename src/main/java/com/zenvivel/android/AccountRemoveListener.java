package com.zenvivel.android;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

class AccountRemoveListener implements
		DialogInterface.OnClickListener {

	private final TextView usernameView;
	private final TextView passwordView;
	private final TextView indexView;

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String username = holder.holder.activity.prefs.getString("username", "");
		String password = holder.holder.activity.prefs.getString("password", "");
		if(username.equals(usernameView.getText())&&password.equals(passwordView.getText()))
		{
			holder.holder.activity.prefs.edit().clear().commit();  //清除sharepreference本地存储
			holder.holder.activity.setAlias("");  //清空账号信息
    	    JPushInterface.clearAllNotifications(holder.holder.activity.getApplicationContext());
    	    NotificationManager notificationManager = (NotificationManager) holder.holder.activity
    					.getSystemService(Context.NOTIFICATION_SERVICE);
    			notificationManager.cancelAll();
		}
		
		holder.holder.activity.accountDatabase.deleteAccount(Integer.parseInt(indexView.getText().toString()));
		holder.holder.cursor.requery();
		holder.holder.activity.accountList.invalidateViews();
		if (holder.holder.cursor.getCount() == 0) {  //就最后一条账号信息时候调用
			holder.holder.activity.finish();  //finish()方法是将当前Activity出栈回收，导致该Activity实例结束
			Intent intent = new Intent(holder.holder.activity,
					MenuTabActivity.class);
			holder.holder.activity.startActivity(intent);
		}
	}

	AccountRemoveListener(LogoutClickListener holder, TextView usernameView, TextView passwordView, TextView indexView) {
        this.usernameView = usernameView;
        this.passwordView = passwordView;
        this.indexView = indexView;
        this.holder = holder;
    }
    final LogoutClickListener holder;
}
