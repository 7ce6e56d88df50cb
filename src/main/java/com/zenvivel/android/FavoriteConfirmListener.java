/*
 * Starts the activity's DeleteFavoriteTask for the chosen section when the confirm button is
 * pressed, passing "forum_floor", the section's fid and its favorite id.
 */
package com.zenvivel.android;

import android.content.DialogInterface;

import com.zenvivel.model.ThreadItem;

/**
 * 取消收藏确认监听器
 * 
 *
 */
class FavoriteConfirmListener implements DialogInterface.OnClickListener {

	private final ThreadItem forum;
	final FavoriteClickListener parent;

	FavoriteConfirmListener(FavoriteClickListener parent, ThreadItem forum) {
		this.parent = parent;
		this.forum = forum;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The which argument is not checked; this listener is attached only to the positive
		// button.
		parent.adapter.activity.new DeleteFavoriteTask().execute(new String[] {
				"forum_floor", this.forum.getFid(), this.forum.getFavId() });
	}
}
