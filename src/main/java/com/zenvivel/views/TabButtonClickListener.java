/*
 * Click handler shared by the ExpandTabView's tab buttons. It writes the view's mainToggle and
 * selectedIndex before calling toggle, so toggle acts on the tab that was just clicked.
 */
package com.zenvivel.views;

import android.view.View;
import android.widget.ToggleButton;

/**
 * 点击某个标签：取消其他标签的选中，弹出或收起它的弹出框，选中时通知 tabListener
 */
class TabButtonClickListener implements View.OnClickListener
{
	final ExpandTabView view;

	TabButtonClickListener(ExpandTabView view)
	{
		this.view = view;
	}

	@Override
	public void onClick(View v)
	{
		// Both casts assume every tab is a ToggleButton whose tag is its Integer index.
		ToggleButton button = (ToggleButton) v;
		// A ToggleButton flips its own checked state before onClick runs, so only the previously
		// selected tab is unchecked here and the clicked one keeps its new state.
		if (view.mainToggle != null && view.mainToggle != button) {
			view.mainToggle.setChecked(false);
		}
		view.mainToggle = button;
		view.selectedIndex = (Integer) button.getTag();
		view.toggle();
		// isChecked already holds the new state, so clicking an open tab again closes it without
		// notifying.
		if (view.tabListener != null && button.isChecked()) {
			view.tabListener.onTabSelect(view.selectedIndex);
		}
	}
}
