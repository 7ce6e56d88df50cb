/*
 * Single-method callback; implementers put their refresh work in onRefresh.
 */
package com.zenvivel.views;

public interface RefreshListener {
   void onRefresh();
}
