/*
 * Runs off the UI thread to fetch the picture list for the activity's current categoryId, uidValue
 * and page. It always posts exactly one message with what 0.
 */
package com.zenvivel.android;

import android.os.Handler;

import com.zenvivel.frame.ApiClient;

import java.util.ArrayList;

/**
 * 重新读取当前页（page）的图片帖，交给 handler；失败时为 ""
 */
class FetchPicturesRunnable implements Runnable
{
	final PictureImageActivity owner;
	private final Handler handler;

	FetchPicturesRunnable(PictureImageActivity activity, Handler handler) {
		owner = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			ArrayList list = ApiClient.getPictureList(owner.categoryId, owner.uidValue, String.valueOf(owner.page));
			// A null list and an exception both send a String in place of the list, so the handler
			// has to check the object's type.
			if (list != null) {
				handler.obtainMessage(0, list).sendToTarget();
			} else {
				handler.obtainMessage(0, "").sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.obtainMessage(0, "").sendToTarget();
		}
	}
}
