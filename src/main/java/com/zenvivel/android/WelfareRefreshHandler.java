/*
 * Applies a pulled refresh of the welfare list on the UI thread, reaching the activity through the
 * pull listener's parent. A list replaces items; "emp" keeps them and reports a failure only when
 * entries is null. The refresh animation then ends and load-more stays off.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;
import com.zenvivel.common.AppUtil;
import com.zenvivel.model.ActivityItem;

import java.util.ArrayList;

class WelfareRefreshHandler extends Handler {
    final WelfarePullListener parent;

    WelfareRefreshHandler(WelfarePullListener listener) {
        this.parent = listener;
    }

    public void handleMessage(Message msg) {
        if (!"emp".equals(msg.obj.toString())) {
            parent.parent.items = (ArrayList<ActivityItem>) msg.obj;
            parent.parent.adapter.notifyDataSetChanged();
        } else {
            if (parent.parent.entries == null)
                AppUtil.showToast(parent.parent, "通信失败,请检查网络!", 1);
        }
        parent.parent.pullDownView.notifyDidRefresh(true);
        parent.parent.pullDownView.setNoMoreData(true);
    }
}
