/*
 * Puts each page's title into XyzdBrowserActivity's title bar and removes the waiting layer when
 * load progress reaches 100. XyzdWebClient also calls hideWaiting, so it can run more than once
 * for a single page.
 */
package com.zenvivel.android;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * wap 浏览器：标题栏显示网页标题，加载完成时去掉等待层
 */
class XyzdChromeClient extends WebChromeClient
{
	final XyzdBrowserActivity activity;

	XyzdChromeClient(XyzdBrowserActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress)
	{
		if (newProgress == 100)
		{
			activity.hideWaiting();
		}
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title)
	{
		activity.titleView.setText(title);
	}
}
