/*
 * Applies the result of a retried home list load on the UI thread. A list replaces goodList,
 * resets to page 1 and triggers fetchAfter, while the "" marker shows a toast; both paths call
 * dismissProgress and end the pull refresh.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

import com.zenvivel.common.AppUtil;
import com.zenvivel.model.ForumPostSummary;

/** 首页出错后重试的结果处理器 */
class HomeErrorRetryHandler extends Handler {
    final HomeErrorRetryClickListener listener;

    HomeErrorRetryHandler(HomeErrorRetryClickListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        // Any ArrayList prints at least "[]", so only the "" failure marker reaches the else
        // branch.
        if (!"".equals(msg.obj.toString())) {
            listener.handler.activity.dismissProgress();
            listener.handler.activity.noDataLayout.setVisibility(View.GONE);
            listener.handler.activity.currentPage = 1;
            listener.handler.activity.goodList = (ArrayList<ForumPostSummary>) msg.obj;
            listener.handler.activity.adapter.notifyDataSetChanged();
            listener.handler.activity.pullDownView.onRefreshComplete(true);
            listener.handler.activity.fetchAfter(listener.handler.activity.lastFetchKey,
                    listener.handler.activity.fetchTimeout);
        } else {
            listener.handler.activity.dismissProgress();
            AppUtil.showToast(listener.handler.activity, "", 1);
            listener.handler.activity.pullDownView.onRefreshComplete(true);
        }
        // Runs on both paths. True is passed once currentPage has reached totalPages, for example
        // page 1 of 1, and false while pages remain, for example page 1 of 3.
        if (listener.handler.activity.totalPages <= listener.handler.activity.currentPage) {
            listener.handler.activity.pullDownView.setLoadMoreEnabled(true);
        } else {
            listener.handler.activity.pullDownView.setLoadMoreEnabled(false);
        }
    }
}
