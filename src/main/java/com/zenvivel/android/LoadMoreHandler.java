/*
 * Handles the end of a load-more on the news list. A non-empty payload appends every entry of
 * hotForums to goodsItems and refreshes the adapter, and an empty one only refreshes it. The
 * has-more flag follows pageCount against currentPage, except that a non-null hotForums on failure
 * sets it to true outright.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.common.AppUtil;

class LoadMoreHandler extends Handler {
    final NewsPullDownListener owner;

    LoadMoreHandler(NewsPullDownListener owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!"".equals(msg.obj.toString())) {
            // Entries are appended in order from hotForums, not from msg.obj, so the payload only
            // signals success.
            for (int i = 0; i < owner.owner.hotForums.size(); i++) {
                owner.owner.goodsItems.add(owner.owner.hotForums.get(i));
            }
            owner.owner.goodsAdapter.notifyDataSetChanged();
            // 3 pages at page 3 gives true; 3 pages at page 2 gives false.
            if (owner.owner.pageCount <= owner.owner.currentPage) {
                owner.owner.newsPullDown.setHasMore(true);
            } else {
                owner.owner.newsPullDown.setHasMore(false);
            }
        } else {
            // A null hotForums is the only failure case that shows the toast.
            if (owner.owner.hotForums == null) {
                AppUtil.showToast(owner.owner, "", 1);
                owner.owner.goodsAdapter.notifyDataSetChanged();
                if (owner.owner.pageCount <= owner.owner.currentPage) {
                    owner.owner.newsPullDown.setHasMore(true);
                } else {
                    owner.owner.newsPullDown.setHasMore(false);
                }
            } else {
                owner.owner.goodsAdapter.notifyDataSetChanged();
                owner.owner.newsPullDown.setHasMore(true);
            }
        }
    }
}
