/*
 * Completes a retry started by tapping hotNoDataLayout, reaching HomeActivity1 through
 * RetryClickListener and ListLoadHandler. Both paths first close the loading dialog. After that, a
 * non-empty payload installs the posts as page 1, hides the layout and schedules the next load
 * with hotKey, while an empty payload shows a toast.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvivel.common.AppUtil;
import com.zenvivel.model.ForumPostSummary;

import java.util.ArrayList;

class RetryLoadHandler extends Handler
{
	final RetryClickListener owner;

	RetryLoadHandler(RetryClickListener listener) {
		owner = listener;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// 失败重试
		if (!"".equals(msg.obj.toString())) {
			owner.owner.owner.dismissLoading();
			owner.owner.owner.hotNoDataLayout
					.setVisibility(View.GONE);
			owner.owner.owner.hotPullDown.currentPage = 1;
			owner.owner.owner.hotPullDown.posts = (ArrayList<ForumPostSummary>) msg.obj;
			owner.owner.owner.hotPullDown.adapter
					.notifyDataSetChanged();
			owner.owner.owner.hotPullDown.notifyDidRefresh(true);
			owner.owner.owner.loadData(
					owner.owner.owner.hotKey,
					owner.owner.owner.newsRefreshInterval);
		} else {
			owner.owner.owner.dismissLoading();
			AppUtil.showToast(owner.owner.owner, "",
					1);
			owner.owner.owner.hotPullDown.notifyDidRefresh(true);
		}
		// Recomputed on both paths; after a failure currentPage keeps its earlier value, so the
		// flag matches the list still shown.
		if (owner.owner.owner.hotPullDown.totalPage <= owner.owner.owner.hotPullDown.currentPage) {
			owner.owner.owner.hotPullDown.setLastPage(true);
		} else {
			owner.owner.owner.hotPullDown.setLastPage(false);
		}
	}
}
