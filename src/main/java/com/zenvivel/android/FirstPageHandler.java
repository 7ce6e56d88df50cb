/*
 * Applies the result of a first-page reload of the news list. A non-empty payload resets the page
 * to 1, swaps in the new list and schedules the next refresh, while an empty one only shows a
 * toast; both paths end the pull-to-refresh before the has-more flag is set.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.model.ForumPostSummary;
import com.zenvivel.common.AppUtil;

import java.util.ArrayList;

class FirstPageHandler extends Handler {
    final HomeActivity1 owner;

    FirstPageHandler(HomeActivity1 owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!"".equals(msg.obj.toString())) {
            owner.currentPage = 1;
            owner.goodsItems = (ArrayList<ForumPostSummary>) msg.obj;
            owner.goodsAdapter.notifyDataSetChanged();
            owner.newsPullDown.finishRefresh(true);
            owner.scheduleRefresh(owner.newsKey, owner.newsRefreshInterval);
        } else {
            AppUtil.showToast(owner, "", 1);
            owner.newsPullDown.finishRefresh(true);
        }
        // The flag is true when pageCount is at most currentPage: 1 page at page 1 gives true, and
        // 3 pages at page 1 gives false. On failure currentPage keeps its old value.
        if (owner.pageCount <= owner.currentPage) {
            owner.newsPullDown.setHasMore(true);
        } else {
            owner.newsPullDown.setHasMore(false);
        }
    }
}
