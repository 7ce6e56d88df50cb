package com.imageLoader.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.imageLoader.core.ImageLoader;
import com.zenvivel.android.R;

import java.util.ArrayList;

/**
 * Stand-in for the photo grid adapter of the album picker bundled with the app
 * (com.imageLoader.adapter.ImageGridAdapter, not in this source). A cell is the thumbnail under a clear
 * ToggleButton, with a check mark (id R.id.check, beside the ToggleButton) shown for selected paths. A tap on the
 * cell reports the ToggleButton, position, path and new checked state to the listener, which shows or hides the mark.
 */
public class ImageGridAdapter extends BaseAdapter {
	private static final int THUMB_SIZE = 200;

	private final Context context;
	private final ArrayList paths;
	private final ArrayList selectedPaths;
	private AlbumCheckListener checkListener;

	public ImageGridAdapter(Context context, ArrayList paths, ArrayList selectedPaths) {
		this.context = context;
		this.paths = paths;
		this.selectedPaths = selectedPaths;
	}

	public void setOnCheckListener(AlbumCheckListener listener) {
		this.checkListener = listener;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FrameLayout cell = (FrameLayout) convertView;
		if (cell == null) {
			cell = new FrameLayout(context);
			// a square as wide as the grid's column
			cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					((GridView) parent).getColumnWidth()));
			ImageView thumb = new ImageView(context);
			thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(thumb, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			ToggleButton toggle = new ToggleButton(context);
			toggle.setBackgroundColor(Color.TRANSPARENT);
			toggle.setText("");
			toggle.setTextOn("");
			toggle.setTextOff("");
			cell.addView(toggle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			ImageView check = new ImageView(context);
			check.setId(R.id.check);
			check.setImageResource(android.R.drawable.checkbox_on_background);
			cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		}
		final String path = (String) paths.get(position);
		final ToggleButton toggle = (ToggleButton) cell.getChildAt(1);
		boolean selected = selectedPaths != null && selectedPaths.contains(path);
		toggle.setChecked(selected);
		cell.getChildAt(2).setVisibility(selected ? View.VISIBLE : View.GONE);
		ImageLoader.getInstance(context).displayImage((ImageView) cell.getChildAt(0), path, R.drawable.box_tj,
				THUMB_SIZE, THUMB_SIZE);
		toggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkListener != null) {
					checkListener.onCheckedChanged(toggle, position, path, toggle.isChecked());
				}
			}
		});
		return cell;
	}

	public interface AlbumCheckListener {
		void onCheckedChanged(ToggleButton toggleButton, int position, String path, boolean checked);
	}
}
