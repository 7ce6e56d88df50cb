package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

/**
 * Stand-in for ShareSDK 2.x (cn.sharesdk.framework.ShareSDK). Sina Weibo and QQ are sign-in services that cannot
 * be reached here; the platforms it hands out are plain stand-ins (see Platform).
 */
public class ShareSDK {

	/**
	 * Does nothing here; the real call starts ShareSDK's services.
	 */
	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		if (QQ.NAME.equals(name)) {
			return new QQ(context);
		}
		if (SinaWeibo.NAME.equals(name)) {
			return new SinaWeibo(context);
		}
		return null;
	}
}
