/*
 * Finishes a pull-to-refresh of the news list that NewsPullDownListener started. A non-empty
 * payload resets the page to 1, replaces goodsItems and schedules the next refresh, and an empty
 * one shows a toast. Both paths stop the refresh indicator before the has-more flag is set.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.model.ForumPostSummary;
import com.zenvivel.common.AppUtil;

import java.util.ArrayList;

class RefreshHandler extends Handler {
    final NewsPullDownListener owner;

    RefreshHandler(NewsPullDownListener owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!"".equals(msg.obj.toString())) {
            owner.owner.currentPage = 1;
            owner.owner.goodsItems = (ArrayList<ForumPostSummary>) msg.obj;
            owner.owner.goodsAdapter.notifyDataSetChanged();
            owner.owner.newsPullDown.finishRefresh(true);
            owner.owner.scheduleRefresh(owner.owner.newsKey,
                    owner.owner.newsRefreshInterval);
        } else {
            AppUtil.showToast(owner.owner, "", 1);
            owner.owner.newsPullDown.finishRefresh(true);
        }
        // The flag is true when pageCount does not exceed currentPage; after a successful refresh
        // that means one page or fewer.
        if (owner.owner.pageCount <= owner.owner.currentPage) {
            owner.owner.newsPullDown.setHasMore(true);
        } else {
            owner.owner.newsPullDown.setHasMore(false);
        }
    }
}
