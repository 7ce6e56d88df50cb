/*
 * Receives the push service's result for setting an alias and tags, and for code 6002, while a
 * network connection exists, queues message 1001 carrying the alias on the activity's handler one
 * minute later; other codes only build a log string.
 */
package com.zenvivel.android;

import java.util.Set;

import cn.jpush.android.api.TagAliasCallback;
import com.zenvivel.common.NetworkUtil;

// 设置推送别名与标签的结果回调，超时时在有网络的情况下延迟重试
class AccountTagAliasCallback implements TagAliasCallback {
    final AccountManagerActivity activity;

    AccountTagAliasCallback(AccountManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void gotResult(int code, String alias, Set tags) {
        String logs;
        switch (code) {
            case 0:
                logs = "Set tag and alias success:" + alias;
                break;
            case 6002:
                if (NetworkUtil.isConnected(activity.getApplicationContext())) {
                    // 1000 * 60 gives a 60 000 ms delay. With no connection, nothing is queued and
                    // no retry happens.
                    activity.handler.sendMessageDelayed(activity.handler.obtainMessage(1001, alias), 1000 * 60);
                }
                break;
            default:
                logs = "Failed with errorCode = " + code;
        }
    }
}
