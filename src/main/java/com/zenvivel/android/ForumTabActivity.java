/*
 * Hosts the recommended forums and my forums as two tabs switched by a RadioGroup in place of tab
 * indicators, and opens on "myforum". The back view finishes the whole host, and with it both
 * tabs.
 */
package com.zenvivel.android;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

/**
 * 版块标签页：推荐版块（ForumMainActivity）和我的版块（MyForumActivity），打开时在我的版块
 */
public class ForumTabActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener
{
	// 推荐版块的标签按钮，我的版块里"添加版块"用它切换过去
	static CompoundButton forumTabButton;

	TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_tab);
		// Stored in a static field so another tab can reach it. It holds the button of the most
		// recently created instance.
		forumTabButton = (CompoundButton) findViewById(R.id.radio_forum);
		((RadioGroup) findViewById(R.id.forum_radio)).setOnCheckedChangeListener(this);
		findViewById(R.id.back).setOnClickListener(this);

		tabHost = getTabHost();
		// The indicators are empty because the radio buttons serve as the tab bar.
		tabHost.addTab(tabHost.newTabSpec("forum").setIndicator("")
				.setContent(new Intent(this, ForumMainActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("myforum").setIndicator("")
				.setContent(new Intent(this, MyForumActivity.class)));
		// The radio group is not touched here, so which button looks checked comes from the
		// layout.
		tabHost.setCurrentTabByTag("myforum");
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		switch (checkedId)
		{
		case R.id.radio_forum:
			tabHost.setCurrentTabByTag("forum");
			break;
		case R.id.radio_myforum:
			tabHost.setCurrentTabByTag("myforum");
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v)
	{
		finish();
	}
}
