/*
 * Watches touches on the forum list and leaves the adapter's delete mode when a press lands near
 * the bottom edge while a delete button is visible.
 */
package com.zenvivel.android;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点击空白区域完成删除项目；
 */
class ForumTouchListener implements View.OnTouchListener {

    final MyForumHandler handler;

    ForumTouchListener(MyForumHandler handler){
        this.handler = handler;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Acts only on ACTION_DOWN.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // getRawY is in screen coordinates, while getHeight is the view's own height; e.g. a
            // list 800 pixels tall gives a threshold of 790.
            int threshold = view.getHeight() - 10;
            if ((view.findViewById(R.id.delete_myForum).getVisibility() == View.VISIBLE)
                    && ((int) event.getRawY() > threshold)) {
                handler.activity.forumAdapter.setDeleteMode(false);
                handler.activity.forumAdapter.notifyDataSetChanged();
                handler.activity.deleteMode = true;
            }
        }
        // Returning false lets the list still handle the same touch as a click or a long press.
        return false;
    }
}
