/*
 * Fetches the first page of the forum's threads off the UI thread, stores them and their page
 * count on the activity, and posts the list or the "" failure marker to the handler as what 0.
 */
package com.zenvivel.android;

import android.os.Handler;

import java.util.ArrayList;

import com.zenvivel.frame.ApiClient;
import com.zenvivel.model.ThreadItem;

/** 版块帖子初始列表提取的运行 */
class ThreadListFetchRunnable implements Runnable {
    final ForumThreadListActivity activity;

    private final Handler handler;

    ThreadListFetchRunnable(ForumThreadListActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            ArrayList<ThreadItem> list = ApiClient.fetchThreads(
                    activity.forumId, "", "", activity.pageParam);
            if (list != null && list.size() > 0) {
                activity.threads = list;
                int totalCount = Integer.parseInt(activity.threads.get(0).getTotalCount());
                int pageSize = Integer.parseInt(activity.threads.get(0).getPageSize());
                // Ceiling division: 41 threads at 20 per page give 2 + 1 = 3 pages. A zero page
                // size throws and becomes the failure message.
                activity.totalPages = totalCount / pageSize + (totalCount % pageSize> 0 ? 1 : 0);
                handler.obtainMessage(0, activity.threads).sendToTarget();
            } else {
                handler.obtainMessage(0, "").sendToTarget();
            }
        } catch (Exception e) {
            // Clears the interrupt flag before reporting the failure.
            Thread.interrupted();
            e.printStackTrace();
            handler.obtainMessage(0, "").sendToTarget();
        }
    }
}
