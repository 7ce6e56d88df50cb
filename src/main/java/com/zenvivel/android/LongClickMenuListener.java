/*
 * Acts on the option picked in a chat message's long-press menu. It reaches the chat screen
 * through parent.adapter.activity, while the list and the adapter it changes are static members of
 * MymsgChatActivity shared by every instance.
 */
package com.zenvivel.android;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.zenvivel.common.AppUtil;

/**
 * 长按消息的菜单：第 0 项复制内容，第 1 项从列表中删去这条
 */
class LongClickMenuListener implements DialogInterface.OnClickListener {

	final FaceLongClickListener parent;
	private final int position;
	private final String itemText;

	LongClickMenuListener(FaceLongClickListener parent, int position, String itemText) {
		this.parent = parent;
		this.position = position;
		this.itemText = itemText;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MymsgChatActivity activity = parent.adapter.activity;
		if (which == 0) {
			ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			// The clip label is empty; only the text is used when pasting.
			clip.setPrimaryClip(ClipData.newPlainText("", itemText));
			AppUtil.showToast(activity, activity.getString(R.string.chat_copied), 1);
		} else if (position < MymsgChatActivity.chatItems.size()) {
			// The bounds check above skips the removal when the list has shrunk since the menu
			// opened, for example position 5 in a list that now holds 5 items.
			MymsgChatActivity.chatItems.remove(position);
			MymsgChatActivity.chatAdapter.notifyDataSetChanged();
		}
	}
}
