/*
 * Applies a refreshed thread list. A list replaces threads and resets to page 1, while the ""
 * marker shows a toast and keeps the old list.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import com.zenvivel.common.AppUtil;
import com.zenvivel.model.ThreadItem;

/** 版块帖子列表刷新的结果处理器 */
class ThreadListRefreshHandler extends Handler {
    final ThreadListPullListener listener;

    ThreadListRefreshHandler(ThreadListPullListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        if (!"".equals(msg.obj.toString())) {
            listener.activity.currentPage = 1;
            listener.activity.threads = (ArrayList<ThreadItem>) msg.obj;
            listener.activity.threadAdapter.notifyDataSetChanged();
        } else {
            //请求失败，提示用户
            AppUtil.showToast(listener.activity, "", 1);
        }
        // Completion and the load-more check run for both results; after a failure currentPage
        // keeps its old value.
        listener.activity.pullDownView.onRefreshComplete(true);
        if (listener.activity.totalPages <= listener.activity.currentPage) {
            listener.activity.pullDownView.setLoadMoreEnabled(true);
        } else {
            listener.activity.pullDownView.setLoadMoreEnabled(false);
        }
    }
}
