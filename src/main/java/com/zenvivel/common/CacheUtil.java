/*
 * Deletes a directory tree under the app's data directory, which is the parent of getFilesDir().
 */
package com.zenvivel.common;

import android.content.Context;

import java.io.File;

/**
 * 缓存目录工具
 */
public class CacheUtil
{
	/**
	 * 删除应用数据目录下的相对目录（如 "cache/wuxy/xyzd/"）及其内容
	 * 
	 * @return 目录已不存在时为true
	 */
	public static boolean deleteDir(Context context, String relativeDir)
	{
		File dir = new File(context.getFilesDir().getParentFile(), relativeDir);
		delete(dir);
		// Failures of single deletions are not reported. This exists() check is the only result,
		// and a directory that never existed also gives true.
		return !dir.exists();
	}

	private static void delete(File file)
	{
		// Children are deleted first because File.delete fails on a non-empty directory. listFiles
		// returns null for a plain file or a missing path, which ends the recursion.
		File[] children = file.listFiles();
		if (children != null)
		{
			for (File child : children)
			{
				delete(child);
			}
		}
		file.delete();
	}
}
