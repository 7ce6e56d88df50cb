/*
 * Loads images into ImageViews off the main thread. A memory-cache hit is shown at once. Otherwise
 * a shared pool downloads or reads the file, decodes it, optionally caches it, and posts it back
 * to the main thread. The requests map remembers the latest path asked for each view, so a late
 * result for an older path is dropped. release clears both the map and the cache.
 */
package com.zenvivel.data.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片缓存管理：在后台线程加载网络或本地图片到ImageView，已加载的图片放在内存缓存中
 */
public class CacheManager
{
	/**
	 * Static, so every CacheManager instance shares these three threads.
	 */
	private static final ExecutorService pool = Executors.newFixedThreadPool(3);

	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The budget is one eighth of the max heap in bytes, so a 256 MB heap gives 32 MB. sizeOf also
	 * reports bytes, so the units match.
	 */
	private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8))
	{
		@Override
		protected int sizeOf(String key, Bitmap value)
		{
			return value.getByteCount();
		}
	};

	// 每个ImageView最后请求的地址，旧请求的结果不再显示
	private final Map<ImageView, String> requests = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	public CacheManager(Context context)
	{
	}

	public void loadImage(String path, ImageView imageView)
	{
		loadImage(path, imageView, true);
	}

	/**
	 * 加载图片
	 * 
	 * @param path
	 *            http地址或本地文件路径
	 * @param cache
	 *            是否放入内存缓存
	 */
	public void loadImage(final String path, final ImageView imageView, final boolean cache)
	{
		Bitmap cached = memoryCache.get(path);
		if (cached != null)
		{
			// Clearing the pending entry makes any load still running for this view discard its
			// result instead of replacing this image.
			requests.remove(imageView);
			imageView.setImageBitmap(cached);
			return;
		}
		// Overwrites any older path for this view. If a view asks for A and then B, only B is
		// shown, even if A finishes last.
		requests.put(imageView, path);
		pool.execute(new Runnable()
		{
			@Override
			public void run()
			{
				final Bitmap bitmap = decode(path);
				if (bitmap == null)
				{
					// On failure the view keeps whatever it showed, and its pending entry stays
					// until a later call or release.
					return;
				}
				if (cache)
				{
					// Cached even if the view has moved on, so a later request for this path is a
					// hit. With cache false, every call decodes again.
					memoryCache.put(path, bitmap);
				}
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						// Only the latest request for this view is shown. After release() the
						// lookup gives null, so nothing is shown.
						if (path.equals(requests.get(imageView)))
						{
							requests.remove(imageView);
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap decode(String path)
	{
		try
		{
			// Only these two prefixes go to the network; any other string is treated as a file
			// path.
			if (path.startsWith("http://") || path.startsWith("https://"))
			{
				HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(20000);
				InputStream in = conn.getInputStream();
				try
				{
					return BitmapFactory.decodeStream(in);
				}
				finally
				{
					in.close();
					conn.disconnect();
				}
			}
			// decodeFile and decodeStream return null for data that is not an image, which
			// loadImage treats the same as an error.
			return BitmapFactory.decodeFile(path);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 释放内存缓存，未完成的请求不再显示
	 */
	public void release()
	{
		requests.clear();
		memoryCache.evictAll();
	}
}
