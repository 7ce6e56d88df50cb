/*
 * Switches to the forum tab by checking the static forumTabButton of ForumTabActivity. The adapter
 * and the clicked view are not used.
 */
package com.zenvivel.android;

import android.view.View;

/**
 * 跳转Tab点击监听器
 * 
 *
 */
class ForumTabListener implements View.OnClickListener {

	final MyForumActivity.ForumListAdapter adapter;

	ForumTabListener(MyForumActivity.ForumListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		ForumTabActivity.forumTabButton.setChecked(true);
	}
}
