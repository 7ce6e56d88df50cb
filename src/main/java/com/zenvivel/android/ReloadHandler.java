package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvivel.common.AppUtil;

import java.util.ArrayList;

/**
 * 刷新（下拉到顶、发图回来）的结果：重新排出第一页
 */
class ReloadHandler extends Handler
{
	final PictureImageActivity owner;

	ReloadHandler(PictureImageActivity fragment) {
		owner = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.loadingFlag = false;
		owner.headerView.setVisibility(View.GONE);
		if (!"".equals(msg.obj.toString())) {
			owner.emptyContainer.setVisibility(View.GONE);
			owner.page = 1;
			owner.items = (ArrayList) msg.obj;
			owner.container.removeAllViews();
			owner.nextColumn = 0;
			owner.resetWaterfall();
		} else if (owner.getActivity() != null) {
			AppUtil.showToast(owner.getActivity(), "刷新失败，请检查网络", 1);
		}
	}
}
