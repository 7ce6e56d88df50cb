package com.umeng.common;

/**
 * Stand-in for the Umeng SDK's log switch (com.umeng.common.Log, called here by its obfuscated name a_2).
 * Umeng is a vendor download that cannot be had here; only the field the app sets.
 */
public class a_2 {
	/** 调试日志开关 */
	public static boolean a = false;
}
