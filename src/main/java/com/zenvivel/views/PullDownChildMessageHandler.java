/*
 * Applies the host's pendingState when a what 1 message arrives. The field is read at handling
 * time, so the latest value set before then is used.
 */
package com.zenvivel.views;

import android.os.Handler;
import android.os.Message;

class PullDownChildMessageHandler extends Handler {
   final PullDownChildView view;

   PullDownChildMessageHandler(PullDownChildView host) {
      this.view = host;
   }

   @Override
   public void handleMessage(Message msg) {
      switch(msg.what) {
      case 1:
         this.view.applyState(this.view.pendingState);
         break;
      default:
         break;
      }

   }
}
