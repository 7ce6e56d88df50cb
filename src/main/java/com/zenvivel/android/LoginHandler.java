package com.zenvivel.android;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import com.zenvivel.common.AppConfig;
import com.zenvivel.common.AppUtil;

class LoginHandler extends Handler
{
    /* (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 1: // 登录
                activity.userId = activity.loginResult.getUserId();
                activity.dismissLoading();
                AppUtil.showToast(activity, activity.loginResult.getMessage(), 2);
                if(!activity.userId.equals(""))
                {
                    activity.setAlias(activity.userId);
                }

                if (activity.fromAccountManager
                        && !activity.userId.equals("")
                        && !activity.userId.equals(activity.previousUserId)) {
                    JPushInterface.clearAllNotifications(activity.getApplicationContext());

                    // 清除所有标记
                    NotificationManager notificationManager = (NotificationManager) activity
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancelAll();
                }
                if (AppConfig.showImages&&MenuTabActivity.pushTabButton.isChecked()) {
                    Intent intent = new Intent(activity, MenuTabActivity.class);
                    intent.putExtra("TabName", "iPush");
                    activity.startActivity(intent);
                } else if (!AppConfig.showImages) {
                    if (activity.fromAccountManager)
                        AccountManagerActivity.fromMenuTab = true;
                    activity.finish();
                }
                break;
            case 2:
                activity.dismissLoading();
                activity.showAlert(activity.loginResult.getMessage());
                break;
            case -1:
                activity.dismissLoading();
                AppUtil.showToast(activity, "通信失败,请检查网络!", 2);
                break;
            // 设置JPush Alias以及Tag
            case 1001:
                JPushInterface.setAliasAndTags(activity.getApplicationContext(), (String) msg.obj, null, activity.tagAliasCallback) ;
                break ;
        }

    }

    LoginHandler(LoginActivity activity) {
        this.activity = activity;    }

    final LoginActivity activity;
}
