/*
 * Removes an attachment preview at its position and keeps the shared selection list, the change
 * counter and the count badge in step.
 */
package com.zenvivel.android;

import android.view.View;

/** 附件删除按钮的监听器 */
class RemoveItemClickListener implements View.OnClickListener {
    final ForumPostActivity.ReplyPreviewAdapter outer;

    private final int position;

    RemoveItemClickListener(ForumPostActivity.ReplyPreviewAdapter outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        outer.items.remove(position);
        try {
            // Errors from the static selection list are ignored, so the preview list is still
            // updated when the two lists differ in length.
            PostThreadActivity.selectedPosts.remove(position);
        } catch (Exception ignored) {
        }
        PostThreadActivity.changeCount += 1;
        outer.notifyDataSetChanged();
        // The badge shows size minus one: removing one of 4 items leaves 3, and the badge reads 2.
        // At 1 or 0 items it is hidden.
        if (outer.items.size() <= 1) {
            outer.activity.badgeView.setVisibility(View.GONE);
            outer.activity.badgeContainer.setVisibility(View.GONE);
        } else {
            outer.activity.badgeContainer.setVisibility(View.VISIBLE);
            outer.activity.badgeView.setVisibility(View.VISIBLE);
            outer.activity.badgeView.setText(String.valueOf(outer.items.size() - 1));
        }
    }
}
