/*
 * Appends a further page of posts to the favourites list on the UI thread and updates whether more
 * can be loaded. It reads the page from activity.cachedThreads rather than from the message.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;
import com.zenvivel.common.AppUtil;

class FavLoadMoreHandler extends Handler{

    final FavPullListener parent;

    FavLoadMoreHandler(FavPullListener listener){

        this.parent=listener;
    }

    public void handleMessage(Message msg) {
        if (!"emp".equals(msg.obj.toString())) {
            // Copies item by item from cachedThreads, the same list the loader sent as msg.obj.
            for(int i=0;i<parent.activity.cachedThreads.size();i++)
            {
                parent.activity.threads.add(parent.activity.cachedThreads.get(i));
            }
            parent.activity.adapter. notifyDataSetChanged();
            // Example: with pageCount 3, load-more turns off once page reaches 3.
            if(parent.activity.pageCount<=parent.activity.page)
            {
                parent.activity.pullDownView. setNoMoreData(true);
            }
            else
            {
                parent.activity.pullDownView. setNoMoreData(false);
            }
        }
        else
        {
            // A null cache is reported as a network failure. Otherwise this is the last page or an
            // empty one, so load-more is turned off.
            if(parent.activity.cachedThreads==null)
                AppUtil.showToast(parent.activity, "通信失败,请检查网络!",1);
            else
            {
                parent.activity.adapter. notifyDataSetChanged();
                parent.activity.pullDownView. setNoMoreData(true);
            }
        }
    }
}
