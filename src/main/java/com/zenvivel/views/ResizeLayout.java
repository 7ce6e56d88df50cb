/*
 * A LinearLayout that passes every size change to one optional listener after the base class has
 * handled it.
 */
package com.zenvivel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 尺寸变化（如软键盘弹出、收起）时通知 ResizeListener
 */
public class ResizeLayout extends LinearLayout
{
	public interface ResizeListener
	{
		void onResize(int w, int h, int oldw, int oldh);
	}

	/**
	 * Holds a single listener. Setting a new one replaces the old one, and null turns reporting
	 * off.
	 */
	private ResizeListener resizeListener;

	public ResizeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setOnResizeListener(ResizeListener listener)
	{
		resizeListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// The first layout also reports here, with oldw and oldh both 0 as Android passes them
		// when the view is first sized.
		if (resizeListener != null) {
			resizeListener.onResize(w, h, oldw, oldh);
		}
	}
}
