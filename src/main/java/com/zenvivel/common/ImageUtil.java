/*
 * Names and writes image files. createFileName gives a timestamp name that strictly increases
 * within the process. saveImage writes a bitmap already held in ImageLoader's memory cache out as
 * a JPEG, without fetching anything.
 */
package com.zenvivel.common;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 图片保存工具
 */
public class ImageUtil
{
	/**
	 * Last time handed out. It is kept only for the life of the process.
	 */
	private static long lastNameTime;

	/**
	 * 以当前时间生成文件名（无后缀），到毫秒；同一毫秒里再取时往后顺延，两次保存不会同名
	 */
	public static synchronized String createFileName()
	{
		// For example, two calls in the same millisecond t give t and t + 1. A clock that steps
		// back keeps counting up from the previous value.
		lastNameTime = Math.max(System.currentTimeMillis(), lastNameTime + 1);
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date(lastNameTime));
	}

	/**
	 * 把图片加载器已加载（在它的内存缓存里）的图片以jpg保存到fileName，不联网
	 * 
	 * @param quality
	 *            jpg质量 0-100
	 */
	public static void saveImage(Context context, String fileName, String imageUrl, int quality) throws IOException
	{
		// The memory cache can hold the same uri at several sizes; the first match found is the
		// one written.
		List<Bitmap> loaded = MemoryCacheUtils.findCachedBitmapsForImageUri(imageUrl,
				ImageLoader.getInstance().getMemoryCache());
		if (loaded.isEmpty())
		{
			throw new IOException("not loaded yet: " + imageUrl);
		}
		Bitmap bitmap = loaded.get(0);
		File file = new File(fileName);
		file.getParentFile().mkdirs();
		// The stream is closed in finally even if compress throws.
		FileOutputStream out = new FileOutputStream(file);
		try
		{
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		finally
		{
			out.close();
		}
	}
}
