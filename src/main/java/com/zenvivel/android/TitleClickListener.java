/*
 * Opens ForumPostActivity for the post behind the shown picture, passing the post's forum id and
 * thread id as the "fid" and "tid" extras.
 */
package com.zenvivel.android;

import android.content.Intent;
import android.view.View;

import com.zenvivel.model.ForumPostSummary;

/**
 * 点标题：打开图片所在的帖子
 */
class TitleClickListener implements View.OnClickListener
{
	final PictureImageActivity owner;
	private final ForumPostSummary post;

	TitleClickListener(PictureImageActivity fragment, ForumPostSummary post) {
		owner = fragment;
		this.post = post;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.getActivity(), ForumPostActivity.class);
		// These extra keys are the same ones BaseActivity.openPostPage sends, so both ways of
		// opening a post look alike to the post page.
		intent.putExtra("fid", post.getForumId());
		intent.putExtra("tid", post.getTid());
		owner.startActivity(intent);
	}
}
