/*
 * Tints the send label white while the chat input holds any text and gray when it is empty,
 * checking again on every change; the before and after callbacks do nothing.
 */
package com.zenvivel.android;

import android.text.Editable;
import android.text.TextWatcher;

class ChatInputWatcher implements TextWatcher {

	final MymsgChatActivity activity;

	ChatInputWatcher(MymsgChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any character, even a space, counts as text here.
		if (!activity.inputEdit.getText().toString().equals("")) {
			activity.sendTextView.setTextColor(activity.getResources().getColor(
					R.color.color_white));
		} else {
			activity.sendTextView.setTextColor(activity.getResources().getColor(
					R.color.text_gray));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
