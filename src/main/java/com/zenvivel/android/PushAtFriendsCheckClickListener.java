/*
 * Toggles one friend in PushAtFriendsActivity's @ selection on click. It updates the friend's
 * checked flag, the button background, the atNames vector of " @name " strings and the selectedIds
 * list, each capped at 5, and then calls refreshSelection.
 */
package com.zenvivel.android;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

class PushAtFriendsCheckClickListener implements View.OnClickListener {
	
	final PushAtFriendsActivity.PushAtFriendsAdapter adapter;
	private final int position;
	private final Button button;

	PushAtFriendsCheckClickListener(PushAtFriendsActivity.PushAtFriendsAdapter friendsAdapter,
			int position, Button button) {
		this.adapter = friendsAdapter;
		this.position = position;
		this.button = button;
	}

	public void onClick(View v) {
		// checked becomes 1 only for a friend not yet selected while fewer than 5 ids are chosen;
		// otherwise it is 0.
		if (!adapter.activity.selectedIds.contains(this.adapter.friends.get(this.position).getUserId())
				&& adapter.activity.selectedIds.size() < 5)
			this.adapter.friends.get(this.position).checked = 1;
		else {
			this.adapter.friends.get(this.position).checked = 0;
		}
		// The swap compares drawable identity, flipping between the activity's two shared
		// drawables.
		if (this.button.getBackground() == adapter.activity.checkedDrawable)
			this.button.setBackgroundDrawable(adapter.activity.uncheckedDrawable);
		else {
			this.button.setBackgroundDrawable(adapter.activity.checkedDrawable);
		}
		if (adapter.activity.atNames
				.contains(" @" + adapter.friends.get(this.position)
						.getUserName() + " ")) {
			adapter.activity.atNames.removeElement(" @"
					+ adapter.friends.get(this.position).getUserName() + " ");
		}
		else {
			// A sixth name is refused: the button is reset to unchecked, and the method returns
			// before the container or selectedIds are touched.
			if (adapter.activity.atNames.size() >= 5) {
				Toast.makeText(adapter.activity, "最多只能@5个好友", 1000).show();
				this.button.setBackgroundDrawable(adapter.activity.uncheckedDrawable);
				return;
			}
			adapter.activity.atNames.addElement(" @"
					+ adapter.friends.get(this.position).getUserName() + " ");
		}
		// The container is cleared here, and refreshSelection is called only if the id step below
		// completes without returning.
		adapter.activity.selectedContainer.removeAllViews();
		if (adapter.activity.selectedIds
				.contains(adapter.friends.get(this.position)
						.getUserId()))
			adapter.activity.selectedIds
			.remove(adapter.friends.get(this.position)
					.getUserId());
		else {
			if (adapter.activity.selectedIds.size() >= 5) {
				this.button.setBackgroundDrawable(adapter.activity.uncheckedDrawable);
				return;
			}
			adapter.activity.selectedIds
			.add(adapter.friends.get(this.position)
					.getUserId());
		}
		adapter.activity.refreshSelection();
	}
}
