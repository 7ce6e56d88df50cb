/*
 * On click, removes one picture from PostThreadActivity's photo grid, from both the adapter's
 * paths and the static imagePaths. It then counts the change in changeCount and refreshes the grid
 * and the photo count views.
 */
package com.zenvivel.android;

import android.view.View;

class PostRemovePictureClickListener implements View.OnClickListener {

	private final int position;
	final PostThreadActivity.PostPhotoAdapter adapter;

	PostRemovePictureClickListener(PostThreadActivity.PostPhotoAdapter photoAdapter,
			int index) {
		this.adapter = photoAdapter;
		this.position = index;
	}

	public void onClick(View view) {
		this.adapter.paths.remove(this.position);
		try {
			// Any exception from the shared-list removal is swallowed, so the adapter update still
			// runs.
			PostThreadActivity.imagePaths.remove(this.position);
		}
		catch (Exception e) {
		}
		PostThreadActivity.changeCount += 1;
		this.adapter.notifyDataSetChanged();
		// The badge shows paths.size() itself; with no paths left, both the badge and
		// photoCountContainer are hidden.
		if (this.adapter.paths.size() <= 0) {
			this.adapter.activity.photoCountBadge.setVisibility(View.GONE);
			this.adapter.activity.photoCountContainer.setVisibility(View.GONE);
		}
		else {
			this.adapter.activity.photoCountBadge.setVisibility(View.VISIBLE);
			this.adapter.activity.photoCountBadge
			.setText(new StringBuilder(String.valueOf(this.adapter.paths.size()))
					.toString());
		}
	}
}
