/*
 * Finishes a load-more on the image list that FooterPullDownListener drives. On success every
 * entry of extraItems is appended to items and the adapter is refreshed. On failure the adapter is
 * also refreshed, with a toast only when extraItems is null.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.model.ForumPostSummary;
import com.zenvivel.common.AppUtil;

class TabPagesHandler extends Handler {
    final FooterPullDownListener owner;

    TabPagesHandler(FooterPullDownListener owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!"".equals(msg.obj.toString())) {
            // Each element is cast to ForumPostSummary, so an element of another type throws
            // ClassCastException.
            for (int i = 0; i < owner.owner.imgPullDown.extraItems.size(); i++) {
                owner.owner.imgPullDown.items.add((ForumPostSummary) owner.owner.imgPullDown.extraItems
                        .get(i));
            }
            owner.owner.imgPullDown.adapter.notifyDataSetChanged();
            // totalPage 3 at currentPage 3 gives true; at currentPage 2 it gives false.
            if (owner.owner.imgPullDown.totalPage <= owner.owner.imgPullDown.currentPage) {
                owner.owner.imgPullDown.setHasMore(true);
            } else {
                owner.owner.imgPullDown.setHasMore(false);
            }
        } else {
            if (owner.owner.imgPullDown.extraItems == null) {
                AppUtil.showToast(owner.owner, "", 1);
                owner.owner.imgPullDown.adapter.notifyDataSetChanged();
                if (owner.owner.imgPullDown.totalPage <= owner.owner.imgPullDown.currentPage) {
                    owner.owner.imgPullDown.setHasMore(true);
                } else {
                    owner.owner.imgPullDown.setHasMore(false);
                }
            } else {
                // A non-null extraItems on failure sets the flag to true without comparing pages.
                owner.owner.imgPullDown.adapter.notifyDataSetChanged();
                owner.owner.imgPullDown.setHasMore(true);
            }
        }
    }
}
