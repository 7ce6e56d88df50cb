package com.zenvivel.android;

import android.os.Handler;

import com.zenvivel.frame.ApiClient;
import com.zenvivel.model.ThreadItem;

import java.util.ArrayList;

class TabTopDynamicFetchTask implements Runnable {
	
	final TabTopDynamicActivity activity;
	private final Handler handler;

	TabTopDynamicFetchTask(TabTopDynamicActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			// Only type "thread" fetches; other types send no message, and a null type throws into
			// the catch below.
			if (activity.type.equals("thread")) {
				activity.loadedThreads = ApiClient.getThreads("thread",
						null, null, activity.uid, activity.pageStr);
				if(activity.loadedThreads!=null && activity.loadedThreads.size()>0){
					// The list goes to the handler, which sets threads on the UI thread.
					ArrayList<ThreadItem> threads = activity.loadedThreads;
					// Paging values come from the first item; a non-numeric total throws into the
					// catch below.
					int count=Integer.parseInt(threads.get(0).getTotal());
					String pageSize = threads.get(0).getPageSize();
					if (pageSize != null && !pageSize.equals("")&&!pageSize.equals("null")) {
												activity.pageSize = Integer.parseInt(pageSize);
						// number of pages, rounded up
						activity.totalPages = (count / activity.pageSize)
								+ (count % activity.pageSize > 0 ? 1 : 0);
					} else {
						// A missing or "null" page size means a single page.
						activity.totalPages = 1;
					}
					handler.obtainMessage(
							0,
							threads).sendToTarget();
				}else{
					handler.obtainMessage(
							0,
							"emp").sendToTarget();
				}
			}
		}

		catch (Exception e) {
			// Clears the thread's interrupt flag; on any failure the handler gets "emp".
			Thread.interrupted();
			e.printStackTrace();
			handler.obtainMessage(0, "emp").sendToTarget();
		}

	}

}
