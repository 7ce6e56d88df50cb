/*
 * Handles taps in one face grid page, turning the grid position into an index into the activity's
 * emojiNames or into a backspace on the chat input. The delete cell sits at gridItems.length -
 * deleteIndex, and any other cell inserts the name at position + deleteIndex.
 */
package com.zenvivel.android;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.util.Arrays;

class FaceItemClickListener implements AdapterView.OnItemClickListener {

	final MymsgChatActivity.FaceGridAdapter adapter;

	FaceItemClickListener(MymsgChatActivity.FaceGridAdapter adapter) {
		this.adapter = adapter;
	}

	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		int cursor = adapter.activity.inputEdit.getSelectionStart();
		// For example, with 21 grid items and deleteIndex 1, position 20 deletes and position 3
		// inserts emojiNames[4].
		if (position == adapter.activity.gridItems.length - adapter.activity.deleteIndex) {
			if (cursor > 0) {
				String text = adapter.activity.inputEdit.getText().toString();
				if (!TextUtils.isEmpty(text)) {
					String text_part = text.substring(0, cursor);
					// Backspace works by token: a trailing "[...]" name that appears in emojiNames
					// is removed whole, and anything else loses one character.
					int start = text_part.lastIndexOf("[");
					int end = text_part.lastIndexOf("]") + 1;
					if (start != -1 && end == cursor && Arrays.asList(adapter.activity.emojiNames).contains(text_part.substring(start))) {
						adapter.activity.inputEdit.getEditableText().delete(start, cursor);
					} else {
						adapter.activity.inputEdit.getEditableText().delete(text_part.length() - 1, cursor);
					}
					
				}
			}
		} else {
			int index = position + adapter.activity.deleteIndex;
			adapter.activity.inputEdit.getText().insert(cursor, adapter.activity.emojiNames[index]);
		}
	}
}
