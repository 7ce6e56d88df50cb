/*
 * Network and string checks. Both network methods delegate to AppUtil.isNetworkAvailable and so
 * always agree, and isEmpty treats null and blank strings alike.
 */
package com.zenvivel.common;

import android.content.Context;

/**
 * 网络与字符串的判断工具
 */
public class NetworkUtil
{
	/**
	 * 网络是否已连接
	 */
	public static boolean isConnected(Context context)
	{
		return AppUtil.isNetworkAvailable(context);
	}

	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context)
	{
		return AppUtil.isNetworkAvailable(context);
	}

	/**
	 * 字符串为null或去空格后为空
	 */
	public static boolean isEmpty(String s)
	{
		// trim drops leading and trailing characters up to and including space, so a string of
		// only spaces or tabs counts as empty.
		return s == null || s.trim().length() == 0;
	}
}
