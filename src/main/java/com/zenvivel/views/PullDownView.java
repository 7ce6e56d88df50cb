/*
 * A vertical layout of a refresh header, a list that takes the remaining height, and a footer
 * inside the list. Three flags (refreshing, loadingMore, lastPage) are turned into visibility and
 * text by updateViews. Touch dispatch follows a downward drag that begins with the list at its top
 * and calls setRefreshing(true) when the finger is released past a density-scaled threshold. A
 * footer click, or an idle scroll onto the last row when auto fetch is on, goes through
 * startLoadMore. Each callback fires once each time its state is entered, and the flags are
 * cleared only by setRefreshing(false) and setLastPage.
 */
package com.zenvivel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的列表：顶部提示、列表、列表底部的"加载更多"。
 * 下拉超过阈值后松开、setRefreshing(true) 触发 onRefresh；点击底部或滚动到底（自动加载时）触发 onLoadMore。
 * 回调各触发一次，直到调用方用 notify 系列方法（刷新）或 setLastPage 系列方法（加载更多）结束该状态。
 */
public class PullDownView extends LinearLayout implements View.OnClickListener, AbsListView.OnScrollListener
{
	public interface PullDownCallback
	{
		void onRefresh();

		void onLoadMore();
	}

	TextView headerView;
	TextView footerView;
	private ScrollOverListView listView;
	private PullDownCallback callback;
	private boolean refreshing;
	private boolean loadingMore;
	private boolean lastPage;
	private boolean pullDownEnabled = true;
	private boolean autoFetchMore;
	/** 按下时列表在顶部才记录，否则为 -1 */
	private float downY = -1;
	private final float threshold;

	public PullDownView(Context context)
	{
		this(context, null);
	}

	public PullDownView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
		// 60 dp in pixels. On a screen with density 2 the drag must exceed 120 px.
		threshold = 60 * context.getResources().getDisplayMetrics().density;
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setPadding(0, 20, 0, 20);
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		listView = new ScrollOverListView(context);
		listView.setOnScrollListener(this);
		// A height of 0 with weight 1 gives the list all the space the header leaves free.
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		// 底部放在一个容器里，隐藏时不占高度
		LinearLayout footer = new LinearLayout(context);
		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setPadding(0, 30, 0, 30);
		footerView.setOnClickListener(this);
		footer.addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// As a list footer it scrolls with the rows, and getFooterViewsCount counts it, which
		// keeps it out of the item count in startLoadMore.
		listView.addFooterView(footer);
		// Applies the initial flags: the header is hidden and the footer is visible with the idle
		// text.
		updateViews();
	}

	public ScrollOverListView getListView()
	{
		return listView;
	}

	public void setOnPullDownListener(PullDownCallback callback)
	{
		this.callback = callback;
	}

	/** 滚动到列表底部时自动加载更多；index 未用 */
	public void setAutoFetchMore(boolean enable, int index)
	{
		autoFetchMore = enable;
	}

	public void setPullDownEnabled(boolean enable)
	{
		pullDownEnabled = enable;
	}

	/** true：进入刷新状态并回调 onRefresh（已在刷新时不再回调）；false：结束刷新状态 */
	public void setRefreshing(boolean on)
	{
		// Computed before the flag changes. A call with true while already refreshing, or any call
		// with false, never triggers onRefresh.
		boolean start = on && !refreshing;
		refreshing = on;
		updateViews();
		// The callback runs after updateViews, so the header is already visible when onRefresh
		// starts. With no callback set, only the state changes.
		if (start && callback != null) {
			callback.onRefresh();
		}
	}

	/** 结束加载更多；true 表示已是最后一页，隐藏底部，不再加载 */
	public void setLastPage(boolean last)
	{
		lastPage = last;
		// Cleared for either argument, so setLastPage(false) ends a load and leaves the footer
		// ready for the next one.
		loadingMore = false;
		updateViews();
	}

	// 调用方对同一操作用的其他名字；setHasMore/setLoadMoreEnabled 等传 true 的含义同 setLastPage(true)（见调用处的页数判断）
	public void setOnPullListener(PullDownCallback callback) { setOnPullDownListener(callback); }
	public void enableAutoFetchMore(boolean enable, int index) { setAutoFetchMore(enable, index); }
	public void setPullUpEnabled(boolean enable, int index) { setAutoFetchMore(enable, index); }
	/**
	 * Each of these ends only the refresh state; the boolean argument is ignored.
	 */
	public void notifyDidRefresh(boolean b) { setRefreshing(false); }
	public void finishRefresh(boolean b) { setRefreshing(false); }
	public void onRefreshComplete(boolean b) { setRefreshing(false); }
	public void notifyRefreshed(boolean b) { setRefreshing(false); }
	public void notifyDidLoad(boolean b) { setRefreshing(false); }
	public void notifyLoaded(boolean b) { setRefreshing(false); }
	public void finishLoad(boolean b) { setRefreshing(false); }
	public void setFooterVisible(boolean b) { setRefreshing(false); }
	/**
	 * These pass the argument unchanged to setLastPage, so true hides the footer and makes
	 * startLoadMore return early.
	 */
	public void setHasMore(boolean last) { setLastPage(last); }
	public void setLoadMoreEnabled(boolean last) { setLastPage(last); }
	public void setNoMoreData(boolean last) { setLastPage(last); }
	public void setNoMore(boolean last) { setLastPage(last); }
	public void setAllLoaded(boolean last) { setLastPage(last); }

	/** 列表有数据、不在刷新或加载中、不是最后一页时，回调 onLoadMore */
	void startLoadMore()
	{
		// Counts data rows only. With no header, one footer and getCount 21, items is 20; an empty
		// list gives 0 and no load.
		int items = listView.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
		if (loadingMore || refreshing || lastPage || callback == null || items <= 0) {
			return;
		}
		// Set before the callback, so a second click or scroll that arrives during onLoadMore
		// returns early.
		loadingMore = true;
		updateViews();
		callback.onLoadMore();
	}

	private void updateViews()
	{
		headerView.setVisibility(refreshing ? VISIBLE : GONE);
		// The text is reset on every update, which replaces any drag prompt that
		// dispatchTouchEvent has set.
		headerView.setText("正在刷新...");
		footerView.setVisibility(lastPage ? GONE : VISIBLE);
		footerView.setText(loadingMore ? "正在加载..." : "加载更多");
	}

	private boolean isListAtTop()
	{
		// An empty list counts as being at the top. Otherwise position 0 must be the first visible
		// row and must not be scrolled above the list's top edge.
		return listView.getChildCount() == 0
				|| (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Evaluated from the state before this event. downY is reset to -1 on up and cancel, so an
		// ACTION_DOWN always sees false.
		boolean pulling = downY >= 0 && pullDownEnabled && !refreshing;
		// Meaningless while downY is -1; it is only read when pulling is true.
		float dy = ev.getY() - downY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Only a press made with the list at its top can start a pull, and -1 turns pulling
			// off for the rest of that gesture.
			downY = isListAtTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pulling) {
				// Dragging back above the starting point hides the header again.
				headerView.setVisibility(dy > 0 ? VISIBLE : GONE);
				// With a 120 px threshold, dy 100 shows the pull prompt and dy 150 shows the
				// release prompt.
				headerView.setText(dy > threshold ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			// A cancel never refreshes, even past the threshold. The else branch restores the
			// header from the flags, which hides it when no refresh started.
			if (pulling && ev.getActionMasked() == MotionEvent.ACTION_UP && dy > threshold) {
				setRefreshing(true);
			} else {
				updateViews();
			}
			break;
		default:
			break;
		}
		// The event always goes on to the children, so the list keeps scrolling normally during a
		// pull.
		return super.dispatchTouchEvent(ev);
	}

	/** 底部"加载更多"被点击 */
	@Override
	public void onClick(View v)
	{
		startLoadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Fires only when scrolling comes to rest with the final adapter position visible, and
		// that position is the footer container.
		if (autoFetchMore && scrollState == SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}
}
