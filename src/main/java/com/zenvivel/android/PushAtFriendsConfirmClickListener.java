package com.zenvivel.android;

import android.app.Activity;
import android.view.View;

class PushAtFriendsConfirmClickListener implements View.OnClickListener {
	
	final PushAtFriendsActivity activity;

	PushAtFriendsConfirmClickListener(PushAtFriendsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.getIntent().putExtra("",
				this.activity.atNames);
		this.activity.getIntent().putExtra("dataList",
				this.activity.selectedIds);
		this.activity.setResult(Activity.RESULT_OK, this.activity.getIntent());
		this.activity.finish();
	}
}
