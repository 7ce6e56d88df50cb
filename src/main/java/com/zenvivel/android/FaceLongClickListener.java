/*
 * On a long press of a chat item, opens a dialog titled from the chat session with two menu
 * entries. A LongClickMenuListener, given this item's position and text, handles the choice.
 * Returning true consumes the press.
 */
package com.zenvivel.android;

import android.app.AlertDialog;
import android.view.View;

class FaceLongClickListener implements View.OnLongClickListener {

	final MymsgChatActivity.ChatAdapter adapter;
	private final int position;
	private final String itemText;

	FaceLongClickListener(MymsgChatActivity.ChatAdapter adapter, int position, String itemText) {
		this.adapter = adapter;
		this.position = position;
		this.itemText = itemText;
	}

	public boolean onLongClick(View v) {
		final String[] items = new String[] { "", "" };
		AlertDialog.Builder dialog = new AlertDialog.Builder(adapter.activity)
				.setTitle(MymsgChatActivity.chatSession.getDialogTitle()).setItems(
						items,new LongClickMenuListener(this, position, itemText));
		dialog.show();
		return true;
	}
}
