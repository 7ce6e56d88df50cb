/*
 * When hotNoDataLayout is tapped, shows a progress dialog on the parent activity and refreshes
 * hotPullDown into a RetryLoadHandler. When offline, it closes the dialog again right away.
 */
package com.zenvivel.android;

import android.view.View;

import com.zenvivel.common.AppUtil;
import com.zenvivel.common.MiscUtil;

class RetryClickListener implements View.OnClickListener
{
	final ListLoadHandler owner;

	RetryClickListener(ListLoadHandler listLoadHandler) {
		owner = listLoadHandler;
	}
	
	@Override
	public void onClick(View v) {
		owner.owner.loadingDialog = MiscUtil.showProgressDialog(
				owner.owner.getParent(), null,
				"", false, true);
		if (AppUtil.isNetworkAvailable(owner.owner)) {
			owner.owner.hotPullDown.refresh(new RetryLoadHandler(this));
		} else {
			owner.owner.dismissLoading();
		}
	}
}
