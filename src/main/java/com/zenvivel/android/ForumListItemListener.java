/*
 * Click listener that keeps the forum list host passed to its constructor.
 */
package com.zenvivel.android;

import android.view.View;

class ForumListItemListener implements View.OnClickListener {
    final ForumListActivity.ForumListHost host;

    ForumListItemListener(ForumListActivity.ForumListHost host) {
        this.host = host;
    }


    @Override
    public void onClick(View v) {
    }
}
