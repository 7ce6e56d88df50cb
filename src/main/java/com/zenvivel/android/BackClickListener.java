/*
 * Closes the thread list screen when its back button is tapped.
 */
package com.zenvivel.android;

import android.view.View;

/** 版块帖子列表返回按钮的监听器 */
class BackClickListener implements View.OnClickListener {
    final ForumThreadListActivity activity;

    BackClickListener(ForumThreadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        // Called right after finish so that the left-in and right-out animations replace the
        // default exit transition.
        activity.overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
    }
}
