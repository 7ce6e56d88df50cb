/*
 * Main-thread handler for the first load of the post list. A non-empty payload fills postPullDown,
 * hides the no-data layout and schedules the next refresh. An empty one shows the no-data layout,
 * reports the network error once and turns that layout into a retry button.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvivel.model.ForumPostSummary;
import com.zenvivel.common.AppUtil;

import java.util.ArrayList;

class SecondEmptyHandler extends Handler {
    final HomeActivity1 owner;

    SecondEmptyHandler(HomeActivity1 owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!"".equals(msg.obj.toString())) {
            owner.postNoDataLayout.setVisibility(View.GONE);
            owner.postPullDown.posts = (ArrayList<ForumPostSummary>) msg.obj;
            owner.postPullDown.adapter.notifyDataSetChanged();
            owner.postPullDown.setFooterVisible(false);
            // The flag is set only when there is at most one page; otherwise it keeps its earlier
            // value.
            if (owner.postPullDown.totalPage <= 1) {
                owner.postPullDown.setHasMore(true);
            }
            owner.scheduleRefresh(owner.postKey, owner.postRefreshInterval);
        } else {// 请求失败
            owner.postNoDataLayout.setVisibility(View.VISIBLE);
            // networkErrorShown is shared with the other home handlers, so this toast appears at
            // most once.
            if (!owner.networkErrorShown) {
                AppUtil.showToast(owner, "", 1);
                owner.networkErrorShown = true;
            }
            owner.postPullDown.setFooterVisible(false);
            // Each failed load attaches a new SecondRetryListener, replacing any earlier click
            // listener.
            owner.postNoDataLayout
                    .setOnClickListener(new SecondRetryListener(
                            this));
        }
    }
}
