/*
 * Loads the next page of the favourites list on a worker thread after a two-second pause, posting
 * the list or "emp" as message 0. It advances activity.page before fetching and steps it back when
 * the fetch is empty or throws. pageCount is recomputed each time from the first item already in
 * threads.
 */
package com.zenvivel.android;

import android.os.Handler;
import com.zenvivel.frame.ApiClient;

class FavLoadMoreRunnable implements Runnable {

    final TabTopFavActivity activity;
    private final Handler handler;

    FavLoadMoreRunnable(TabTopFavActivity activity, Handler handler) {
        this.activity=activity;
        this.handler = handler;
    }

    public void run() {
        try {
            Thread.sleep(2000L);

            activity.page=activity.page+1;
            int rs=Integer.parseInt(activity.threads.get(0).getTotalCount());
            int percount=Integer.parseInt(activity.threads.get(0).getPageSize());
            // Ceiling division: 35 items at 10 per page gives 4 pages. A page size of 0 or
            // non-numeric text throws and ends in the catch.
            activity.pageCount=(rs/percount)+((rs%percount)>0?1:0);
            if(activity.pageCount>=activity.page){
                // type picks both the post kind and the list name passed to ApiClient.getPostList.
                if(activity.type.equals("thread"))
                {
                    activity.cachedThreads=ApiClient.getPostList("thread", activity.uid, "threadList", String.valueOf(activity.page));
                }
                else if(activity.type.equals("reply"))
                {
                    activity.cachedThreads=ApiClient.getPostList("reply", activity.uid, "replyList", String.valueOf(activity.page));
                }
                if(activity.cachedThreads!=null && activity.cachedThreads.size()>0){
                    handler.obtainMessage(0, activity.cachedThreads).sendToTarget();
                }
                else{
                    activity.page=activity.page-1;
                    handler.obtainMessage(0, "emp").sendToTarget();
                }
            }
            else{
                handler.obtainMessage(0, "emp").sendToTarget();
            }
        } catch (Exception e) {
            // Clears the interrupt flag, logs the error and undoes the page step before reporting
            // "emp".
            Thread.interrupted();
            e.printStackTrace();
            activity.page=activity.page-1;
            handler.obtainMessage(0, "emp").sendToTarget();
        }
    }
}
