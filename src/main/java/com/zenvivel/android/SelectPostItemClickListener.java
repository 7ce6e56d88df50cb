/*
 * Returns the chosen sub-forum to the caller: a click copies the shown title and the forum's fid
 * into the owner's intent as selpost_title and selpost_fid, then finishes the owner with RESULT_OK
 * and that intent.
 */
package com.zenvivel.android;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zenvivel.model.SubForum;

class SelectPostItemClickListener implements View.OnClickListener {
	
	final SelectPostExActivity.SelectPostExAdapter adapter;
	private final TextView titleView;
	private final SubForum post;

	SelectPostItemClickListener(SelectPostExActivity.SelectPostExAdapter adapter, TextView titleView, SubForum post) {
		this.adapter = adapter;
		this.titleView = titleView;
		this.post = post;
	}

	@Override
	public void onClick(View v) {
		adapter.owner.intent.putExtra("selpost_title", titleView.getText().toString());
		adapter.owner.intent.putExtra("selpost_fid", post.getFid());
		adapter.owner
				.finishWithResult(Activity.RESULT_OK, adapter.owner.intent);

	}

}
