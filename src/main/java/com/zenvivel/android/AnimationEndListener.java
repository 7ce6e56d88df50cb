package com.zenvivel.android;

import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {

    AnimationEndListener(MainHandler holder) {
        this.holder = holder;    }

    final MainHandler holder;

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        //Animation结束
        this.holder.activity.onSplashFinished();

    }
}
