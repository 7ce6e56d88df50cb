/*
 * When the no-data layout is tapped, shows a progress dialog on the parent activity and reloads
 * imgPullDown into a FooterRetryHandler. When offline, it closes the dialog again right away.
 */
package com.zenvivel.android;

import android.view.View;

import com.zenvivel.common.AppUtil;
import com.zenvivel.common.MiscUtil;

class FooterRetryListener implements View.OnClickListener
{
	final FooterLoadHandler owner;

	FooterRetryListener(FooterLoadHandler loadHandler) {
		owner = loadHandler;
	}

	@Override
	public void onClick(View v) {
		owner.owner.loadingDialog = MiscUtil.showProgressDialog(
				owner.owner.getParent(), null,
				"", false, true);
		if (AppUtil.isNetworkAvailable(owner.owner)) {
			owner.owner.imgPullDown.loadData(new FooterRetryHandler(this));
		} else {
			owner.owner.dismissLoading();
		}
	}
}
