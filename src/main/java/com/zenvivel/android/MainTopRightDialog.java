/*
 * Fills its window with an empty LinearLayout whose clicks go to OutsideClickToastListener, so a
 * tap anywhere in the content reaches that listener.
 */
package com.zenvivel.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

/**
 * 右上角弹出窗口（对话框样式），点击窗口外部时提示关闭方式
 */
public class MainTopRightDialog extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOnClickListener(new OutsideClickToastListener(this));
		setContentView(layout);
	}
}
