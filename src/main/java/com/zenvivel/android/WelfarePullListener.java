/*
 * Forwards a pull-down on the welfare list to refreshData with a new result handler.
 */
package com.zenvivel.android;

import com.zenvivel.views.PullDownView;

class WelfarePullListener implements PullDownView.PullDownCallback {
    final Welfare_welfareActivity parent;

    WelfarePullListener(Welfare_welfareActivity parent) {
        this.parent = parent;
    }

    @Override
    public void onRefresh() {
        parent.refreshData(new WelfareRefreshHandler(this));
    }

    /**
     * Does nothing; the welfare handlers keep load-more disabled.
     */
    @Override
    public void onLoadMore() {

    }

}
