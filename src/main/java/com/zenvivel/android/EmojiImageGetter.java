/*
 * Supplies drawables for img tags in chat HTML. A source with a smiley resource gets that drawable
 * as a square one ninth of the screen width, so 1080 px gives 120 by 120; any other source gets an
 * empty BitmapDrawable.
 */
package com.zenvivel.android;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.zenvivel.common.AppUtil;

class EmojiImageGetter implements Html.ImageGetter {

	final MymsgChatActivity.ChatAdapter adapter;

	EmojiImageGetter(MymsgChatActivity.ChatAdapter adapter) {
		this.adapter = adapter;
	}

	public Drawable getDrawable(String source) {
		Drawable drawable = null;
		int resId = AppUtil.getBabySmileyResId(source);
		if (resId != 0) {
			drawable = adapter.context.getResources().getDrawable(resId);
			drawable.setBounds(0, 0, adapter.screenWidth / 9, adapter.screenWidth / 9);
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
