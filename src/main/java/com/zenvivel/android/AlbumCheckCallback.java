package com.zenvivel.android;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.imageLoader.adapter.ImageGridAdapter;
import com.imageLoader.core.ImageLoader;

class AlbumCheckCallback implements ImageGridAdapter.AlbumCheckListener {

	final AlbumActivity activity;

	AlbumCheckCallback(AlbumActivity paramAlbumActivity) {
		this.activity = paramAlbumActivity;
	}

	@Override
	public void onCheckedChanged(ToggleButton paramToggleButton, final int paramInt,
			final String paramString, boolean paramBoolean) {
		final ImageView localImageView1 = (ImageView) ((ViewGroup) paramToggleButton.getParent())
				.findViewById(R.id.check);
		if ((localImageView1.getVisibility() == View.GONE)
				&& (this.activity.selectedPaths != null)
				&& (this.activity.selectedPaths.size() >= this.activity.maxCount)) {
			paramToggleButton.setChecked(false);
			if (!(this.activity.toggleSelection(paramString)))
				Toast.makeText(
						this.activity,
						""
								+ this.activity.maxCount + "",
								200).show();
		}
		else if (paramBoolean) {
			localImageView1.setVisibility(View.VISIBLE);
			if (!(this.activity.selectedViews.containsKey(paramString))) {
				ImageView localShareImageView = (ImageView) LayoutInflater
						.from(this.activity).inflate(R.layout.choose_imageview,
								this.activity.selectedLayout, false);
				this.activity.selectedLayout.addView(localShareImageView);
				localShareImageView.postDelayed(new AlbumScrollTask(this), 100L);
				this.activity.selectedViews.put(paramString, localShareImageView);
				this.activity.selectedPaths.add(paramString);
				ImageLoader.getInstance(this.activity).displayImage(localShareImageView, paramString, R.drawable.box_tj, 100,
						100);
				localShareImageView.setOnClickListener(new AlbumRemoveClickListener(this, paramToggleButton,
						paramString, localImageView1));
				this.activity.okButton.setText("" + this.activity.selectedPaths.size() + "/"
						+ this.activity.maxCount + ")");
			}
		}
		else {
			localImageView1.setVisibility(View.GONE);
			this.activity.toggleSelection(paramString);
		}
	}
}
