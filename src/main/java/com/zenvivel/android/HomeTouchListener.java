/*
 * Decides whether a touch on the home content is a horizontal swipe. It passes every event to the
 * top pager's gesture detector and tells the parent whether it may intercept.
 */
package com.zenvivel.android;

import android.view.MotionEvent;
import android.view.View;

/** 首页内容区域的触摸监听器 */
class HomeTouchListener implements View.OnTouchListener {
    final HomeActivity activity;

    HomeTouchListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.topPager.getGestureDetector().onTouchEvent(event);
        // 获取触屏点
        float touchX = event.getRawX();
        float touchY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //获取ACTION_DOWN事件时的触摸位置
                activity.scrollDistanceX = activity.scrollDistanceY = 0;
                activity.touchLastX = touchX;
                activity.touchLastY = touchY;
                // 不中断，继续按 ACTION_MOVE 处理
            case MotionEvent.ACTION_MOVE:
                //获取X轴Y轴的偏移量
                float x = Math.abs(touchX - activity.touchLastX);
                float y = Math.abs(touchY - activity.touchLastY);
                activity.scrollDistanceX += x;
                activity.scrollDistanceY += y;
                // Totals add up over the gesture: moving from (100, 200) to (130, 210) adds 30 to
                // X and 10 to Y, so the swipe stays horizontal.
                if (activity.scrollDistanceX > activity.scrollDistanceY
                        || Math.abs(activity.scrollDistanceX - activity.scrollDistanceY) < 0.00001F) {
                    activity.horizontalScroll = true;
                    // The last point moves forward only in this branch, so in the vertical branch
                    // later deltas are still measured from the last horizontal point.
                    activity.touchLastX = touchX;
                    activity.touchLastY = touchY;
                    //子控件处理点击事件，不允许父控件拦截
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    activity.horizontalScroll = false;
                    //允许父控件拦截触摸事件
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // On cancel, the parent may intercept again if a horizontal swipe had blocked it.
                if (activity.horizontalScroll) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event to the view's own handling.
        return false;
    }
}
