/*
 * A plain ListView subclass with only the code constructor, so XML inflation, which needs a
 * (Context, AttributeSet) constructor, cannot create it.
 */
package com.zenvivel.views;

import android.content.Context;
import android.widget.ListView;

/**
 * PullDownChildView 里的列表
 */
public class ScrollChildListView extends ListView
{
	public ScrollChildListView(Context context)
	{
		super(context);
	}
}
