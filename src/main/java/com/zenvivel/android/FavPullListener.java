/*
 * Forwards pull-down gestures to the favourites screen, giving refreshData and loadMoreData a new
 * handler each time to receive the result.
 */
package com.zenvivel.android;

import com.zenvivel.views.PullDownView;

class FavPullListener implements PullDownView.PullDownCallback
{
    final TabTopFavActivity activity;

    FavPullListener(TabTopFavActivity activity){

        this.activity=activity;

    }
    @Override
    public void onRefresh()
    {
        activity.refreshData(new FavRefreshHandler(this));
    }

    @Override
    public void onLoadMore()
    {
        activity.loadMoreData(new FavLoadMoreHandler(this));
    }
}
