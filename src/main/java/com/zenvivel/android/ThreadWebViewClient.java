/*
 * Keeps link navigation inside the post's WebView and hides WebThreadActivity's progress bar when
 * a page finishes loading.
 */
package com.zenvivel.android;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 帖子网页版：链接在本页打开，加载完成时隐藏进度条
 */
class ThreadWebViewClient extends WebViewClient
{
	final WebThreadActivity activity;

	ThreadWebViewClient(WebThreadActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// Loading the url here and returning true keeps the link in this WebView instead of
		// passing it to another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		// Runs for every finished page, not only the first.
		activity.progressBar.setVisibility(View.GONE);
	}
}
