/*
 * Hosts two tabs that both run Welfare_welfareActivity with different values under an empty-string
 * extra key, switched from a RadioGroup by tag. onCreate builds both tabs and reads the tabselect
 * extra (0 or 1). Through reflection on TabHost's mCurrentTab, it sets the current index to the
 * other tab before calling setCurrentTab, so the selection always starts from a different index. A
 * first press of Back closes the screen.
 */
package com.zenvivel.android;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import java.lang.reflect.Field;

public class WelfareTabActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener{
	private RadioGroup tabGroup;
	private RadioButton welfareRadio;
	private RadioButton activitiesRadio;
	private Intent welfareIntent;	/*福利*/
	private Intent activitiesIntent;	/*活动*/
	private TabHost tabHost;
	private RelativeLayout backLayout;	
	private int selectedTab = 0;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welfare_title);
        // 初始化各个组件
		tabGroup = (RadioGroup)findViewById(R.id.tab_radio);
		tabGroup.setOnCheckedChangeListener(this);
		tabHost = getTabHost();
		welfareRadio = (RadioButton)findViewById(R.id.radio_welfare);
		activitiesRadio = (RadioButton)findViewById(R.id.radio_activities);
		backLayout = (RelativeLayout)findViewById(R.id.back);
		backLayout.setOnClickListener(new WelfareFinishClickListener(WelfareTabActivity.this));        
        
        // 通过反射修改tabHost的mCurrentTab
		Field currentTabField = null;
		try {
			// If the lookup throws, currentTabField stays null and the setInt calls below end in
			// their catch block, leaving only setCurrentTab to pick the tab.
			currentTabField = tabHost.getClass().getDeclaredField("mCurrentTab");
			currentTabField.setAccessible(true);
			// -2 matches neither tab index 0 nor 1 while the two tabs are being added.
			currentTabField.setInt(tabHost, -2);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		// 初始化福利页面
		welfareIntent = new Intent(this,Welfare_welfareActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Both tabs run the same activity and differ only in the forum id extra.
		welfareIntent.putExtra("", 1276+"");
		// 初始化福利tab栏
		tabHost.addTab(tabHost.newTabSpec("welfare")
				.setIndicator("", getResources().getDrawable(R.drawable.welfare_tabmid_selector))
				.setContent(welfareIntent));
		
		// 初始化活动页面
		activitiesIntent = new Intent(this,Welfare_welfareActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activitiesIntent.putExtra("", 1275+"");
		// 初始化活动tab栏
		tabHost.addTab(tabHost.newTabSpec("activities")
				.setIndicator("", getResources().getDrawable(R.drawable.welfare_tabmid_selector))
				.setContent(activitiesIntent));
		
		// 获取当前选中的tab
		selectedTab = getIntent().getIntExtra("tabselect",0);
		try {
			if(selectedTab == 0) {
				// E.g. tabselect 0 forces mCurrentTab to 1, checks the welfare radio, and then
				// setCurrentTab(0) moves from 1 to 0; because the listener was registered earlier,
				// checking a radio here can already switch tabs through onCheckedChanged.
				currentTabField.setInt(tabHost, 1);
				welfareRadio.setChecked(true);
				activitiesRadio.setChecked(false);
			}else if(selectedTab == 1) {
				currentTabField.setInt(tabHost, 0);
				welfareRadio.setChecked(false);
				activitiesRadio.setChecked(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		tabHost.setCurrentTab(selectedTab);        
    }

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch(checkedId){
		case R.id.radio_welfare:
			// Tags must match the ones given to newTabSpec in onCreate.
			tabHost.setCurrentTabByTag("welfare");
			break;
		case R.id.radio_activities:
			tabHost.setCurrentTabByTag("activities");
			break;
		default:
			break;
		}	
		
	}
    // 返回键直接结束页面
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of Back finishes the activity; repeats, key-ups and other
        // keys go to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);		
	}  
	
}
