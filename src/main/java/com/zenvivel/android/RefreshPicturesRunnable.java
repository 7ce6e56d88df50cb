package com.zenvivel.android;

import android.content.Context;
import android.os.Handler;

import com.zenvivel.frame.ApiClient;

import java.util.ArrayList;

/**
 * 读取本分类的第一页图片帖，交给 handler；失败或没有图片时为 ""
 */
class RefreshPicturesRunnable implements Runnable
{
	final PictureImageActivity owner;
	private final Handler handler;

	RefreshPicturesRunnable(PictureImageActivity fragment, Handler handler) {
		owner = fragment;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			owner.prefs = owner.getActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
			owner.uidValue = owner.prefs.getString("uid", "");
			ArrayList list = ApiClient.getPictureList(owner.categoryId, owner.uidValue, "1");
			if (list != null && list.size() > 0) {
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
