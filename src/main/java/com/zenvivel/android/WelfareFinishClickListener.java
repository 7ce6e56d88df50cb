/*
 * Closes the welfare tab screen when the view it is attached to is clicked.
 */
package com.zenvivel.android;

import android.view.View;

class WelfareFinishClickListener implements android.view.View.OnClickListener {

    final WelfareTabActivity activity;

    WelfareFinishClickListener(WelfareTabActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
