/*
 * Builds a settings screen where each row uses this activity as its click listener, and onClick
 * routes by view id. Rows open other activities, start feedback, check for updates, follow a Weibo
 * account, or confirm and clear a cache directory. Cache clearing runs through clearCache and
 * CacheClearTask, which deletes the directory off the main thread and posts message what 1 on
 * success or 2 on failure to cacheHandler. Follow results travel from ShareActionListener to
 * shareHandler as arg1 codes. The update and cache flows share the progressDialog field, which
 * dismissProgress closes.
 */
package com.zenvivel.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.zenvivel.common.AppUtil;
import com.zenvivel.common.BaseActivity;
import com.zenvivel.common.CacheUtil;
import com.zenvivel.common.MiscUtil;
import com.zenvivel.frame.MyApplication;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述： 设置主Activity
 */
public class MoreActivity extends BaseActivity implements OnClickListener {

	private RelativeLayout updateItem;
	private RelativeLayout cacheClearItem;
	private RelativeLayout adviceItem;
	private RelativeLayout shareBindItem;
	private RelativeLayout attentionItem;
	private RelativeLayout pushSwitchItem;
	private RelativeLayout aboutItem, switchAccountItem;
	/**
	 * Each handler is created only when its flow starts, so it stays null until the cache row is
	 * confirmed or the follow row is clicked.
	 */
	private Handler cacheHandler, shareHandler;

	CacheClearTask cacheTask;

	private TextView titleText;

	Intent intent;
	private long lastClickTime = 0;
	/**
	 * Holds whichever progress dialog is showing now; a second flow started before dismissal
	 * overwrites the reference.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * Stays null if the package lookup throws NameNotFoundException, since the catch only prints
	 * the trace.
	 */
	String appVersion;
	com.umeng.fb.FeedbackAgent feedbackAgent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_layout);
		MyApplication.getInstance().addActivity(this);

		PackageManager pm = this.getPackageManager();
		try {
			appVersion = pm.getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(R.string.more_setting);

		updateItem = (RelativeLayout) findViewById(R.id.more_update);
		adviceItem = (RelativeLayout) findViewById(R.id.more_advice);
		cacheClearItem = (RelativeLayout) findViewById(R.id.more_cache_clear);
		shareBindItem = (RelativeLayout) findViewById(R.id.share_bind_ReL);
		switchAccountItem = (RelativeLayout) findViewById(R.id.more_switch_account);
		aboutItem = (RelativeLayout) findViewById(R.id.more_about);
		switchAccountItem.setOnClickListener(this);

		attentionItem = (RelativeLayout) findViewById(R.id.attention_us);
		attentionItem.setOnClickListener(this);
		adviceItem.setOnClickListener(this);
		updateItem.setOnClickListener(this);
		cacheClearItem.setOnClickListener(this);
		shareBindItem.setOnClickListener(this);
		aboutItem.setOnClickListener(this);

		pushSwitchItem = (RelativeLayout) findViewById(R.id.pushonofflay);
		pushSwitchItem.setOnClickListener(this);
	}

	/**
	 * Shows a progress dialog, runs the cache task with the "clearcache" argument and creates the
	 * handler that receives its result message.
	 */
	final void clearCache() {
		progressDialog = MiscUtil.showProgressDialog(this, null,
				"正在清理缓存,请稍等...", false, true);
		cacheTask = new CacheClearTask();
		cacheTask.execute(new String[] { "clearcache" });
		// Assigning the handler after execute still works, because onPostExecute is posted to the
		// main thread and can only run after this method returns.
		cacheHandler = new MoreHandler(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_cache_clear:
			new AlertDialog.Builder(this)
					.setMessage("您确认要清理缓存吗?")
					.setPositiveButton("确定", new MoreClearCacheListener(this))
					.setNegativeButton("取消", null).show();

			break;

		case R.id.more_switch_account:
			intent = new Intent(this, AccountManagerActivity.class);
			this.startActivity(intent);
			break;
		case R.id.share_bind_ReL:
			intent = new Intent(this, SideMenuActivity.class);
			this.startActivity(intent);
			break;
		// 关注我们
		case R.id.attention_us:
			ShareSDK.initSDK(this);
			// The handler must exist before followFriend, since the listener callbacks send their
			// messages to shareHandler.
			shareHandler = new FollowResultHandler(this);
			Platform sina = ShareSDK.getPlatform(this, SinaWeibo.NAME);
			sina.SSOSetting(true);
			sina.setPlatformActionListener(new ShareActionListener());
			sina.followFriend("示例社区");
			break;

		case R.id.more_advice:
			feedbackAgent = new com.umeng.fb.FeedbackAgent(this);
			feedbackAgent.sync();
			feedbackAgent.startFeedbackActivity();
			break;

		// The dialog is shown before checkUpdate so that the update flow has something to dismiss
		// when it reports back.
		case R.id.more_update:
			progressDialog = MiscUtil.showProgressDialog(this, null,
					"正在检查新版本,请稍等...", false, true);
			checkUpdate();

			break;
		case R.id.more_about:
			intent = new Intent(this, AboutActivity.class);
			this.startActivity(intent);
			break;
		case R.id.pushonofflay:

			// Without a network the push settings screen is not opened, and only a toast is shown.
			if (AppUtil.isNetworkAvailable(this)) {
				intent = new Intent(MoreActivity.this,
						MorePushOffActivity.class);
				startActivity(intent);
			} else {

				AppUtil.showToast(MoreActivity.this, "通信失败,请检查网络!", 1);
			}
			break;

		}

	}

	void checkUpdate() {
		com.umeng.update.UmengUpdateAgent.forceUpdate(this);
		com.umeng.update.UmengUpdateAgent.setUpdateListener(new UpdateListener(this));

	}

	/**
	 * Setting the field to null after dismiss makes repeated calls no-ops, and any exception from
	 * dismiss is printed and swallowed.
	 */
	void dismissProgress() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Clears the image cache in the background and reports the result to the
	 * cache handler.
	 */
	@SuppressWarnings("rawtypes")
	private class CacheClearTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			return clearCacheDir((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// 结果处理
			handleResult((String) result);
		}

		/**
		 * Returns "1" when CacheUtil.deleteDir reports success for the fixed relative path and "2"
		 * otherwise, so the result is never empty.
		 */
		protected String clearCacheDir(String... params) {
			String result = "";
			if (CacheUtil.deleteDir(MoreActivity.this.getApplicationContext(),
					"cache/wuxy/xyzd/")) {

				result = "1";
			} else {
				result = "2";
			}
			return result;
		}

		/**
		 * Maps "1" to message what 1 and "2" to what 2 on cacheHandler; any other string would
		 * send nothing.
		 */
		protected void handleResult(String result) {
			super.onPostExecute(result);
			Message msg = null;
			if (result.equals("1")) {
				msg = Message.obtain();
				msg.what = 1;
				cacheHandler.sendMessage(msg);
			} else if (result.equals("2")) {
				msg = Message.obtain();
				msg.what = 2;
				cacheHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Turns SDK callbacks into arg1 codes on shareHandler: 1 for completion, 4 for error code
	 * "20506", and 2 when the error message cannot be parsed; a cancel sends nothing.
	 */
	class ShareActionListener implements PlatformActionListener {

		@Override
		public void onCancel(Platform plat, int action) {

		}

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {
			Message msg = new Message();
			msg.arg1 = 1;
			shareHandler.sendMessage(msg);
		}

		@Override
		public void onError(Platform platform, int action, Throwable t) {

			try {
				// Expects the throwable's message to be JSON with an "error_code" field. A null or
				// non-JSON message, or a missing field, throws and falls into the catch that sends
				// arg1 2.
				JSONObject json = new JSONObject(t.getMessage());
				String error = json.getString("error_code");
				// Error codes other than "20506" that parse without trouble send no message at
				// all.
				if (error != null) {
					if (error.equals("20506")) {
						Message msg = new Message();
						msg.arg1 = 4;
						shareHandler.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				Message msg = new Message();
				msg.arg1 = 2;// 失败的消息提示
				shareHandler.sendMessage(msg);
			}

		}

	}
}
