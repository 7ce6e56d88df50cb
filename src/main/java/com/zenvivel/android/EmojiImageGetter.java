package com.zenvivel.android;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.zenvivel.common.AppUtil;

class EmojiImageGetter implements Html.ImageGetter {

	final MymsgChatActivity.ChatHelper holder;

	EmojiImageGetter(MymsgChatActivity.ChatHelper h) {
		this.holder = h;
	}

	public Drawable getDrawable(String paramString) {
		Drawable localDrawable = null;
		int resId = AppUtil.getBabySmileyResId(paramString);
		if (resId != 0) {
			localDrawable = holder.context.getResources().getDrawable(resId);
			localDrawable.setBounds(0, 0, holder.iconSize / 9, holder.iconSize / 9);
		} else {
			try {
				localDrawable = new BitmapDrawable();
			} catch (Exception localException) {
				localException.getMessage();
			}
		}
		return localDrawable;
	}
}
