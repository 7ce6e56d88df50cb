package com.zenvivel.android;

import android.view.View;

class MenuTabClickListener implements View.OnClickListener {

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		this.activity.postingButton.setBackgroundResource(R.drawable.tab_icon_7_h);
		// 增加登录验证
		this.activity.ensureLoggedIn();
	}

	MenuTabClickListener(MenuTabActivity activity) {
        this.activity = activity;    }

    final MenuTabActivity activity;
}
