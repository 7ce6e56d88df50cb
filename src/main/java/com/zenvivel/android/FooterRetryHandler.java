/*
 * Completes a retry started by tapping imgPullDown's no-data layout, reaching HomeActivity1
 * through FooterRetryListener and FooterLoadHandler. Both paths first close the loading dialog.
 * After that, a non-empty payload installs the list as page 1, hides the layout and schedules the
 * next load, while an empty payload shows a toast.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvivel.common.AppUtil;
import com.zenvivel.model.ForumPostSummary;

import java.util.ArrayList;

class FooterRetryHandler extends Handler
{
	final FooterRetryListener owner;

	FooterRetryHandler(FooterRetryListener listener) {
		owner = listener;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// 失败重试
		if (!"".equals(msg.obj.toString())) {
			owner.owner.owner.dismissLoading();
			owner.owner.owner.imgNoDataLayout
					.setVisibility(View.GONE);
			owner.owner.owner.imgPullDown.currentPage = 1;
			owner.owner.owner.imgPullDown.items = (ArrayList<ForumPostSummary>) msg.obj;
			owner.owner.owner.imgPullDown.adapter
					.notifyDataSetChanged();
			owner.owner.owner.imgPullDown.notifyDidRefresh(true);
			owner.owner.owner.loadData(owner.owner.owner.imgTimeKey,
					owner.owner.owner.postRefreshInterval);
		} else {
			owner.owner.owner.dismissLoading();
			AppUtil.showToast(owner.owner.owner, "",
					1);
			owner.owner.owner.imgPullDown.notifyDidRefresh(true);
		}
		// Recomputed on both paths; after a failure currentPage keeps its earlier value, so the
		// flag reflects the list still shown.
		if (owner.owner.owner.imgPullDown.totalPage <= owner.owner.owner.imgPullDown.currentPage) {
			owner.owner.owner.imgPullDown.setLastPage(true);
		} else {
			owner.owner.owner.imgPullDown.setLastPage(false);
		}
	}
}
