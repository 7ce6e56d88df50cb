/*
 * Shows a pull-down list of forum posts with an optional image carousel on top. The two-argument
 * constructor prepares the image loader, the read-state preferences, the pager header (hidden at
 * first), the list adapter and a load handler. Once `slides` is filled, `showSlides` builds one
 * image view per banner, attaches a new pager adapter and page listener, and reveals the header.
 * The list adapter binds each `ForumPostSummary` in `threadList` to a recycled row. A row's title
 * gets the read colour when its tid is among the ids stored in the "threadInfo" preferences.
 */
package com.zenvivel.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenvivel.android.HomeActivity;
import com.zenvivel.android.R;
import com.zenvivel.model.BannerItem;
import com.zenvivel.model.ForumPostSummary;
import com.zenvivel.data.cache.CacheManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class NewotherPullDownView extends PullDownView {
	Context context;
	private SharedPreferences prefs;
	/**
	 * Used only by showSlides for the banner images; list rows load through
	 * HomeActivity.sharedImageLoader instead.
	 */
	public  CacheManager imageLoader;
	DisplayImageOptions displayOptions;
	
	
	

	boolean isLoading = false;
	boolean interceptDisallowed;

	private ProgressDialog progressDialog = null;
	// 循环轮播图片集合
	ArrayList slides;
	/**
	 * One ImageView per slide, rebuilt on every showSlides call; the pager adapter adds and
	 * removes these same instances rather than creating pages.
	 */
	private List slideViews;
	private List dots;
	/**
	 * Set to the selected page index by the page-change listener; starts at 0, matching the title
	 * showSlides shows first.
	 */
	int currentPosition = 0;
	public int page = 1;
	public int pageType = 0;
	boolean firstLoad = true;
	private String id45 = "45";
	private String id39 = "39";
	private String id121 = "121";
	private String id499 = "499";

	public View pagerView;

	public ArrayList threadList;
	public NewotherListAdapter listAdapter;

	/**
	 * Only the context is set here, so the image loader, prefs, pager header, adapter and load
	 * handler stay null; code that uses them needs the two-argument constructor.
	 */
	public NewotherPullDownView(Context context) {
		super(context);
		this.context = context;
	}

	public NewotherPullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		imageLoader = new CacheManager(context);
		prefs = context.getSharedPreferences("threadInfo", Context.MODE_PRIVATE);
		
		// The same placeholder drawable covers loading, an empty URI and a failed load; bitmaps
		// are cached in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.xyzd)
		.showImageForEmptyUri(R.drawable.xyzd)
		.showImageOnFail(R.drawable.xyzd)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
		
 

		// Inflated with no parent and kept GONE until showSlides makes it visible, so an empty
		// banner area takes no space.
		pagerView = HomeActivity.inflater.inflate(R.layout.imgpager_other, null);
		pagerView.setVisibility(View.GONE);
		titleView = (TextView) pagerView.findViewById(R.id.tv_title);
		viewPager = (ChildViewPager) pagerView.findViewById(R.id.vp);
		// The tap and touch listeners are both built with a reference to this view.
		viewPager.setTapListener(pageListener);
		viewPager.setOnTouchListener(touchListener);

		listAdapter = new NewotherListAdapter();
		loadHandler = new NewotherMessageHandler(this, context);

	}

 

	ChildViewPager viewPager;

	private class NewotherPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// One page per slide view that has a dot: the layout holds two dots.
			return Math.min(slideViews.size(), dots.size());
		}

		/**
		 * Adds the prebuilt view for this position and returns that same view as the page key,
		 * which isViewFromObject then matches by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView((View) slideViews.get(position));
			return slideViews.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager keeps no saved state; pages come back from slideViews
			// instead.
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}

	private class NewotherPageChangeListener implements ViewPager.OnPageChangeListener {
		// 当新的页面被选中时调用
		@Override
		public void onPageSelected(int position) {
			currentPosition = position;
			// Example: swiping from page 0 to 1 shows slide 1's title, sets dot 0 to normal and
			// dot 1 to focused, then lastPosition becomes 1.
			titleView.setText(((BannerItem) slides.get(position)).getTitle());
			((View) dots.get(lastPosition)).setBackgroundResource(R.drawable.dot_normal);
			((View) dots.get(position)).setBackgroundResource(R.drawable.dot_focused);

			lastPosition = position;
		}

		/**
		 * Belongs to each listener instance, so every showSlides call, which makes a new listener,
		 * starts it again at 0.
		 */
		private int lastPosition = 0;

		// 当前页面被滑动时调用
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		// 当滑动状态改变时调用
		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	private TextView titleView;

	/**
	 * Needs `slides` filled and the two-argument constructor used, since it reads titleView,
	 * viewPager and pagerView.
	 */
	void showSlides() {
		if (slides != null && slides.size() > 0) {
			titleView.setText(((BannerItem) slides.get(0)).getTitle());
		}
		slideViews = new ArrayList();
		for (int i = 0; i < slides.size(); i++) {
			ImageView aImageView = new ImageView(context);
			// Only slides with a non-empty URL are loaded through CacheManager; both branches set
			// the same background, so an image-less slide still shows it.
			if (!((BannerItem) slides.get(i)).getImageUrl().equals("")) {
				aImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				aImageView.setBackgroundResource(R.drawable.galback);
				imageLoader
						.loadImage(((BannerItem) slides.get(i)).getImageUrl(), aImageView, true);

				slideViews.add(aImageView);
			} else {
				aImageView.setBackgroundResource(R.drawable.galback);
				aImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				slideViews.add(aImageView);
			}
		}
		// Only two dot views exist, and the page listener indexes this list by page position, so
		// the pager shows no more than two slides.
		dots = new ArrayList();
		dots.add(findViewById(R.id.v_dot0));
		dots.add(findViewById(R.id.v_dot1));

		// A fresh adapter on each call replaces any pages from an earlier call.
		viewPager.setAdapter(new NewotherPagerAdapter());
		viewPager.setOnPageChangeListener(new NewotherPageChangeListener());
		pagerView.setVisibility(View.VISIBLE);
	}

	private Handler loadHandler;
	private Handler handler = new NewotherRefreshHandler(this);

	ChildViewPager.OnPageTapListener pageListener = new NewotherPageClickListener(this);

	private static class NewotherFadeInListener extends
			com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

		/**
		 * Static, so every NewotherFadeInListener shares it for the whole process; URIs are added
		 * but never removed here.
		 */
		static final List loadedUrls = Collections
				.synchronizedList(new LinkedList());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Example: the first completed load of a URI fades in over 500 ms and records the
				// URI; a later load of the same URI shows with no animation.
				boolean firstDisplay = !loadedUrls.contains(imageUri);
				if (firstDisplay) {
					com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUrls.add(imageUri);
				}
			}
		}
	}

	float distanceX;
	float distanceY;
	float lastX;
	float lastY;
	View.OnTouchListener touchListener = new NewotherTouchListener(this);

	/**
	 * Holds the three row views found at inflation; the title view is not cached here and is
	 * looked up on every getView.
	 */
	public static class NewotherViewHolder {
		ImageView image;
		TextView indexText;
		TextView timeText;
	}

	/**
	 * 基本信息数据适配器
	 */
	public class NewotherListAdapter extends BaseAdapter {
		final NewotherPullDownView owner = NewotherPullDownView.this;
		private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageListener = new NewotherFadeInListener();

		@Override
		public int getCount() {
			// Reports 0 while threadList is null, so the list is empty before the first load.
			return threadList == null ? 0 : threadList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the post; callers that need the post must index threadList
			// themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			NewotherViewHolder vh;
			// A new row is inflated only when no recycled view is offered; otherwise its tag gives
			// back the holder.
			if (v == null) {
				v = HomeActivity.inflater.inflate(R.layout.index_goodlist_item, null);
				vh = new NewotherViewHolder();
				vh.image = (ImageView) v.findViewById(R.id.list_dealinfo_image);
				vh.indexText = (TextView) v.findViewById(R.id.index_num);
				vh.timeText = (TextView) v.findViewById(R.id.index_time);
				v.setTag(vh);
			} else {
				vh = (NewotherViewHolder) v.getTag();
			}
			final TextView textTitle = (TextView) v.findViewById(R.id.hottitle);
			if (v != null) {
				// Guards against a position that threadList no longer covers.
				if (threadList != null && threadList.size() > position) {
					HomeActivity.sharedImageLoader.displayImage(((ForumPostSummary) threadList.get(position)).getImageUrl(),vh.image, displayOptions, imageListener);
					textTitle.setText(((ForumPostSummary) threadList.get(position)).getTitle());
					vh.indexText.setText(((ForumPostSummary) threadList
							.get(position)).getIndexNum());
					vh.timeText.setText(((ForumPostSummary) threadList
							.get(position)).getTime());
					
					// Reset to the unread colour first, because a recycled row may still carry the
					// read colour of its previous post.
					textTitle.setTextColor(getResources().getColor(R.color.color_bind));
					int count = prefs.getInt("count", 0);
					// Linear scan of tid_0 to tid_(count-1). Example: with count 2 it compares
					// tid_0, then tid_1, and stops at the first match.
					for (int i =0;i < count;i ++){
						if (prefs.getString("tid_"+i,"").equals(((ForumPostSummary)threadList.get(position)).getTid())){
							textTitle.setTextColor(getResources().getColor(R.color.readedcolor));
							break;
						}
					}

				}

				// A new listener per bind carries this row's current position and title view.
				v.setOnClickListener(new NewotherItemClickListener(this, position,
						textTitle));
			}
			return v;
		}

	}
}
