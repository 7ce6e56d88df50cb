/*
 * Splash screen that starts SplashLoadTask and a timeout thread together. The task decodes the
 * splash bitmap into splashBitmaps. If the server returns sections, it also writes them to the
 * "forumlist" preferences. Either way it then sends message 25 to MainHandler. onSplashFinished
 * hands control to SplashStartRunnable through the handler, unless the activity is already
 * finishing.
 */
package com.zenvivel.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.zenvivel.frame.ApiClient;
import com.zenvivel.model.ForumSection;
import com.zenvivel.model.SubForum;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页：加载启动图和板块列表（最多等5秒），启动图淡入后检查网络，进入引导页或主页
 */
public class MainActivity extends Activity {
	ImageView splashImage;
	List<Bitmap> splashBitmaps = new ArrayList<Bitmap>();
	Animation fadeAnimation;
	Handler handler;
	AsyncTask<String, Void, Void> loadTask;
	Intent nextIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_layout);
		splashImage = (ImageView) findViewById(R.id.splash_image);
		handler = new MainHandler(this);

		loadTask = new SplashLoadTask().execute();
		// 5秒内没加载完就取消，显示默认启动图
		new SplashTimeoutThread(this).start();
	}

	/**
	 * 启动图淡入结束
	 */
	void onSplashFinished() {
		// An activity that is already finishing, for example after the exit confirmation, does not
		// go on to the next screen.
		if (!isFinishing()) {
			handler.post(new SplashStartRunnable(this));
		}
	}

	/**
	 * @用途：判断网络是否可用
	 */
	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// With no active network the result is null, which counts as unavailable.
		return networkInfo != null && networkInfo.isAvailable();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not close the splash directly; it asks for confirmation first.
		// MainExitDialogListener handles the positive button, and the negative button only closes
		// the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this).setTitle(R.string.start_tip)
					.setMessage(R.string.start_exit_confirm)
					.setPositiveButton(R.string.start_ok, new MainExitDialogListener(this))
					.setNegativeButton(R.string.start_cancel, null).show();
			// Returning true consumes the press, so super never finishes the activity here.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 读入启动图，取板块列表存到"forumlist"（发帖选板块时由 BaseActivity.loadForumList 读出）
	 */
	class SplashLoadTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			// Decoding runs on the worker thread. A null result only leaves the list empty.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.main640_main920);
			if (bitmap != null) {
				splashBitmaps.add(bitmap);
			}
			ArrayList<ForumSection> sections = ApiClient.getForumSections();
			// A null or empty section list leaves the stored forum list as it was, so the earlier
			// copy stays in use.
			if (sections != null && sections.size() > 0) {
				saveForumList(sections);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Message msg = Message.obtain();
			// Message 25 is sent even when the section request failed, so the handler always
			// learns that loading has ended.
			msg.what = 25;
			handler.sendMessage(msg);
		}
	}

	// 与 HomeActivity.saveForumList 同样的存法
	private void saveForumList(ArrayList<ForumSection> sections) {
		// Keys are flat. "count" holds the number of sections. Each section i gets fid_i, i,
		// type_i, name_i and subcount_i. Each sub-forum j gets subfid_i_j, subfup_i_j,
		// subtype_i_j, subname_i_j and todayposts_i_j. For example, section 0 with two children
		// writes subfid_0_0 and subfid_0_1.
		SharedPreferences.Editor editor = getSharedPreferences("forumlist", Context.MODE_PRIVATE).edit();
		editor.putInt("count", sections.size());
		for (int i = 0; i < sections.size(); i++) {
			ForumSection section = sections.get(i);
			editor.putString("fid_" + i, section.getFid());
			editor.putString("" + i, section.getTitle());
			editor.putString("type_" + i, section.getType());
			editor.putString("name_" + i, section.getName());
			// getSubForums must not return null; a section without children needs an empty list.
			ArrayList<SubForum> children = section.getSubForums();
			editor.putInt("subcount_" + i, children.size());
			for (int j = 0; j < children.size(); j++) {
				SubForum subForum = children.get(j);
				editor.putString("subfid_" + i + "_" + j, subForum.getFid());
				editor.putString("subfup_" + i + "_" + j, subForum.getFup());
				editor.putString("subtype_" + i + "_" + j, subForum.getType());
				editor.putString("subname_" + i + "_" + j, subForum.getName());
				editor.putString("todayposts_" + i + "_" + j, subForum.getTodayPosts());
			}
		}
		// commit is synchronous, which is fine here because the caller runs on the task's worker
		// thread.
		editor.commit();
	}
}
