/*
 * Applies PostThreadActivity's posting outcomes on the UI by message code: toasts on failure, a
 * layout refresh, progress bar maximum and value from arg1, and a success path that closes the
 * screen.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.common.AppUtil;

class PostResultHandler extends Handler {

	final PostThreadActivity activity;

	PostResultHandler(PostThreadActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			this.activity.progressDialog.dismiss();
			AppUtil.showToast(this.activity, "抱歉！不支持发送的内容包含特殊字符", 2);
			break;
		case 0:
			AppUtil.showToast(this.activity, "没有发帖成功,请检查网络或重试!", 2);
			break;
		case 1:
			this.activity.updateLayout();
			break;
		case 4:
			this.activity.progressBar.setMax(msg.arg1);
			break;
		case 5:
			this.activity.progressBar.setProgress(msg.arg1);
			break;
		// On 21, the draft text is put back into contentEdit, and the server message from
		// resultInfo plus a follow-up toast are shown before the activity finishes.
		case 21:
			this.activity.contentEdit.setText(this.activity.draftContent);
			this.activity.progressDialog.dismiss();
			AppUtil.showToast(this.activity, this.activity.resultInfo.getMessage(), 2);
			AppUtil.showToast(this.activity, "请到个人中心查看已发帖子", 2);
			this.activity.finish();
			break;
		// Any code not listed just dismisses the progress dialog.
		default:
			this.activity.progressDialog.dismiss();
		}
		super.handleMessage(msg);
	}
}
