/*
 * Handles the first home list load. A list fills the adapter, shows the header banner and starts
 * fetchAfter, while the "" failure marker shows the no-data layout and makes it a retry button.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

import com.zenvivel.common.AppUtil;
import com.zenvivel.model.ForumPostSummary;

/** 首页初始列表提取结果的处理器 */
class HomeHandler extends Handler {
    final HomeActivity activity;

    HomeHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        if (!"".equals(msg.obj.toString())) {
            activity.noDataLayout.setVisibility(View.GONE);
            //如果已经获取有数据
            activity.goodList = (ArrayList<ForumPostSummary>) msg.obj;
            activity.adapter.notifyDataSetChanged();
            activity.pullDownView.setRefreshing(false);
            activity.adv.setVisibility(View.VISIBLE);
            // True is passed only when there is at most one page; otherwise the flag is left as it
            // was.
            if (activity.totalPages <= 1) {
                activity.pullDownView.setLoadMoreEnabled(true);
            }
            activity.fetchAfter(activity.lastFetchKey, activity.fetchTimeout);
        } else {
            //显示没有数据的页面
            activity.noDataLayout.setVisibility(View.VISIBLE);
            // networkErrorShown limits the toast to the first failure; later failures only show
            // the layout.
            if (!activity.networkErrorShown) {
                AppUtil.showToast(activity, "", 1);
                activity.networkErrorShown = true;
            }
            activity.pullDownView.setRefreshing(false);
            // A new retry listener is attached on each failure, replacing the previous one.
            activity.noDataLayout.setOnClickListener(new HomeErrorRetryClickListener(this));
        }
    }
}
