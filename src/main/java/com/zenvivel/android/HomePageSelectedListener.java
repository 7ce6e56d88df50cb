/*
 * Routes a tap on a header banner image. An empty link opens login, or for a logged-in user the
 * browser screen with the stored uid; any other link opens the post screen.
 */
package com.zenvivel.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvivel.common.AppConfig;
import com.zenvivel.views.ChildViewPager;

/** 头部广告的分页事件的监听器 */
class HomePageSelectedListener implements ChildViewPager.OnPageTapListener {
    final HomeActivity activity;

    HomePageSelectedListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTap(int position) {
        // 点击图片swipe
        //根据uid是否为空来判断用户是否已经登录
        String strLink = "";
        // Without topImages the link stays empty, so the tap takes the login or browser path.
        if (activity.topImages != null) {
            //防止空指针异常
            strLink = activity.topImages.get(position).getLink();
        }
        // A null link fails this test and goes to the post screen.
        if (strLink != null && strLink.equals("")) {
            // uid is re-read on each tap, so a login made since the last tap is picked up. A
            // missing key reads as an empty string.
            activity.loginprefs = activity.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
            activity.uid = activity.loginprefs.getString("uid", "");
            if (activity.uid.equals("")) {
                //如果uid为空，那么请求登录
                Intent intent = new Intent(activity, LoginActivity.class);
                AppConfig.showImages = false;
                activity.startActivity(intent);
            } else {
                //如果用户已经登陆直接进入wap论坛
                String wapUrl = "http://portal.example/75/phone/index.php?uid=" + activity.uid;
                Intent intent = new Intent(activity, XyzdBrowserActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("", wapUrl);
                bundle.putString("wapTitle", "");
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(activity, ForumPostActivity.class);
            intent.putExtra("", "");
            intent.putExtra("", strLink);
            activity.startActivity(intent);
        }
    }
}
