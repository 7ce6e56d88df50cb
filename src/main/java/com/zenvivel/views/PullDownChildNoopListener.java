/*
 * Load listener whose start and end callbacks do nothing, so calling them has no effect.
 */
package com.zenvivel.views;

class PullDownChildNoopListener implements PullDownChildView.ChildLoadListener {
   final PullDownChildView view;

   PullDownChildNoopListener(PullDownChildView host) {
      this.view = host;
   }

   @Override
   public void onLoadStart() {
   }

   @Override
   public void onLoadEnd() {
   }
}
