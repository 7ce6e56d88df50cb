/*
 * Touch listener for the top banner area. It passes every event to the banner pager's gesture
 * detector, then tracks how far the finger has moved on each axis to decide whether the parent may
 * intercept. It never consumes the event.
 */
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
            // There is no break, so ACTION_DOWN falls into the move code with both distances at 0.
            // Equal distances count as horizontal, so interception is turned off from the first
            // touch.
            case MotionEvent.ACTION_DOWN: {
                owner.dragDistanceX = owner.dragDistanceY = 0f;
                owner.lastTouchX = tempX;
                owner.lastTouchY = tempY;
            }
            case MotionEvent.ACTION_MOVE: {
                // Each axis adds up the absolute size of each step: steps of (10, 4) and then (6,
                // 3) give 16 against 7, which stays horizontal.
                owner.dragDistanceX += Math.abs(tempX - owner.lastTouchX);
                owner.dragDistanceY += Math.abs(tempY - owner.lastTouchY);
                // The 1E-5 tolerance makes near-equal distances count as horizontal.
                if (owner.dragDistanceX > owner.dragDistanceY
                        || Math.abs(owner.dragDistanceX - owner.dragDistanceY) < 1E-5f) { // 左右
                    owner.horizontalDrag = true;
                    owner.lastTouchX = tempX;
                    owner.lastTouchY = tempY;
                    // 尽快的调用请求,禁用一些onInterceptTouch 事件
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else { // 上下滑动
                    // 恢复一些默认的onInterceptTouch 事件
                    owner.horizontalDrag = false;
                    // This branch does not update the last touch point, so the next move is
                    // measured from the last horizontal point.
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // On cancel, interception is given back only if the gesture was last judged
                // horizontal; ACTION_UP matches no case.
                if (owner.horizontalDrag) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            }
        }
        // Returning false leaves the event to the view's own handling.
        return false;
    }
}
