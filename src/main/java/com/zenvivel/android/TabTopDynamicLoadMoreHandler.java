/*
 * Appends a further page on the main thread. A non-"emp" message appends every item of
 * cachedThreads to threads, without reading msg.obj, and then page and totalPages decide whether
 * more can load.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.common.AppUtil;

class TabTopDynamicLoadMoreHandler extends Handler {
	
	final TabTopDynamicRefreshListener parent;

	TabTopDynamicLoadMoreHandler(TabTopDynamicRefreshListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!"emp".equals(msg.obj.toString())) {
			for(int i=0;i<parent.activity.cachedThreads.size();i++)
				parent.activity.threads.add(parent.activity.cachedThreads.get(i));			
			parent.activity.adapter.notifyDataSetChanged();
			
			if (parent.activity.totalPages <= parent.activity.page) {
				parent.activity.pullDownView.setNoMore(true);
			} else
				parent.activity.pullDownView.setNoMore(false);
		} else {
			// A null cache counts as a network failure, while a non-null cache with "emp" ends
			// paging.
			if (parent.activity.cachedThreads == null) {
				AppUtil.showToast(parent.activity, "通信失败,请检查网络!",
						1);
			} else {
				parent.activity.adapter.notifyDataSetChanged();
				parent.activity.pullDownView.setNoMore(true);
			}
		}
	}
}
