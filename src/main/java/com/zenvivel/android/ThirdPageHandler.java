/*
 * Applies a first-page reload of the hot post list. A non-empty payload resets the page to 1,
 * replaces the posts and schedules the next refresh under hotKey, while an empty one shows a
 * toast. Both paths end the refresh before the has-more flag is set.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.model.ForumPostSummary;
import com.zenvivel.common.AppUtil;

import java.util.ArrayList;

class ThirdPageHandler extends Handler {
    final HomeActivity1 owner;

    ThirdPageHandler(HomeActivity1 owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!"".equals(msg.obj.toString())) {
            owner.hotPullDown.currentPage = 1;
            owner.hotPullDown.posts = (ArrayList<ForumPostSummary>) msg.obj;
            owner.hotPullDown.adapter.notifyDataSetChanged();
            owner.hotPullDown.finishRefresh(true);
            // The hot list uses the news refresh interval.
            owner.scheduleRefresh(owner.hotKey, owner.newsRefreshInterval);
        } else {
            AppUtil.showToast(owner, "", 1);
            owner.hotPullDown.finishRefresh(true);
        }
        // For example, 2 pages at page 2 gives true and 2 pages at page 1 gives false.
        if (owner.hotPullDown.totalPage <= owner.hotPullDown.currentPage) {
            owner.hotPullDown.setHasMore(true);
        } else {
            owner.hotPullDown.setHasMore(false);
        }
    }
}
