package com.zenvivel.common;

import com.zenvivel.android.R;

/**
 * 宝宝表情表：编码、图片资源、输入框中的显示文字，三个数组按下标一一对应
 */
public class SmileyData
{
	/**
	 * 表情编码，baby_n 对应 {:8_(n+342):}（见 AppUtil.toSmileyCode）
	 */
	public static String[] smileyCodes = {
	"{:8_343:}", "{:8_344:}", "{:8_345:}", "{:8_346:}", "{:8_347:}", "{:8_348:}", "{:8_349:}", "{:8_350:}",
	"{:8_351:}", "{:8_352:}", "{:8_353:}", "{:8_354:}", "{:8_355:}", "{:8_356:}", "{:8_357:}", "{:8_358:}" };

	/**
	 * 表情图片资源id
	 */
	public static int[] smileyIds = {
	R.drawable.baby_1, R.drawable.baby_2, R.drawable.baby_3, R.drawable.baby_4,
	R.drawable.baby_5, R.drawable.baby_6, R.drawable.baby_7, R.drawable.baby_8,
	R.drawable.baby_9, R.drawable.baby_10, R.drawable.baby_11, R.drawable.baby_12,
	R.drawable.baby_13, R.drawable.baby_14, R.drawable.baby_15, R.drawable.baby_16 };

	/**
	 * 插入输入框的表情文字，"[...]" 整体删除
	 */
	public static String[] smileyImages = {
	"[baby_1]", "[baby_2]", "[baby_3]", "[baby_4]", "[baby_5]", "[baby_6]", "[baby_7]", "[baby_8]",
	"[baby_9]", "[baby_10]", "[baby_11]", "[baby_12]", "[baby_13]", "[baby_14]", "[baby_15]", "[baby_16]" };
}
