package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvivel.common.AppConfig;
import com.zenvivel.common.AppUtil;

class MenuTab1Handler extends Handler {
    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);
        switch (msg.what) {
            case 33:
                activity.messageCountText = activity.newMessageInfo.getNewMessageCount();
                activity.replyCountText = activity.newMessageInfo.getNewReplyCount();
                activity.newNoticeCount = activity.newMessageInfo.getNewNoticeCount();

                if (activity.messageCountText != null && Integer.parseInt(activity.messageCountText) > 0) {
                    MenuTabActivity.pushHintRadio.setVisibility(View.VISIBLE);
                    MenuTabActivity.pushRadio.setVisibility(View.GONE);

                    if (AppConfig.replyCount == 1) {
                        // 按下的图片被选择
                        MenuTabActivity.pushHintRadio.setCompoundDrawablesWithIntrinsicBounds(
                                null, MenuTabActivity.mailIconSelected, null, null);
                        MenuTabActivity.pushHintRadio.setChecked(true);

                    } else if (AppConfig.replyCount == 0) {
                        MenuTabActivity.pushHintRadio.setCompoundDrawablesWithIntrinsicBounds(
                                null, MenuTabActivity.mailIcon, null, null);

                    }
                    AppConfig.noticeCount = 0; // 新消息为0
                } else {

                    if (activity.replyCountText != null && Integer.parseInt(activity.replyCountText) > 0) {
                        MenuTabActivity.pushHintRadio.setVisibility(View.VISIBLE);
                        MenuTabActivity.pushRadio.setVisibility(View.GONE);
                        if (AppConfig.replyCount == 1) {
                            // 按下的图片被选择
                            MenuTabActivity.pushHintRadio.setCompoundDrawablesWithIntrinsicBounds(
                                    null, MenuTabActivity.mailIconSelected, null, null);
                            MenuTabActivity.pushHintRadio.setChecked(true);

                        } else if (AppConfig.replyCount == 0) {
                            MenuTabActivity.pushHintRadio.setCompoundDrawablesWithIntrinsicBounds(
                                    null, MenuTabActivity.mailIcon, null, null);

                        }
                        AppConfig.noticeCount = 0; // 新消息为0
                    } else if (activity.newNoticeCount != null && Integer.parseInt(activity.newNoticeCount) > 0) {
                        MenuTabActivity.pushHintRadio.setVisibility(View.VISIBLE);
                        MenuTabActivity.pushRadio.setVisibility(View.GONE);
                        if (AppConfig.replyCount == 1) {
                            // 按下的图片被选择
                            MenuTabActivity.pushHintRadio.setCompoundDrawablesWithIntrinsicBounds(
                                    null, MenuTabActivity.mailIconSelected, null, null);
                            MenuTabActivity.pushHintRadio.setChecked(true);

                        } else if (AppConfig.replyCount == 0) {
                            MenuTabActivity.pushHintRadio.setCompoundDrawablesWithIntrinsicBounds(
                                    null, MenuTabActivity.mailIcon, null, null);

                        }
                        AppConfig.noticeCount = 0; // 新消息为0
                    } else {
                        MenuTabActivity.pushHintRadio.setVisibility(View.GONE);
                        MenuTabActivity.pushRadio.setVisibility(View.VISIBLE);
                        if (AppConfig.replyCount == 1) {
                            // 按下的图片被选择

                            MenuTabActivity.pushRadio.setCompoundDrawablesWithIntrinsicBounds(
                                    null, MenuTabActivity.pushIconSelected, null, null);

                        } else if (AppConfig.replyCount == 0) {

                            MenuTabActivity.pushRadio.setCompoundDrawablesWithIntrinsicBounds(
                                    null, activity.tabIconNormal, null, null);

                        }
                        AppConfig.noticeCount = 1;

                    }
                }


                break;
            case -1:

                AppUtil.showToast(activity, "通信失败,请检查网络!", 2);
                break;
        }
    }

    MenuTab1Handler(MenuTabActivity activity) {
        this.activity = activity;
    }

    final MenuTabActivity activity;
}
