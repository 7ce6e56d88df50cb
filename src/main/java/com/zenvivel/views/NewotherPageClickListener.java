/*
 * When a slide in the pager is tapped, opens the post screen for the banner at that index. It
 * passes the banner's thread id along with a second, fixed extra.
 */
package com.zenvivel.views;

import android.content.Intent;

import com.zenvivel.android.ForumPostActivity;
import com.zenvivel.model.BannerItem;

class NewotherPageClickListener implements ChildViewPager.OnPageTapListener {
   final NewotherPullDownView view;

   NewotherPageClickListener(NewotherPullDownView host) {
      this.view = host;
   }

   @Override
   public void onTap(int position) {
      Intent intent = new Intent(this.view.context, ForumPostActivity.class);
      intent.putExtra("", "");
      intent.putExtra("", ((BannerItem)this.view.slides.get(position)).getThreadId());
      this.view.context.startActivity(intent);
   }
}
