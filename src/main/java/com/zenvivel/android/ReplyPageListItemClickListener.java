/*
 * On an item click, attaches a listener bound to this item's position to the rating layout inside
 * the adapter's dialog; it neither shows the dialog nor rates anything itself.
 */
package com.zenvivel.android;

import android.view.View;
import android.widget.RelativeLayout;

class ReplyPageListItemClickListener implements View.OnClickListener {
	
	final ReplyPageListActivity.ReplyPageListAdapter adapter;
	private final int position;


	ReplyPageListItemClickListener(ReplyPageListActivity.ReplyPageListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		RelativeLayout layout = (RelativeLayout) adapter.dialog
				.findViewById(R.id.pinfen_layout);
		layout
				.setOnClickListener(new ReplyPageListItemDialogClickListener(this, position));
	}

}
