/*
 * Shows the splash image, then opens a full-screen guide page in a dialog with its start button
 * made visible, but only when the handler receives message 9 while the activity is not finishing.
 * onCreate creates the handler before it posts the runnable to the decor view. The runnable
 * therefore runs on the main thread after onCreate returns, and the handler already exists by
 * then.
 */
package com.zenvivel.android;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 引导页（单页版）：一页欢迎图，点开始进入主页
 */
public class GuideActivity1 extends Activity {
	Handler handler;
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_layout);
		((ImageView) findViewById(R.id.splash_image)).setImageResource(R.drawable.main640_main920);
		handler = new Guide1Handler();
		getWindow().getDecorView().post(new Guide1DelayRunnable(this));
	}

	void showGuide() {
		View page = getLayoutInflater().inflate(R.layout.guide_page, null);
		page.setBackgroundResource(R.color.guide_bg1);
		((TextView) page.findViewById(R.id.guide_title)).setText(R.string.app_name);
		View start = page.findViewById(R.id.guide_start);
		start.setVisibility(View.VISIBLE);
		start.setOnClickListener(new Guide1StartClickListener(this));

		dialog = new Dialog(this, android.R.style.Theme_NoTitleBar_Fullscreen);
		dialog.setContentView(page);
		// Back presses and outside taps do not close this dialog, so leaving it is up to the start
		// button's listener.
		dialog.setCancelable(false);
		dialog.show();
	}

	class Guide1Handler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// The isFinishing check stops a message that arrives after the user has left from
			// opening a dialog on a closing activity.
			if (msg.what == 9 && !isFinishing()) {
				showGuide();
			}
		}
	}
}
