/*
 * Applies the result of loading the next page of threads: on success it appends nextThreads to the
 * existing threads and refreshes the adapter.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.common.AppUtil;

/** 版块帖子列表加载下页的结果处理器 */
class ThreadListLoadMoreHandler extends Handler {
    final ThreadListPullListener listener;

    ThreadListLoadMoreHandler(ThreadListPullListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!"".equals(msg.obj.toString())) {
            //添写数据适配器
            for (int i = 0; i < listener.activity.nextThreads.size(); i++) {
                listener.activity.threads.add(listener.activity.nextThreads.get(i));
            }
            listener.activity.threadAdapter.notifyDataSetChanged();
        } else {
            // A null nextThreads gets a toast. A non-null one with the "" marker only refreshes
            // the list and sets the flag.
            if (listener.activity.nextThreads == null) {
                AppUtil.showToast(listener.activity, "", 1);
            } else {
                //数据已加载完
                listener.activity.threadAdapter.notifyDataSetChanged();
                listener.activity.pullDownView.setLoadMoreEnabled(true);
            }
        }
        // This final check overrides the flag set above: true once currentPage reaches totalPages,
        // false while pages remain.
        if (listener.activity.totalPages <= listener.activity.currentPage) {
            listener.activity.pullDownView.setLoadMoreEnabled(true);
        } else {
            listener.activity.pullDownView.setLoadMoreEnabled(false);
        }
    }
}
