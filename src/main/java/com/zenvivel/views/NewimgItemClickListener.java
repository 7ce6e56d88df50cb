/*
 * Opens the post screen for a tapped row. It passes the forum id and thread id of the item at the
 * stored position as extras, starts the activity from the host's context, and recolors the row
 * title with the read color.
 */
package com.zenvivel.views;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenvivel.android.ForumPostActivity;
import com.zenvivel.android.R;
import com.zenvivel.model.ForumPostSummary;

class NewimgItemClickListener implements View.OnClickListener {
   final NewimgPullDownView.ThumbnailAdapter adapter;
   private final int position;
   private final TextView titleView;

   NewimgItemClickListener(NewimgPullDownView.ThumbnailAdapter adapter, int position, TextView titleView) {
      this.adapter = adapter;
      this.position = position;
      this.titleView = titleView;
   }

   @Override
   public void onClick(View v) {
      Intent intent = new Intent(adapter.owner.context, ForumPostActivity.class);
      // The position is fixed when the listener is built, so this reads whatever item sits at that
      // index when the tap happens.
      intent.putExtra("", ((ForumPostSummary)adapter.owner.items.get(position)).getForumId());
      intent.putExtra("", ((ForumPostSummary)adapter.owner.items.get(position)).getThreadId());
      adapter.owner.context.startActivity(intent);
      titleView.setTextColor(adapter.owner.getResources().getColor(R.color.readedcolor));
   }
}
