/*
 * Applies a first-page reload of the image list held by imgPullDown, and dismisses the loading
 * dialog on both paths. A non-empty payload hides the no-data layout, resets the page to 1,
 * replaces the items and schedules the next refresh under imgTimeKey with postRefreshInterval.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvivel.model.ForumPostSummary;
import com.zenvivel.common.AppUtil;

import java.util.ArrayList;

class FourthPageHandler extends Handler {
    final HomeActivity1 owner;

    FourthPageHandler(HomeActivity1 owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!"".equals(msg.obj.toString())) {
            owner.dismissLoading();
            owner.imgNoDataLayout.setVisibility(View.GONE);
            owner.imgPullDown.currentPage = 1;
            owner.imgPullDown.items = (ArrayList<ForumPostSummary>) msg.obj;
            owner.imgPullDown.adapter.notifyDataSetChanged();
            owner.imgPullDown.finishRefresh(true);
            owner.scheduleRefresh(owner.imgTimeKey, owner.postRefreshInterval);
        } else {
            owner.dismissLoading();
            AppUtil.showToast(owner, "", 1);
            owner.imgPullDown.finishRefresh(true);
        }
        // Same rule as the other page handlers: the flag is true when totalPage is not above
        // currentPage, so 2 pages at page 1 gives false.
        if (owner.imgPullDown.totalPage <= owner.imgPullDown.currentPage) {
            owner.imgPullDown.setHasMore(true);
        } else {
            owner.imgPullDown.setHasMore(false);
        }
    }
}
