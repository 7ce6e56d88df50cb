/*
 * Applies a load-more result to HomeActivity1's hotPullDown. The new page is read from
 * hotPullDown.moreList, appended to posts, and the last-page flag then follows totalPage and
 * currentPage. On an empty payload, a null moreList shows an error toast, while a non-null one
 * just stops paging.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.common.AppUtil;

class PanelLoadMoreHandler extends Handler
{
	final PanelPullDownListener owner;

	PanelLoadMoreHandler(PanelPullDownListener listener) {
		owner = listener;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// 下拉更多
		if (!"".equals(msg.obj.toString())) {
			// msg.obj is not read here; success relies on moreList holding the new page.
			for (int i = 0; i < owner.owner.hotPullDown.moreList.size(); i++) {
				owner.owner.hotPullDown.posts.add(owner.owner.hotPullDown.moreList.get(i));
			}
			owner.owner.hotPullDown.adapter.notifyDataSetChanged();
			// Example: totalPage 4 and currentPage 4 after appending disable further load-more.
			if (owner.owner.hotPullDown.totalPage <= owner.owner.hotPullDown.currentPage) {
				owner.owner.hotPullDown.setLastPage(true);
			} else {
				owner.owner.hotPullDown.setLastPage(false);
			}
		} else {
			if (owner.owner.hotPullDown.moreList == null) {
				AppUtil.showToast(owner.owner, "",
						1);
				owner.owner.hotPullDown.adapter.notifyDataSetChanged();
				if (owner.owner.hotPullDown.totalPage <= owner.owner.hotPullDown.currentPage) {
					owner.owner.hotPullDown.setLastPage(true);
				} else {
					owner.owner.hotPullDown.setLastPage(false);
				}
			} else {
				owner.owner.hotPullDown.adapter.notifyDataSetChanged();
				owner.owner.hotPullDown.setLastPage(true);
			}
		}
	}

}
