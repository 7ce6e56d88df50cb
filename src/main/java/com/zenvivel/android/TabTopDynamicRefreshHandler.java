/*
 * Handles pull-to-refresh results on the main thread. A list resets page to 1 and replaces
 * threads, whereas "emp" keeps the old threads and toasts only if loadedThreads is null. Both
 * outcomes call finishRefresh and then recompute whether more pages can load.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvivel.model.ThreadItem;
import com.zenvivel.common.AppUtil;

import java.util.ArrayList;

class TabTopDynamicRefreshHandler extends Handler {
	
	final TabTopDynamicRefreshListener parent;

	TabTopDynamicRefreshHandler(TabTopDynamicRefreshListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!"emp".equals(msg.obj.toString())) {
			parent.activity.page = 1;
			parent.activity.threads = (ArrayList<ThreadItem>) msg.obj;

			parent.activity.adapter.notifyDataSetChanged();
			parent.activity.pullDownView.finishRefresh(true);
			// Undoes the empty view that TabTopDynamicHandler shows after an empty first load of
			// type "thread".
			if(parent.activity.threads!=null && parent.activity.threads.size()>0 && parent.activity.type!=null && parent.activity.type.equals("thread")){
				parent.activity.pullDownView.setVisibility(View.VISIBLE);
				parent.activity.noFavView.setVisibility(View.GONE);
			}
		} else {
			if (parent.activity.loadedThreads == null) {
				AppUtil.showToast(parent.activity, "通信失败,请检查网络!",
						1);
			}
			parent.activity.pullDownView.finishRefresh(true);
		}
		// Runs for both outcomes; e.g. totalPages 3 with page 1 keeps loading more enabled.
		if (parent.activity.totalPages <= parent.activity.page) {
			parent.activity.pullDownView.setNoMore(true);
		} else
			parent.activity.pullDownView.setNoMore(false);
	}

}
