/*
 * Shows the first load of the welfare list on the UI thread, fed by WelfareLoadRunnable with
 * either a list or "emp". A list replaces items and hides the no-data layout, and load-more is
 * always disabled afterwards.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import com.zenvivel.common.AppUtil;
import com.zenvivel.model.ActivityItem;

import java.util.ArrayList;

class WelfareLoadHandler extends Handler {

    final Welfare_welfareActivity activity;

    WelfareLoadHandler(Welfare_welfareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!"emp".equals(msg.obj.toString())) {
            activity.noDataLayout.setVisibility(View.GONE);
            activity.items = (ArrayList<ActivityItem>) msg.obj;
            activity.adapter.notifyDataSetChanged();
            activity.pullDownView.notifyDidLoad(false);
            activity.pullDownView.setNoMoreData(true);
        } else {
            activity.pullDownView.notifyDidLoad(false);
            // A null entries is reported as a network failure and shows the no-data layout; an
            // empty list only hides that layout.
            if (activity.entries == null) {
                AppUtil.showToast(activity, "通信失败,请检查网络!", 1);
                activity.noDataLayout.setVisibility(View.VISIBLE);
            } else {
                activity.pullDownView.setNoMoreData(true);
                activity.noDataLayout.setVisibility(View.GONE);
            }
        }
    }
}
