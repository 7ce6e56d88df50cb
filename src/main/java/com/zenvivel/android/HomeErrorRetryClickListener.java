/*
 * Retries the home list load after a failure: it shows a progress dialog and resets the data, and
 * only when the network is available reloads through a handler that dismisses the dialog.
 */
package com.zenvivel.android;

import android.view.View;

import com.zenvivel.common.AppUtil;
import com.zenvivel.common.MiscUtil;

/** 首页出错后重试的按钮监听器 */
class HomeErrorRetryClickListener implements View.OnClickListener {
    final HomeHandler handler;

    HomeErrorRetryClickListener(HomeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        // The dialog is shown on the parent activity and kept in the activity's pDialog field.
        handler.activity.pDialog = MiscUtil.showProgressDialog(handler.activity.getParent(),
                null, "", false, true);
        handler.activity.refreshData();
        if (AppUtil.isNetworkAvailable(handler.activity)) {
            handler.activity.loadRefresh(new HomeErrorRetryHandler(this));
        }
    }
}
