/*
 * Done button of the album screen, returning the chosen image paths to the caller.
 */
package com.zenvivel.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/** 完成：把已选的路径交回相册列表 */
class OkClickListener implements View.OnClickListener {

	final AlbumActivity activity;

	OkClickListener(AlbumActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		// The caller reads this list under the key dataList together with RESULT_OK.
		intent.putExtra("dataList", activity.selectedPaths);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
