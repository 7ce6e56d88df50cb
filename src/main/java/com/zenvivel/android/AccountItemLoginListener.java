/*
 * Starts a login when an account row's button is tapped. It copies the row's type, password and
 * user name text into the owning activity's fields, shows a loading dialog, and runs a new
 * LoginTask of that activity. Rows typed "sina" or "qq" pass the stored password, user name and
 * type with the "otherlogin" action. Any other type passes only "login".
 */
package com.zenvivel.android;

import android.view.View;
import android.widget.TextView;

import com.zenvivel.common.AppUtil;

/**
 * 登录按钮点击监听器
 * 
 *
 */
class AccountItemLoginListener implements View.OnClickListener {

	final AccountManagerActivity.AccountListAdapter adapter;
	private final TextView typeView;
	private final TextView passwordView;
	private final TextView userNameView;

	AccountItemLoginListener(AccountManagerActivity.AccountListAdapter adapter,
			TextView typeView, TextView passwordView, TextView userNameView) {
		this.adapter = adapter;
		this.typeView = typeView;
		this.passwordView = passwordView;
		this.userNameView = userNameView;
	}

	@Override
	public void onClick(View view) {
		// These activity fields are overwritten on every click, so they hold the values of the row
		// tapped last.
		adapter.activity.accountType = typeView.getText()
				.toString();
		adapter.activity.password = passwordView.getText()
				.toString();
		adapter.activity.userName = userNameView.getText()
				.toString();
		// Matching is exact and case-sensitive, so a type of "QQ" falls through to the plain login
		// branch.
		if ((adapter.activity.accountType != null)
				&& (adapter.activity.accountType
						.equals("sina"))) {
			adapter.activity.dialog = AppUtil
					.showDialogWithSize(adapter.activity,
							R.layout.loading, 0, 0);
			// A new inner LoginTask is made on each click and stored on the activity, replacing
			// any earlier reference there.
			adapter.activity.loginTask = (adapter.activity.new LoginTask());
			// Argument order is action, password, user name, then the provider type.
			adapter.activity.loginTask.execute(new String[] {
					"otherlogin",
					adapter.activity.password,
					adapter.activity.userName, "sina" });
		} else if ((adapter.activity.accountType != null)
				&& (adapter.activity.accountType
						.equals("qq"))) {
			adapter.activity.dialog = AppUtil
					.showDialogWithSize(adapter.activity,
							R.layout.loading, 0, 0);
			adapter.activity.loginTask = (adapter.activity.new LoginTask());
			adapter.activity.loginTask.execute(new String[] {
					"otherlogin",
					adapter.activity.password,
					adapter.activity.userName, "qq" });
		} else {
			adapter.activity.dialog = AppUtil
					.showDialogWithSize(adapter.activity,
							R.layout.loading, 0, 0);
			adapter.activity.loginTask = (adapter.activity.new LoginTask());
			adapter.activity.loginTask
					.execute(new String[] { "login" });
		}
	}
}
