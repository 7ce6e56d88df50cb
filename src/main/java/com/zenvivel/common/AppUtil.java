/*
 * Gathers static helpers for the forum client: avatar and thread URLs built on ApiClient.server(),
 * alerts, toasts and dialogs placed with zero offsets, a connectivity check, and mapping
 * baby-smiley image URLs to drawable names and posting codes. The only shared state is
 * lastClickTime, which isFastClick reads and updates for every caller, so a click on one button
 * can make a click on another count as fast.
 */
package com.zenvivel.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.zenvivel.android.R;
import com.zenvivel.frame.ApiClient;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class AppUtil
{
	/**
	 * Keeps the first occurrence of each element in the original order. HashSet.add returns false
	 * for an element already seen by equals and hashCode, so [a, b, a, c] gives [a, b, c].
	 */
	public static ArrayList removeDuplicates(ArrayList original)
	{
		Set set = new HashSet();
		ArrayList newList = new ArrayList();

		for (Iterator iter = original.iterator(); iter.hasNext();)
		{
			Object element = iter.next();

			if (set.add(element))
			{
				newList.add(element);
			}
		}

		return newList;
	}

	public static String getAvatarUrl(String uid, int size)
	{
		String avatar = null;
		// Size 1 asks for the big avatar and 2 for middle. Any other value, including 0, falls
		// back to small, and the uid is appended unencoded.
		if (size == 1)
		{
			avatar = ApiClient.server() + "/uc_server/avatar.php?uid=" + uid + "&size=big";
		}
		else if (size == 2)
		{
			avatar = ApiClient.server() + "/uc_server/avatar.php?uid=" + uid + "&size=middle";
		}
		else
		{
			avatar = ApiClient.server() + "/uc_server/avatar.php?uid=" + uid + "&size=small";
		}

		return avatar;
	}

	public static String getThreadUrl(String tid)
	{
		String url = "";

		// An empty tid yields an empty string rather than a URL, and a null tid throws here. For
		// tid 123 the result ends in /thread-123-1-1.html.
		if (!tid.equals(""))
		{
			url = ApiClient.server() + "/thread-" + tid + "-1-1.html";
		}

		return url;
	}

	/**
	 * 显示带ok按钮的警告框
	 */
	public static void showAlert(Context context, String title, String message)
	{
		// The OK button needs no action, because AlertDialog dismisses itself after a button
		// click.
		AlertDialog alert = new AlertDialog.Builder(context).setTitle(title)
		        .setMessage(message)
		        .setPositiveButton("确定", new NoOpClickListener())
		        .create();

		alert.show();
	}

	/**
	 * 显示提示信息
	 * 
	 * @param duration
	 *            1为短时间显示，2为长时间显示，其他值不显示
	 * @param context
	 *            当前的Context对象
	 * @param msg
	 *            要显示的消息
	 */
	public static void showToast(Context context, String msg, int duration)
	{
		if (duration == 1)
		{
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();// 短时间显示Toast
		}
		else if (duration == 2)
		{
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();// 长时间显示Toast
		}
	}

	/**
	 * 显示自定义样式的dialog
	 * 
	 * @param context
	 *            当前的Context对象
	 * @param layout
	 *            布局资源id
	 * @param style
	 *            样式资源id
	 */
	public static Dialog showDialogWithStyle(Context context, int layout, int style)
	{
		final Dialog dialog = new Dialog(context, style);

		dialog.setContentView(layout);

		// show() runs first, so the attributes below adjust the window now on screen. x and y of 0
		// clear any offset from the style's gravity position.
		dialog.show();

		Window window = dialog.getWindow();

		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = 0;
		window.setAttributes(wl);

		dialog.setCanceledOnTouchOutside(true);

		return dialog;
	}

	/**
	 * 显示自定义长宽dialog
	 * 
	 * @param context
	 *            当前的Context对象
	 * @param layout
	 *            布局资源id
	 * @param width
	 *            宽度，0为不修改
	 * @param height
	 *            高度，0为不修改
	 */
	public static Dialog showDialogWithSize(Context context, int layout, int width, int height)
	{
		final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);

		dialog.setContentView(layout);

		dialog.show();

		Window window = dialog.getWindow();

		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = 0;

		// A size of 0 keeps the style's value. Any other value is applied as given, including the
		// LayoutParams constant -1 for match parent.
		if (width != 0)
		{
			wl.width = width;
		}

		if (height != 0)
		{
			wl.height = height;
		}

		window.setAttributes(wl);

		return dialog;
	}

	/**
	 * 判断网络是否可用
	 * 
	 * @param context
	 *            当前视图的Context对象
	 * @return 网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context)
	{
		boolean result = false;

		if (context != null)
		{
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo info = connectivity.getActiveNetworkInfo();

			if (info != null)
			{
				result = info.isAvailable();
			}
		}

		return result;
	}

	private static long lastClickTime;

	/**
	 * 判断是否在800毫秒内重复点击
	 */
	public static boolean isFastClick()
	{
		boolean result = false;
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;

		// A fast click leaves lastClickTime untouched, so the 800 ms window runs from the last
		// accepted click: clicks at 1000, 1500 and 1900 ms give false, true, false. A gap of zero
		// or less, as after a clock change, counts as a new click.
		if (0 < timeD && timeD < 800)
		{
			result = true;
		}
		else
		{
			lastClickTime = time;
			result = false;
		}

		return result;
	}

	/**
	 * 将宝宝表情url转为res id，如.../static/image/smiley/baby/1.png
	 * 
	 * @param url
	 *            宝宝表情url
	 * @return 宝宝表情资源id
	 */
	public static int getBabySmileyResId(String url)
	{
		int resValue = 0;

		String fileName = url.substring(url.lastIndexOf("/") + 1);

		String smileyName = ""; // 表情文件名

		if (url.indexOf("http://www.forum.example/static/image/smiley/baby/") == 0)
		{
			smileyName = "baby_" + fileName;
		}

		if (!smileyName.equals(""))
		{
			// Only URLs with the baby-smiley prefix get here, and their file name must contain a
			// dot: 1.png gives baby_1. That name is looked up as a static R.drawable field, and a
			// missing field is caught so the result stays 0.
			String resName = smileyName.substring(0, smileyName.indexOf("."));

			try
			{
				Field resField = R.drawable.class.getDeclaredField(resName);
				resValue = resField.getInt(resName);
			}
			catch (SecurityException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return resValue;
	}

	/**
	 * 将本地名称转为宝宝表情编码，如baby_1转为{:8_343:}
	 * 
	 * @param babySmileyName
	 *            宝宝表情本地化使用的完整文件名，无后缀
	 * @return 转好的宝宝表情文件码
	 */
	public static String toSmileyCode(String babySmileyName)
	{
		String result = "";

		// 把完整文件名通过“_”符号拆成一个数组
		String[] cells = babySmileyName.split("_");

		if (cells != null && cells.length == 2 && cells[0].equals("baby"))
		{
			// The part after the underscore must parse as an integer and is offset by 342, so
			// baby_1 becomes {:8_343:}. Names not of the form baby_N return an empty string.
			int idx = Integer.parseInt(cells[1]);
			int code = idx + 342;
			result = "{:8_" + code + ":}";
		}

		return result;
	}

	/**
	 * 将原始宝宝表情url转为本地使用的名称，如.../static/image/smiley/baby/1.png转为baby_1.png
	 * 
	 * @param babySmileyCode
	 *            原始宝宝表情url
	 * @return 本地宝宝表情文件名
	 */
	public static String toBabySmileyName(String babySmileyCode)
	{
		String fileName = babySmileyCode.substring(babySmileyCode.lastIndexOf("/") + 1);

		String result = "";

		// Keeps the extension, so the result is baby_1.png rather than baby_1. A URL without the
		// prefix gives an empty string.
		if (babySmileyCode.indexOf("http://www.forum.example/static/image/smiley/baby/") == 0)
		{
			result = "baby_" + fileName;
		}

		return result;
	}
}
