/*
 * Drives the overlays of XyzdBrowserActivity through a page load. onPageStarted clears the no-data
 * layer. onPageFinished marks loading as false and hides the waiting layer. onReceivedError hides
 * the waiting layer and shows the no-data layer instead.
 */
package com.zenvivel.android;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * wap 浏览器：链接在本页打开，出错时显示无数据层，重新加载时收起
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
		// Returning true after loading here keeps links in this WebView rather than another app.
		view.loadUrl(url);
		return true;
	}

	/** 刷新、后退时重新加载：先前出错时显示的无数据层不再盖住页面 */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		activity.emptyLayout.setVisibility(View.GONE);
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
		// The layer stays up until the next onPageStarted, so a failed page stays covered until a
		// new load begins.
		activity.emptyLayout.setVisibility(View.VISIBLE);
	}
}
