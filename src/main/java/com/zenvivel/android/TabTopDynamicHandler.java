/*
 * Applies the first page from TabTopDynamicFetchTask on the main thread. An ArrayList replaces
 * threads and ends loading; the "emp" marker means an empty or failed fetch.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvivel.model.ThreadItem;
import com.zenvivel.common.AppUtil;

import java.util.ArrayList;

class TabTopDynamicHandler extends Handler {
	
	final TabTopDynamicActivity activity;

	TabTopDynamicHandler(TabTopDynamicActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!"emp".equals(msg.obj.toString())) {
			activity.threads = (ArrayList<ThreadItem>) msg.obj;

			activity.adapter.notifyDataSetChanged();
			activity.pullDownView.finishLoad(false);
			// With totalPages of 1 or less, loading more is turned off; for example, 25 items at
			// page size 30 give one page.
			if (activity.totalPages <= 1) {
				activity.pullDownView.setNoMore(true);
			}
		} else {			
			if (activity.threads == null || activity.threads.size() == 0) {
				if(activity.type!=null && activity.type.equals("thread")){
					activity.pullDownView.setVisibility(View.GONE);
					activity.noFavView.setVisibility(View.VISIBLE);
				}
				// Only a null loadedThreads triggers the network toast; an empty list does not.
				if (activity.loadedThreads == null) {
					AppUtil.showToast(activity, "通信失败,请检查网络!",
							1);
				}
			}
			activity.pullDownView.finishLoad(false);
		}
	}
}
