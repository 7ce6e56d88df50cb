/*
 * Reloads the welfare list through the activity's refreshList when the view it is attached to is
 * clicked.
 */
package com.zenvivel.android;

import android.view.View;

class WelfareReloadClickListener implements View.OnClickListener {

    final Welfare_welfareActivity activity;

    @Override
    public void onClick(View v) {
        activity.refreshList();
    }

    WelfareReloadClickListener(Welfare_welfareActivity activity) {
        this.activity = activity;
    }
}
