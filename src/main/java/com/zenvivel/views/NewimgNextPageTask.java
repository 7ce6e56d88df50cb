/*
 * After a two-second pause, advances the host's currentPage and works out the page count from the
 * first item already loaded. If that page exists, it fetches it. The handler gets a what 0 message
 * with the new list or an empty string.
 */
package com.zenvivel.views;

import android.os.Handler;

import com.zenvivel.model.ForumPostSummary;
import com.zenvivel.frame.ApiClient;

class NewimgNextPageTask implements Runnable {
   final NewimgPullDownView view;
   private final Handler handler;

   NewimgNextPageTask(NewimgPullDownView host, Handler handler) {
      this.view = host;
      this.handler = handler;
   }

   @Override
   public void run() {
      // Stays 0 when the host has no items, so the check below fails once currentPage is positive
      // and an empty string is sent.
      int pageCount = 0;
      try {
         Thread.sleep(2000L);
         this.view.currentPage++;
         if(this.view.items != null && this.view.items.size() > 0) {
            int itemTotal = Integer.parseInt(((ForumPostSummary)this.view.items.get(0)).getTotalCount());
            int pageSize = Integer.parseInt(((ForumPostSummary)this.view.items.get(0)).getPageSize());
            // Same rounded-up count as the first load: 45 items at 20 per page give 3, so pages 1
            // to 3 pass the check.
            pageCount = itemTotal / pageSize + (itemTotal % pageSize > 0?1:0);
         }

         if(pageCount >= this.view.currentPage) {
            this.view.extraItems = ApiClient.fetchPostList(String.valueOf(this.view.currentPage), "", "", "");
            if(this.view.extraItems != null) {
               this.handler.obtainMessage(0, this.view.extraItems).sendToTarget();
            } else {
               this.handler.obtainMessage(0, "").sendToTarget();
               // loading failed, stay on the previous page
               this.view.currentPage--;
            }
         } else {
            this.handler.obtainMessage(0, "").sendToTarget();
         }
      } catch (Exception e) {
         // Clears the thread's interrupt status, for example after the sleep was interrupted. The
         // page step is then undone as on a failed fetch.
         Thread.interrupted();
         e.printStackTrace();
         this.view.currentPage--;
         this.handler.obtainMessage(0, "").sendToTarget();
      }

   }
}
