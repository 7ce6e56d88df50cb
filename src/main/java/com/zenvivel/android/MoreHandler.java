package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.common.AppUtil;

class MoreHandler extends Handler {
    MoreHandler(MoreActivity activity) {
        this.activity = activity;    }

    final MoreActivity activity;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // 处理缓存清理成功结果
                activity.dismissProgress();
                AppUtil.showToast(activity, "缓存已清理完毕", 2);
                break;
            case 2:// 处理缓存清理失败结果
                activity.dismissProgress();
                AppUtil.showToast(activity, "缓存清理失败", 2);
                break;

        }
    }
}
