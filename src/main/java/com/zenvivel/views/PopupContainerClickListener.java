/*
 * Holds a back reference to an ExpandTabView and turns every click, whatever view received it,
 * into a call to its dismissPopup.
 */
package com.zenvivel.views;

import android.view.View;

/**
 * 点击弹出框的空白处时收起弹出框
 */
class PopupContainerClickListener implements View.OnClickListener
{
	final ExpandTabView view;

	PopupContainerClickListener(ExpandTabView view)
	{
		this.view = view;
	}

	@Override
	public void onClick(View v)
	{
		view.dismissPopup();
	}
}
