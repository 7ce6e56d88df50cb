/*
 * Applies a pulled refresh of the favourites list on the UI thread. A list replaces threads,
 * resets page to 1 and brings the list back over any empty-state view; "emp" keeps the old rows.
 * Either way the refresh animation ends, and load-more is set by comparing pageCount with page.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import com.zenvivel.common.AppUtil;
import com.zenvivel.model.ThreadItem;

import java.util.ArrayList;

class FavRefreshHandler extends Handler {

    final FavPullListener parent;

    FavRefreshHandler(FavPullListener listener){

        this.parent=listener;
    }

    public void handleMessage(Message msg) {
        if (!"emp".equals(msg.obj.toString())) {
            // page goes back to 1 because the refreshed list is the first page again.
            parent.activity.page = 1;
            parent.activity.threads = (ArrayList<ThreadItem>)msg.obj;
            parent.activity.adapter. notifyDataSetChanged();
            parent.activity.pullDownView. notifyDidRefresh(true);
            if(parent.activity.threads!=null && parent.activity.threads.size()>0)
            {
                if(parent.activity.type!=null && parent.activity.type.equals("thread"))
                {
                    parent.activity.pullDownView.setVisibility(View.VISIBLE);
                    parent.activity.noPostView.setVisibility(View.GONE);
                }
                else if(parent.activity.type!=null  && parent.activity.type.equals("reply"))
                {
                    parent.activity.pullDownView.setVisibility(View.VISIBLE);
                    parent.activity.noDataView.setVisibility(View.GONE);
                }
            }
        }
        else
        {
            // Only a null loadedThreads is shown as a network failure.
            if(parent.activity.loadedThreads==null)
                AppUtil.showToast(parent.activity, "通信失败,请检查网络!",1);
            parent.activity.pullDownView. notifyDidRefresh(true);
        }
        // Example: after a refresh page is 1, so pageCount 1 disables load-more and pageCount 2
        // enables it.
        if(parent.activity.pageCount<=parent.activity.page)
        {
            parent.activity.pullDownView. setNoMoreData(true);
        }
        else
        {
            parent.activity.pullDownView. setNoMoreData(false);
        }
    }
}
