/*
 * Binds four header views on HomeActivity to channel indexes 0 to 3, and text3 gets no listener.
 * Index 3 opens PictureMainActivity directly. The others switch the parent TabActivity to the
 * "iChannel" tab and replay the click through that tab's TabClickListener with the same index.
 * attach must run after the layout that holds these views has been set.
 */
package com.zenvivel.android;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

/**
 * 首页（HomeActivity）标题栏上的频道（与 HomeActivity1 共用 index_layout）：
 * 资讯、新帖、热帖 切到标签页里的四频道首页（标签 "iChannel"，HomeActivity1）的该频道；图片 打开看图（PictureMainActivity）
 */
class ChannelEntryListener implements View.OnClickListener
{
	final HomeActivity owner;
	private final int channel;

	ChannelEntryListener(HomeActivity activity, int channel) {
		owner = activity;
		this.channel = channel;
	}

	static void attach(HomeActivity activity) {
		activity.findViewById(R.id.text1).setOnClickListener(new ChannelEntryListener(activity, 0));
		activity.findViewById(R.id.text2).setOnClickListener(new ChannelEntryListener(activity, 1));
		activity.findViewById(R.id.text4).setOnClickListener(new ChannelEntryListener(activity, 2));
		activity.findViewById(R.id.text5).setOnClickListener(new ChannelEntryListener(activity, 3));
	}

	@Override
	public void onClick(View v) {
		if (channel == 3) {
			owner.startActivity(new Intent(owner, PictureMainActivity.class));
			return;
		}
		// Requires HomeActivity to be hosted as a tab of a TabActivity, because the host's radio
		// group and tab host are used.
		TabActivity host = (TabActivity) owner.getParent();
		// 底栏不留选中，之后点 首页 才会切回首页
		((RadioGroup) host.findViewById(R.id.main_radio)).clearCheck();
		host.getTabHost().setCurrentTabByTag("iChannel");
		// 标签页已建好四频道首页时，翻到点的频道
		Activity channels = host.getLocalActivityManager().getActivity("iChannel");
		// The instanceof check also rejects null, so if the tab holds no HomeActivity1 only the
		// tab changes.
		if (channels instanceof HomeActivity1) {
			((HomeActivity1) channels).new TabClickListener(channel).onClick(v);
		}
	}
}
