/*
 * Returns a new LogConfig on every call, with no settings applied here.
 */
package com.zenvivel.common;

/**
 * 生成LogConfig
 */
public class LogConfigFactory
{
	public static LogConfig create()
	{
		return new LogConfig();
	}
}
