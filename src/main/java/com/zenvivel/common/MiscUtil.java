/*
 * Groups a progress-dialog helper, an empty action method and two string checks that return true
 * for strings such as aaaa or 1234.
 */
package com.zenvivel.common;

import android.app.ProgressDialog;
import android.content.Context;

public class MiscUtil
{
	/**
	 * 得到一个对话框
	 * 
	 * @param title
	 *            标题
	 * @param message
	 *            提示信息
	 * @param indeterminate
	 *            是否明确的显示进度
	 * @param canCancel
	 *            未使用，对话框始终可以取消
	 */
	public static ProgressDialog showProgressDialog(final Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean canCancel)
	{
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(true);
		// No listener runs on cancel, so cancelling only closes the dialog.
		dialog.setOnCancelListener(null);
		dialog.show();
		return dialog;
	}

	/**
	 * 空动作
	 */
	public static void emptyAction(String emptyActionTag, String emptyActionSender)
	{
	}

	/**
	 * 检查字符串是否是全重复字符
	 * 
	 * @param val
	 *            要检测的字符串
	 * @return 如果符合条件，则返回真，否则返回假
	 */
	public static boolean isAllSameChar(String val)
	{
		boolean result = false;

		// The string must be non-empty, since charAt(0) throws on an empty one. A single character
		// gives true.
		char c0 = val.charAt(0);

		for (int i = 0; i < val.length(); i++)
		{
			char cc = val.charAt(i);

			if (c0 == cc)
			{
				result = true;
			}
			else
			{
				result = false;

				break;
			}
		}

		return result;
	}

	/**
	 * 检查字符串是否是递增顺序
	 * 
	 * @param val
	 *            要检测的字符串
	 * @return 如果符合条件，则返回真，否则返回假
	 */
	public static boolean isConsecutiveDigits(String val)
	{
		boolean result = false;

		boolean isAll = true;

		for (int i = 0; i < val.length(); i++)
		{
			boolean isDigit = Character.isDigit(val.charAt(i));

			if (!isDigit)
			{
				isAll = false;

				break;
			}
		}

		// Each digit must be exactly one more than the one before: 1234 gives true, while 1243 and
		// 890 give false. A single digit or an empty string gives true, and any non-digit gives
		// false.
		if (isAll)
		{
			result = true;

			for (int i = 0; i < val.length(); i++)
			{
				int cc = Integer.parseInt(val.charAt(i) + "");

				if (i > 0)
				{
					if (cc == Integer.parseInt(val.charAt(i - 1) + "") + 1)
					{
						result = true;
					}
					else
					{
						result = false;

						break;
					}
				}
			}
		}

		return result;
	}
}
