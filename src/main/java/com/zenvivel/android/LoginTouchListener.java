package com.zenvivel.android;

import android.view.MotionEvent;
import android.view.View;

import com.zenvivel.common.AppConfig;

class LoginTouchListener implements View.OnTouchListener{

    /* (non-Javadoc)
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.touchStartX = (int) event.getX();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            activity.touchCurrentX = (int) event.getX();
            if (activity.touchCurrentX - activity.touchStartX > 30) {
                if(!AppConfig.showImages){
                    activity.finish();
                    activity.overridePendingTransition(R.anim.base_left_in,
                            R.anim.right_out);
                }
            }
        }
        return false;
    }

    LoginTouchListener(LoginActivity activity) {
        this.activity = activity;    }

    final LoginActivity activity;
}
