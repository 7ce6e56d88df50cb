/*
 * Adapts one callback interface to the other: onRefresh becomes onPullDown and onLoadMore becomes
 * onPullUp, each as a single forwarded call.
 */
package com.zenvivel.views;

/**
 * 把 PullDownView 的回调转给 PushPullDownview.PullDownCallback
 */
class PushPullCallback implements PullDownView.PullDownCallback
{
	/**
	 * Called with no null check on every event.
	 */
	final PushPullDownview.PullDownCallback callback;

	PushPullCallback(PushPullDownview.PullDownCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void onRefresh()
	{
		callback.onPullDown();
	}

	@Override
	public void onLoadMore()
	{
		callback.onPullUp();
	}
}
