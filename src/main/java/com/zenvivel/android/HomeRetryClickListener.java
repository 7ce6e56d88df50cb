/*
 * Forwards a tap on the retry button to the activity's requireLogin check.
 */
package com.zenvivel.android;

import android.view.View;

/** 首页重试的监听器 */
class HomeRetryClickListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeRetryClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requireLogin();
    }
}
