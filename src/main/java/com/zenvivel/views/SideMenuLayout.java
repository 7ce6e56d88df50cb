/*
 * Inflates the side_menu layout and places the given SlidingMenu into its R.id.li container, after
 * filling the menu with a vertical column of platform rows. Each row is a TextView tied to a
 * ShareSDK Platform. A click starts authorization, and a successful result rewrites the row with
 * the user name from the platform's stored data. root is null until createView has run.
 */
package com.zenvivel.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvivel.android.R;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import m.framework.ui.widget.slidingmenu.SlidingMenu;

/**
 * 侧滑菜单页的界面：标题栏（返回）加内容区，侧滑菜单放在内容区里；菜单里每个分享平台（新浪微博、QQ）一行
 */
public class SideMenuLayout
{
	private final SlidingMenu menu;
	/** createView() 建好的根视图 */
	public View root;

	public SideMenuLayout(SlidingMenu menu)
	{
		this.menu = menu;
	}

	public View createView()
	{
		// Inflated with a null parent, so the root element's layout parameters are not resolved
		// against any container.
		root = LayoutInflater.from(menu.getContext()).inflate(R.layout.side_menu, null);
		LinearLayout rows = new LinearLayout(menu.getContext());
		rows.setOrientation(LinearLayout.VERTICAL);
		rows.addView(platformRow(SinaWeibo.NAME, "新浪微博"));
		rows.addView(platformRow(QQ.NAME, "QQ"));
		// The rows go into the menu before the menu itself goes into the inflated layout.
		menu.addView(rows);
		((ViewGroup) root.findViewById(R.id.li)).addView(menu);
		return root;
	}

	/** 点一下经 ShareSDK 授权该平台，授权后这一行显示绑定的用户名 */
	private View platformRow(String platformName, final String label)
	{
		final TextView row = new TextView(menu.getContext());
		// This label stays in place until authorization completes; error and cancel never change
		// it.
		row.setText(label + "    未绑定");
		row.setTextSize(16);
		row.setPadding(24, 24, 24, 24);
		final Platform platform = ShareSDK.getPlatform(menu.getContext(), platformName);
		// The listener closes over this row and its label, so each platform updates only its own
		// row.
		platform.setPlatformActionListener(new PlatformActionListener()
		{
			@Override
			public void onComplete(Platform p, int action, HashMap<String, Object> res)
			{
				// Reads the name from the platform's local store after authorization, not from the
				// result map.
				row.setText(label + "    " + p.getDb().getUserName());
			}

			@Override
			public void onError(Platform p, int action, Throwable t)
			{
			}

			@Override
			public void onCancel(Platform p, int action)
			{
			}
		});
		row.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The outcome arrives later through the listener set above, not as a return value.
				platform.authorize();
			}
		});
		return row;
	}
}
