/*
 * Background task that fetches the next page of goods and posts the outcome to the given handler
 * as message 0. It advances owner.currentPage before fetching and steps it back when nothing was
 * loaded. The page total is derived from paging fields carried by the first loaded item.
 */
package com.zenvivel.android;

import android.os.Handler;

import com.zenvivel.model.ForumPostSummary;
import com.zenvivel.frame.ApiClient;

import java.util.ArrayList;

class NextGoodsPageLoader implements Runnable {
    final HomeActivity1 owner;
    private final Handler handler;

    NextGoodsPageLoader(HomeActivity1 owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // The two-second pause runs on the worker thread before any page change.
            Thread.sleep(2000);
            // The page is advanced up front so that the request below asks for the new page
            // number.
            owner.currentPage++;
            int totalPages = 0;
            if (owner.goodsItems != null && owner.goodsItems.size() > 0) {
                int count = Integer.parseInt(owner.goodsItems.get(0)
                        .getTotalCount());
                int pageSize = Integer.parseInt(owner.goodsItems.get(0)
                        .getPageSize());
                // Ceiling division, for example 45 items at 10 per page gives 4 + 1 = 5 pages; an
                // empty list leaves 0 pages, so no request is made.
                totalPages = count / pageSize
                        + ((count % pageSize) > 0 ? 1 : 0);
            }
            // Past the last page the empty string is sent and currentPage keeps the advanced
            // value.
            if (totalPages >= owner.currentPage) {
                owner.hotForums = new ArrayList<ForumPostSummary>();
                owner.hotForums = ApiClient.getGoodList(owner.currentPage + "");
                if (owner.hotForums != null) {
                    handler.obtainMessage(0, owner.hotForums).sendToTarget();
                } else {
                    handler.obtainMessage(0, "").sendToTarget();
                    // Failed fetches undo the increment so the next load-more asks for the same
                    // page again.
                    owner.currentPage--;
                }
            } else {
                handler.obtainMessage(0, "").sendToTarget();
            }

        } catch (Exception e) {
            // Clears the thread's interrupt flag; any exception, including a number-format error
            // or a zero page size, ends with the page rolled back and the empty-string result.
            Thread.interrupted();
            e.printStackTrace();
            owner.currentPage--;
            handler.obtainMessage(0, "").sendToTarget();
        }
    }
}
