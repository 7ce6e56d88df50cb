package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;

class MainHandler extends Handler {

    MainHandler(MainActivity activity) {
        this.activity = activity;    }

    /* (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 25:
                if(activity.splashBitmaps.size()>0)
                    activity.splashImage.setImageBitmap(activity.splashBitmaps.get(0));
                activity.fadeAnimation = new AlphaAnimation(0, 1);
                activity.fadeAnimation.setDuration(1000);
                activity.splashImage.startAnimation(activity.fadeAnimation);  //开始fade transition

                break;
            case -1:
                activity.splashImage.setImageResource(R.drawable.main640_main920);
                activity.fadeAnimation = new AlphaAnimation(0, 1);
                activity.fadeAnimation.setDuration(1000);
                activity.splashImage.startAnimation(activity.fadeAnimation);  //开始fade transition
                break;
        }

        //Animation 结束监听
        activity.fadeAnimation.setAnimationListener(new AnimationEndListener(this));
    }

    final MainActivity activity;

}
