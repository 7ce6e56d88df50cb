/*
 * Click handler for the post-picture button of PictureMainActivity.
 */
package com.zenvivel.android;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 发图：未登录时去登录，否则打开发图页；回来时刷新“最新”“最热”两页
 */
class PictureViewClickListener implements View.OnClickListener
{
	final PictureMainActivity owner;

	PictureViewClickListener(PictureMainActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(View v) {
		// The login state is read fresh on every click and stored on the activity, so it follows a
		// login made after the screen opened.
		owner.prefs = owner.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		owner.uidValue = owner.prefs.getString("uid", "");
		// An empty uid means nobody is logged in.
		if (owner.uidValue.equals("")) {
			owner.startActivity(new Intent(owner, LoginActivity.class));
			return;
		}
		// Both static flags are set before the post screen opens, so the two tabs reload when the
		// user comes back.
		PictureMainActivity.refreshFirstTab = true;
		PictureMainActivity.refreshSecondTab = true;
		owner.startActivity(new Intent(owner, PicturePostActivity.class));
	}
}
