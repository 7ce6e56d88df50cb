/*
 * Empty dialog-button handler. The alert dialog dismisses itself after the click anyway.
 */
package com.zenvivel.common;

import android.content.DialogInterface;

/**
 * 一个什么也不做的监听器，用于实现警告框的确定
 */
class NoOpClickListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
