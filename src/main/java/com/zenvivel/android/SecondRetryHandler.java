/*
 * Handles the result of a retry started from the empty post layout, reaching the home activity
 * through the retry listener and its empty-state handler. It dismisses the dialog that
 * SecondRetryListener opened before doing anything else on both paths.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvivel.model.ForumPostSummary;
import com.zenvivel.common.AppUtil;

import java.util.ArrayList;

class SecondRetryHandler extends Handler {
    final SecondRetryListener owner;

    SecondRetryHandler(SecondRetryListener owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!"".equals(msg.obj.toString())) {
            // 关闭对话框
            owner.owner.owner.dismissLoading();
            // 清除空数据
            owner.owner.owner.postNoDataLayout.setVisibility(View.GONE);
            // 填充数据
            owner.owner.owner.postPullDown.currentPage = 1;
            // The cast assumes the payload is an ArrayList of ForumPostSummary; any other list is
            // not checked here, and any other object throws ClassCastException.
            owner.owner.owner.postPullDown.posts = (ArrayList<ForumPostSummary>) msg.obj;
            owner.owner.owner.postPullDown.adapter.notifyDataSetChanged();
            owner.owner.owner.postPullDown.finishRefresh(true);
            // The next refresh is scheduled only after a successful load.
            owner.owner.owner.scheduleRefresh(owner.owner.owner.postKey,
                    owner.owner.owner.postRefreshInterval);
        } else {
            // 加载失败
            // 关闭对话框
            owner.owner.owner.dismissLoading();
            AppUtil.showToast(owner.owner.owner, "", 1);
            owner.owner.owner.postPullDown.finishRefresh(true);
        }
        // The flag is true when totalPage is not above currentPage, so 2 pages at page 1 gives
        // false.
        if (owner.owner.owner.postPullDown.totalPage <= owner.owner.owner.postPullDown.currentPage) {
            owner.owner.owner.postPullDown.setHasMore(true);
        } else {
            owner.owner.owner.postPullDown.setHasMore(false);
        }
    }
}
