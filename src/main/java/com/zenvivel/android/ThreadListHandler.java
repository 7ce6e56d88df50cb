/*
 * Handles messages about the first thread list load. Values 0 and -1 show a toast and stop the
 * refresh animation, 13 builds the list adapter and recomputes the page count, and any other value
 * is ignored.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.common.AppUtil;

/** 版块帖子初始列表提取结果的处理器 */
class ThreadListHandler extends Handler {
    final ForumThreadListActivity activity;

    ThreadListHandler(ForumThreadListActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                AppUtil.showToast(activity, "", 1);
                activity.pullDownView.setRefreshing(false);
                break;
            case -1:
                AppUtil.showToast(activity, "", 1);
                activity.pullDownView.setRefreshing(false);
                break;
            case 13:
                //处理数据
                activity.threadAdapter = activity.new ThreadListAdapter();
                activity.listView.setDivider(activity.getResources().getDrawable(R.drawable.list_divider_line));
                activity.listView.setAdapter(activity.threadAdapter);
                activity.pullDownView.setRefreshing(false);

                if (activity.threads != null && activity.threads.size() > 0) {
                    // The page count comes from the first thread's totals, so 60 at 20 per page
                    // gives 3. An empty or null list gives 0.
                    int totalCount = Integer.parseInt(activity.threads.get(0).getTotalCount());
                    int pageSize = Integer.parseInt(activity.threads.get(0).getPageSize());
                    activity.totalPages = totalCount / pageSize + (totalCount % pageSize > 0 ? 1 : 0);
                } else {
                    activity.totalPages = 0;
                }
                // With 0 or 1 pages true is passed; otherwise the flag is left unchanged.
                if (activity.totalPages <= 1) {
                    activity.pullDownView.setLoadMoreEnabled(true);
                }
                break;
            default:
                break;
        }
    }
}
