/*
 * Holds log settings: level and enabled are static and shared, while each instance keeps its own
 * tag.
 */
package com.zenvivel.common;

import android.util.Log;

/**
 * 记录log的配置类
 */
public class LogConfig
{
	/**
	 * log等级
	 */
	public static int level = Log.VERBOSE;

	/**
	 * 是否启用log记录
	 */
	public static boolean enabled = true;

	/**
	 * LogConfig默认tag标签
	 */
	private String tag = "CommonLog";

	/**
	 * 设置默认tag
	 */
	public void setTag(String tag)
	{
		this.tag = tag;
	}
}
