/*
 * Asks the user to confirm removing a section from their favorites. The confirm button is wired to
 * FavoriteConfirmListener, and a FavoriteDeleteHandler for the same section is registered on the
 * activity.
 */
package com.zenvivel.android;

import android.app.AlertDialog;
import android.view.View;

import com.zenvivel.model.ThreadItem;

/**
 * 取消收藏点击监听器
 * 
 *
 */
class FavoriteClickListener implements View.OnClickListener {

	private final ThreadItem forum;
	final MyForumActivity.ForumListAdapter adapter;

	FavoriteClickListener(MyForumActivity.ForumListAdapter adapter,
			ThreadItem forum) {
		this.adapter = adapter;
		this.forum = forum;
	}

	@Override
	public void onClick(View view) {
		new AlertDialog.Builder(this.adapter.activity.getParent())
				.setMessage("确认取消版块[" + this.forum.getTitle() + "]的收藏吗?")
				.setPositiveButton("确定", new FavoriteConfirmListener(this, this.forum))
				.setNegativeButton("取消", null).show();

		// The handler is set as soon as the dialog opens, before any confirmation, so it serves
		// whichever row was tapped last.
		this.adapter.activity.deleteHandler = new FavoriteDeleteHandler(this, this.forum);
	}
}
