/*
 * Closes XyzdBrowserActivity from its back button, first halting any page load still in progress.
 */
package com.zenvivel.android;

import android.view.View;

/**
 * wap 浏览器的返回按钮：关闭浏览器
 */
class XyzdBackListener implements View.OnClickListener
{
	final XyzdBrowserActivity activity;

	XyzdBackListener(XyzdBrowserActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.webView.stopLoading();
		activity.finish();
	}
}
