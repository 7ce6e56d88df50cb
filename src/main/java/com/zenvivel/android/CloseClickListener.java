/*
 * Click listener that closes the image pager activity by finishing it, whatever view was tapped.
 */
package com.zenvivel.android;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final ImagePagerActivity owner;

    CloseClickListener(ImagePagerActivity imagePagerActivity) {
        owner = imagePagerActivity;
    }

    @Override
    public void onClick(View view) {
        owner.finish();
    }
}
