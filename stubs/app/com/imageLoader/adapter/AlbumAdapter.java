package com.imageLoader.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the album list adapter of the album picker bundled with the app (com.imageLoader.adapter.AlbumAdapter,
 * not in this source). Each album is a map with "imgpath" (cover), "filename" (folder name) and "filecount";
 * a cell shows the cover and "name (count)". The decoded covers are kept in bitmaps for the caller to recycle.
 */
public class AlbumAdapter extends BaseAdapter {
	private static final int COVER_SIZE = 200;

	private final Context context;
	private final List<HashMap<String, String>> albums;
	public Bitmap[] bitmaps;

	public AlbumAdapter(Context context, List<HashMap<String, String>> albums) {
		this.context = context;
		this.albums = albums;
		this.bitmaps = new Bitmap[albums.size()];
	}

	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
		return albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout cell = (LinearLayout) convertView;
		if (cell == null) {
			cell = new LinearLayout(context);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			ImageView cover = new ImageView(context);
			cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(cover, new LinearLayout.LayoutParams(COVER_SIZE, COVER_SIZE));
			TextView name = new TextView(context);
			name.setGravity(Gravity.CENTER);
			cell.addView(name);
		}
		HashMap<String, String> album = albums.get(position);
		if (bitmaps[position] == null && album.get("imgpath") != null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(album.get("imgpath"), opts);
			opts.inSampleSize = Math.max(1, Math.min(opts.outWidth, opts.outHeight) / COVER_SIZE);
			opts.inJustDecodeBounds = false;
			bitmaps[position] = BitmapFactory.decodeFile(album.get("imgpath"), opts);
		}
		((ImageView) cell.getChildAt(0)).setImageBitmap(bitmaps[position]);
		((TextView) cell.getChildAt(1)).setText(album.get("filename") + " (" + album.get("filecount") + ")");
		return cell;
	}
}
