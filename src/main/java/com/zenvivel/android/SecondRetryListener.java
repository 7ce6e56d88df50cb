/*
 * Retry action for the empty post layout. It shows a loading dialog on the parent activity and,
 * when the network is up, refreshes postPullDown with a SecondRetryHandler that later closes the
 * dialog.
 */
package com.zenvivel.android;

import android.view.View;

import com.zenvivel.common.AppUtil;
import com.zenvivel.common.MiscUtil;

class SecondRetryListener implements android.view.View.OnClickListener {
    final SecondEmptyHandler owner;

    SecondRetryListener(SecondEmptyHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // 加载中
        owner.owner.loadingDialog = MiscUtil.showProgressDialog(owner.owner
                .getParent(), null, "", false, true);
        if (AppUtil.isNetworkAvailable(owner.owner)) {
            owner.owner.postPullDown.refresh(new SecondRetryHandler(
                    this));
        } else {
            // Without network no request is made, so the dialog is closed at once.
            owner.owner.dismissLoading();
        }
    }
}
