/*
 * Restarts the forum's thread list load through loadThreads when the retry view is tapped.
 */
package com.zenvivel.android;

import android.view.View;

/** 重新加载版块帖子列表的点击监听器 */
class ThreadListRetryClickListener implements View.OnClickListener {
    final ForumThreadListActivity activity;

    ThreadListRetryClickListener(ForumThreadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadThreads();
    }
}
