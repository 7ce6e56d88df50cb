/*
 * Fetches the first page of posts on a background thread, stores the page count on the host view
 * and reports to the given handler. The handler always gets a what 0 message: the list when it is
 * non-empty, or an empty string when it is null, empty or anything throws.
 */
package com.zenvivel.views;

import android.os.Handler;

import com.zenvivel.model.ForumPostSummary;
import com.zenvivel.frame.ApiClient;

import java.util.ArrayList;

class NewimgFirstPageTask implements Runnable {
   final NewimgPullDownView view;
   private final Handler handler;

   NewimgFirstPageTask(NewimgPullDownView host, Handler handler) {
      this.view = host;
      this.handler = handler;
   }

   @Override
   public void run() {
      try {
         ArrayList<ForumPostSummary> postList = ApiClient.fetchPostList("", "", "", "");
         if(postList != null && postList.size() > 0) {
            // Totals come from the first item only. A non-numeric value or a page size of 0 throws
            // and sends the empty string. For example, 45 items at 20 per page give 2 + 1 = 3
            // pages.
            int itemTotal = Integer.parseInt(postList.get(0).getTotalCount());
            int pageSize = Integer.parseInt(postList.get(0).getPageSize());
            // number of pages, rounded up
            this.view.totalPage = itemTotal / pageSize + (itemTotal % pageSize > 0?1:0);
            this.handler.obtainMessage(0, postList).sendToTarget();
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
