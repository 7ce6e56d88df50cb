/*
 * Forwards a tap on the reload button to the activity's requireLogin check.
 */
package com.zenvivel.android;

import android.view.View;

/** 首页重新加载的监听器 */
class HomeReloadClickListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeReloadClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requireLogin();
    }
}
