/*
 * Starts a new UploadTask of UploadfileActivity on each click, so every click runs its own task.
 */
package com.zenvivel.android;

import android.view.View;

class UploadClickListener implements View.OnClickListener {

    final UploadfileActivity activity;

    UploadClickListener(UploadfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.new UploadTask().execute();
    }
}
