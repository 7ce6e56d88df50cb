package com.zenvivel.android;

import android.os.Handler;
import com.zenvivel.frame.ApiClient;
import com.zenvivel.model.ThreadItem;

import java.util.ArrayList;

/**
 * Background first load of the user's threads or replies for pageStr. Any other type leaves
 * loadedThreads unchanged.
 */
class FavLoadRunnable implements Runnable {

    final TabTopFavActivity activity;
    private final Handler handler;

    FavLoadRunnable(TabTopFavActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void run() {
        try {
            if(activity.type.equals("thread"))
            {
                activity.loadedThreads=ApiClient.getPostList("thread", activity.uid, "threadList",activity.pageStr);
            }
            else if(activity.type.equals("reply"))
            {
                activity.loadedThreads=ApiClient.getPostList("reply", activity.uid, "replyList",activity.pageStr);
            }

            if(activity.loadedThreads!=null &&  activity.loadedThreads.size()>0)
            {
                // The list goes to the handler, which sets threads on the UI thread.
                ArrayList<ThreadItem> threads=activity.loadedThreads;
                int rs=Integer.parseInt(threads.get(0).getTotalCount());
                int percount=Integer.parseInt(threads.get(0).getPageSize());
                // Ceiling division: 45 items at 20 per page gives 3 pages. A page size of 0 or a
                // non-numeric value throws, which is logged, and "emp" is sent.
                activity.pageCount=(rs/percount)+((rs%percount)>0?1:0);
                handler.obtainMessage(0, threads).sendToTarget();
            }
            else
            {
                handler.obtainMessage(0, "emp").sendToTarget();
            }
        } catch (Exception e) {
            Thread.interrupted();
            e.printStackTrace();
            handler.obtainMessage(0, "emp").sendToTarget();
        }
    }
}
