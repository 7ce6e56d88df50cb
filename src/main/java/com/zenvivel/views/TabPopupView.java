/*
 * Two no-argument notifications that a popup content view implements to react to being shown and
 * hidden.
 */
package com.zenvivel.views;

/**
 * ExpandTabView 弹出框里的视图：弹出、收起时得到通知
 */
public interface TabPopupView
{
	void onShow();

	void onHide();
}
