/*
 * Interprets touches on a thread row. A rightward drag with small vertical drift closes the list
 * screen, and a release near the press point opens the thread and gives its title the read color.
 * Press and move points live on the activity shared by all rows.
 */
package com.zenvivel.android;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/** 版块列表条目的触摸监听器 */
class ThreadListItemTouchListener implements View.OnTouchListener {
    final ForumThreadListActivity.ThreadListAdapter adapter;

    private final int position;

    private final TextView textView;

    ThreadListItemTouchListener(ForumThreadListActivity.ThreadListAdapter adapter, int position, TextView textView) {
        this.adapter = adapter;
        this.position = position;
        this.textView = textView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //记录触摸点坐标
            adapter.activity.downX = (int) event.getX();
            adapter.activity.downY = (int) event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            //获取移动时的X、Y坐标
            adapter.activity.lastX = (int) event.getX();
            adapter.activity.lastY = (int) event.getY();
            //获得x轴移动的距离
            int movedX = adapter.activity.lastX - adapter.activity.downX;
            //获得y轴移动的距离
            int movedDown = adapter.activity.lastY - adapter.activity.downY;
            int movedUp = adapter.activity.downY - adapter.activity.lastY;
            //对上下移动的幅度限制
            if (movedX > 50 && ((movedDown < 50 && movedDown > 0) || (movedUp > 0 && movedUp < 50))) {
                // 手指向右移动
                adapter.activity.finish();
                adapter.activity.overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            adapter.activity.lastX = (int) event.getX();
            adapter.activity.lastY = (int) event.getY();
            int movedX = adapter.activity.lastX - adapter.activity.downX;
            int movedY = adapter.activity.lastY - adapter.activity.downY;
            // A release within 5 px on both axes counts as a tap, for example a press at (10, 10)
            // and a release at (14, 7).
            if (Math.abs(movedX) <= 5 && Math.abs(movedY) <= 5) {
                Intent intent = new Intent(adapter.activity, ForumPostActivity.class);
                // The id and title come from the threads list at this row's fixed position.
                intent.putExtra("", adapter.activity.threads.get(position).getId());
                intent.putExtra("", adapter.activity.threads.get(position).getTitle());
                intent.putExtra("tid", adapter.activity.threads.get(position).getId());
                adapter.activity.startActivity(intent);
                textView.setTextColor(adapter.activity.getResources().getColor(R.color.readedcolor));
            }
        }
        // Returning true consumes every event, so the row gets no click events of its own.
        return true;
    }
}
