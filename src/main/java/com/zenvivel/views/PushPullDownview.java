/*
 * A PullDownView that accepts its own two-method callback by wrapping it in PushPullCallback, and
 * that exposes footer enabling as the inverse of setLastPage.
 */
package com.zenvivel.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 聊天页的下拉视图：下拉（顶部）回调 onPullDown，底部"加载更多"回调 onPullUp。
 */
public class PushPullDownview extends PullDownView
{
	public interface PullDownCallback
	{
		void onPullDown();

		void onPullUp();
	}

	public PushPullDownview(Context context)
	{
		super(context);
	}

	public PushPullDownview(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setOnPullDownListener(PullDownCallback callback)
	{
		// Overload resolution picks the PullDownView version because PushPullCallback implements
		// the parent's interface, so this call does not recurse.
		setOnPullDownListener(new PushPullCallback(callback));
	}

	/** 底部"加载更多"是否可用 */
	public void setPullUpEnabled(boolean enable)
	{
		// enable false becomes setLastPage(true), which hides the footer and makes startLoadMore
		// return early.
		setLastPage(!enable);
	}

	public void finishLoading(boolean b) { setRefreshing(false); }
}
