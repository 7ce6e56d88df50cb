/*
 * Click listener that also runs the home activity's checkLogin on each tap; the clicked view is
 * not used.
 */
package com.zenvivel.android;

import android.view.View;

class HomeRetryClickListener2 implements View.OnClickListener {
    final HomeActivity1 owner;

    HomeRetryClickListener2(HomeActivity1 homeActivity1) {
        owner = homeActivity1;
    }

    @Override
    public void onClick(View view) {
        owner.checkLogin();
    }
}
