package com.umeng.common;

/**
 * Stand-in for the Umeng SDK's log switch. Umeng is a vendor download that cannot be had here; only the field the
 * app sets.
 */
public class Log {
	/** 调试日志开关 */
	public static boolean LOG = false;
}
