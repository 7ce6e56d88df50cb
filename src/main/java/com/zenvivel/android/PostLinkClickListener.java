/*
 * Click listener for a row in the home goods list. It opens the forum post screen with that row's
 * id and title, then recolours the row's title text with the read colour.
 */
package com.zenvivel.android;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

class PostLinkClickListener implements View.OnClickListener {
    final HomeActivity1.GoodsAdapter owner;
    private final int position;
    private final TextView textView;

    PostLinkClickListener(HomeActivity1.GoodsAdapter owner, int position, TextView textView) {
        this.owner = owner;
        this.position = position;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.owner, ForumPostActivity.class);
        // position is looked up at click time in the current goodsItems, which the page handlers
        // may have replaced since the row was bound.
        intent.putExtra("", owner.owner.goodsItems
                .get(position).getId());
        intent.putExtra("", owner.owner.goodsItems
                .get(position).getTitle());
        // The same id is also passed under the key "tid".
        intent.putExtra("tid", owner.owner.goodsItems.get(position).getId());
        owner.owner.startActivity(intent);
        // The colour changes after the activity starts, so the row shows as read when the user
        // comes back.
        textView.setTextColor(owner.owner.getResources()
                .getColor(R.color.readedcolor));
    }
}
