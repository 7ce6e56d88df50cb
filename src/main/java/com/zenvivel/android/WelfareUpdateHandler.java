/*
 * Replaces the welfare items with a delivered list on the UI thread, or keeps them on "emp". It
 * then ends the refresh animation and keeps load-more off.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;
import com.zenvivel.model.ActivityItem;

import java.util.ArrayList;

class WelfareUpdateHandler  extends Handler {
    final Welfare_welfareActivity activity;

    WelfareUpdateHandler(Welfare_welfareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The message object must be non-null, because toString is called on it.
        if (!"emp".equals(msg.obj.toString())) {
            activity.items = (ArrayList<ActivityItem>) msg.obj;
            activity.adapter.notifyDataSetChanged();
        }
        activity.pullDownView. notifyDidRefresh(true);
        activity.pullDownView. setNoMoreData(true);
    }
}
