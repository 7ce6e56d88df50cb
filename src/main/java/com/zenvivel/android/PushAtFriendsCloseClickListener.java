package com.zenvivel.android;

import android.view.View;

class PushAtFriendsCloseClickListener implements View.OnClickListener {
	
	final PushAtFriendsActivity activity;

	PushAtFriendsCloseClickListener(PushAtFriendsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.finish();
		this.activity.overridePendingTransition(R.anim.base_left_in,
				R.anim.right_out);
	}
}
