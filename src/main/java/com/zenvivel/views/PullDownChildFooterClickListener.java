/*
 * Starts a load-more when the footer is tapped. This happens only if the host is not loading,
 * allows more loading, and has no load already flagged in bit 2 of stateFlags.
 */
package com.zenvivel.views;

import android.view.View;

class PullDownChildFooterClickListener implements View.OnClickListener {
   final PullDownChildView view;

   PullDownChildFooterClickListener(PullDownChildView host) {
      this.view = host;
   }

   @Override
   public void onClick(View v) {
      if(!this.view.isLoading && this.view.canLoadMore && (this.view.stateFlags & 2) != 2) {
         ScrollChildListView listView = this.view.listView;
         int itemCount = listView.getCount();
         int headerCount = listView.getHeaderViewsCount();
         int footerCount = listView.getFooterViewsCount();
         // only load more when the list has real items besides headers and footers
         if(itemCount - headerCount - footerCount > 0) {
            // Setting bit 2 makes further taps do nothing until the bit is cleared, so one tap
            // starts at most one load.
            this.view.stateFlags = this.view.stateFlags | 2;
            this.view.showLoadingFooter();
            this.view.loadListener.onLoadEnd();
         }
      }

   }
}
