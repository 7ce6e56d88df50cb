package com.zenvivel.android;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.zenvivel.common.AppUtil;

class EmojiImageGetter implements Html.ImageGetter {

	final MymsgChatActivity.ChatAdapter holder;

	EmojiImageGetter(MymsgChatActivity.ChatAdapter h) {
		this.holder = h;
	}

	public Drawable getDrawable(String source) {
		Drawable drawable = null;
		int resId = AppUtil.getBabySmileyResId(source);
		if (resId != 0) {
			drawable = holder.context.getResources().getDrawable(resId);
			drawable.setBounds(0, 0, holder.screenWidth / 9, holder.screenWidth / 9);
		} else {
			try {
				drawable = new BitmapDrawable();
			} catch (Exception e) {
				e.getMessage();
			}
		}
		return drawable;
	}
}
