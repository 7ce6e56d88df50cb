/*
 * Builds the home screen: a pull-down list whose header holds a banner pager, a notice bar,
 * welfare and activity tiles and a points line, and whose rows show the good-post list. LoadTask
 * runs an ApiClient call off the main thread, stores the result in a shared field such as
 * topImages, noticeList, welfareList or statusInfo, and posts a what-code to uiHandler.
 * HomeLoadRunnable and PageLoaderTask threads report to the Handler they are given. onCreate wires
 * every view and the adapter before any load starts. Back must be pressed twice within two seconds
 * to exit, and scanner results are forwarded to a result screen.
 */
package com.zenvivel.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.illegal.android.CarIllegalActivity;
import com.mining.app.zxing.decoding.MipcaActivityCapture;
import com.mining.app.zxing.decoding.QRCodeResultActivity;
import com.zenvivel.data.cache.CacheManager;
import com.zenvivel.model.ActivityItem;
import com.zenvivel.model.ApplyResponse;
import com.zenvivel.model.BannerItem;
import com.zenvivel.model.ForumPostSummary;
import com.zenvivel.model.ForumSection;
import com.zenvivel.model.SubForum;
import com.zenvivel.common.AppConfig;
import com.zenvivel.common.AppUtil;
import com.zenvivel.common.BaseActivity;
import com.zenvivel.frame.ApiClient;
import com.zenvivel.frame.MyApplication;
import com.zenvivel.views.ChildViewPager;
import com.zenvivel.views.PullDownView;
import com.zenvivel.views.ScrollOverListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 主页
 */
public class HomeActivity extends BaseActivity  implements View.OnClickListener{
	/**
	 * Static, so each onCreate replaces it and other classes can read it without an instance.
	 */
	public static LayoutInflater inflater;// 布局装载对象
	PullDownView pullDownView;
	private ScrollOverListView listView;
	/**
	 * The "threadInfo" preferences hold read post ids under keys "0" to count-1; GoodsAdapter uses
	 * them to recolour titles.
	 */
	private SharedPreferences prefs;
	private SharedPreferences forumprefs ;
	private LoadTask task;
	private Editor forumeditor;
	private CacheManager cacheManager;
	/**
	 * Starts at 0, so the first Back press always finds more than 2000 ms elapsed and shows the
	 * toast.
	 */
	private long exitTime = 0;

	LinearLayout noDataLayout;
	View adv;
	private TextView adv_tv_title;
	ChildViewPager topPager;
	ArrayList<ForumSection> forums;
	ArrayList<BannerItem> topImages;
	ArrayList<ForumPostSummary> goodList, pendingList;
	/**
	 * Holds the four dot views from the layout, indexed by banner page position.
	 */
	private List dots;
	List<ImageView> topViews;
	ArrayList timeList;
	GoodsAdapter adapter;
	private LinearLayout userlayout;
	private ImageButton userbutton ;
	ArrayList listmy;
	LinearLayout noticelay;
	TextView postnoticetext,zdfulitext,zdfuli,moneytext,money;
	private RelativeLayout welfareLayout, actvitiesLayout;
	private  TextView zdhuod;
	ArrayList<ActivityItem> noticeList, welfareList;
	/**
	 * These action strings are passed to LoadTask.execute, and doInBackground picks its ApiClient
	 * call by matching them.
	 */
	private final static String noticeaction = "getnoticems";
	private final static String welfareaction = "getwelfare";
	private final static String goldaction = "getgold";
	String uid;
	ApplyResponse statusInfo;// 积分
	SharedPreferences loginprefs;
	/**
	 * Forum ids passed to ApiClient.getThreadList for the notice list and for the welfare list.
	 */
	private String noticeFormid="1277", welfareFormid="1278";
	/**
	 * A null, empty or "0" value makes the welfare tile open WelfareTabActivity instead of a
	 * single post.
	 */
	String welfareId = "";
	ImageView fuliImg;
	DisplayImageOptions options;

	Bitmap icon = null;
	Bitmap bitmap = null;
	int totalPages = 1;// 总页数
	int currentPage = 0;// 当前页

	float scrollDistanceX, scrollDistanceY, touchLastX, touchLastY;
	boolean horizontalScroll;
	ProgressDialog pDialog = null;

	/**
	 * onResume passes this to dismissProgressCheck, and a true result triggers a full reload.
	 */
	String lastFetchKey = "";
	int fetchTimeout = 60;

	boolean isFirstOpenSbk = true;

	/**
	 * Built from this activity at field init and attached to topPager in onCreate, together with
	 * touchListener.
	 */
	ChildViewPager.OnPageTapListener pageSelectedListener = new HomePageSelectedListener(this);

	View.OnTouchListener touchListener = new HomeTouchListener(this);


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_layout);
		// On a fresh instance topViews and cacheManager are still null, so only imageLoader's
		// memory caches are cleared, if it exists.
		releaseResources();// 释放资源(在onCreat加载资源时先释放)

		inflater = getLayoutInflater();
		cacheManager = new CacheManager(this);//缓存管理
		//图片显示设置
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.xyzd)
				.showImageForEmptyUri(R.drawable.xyzd).showImageOnFail(R.drawable.xyzd).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		prefs = getSharedPreferences("threadInfo", Activity.MODE_PRIVATE);

		findViewById(R.id.img_post).setOnClickListener(new HomeReloadClickListener(this));
		findViewById(R.id.imgpost_layout).setOnClickListener(new HomeRetryClickListener(this));
		ChannelEntryListener.attach(this);

        //主页listView
		pullDownView = (PullDownView) findViewById(R.id.pulldownview);
		pullDownView.enableAutoFetchMore(true,0);
		listView = pullDownView.getListView();
		listView.setCacheColorHint(Color.TRANSPARENT);// 去掉背景的白底
		noDataLayout = (LinearLayout) findViewById(R.id.nodataid);// 无数据显示的内容
		// Inflated without a parent and kept GONE until setupTopImages has built the banners and
		// makes it visible.
		adv = inflater.inflate(R.layout.imgpager, null);
		adv.setVisibility(View.GONE);
		//添加顶部图片
		adv_tv_title = (TextView) adv.findViewById(R.id.tv_title);
		topPager = (ChildViewPager) adv.findViewById(R.id.vp);
		//发帖公告条
		noticelay = (LinearLayout) adv.findViewById(R.id.postnoticelay);
		postnoticetext = (TextView) adv.findViewById(R.id.postnotice);
		noticelay.setOnClickListener(this);
		//扫一扫
		userlayout = (LinearLayout) findViewById(R.id.user_layout);
		userlayout.setOnClickListener(this);
		userbutton = (ImageButton) findViewById(R.id.userbut);
		userbutton.setOnClickListener(this);
		//福利和社区动态
		zdfulitext = (TextView) adv.findViewById(R.id.zdfulitext);
		zdfuli = (TextView) adv.findViewById(R.id.zdfuli);
		zdhuod = (TextView) adv.findViewById(R.id.zdhuod);
		fuliImg = (ImageView) adv.findViewById(R.id.zdfuliimg);
		welfareLayout = (RelativeLayout) adv.findViewById(R.id.zdwelfarelay);
		actvitiesLayout = (RelativeLayout) adv.findViewById(R.id.zdactvitieslay);
		welfareLayout.setOnClickListener(this);
		actvitiesLayout.setOnClickListener(this);
		//积分
		moneytext = (TextView) adv.findViewById(R.id.moneytext);
		money = (TextView) adv.findViewById(R.id.money);

		//顶部flash
		topPager.setTapListener(pageSelectedListener);
		topPager.setOnTouchListener(touchListener);


		// Added before setAdapter, because ListView on older platform versions rejects headers
		// added after an adapter is set.
		listView.addHeaderView(adv);// 添加头
		listView.hasHeader = true;

		adapter = new GoodsAdapter(this);
		listView.setDivider(getResources().getDrawable(R.drawable.list_divider_line));
		listView.setAdapter(adapter);

		// An AsyncTask instance runs only once, so each action gets a new LoadTask; the task field
		// keeps only the last one.
		task = new LoadTask();
		task.execute(noticeaction);
		task = new LoadTask();
		task.execute(welfareaction);

		// 判断是否已经登陆
		loginprefs = getSharedPreferences("loginInfo", Activity.MODE_PRIVATE);
		uid = loginprefs.getString("uid", "");

		// Points are fetched only when a non-empty uid is stored, meaning a user has logged in.
		if (uid != null && !uid.equals("")) {
			task = new LoadTask();
			task.execute(goldaction);
		}
		// refreshData queues the banner load, and loadRefresh starts the list load on its own
		// thread with HomeLoadHandler.
		refreshData();
		// 开启线程更新 adapter
		loadRefresh(new HomeLoadHandler(this));

		// 刷新
		pullDownView.setOnPullDownListener(new HomePullListener(this));

		// Assigned last, yet before any onPostExecute uses it, since those callbacks run on the
		// main thread after onCreate returns.
		uiHandler = new HomeMessageHandler(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshIfNeeded();
	}

	/**
	 * On each resume the list is reloaded only when dismissProgressCheck reports true for
	 * lastFetchKey; this path uses HomeHandler, not HomeLoadHandler.
	 */
	private void refreshIfNeeded() {
		if (dismissProgressCheck(lastFetchKey) == true) {
			refreshData();
			loadRefresh(new HomeHandler(this));
		}
	}

	// 登录方法
	public void requireLogin() {
		// isFastClick filters repeated taps. uid is re-read every time, so a login finished in
		// LoginActivity is seen on the next tap.
		if (!AppUtil.isFastClick()) {

			loginprefs = getSharedPreferences("loginInfo", Activity.MODE_PRIVATE);
			uid = loginprefs.getString("uid", "");
			if (uid.equals("")) {
				Intent intent = new Intent(this, LoginActivity.class);
				AppConfig.showImages = false;
				startActivity(intent);
			} else {
			    openPostThread();
			}
		}
	}

	// 保存板块信息
	public void saveForumList() {

		// Flattens forums into "forumlist" preferences: "count", then per section i the keys
		// fid_i, i, type_i, name_i and subcount_i, then per sub-forum j keys such as subfid_i_j.
		// For example, a first section with three sub-forums writes subfid_0_0 to subfid_0_2.
		forumprefs = getSharedPreferences("forumlist", Activity.MODE_PRIVATE);
		forumeditor = forumprefs.edit();
		int count = forums.size();
		forumeditor.putInt("count", count);
		for (int i = 0; i < forums.size(); i++) {// 每一大版块
			ForumSection fd = forums.get(i);
			forumeditor.remove("fid_" + i);
			forumeditor.putString("fid_" + i, fd.getFid());// 块ID

			forumeditor.remove("" + i);
			forumeditor.putString("" + i, fd.getTitle());// 大版块名称

			forumeditor.remove("type_" + i);
			forumeditor.putString("type_" + i, fd.getType());// 类别

			forumeditor.remove("name_" + i);
			forumeditor.putString("name_" + i, fd.getName());// name

			ArrayList children = fd.getSubForums();
			int subCount = children.size();// 子版块数量
			forumeditor.remove("subcount_" + i);
			forumeditor.putInt("subcount_" + i, subCount);

			for (int j = 0; j < subCount; j++) {// 每一个子版块
				SubForum subfd = (SubForum) children.get(j);
				forumeditor.remove("subfid_" + i + "_" + j);
				forumeditor.putString("subfid_" + i + "_" + j, subfd.getFid());// 块ID

				forumeditor.remove("subfup_" + i + "_" + j);
				forumeditor.putString("subfup_" + i + "_" + j, subfd.getFup());// fup

				forumeditor.remove("subtype_" + i + "_" + j);
				forumeditor.putString("subtype_" + i + "_" + j, subfd.getType());// 类别

				forumeditor.remove("subname_" + i + "_" + j);
				forumeditor.putString("subname_" + i + "_" + j, subfd.getName());// name

				forumeditor.remove("todayposts_" + i + "_" + j);
				forumeditor.putString("todayposts_" + i + "_" + j, subfd.getTodayPosts());// 今日帖子数
			}
		}
		// commit writes synchronously on the calling thread before the method returns.
		forumeditor.commit();// 提交
	}

	// 填充各板块显示数据：首页不显示板块，保存下来供发帖选板块
	void fillForumSections() {
		saveForumList();
	}

	/**
	 * loadForumList fills listmy, which goes to PostThreadActivity as the "myforumLists" extra.
	 */
	private void openPostThread() {
		listmy = new ArrayList();
		loadForumList(listmy);

		Intent in = new Intent(this, PostThreadActivity.class);
		in.putExtra("myforumLists", listmy);
		startActivity(in);
		listmy.clear();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// ShareSDK is stopped here, and the cache manager is released only if onCreate created it.
		ShareSDK.stopSDK(this);
		if (cacheManager != null)
			cacheManager.release();
	}

	public void releaseResources() {
		// 图片释放(顶部flash)
		if (topViews != null) {
			for (ImageView iv : topViews) {
				iv.setImageDrawable(null);
			}
		}
		// 释放缓存
		if (cacheManager != null)
			cacheManager.release();

    	if (imageLoader != null) {
            imageLoader.clearMemoryCache();
            imageLoader.getMemoryCache().clear();
        }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed, so the default finish never runs. Only the first down event
		// without repeats calls exit.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				exit();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void exit() {
		// Example: a press at 10,000 ms shows the toast and stores the time. A press at 11,500 ms
		// is 1,500 ms later, so the app exits. A press at 12,500 ms instead is 2,500 ms later and
		// shows the toast again.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			MyApplication.getInstance().exit();
		}
	}

	/**
	 * Loads the next page on a new thread; PageLoaderTask reports back through the handler.
	 */
	void loadNextPage(Handler handler) {
		new Thread(new PageLoaderTask(this, handler)).start();
	}

	/**
	 * Nulling the field makes a second call a no-op. The catch covers dismissing a dialog whose
	 * window is already gone.
	 */
	void dismissProgress() {
		try {
			if (pDialog != null) {
				pDialog.dismiss();
				pDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * 初始化top轮播图片
	 */
	void setupTopImages() {
		// Builds one ImageView per banner, all center-cropped on the same background. Only those
		// with a non-empty URL get an image from imageLoader.
		topViews = new ArrayList<>();
		if (topImages != null && topImages.size() > 0) {
			adv_tv_title.setText(topImages.get(0).getTitle());
			for (int i = 0; i < topImages.size(); i++) {
				ImageView imageView = new ImageView(this);

				if (!topImages.get(i).getImageUrl().equals("")) {
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView.setBackgroundResource(R.drawable.top_bg_img);
					// 图片加载
					if (imageLoader != null) {
						imageLoader.displayImage(topImages.get(i).getImageUrl(),
								imageView);
					}
					topViews.add(imageView);
				} else {
					imageView.setBackgroundResource(R.drawable.top_bg_img);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					topViews.add(imageView);
				}
			}
		}
		dots = new ArrayList();
		dots.add(findViewById(R.id.v_dot0));
		dots.add(findViewById(R.id.v_dot1));
		dots.add(findViewById(R.id.v_dot2));
		dots.add(findViewById(R.id.v_dot3));
		((View) dots.get(currentDot)).setBackgroundResource(R.drawable.dot_normal);
		((View) dots.get(0)).setBackgroundResource(R.drawable.dot_focused);
		// The previous dot is reset before currentDot returns to 0. Example: if currentDot was 2,
		// dot 2 goes to normal and dot 0 to focused.
		currentDot = 0;

		// A fresh adapter and listener are set on every call, so rebuilt topViews replace the old
		// pages.
		topPager.setAdapter(new TopPagerAdapter());
		topPager.setOnPageChangeListener(new TopPageChangeListener());
		adv.setVisibility(View.VISIBLE);

	}

	/**
	 * When offline, the toast is shown once per activity instance, because networkErrorShown stays
	 * true afterwards.
	 */
	void refreshData() {
		if (AppUtil.isNetworkAvailable(this) == true) {
			loadTopImages();
		} else {
			if (networkErrorShown == false) {
				AppUtil.showToast(this, "", 1);
				networkErrorShown = true;
			}
			dismissProgress();
		}
	}

	void loadTopImages() {
		task = new LoadTask();
		task.execute("initTopImg");
	}
	
	/**
	 * doInBackground writes the shared field on a worker thread and returns a status string.
	 * onPostExecute then maps it on the main thread: state_topFlash to 10, state_forumList to 11,
	 * notice_success to 44, welfare_success to 45, getgold_success to 46, mi_error to -1.
	 */
	class LoadTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			String data = "";
			if (params[0].equals("initTopImg")) {
				topImages = new ArrayList();
				topImages = ApiClient.getTopImages();
				if (topImages != null) {
					data = "state_topFlash";
				} else {
					data = "mi_error";
				}
			} else if (params[0].equals("initGoodList")) {
				goodList = new ArrayList();
				goodList = ApiClient.getGoodList("");
				if (goodList != null) {
					data = "state_forumList";
				} else {
					data = "mi_error";
				}
			} else if (params[0].equals(noticeaction)) {// 获取公告条
				noticeList = ApiClient.getThreadList(noticeFormid, "");
				if (noticeList != null) {
					data = "notice_success";
				} else {
					data = "mi_error";
				}
			} else if (params[0].equals(welfareaction)) {// 获取福利和动态
				welfareList = ApiClient.getThreadList(welfareFormid, "");
				if (welfareList != null) {
					data = "welfare_success";
				} else {
					data = "mi_error";
				}
			} else if (params[0].equals(goldaction)) {// 获取积分信息
				// The uid is re-read from preferences in the background, so the current login is
				// used even if it changed since onCreate.
				loginprefs = getSharedPreferences("loginInfo", Activity.MODE_PRIVATE);
				uid = loginprefs.getString("uid", "");
				statusInfo = ApiClient.getGoldInfo(uid);
				if (statusInfo != null) {
					data = "getgold_success";
				} else {
					data = "mi_error";
				}
			}

			// An unmatched action returns an empty string, which matches no branch in
			// onPostExecute, so no message is sent.
			return data;
		}

		@Override
		protected void onPostExecute(String data) {
			super.onPostExecute(data);
			if (data.equals("state_topFlash")) {
				Message msg = Message.obtain();
				msg.what = 10;
				uiHandler.sendMessage(msg);
			} else if (data.equals("state_forumList")) {
				Message msg = Message.obtain();
				msg.what = 11;
				uiHandler.sendMessage(msg);
			} else if (data.equals("mi_error")) {
				Message msg = Message.obtain();
				msg.what = -1;
				uiHandler.sendMessage(msg);
			} else if (data.equals("notice_success")) {// 论坛公告
				Message msg = Message.obtain();
				msg.what = 44;
				uiHandler.sendMessage(msg);
			} else if (data.equals("welfare_success")) {// 福利和动态
				Message msg = Message.obtain();
				msg.what = 45;
				uiHandler.sendMessage(msg);
			} else if (data.equals("getgold_success")) {// 积分
				Message msg = Message.obtain();
				msg.what = 46;
				uiHandler.sendMessage(msg);
			}

		}
	}

	/**
	 * top轮播图片适配
	 */
	private class TopPagerAdapter extends PagerAdapter {
		/**
		 * Example: six banners and four dots give four pages, and two banners give two. No banners
		 * give zero pages.
		 */
		@Override
		public int getCount() {
			// 页数按已建好的图片和圆点（布局里四个）取
			return Math.min(topViews.size(), dots.size());
		}

		/**
		 * Adds the prebuilt view and returns that same object as the page key, so isViewFromObject
		 * can match by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(topViews.get(position));
			return topViews.get(position);
		}

		/**
		 * Only detaches the view; topViews still holds it, so instantiateItem can add it again.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Page state is not saved or restored; the pages are rebuilt by setupTopImages instead.
		 */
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

	/**
	 * Last selected banner page, written by TopPageChangeListener.
	 */
	private int bannerIndex = 0;

	/**
	 * ViewPager页面监听器
	 * 
	 */
	private class TopPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// position is below getCount, which is at most four, so dots.get(position) stays in
			// range.
			bannerIndex = position;
			if (topImages != null)
				adv_tv_title.setText(topImages.get(position)
						.getTitle());
			((View) dots.get(currentDot))
					.setBackgroundResource(R.drawable.dot_normal);
			((View) dots.get(position))
					.setBackgroundResource(R.drawable.dot_focused);

			currentDot = position;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
	}

	/**
	 * Row adapter over goodList; getItem and getItemId both return the position, not the post.
	 */
	public class GoodsAdapter extends BaseAdapter {
		HomeActivity activity = HomeActivity.this;
		private com.nostra13.universalimageloader.core.listener.ImageLoadingListener animateFirstListener = new FadeInImageListener();
		private Context context;
		private LayoutInflater inflater;

		public GoodsAdapter(Context c) {
			context = c;
			inflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			return goodList == null ? 0 : goodList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * ViewHolder caches the icon, count and time views per recycled row, while the title is
		 * looked up on every call.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder mholder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.index_goodlist_item, null);
				mholder = new ViewHolder();
				mholder.icon = (ImageView) convertView
						.findViewById(R.id.list_dealinfo_image);
				mholder.numText = (TextView) convertView
						.findViewById(R.id.index_num);
				mholder.timeText = (TextView) convertView
						.findViewById(R.id.index_time);
				convertView.setTag(mholder);
			} else {
				mholder = (ViewHolder) convertView.getTag();
			}
			final TextView title = (TextView) convertView.findViewById(R.id.hottitle);
			if (convertView != null) {
				if (goodList != null && goodList.size() > position) {

					// 图片加载

					if (imageLoader != null) {
						imageLoader.displayImage(goodList.get(position)
								.getImageUrl(), mholder.icon,options,animateFirstListener);
					}

					title.setText(goodList.get(position)
							.getTitle());// 标题
					mholder.numText.setText(goodList
							.get(position).getNum());// 数量

					mholder.timeText.setText(goodList
							.get(position).getTime());// 时间
					// Each title is reset to color_bind first, because a recycled row may carry
					// the read colour of an earlier post.
					title.setTextColor(getResources().getColor(
							R.color.color_bind));
					// Scans keys "0" to count-1 for this post's id. Example: count 3, and the
					// value under "1" equals the row's id, so the loop stops at n=1 with
					// readedcolor.
					int readcount = prefs.getInt("count", 0);// 保存的总数，从0开始
					for (int n = 0; n < readcount; n++) {
						if (prefs.getString(n + "", "").equals(
								goodList.get(position).getId())) {
							title.setTextColor(getResources().getColor(
									R.color.readedcolor));
							break;
						}
					}
				}
				// A new listener is set on every bind, so a recycled row opens the post now at
				// this position.
				convertView.setOnClickListener(new PostClickListener(this, position, title));
			}
			return convertView;
		}
	}

	/**
	 * Caches child views on the row's tag to avoid repeated findViewById calls.
	 */
	static class ViewHolder {
		ImageView icon;
		TextView numText;
		TextView timeText;
	}

	/**
	 * Index of the dot shown as focused; setupTopImages resets it to 0.
	 */
	private int currentDot = 0;

	public Handler uiHandler;
	boolean networkErrorShown = false;


	/**
	 * displayedUris is static, so each URI fades in for 500 ms only on its first completed load in
	 * the process, across all adapters. The synchronized list serializes access from any thread.
	 */
	private static class FadeInImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
		static final List<String> displayedUris = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedUris.contains(imageUri);
				if (firstDisplay) {
					com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
					displayedUris.add(imageUri);
				}
			}
		}
	}

	/**
	 * Runs HomeLoadRunnable on a new thread, which reports back through the given handler.
	 */
	void loadRefresh(Handler handler) {
		new Thread(new HomeLoadRunnable(this,handler)).start();
	}

	@Override
	public void onClick(View v) {
		// Built on every click but used only by the welfare case.
		Intent welfareIntent = new Intent(this, WelfareTabActivity.class);
		switch (v.getId()) {
			case R.id.postnoticelay: {
				Intent in = new Intent(this, ForumPostActivity.class);
				in.putExtra("", "");
				// Sends the notice bar's tag, as a string, as an extra to ForumPostActivity.
				in.putExtra("", v.getTag().toString());
				startActivity(in);
				break;
			}
			case R.id.zdwelfarelay:
				// Example: welfareId "0" opens WelfareTabActivity on tab 0, while any other
				// non-empty id opens that post in ForumPostActivity.
				if (welfareId == null || welfareId.equals("")|| welfareId.equals("0")) {
					welfareIntent.putExtra("tabselect", 0);
					startActivity(welfareIntent);
				} else {
					Intent in = new Intent(this, ForumPostActivity.class);
					in.putExtra("", "");
					in.putExtra("", welfareId);
					startActivity(in);
				}
				break;
			case R.id.zdactvitieslay:
				Intent in = new Intent(this, CarIllegalActivity.class);
				startActivity(in);
				break;
			// The layout and the button both open the scanner.
			case R.id.user_layout:
				openScanner();
				break;
			case R.id.userbut:
				openScanner();
				break;
		}

	}
	
	private void openScanner(){
		Intent openCameraIntent = new Intent();
		openCameraIntent.setClass(HomeActivity.this, MipcaActivityCapture.class);
		// CLEAR_TOP reuses an existing scanner in the task instead of stacking another. Request
		// code 1 matches the case in onActivityResult.
		openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(openCameraIntent, 1);
	}
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);  
        switch (requestCode) {  
        
        case 1: {// 二维码
            // Only a successful scan is handled. The "result" extra is forwarded as
            // "resultString", and a cancelled scan does nothing.
            if (resultCode == RESULT_OK) { 
                Bundle extras = data.getExtras();  
                String result = extras.getString("result");  
                
                
                Intent intent = new Intent();  
                intent.setClass(HomeActivity.this, QRCodeResultActivity.class); 
                intent.putExtra("resultString", result);
                startActivity(intent);  
            }  
        }  
        break;  
        default:  
            break;  
        }  
    }  

}
