/*
 * A pull-down list of forum post summaries, where each row shows a title, an index number and one
 * or three thumbnails. loadData and loadMore each start a new thread running a task with this view
 * and the given Handler, and currentPage, totalPage, items and extraItems are public for that use.
 * ThumbnailAdapter binds rows from items, loads images through the loader held by HomeActivity and
 * marks threads whose ids are stored in the threadInfo preferences. A shared listener fades each
 * image uri in only the first time it finishes loading.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenvivel.android.HomeActivity;
import com.zenvivel.android.R;
import com.zenvivel.model.ForumPostSummary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class NewimgPullDownView extends PullDownView {

	public ArrayList items;
	public ArrayList extraItems;

	private ProgressDialog loadingDialog = null;
	public ThumbnailAdapter adapter;

	public int currentPage = 1;
	public int totalPage = 0;

	Context context;

	DisplayImageOptions displayOptions;

	private SharedPreferences prefs;


	/**
	 * This constructor leaves prefs, displayOptions and adapter null, and getView reads
	 * prefs. Only the XML constructor sets them.
	 */
	public NewimgPullDownView(Context context) {
		super(context);
		this.context = context;
	}

	public NewimgPullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		prefs = context.getSharedPreferences("threadInfo", Context.MODE_PRIVATE);

		displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.xyzd).showImageForEmptyUri(R.drawable.xyzd)
				.showImageOnFail(R.drawable.xyzd).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		adapter = new ThumbnailAdapter();
	}

	public void loadData(Handler handler) {
		new Thread(new NewimgFirstPageTask(this, handler)).start();
	}

	public void loadMore(Handler handler) {
		new Thread(new NewimgNextPageTask(this, handler)).start();
	}

	// Fades an image in the first time its uri is shown
	private static class FadeInImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

	    /**
	     * Static and shared by every adapter in the process, so a uri faded in one list is not
	     * faded again in another. Entries are never removed, and contains is a linear scan.
	     */
	    static final List fadedUris = Collections.synchronizedList(new LinkedList());

	    @Override
	    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	        // Null bitmaps are ignored and not recorded, so a later successful load of the same
	        // uri still fades in.
	        if (loadedImage != null) {
	            ImageView imageView = (ImageView) view;
				boolean firstDisplay = !fadedUris.contains(imageUri);
				if (firstDisplay) {
					com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
					fadedUris.add(imageUri);
				}
			}
		}
	}

	public class ThumbnailAdapter extends BaseAdapter {
		final NewimgPullDownView owner = NewimgPullDownView.this;

		private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageListener = new FadeInImageListener();

		@Override
		public int getCount() {
			// A null items list counts as zero rows.
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the element of items.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			if (convertView == null) {
				// Inflated with no parent view. The holder caches the image, container and index
				// lookups for recycled rows.
				convertView = HomeActivity.inflater.inflate(R.layout.index_newimg_item, null);

				holder = new ViewHolder();
				holder.firstImage = (ImageView) convertView.findViewById(R.id.list_dealinfo_image);
				holder.secondImage = (ImageView) convertView.findViewById(R.id.list_dealinfo_image2);
				holder.thirdImage = (ImageView) convertView.findViewById(R.id.list_dealinfo_image3);
				holder.imageContainer = (RelativeLayout) convertView.findViewById(R.id.newmoreimgid);
				holder.indexLabel = (TextView) convertView.findViewById(R.id.index_num);
				
				convertView.setTag(holder);
			} else{
				holder = (ViewHolder) convertView.getTag();
			}

			final TextView dealTitle = (TextView) convertView.findViewById(R.id.hottitle);
			
			if(convertView != null){
				if (items != null && items.size() > position) {
					// imageUrls holds urls joined by '#'. a#b#c gives three, shows the container
					// and fills all three images. a gives one, hides the container and fills only
					// the first image.
					String[] urls = ((ForumPostSummary)items.get(position)).getImageUrls().split("#");

					if(urls.length >= 3){
						holder.imageContainer.setVisibility(View.VISIBLE);
						
						HomeActivity.imageLoader.displayImage(urls[0], holder.firstImage, displayOptions, imageListener);
						HomeActivity.imageLoader.displayImage(urls[1], holder.secondImage, displayOptions, imageListener);
						HomeActivity.imageLoader.displayImage(urls[2], holder.thirdImage, displayOptions, imageListener);
					} else if(urls.length >= 1){
						holder.imageContainer.setVisibility(View.GONE);
						
						HomeActivity.imageLoader.displayImage(urls[0], holder.firstImage, displayOptions, imageListener);
					}
					
					dealTitle.setText(((ForumPostSummary)items.get(position)).getTitle());
					holder.indexLabel.setText(((ForumPostSummary) items.get(position)).getIndexNum());
					
					// Reset to the unread color first, because a recycled row may still carry the
					// read color from another post.
					dealTitle.setTextColor(getResources().getColor(R.color.color_bind));
					
					// Ids are stored as tid_0 up to tid_(count-1), and the scan stops at the first
					// match.
					int count = prefs.getInt("count", 0);
					
					// Threads already opened are shown in the read color
					for (int i = 0; i < count; i++) {
						String threadId = prefs.getString("tid_" + i, "");

						if (threadId.equals(((ForumPostSummary)items.get(position)).getThreadId())) {
							dealTitle.setTextColor(getResources().getColor(R.color.readedcolor));
							
							break;
						}
					}
				}
				
				// A new listener is set on every bind, so a recycled row always carries the
				// current position and title view.
				convertView.setOnClickListener(new NewimgItemClickListener(this,position,dealTitle));
			}
			
			return convertView;
		}
	}
	
	/**
	 * Per-row view lookups kept in the row's tag. The title view is not cached and is looked up on
	 * each bind.
	 */
	public static class ViewHolder {
		ImageView firstImage;
		ImageView secondImage;
		ImageView thirdImage;
		TextView indexLabel;
		RelativeLayout imageContainer;
	}
}
