package com.zenvivel.android;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.util.Arrays;

class FaceItemClickListener implements AdapterView.OnItemClickListener {

	final MymsgChatActivity.FaceGridAdapter holder;

	FaceItemClickListener(MymsgChatActivity.FaceGridAdapter h) {
		this.holder = h;
	}

	public void onItemClick(AdapterView<?> adapter, View v, int position,
			long id) {
		int cursor = holder.activity.inputEdit.getSelectionStart();
		if (position == holder.activity.gridItems.length - holder.activity.deleteIndex) {
			if (cursor > 0) {
				String text = holder.activity.inputEdit.getText().toString();
				if (!TextUtils.isEmpty(text)) {
					String text_part = text.substring(0, cursor);
					int start = text_part.lastIndexOf("[");
					int end = text_part.lastIndexOf("]") + 1;
					if (start != -1 && end == cursor && Arrays.asList(holder.activity.emojiNames).contains(text_part.substring(start))) {
						holder.activity.inputEdit.getEditableText().delete(start, cursor);
					} else {
						holder.activity.inputEdit.getEditableText().delete(text_part.length() - 1, cursor);
					}
					
				}
			}
		} else {
			int index = position + holder.activity.deleteIndex;
			holder.activity.inputEdit.getText().insert(cursor, holder.activity.emojiNames[index]);
		}
	}
}
