package com.zenvivel.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

class SplashStartRunnable implements Runnable {

	@Override
	public void run() {
		if (activity.isNetworkAvailable(activity)) {
			try {
				// 获取当前版本号
				int versionCode = activity.getPackageManager()
						.getPackageInfo("com.zenvivel.android",
								0).versionCode;
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(activity);
				int cachedVersion = prefs.getInt("version_key", 0);

				if (versionCode > cachedVersion) { // 当前版本号高于缓存版本号
					prefs.edit().putInt("version_key", versionCode)
							.commit();
					Intent intent = new Intent(activity,
							GuideActivity.class);
					activity.startActivity(intent);
					activity.finish();
				} else {
					activity.nextIntent = new Intent(activity,
							MenuTabActivity.class);
					activity.startActivity(activity.nextIntent);
					activity.finish();
				}// 当前版本缓存版本号相等

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("提示").setMessage("没有可用网络!")
					.setPositiveButton("确定", new NetworkErrorDialogListener(this))
					.create();
			builder.show();
		}
	}

    SplashStartRunnable(MainActivity activity) {
        this.activity = activity;
    }

    final MainActivity activity;
}
