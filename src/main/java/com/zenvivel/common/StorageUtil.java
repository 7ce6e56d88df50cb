/*
 * Tells whether external storage is mounted and picks a storage root path ending in a slash: the
 * external root when mounted, otherwise the data directory plus data/.
 */
package com.zenvivel.common;

import android.os.Environment;

public class StorageUtil
{
	private static final LogConfig log = LogConfigFactory.create();

	/**
	 * sd卡挂载存在
	 */
	public static boolean isSdCardMounted()
	{
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 得到存储根目录 如果有SDcard,返回SDcard根目录，否则返回系统数据目录
	 */
	public static String getStorageRoot()
	{
		String directory = null;

		if (isSdCardMounted())
		{
			directory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		}
		else
		{
			directory = Environment.getDataDirectory().getAbsolutePath() + "/data/";
		}

		return directory;
	}
}
