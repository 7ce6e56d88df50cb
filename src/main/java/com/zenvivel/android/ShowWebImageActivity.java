/*
 * Shows a web image named by the "image" intent extra: onCreate finds the views, opens a loading
 * dialog that outside touches cannot cancel, and schedules ShowWebImageLoadTask, which receives
 * this activity, to run two seconds later on the main thread. onDestroy undoes both steps.
 */
package com.zenvivel.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.zenvivel.common.BaseActivity;
import com.zenvivel.data.cache.CacheManager;
import com.zenvivel.views.LoadingDialog;
import com.zenvivel.views.ZoomableImageView;

public class ShowWebImageActivity extends BaseActivity {

	static CacheManager imageLoader;

	private TextView imagePathView = null;
	String imagePath = null;

	ZoomableImageView imageView = null;
	LoadingDialog loadingDialog;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_webimage);
		imageLoader = new CacheManager(this);
		
		Intent intent = getIntent();
		imagePath = intent.getStringExtra("image");
		imagePathView = (TextView)findViewById(R.id.show_webimage_imagepath_textview);
		
		imageView = (ZoomableImageView)findViewById(R.id.show_webimage_imageview);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		handler = new Handler();
		handler.postDelayed(new ShowWebImageLoadTask(this),2000);
	}
	
	@Override
	protected void onDestroy() {
		// Dropping every pending callback keeps the delayed task from running after the activity
		// is gone, in case it is closed within the two-second wait.
		handler.removeCallbacksAndMessages(null);
		loadingDialog.dismiss();
		super.onDestroy();
	}
}
