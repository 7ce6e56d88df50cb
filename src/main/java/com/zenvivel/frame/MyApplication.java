/*
 * Holds a static handle to the Application, marks the app as running and configures the shared
 * image loader once. Screens register themselves with addActivity, and exit() later finishes all
 * of them together. getInstance() returns null until onCreate has run.
 */
package com.zenvivel.frame;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * 应用入口：保存已打开的Activity，退出时一起关闭；初始化图片加载器
 */
public class MyApplication extends Application
{
	private static MyApplication instance;

	// 应用是否在运行
	public static boolean running = false;

	private List<Activity> activities = new LinkedList<Activity>();

	public static MyApplication getInstance()
	{
		return instance;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
		running = true;
		// ImageLoader is a process-wide singleton, so init runs only when no configuration is set
		// yet.
		if (!ImageLoader.getInstance().isInited())
		{
			// 磁盘缓存放在 cache/wuxy/xyzd，设置里的清除缓存删的就是它
			ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
					.diskCache(new UnlimitedDiskCache(new File(getCacheDir(), "wuxy/xyzd"))).build());
		}
	}

	/**
	 * 记录打开的Activity
	 */
	public void addActivity(Activity activity)
	{
		activities.add(activity);
	}

	/**
	 * 关闭所有记录的Activity
	 */
	public void exit()
	{
		// Finished activities are never removed one by one, so they stay listed until exit().
		// Clearing the list afterwards stops a second exit() from finishing them again.
		for (Activity activity : activities)
		{
			activity.finish();
		}
		activities.clear();
	}
}
