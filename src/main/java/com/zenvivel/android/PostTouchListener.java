/*
 * Turns raw touches on a favourites row into two actions. A down event records where the finger
 * landed, and later moves and the lift are compared against that point. A clear rightward swipe
 * closes the screen with a slide-out animation, and a lift close to the starting point opens the
 * post. The coordinates live on the owner activity, so all rows share them.
 */
package com.zenvivel.android;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.zenvivel.common.AppConfig;

/**
 * Handles taps and right swipes on a favourites row. downX and downY hold the down
 * position, and lastX and lastY hold the latest position.
 */
class PostTouchListener implements View.OnTouchListener {

    final TabTopFavActivity.FavAdapter adapter;
    private final int position;
    private final TextView titleView;

    PostTouchListener(TabTopFavActivity.FavAdapter adapter, int position, TextView titleView) {
        this.adapter = adapter;
        this.position = position;
        this.titleView = titleView;
    }


    public boolean onTouch(View v, MotionEvent ev) {
        if ( ev.getAction() == MotionEvent.ACTION_DOWN )
        {
            adapter.owner.downX = (int) ev.getX();
            adapter.owner.downY = (int) ev.getY();
        }
        else
        {
            if ( ev.getAction() == MotionEvent.ACTION_MOVE )
            {
                adapter.owner.lastX = (int) ev.getX();
                adapter.owner.lastY = (int) ev.getY();
                // 现在算出来的是当前位置与按下位置的差量，如果是负值，肯定是往左滑动，如果是正值，就是向右滑动。
                int xDelta = adapter.owner.lastX - adapter.owner.downX;
                int yDelta = adapter.owner.lastY - adapter.owner.downY;
                int ydown = adapter.owner.downY - adapter.owner.lastY;
                // Example: a move of 60 px right and 20 px down closes the screen, but 40 px
                // right, or a vertical change of 50 px or more, does not. A vertical change of
                // exactly zero fails both tests. The swipe only applies when AppConfig.viewMode is
                // 1.
                if ( xDelta > 50 &&((yDelta < 50 && yDelta>0)||(ydown>0 && ydown< 50))  && AppConfig. viewMode == 1  )
                {
                    adapter.owner. finish();
                    adapter.owner. overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
                }
            }
            else if ( ev.getAction() == MotionEvent.ACTION_UP )
            {
                // The lift position is measured against the down point, not against the last move.
                adapter.owner.lastX = (int) ev.getX();
                adapter.owner.lastY = (int) ev.getY();
                int xDelta = adapter.owner.lastX - adapter.owner.downX;
                int yDelta = adapter.owner.lastY - adapter.owner.downY;
                // Counts as a tap when the finger moved at most 5 px in each direction.
                if((Math.abs(xDelta)<=5 && Math.abs(yDelta)<=5))
                {
                    Intent i= new Intent(adapter.owner, ForumPostActivity.class);
                    i.putExtra("fid",  adapter.owner.threads.get(position).getFid());
                    i.putExtra("tid",  adapter.owner.threads.get(position).getTid());
                    adapter.owner.startActivity(i);
                    titleView.setTextColor( adapter.owner.getResources().getColor(R.color.readedcolor));
                }
            }
        }
        // Every event is consumed, so the row's own click and long-click handling never sees these
        // touches.
        return true;
    }
}
