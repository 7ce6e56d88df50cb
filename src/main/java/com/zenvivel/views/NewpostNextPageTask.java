/*
 * After a two-second pause, advances the host's currentPage and computes the page count from the
 * first loaded post. It fetches that page for pageIndex 1 or 2 and sends a what 0 message with the
 * list or an empty string.
 */
package com.zenvivel.views;

import android.os.Handler;

import com.zenvivel.model.ForumPostSummary;
import com.zenvivel.frame.ApiClient;

class NewpostNextPageTask implements Runnable {
   final NewpostPullDownView view;
   private final Handler handler;

   NewpostNextPageTask(NewpostPullDownView view, Handler handler) {
      this.view = view;
      this.handler = handler;
   }

   @Override
   public void run() {
      try {
         // Stays 0 when the host has no posts, so the check below fails once currentPage is
         // positive and an empty string is sent.
         int pageCount = 0;
         Thread.sleep(2000L);
         this.view.currentPage++;
         if(this.view.posts != null && this.view.posts.size() > 0) {
            int itemTotal = Integer.parseInt(((ForumPostSummary)this.view.posts.get(0)).getTotalCount());
            int pageSize = Integer.parseInt(((ForumPostSummary)this.view.posts.get(0)).getPageSize());
            // For example, 45 items at 20 per page give 2 + 1 = 3, so pages up to 3 are fetched.
            pageCount = itemTotal / pageSize + (itemTotal % pageSize > 0?1:0);
         }

         if(pageCount >= this.view.currentPage) {
            // For any other pageIndex no fetch happens and moreList keeps whatever it held before,
            // which is then sent if non-null.
            if(this.view.pageIndex == 1) {
               this.view.moreList = ApiClient.fetchPostList(String.valueOf(this.view.currentPage), "", "", "");
            } else if(this.view.pageIndex == 2) {
               this.view.moreList = ApiClient.fetchPostList(String.valueOf(this.view.currentPage), "", "", "");
            }

            if(this.view.moreList != null) {
               this.handler.obtainMessage(0, this.view.moreList).sendToTarget();
            } else {
               this.handler.obtainMessage(0, "").sendToTarget();
               // loading failed, stay on the previous page
               this.view.currentPage--;
            }
         } else {
            this.handler.obtainMessage(0, "").sendToTarget();
         }
      } catch (Exception e) {
         // Clears the interrupt status, for example after the sleep was interrupted. The page step
         // is then undone and the empty string sent.
         Thread.interrupted();
         e.printStackTrace();
         this.view.currentPage--;
         this.handler.obtainMessage(0, "").sendToTarget();
      }

   }
}
