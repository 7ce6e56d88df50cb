/*
 * Keeps AlbumActivity's selection in step with the album grid's toggles: selectedPaths, the
 * selectedViews map from path to a preview image in selectedLayout, and the OK button's count.
 * Checking a new item inflates a preview, loads the image into it and wires a click listener.
 * Unchecking hides the mark and hands removal to toggleSelection.
 */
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

	AlbumCheckCallback(AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(ToggleButton toggleButton, final int position,
			final String path, boolean checked) {
		final ImageView checkView = (ImageView) ((ViewGroup) toggleButton.getParent())
				.findViewById(R.id.check);
		// An unmarked item is refused once selectedPaths already holds maxCount paths, e.g. a
		// tenth pick with maxCount 9. The toggle is reset, and a toast showing maxCount appears
		// when toggleSelection returns false.
		if ((checkView.getVisibility() == View.GONE)
				&& (this.activity.selectedPaths != null)
				&& (this.activity.selectedPaths.size() >= this.activity.maxCount)) {
			toggleButton.setChecked(false);
			if (!(this.activity.toggleSelection(path)))
				Toast.makeText(
						this.activity,
						""
								+ this.activity.maxCount + "",
								200).show();
		}
		else if (checked) {
			checkView.setVisibility(View.VISIBLE);
			// The map check stops a second preview being added for a path that is already
			// selected.
			if (!(this.activity.selectedViews.containsKey(path))) {
				ImageView thumbView = (ImageView) LayoutInflater
						.from(this.activity).inflate(R.layout.choose_imageview,
								this.activity.selectedLayout, false);
				this.activity.selectedLayout.addView(thumbView);
				// AlbumScrollTask runs 100 ms after the preview has been added to selectedLayout.
				thumbView.postDelayed(new AlbumScrollTask(this), 100L);
				this.activity.selectedViews.put(path, thumbView);
				this.activity.selectedPaths.add(path);
				ImageLoader.getInstance(this.activity).displayImage(thumbView, path, R.drawable.box_tj, 100,
						100);
				thumbView.setOnClickListener(new AlbumRemoveClickListener(this, toggleButton,
						path, checkView));
				this.activity.okButton.setText("" + this.activity.selectedPaths.size() + "/"
						+ this.activity.maxCount + ")");
			}
		}
		else {
			checkView.setVisibility(View.GONE);
			this.activity.toggleSelection(path);
		}
	}
}
