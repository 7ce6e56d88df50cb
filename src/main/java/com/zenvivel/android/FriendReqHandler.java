/*
 * Applies the first page of friend requests after a load. A list in message.obj replaces the
 * activity's requests and refreshes the adapter. The marker strings "emp" or "" end the loading
 * instead, and then either a failure toast with the empty view or a quiet all-loaded state is
 * shown.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvivel.common.AppUtil;
import com.zenvivel.model.FriendRequest;

import java.util.ArrayList;

/**
 * 刷新处理消息
 *
 *
 */
class FriendReqHandler extends Handler {

    final MyfriendReqActivity activity;

    FriendReqHandler(MyfriendReqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {

        // message.obj must not be null, since toString is called on it.
        if ("emp".equals(message.obj.toString()) || "".equals(message.obj.toString())) {
            activity.pullDownView.notifyLoaded(false);
            // A null loadedRequests is taken as a failed fetch. A non-null one is treated as a
            // fetch that returned no further items.
            if (activity.loadedRequests == null) {
                AppUtil.showToast(activity, "通信失败,请检查网络!", 1);
                activity.emptyView.setVisibility(View.VISIBLE);
            } else {
                activity.pullDownView.setAllLoaded(true);
                activity.emptyView.setVisibility(View.GONE);
            }
        } else {
            activity.emptyView.setVisibility(View.GONE);
            // The cast is unchecked; an obj that is not an ArrayList of FriendRequest fails later,
            // when an element is read.
            activity.requests = (ArrayList<FriendRequest>) message.obj;
            activity.adapter.notifyDataSetChanged();
            activity.pullDownView.notifyLoaded(false);
            // With one page or fewer, there is nothing more to load.
            if (activity.totalPages <= 1){
                activity.pullDownView.setAllLoaded(true);
            }
        }
    }
}
