/*
 * Fetches the next page of a user's threads on a worker thread and posts it, or the marker "emp",
 * to the given handler as message 0. It advances activity.page first and steps it back when a
 * fetch comes back empty or fails. Paging limits come from the first loaded item's total count and
 * page size, so threads must already hold at least one item.
 */
package com.zenvivel.android;

import android.os.Handler;
import com.zenvivel.frame.ApiClient;

class DynamicLoadNextRunnable implements Runnable {

    final TabTopDynamicActivity activity;
    private final Handler handler;

    DynamicLoadNextRunnable(TabTopDynamicActivity activity, Handler handler) {
        this.activity=activity;
        this.handler = handler;
    }

    public void run() {
        try {
            // Waits two seconds before loading.
            Thread.sleep(2000L);
            activity.page=activity.page+1;
            int rs=Integer.parseInt(activity.threads.get(0).getTotalCount());
            String pageStr=activity.threads.get(0).getPageSize();
            if(pageStr!=null && !pageStr.equals("") && !pageStr.equals("null")){
                activity.pageSize=Integer.parseInt(pageStr);
                // This is ceiling division: rs 45 with pageSize 20 gives totalPages 3.
                activity.totalPages=rs/activity.pageSize+(rs%activity.pageSize>0?1:0);
            }
            else{
                // With no usable page size the list counts as a single page, so any page past the
                // first gets "emp".
                activity.totalPages=1;
            }

            if(activity.totalPages>=activity.page){
                // Only the "thread" type fetches here; for other types cachedThreads keeps what it
                // held before.
                if(activity.type.equals("thread")){
                    activity.cachedThreads=ApiClient.getThreads("thread", null, null,activity.uid, String.valueOf(activity.page));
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
            // Clears the interrupt flag. Any failure is logged, the page is stepped back and "emp"
            // is sent, as for an empty page.
            Thread.interrupted();
            e.printStackTrace();
            activity.page=activity.page-1;
            handler.obtainMessage(0, "emp").sendToTarget();
        }
    }
}
