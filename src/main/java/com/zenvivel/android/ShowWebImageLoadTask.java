/*
 * Loads activity.imagePath into the image view through the static loader, then dismisses the
 * loading dialog. On any exception it dismisses the dialog, shows a failure toast and closes the
 * screen.
 */
package com.zenvivel.android;


import com.zenvivel.common.AppUtil;

class ShowWebImageLoadTask implements Runnable {
	
	final ShowWebImageActivity activity;

	ShowWebImageLoadTask(ShowWebImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			ShowWebImageActivity.imageLoader.loadImage(activity.imagePath, activity.imageView);
			activity.loadingDialog.dismiss();
		} catch (Exception e) {
			activity.loadingDialog.dismiss();
			AppUtil
			.showToast(activity, "图片加载失败,请检查网络!", 1);
			activity.finish();
			e.printStackTrace();
		}
	}
}
