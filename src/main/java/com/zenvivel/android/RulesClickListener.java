/*
 * Handles clicks on the rules screen. Only the back button acts, closing the screen with a
 * slide-out animation; other ids do nothing.
 */
package com.zenvivel.android;

import android.view.View;

/**
 * 论坛规则点击监听器
 * 
 *
 */
class RulesClickListener implements View.OnClickListener {
	final MyRulesActivity activity;

	RulesClickListener(MyRulesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			this.activity.finish();
			// overridePendingTransition is called right after finish so that it applies to this
			// exit.
			this.activity.overridePendingTransition(R.anim.base_left_in,
					R.anim.right_out);
			return;
		default:
			return;
		}
	}
}
