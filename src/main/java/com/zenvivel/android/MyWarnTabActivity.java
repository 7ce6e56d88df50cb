/*
 * Hosts two tabs that both run MyWarnActivity: "unreadWarn" passes isread "1" and "readWarn"
 * passes "0". The radio group switches between tabs by tag, and the back image uses
 * WarnTabBackListener.
 */
package com.zenvivel.android;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TabHost;

public class MyWarnTabActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener{
	private RadioGroup tabRadio;
	private TabHost tabHost;
	private Intent readIntent,unreadIntent;
	
	private ImageView  backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_layout_warntab);
		
		backButton = (ImageView)findViewById(R.id.back);	
		backButton.setOnClickListener(new WarnTabBackListener(this));
				
		tabRadio = (RadioGroup) findViewById(R.id.forum_radio);
		tabRadio.setOnCheckedChangeListener(this);
		
		tabHost  =  getTabHost();
		
		unreadIntent = new Intent(this,MyWarnActivity.class);
		unreadIntent.putExtra("isread", "1");   
		tabHost.addTab(tabHost.newTabSpec("unreadWarn")
				.setIndicator("", getResources().getDrawable(R.drawable.message_notice_selector1))
				.setContent(unreadIntent));		
		
		// Only the read tab's intent carries FLAG_ACTIVITY_CLEAR_TOP.
		readIntent = new Intent(this, MyWarnActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        readIntent.putExtra("isread", "0"); 
		tabHost.addTab(tabHost.newTabSpec("readWarn")
				.setIndicator("", getResources().getDrawable(R.drawable.message_notice_selector2))
				.setContent(readIntent));
				
		// Opens on the unread tab, index 0.
		tabHost.setCurrentTab(0);

	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// radio_forum selects the unread tab and radio_myforum the read tab. Other ids change
		// nothing.
		switch(checkedId){
		case R.id.radio_forum:
			tabHost.setCurrentTabByTag("unreadWarn");
			break;
		case R.id.radio_myforum:
			tabHost.setCurrentTabByTag("readWarn");
			break;
		default:
			break;
		}
	}
}
