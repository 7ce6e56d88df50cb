package com.zenvivel.android;

import android.view.View;

class PushAtFriendsCloseClickListener implements View.OnClickListener {
	
	final PushAtFriendsActivity activity;

	PushAtFriendsCloseClickListener(PushAtFriendsActivity paramPathMyAtFriendsActivity) {
		this.activity = paramPathMyAtFriendsActivity;
	}

	public void onClick(View paramView) {
		this.activity.finish();
		this.activity.overridePendingTransition(R.anim.base_left_in,
				R.anim.right_out);
	}
}
