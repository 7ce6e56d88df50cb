/*
 * Main-thread handler for the first load of the news list on the home activity. A payload whose
 * string form is not empty is taken as the new post list: it replaces goodsItems, shows the top
 * banner and schedules the next refresh. An empty one shows the no-data layout and turns it into a
 * retry button.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvivel.model.ForumPostSummary;
import com.zenvivel.common.AppUtil;

import java.util.ArrayList;

class EmptyStateHandler extends Handler {
    final HomeActivity1 owner;

    EmptyStateHandler(HomeActivity1 owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must not be null, since toString is called on it before any other check.
        if (!"".equals(msg.obj.toString())) {
            owner.newsNoDataLayout.setVisibility(View.GONE);
            owner.goodsItems = (ArrayList<ForumPostSummary>) msg.obj;
            owner.goodsAdapter.notifyDataSetChanged();
            owner.newsPullDown.setFooterVisible(false);
            owner.topBannerView.setVisibility(View.VISIBLE);
            // The flag is set only when there is at most one page; otherwise it keeps its earlier
            // value.
            if (owner.pageCount <= 1) {
                owner.newsPullDown.setHasMore(true);
            }
            owner.scheduleRefresh(owner.newsKey, owner.newsRefreshInterval);
        } else {
            owner.newsNoDataLayout.setVisibility(View.VISIBLE);
            // networkErrorShown is shared with the other home handlers, so this toast appears at
            // most once across them.
            if (!owner.networkErrorShown) {
                AppUtil.showToast(owner, "", 1);
                owner.networkErrorShown = true;
            }
            owner.newsPullDown.setFooterVisible(false);
            owner.newsNoDataLayout
                    .setOnClickListener(new EmptyStateRetryListener(this));
        }
    }
}
