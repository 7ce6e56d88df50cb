/*
 * When run, posts an empty message with what 9 to the guide activity's handler after 200 ms.
 */
package com.zenvivel.android;

class GuideDelayRunnable implements Runnable {
    final GuideActivity activity;

    GuideDelayRunnable(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessageDelayed(9, 200);
    }
}
