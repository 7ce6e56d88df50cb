/*
 * Turns the pull-down gestures on the goods list of HomeActivity1 into loads. A refresh reloads
 * the top images and the first goods page, and a load-more fetches the next page. Each load
 * reports back through its own handler object.
 */
package com.zenvivel.android;


import com.zenvivel.common.AppUtil;
import com.zenvivel.views.PullDownView;

class NewsPullDownListener implements PullDownView.PullDownCallback {
    final HomeActivity1 owner;

    NewsPullDownListener(HomeActivity1 owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        // With no network the refresh ends at once, so the spinner is closed and the more-flag is
        // set by the same pageCount/currentPage test the result handlers use.
        if (!AppUtil.isNetworkAvailable(owner)) {
            AppUtil.showToast(
                    owner, "", 1);
            owner.newsPullDown.finishRefresh(true);
            if (owner.pageCount <= owner.currentPage) {
                owner.newsPullDown.setHasMore(true);
            } else {
                owner.newsPullDown.setHasMore(false);
            }
            return;
        }
        // The top images and the goods list load independently; the list result arrives in
        // RefreshHandler.
        owner.loadTopImgData();
        HomeActivity1.fetchGoodsList(owner, new RefreshHandler(this));
    }

    @Override
    public void onLoadMore() {
        HomeActivity1.fetchMoreGoods(owner, new LoadMoreHandler(this));
    }
}
