/*
 * Shows the forum rules page and sends its back button to RulesClickListener.
 */
package com.zenvivel.android;

import android.os.Bundle;

import com.zenvivel.common.BaseActivity;

/**
 * 论坛规则
 */
public class MyRulesActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_rules);
		findViewById(R.id.back).setOnClickListener(new RulesClickListener(this));
	}
}
