/*
 * Watches touches on the comment list. On every event it returns the input bar to reply mode and
 * closes the keyboard and options, and a rightward drag closes the post screen.
 */
package com.zenvivel.android;

import android.view.MotionEvent;
import android.view.View;

/** 评论列表区域向右滑动返回的触摸监听器 */
class ReplySwipeTouchListener implements View.OnTouchListener {
    final ForumPostActivity.CommentListAdapter outer;

    ReplySwipeTouchListener(ForumPostActivity.CommentListAdapter outer) {
        this.outer = outer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!outer.activity.inputMode.equals("w_reply")) {
            outer.activity.switchInputMode("w_reply");
        }
        outer.activity.hideKeyboard();
        outer.activity.hideOptions();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            outer.activity.touchDownX = (int) event.getX();
            // Claiming DOWN makes the list send the following MOVE events here.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            outer.activity.touchLastX = (int) event.getX();
            // 计算手指移动了多少
            if ((outer.activity.touchLastX - outer.activity.touchDownX) > 30) {
                // 手指向右移动
                outer.activity.finish();
                outer.activity.overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
            }
        }
        return false;
    }
}
