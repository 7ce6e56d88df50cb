/*
 * When the rating layout is tapped, dismisses the adapter's dialog and asks the owning activity to
 * rate the comment at the stored position, passing its pid and then its uid.
 */
package com.zenvivel.android;

import android.view.View;

class ReplyPageListItemDialogClickListener implements View.OnClickListener {
	
	final ReplyPageListItemClickListener parent;
	private final int position;

	ReplyPageListItemDialogClickListener(ReplyPageListItemClickListener parent, int position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		parent.adapter.dialog.dismiss();
		parent.adapter.owner
		.rateReply(parent.adapter.owner.comments.get(position)
				.getPid(), parent.adapter.owner.comments.get(
				position).getUid());

	}
}
