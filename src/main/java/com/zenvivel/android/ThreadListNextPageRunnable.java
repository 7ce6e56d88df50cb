/*
 * Loads the next page of threads off the UI thread after a 2 s pause, advancing currentPage and
 * posting nextThreads or the "" marker as what 0.
 */
package com.zenvivel.android;

import android.os.Handler;

import com.zenvivel.frame.ApiClient;

/** 版块帖子加载下页的运行 */
class ThreadListNextPageRunnable implements Runnable {
    final ForumThreadListActivity activity;

    private final Handler handler;

    ThreadListNextPageRunnable(ForumThreadListActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(2000);
            // currentPage moves forward before the fetch and is moved back on a null result or an
            // exception.
            activity.currentPage += 1;
            // Page totals come from the first loaded thread, so threads must be non-empty;
            // otherwise the exception path runs.
            int totalCount = Integer.parseInt(activity.threads.get(0).getTotalCount());
            int pageSize = Integer.parseInt(activity.threads.get(0).getPageSize());
            activity.totalPages = totalCount / pageSize + (totalCount % pageSize > 0 ? 1 : 0);
            // With 3 pages and currentPage 2, the advance gives 3 and page 3 is fetched. From 3 it
            // becomes 4, and "" is posted without a fetch.
            if (activity.totalPages >= activity.currentPage) {
                activity.nextThreads = ApiClient.fetchThreads(
                        activity.forumId, "", "", activity.currentPage + "");
            } else {
                handler.obtainMessage(0, "").sendToTarget();
                return;
            }
            if (activity.nextThreads != null) {
                //呈现给handler
                handler.obtainMessage(0, activity.nextThreads).sendToTarget();
            } else {
                activity.currentPage -= 1;
                handler.obtainMessage(0, "").sendToTarget();
            }
        } catch (Exception e) {
            Thread.interrupted();
            e.printStackTrace();
            activity.currentPage -= 1;
            handler.obtainMessage(0, "").sendToTarget();
        }
    }
}
