package com.umeng.fb;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for Umeng's feedback agent (com.umeng.fb.FeedbackAgent, called here by its obfuscated name a_2).
 * The feedback service is Umeng's own server; here there is none, so opening feedback only says so.
 */
public class a_2 {
	private final Context context;

	public a_2(Context context) {
		this.context = context;
	}

	/** sync: nothing to fetch */
	public void c() {
	}

	/** startFeedbackActivity */
	public void f() {
		Toast.makeText(context, "意见反馈服务未接入", Toast.LENGTH_SHORT).show();
	}
}
