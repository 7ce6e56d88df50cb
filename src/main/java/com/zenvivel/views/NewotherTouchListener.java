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
      case 0:
         this.view.startY = this.view.startX = 0.0F;
         this.view.lastX = x;
         this.view.lastY = y;
         // falls through to the move handling
      case 2:
         float absX = Math.abs(x - this.view.lastX);
         float absY = Math.abs(y - this.view.lastY);
         this.view.startX += absX;
         this.view.startY += absY;
         float tmpAbs = this.view.startX - this.view.startY;
         // keep the touch in the pager while the gesture is mostly horizontal
         if(this.view.startX <= this.view.startY && Math.abs(this.view.startX - this.view.startY) >= 1.0E-5F) {
            this.view.hasMore = false;
            v.getParent().requestDisallowInterceptTouchEvent(false);
         } else {
            this.view.hasMore = true;
            this.view.lastX = x;
            this.view.lastY = y;
            v.getParent().requestDisallowInterceptTouchEvent(true);
         }
         break;
      case 3:
         if(this.view.hasMore) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
         }
         break;
      default:
         break;
      }

      return false;
   }
}
