/*
 * Moves the pager to the host's currentPosition on any message; the message's contents are
 * ignored.
 */
package com.zenvivel.views;

import android.os.Handler;
import android.os.Message;

class NewotherRefreshHandler extends Handler {
   final NewotherPullDownView view;

   NewotherRefreshHandler(NewotherPullDownView host) {
      this.view = host;
   }

   @Override
   public void handleMessage(Message msg) {
      this.view.viewPager.setCurrentItem(this.view.currentPosition);
   }
}
