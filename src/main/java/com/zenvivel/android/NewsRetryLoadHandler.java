/*
 * Applies the result of a retried first-page load to the activity reached through
 * owner.owner.owner. A list in msg.obj replaces the goods data and re-arms the timed refresh. Any
 * object whose text is empty marks a failure, and only a toast is shown.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvivel.model.ForumPostSummary;
import com.zenvivel.common.AppUtil;

import java.util.ArrayList;

class NewsRetryLoadHandler extends Handler {
    final EmptyStateRetryListener owner;

    NewsRetryLoadHandler(EmptyStateRetryListener owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // The loader sends either a list or the empty string, so testing the text tells the two
        // apart; a null msg.obj would throw here.
        if (!"".equals(msg.obj.toString())) {
            owner.owner.owner.dismissLoading();
            owner.owner.owner.newsNoDataLayout.setVisibility(View.GONE);
            // A successful retry always restarts paging from the first page.
            owner.owner.owner.currentPage = 1;
            owner.owner.owner.goodsItems = (ArrayList<ForumPostSummary>) msg.obj;
            owner.owner.owner.goodsAdapter.notifyDataSetChanged();
            owner.owner.owner.newsPullDown.finishRefresh(true);
            // The periodic refresh is scheduled again only after a successful load.
            owner.owner.owner.scheduleRefresh(owner.owner.owner.newsKey,
                    owner.owner.owner.newsRefreshInterval);
        } else {
            // 加载失败
            owner.owner.owner.dismissLoading();
            AppUtil.showToast(owner.owner.owner, "", 1);
            owner.owner.owner.newsPullDown.finishRefresh(true);
        }
        // Runs on both paths so the footer state always matches the current page.
        if (owner.owner.owner.pageCount <= owner.owner.owner.currentPage) {
            owner.owner.owner.newsPullDown.setHasMore(true);
        } else {
            owner.owner.owner.newsPullDown.setHasMore(false);
        }
    }
}
