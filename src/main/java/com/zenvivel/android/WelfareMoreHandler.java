/*
 * Replaces the welfare items with a list from the message and ends the refresh animation; "emp"
 * keeps the current items. Load-more is turned off either way.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;
import com.zenvivel.model.ActivityItem;

import java.util.ArrayList;

class WelfareMoreHandler extends Handler {
    final Welfare_welfareActivity activity;

    WelfareMoreHandler(Welfare_welfareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!"emp".equals(msg.obj.toString())) {
            activity.items = (ArrayList<ActivityItem>) msg.obj;
            activity.adapter.notifyDataSetChanged();
        }
        activity.pullDownView. notifyDidRefresh(true);
        activity.pullDownView. setNoMoreData(true);
    }
}
