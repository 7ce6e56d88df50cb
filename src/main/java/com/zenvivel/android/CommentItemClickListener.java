/*
 * Turns a tap on a comment row into a reply to that comment by filling the activity's reply fields
 * and opening the comment input.
 */
package com.zenvivel.android;

import android.view.View;

/** 评论列表条目点击回复的监听器 */
class CommentItemClickListener implements View.OnClickListener {
    final ForumPostActivity.CommentListAdapter outer;

    private final int position;

    CommentItemClickListener(ForumPostActivity.CommentListAdapter outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Cleared first so the three reply fields set next are not wiped. All three are read from
        // the same list position.
        outer.activity.clearReplyState();
        outer.activity.replyTargetId = outer.activity.commentList.get(position).getId();
        outer.activity.replyTarget = outer.activity.commentList.get(position);
        outer.activity.replyPosition = position;
        outer.activity.openCommentInput("w_comment");
    }
}
