/*
 * Handles a like tap on a picture post. With no stored uid it opens LoginActivity. Otherwise it
 * detaches itself from the view and runs LikeTask, which calls ApiClient.likePicture off the main
 * thread. On status "1" the post, the count text, its colour and the heart image are updated and
 * the listener stays detached. On any other result a toast is shown and the listener is put back
 * so the user can try again.
 */
package com.zenvivel.android;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivel.common.AppUtil;
import com.zenvivel.frame.ApiClient;
import com.zenvivel.model.ForumPostSummary;
import com.zenvivel.model.ServerResult;

/**
 * 赞一张图片：未登录时去登录；赞过后红心、赞数加一，不能再赞
 */
class LikeClickListener implements View.OnClickListener
{
	final PictureImageActivity owner;
	private final ForumPostSummary post;
	private final ImageView heartView;
	private final TextView countView;

	LikeClickListener(PictureImageActivity fragment, ForumPostSummary post, ImageView heartView, TextView countView) {
		owner = fragment;
		this.post = post;
		this.heartView = heartView;
		this.countView = countView;
	}

	@Override
	public void onClick(View v) {
		// The uid comes from the "loginInfo" preferences that LoginActivity.saveLoginInfo writes.
		// An empty string means nobody is logged in.
		String uid = owner.getActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("uid", "");
		if (uid.equals("")) {
			owner.startActivity(new Intent(owner.getActivity(), LoginActivity.class));
			return;
		}
		// 请求期间不能重复点
		v.setOnClickListener(null);
		new LikeTask(v).execute(uid);
	}

	private class LikeTask extends AsyncTask<String, Void, ServerResult> {
		private final View likeView;

		LikeTask(View likeView) {
			this.likeView = likeView;
		}

		@Override
		protected ServerResult doInBackground(String... params) {
			return ApiClient.likePicture(params[0], post.getTid());
		}

		@Override
		protected void onPostExecute(ServerResult result) {
			if (result != null && "1".equals(result.getStatus())) {
				post.setLikedFlag("1");
				// The server's data field is used as the new like count and shown exactly as
				// returned.
				post.setLikeCount(result.getData());
				countView.setText(result.getData());
				countView.setTextColor(likeView.getResources().getColor(R.color.red));
				heartView.setBackgroundResource(R.drawable.honhxin);
			} else {
				// A null result means the request itself failed, so a fixed network message
				// replaces the server's message.
				AppUtil.showToast(likeView.getContext(), result == null ? "网络不给力，请稍后再试" : result.getMessage(), 1);
				likeView.setOnClickListener(LikeClickListener.this);
			}
		}
	}
}
