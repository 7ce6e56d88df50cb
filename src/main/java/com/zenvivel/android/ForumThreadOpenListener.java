package com.zenvivel.android;

import android.content.Intent;
import android.view.View;

import com.zenvivel.model.SubForum;

class ForumThreadOpenListener implements View.OnClickListener {
    final ForumListActivity.ForumListHost host;
    private final SubForum thread;

    ForumThreadOpenListener(ForumListActivity.ForumListHost host, SubForum thread) {
        this.host = host;
        this.thread = thread;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(host.context, ForumThreadListActivity.class);
        intent.putExtra("list_title", thread.getTitle());
        intent.putExtra("", thread.getId());
        host.context.startActivity(intent);
    }
}
