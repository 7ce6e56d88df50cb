/*
 * Full-screen pager over the URLs in the "images" extra, opening at the "position" extra. The
 * adapter inflates one page per URL and starts an asynchronous load through the inherited
 * imageLoader, handing ImagePageLoadListener the page's progress bar and index. The close button,
 * the save button and the page-change listener all receive the activity itself. The change
 * listener is also called once by hand so the indicator is filled in for the starting page.
 */
package com.zenvivel.android;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenvivel.common.BaseActivity;

import java.util.Arrays;
import java.util.List;

/**
 * 全屏浏览帖子的图片：左右滑动，底部显示第几张，可保存当前图片
 */
public class ImagePagerActivity extends BaseActivity
{
	String[] imageUrls;
	List<String> imageList;
	Bitmap[] bitmaps;
	Bitmap[] loadedBitmaps;
	int currentPosition;

	// 指示文字 "%1$s/%2$s"
	String indicatorFormat;
	String imageCount;
	TextView indicatorText;
	ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_pager);
		imageUrls = getIntent().getStringArrayExtra("images");
		if (imageUrls == null)
		{
			// A missing extra becomes an empty array. The adapter count is then 0 and the bitmap
			// arrays have length 0, so nothing below throws.
			imageUrls = new String[0];
		}
		currentPosition = getIntent().getIntExtra("position", 0);
		imageList = Arrays.asList(imageUrls);
		bitmaps = new Bitmap[imageUrls.length];
		loadedBitmaps = new Bitmap[imageUrls.length];
		indicatorFormat = getString(R.string.image_indicator);
		// The total count as text for the indicator format; for example, 5 URLs give "5".
		imageCount = imageUrls.length + "";

		indicatorText = (TextView) findViewById(R.id.image_indicator);
		findViewById(R.id.image_close).setOnClickListener(new CloseClickListener(this));
		findViewById(R.id.image_save).setOnClickListener(new SaveImageClickListener(this));
		pager = (ViewPager) findViewById(R.id.image_pager);
		pager.setAdapter(new ImagePagerAdapter());
		PagerChangeListener changeListener = new PagerChangeListener(this);
		pager.setOnPageChangeListener(changeListener);
		pager.setCurrentItem(currentPosition);
		// ViewPager does not call onPageSelected when the requested item is already current, as
		// with position 0 on a new pager. Without this call the indicator would stay empty in that
		// case.
		changeListener.onPageSelected(currentPosition);
	}

	class ImagePagerAdapter extends PagerAdapter
	{
		final ImagePagerActivity activity = ImagePagerActivity.this;
		/**
		 * One options object per adapter, with in-memory caching on, so a page you swipe back to
		 * can reuse the decoded image.
		 */
		final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).build();

		@Override
		public int getCount()
		{
			return imageUrls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			// Each page object is the View itself, because instantiateItem returns the inflated
			// page.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// Inflated with attachToRoot false and then added by hand below, as PagerAdapter
			// expects. destroyItem removes this same view.
			View page = getLayoutInflater().inflate(R.layout.image_pager_item, container, false);
			ImageView imageView = (ImageView) page.findViewById(R.id.image_page);
			ProgressBar progressBar = (ProgressBar) page.findViewById(R.id.image_loading);
			imageLoader.displayImage(imageUrls[position], imageView, options,
					new ImagePageLoadListener(this, progressBar, position));
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((View) object);
		}
	}
}
