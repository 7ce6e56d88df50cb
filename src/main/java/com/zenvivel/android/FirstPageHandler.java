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
            owner.defaultTab = 1;
            owner.goodsItems = new ArrayList<ForumPostSummary>();
            owner.goodsItems = (ArrayList<ForumPostSummary>) msg.obj;
            owner.goodsAdapter.notifyDataSetChanged();
            owner.newsPullDown.finishRefresh(true);
            owner.scheduleRefresh(owner.newsKey, owner.newsRefreshInterval);
        } else {
            AppUtil.showToast(owner, "", 1);
            owner.newsPullDown.finishRefresh(true);
        }
        if (owner.selectedTab <= owner.defaultTab) {
            owner.newsPullDown.setHasMore(true);
        } else {
            owner.newsPullDown.setHasMore(false);
        }
    }
}
