/*
 * Loads the first page of posts for the host's pageIndex on a background thread and stores the
 * rounded-up page count on the host. It then sends a what 0 message to the handler carrying the
 * list, or an empty string when the list is null, empty or anything throws.
 */
package com.zenvivel.views;

import android.os.Handler;

import com.zenvivel.model.ForumPostSummary;
import com.zenvivel.frame.ApiClient;

import java.util.ArrayList;

class NewpostFirstPageTask implements Runnable {
   final NewpostPullDownView view;
   private final Handler handler;

   NewpostFirstPageTask(NewpostPullDownView view, Handler handler) {
      this.view = view;
      this.handler = handler;
   }

   @Override
   public void run() {
      // Stays null for a pageIndex other than 1 or 2, which leads to the empty string being sent.
      ArrayList forumThreads = null;

      try {
         if(this.view.pageIndex == 1) {
            forumThreads = ApiClient.fetchPostList("", "", "", "");
         } else if(this.view.pageIndex == 2) {
            forumThreads = ApiClient.fetchPostList("", "", "", "");
         }

         if(forumThreads != null && forumThreads.size() > 0) {
            // With a total of 45 and a page size of 20, the page count is 2 + 1 = 3. A page size
            // of 0 or non-numeric text throws instead.
            int itemTotal = Integer.parseInt(((ForumPostSummary)forumThreads.get(0)).getTotalCount());
            int pageSize = Integer.parseInt(((ForumPostSummary)forumThreads.get(0)).getPageSize());
            // number of pages, rounded up
            this.view.totalPage = itemTotal / pageSize + (itemTotal % pageSize > 0?1:0);
            this.handler.obtainMessage(0, forumThreads).sendToTarget();
         } else {
            this.handler.obtainMessage(0, "").sendToTarget();
         }
      } catch (Exception e) {
         Thread.interrupted();
         e.printStackTrace();
         this.handler.obtainMessage(0, "").sendToTarget();
      }

   }
}
