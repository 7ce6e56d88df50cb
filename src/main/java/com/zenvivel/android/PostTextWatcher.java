/*
 * Keeps PostThreadActivity's send button colour and canPost flag in step with the title and
 * content fields on each text change.
 */
package com.zenvivel.android;

import android.text.Editable;
import android.text.TextWatcher;

class PostTextWatcher implements TextWatcher {

	final PostThreadActivity activity;

	PostTextWatcher(PostThreadActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s,
			int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start,
			int before, int count) {
		// Posting is allowed only when both title and content are non-empty. If either is empty,
		// the send button turns grey and canPost is cleared.
		if (this.activity.titleEdit.getText().toString().equals("")
				|| this.activity.contentEdit.getText().toString().equals("")) {
			this.activity.sendButton.setTextColor(this.activity.getResources()
					.getColor(R.color.text_gray));
			this.activity.canPost = false;
			return;
		}
		this.activity.sendButton.setTextColor(this.activity.getResources()
				.getColor(R.color.color_white));
		this.activity.canPost = true;
	}
}
