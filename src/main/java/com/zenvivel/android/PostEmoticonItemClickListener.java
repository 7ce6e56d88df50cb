/*
 * Edits PostThreadActivity's contentEdit at the cursor from emoticon grid taps. The cell at
 * position emoticonPad deletes backward, and any other cell inserts emoticonCodes[position] with
 * no offset.
 */
package com.zenvivel.android;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.util.Arrays;

class PostEmoticonItemClickListener implements AdapterView.OnItemClickListener {

	final PostThreadActivity activity;

	PostEmoticonItemClickListener(PostThreadActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		int j = this.activity.contentEdit.getSelectionStart();
		if (position == this.activity.emoticonPad) {
			// Nothing is deleted when the cursor is at the start of the text.
			if (j > 0) {
				String str = this.activity.contentEdit.getText().toString();
				if (!TextUtils.isEmpty(str)) {
					str = str.substring(0, j);
					int k = str.lastIndexOf("[");
					// removes a whole "[...]" code before the cursor, else a single character
					if (k != -1 && Arrays.asList(this.activity.emoticonCodes).contains(str.substring(k))) {
						this.activity.contentEdit.getEditableText().delete(k,
								j);
					}
					else {
						// After str is cut at the cursor, its last character is the one directly
						// before the cursor.
						this.activity.contentEdit.getEditableText().delete(
								str.length() - 1, j);
					}
				}
			}
		}
		else {
			this.activity.contentEdit.getText().insert(
					j,
					this.activity.emoticonCodes[position]);
		}
	}
}
