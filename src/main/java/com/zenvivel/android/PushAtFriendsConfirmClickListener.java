package com.zenvivel.android;

import android.view.View;

class PushAtFriendsConfirmClickListener implements View.OnClickListener {
	
	final PushAtFriendsActivity activity;

	PushAtFriendsConfirmClickListener(PushAtFriendsActivity paramPathMyAtFriendsActivity) {
		this.activity = paramPathMyAtFriendsActivity;
	}

	public void onClick(View paramView) {
		this.activity.getIntent().putExtra("",
				this.activity.atNames);
		this.activity.getIntent().putExtra("dataList",
				this.activity.selectedIds);
		this.activity.setResult(-1, this.activity.getIntent());
		this.activity.finish();
	}
}
