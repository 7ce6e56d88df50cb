package com.zenvivel.android;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zenvivel.model.Friend;

class PushAtFriendsCheckClickListener implements View.OnClickListener {
	
	final PushAtFriendsActivity.PushAtFriendsAdapter adapter;
	private final int position;
	private final Button button;

	PushAtFriendsCheckClickListener(PushAtFriendsActivity.PushAtFriendsAdapter friendsAdapter,
			int paramInt, Button localButton) {
		this.adapter = friendsAdapter;
		this.position = paramInt;
		this.button = localButton;
	}

	public void onClick(View paramView) {
		if (!adapter.activity.selectedIds.contains(((Friend) this.adapter.friends.get(this.position)).getUserId())
				&& adapter.activity.selectedIds.size() < 5)
			((Friend) this.adapter.friends.get(this.position)).checked = 1;
		else {
			((Friend) this.adapter.friends.get(this.position)).checked = 0;
		}
		if (this.button.getBackground() == adapter.activity.checkedDrawable)
			this.button.setBackgroundDrawable(adapter.activity.uncheckedDrawable);
		else {
			this.button.setBackgroundDrawable(adapter.activity.checkedDrawable);
		}
		if (adapter.activity.atNames
				.contains(" @" + ((Friend) adapter.friends.get(this.position))
						.getUserName() + " ")) {
			adapter.activity.atNames.removeElement(" @"
					+ ((Friend) adapter.friends.get(this.position)).getUserName() + " ");
		}
		else {
			if (adapter.activity.atNames.size() >= 5) {
				Toast.makeText(adapter.activity, "最多只能@5个好友", 1000).show();
				this.button.setBackgroundDrawable(adapter.activity.uncheckedDrawable);
				return;
			}
			adapter.activity.atNames.addElement(" @"
					+ ((Friend) adapter.friends.get(this.position)).getUserName() + " ");
		}
		adapter.activity.selectedContainer.removeAllViews();
		if (adapter.activity.selectedIds
				.contains(((Friend) adapter.friends.get(this.position))
						.getUserId()))
			adapter.activity.selectedIds
			.remove(((Friend) adapter.friends.get(this.position))
					.getUserId());
		else {
			if (adapter.activity.selectedIds.size() >= 5) {
				this.button.setBackgroundDrawable(adapter.activity.uncheckedDrawable);
				return;
			}
			adapter.activity.selectedIds
			.add(((Friend) adapter.friends.get(this.position))
					.getUserId());
		}
		adapter.activity.refreshSelection();
	}
}
