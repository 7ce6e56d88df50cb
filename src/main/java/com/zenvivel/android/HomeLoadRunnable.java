/*
 * Loads the first home list off the UI thread, stores the page count on the activity and posts the
 * list to the handler as what 0. When the list is empty or null, or loading throws, it posts ""
 * instead.
 */
package com.zenvivel.android;

import android.os.Handler;

import java.util.ArrayList;

import com.zenvivel.frame.ApiClient;
import com.zenvivel.model.ForumPostSummary;

/** 首页初始加载的运行 */
class HomeLoadRunnable implements Runnable {
    final HomeActivity activity;

    private final Handler handler;

    HomeLoadRunnable(HomeActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            ArrayList<ForumPostSummary> list = ApiClient.getGoodList("");
            if (list != null && list.size() > 0) {
                int totalCount = Integer.parseInt(list.get(0)
                        .getTotalCount());
                int pageSize = Integer.parseInt(list.get(0)
                        .getPageSize());
                // Ceiling division on the first item's counts: 45 items at 20 per page give 2 + 1
                // = 3 pages. A pageSize of 0 throws and is reported as a failure.
                activity.totalPages = totalCount / pageSize
                        + (totalCount % pageSize > 0 ? 1 : 0);
                handler.obtainMessage(0, list).sendToTarget();
            } else {
                handler.obtainMessage(0, "").sendToTarget();
            }
        } catch (Exception e) {
            // Clears the thread's interrupt flag before reporting the failure.
            Thread.interrupted();
            e.printStackTrace();
            handler.obtainMessage(0, "").sendToTarget();
        }
    }
}
