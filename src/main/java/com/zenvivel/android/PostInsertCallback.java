/*
 * Passes a prefix and target chosen in an InsertPopup to PostThreadActivity.insertText, together
 * with the activity and its current insertTarget.
 */
package com.zenvivel.android;

import com.zenvivel.views.InsertPopup;

class PostInsertCallback implements InsertPopup.InsertCallback {
	
	final PostThreadActivity activity;

	PostInsertCallback(PostThreadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInsert(String prefix, String target) {
		PostThreadActivity.insertText(this.activity, this.activity.insertTarget, prefix, target);
	}
}
