/*
 * A ScrollView that, on each overscroll check, tells a ScrollListener whether the requested
 * position is past the bottom, past the top or in between. initialize must run after the child is
 * added. It installs the touch listener and creates the handler, and does nothing if there is no
 * child.
 */
package com.zenvivel.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class LazyScrollView extends ScrollView {
	Handler scrollHandler;
	View contentView;
	ScrollListener scrollListener;
	private int scrollY = 0;

	View.OnTouchListener touchListener = new LazyScrollTouchListener(this);

	public LazyScrollView(Context context) {
		super(context);
	}

	public LazyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface ScrollListener {
		void onScrollBottom();
		void onScrollMiddle();
		void onScrollTop();
	}
	
	
	public int computeVerticalScrollRange() {
		return super.computeVerticalScrollRange();
	}

	public int computeVerticalScrollOffset() {
		return super.computeVerticalScrollOffset();
	}

	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// Example: range 1000, maxOverScrollY 0, scrollY 990 and deltaY 20 give 1010 > 1000, so
		// onScrollBottom is called. scrollY 5 and deltaY -10 give -5 < 0, so onScrollTop is
		// called.
		if (scrollY + deltaY > scrollRangeY + maxOverScrollY) {
			if (scrollListener != null) {
				scrollListener.onScrollBottom();
			}
		} else if (scrollY + deltaY < -maxOverScrollY) {
			if (scrollListener != null) {
				scrollListener.onScrollTop();
			}
		} else if (scrollListener != null) {
			scrollListener.onScrollMiddle();
		}

		// Read before super.overScrollBy applies the new position, so it holds the offset from
		// before this step.
		this.scrollY = getScrollY();

		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
	}
	
	private void setupScrollDetection() {
		this.setOnTouchListener(touchListener);
        
        scrollHandler = new LazyScrollHandler(this);
	}

	public void initialize() {
		contentView = getChildAt(0);
		
		if (contentView != null) {
			setupScrollDetection();
		}
	}
	
	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}
	
	/**
	 * Reports that scrolling is possible in both directions, whatever the position.
	 */
	public boolean canScrollVertically(int direction) {
		return true;
	}
}
