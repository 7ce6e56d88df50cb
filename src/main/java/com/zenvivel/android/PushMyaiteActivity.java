package com.zenvivel.android;

/**
 * @我的：帖子里 @ 了我的提醒（kind "at"），列表同回复我的
 */
public class PushMyaiteActivity extends PushMyreplyActivity {

	@Override
	String kind() {
		return "at";
	}

	@Override
	int titleRes() {
		return R.string.pushtab_aite;
	}
}
