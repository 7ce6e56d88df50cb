/*
 * Dismisses the guide dialog, starts the main tab screen and finishes the guide, so back
 * navigation does not return to it.
 */
package com.zenvivel.android;

import android.content.Intent;
import android.view.View;

class Guide1StartClickListener implements View.OnClickListener {
    final GuideActivity1 activity;

    Guide1StartClickListener(GuideActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        Intent intent = new Intent(activity, MenuTabActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
