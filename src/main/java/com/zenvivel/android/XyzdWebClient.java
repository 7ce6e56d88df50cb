package com.zenvivel.android;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * wap 浏览器：链接在本页打开，出错时显示无数据层
 */
class XyzdWebClient extends WebViewClient
{
	final XyzdBrowserActivity activity;

	XyzdWebClient(XyzdBrowserActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		activity.loading = false;
		activity.hideWaiting();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		activity.hideWaiting();
		activity.emptyLayout.setVisibility(View.VISIBLE);
	}
}
