/*
 * Applies a load-more result to HomeActivity1's postPullDown. The new page is read from
 * postPullDown.moreList, appended to posts, and the last-page flag follows totalPage and
 * currentPage. On an empty payload, a null moreList shows an error toast and keeps paging
 * possible, while a non-null moreList stops paging.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.common.AppUtil;

class PullDownLoadMoreHandler extends Handler
{
	final PullDownListener owner;

	PullDownLoadMoreHandler(PullDownListener listener) {
		owner = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		// 下拉更多
		if (!"".equals(msg.obj.toString())) {
			// The rows come from moreList, not msg.obj; success relies on moreList already holding
			// the page.
			for (int i = 0; i < owner.owner.postPullDown.moreList.size(); i++) {
				owner.owner.postPullDown.posts.add(owner.owner.postPullDown.moreList
						.get(i));
			}
			owner.owner.postPullDown.adapter.notifyDataSetChanged();
			// Example: totalPage 5 and currentPage 3 leave load-more on.
			if (owner.owner.postPullDown.totalPage <= owner.owner.postPullDown.currentPage) {
				owner.owner.postPullDown.setLastPage(true);
			} else {
				owner.owner.postPullDown.setLastPage(false);
			}
		} else {
			if (owner.owner.postPullDown.moreList == null) {
				AppUtil.showToast(owner.owner, "",
						1);
				owner.owner.postPullDown.adapter
						.notifyDataSetChanged();
				if (owner.owner.postPullDown.totalPage <= owner.owner.postPullDown.currentPage) {
					owner.owner.postPullDown.setLastPage(true);
				} else {
					owner.owner.postPullDown.setLastPage(false);
				}
			} else {
				owner.owner.postPullDown.adapter
						.notifyDataSetChanged();
				owner.owner.postPullDown.setLastPage(true);
			}
		}
	}
}
