/*
 * Handles UI messages for the host. A what -1 message shows a toast only while isLoading is false
 * and then sets the flag, so repeats show nothing while it stays true. A what 10 message shows the
 * slides, and other codes are ignored.
 */
package com.zenvivel.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvivel.common.AppUtil;

class NewotherMessageHandler extends Handler {
   final NewotherPullDownView view;
   private final Context context;

   NewotherMessageHandler(NewotherPullDownView host, Context context) {
      this.view = host;
      this.context = context;
   }

   @Override
   public void handleMessage(Message msg) {
      switch(msg.what) {
      case -1:
         if(!this.view.isLoading) {
            AppUtil.showToast(this.context, "", 1);
            this.view.isLoading = true;
         }
         break;
      case 10:
         this.view.showSlides();
         break;
      default:
         break;
      }

   }
}
