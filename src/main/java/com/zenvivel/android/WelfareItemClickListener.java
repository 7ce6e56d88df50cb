/*
 * Opens the post behind a welfare row in ForumPostActivity when it is tapped.
 */
package com.zenvivel.android;

import android.content.Intent;
import android.view.View;

class WelfareItemClickListener implements View.OnClickListener {

    final Welfare_welfareActivity.WelfareAdapter adapter;
    private final int position;

    @Override
    public void onClick(View v) {
        Intent i = new Intent(adapter.owner, ForumPostActivity.class);
        // Only the thread id comes from the row; fid is passed empty.
        i.putExtra("fid", "");
        i.putExtra("tid",adapter.owner.items.get(position).getTid());
        adapter.owner.startActivity(i);
    }

    WelfareItemClickListener(Welfare_welfareActivity.WelfareAdapter adapter, int position) {
        this.adapter=adapter;
        this.position = position;
    }

}
