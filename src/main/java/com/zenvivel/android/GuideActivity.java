/*
 * Shows the splash image, then, once the window is laid out, opens a full-screen dialog with a
 * ViewPager of guide pages built from the guide_titles array. GuideDelayRunnable is posted to the
 * decor view so it runs after the first layout. GuideHandler builds the guide when it gets message
 * 9 and the activity is not finishing. Only the last page shows the start button, which
 * GuideStartClickListener handles with access to this activity.
 */
package com.zenvivel.android;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：新版本第一次启动时显示，左右滑动浏览，最后一页点开始进入主页
 */
public class GuideActivity extends Activity {
	Handler handler;
	Dialog dialog;
	/**
	 * Page backgrounds cycle through these three by page index.
	 */
	private final int[] pageColors = { R.color.guide_bg1, R.color.guide_bg2, R.color.guide_bg3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_layout);
		((ImageView) findViewById(R.id.splash_image)).setImageResource(R.drawable.main640_main920);
		handler = new GuideHandler();
		// 窗口显示出来后再弹出引导对话框
		getWindow().getDecorView().post(new GuideDelayRunnable(this));
	}

	void showGuide() {
		String[] titles = getResources().getStringArray(R.array.guide_titles);
		List<View> pages = new ArrayList<View>();
		for (int i = 0; i < titles.length; i++) {
			View page = getLayoutInflater().inflate(R.layout.guide_page, null);
			// Example: with five titles the pages use colors 1, 2, 3, 1, 2.
			page.setBackgroundResource(pageColors[i % pageColors.length]);
			((TextView) page.findViewById(R.id.guide_title)).setText(titles[i]);
			((TextView) page.findViewById(R.id.guide_page_num)).setText((i + 1) + " / " + titles.length);
			// Only the last page makes its start button visible and clickable.
			if (i == titles.length - 1) {
				View start = page.findViewById(R.id.guide_start);
				start.setVisibility(View.VISIBLE);
				start.setOnClickListener(new GuideStartClickListener(this));
			}
			pages.add(page);
		}
		View content = getLayoutInflater().inflate(R.layout.guide_layout, null);
		((ViewPager) content.findViewById(R.id.guide_pager)).setAdapter(new GuidePagerAdapter(pages));

		dialog = new Dialog(this, android.R.style.Theme_NoTitleBar_Fullscreen);
		dialog.setContentView(content);
		// Not cancelable, so the back key does not dismiss the guide.
		dialog.setCancelable(false);
		dialog.show();
	}

	class GuideHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Skips the dialog when the activity is already finishing, because showing a dialog
			// for a closing activity fails to add its window.
			if (msg.what == 9 && !isFinishing()) {
				showGuide();
			}
		}
	}

	/**
	 * 引导图适配
	 */
	static class GuidePagerAdapter extends PagerAdapter {
		private final List<View> pages;

		GuidePagerAdapter(List<View> pages) {
			this.pages = pages;
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		/**
		 * Uses the older View-based callbacks. Pages are built in advance, so this only attaches
		 * the same view again after destroyItem has removed it.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pages.get(position));
			return pages.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page view itself serves as the key object, so comparing identity is enough.
			return view == object;
		}
	}
}
