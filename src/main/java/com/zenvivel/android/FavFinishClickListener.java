/*
 * Closes the favourites screen when the view it is attached to is clicked.
 */
package com.zenvivel.android;

import android.view.View;

class FavFinishClickListener implements android.view.View.OnClickListener {

    final TabTopFavActivity activity;

    FavFinishClickListener(TabTopFavActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
