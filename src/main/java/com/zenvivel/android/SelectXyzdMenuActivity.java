/*
 * Shows a four-item menu for the wap browser, sends the chosen action back to the activity that
 * opened it, then closes. onCreate reads the extras and hides the back item when canBack is false.
 * onClick sets a result only for refresh and back, so cancel and the open-in-browser item leave
 * the result unset.
 */
package com.zenvivel.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.zenvivel.common.BaseActivity;

/**
 * wap 浏览器的菜单：刷新返回 RESULT_OK，后退返回 114
 */
public class SelectXyzdMenuActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Page address that the browser item hands to the system viewer.
	 */
	String url;
	boolean canBack;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_xyzd_menu);
		Bundle bundle = getIntent().getExtras();
		url = bundle.getString("");
		// If the extras have no canBack entry, this reads as false and the back item is hidden.
		canBack = bundle.getBoolean("canBack");
		int[] ids = { R.id.xyzd_menu_refresh, R.id.xyzd_menu_back, R.id.xyzd_menu_browser, R.id.xyzd_menu_cancel };
		for (int id : ids)
		{
			findViewById(id).setOnClickListener(this);
		}
		// 不能后退时不显示后退
		findViewById(R.id.xyzd_menu_back).setVisibility(canBack ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.xyzd_menu_refresh:
			setResult(RESULT_OK);
			break;
		case R.id.xyzd_menu_back:
			setResult(114);
			break;
		case R.id.xyzd_menu_browser:
			// Opens the page in another app through ACTION_VIEW. This menu still closes afterwards
			// without setting a result.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			break;
		default:
			break;
		}
		// Every branch ends here. setResult always runs before finish(), so the caller gets the
		// code.
		finish();
	}
}
