/*
 * Applies a first-page reload of the post list and dismisses the loading dialog on both paths. A
 * non-empty payload hides the no-data layout, resets the page to 1, swaps in the posts and
 * schedules the next refresh, while an empty one shows a toast.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvivel.model.ForumPostSummary;
import com.zenvivel.common.AppUtil;

import java.util.ArrayList;

class SecondPageHandler extends Handler {
    final HomeActivity1 owner;

    SecondPageHandler(HomeActivity1 owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!"".equals(msg.obj.toString())) {
            owner.dismissLoading();
            owner.postNoDataLayout.setVisibility(View.GONE);
            owner.postPullDown.currentPage = 1;
            owner.postPullDown.posts = (ArrayList<ForumPostSummary>) msg.obj;
            owner.postPullDown.adapter.notifyDataSetChanged();
            owner.postPullDown.finishRefresh(true);
            owner.scheduleRefresh(owner.postKey, owner.postRefreshInterval);
        } else {
            owner.dismissLoading();
            AppUtil.showToast(owner, "", 1);
            owner.postPullDown.finishRefresh(true);
        }
        // 4 pages at page 1 gives false; 1 page at page 1 gives true.
        if (owner.postPullDown.totalPage <= owner.postPullDown.currentPage) {
            owner.postPullDown.setHasMore(true);
        } else {
            owner.postPullDown.setHasMore(false);
        }
    }
}
