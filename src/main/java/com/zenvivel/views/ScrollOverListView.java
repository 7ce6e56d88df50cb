/*
 * A ListView subclass created only in code, carrying one public hasHeader flag that starts false.
 */
package com.zenvivel.views;

import android.content.Context;
import android.widget.ListView;

/**
 * PullDownView 里的列表
 */
public class ScrollOverListView extends ListView
{
	/** 调用方加了头部视图时置 true */
	public boolean hasHeader;

	public ScrollOverListView(Context context)
	{
		super(context);
	}
}
