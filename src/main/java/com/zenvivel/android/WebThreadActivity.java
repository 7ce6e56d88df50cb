/*
 * Shows a thread's web page in a WebView, building the URL from the web_tid extra through
 * AppUtil.getThreadUrl. A missing or empty tid shows a toast and finishes the activity. Otherwise
 * the progress bar is shown, and ProgressChromeClient and ThreadWebViewClient, both given this
 * activity, are attached before the page loads.
 */
package com.zenvivel.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zenvivel.common.AppUtil;
import com.zenvivel.common.BaseActivity;

public class WebThreadActivity extends BaseActivity {
	
	WebView webView;
	final Activity activity = this;
	
	Intent intent;
	
	String tid = "";
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must come before setContentView, or Android throws once content has been
		// added.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.threadweb_layout);				/*帖子详情预览	*/
		
		// 获取帖子tid
		intent = getIntent();
		tid = intent.getStringExtra("web_tid");
		
		if(tid == null || tid.equals("")){
			AppUtil.showToast(this, "帖子数据获取失败,暂不能预览网页版", 2);
			this.finish();
		}
		else{
			// 首先显示等待进度条
			progressBar = (ProgressBar)this.findViewById(R.id.progress);
			progressBar.setVisibility(View.VISIBLE);
			// 设置webview初始显示内容
			webView = (WebView)findViewById(R.id.thread_web_lay);
			WebSettings ws = webView.getSettings();
			// JavaScript and zoom are turned on before any client is attached or the URL is
			// loaded.
			ws.setJavaScriptEnabled(true);
			ws.setSupportZoom(true);
			webView.setWebChromeClient(new ProgressChromeClient(this));
			webView.setWebViewClient(new ThreadWebViewClient(this));
			webView.loadUrl(AppUtil.getThreadUrl(tid));
		}

	}

	// 用于设置进度栏
	ProgressBar progressBar;
	
}
