/*
 * Applies a pulled refresh of the home list. A list replaces goodList, resets currentPage to 1 and
 * runs fetchAfter, while the "" failure marker shows a toast and keeps the old list.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import com.zenvivel.common.AppUtil;
import com.zenvivel.model.ForumPostSummary;

/** 首页刷新的结果处理器 */
class HomeRefreshHandler extends Handler {
    final HomePullListener listener;

    HomeRefreshHandler(HomePullListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        if (!"".equals(msg.obj.toString())) {
            //添写数据适配器
            listener.activity.currentPage = 1;
            listener.activity.goodList = (ArrayList<ForumPostSummary>) msg.obj;
            listener.activity.adapter.notifyDataSetChanged();
            listener.activity.pullDownView.onRefreshComplete(true);
            listener.activity.fetchAfter(listener.activity.lastFetchKey,
                    listener.activity.fetchTimeout);
        } else {
            //请求失败，提示用户
            AppUtil.showToast(listener.activity, "", 1);
            listener.activity.pullDownView.onRefreshComplete(true);
        }
        // Evaluated for both results. After a failure currentPage keeps its old value, so with
        // page 2 of 4 loaded, false is passed.
        if (listener.activity.totalPages <= listener.activity.currentPage) {
            listener.activity.pullDownView.setLoadMoreEnabled(true);
        } else {
            listener.activity.pullDownView.setLoadMoreEnabled(false);
        }
    }
}
