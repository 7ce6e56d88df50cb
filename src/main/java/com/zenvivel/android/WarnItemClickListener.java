/*
 * Opens ForumPostActivity for the warning at a fixed list position, passing that warning's tid and
 * an empty fid.
 */
package com.zenvivel.android;

import android.content.Intent;
import android.view.View;

import com.zenvivel.model.WarnItem;

/**
 * 点击事件监听器
 * 
 *
 */
class WarnItemClickListener implements View.OnClickListener {

	final MyWarnActivity.WarnAdapter adapter;
	/**
	 * The position is captured when the listener is made and read against warns at click time, so
	 * warns must still hold that index.
	 */
	private final int position;

	WarnItemClickListener(MyWarnActivity.WarnAdapter adapter,
			int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.activity, ForumPostActivity.class);
		intent.putExtra("fid", "");
		intent.putExtra("tid",
				((WarnItem) adapter.activity.warns.get(position))
						.getTid());
		adapter.activity.startActivity(intent);
	}
}
