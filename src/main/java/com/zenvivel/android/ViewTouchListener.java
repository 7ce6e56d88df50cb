package com.zenvivel.android;

import android.view.MotionEvent;
import android.view.View;

class ViewTouchListener implements View.OnTouchListener {
    final HomeActivity1 owner;

    ViewTouchListener(HomeActivity1 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = 0;
        owner.topImgPager.getGestureDetector().onTouchEvent(event);
        float tempX = event.getRawX();
        float tempY = event.getRawY();
        action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                owner.downX = owner.downY = 0f;
                owner.upX = tempX;
                owner.upY = tempY;
            }
            case MotionEvent.ACTION_MOVE: {
                owner.downX += Math.abs(tempX - owner.upX);
                owner.downY += Math.abs(tempY - owner.upY);
                if (owner.downX > owner.downY
                        || Math.abs(owner.downX - owner.downY) < 1E-5f) { // 左右
                    owner.firstLoad = true;
                    owner.upX = tempX;
                    owner.upY = tempY;
                    // 尽快的调用请求,禁用一些onInterceptTouch 事件
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else { // 上下滑动
                    // 恢复一些默认的onInterceptTouch 事件
                    owner.firstLoad = false;
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (owner.firstLoad) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            }
        }
        return false;
    }
}
