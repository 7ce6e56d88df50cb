package com.zenvivel.android;

import android.view.View;
import android.widget.AdapterView;

class PostEmoticonLongClickListener implements AdapterView.OnItemLongClickListener {

	final PostThreadActivity activity;

	PostEmoticonLongClickListener(PostThreadActivity paramPathActivity) {
		this.activity = paramPathActivity;
	}

	public boolean onItemLongClick(AdapterView paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		this.activity.selectedPhotos.remove(paramInt);
		try {
			PostThreadActivity.imagePaths.remove(paramInt);
		}
		catch (Exception localException) {
		}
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
		PostThreadActivity.changeCount += 1;
		this.activity.photoAdapter.notifyDataSetChanged();
		return false;
	}
}
