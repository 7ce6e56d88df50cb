package com.zenvivel.android;

import android.util.Log;

import java.util.Set;

import cn.jpush.android.api.TagAliasCallback;
import com.zenvivel.common.NetworkUtil;

class PushTagAliasCallback implements TagAliasCallback
{
    //设置Tag alias
    @Override
    public void gotResult(int code, String alias, Set tags) {
        String logs = "" ;
        switch (code) {
            case 0 :
                logs = "Set tag and alias success:" + alias;
                break;
            case 6002 :
                //延迟60秒来调用 Handler 设置别名
                if(NetworkUtil.isNetworkAvailable(activity.getApplicationContext()))
                    activity.handler.sendMessageDelayed(activity.handler.obtainMessage(1001, alias), 1000*60);
                else
                    Log.i("LoginActivity", "No network");
                break;
            default:
                logs = "Failed with errorCode = " + code ;
        }
    }

    PushTagAliasCallback(LoginActivity activity) {
        this.activity = activity;    }

    final LoginActivity activity;



}
