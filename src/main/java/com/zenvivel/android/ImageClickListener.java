/*
 * On click, opens ShowWebImageActivity and passes the post's first image URL as the "image" extra.
 */
package com.zenvivel.android;

import android.content.Intent;
import android.view.View;

import com.zenvivel.model.ForumPostSummary;

/**
 * 点图片：查看大图（帖子的第一张图）
 */
class ImageClickListener implements View.OnClickListener
{
	final PictureImageActivity owner;
	private final ForumPostSummary post;

	ImageClickListener(PictureImageActivity fragment, ForumPostSummary post) {
		owner = fragment;
		this.post = post;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.getActivity(), ShowWebImageActivity.class);
		// The image URLs are joined with '#'. split keeps the part before the first '#', or the
		// whole string when there is no '#'.
		intent.putExtra("image", post.getImageUrls().split("#")[0]);
		owner.startActivity(intent);
	}
}
