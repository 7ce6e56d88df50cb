package com.zenvivel.android;


import com.zenvivel.common.AppUtil;
import com.zenvivel.views.PullDownView;

class PullDownListener2 implements PullDownView.PullDownCallback {
    final HomeActivity1 owner;

    PullDownListener2(HomeActivity1 owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        if (!AppUtil.isNetworkAvailable(owner)) {
            AppUtil.showToast(
                    owner, "", 1);
            owner.newsPullDown.finishRefresh(true);
            if (owner.selectedTab <= owner.defaultTab) {
                owner.newsPullDown.setHasMore(true);
            } else {
                owner.newsPullDown.setHasMore(false);
            }
            return;
        }
        owner.loadTopImgData();
        HomeActivity1.fetchGoodsList(owner, new RefreshHandler(this));
    }

    @Override
    public void onLoadMore() {
        HomeActivity1.fetchMoreGoods(owner, new LoadMoreHandler(this));
    }
}
