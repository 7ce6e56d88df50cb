/*
 * Applies the first page of posts on the UI thread. A list replaces threads and ends the load
 * animation, while "emp" shows an empty-state view chosen by type. pageCount must already be set
 * by the loader, since it decides whether load-more is turned off.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import com.zenvivel.common.AppUtil;
import com.zenvivel.model.ThreadItem;

import java.util.ArrayList;

class FavLoadHandler extends Handler {

    final TabTopFavActivity activity;

    FavLoadHandler(TabTopFavActivity activity) {
        this.activity = activity;
    }
    public void handleMessage(Message msg) {

        // Any object other than the string "emp" is taken to be the loaded list; msg.obj must not
        // be null, or toString throws.
        if (!"emp".equals(msg.obj.toString())) {
            activity.threads = (ArrayList<ThreadItem>)msg.obj;
            activity.adapter.notifyDataSetChanged();
            activity.pullDownView.notifyDidLoad(false);
            // With one page, or none, there is nothing more to load.
            if(activity.pageCount<=1)
            {
                activity.pullDownView.setNoMoreData(true);
            }
        }
        else
        {
            // The empty state only appears when nothing is on screen yet; otherwise the current
            // rows are kept.
            if(activity.threads==null || activity.threads.size()==0)
            {
                if(activity.type!=null && activity.type.equals("thread"))
                {
                    activity.pullDownView.setVisibility(View.GONE);
                    activity.noPostView.setVisibility(View.VISIBLE);
                    // For another user's threads the go button is hidden as well.
                    if(activity.isOther)
                    {
                        activity.goButton.setVisibility(View.GONE);
                    }
                }
                else if(activity.type!=null  && activity.type.equals("reply"))
                {
                    activity.pullDownView.setVisibility(View.GONE);
                    activity.noDataView.setVisibility(View.VISIBLE);
                }
                // A null loadedThreads is reported as a network failure; an empty list is not.
                if(activity.loadedThreads==null)
                    AppUtil.showToast( activity, "通信失败,请检查网络!",1);
            }
            activity.pullDownView.notifyDidLoad(false);
        }
    }
}
