/*
 * Sends the chat input on click. Empty input does nothing, text made only of spaces shows an
 * alert, and when offline it posts code -1 to the activity's handler. Otherwise the text goes
 * through the bracket loop into messageBuilder, then prepareSend runs and a SendMessageTask
 * starts.
 */
package com.zenvivel.android;

import android.os.Message;
import android.view.View;

import com.zenvivel.common.AppUtil;

class SendClickListener implements View.OnClickListener {

	final MymsgChatActivity activity;

	SendClickListener(MymsgChatActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		String content = activity.inputEdit.getText().toString();
		if (content.length() == 0) {
			return;
		}
		if (content.replaceAll(" ", "").equals("")) {
			AppUtil.showAlert(activity, "", "不能发送空白消息!");
		} else {
			if (!AppUtil.isNetworkAvailable(activity)) {
				Message msg = Message.obtain();
				msg.what = -1;
				activity.uiHandler.sendMessage(msg);
			} else {
				activity.messageBuilder = new StringBuilder();
				String[] seg = content.split("\\[");
				if (seg.length > 1) {
					for (int i = 0; i < seg.length; i++) {
						// When the text holds a "[", each pass cuts content down to what follows
						// the position findClosingBracket returns, if that position is positive.
						int pos = activity.findClosingBracket(content, "");
						if (pos > 0) {
							content = content.substring(pos + 1);
						}
					}
					activity.messageBuilder.append(content);
				} else {
					activity.messageBuilder.append(content);
				}
				activity.prepareSend();
				activity.new SendMessageTask().execute("send_msg", activity.messageBuilder.toString());
			}
			// The input is cleared after the send and offline paths, but not after the alert or
			// the empty case.
			activity.inputEdit.setText("");
		}
	}
}
