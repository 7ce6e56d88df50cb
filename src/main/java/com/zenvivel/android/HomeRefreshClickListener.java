/*
 * Click listener that calls the home activity's checkLogin on every tap and ignores which view was
 * clicked.
 */
package com.zenvivel.android;

import android.view.View;

class HomeRefreshClickListener implements View.OnClickListener {
    final HomeActivity1 owner;

    HomeRefreshClickListener(HomeActivity1 homeActivity1) {
        owner = homeActivity1;
    }

    @Override
    public void onClick(View v) {
        owner.checkLogin();
    }
}
