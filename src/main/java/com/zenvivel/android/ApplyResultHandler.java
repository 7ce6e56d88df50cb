/*
 * Reacts on the UI thread to the outcome of a welfare application that Welfare_applyActivity
 * reports as msg.what codes; each known code first dismisses the progress dialog.
 */
package com.zenvivel.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import com.zenvivel.common.AppConfig;
import com.zenvivel.common.AppUtil;

class ApplyResultHandler extends Handler {
    final Welfare_applyActivity activity;

    ApplyResultHandler(Welfare_applyActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // -1 is a communication failure, and only a toast is shown.
            case -1:
                activity.dismissProgress();
                AppUtil.showToast(activity, "通信失败,请检查网络!", 1);
                break;
            // 42 shows the server message, marks the activity's own intent with result "1",
            // returns it as RESULT_OK and closes the screen.
            case 42:
                activity.dismissProgress();
                AppUtil.showToast(activity, activity.response.getMessageText(), 2);
                activity.getIntent().putExtra("result","1");
                activity.setResult(Activity.RESULT_OK, activity.getIntent());
                activity.finish();
                break;
            case 43:
                activity.dismissProgress();
                AppUtil.showToast(activity, activity.response.getMessageText(), 2);
                break;
            // 41 turns off AppConfig.showImages and opens LoginActivity; the apply screen stays
            // open underneath.
            case 41:
                activity.dismissProgress();
                AppConfig.showImages = false;
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }

}
