/*
 * Decides whether the parent may intercept a touch. Every event goes to the pager's gesture
 * detector, and horizontal and vertical travel are summed in the host's fields. The parent is
 * allowed to intercept only while vertical travel clearly leads. Returning false lets the view
 * handle the event as usual.
 */
package com.zenvivel.views;

import android.view.MotionEvent;
import android.view.View;

class NewotherTouchListener implements View.OnTouchListener {
   final NewotherPullDownView view;

   NewotherTouchListener(NewotherPullDownView host) {
      this.view = host;
   }

   @Override
   public boolean onTouch(View v, MotionEvent event) {
      this.view.viewPager.getGestureDetector().onTouchEvent(event);
      float x = event.getRawX();
      float y = event.getRawY();
      switch(event.getAction()) {
      case MotionEvent.ACTION_DOWN:
         // Resets the totals and anchor. Falling into the move case then adds zero, and equal
         // totals take the else branch, so the pager claims the gesture from the start.
         this.view.distanceY = this.view.distanceX = 0.0F;
         this.view.lastX = x;
         this.view.lastY = y;
         // falls through to the move handling
      case MotionEvent.ACTION_MOVE:
         float absX = Math.abs(x - this.view.lastX);
         float absY = Math.abs(y - this.view.lastY);
         this.view.distanceX += absX;
         this.view.distanceY += absY;
         // keep the touch in the pager while the gesture is mostly horizontal
         if(this.view.distanceX <= this.view.distanceY && Math.abs(this.view.distanceX - this.view.distanceY) >= 1.0E-5F) {
            this.view.interceptDisallowed = false;
            v.getParent().requestDisallowInterceptTouchEvent(false);
         } else {
            this.view.interceptDisallowed = true;
            // The anchor moves only in this branch. In the vertical branch, later deltas keep
            // measuring from the older point.
            this.view.lastX = x;
            this.view.lastY = y;
            v.getParent().requestDisallowInterceptTouchEvent(true);
         }
         break;
      case MotionEvent.ACTION_CANCEL:
         // Releases the claim on cancel only if it was taken, so the parent can intercept again.
         if(this.view.interceptDisallowed) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
         }
         break;
      default:
         break;
      }

      return false;
   }
}
