/*
 * Edits PicturePostActivity's contentEdit at the cursor from emoticon grid taps: one cell acts as
 * backspace and every other cell inserts an emoticon code.
 */
package com.zenvivel.android;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.util.Arrays;

class PicturePostEmoticonClickListener implements AdapterView.OnItemClickListener {

	final PicturePostActivity.PicturePostEmoticonAdapter adapter;

	PicturePostEmoticonClickListener(PicturePostActivity.PicturePostEmoticonAdapter emoticonAdapter) {
		this.adapter = emoticonAdapter;
	}

	public void onItemClick(AdapterView parent, View view, int index, long id) {
		int j = this.adapter.activity.contentEdit.getSelectionStart();
		// The delete cell sits at emoticonIds.length minus emoticonPad; with the cursor at 0 it
		// does nothing.
		if (index == this.adapter.activity.emoticonIds.length - this.adapter.activity.emoticonPad) {
			if (j > 0) {
				String str = this.adapter.activity.contentEdit.getText().toString();
				if (!TextUtils.isEmpty(str)) {
					str = str.substring(0, j);
					int k = str.lastIndexOf("[");
					// removes a whole "[...]" code before the cursor, else a single character
					if (k != -1 && Arrays.asList(this.adapter.activity.emoticonCodes).contains(str.substring(k))) {
						this.adapter.activity.contentEdit.getEditableText().delete(k,
								j);
					} else {
						// str was cut at the cursor, so this deletes only the one character just
						// before it.
						this.adapter.activity.contentEdit.getEditableText().delete(
								str.length() - 1, j);
					}
				}
			}
		}
		else {
			// Grid indexes are offset by emoticonPad into emoticonCodes, so index 3 with a pad of
			// 20 inserts code 23.
			index = this.adapter.activity.emoticonPad + index;
			this.adapter.activity.contentEdit.getText().insert(
					j,
					this.adapter.activity.emoticonCodes[index]);
		}
	}
}
