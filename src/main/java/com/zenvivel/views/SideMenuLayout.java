package com.zenvivel.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvivel.android.R;

import m.framework.ui.widget.slidingmenu.SlidingMenu;

/**
 * 侧滑菜单页的界面：标题栏（返回）加内容区，侧滑菜单放在内容区里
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
		root = LayoutInflater.from(menu.getContext()).inflate(R.layout.side_menu, null);
		((ViewGroup) root.findViewById(R.id.li)).addView(menu);
		return root;
	}
}
