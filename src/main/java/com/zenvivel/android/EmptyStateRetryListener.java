/*
 * Retry action for the empty news layout. It shows a loading dialog, reloads the top banner images
 * and, when the network is up, fetches the goods list again with a new retry handler.
 */
package com.zenvivel.android;

import android.view.View;

import com.zenvivel.common.AppUtil;
import com.zenvivel.common.MiscUtil;

/**
 * 重试
 */
class EmptyStateRetryListener implements android.view.View.OnClickListener {
    final EmptyStateHandler owner;

    EmptyStateRetryListener(EmptyStateHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // 加载中
        owner.owner.loadingDialog = MiscUtil.showProgressDialog(owner.owner
                        .getParent(), null, "", false, true);
        // The banner reload runs even when the network check below fails.
        owner.owner.loadTopImgData();
        if (AppUtil.isNetworkAvailable(owner.owner)) {
            HomeActivity1.fetchGoodsList(owner.owner, new NewsRetryLoadHandler(this));
        }
    }
}
