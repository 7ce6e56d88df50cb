/*
 * On click, removes the picture at a fixed position from the adapter's paths and from
 * PostThreadActivity.imagePaths, then increments changeCount and refreshes the grid and its count
 * badge.
 */
package com.zenvivel.android;

import android.view.View;

class PicturePostRemoveClickListener implements View.OnClickListener {

	private final int position;
	final PicturePostActivity.PicturePostPhotoAdapter adapter;

	PicturePostRemoveClickListener(PicturePostActivity.PicturePostPhotoAdapter photoAdapter,
			int index) {
		this.adapter = photoAdapter;
		this.position = index;
	}

	public void onClick(View view) {
		this.adapter.paths.remove(this.position);
		// Any exception from this shared-list removal is ignored, so the grid update still runs.
		try {
			PostThreadActivity.imagePaths.remove(this.position);
		}
		catch (Exception e) {
		}
		PostThreadActivity.changeCount += 1;
		this.adapter.notifyDataSetChanged();
		// The badge shows paths.size() minus one, so three paths show 2; one path or fewer hides
		// it.
		if (this.adapter.paths.size() <= 1) {
			this.adapter.activity.countBadge.setVisibility(View.GONE);
		}
		else {
			this.adapter.activity.countBadge.setVisibility(View.VISIBLE);
			this.adapter.activity.countBadge
			.setText(new StringBuilder(String.valueOf(this.adapter.paths.size() - 1))
					.toString());
		}
	}
}
