/*
 * Shows four push-notification switches and keeps them in step with the server. onCreate reads the
 * uid and starts a load-only request with code 1. Each switch click starts a save on a worker
 * thread, then a fresh read of the settings. The worker stores the result in pushInfo and posts a
 * code to PushOffHandler, which refills the switches on the main thread.
 */
package com.zenvivel.android;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;

import com.zenvivel.common.BaseActivity;
import com.zenvivel.frame.ApiClient;
import com.zenvivel.model.PushInfo;
import com.zenvivel.model.ServerResult;

/**
 * 推送开关：回复、私信、好友、通知四类推送（选中为打开），从服务器读出，点一下即保存
 */
public class MorePushOffActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Written by the worker thread before its message is posted, so the handler reads the value
	 * from the latest request.
	 */
	PushInfo pushInfo;

	CompoundButton replySwitch;

	CompoundButton messageSwitch;

	CompoundButton friendSwitch;

	CompoundButton noticeSwitch;

	private Handler handler;

	private String uid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_pushoff);
		findViewById(R.id.back).setOnClickListener(this);
		replySwitch = (CompoundButton) findViewById(R.id.push_reply);
		messageSwitch = (CompoundButton) findViewById(R.id.push_message);
		friendSwitch = (CompoundButton) findViewById(R.id.push_friend);
		noticeSwitch = (CompoundButton) findViewById(R.id.push_notice);
		// 用点击而非选中变化：PushOffHandler 回填状态时不会再次保存
		replySwitch.setOnClickListener(this);
		messageSwitch.setOnClickListener(this);
		friendSwitch.setOnClickListener(this);
		noticeSwitch.setOnClickListener(this);
		// An empty uid is still sent to the server as is.
		uid = getSharedPreferences("loginInfo", MODE_PRIVATE).getString("uid", "");
		handler = new PushOffHandler(this);
		// Code 1 means read only: request skips the save step for it.
		request(1, "", "", "", "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
			break;
		case R.id.push_reply:
			// Each code from 37 to 40 names one switch, and its flag fills only the matching
			// argument position.
			request(37, offFlag(v), "", "", "");
			break;
		case R.id.push_message:
			request(38, "", offFlag(v), "", "");
			break;
		case R.id.push_friend:
			request(39, "", "", offFlag(v), "");
			break;
		case R.id.push_notice:
			request(40, "", "", "", offFlag(v));
			break;
		}
	}

	/** "1" 为关闭 */
	private static String offFlag(View v) {
		// The switch has already toggled when onClick runs; unchecking reply, for example, gives
		// isChecked false and sends "1".
		return ((CompoundButton) v).isChecked() ? "0" : "1";
	}

	/**
	 * 后台保存（各项为空时只读取），再从服务器读回开关；what 为 PushOffHandler 回填的开关，保存失败时先发 -1
	 */
	private void request(final int what, final String replyOff, final String messageOff,
			final String friendOff, final String noticeOff) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Every code except 1 saves first.
				if (what != 1) {
					ServerResult result = ApiClient.savePushSettings(uid, replyOff, messageOff, friendOff, noticeOff);
					if (result == null || !"1".equals(result.getStatus())) {
						// A failed save still falls through to the reload, so the handler gets -1
						// and then the switch code and can restore the server's value.
						handler.sendEmptyMessage(-1);
					}
				}
				pushInfo = ApiClient.getPushSettings(uid);
				// A failed read reports -1 only on the first load; after a save the handler gets
				// the switch code even when pushInfo is null.
				if (what == 1 && pushInfo == null) {
					handler.sendEmptyMessage(-1);
				}
				handler.sendEmptyMessage(what);
			}
		}).start();
	}
}
