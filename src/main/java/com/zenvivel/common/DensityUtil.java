package com.zenvivel.common;

public class DensityUtil
{
	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int pxToDp(float pxValue)
	{
		// Adding 0.5 before truncating rounds non-negative values to the nearest integer: 100 px
		// at 1.5 gives 67.17, so 67.
		return (int) (pxValue / AppConfig.density + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dpToPx(float dpValue)
	{
		return (int) (dpValue * AppConfig.density + 0.5f);
	}
}
