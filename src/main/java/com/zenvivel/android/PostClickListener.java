/*
 * Opens ForumPostActivity for the post at a fixed position in HomeActivity.goodList, with the
 * post's id and title as extras, then colours the row title in the read colour.
 */
package com.zenvivel.android;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

class PostClickListener implements View.OnClickListener
{
	final HomeActivity.GoodsAdapter owner;
	
	/**
	 * Fixed at construction, but looked up in goodList only at click time.
	 */
	private final int position;
	
	private final TextView titleView;
	
	PostClickListener(HomeActivity.GoodsAdapter goodsAdapter, int position, TextView titleView) {
		owner = goodsAdapter;
		this.position = position;
		this.titleView = titleView;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.activity,
				ForumPostActivity.class);
		intent.putExtra("", owner.activity.goodList
				.get(position).getId());
		intent.putExtra("", owner.activity.goodList
				.get(position).getTitle());
		intent.putExtra("tid", owner.activity.goodList.get(position).getId());
		owner.activity.startActivity(intent);
		// Only the title view passed in at construction is recoloured.
		titleView.setTextColor(owner.activity.getResources()
				.getColor(R.color.readedcolor));
	}
}
