/*
 * Finds the position of the checked button among the RadioGroup's children, then has
 * PictureMainActivity record that position and show that tab.
 */
package com.zenvivel.android;

import android.widget.RadioGroup;

/**
 * 看图的三个分类标签：按选中按钮的位置显示对应的图片页
 */
class TabCheckedListener implements RadioGroup.OnCheckedChangeListener
{
	final PictureMainActivity owner;

	TabCheckedListener(PictureMainActivity activity) {
		owner = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int position = group.indexOfChild(group.findViewById(checkedId));
		// indexOfChild returns -1 when the id matches no direct child, for example after the check
		// is cleared, so that case is ignored.
		if (position >= 0) {
			owner.currentTab = position;
			owner.selectTab(position);
		}
	}
}
