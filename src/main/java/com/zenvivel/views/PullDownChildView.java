/*
 * Wraps a ScrollChildListView with a clickable footer label and keeps load state in
 * package-visible fields that its helper classes read and write. applyState stores a bit-flag
 * state and picks the footer text from bit 2. The constructor calls it with 0, so the footer
 * starts with the idle label.
 */
package com.zenvivel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表加底部"加载更多"：点击底部（PullDownChildFooterClickListener）时回调 loadListener.onLoadEnd()
 */
public class PullDownChildView extends LinearLayout
{
	public interface ChildLoadListener
	{
		void onLoadStart();

		void onLoadEnd();
	}

	boolean isLoading;
	boolean canLoadMore = true;
	/** 位 2：正在加载更多 */
	int stateFlags;
	/** 由 PullDownChildMessageHandler 交给 applyState */
	int pendingState;
	ScrollChildListView listView;
	/**
	 * Defaults to a no-op listener bound to this view, so a footer click always finds a listener
	 * object even before one is assigned.
	 */
	ChildLoadListener loadListener = new PullDownChildNoopListener(this);
	private TextView footerView;

	public PullDownChildView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		listView = new ScrollChildListView(context);
		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setPadding(0, 30, 0, 30);
		footerView.setOnClickListener(new PullDownChildFooterClickListener(this));
		listView.addFooterView(footerView);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		applyState(0);
	}

	/**
	 * Changes only the text and leaves stateFlags alone, so the next applyState call can overwrite
	 * it.
	 */
	void showLoadingFooter()
	{
		footerView.setText("正在加载...");
	}

	void applyState(int state)
	{
		stateFlags = state;
		// Only the bit with value 2 is tested: states 2 and 3 show the loading text, and 0 and 1
		// show the idle text.
		footerView.setText((state & 2) == 2 ? "正在加载..." : "加载更多");
	}
}
