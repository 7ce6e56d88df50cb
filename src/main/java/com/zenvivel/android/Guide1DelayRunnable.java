/*
 * When run, posts an empty message with what 9 to the guide activity's handler after 200 ms.
 */
package com.zenvivel.android;

class Guide1DelayRunnable implements Runnable {
    final GuideActivity1 activity;

    Guide1DelayRunnable(GuideActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessageDelayed(9, 200);
    }
}
