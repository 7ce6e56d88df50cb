/*
 * Long-pressing a photo in the post screen removes it from the selection and updates the count
 * badge.
 */
package com.zenvivel.android;

import android.view.View;
import android.widget.AdapterView;

class PostPhotoLongClickListener implements AdapterView.OnItemLongClickListener {

	final PostThreadActivity activity;

	PostPhotoLongClickListener(PostThreadActivity activity) {
		this.activity = activity;
	}

	public boolean onItemLongClick(AdapterView parent, View view,
			int position, long id) {
		// selectedPhotos and imagePaths keep the same order, so one position removes the same
		// image from both.
		this.activity.selectedPhotos.remove(position);
		// imagePaths may be shorter than the grid's list, and any failure to remove from it is
		// ignored.
		try {
			PostThreadActivity.imagePaths.remove(position);
		}
		catch (Exception e) {
		}
		// An empty selection hides both the badge and the photo row; otherwise only the badge is
		// shown and updated.
		if (this.activity.selectedPhotos.size() <= 0) {
			this.activity.photoCountBadge.setVisibility(View.GONE);
			this.activity.photoCountContainer.setVisibility(View.GONE);
		}
		else {
			this.activity.photoCountBadge.setVisibility(View.VISIBLE);
			this.activity.photoCountBadge
			.setText(new StringBuilder(String.valueOf(this.activity.selectedPhotos.size()))
					.toString());
		}
		// The counter is bumped so other code can tell the shared image list changed.
		PostThreadActivity.changeCount += 1;
		this.activity.photoAdapter.notifyDataSetChanged();
		// Returning false leaves the long click unconsumed.
		return false;
	}
}
