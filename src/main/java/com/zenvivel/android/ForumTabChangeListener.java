/*
 * Maps the checked radio button of the forum tab group to a tab index and tells the owning
 * activity to switch to that tab.
 */
package com.zenvivel.android;

import android.widget.RadioGroup;

class ForumTabChangeListener implements RadioGroup.OnCheckedChangeListener {
    final ForumMainActivity owner;

    ForumTabChangeListener(ForumMainActivity owner) {
        this.owner = owner;
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        // Any id other than the two named buttons keeps index 0, so the first tab is the default.
        int index = 0;
        switch (id) {
            case R.id.radio_comsume:
                index = 1;
                break;
            case R.id.radio_read:
                index = 2;
                // Choosing the read tab rebuilds the owner's tab adapter from getTabData before
                // switchTab runs.
                owner.tabAdapter = owner.new ForumTabAdapter(owner.getTabData());
                break;
            default:
                break;
        }
        owner.switchTab(index);
    }
}
