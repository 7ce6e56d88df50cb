/*
 * Edits the chat input from the emoji grid: the item at deleteIndex works as backspace, and any
 * other item inserts its emoji name at the cursor.
 */
package com.zenvivel.android;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.util.Arrays;

class EmojiItemClickListener implements AdapterView.OnItemClickListener{

	final MymsgChatActivity activity;
	
	EmojiItemClickListener(MymsgChatActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int cursor = activity.inputEdit.getSelectionStart();
		if (position == activity.deleteIndex) {
			// At cursor 0 there is nothing before it, so nothing is deleted.
			if (cursor > 0) {
				String text = activity.inputEdit.getText().toString();
				if (!TextUtils.isEmpty(text)) {
					String text_part = text.substring(0, cursor);
					// If the text before the cursor ends in a listed bracketed name, for example
					// "hi[x]" with cursor 5 and "[x]" in emojiNames, the whole token is deleted;
					// otherwise only one character.
					int start = text_part.lastIndexOf("[");
					int end = text_part.lastIndexOf("]") + 1;
					if(start != -1 && end == cursor && Arrays.asList(activity.emojiNames).contains(text_part.substring(start))){
						activity.inputEdit.getEditableText().delete(start, cursor);
					} else {
						activity.inputEdit.getEditableText().delete(text_part.length()-1, cursor);
					}
				}
			}
		} else {
			activity.inputEdit.getText().insert(cursor, activity.emojiNames[position]);
		}
	}

}
