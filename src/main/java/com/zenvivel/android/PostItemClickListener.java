/*
 * Opens the forum post screen for the top banner that was tapped.
 */
package com.zenvivel.android;

import android.content.Intent;

import com.zenvivel.views.ChildViewPager;

class PostItemClickListener implements ChildViewPager.OnPageTapListener {
    final HomeActivity1 owner;

    PostItemClickListener(HomeActivity1 owner) {
        this.owner = owner;
    }

    @Override
    public void onTap(int position) {
        // 单击显示论坛
        Intent intent = new Intent(owner, ForumPostActivity.class);
        intent.putExtra("", "");
        // position must be a valid index into topBanners; that banner's forum id goes in as an
        // extra.
        intent.putExtra("", owner.topBanners.get(position).getForumId());
        owner.startActivity(intent);
    }
}
