/*
 * Runs the home screen: four swipeable pages in a ViewPager, showing recommended posts under a
 * rotating top banner, two post lists built from the same layout, and an image list. A tab click
 * only moves the pager. The page-change listener then calls selectTab to restyle the titles and
 * initTab, which builds a page's list the first time it is visited and afterwards only refreshes
 * it when isRefreshDue allows. Banner data comes from an AsyncTask that fills the shared
 * topBanners field and posts a message code to uiHandler. Recommended posts load on plain threads
 * that report through the Handler passed in. Back needs two presses within two seconds to exit,
 * and posting needs a stored uid.
 */
package com.zenvivel.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenvivel.common.AppConfig;
import com.zenvivel.common.AppUtil;
import com.zenvivel.common.BaseActivity;
import com.zenvivel.data.cache.CacheManager;
import com.zenvivel.frame.ApiClient;
import com.zenvivel.frame.MyApplication;
import com.zenvivel.model.BannerItem;
import com.zenvivel.model.ForumPostSummary;
import com.zenvivel.model.ForumSection;
import com.zenvivel.model.SubForum;
import com.zenvivel.views.ChildViewPager;
import com.zenvivel.views.NewimgPullDownView;
import com.zenvivel.views.NewpostPullDownView;
import com.zenvivel.views.PullDownView;
import com.zenvivel.views.ScrollOverListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class HomeActivity1 extends BaseActivity implements View.OnClickListener {

	private TextView tabTitleNews, tabTitlePost, tabTitleHot, tabTitleImg;
	private ViewPager mainPager;
	private List pageViews;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
	 * the first press always shows the toast.
	 */
	private long lastBackPressTime = 0;

	/**
	 * Static, and set in onCreate before initTab uses it to inflate the top banner header.
	 */
	public static LayoutInflater inflater; // 视图容器

	// 消息类型
	static final int state_topFlash = 10;
	/**
	 * These codes, together with state_topFlash, are the what values InitTask.applyResult posts to
	 * uiHandler; a failed fetch posts -1 instead.
	 */
	static final int state_forumList = 11;
	private InitTask loadTopImgTask = null; // 加载首页顶部catch

	boolean networkErrorShown = false;
	int topBannerIndex = 0;
	Bitmap placeholderBitmap = null;
	Bitmap errorBitmap = null;
	int currentPage = 1;
	int pageCount = 0;
	ProgressDialog loadingDialog = null;
	int newsRefreshInterval = 60, postRefreshInterval = 15;
	/**
	 * Index 0 to 3 of the selected page; selectTab writes it, and onResume reads it to choose
	 * which single list to refresh.
	 */
	private int currentTab = 0;

	float dragDistanceX, dragDistanceY, lastTouchX, lastTouchY;

	// newspage search goodlist
	GoodsAdapter goodsAdapter;

	// 新闻view
	View topBannerView;
	private TextView topTitleText;
	/**
	 * The four indicator dots taken from the layout in showTopBanners; the banner pager never has
	 * more pages than this list has entries.
	 */
	private List dotViews;
	/**
	 * One ImageView per banner, rebuilt by showTopBanners; recycleResources drops their drawables.
	 */
	List imageViews;
	ChildViewPager topImgPager;
	private RelativeLayout welfareLayout, activitiesLayout;
	private ScrollOverListView newsListView, postListView, hotListView,
			imgListView;
	PullDownView newsPullDown;
	NewpostPullDownView postPullDown, hotPullDown;
	NewimgPullDownView imgPullDown;

	private SharedPreferences forumListPrefs;
	private SharedPreferences.Editor forumListEditor;

	SharedPreferences loginPrefs;
	/**
	 * Read-thread store read by GoodsAdapter: "count" holds how many entries exist, and keys "0"
	 * up to count-1 hold thread ids.
	 */
	private SharedPreferences threadInfoPrefs;
	private String uid;

	/**
	 * topBanners and goodsItems are assigned on InitTask's background thread and read on the UI
	 * thread by the banner and list adapters.
	 */
	ArrayList<BannerItem> topBanners; ArrayList<ForumPostSummary> goodsItems; ArrayList myForums;

	ArrayList<ForumSection> forumGroups; ArrayList<ForumPostSummary> hotForums;

	DisplayImageOptions imageOptions;

	private CacheManager cacheManager;

	LinearLayout newsNoDataLayout, postNoDataLayout, hotNoDataLayout,
			imgNoDataLayout;
	private View noDataView;

	/**
	 * Per-page keys handed to isRefreshDue, which decides whether a revisit or resume reloads that
	 * page.
	 */
	String newsKey = "", hotKey = "", postKey = "";
	String imgTimeKey = "imgTime";

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.index_layout);
		// On a fresh instance imageViews and cacheManager are still null here, so this only clears
		// the image loader's memory cache when a loader exists.
		recycleResources();
		inflater = getLayoutInflater();
		cacheManager = new CacheManager(this);
		// The same drawable serves as stub, empty-URI and failure image. RGB_565 stores 2 bytes
		// per pixel instead of 4, which halves bitmap memory for list thumbnails.
		imageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.xyzd)
				.showImageForEmptyUri(R.drawable.xyzd).showImageOnFail(R.drawable.xyzd).cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		threadInfoPrefs = getSharedPreferences("threadInfo", Context.MODE_PRIVATE);
		initTabs();

		mainPager = (ViewPager) findViewById(R.id.vPager);
		pageViews = new ArrayList();
		LayoutInflater mInflater = getLayoutInflater();
		// Page order 0 to 3 must match the tab indexes in initTabs and the cases in initTab and
		// selectTab. Pages 1 and 2 inflate the same layout twice so that each gets its own view
		// tree.
		pageViews.add(mInflater.inflate(R.layout.news_layout, null));

		pageViews.add(mInflater.inflate(R.layout.newpost_layout, null));
		pageViews.add(mInflater.inflate(R.layout.newpost_layout, null));
		pageViews.add(mInflater.inflate(R.layout.newimg_layout, null));
		

		mainPager.setAdapter(new MainPagerAdapter(pageViews));
		mainPager.setCurrentItem(0);
		// The listener is registered after setCurrentItem(0), so no page-selected callback fires
		// for the first page; that is why selectTab(0) and initTab(0) are called explicitly at the
		// end.
		mainPager.setOnPageChangeListener(new MainPageChangeListener());

		findViewById(R.id.img_post).setOnClickListener(
				new HomeRetryClickListener2(this));
		findViewById(R.id.imgpost_layout).setOnClickListener(
				new HomeRefreshClickListener(this));

		// Assigned before initTab(0) starts the banner task, which posts its result to this
		// handler.
		uiHandler = new HomeMessageHandler2(this);

		// 默认选择新闻标签
		selectTab(0);
		initTab(0);
	}

	@SuppressWarnings("deprecation")
	public void initTabs() {
		tabTitleNews = (TextView) findViewById(R.id.text1);
		tabTitlePost = (TextView) findViewById(R.id.text2);
		tabTitleHot = (TextView) findViewById(R.id.text4);
		tabTitleImg = (TextView) findViewById(R.id.text5);

		tabTitleNews.setOnClickListener(new TabClickListener(0));
		tabTitlePost.setOnClickListener(new TabClickListener(1));
		tabTitleHot.setOnClickListener(new TabClickListener(2));
		tabTitleImg.setOnClickListener(new TabClickListener(3));
	}

	/**
	 * Each list field stays null until its page is first built, so that null check separates first
	 * setup from a later refresh. A fresh no-data view is inflated on every call because a View
	 * can have only one parent, so each page's nodataid container needs its own instance.
	 */
	public void initTab(int pageIndex) {

		View view = (View) pageViews.get(pageIndex);
		noDataView = HomeActivity1.this.inflater.inflate(
				R.layout.nodata_layout, null);
		switch (pageIndex) {
		case 0: {
			if (newsListView == null) {

				newsPullDown = (PullDownView) view
						.findViewById(R.id.pulldownview);
				newsPullDown.setAutoFetchMore(true, 0);
				newsListView = newsPullDown.getListView();
				newsListView.setCacheColorHint(Color.TRANSPARENT);
				newsNoDataLayout = (LinearLayout) view
						.findViewById(R.id.nodataid);
				newsNoDataLayout.addView(noDataView);

				// 顶部广告轮显
				topBannerView = inflater
						.inflate(R.layout.imgpager, null);
				// Hidden until showTopBanners has banner data to show.
				topBannerView.setVisibility(View.GONE);
				topTitleText = (TextView) topBannerView
						.findViewById(R.id.tv_title);
				topImgPager = (ChildViewPager) topBannerView
						.findViewById(R.id.vp);
				welfareLayout = (RelativeLayout) topBannerView
						.findViewById(R.id.zdwelfarelay);
				activitiesLayout = (RelativeLayout) topBannerView
						.findViewById(R.id.zdactvitieslay);
				welfareLayout.setOnClickListener(this);
				activitiesLayout.setOnClickListener(this);
				topImgPager.setTapListener(topPagerListener);
				topImgPager.setOnTouchListener(topPagerTouchListener);
				// The header is added before setAdapter because older ListView versions reject
				// addHeaderView once an adapter is set.
				newsListView.addHeaderView(topBannerView);
				newsListView.hasHeader = true;

				// 推荐帖子列表
				goodsAdapter = new GoodsAdapter(this);
				newsListView.setDivider(HomeActivity1.this.getResources()
						.getDrawable(R.drawable.list_divider_line));

				newsListView.setAdapter(goodsAdapter);

				// First build of page 0: banners load through the AsyncTask and recommended posts
				// load on a thread, each reporting through its own handler.
				loadTopImgData();
				fetchGoodsList(new EmptyStateHandler(this));
				newsPullDown.setOnPullDownListener(new NewsPullDownListener(this));

			} else {
				refreshNews();
			}
			break;
		}

		case 1: {
			if (postListView == null) {
				// 最新发帖
				postPullDown = (NewpostPullDownView) view
						.findViewById(R.id.pulldownview);
				postPullDown.setAutoFetchMore(true, 0);
				// Pages 1 and 2 share NewpostPullDownView. Apart from this page index, they differ
				// only in the handler and listener classes they are given.
				postPullDown.setPageIndex(pageIndex);

				postListView = postPullDown.getListView();
				postListView.setCacheColorHint(Color.TRANSPARENT);
				postNoDataLayout = (LinearLayout) view
						.findViewById(R.id.nodataid);
				postNoDataLayout.addView(noDataView);

				postListView.setDivider(HomeActivity1.this.getResources()
						.getDrawable(R.drawable.list_divider_line));
				// The list uses the adapter owned by the pull-down view, so that view, not this
				// activity, holds the page's data.
				postListView.setAdapter(postPullDown.adapter);
				postPullDown.refresh(new SecondEmptyHandler(this));
				postPullDown.setOnPullDownListener(new PullDownListener(this));
			} else {
				refreshPost();
			}
			break;
		}

		case 2: {
			if (hotListView == null) {

				// 帖子热点
				hotPullDown = (NewpostPullDownView) view
						.findViewById(R.id.pulldownview);
				hotPullDown.setAutoFetchMore(true, 0);
				hotPullDown.setPageIndex(pageIndex);

				hotListView = hotPullDown.getListView();
				hotListView.setCacheColorHint(Color.TRANSPARENT);
				hotNoDataLayout = (LinearLayout) view
						.findViewById(R.id.nodataid);
				hotNoDataLayout.addView(noDataView);

				hotListView.setDivider(HomeActivity1.this.getResources()
						.getDrawable(R.drawable.list_divider_line));
				hotListView.setAdapter(hotPullDown.adapter);
				hotPullDown.refresh(new ListLoadHandler(this));
				hotPullDown.setOnPullDownListener(new PanelPullDownListener(this));
			} else {
				refreshHot();
			}
			break;
		}

		case 3: {
			if (imgListView == null) {

				// 最新图片
				imgPullDown = (NewimgPullDownView) view
						.findViewById(R.id.pulldownview);
				imgPullDown.setAutoFetchMore(true, 0);

				imgListView = imgPullDown.getListView();
				imgListView.setCacheColorHint(Color.TRANSPARENT);
				imgNoDataLayout = (LinearLayout) view
						.findViewById(R.id.nodataid);
				imgNoDataLayout.addView(noDataView);

				// 添加adapter全开启下拉刷新
				imgListView.setDividerHeight(0);
				imgListView.setAdapter(imgPullDown.adapter);
				imgPullDown.loadData(new FooterLoadHandler(this));

				imgPullDown.setOnPullDownListener(new FooterPullDownListener(this));
			} else {
				refreshImg();
			}
			break;
		}

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		// This also runs right after onCreate, when currentTab is 0 and page 0 is already built,
		// so refreshNews runs at once, gated by isRefreshDue. In the shown code, currentTab
		// becomes 1 to 3 only through onPageSelected, which calls initTab straight after
		// selectTab, so the matching pull-down view already exists.
		super.onResume();
		switch (currentTab) {
		case 0:
			refreshNews();
			break;
		case 1:
			refreshPost();
			break;
		case 2:
			refreshHot();
			break;
		case 3:
			refreshImg();
			break;

		default:
			break;
		}
	}

	boolean horizontalDrag = true;

	private void refreshNews() {
		// A due refresh reloads both the banner and the recommended list. It uses
		// FirstPageHandler, where the first build used EmptyStateHandler.
		if (isRefreshDue(newsKey)) {
			loadTopImgData();
			fetchGoodsList(new FirstPageHandler(this));
		}
	}

	private void refreshPost() {
		if (isRefreshDue(postKey)) {
			postPullDown.refresh(new SecondPageHandler(this));
		}
	}

	private void refreshHot() {
		if (isRefreshDue(hotKey)) {
			hotPullDown.refresh(new ThirdPageHandler(this));
		}
	}

	private void refreshImg() {
		if (isRefreshDue(imgTimeKey)) {
			imgPullDown.loadData(new FourthPageHandler(this));
		}
	}

	// 选择到某个标签类别的时候
	@SuppressWarnings("deprecation")
	public void selectTab(int tabIndex) {
		// The image memory cache is released only when the tab actually changes, so reselecting
		// the same tab keeps its images. The chosen title gets the highlighted drawable and the
		// other three get the flat base_top color; an index outside 0 to 3 updates currentTab but
		// restyles nothing.
		if (currentTab != tabIndex) {
			releaseImageCache();
		}
		currentTab = tabIndex;
		switch (tabIndex) {
		case 0: {
			tabTitleNews
					.setBackgroundResource(R.drawable.sq_toptitle_item_bg);
			tabTitlePost.setBackgroundColor(getResources().getColor(
					R.color.base_top));
			tabTitleHot.setBackgroundColor(getResources().getColor(
					R.color.base_top));
			tabTitleImg.setBackgroundColor(getResources().getColor(
					R.color.base_top));
			break;
		}

		case 1: {
			tabTitlePost
					.setBackgroundResource(R.drawable.sq_toptitle_item_bg);
			tabTitleNews.setBackgroundColor(getResources().getColor(
					R.color.base_top));
			tabTitleHot.setBackgroundColor(getResources().getColor(
					R.color.base_top));
			tabTitleImg.setBackgroundColor(getResources().getColor(
					R.color.base_top));
			break;
		}

		case 2: {
			tabTitleHot.setBackgroundResource(R.drawable.sq_toptitle_item_bg);
			tabTitleNews.setBackgroundColor(getResources().getColor(
					R.color.base_top));
			tabTitlePost.setBackgroundColor(getResources().getColor(
					R.color.base_top));
			tabTitleImg.setBackgroundColor(getResources().getColor(
					R.color.base_top));
			break;
		}

		case 3: {
			tabTitleImg.setBackgroundResource(R.drawable.sq_toptitle_item_bg);
			tabTitleNews.setBackgroundColor(getResources().getColor(
					R.color.base_top));
			tabTitlePost.setBackgroundColor(getResources().getColor(
					R.color.base_top));
			tabTitleHot.setBackgroundColor(getResources().getColor(
					R.color.base_top));
			break;
		}

		default:
			break;
		}
	}

	// 完全清除ImageLoader的缓存
	public void releaseImageCache() {
		// imageLoader is inherited and may be null, hence the guard.
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
			imageLoader.getMemoryCache().clear();
		}
	}

	// 去发帖
	public void checkLogin() {
		// AppUtil.isFastClick filters out rapid repeated taps. A missing uid reads as the default
		// empty string, which sends the user to LoginActivity instead of the post screen.
		if (!AppUtil.isFastClick()) {
			loginPrefs = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
			uid = loginPrefs.getString("uid", "");

			if (uid.equals("")) {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				AppConfig.showImages = false;
				HomeActivity1.this.startActivity(loginIntent);
			} else {
				openPostThread();

			}
		}
	}

	/**
	 * Flattens forumGroups into the "forumlist" preferences file. For example, group 0 with two
	 * sub-forums writes fid_0, the key "0" (its fup), type_0, name_0 and subcount_0 = 2, then
	 * subfid_0_0 and subfid_0_1 along with the matching subfup, subtype, subname and todayposts
	 * keys. The value under "count" says how many groups are current.
	 */
	public void saveForumList() {
		forumListPrefs = getSharedPreferences("forumlist", Context.MODE_PRIVATE);
		forumListEditor = forumListPrefs.edit();

		int groupCount = 0, subCount = 0;

		groupCount = forumGroups.size();
		forumListEditor.putInt("count", groupCount);
		for (int h = 0; h < groupCount; h++) {
			ForumSection currentGroup = forumGroups.get(h);

			forumListEditor.remove("fid_" + h);
			forumListEditor.putString("fid_" + h, currentGroup.getFid());

			forumListEditor.remove("" + h);
			forumListEditor.putString("" + h, currentGroup.getFup());

			forumListEditor.remove("type_" + h);
			forumListEditor.putString("type_" + h, currentGroup.getType());

			forumListEditor.remove("name_" + h);
			forumListEditor.putString("name_" + h, currentGroup.getName());

			ArrayList currentGroupSubs = currentGroup.getSubForums();
			subCount = currentGroupSubs.size();

			forumListEditor.remove("subcount_" + h);
			forumListEditor.putInt("subcount_" + h, subCount);

			for (int s = 0; s < subCount; s++) {
				SubForum currentSub = (SubForum) currentGroupSubs.get(s);
				forumListEditor.remove("subfid_" + h + "_" + s);
				forumListEditor.putString("subfid_" + h + "_" + s,
						currentSub.getFid());
				forumListEditor.remove("subfup_" + h + "_" + s);
				forumListEditor.putString("subfup_" + h + "_" + s,
						currentSub.getFup());
				forumListEditor.remove("subtype_" + h + "_" + s);
				forumListEditor.putString("subtype_" + h + "_" + s,
						currentSub.getType());
				forumListEditor.remove("subname_" + h + "_" + s);
				forumListEditor.putString("subname_" + h + "_" + s,
						currentSub.getName());
				forumListEditor.remove("todayposts_" + h + "_" + s);
				forumListEditor.putString("todayposts_" + h + "_" + s,
						currentSub.getTodayPosts());
			}
		}
		// commit writes to disk synchronously on the calling thread before returning.
		forumListEditor.commit();
	}

	// 发贴
	private void openPostThread() {
		// A fresh list is filled for each post attempt, so forums from an earlier call do not
		// carry over.
		myForums = new ArrayList();
		loadMyForums(myForums);

		Intent postIntent = new Intent(HomeActivity1.this,
				PostThreadActivity.class);
		postIntent.putExtra("myforumLists", myForums);

		HomeActivity1.this.startActivity(postIntent);

		// startActivity marshals the intent extras during the call, so clearing the list
		// afterwards does not empty what PostThreadActivity receives.
		myForums.clear();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// ShareSDK is stopped, and the cache manager released, when the activity is destroyed.
		ShareSDK.stopSDK(this);
		if (cacheManager != null)
			cacheManager.release();
	}

	/**
	 * 回收资源
	 */
	public void recycleResources() {
		// Removing the drawables lets the banner views drop their bitmap references before the
		// image caches are cleared.
		if (imageViews != null) {
			for (ImageView iv : (List<ImageView>) imageViews) {
				iv.setImageDrawable(null);
			}
		}
		if (cacheManager != null)
			cacheManager.release();

		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
			imageLoader.getMemoryCache().clear();
		}

	}

	/**
	 * This only changes the pager's page; the restyling and loading happen in
	 * MainPageChangeListener.onPageSelected.
	 */
	public class TabClickListener implements View.OnClickListener {
		private int tabIndex = 0;

		public TabClickListener(int i) {
			this.tabIndex = i;
		}
 
		@Override
		public void onClick(View v) {
			mainPager.setCurrentItem(tabIndex);
		}
	}

	/**
	 * Holds the four prebuilt page views for the activity's whole life. destroyItem only detaches
	 * a view from the pager and keeps it in the list, so a page keeps its state, and initTab's
	 * null checks stay meaningful across swipes. Each view is its own key, which is why
	 * isViewFromObject compares by identity.
	 */
	public class MainPagerAdapter extends android.support.v4.view.PagerAdapter {
		public List pages;

		public MainPagerAdapter(List pages) {
			this.pages = pages;
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) pages.get(position));
		}

		@Override
		public Object instantiateItem(View containerView, int position) {
			((ViewPager) containerView).addView((View) pages.get(position), 0);
			return pages.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}

	public class MainPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// The order matters: selectTab updates currentTab and styling before initTab builds or
			// refreshes the page.
			selectTab(position);
			initTab(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	/**
	 * For example, six banners give four pages and two banners give two. Indexes passed here and
	 * to TopBannerPageChangeListener therefore stay valid for imageViews, dotViews and topBanners,
	 * since imageViews has one entry per banner.
	 */
	private class TopBannerAdapter extends
			android.support.v4.view.PagerAdapter {
		@Override
		public int getCount() {
			// 页数按已建好的图片和圆点（布局里四个）取
			return Math.min(imageViews.size(), dotViews.size());
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView((View) imageViews.get(position));
			return imageViews.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	private class TopBannerPageChangeListener implements

	ViewPager.OnPageChangeListener {
		/**
		 * Remembers which dot is focused so it can be reset; moving from page 0 to 1 turns dot 0
		 * back to normal and focuses dot 1.
		 */
		private int currentDot = 0;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Stores the visible banner index on the activity so code outside this listener can
			// read it.
			topBannerIndex = position;
			topTitleText.setText(topBanners.get(position).getTitle());
			((View) dotViews.get(currentDot))
					.setBackgroundResource(R.drawable.dot_normal);
			((View) dotViews.get(position))
					.setBackgroundResource(R.drawable.dot_focused);
			currentDot = position;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * Field initializers run before onCreate, so this handler and the banner listeners below
	 * already exist when initTab attaches them.
	 */
	private Handler dataHandler = new ChannelRefreshHandler(this);

	public Handler uiHandler;

	ChildViewPager.OnPageTapListener topPagerListener = new PostItemClickListener(
			this);
	View.OnTouchListener topPagerTouchListener = new ViewTouchListener(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Every back key event is consumed, the key-up included, so the default finish never runs.
		// Only the first key-down counts (repeat count 0), so holding the key does not trigger the
		// exit.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				confirmExit();
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private void confirmExit() {
		// Example: a press at t shows the toast and stores t; a press at t+1500 ms exits the app,
		// while a press at t+2500 ms shows the toast again and restarts the two-second window.
		if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			MyApplication.getInstance().exit();
		}
	}

	/**
	 * 加载下一页推荐帖子
	 */
	private void fetchNextGoodsPage(final Handler handler) {
		// NextGoodsPageLoader runs off the UI thread and receives the caller's handler for
		// reporting back.
		new Thread(new NextGoodsPageLoader(this, handler)).start();
	}

	void dismissLoading() {
		// The field is nulled after dismissing, so repeated calls do nothing; an exception from
		// dismiss is printed and not rethrown.
		try {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示图片
	 */
	void showTopBanners() {
		// The loop needs topBanners to be non-null; InitTask reports state_topFlash only when the
		// fetch returned a list. A banner with an empty image URL still gets a view showing only
		// the background, so page indexes keep matching banner indexes.
		if (topBanners != null && topBanners.size() > 0) {
			topTitleText.setText(topBanners.get(0).getTitle());
		}
		imageViews = new ArrayList();

		for (int i = 0; i < topBanners.size(); i++) {
			ImageView iv = new ImageView(this);
			if (!topBanners.get(i).getImageUrl().equals("")) {
				// 填充广告
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv.setBackgroundResource(R.drawable.top_bg_img);
				if (imageLoader != null) {
					imageLoader.displayImage(topBanners.get(i).getImageUrl(), iv);
				}
				imageViews.add(iv);

			} else {
				iv.setBackgroundResource(R.drawable.top_bg_img);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageViews.add(iv);
			}
		}

		dotViews = new ArrayList();

		dotViews.add(findViewById(R.id.v_dot0));
		dotViews.add(findViewById(R.id.v_dot1));
		dotViews.add(findViewById(R.id.v_dot2));
		dotViews.add(findViewById(R.id.v_dot3));

		// A new adapter is set on each call, replacing the pages from any earlier banner load; the
		// header becomes visible only after that.
		topImgPager.setAdapter(new TopBannerAdapter());
		topImgPager.setOnPageChangeListener(new TopBannerPageChangeListener());
		topBannerView.setVisibility(View.VISIBLE);
	}

	void loadTopImgData() {
		// With no network, no task starts, and any open loading dialog is dismissed.
		if (AppUtil.isNetworkAvailable(this)) {
			startInitTopTask();
		} else {
			AppUtil.showToast(this, "", 1);
			dismissLoading();
		}

	}

	void startInitTopTask() {
		// A new task is made on each call because one AsyncTask instance can be executed only
		// once.
		loadTopImgTask = new InitTask();
		loadTopImgTask.execute(new String[] { "initTopImg" });
	}

	// 异步加载 Asynctask

	class InitTask extends AsyncTask {
		// 在后台执行耗时操作
		@Override
		protected Object doInBackground(Object... params) {
			// Runs on a background thread; onPostExecute then receives the returned string on the
			// UI thread.
			return loadData((String[]) params);
		}

		// 耗时操作后，进行更新ui
		@Override
		protected void onPostExecute(Object result) {
			applyResult((String) result);
		}

		protected String loadData(String... params) {

			String resultMsg = "";
			// The command string picks what to fetch. Each branch writes its result straight into
			// the shared field and returns a status string; an unknown command returns an empty
			// status, and applyResult then posts nothing.
			if (params[0].equals("initTopImg")) {
				topBanners = new ArrayList();
				topBanners = ApiClient
						.getTopImages();
				if (topBanners != null) {
					resultMsg = "state_topFlash";
				} else {
					resultMsg = "mi_error";
				}

			} else if (params[0].equals("initGoodList")) {
				// 读入首页推荐的帖子列表
				goodsItems = new ArrayList();
				goodsItems = ApiClient
						.getGoodList("");
				if (goodsItems != null) {
					// 成功获取首页推荐的帖子
					resultMsg = "state_forumList";
				} else {
					resultMsg = "mi_error";
				}
			}
			return resultMsg;
		}

		protected void applyResult(String result) {
			// Translates the status string into a message code for uiHandler; -1 marks a failed
			// fetch.
			super.onPostExecute(result);

			if (result.equals("state_topFlash")) {
				Message msg = Message.obtain();
				msg.what = state_topFlash;
				uiHandler.sendMessage(msg);
			} else if (result.equals("state_forumList")) {
				Message msg = Message.obtain();
				msg.what = state_forumList;
				uiHandler.sendMessage(msg);
			} else if (result.equals("mi_error")) {
				Message msg = Message.obtain();
				msg.what = -1;
				uiHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * 加载为您推荐帖子列表数据
	 */
	private void fetchGoodsList(final Handler handler) {
		// InitialPageLoader runs off the UI thread and reports through the handler passed in, so
		// first builds and refreshes can each supply their own handler.
		new Thread(new InitialPageLoader(this, handler)).start();
	}

	/**
	 * These static bridges let helper classes that hold only an activity reference call the
	 * private fetch methods.
	 */
	static void fetchGoodsList(HomeActivity1 activity, Handler handler) {
		activity.fetchGoodsList(handler);
	}

	// 加载下一页推荐帖子
	static void fetchMoreGoods(HomeActivity1 activity, Handler handler) {
		activity.fetchNextGoodsPage(handler);
	}

	/**
	 * Rows come from goodsItems, so notifying this adapter after that field is replaced shows the
	 * new data; getItem returns only the position.
	 */
	public class GoodsAdapter extends BaseAdapter {
		final HomeActivity1 owner = HomeActivity1.this;
		private LayoutInflater inflater;
		private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageListener = new FadeInImageListener();
		private Context context;

		public GoodsAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return goodsItems == null ? 0 : goodsItems.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * The image, count and time views are cached in the holder, while the title is looked up
		 * again on each bind.
		 */
		public View getView(int position, View view, ViewGroup parent) {
			GoodsViewHolder holder;
			if (view == null) {
				view = inflater.inflate(R.layout.index_goodlist_item, null);
				holder = new GoodsViewHolder();
				holder.image = (ImageView) view
						.findViewById(R.id.list_dealinfo_image);
				holder.numText = (TextView) view.findViewById(R.id.index_num);
				holder.timeText = (TextView) view.findViewById(R.id.index_time);
				view.setTag(holder);
			} else {
				holder = (GoodsViewHolder) view.getTag();
			}
			TextView title = (TextView) view.findViewById(R.id.hottitle);
			if (view != null) {
				if (goodsItems != null && goodsItems.size() > position) {
					if (imageLoader != null) {
						imageLoader.displayImage(goodsItems.get(position).getImageUrl(),
								holder.image, imageOptions, imageListener);
					}
					
					title.setText(goodsItems.get(position).getTitle());
					holder.numText.setText(goodsItems.get(position).getNum());
					holder.timeText.setText(goodsItems.get(position).getTime());
					// 已读过的帖子标题显示为已读颜色
					title.setTextColor(HomeActivity1.this.getResources()
							.getColor(R.color.color_bind));
					// Each row scans the read-thread store: with count 3 it compares keys "0", "1"
					// and "2" with the row's tid and stops at the first match. The color is reset
					// to color_bind first, so a recycled row does not keep an earlier row's read
					// color.
					int goodCount = threadInfoPrefs.getInt("count", 0);
					for (int k = 0; k < goodCount; k++) {
						if (threadInfoPrefs.getString("" + k, "").equals(
								goodsItems.get(position).getTid())) {
							title.setTextColor(HomeActivity1.this
									.getResources().getColor(
											R.color.readedcolor));
							break;
						}
					}
				}
				// A new listener is attached on every bind, carrying this row's position and title
				// view.
				view.setOnClickListener(new PostLinkClickListener(this,
						position, title));
			}
			return view;
		}
	}

	static class GoodsViewHolder {
		ImageView image;
		TextView numText, timeText;
	}

	private static class FadeInImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

		/**
		 * Static, so the record of which URLs have already faded in is shared by all adapters and
		 * survives for the life of the process.
		 */
		static final List shownUrls = Collections
				.synchronizedList(new LinkedList());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !shownUrls.contains(imageUri);
				// Only the first completed load of a URL fades in over 500 ms; later loads of the
				// same URL, such as rows coming back into view, appear at once.
				if (firstDisplay) {
					com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer
							.animate(imageView, 500);
					shownUrls.add(imageUri);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Both banner shortcuts open the same activity; the tabselect extra (0 for welfare, 1 for
		// activities) picks the starting tab there.
		Intent welfareIntent = new Intent(this, WelfareTabActivity.class);
		switch (v.getId()) {
		case R.id.zdwelfarelay:
			welfareIntent.putExtra("tabselect", 0);
			startActivity(welfareIntent);
			break;
		case R.id.zdactvitieslay:
			welfareIntent.putExtra("tabselect", 1);
			startActivity(welfareIntent);
			break;
		}

	}
}
