package com.umeng.fb;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for Umeng's feedback agent. The feedback service is Umeng's own server; here there is none, so opening
 * feedback only says so.
 */
public class FeedbackAgent {
	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	/** nothing to fetch */
	public void sync() {
	}

	public void startFeedbackActivity() {
		Toast.makeText(context, "意见反馈服务未接入", Toast.LENGTH_SHORT).show();
	}
}
