package com.zenvivel.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片保存工具
 */
public class ImageUtil
{
	/**
	 * 以当前时间生成文件名（无后缀）
	 */
	public static String createFileName()
	{
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}

	/**
	 * 下载图片并以jpg保存到fileName
	 * 
	 * @param quality
	 *            jpg质量 0-100
	 */
	public static void saveImage(Context context, String fileName, String imageUrl, int quality) throws IOException
	{
		InputStream in = new URL(imageUrl).openStream();
		Bitmap bitmap;
		try
		{
			bitmap = BitmapFactory.decodeStream(in);
		}
		finally
		{
			in.close();
		}
		if (bitmap == null)
		{
			throw new IOException("not an image: " + imageUrl);
		}
		File file = new File(fileName);
		file.getParentFile().mkdirs();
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
