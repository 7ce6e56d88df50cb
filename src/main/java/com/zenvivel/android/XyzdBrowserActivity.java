/*
 * Hosts a web page whose address comes from the launching intent, in a ProgressWebView with
 * JavaScript, zoom, wide viewport and plugins turned on. Page events go to XyzdChromeClient and
 * XyzdWebClient. The menu button opens SelectXyzdMenuActivity with the current url and back state,
 * and its result either reloads the page or steps back in history. The back key walks web history
 * before closing the screen.
 */
package com.zenvivel.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivel.common.BaseActivity;
import com.zenvivel.frame.MyApplication;
import com.zenvivel.views.ProgressWebView;

public class XyzdBrowserActivity extends BaseActivity implements
		View.OnClickListener {
	ProgressWebView webView;
	final Activity activity = this;
	private ProgressDialog progressDialog = null;
	boolean loading = true;

	private String url = "";

	private String wapTitle = "";

	int pendingCode = 0;

	int pendingFlag = 0;
	/**
	 * Holds the launch intent at first; onClick replaces it with the menu intent.
	 */
	Intent intent;
	RelativeLayout emptyLayout;
	TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xyzd_browser_layout);

		MyApplication.getInstance().addActivity(this);

		intent = getIntent();

		url = intent.getStringExtra("");
		wapTitle = intent.getStringExtra("wapTitle");

		findViewById(R.id.wap_menu).setOnClickListener(this);

		emptyLayout = (RelativeLayout) findViewById(R.id.nodataid);

		webView = (ProgressWebView) findViewById(R.id.wxxy_web_lay);

		titleView = (TextView) findViewById(R.id.wap_title);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);

		webView.getSettings().setPluginsEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);

		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setBuiltInZoomControls(true);

		webView.setWebChromeClient(new XyzdChromeClient(this));
		webView.setWebViewClient(new XyzdWebClient(this));
		webView.loadUrl(url);

		findViewById(R.id.back).setOnClickListener(new XyzdBackListener(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.wap_menu:

			intent = new Intent(this, SelectXyzdMenuActivity.class);

			Bundle bundle = new Bundle();
			bundle.putString("", url);
			bundle.putBoolean("canBack", webView.canGoBack());
			intent.putExtras(bundle);
			// Request code 20 matches the menu's reply in onActivityResult.
			this.startActivityForResult(intent, 20);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK reloads the page, and result code 114 goes back one page when history allows.
		// Any other result is ignored.
		if (resultCode == RESULT_OK && requestCode == 20) {
			webView.reload();
		} else if (resultCode == 114 && requestCode == 20) {
			if (webView.canGoBack()) {
				webView.goBack();
			}
		}
	}

	/**
	 * Hides the waiting layout and closes any progress dialog. Exceptions are printed and
	 * swallowed.
	 */
	void hideWaiting() {
		try {
			findViewById(R.id.waitlayout).setVisibility(View.GONE);
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// With history, back goes to the previous page and consumes the key. Without it, loading
		// stops, the activity finishes, and the key still passes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			} else {
				webView.stopLoading();
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pausing and resuming the WebView here keeps its own work in step with the activity
		// lifecycle.
		webView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		webView.onResume();
	}

}
