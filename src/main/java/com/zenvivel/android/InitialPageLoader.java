/*
 * Background task that fetches the first page of posts and works out the total page count from the
 * first item's counters. It then posts the list to the given handler with what 0, or posts an
 * empty string when there is no data or anything fails.
 */
package com.zenvivel.android;

import android.os.Handler;

import com.zenvivel.model.ForumPostSummary;
import com.zenvivel.frame.ApiClient;

import java.util.ArrayList;

class InitialPageLoader implements Runnable {
    final HomeActivity1 owner;
    private final Handler handler;

    InitialPageLoader(HomeActivity1 owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            ArrayList<ForumPostSummary> forumPostSummaryList = ApiClient.getGoodList("");
            if (forumPostSummaryList != null && forumPostSummaryList.size() > 0) {
                // goodsItems 由 handler 在主线程换上（列表的数据不在后台线程改）
                int totalCount = Integer.parseInt(forumPostSummaryList.get(0)
                        .getTotalCount());
                int pageSize = Integer.parseInt(forumPostSummaryList.get(0)
                        .getPageSize());
                // Ceiling division: totalCount 45 and pageSize 20 give 2 + 1 = 3 pages, and 40 and
                // 20 give 2. A pageSize of 0 throws ArithmeticException and a non-numeric count
                // throws NumberFormatException, and both are caught below. pageCount is written
                // here on the worker thread, before the message is sent.
                owner.pageCount = (totalCount / pageSize)
                        + ((totalCount % pageSize) > 0 ? 1 : 0);
                handler.obtainMessage(0, forumPostSummaryList).sendToTarget();
            } else {
                handler.obtainMessage(0, "").sendToTarget();
            }
        } catch (Exception e) {
            // Clears the thread's interrupt flag before the failure is reported.
            Thread.interrupted();
            e.printStackTrace();
            handler.obtainMessage(0, "").sendToTarget();
        }

    }
}
