/*
 * Shows a pull-down list of newest forum posts from `posts` through a recycling adapter. Rows hide
 * the thumbnail when a post has no image URL and fade images in the first time each URI loads.
 * Titles turn to the read colour when the post's tid is among ids stored in the "threadInfo"
 * preferences. `refresh` and `loadMore` each hand this view and a caller's handler to a task on a
 * new thread.
 */
package com.zenvivel.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenvivel.android.HomeActivity;
import com.zenvivel.android.R;
import com.zenvivel.model.ForumPostSummary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class NewpostPullDownView extends PullDownView {
	Context context;
	private SharedPreferences prefs;
	DisplayImageOptions displayOptions;

	private ProgressDialog progressDialog = null;

	/**
	 * Set through setPageIndex; nothing in this class reads it.
	 */
	int pageIndex;
	public int currentPage = 1;
	public int totalPage = 0;

	/**
	 * `posts` backs the adapter; `moreList` is not read in this class.
	 */
	public ArrayList posts,moreList;
	public NewpostListAdapter adapter;
	

	public NewpostPullDownView(Context context) {
		super(context);
		this.context = context;
	}
 

	public NewpostPullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		prefs = context.getSharedPreferences("threadInfo", Context.MODE_PRIVATE);
		
		// RGB_565 stores two bytes per pixel and no alpha, half the memory of ARGB_8888.
		displayOptions = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.xyzd)
		.showImageForEmptyUri(R.drawable.xyzd)
		.showImageOnFail(R.drawable.xyzd)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		adapter = new NewpostListAdapter();
	}

 

	public void setPageIndex(int index) {
		this.pageIndex = index;
	}

	public void refresh(final Handler handler) {
		// Each call starts its own thread, so overlapping calls run their tasks at the same time.
		Thread thread = new Thread(new NewpostFirstPageTask(this,handler));
		thread.start();
	}

	public void loadMore(Handler handler) {
		// Same pattern as refresh, with the next-page task.
		Thread thread = new Thread(new NewpostNextPageTask(this,handler));
		thread.start();
	}
	private static class NewpostFadeInListener extends
	com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

/**
 * Static and shared by every NewpostFadeInListener, but separate from the list in the other
 * pull-down view, so each tracks its own first loads.
 */
static final List loadedUrls = Collections
		.synchronizedList(new LinkedList());

@Override
public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	if (loadedImage != null) {
		ImageView imageView = (ImageView) view;
		boolean firstDisplay = !loadedUrls.contains(imageUri);
		if (firstDisplay) {
			com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
			loadedUrls.add(imageUri);
		}
	}
}
}

	public static class NewpostViewHolder {
		ImageView image;
		TextView indexText;
		TextView timeText;
	}

	/**
	 * 基本信息数据适配器
	 */
	public class NewpostListAdapter extends BaseAdapter {
		final NewpostPullDownView owner = NewpostPullDownView.this;

		
		private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageListener = new NewpostFadeInListener();

		@Override
		public int getCount() {
			return posts == null ? 0 : posts.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			NewpostViewHolder vh;
			if (v == null) {
				v = HomeActivity.inflater.inflate(R.layout.index_goodlist_item, null);
				vh = new NewpostViewHolder();
				vh.image = (ImageView) v.findViewById(R.id.list_dealinfo_image);
				vh.indexText = (TextView) v.findViewById(R.id.index_num);
				vh.timeText = (TextView) v.findViewById(R.id.index_time);
				v.setTag(vh);
			} else {
				vh = (NewpostViewHolder) v.getTag();
			}
			final TextView title = (TextView) v.findViewById(R.id.hottitle);
			if (v != null) {
				if (posts != null && posts.size() > position) {
					// An empty URL hides the thumbnail so the row shows text only; both branches
					// set visibility because recycled rows keep the last state.
					if (!((ForumPostSummary) posts.get(position)).getImageUrl().equals("")){
						HomeActivity.sharedImageLoader.displayImage(((ForumPostSummary) posts.get(position)).getImageUrl(),vh.image, displayOptions, imageListener);
						vh.image.setVisibility(View.VISIBLE);
					}else{
						vh.image.setVisibility(View.GONE);
					}
					title.setText(((ForumPostSummary) posts.get(position)).getTitle());
					vh.indexText.setText(((ForumPostSummary) posts.get(position)).getIndexNum());
					vh.timeText.setText(((ForumPostSummary) posts.get(position)).getTime());
					// Reset before the read check so a recycled row does not keep the read colour.
					title.setTextColor(getResources().getColor(R.color.color_bind));
					int count = prefs.getInt("count", 0);
					// Compares this post's tid with tid_0 up to tid_(count-1), stopping at the
					// first match.
					for (int i =0;i < count;i ++){
						if (prefs.getString("tid_"+i,"").equals(((ForumPostSummary)posts.get(position)).getTid())){
							title.setTextColor(getResources().getColor(R.color.readedcolor));
							break;
						}
					}
				}				
				v.setOnClickListener(new NewpostItemClickListener(this, position,title));
			}
			return v;
		}
	}
}
