/*
 * Fetches the welfare list for the activity's category on a worker thread and posts it as message
 * 0, or posts "emp" when it is null or empty. The uid read from the "loginInfo" preferences is
 * also stored on the activity. If anything throws, the error is logged and no message is posted.
 */
package com.zenvivel.android;

import android.content.Context;
import android.os.Handler;
import com.zenvivel.frame.ApiClient;

class WelfareLoadRunnable  implements Runnable {

    final Welfare_welfareActivity activity;
    private final Handler handler;

    WelfareLoadRunnable(Welfare_welfareActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            activity.prefs = activity.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
            activity.uid = activity.prefs.getString("uid", "");
            // entries is also read on the UI thread, to tell a failed fetch (null) from an empty
            // one.
            activity.entries = ApiClient.getWelfareList(activity.category,activity.uid);
            if (activity.entries != null && activity.entries.size() > 0)
                handler.obtainMessage(0, activity.entries).sendToTarget();
            else
                handler.obtainMessage(0, "emp").sendToTarget();
        } catch (Exception e) {
            Thread.interrupted();
            e.printStackTrace();
        }
    }
}
