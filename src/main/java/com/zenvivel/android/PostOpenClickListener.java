/*
 * Opens the post behind a row of the dynamic list when it is tapped, passing its forum and thread
 * ids to ForumPostActivity.
 */
package com.zenvivel.android;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

class PostOpenClickListener implements View.OnClickListener {

    final TabTopDynamicActivity.DynamicAdapter adapter;
    private final int position;
    private final TextView titleView;

    PostOpenClickListener(TabTopDynamicActivity.DynamicAdapter adapter, int position, TextView titleView) {
        this.adapter=adapter;
        this.position = position;
        this.titleView = titleView;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(adapter.owner, ForumPostActivity.class);
        // The row is looked up by the position fixed at creation, so it reads whatever threads
        // holds at that index now.
        i.putExtra("fid", adapter.owner.threads.get(position).getFid());
        i.putExtra("tid", adapter.owner.threads.get(position).getTid());
        adapter.owner.startActivity(i);
        // Recolours the title after launching, to mark the post as read.
        titleView.setTextColor(adapter.owner.getResources().getColor(R.color.readedcolor));
    }
}
