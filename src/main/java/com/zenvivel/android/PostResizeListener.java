package com.zenvivel.android;

import android.os.Message;

import com.zenvivel.views.ResizeLayout;

class PostResizeListener implements ResizeLayout.ResizeListener {
	final PostThreadActivity activity;

	PostResizeListener(PostThreadActivity paramPathActivity) {
		this.activity = paramPathActivity;
	}

	@Override
	public void onResize(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
		int i;
		if (paramInt2 < paramInt4)
			i = 2;
		else
			i = 1;
		Message localPathMessage = new Message();
		localPathMessage.what = 1;
		localPathMessage.arg1 = i;
		this.activity.uiHandler.sendMessage(localPathMessage);
	}
}
